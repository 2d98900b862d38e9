/*
 * Adapts ViewGroupManagement.listItems into rows that show a member name and a selection checkbox,
 * all built from one layout. New rows are inflated once, and a SelectHolder kept in the view's tag
 * lets recycled rows skip the lookups. Every checkbox shares one ItemCheckedListener, and each
 * bind tags the checkbox with its current position so the listener can find the right item.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.ChatListItem;

final class GroupManagementAdapter extends ArrayAdapter
{
  final ViewGroupManagement management;

  private Activity activity = null;

  /**
   * One listener instance serves every row. It tells rows apart only through the Integer position
   * tag on the checkbox.
   */
  private CompoundButton.OnCheckedChangeListener checkedChangeListener = new ItemCheckedListener(this);

  public GroupManagementAdapter(ViewGroupManagement vgm, Activity act)
  {
    super(act, R.layout.cell_group_item, vgm.listItems);

    this.management = vgm;
    this.activity = act;
  }

  public final int getViewTypeCount()
  {
    return 1;
  }

  public final int getItemViewType(int position)
  {
    return 0;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    ChatListItem item = this.management.listItems.get(position);

    LayoutInflater inflater = this.activity.getLayoutInflater();

    // Only a null view is inflated and wired. A recycled view already carries its holder and
    // listener.
    if (view == null)
      switch (getItemViewType(position))
      {
      case 0:
        view = inflater.inflate(R.layout.cell_group_item, null);

        SelectHolder selectHolder = new SelectHolder(view);
        view.setTag(selectHolder);

        selectHolder.checkBox = ((CheckBox)view.findViewById(R.id.checkBoxSelect));
        selectHolder.checkBox.setOnCheckedChangeListener(this.checkedChangeListener);
        selectHolder.checkBox.setTag(Integer.valueOf(position));

        selectHolder.titleText = ((TextView)view.findViewById(R.id.textViewUserName));
      }
    switch (getItemViewType(position))
    {
    case 0:
      SelectHolder selectHolder = (SelectHolder)view.getTag();

      // Looks the title up again if the holder has none, so that the setText call that follows
      // does not fail.
      if (selectHolder.titleText == null) {
        selectHolder.titleText = ((TextView)selectHolder.view.findViewById(R.id.textViewUserName));
      }
      selectHolder.titleText.setText(item.name);

      selectHolder.getCheckBox().setChecked(item.selected);
      // The tag is refreshed on every bind because a recycled checkbox may now stand for a
      // different position.
      selectHolder.getCheckBox().setTag(Integer.valueOf(position));
    }

    return view;
  }
}
