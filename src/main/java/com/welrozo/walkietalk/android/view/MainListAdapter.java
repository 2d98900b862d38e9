/*
 * Fills the main list from ViewMain.items with two row kinds: type 0 user rows and type 1 group
 * rows, each with its own layout and holder kept in the view's tag. Listeners are attached once
 * when a row is inflated and shared by all rows. Each bind tags the clickable views with the row
 * position, and the listeners use that tag to find the item. User rows show name, memo, photo and
 * message counters, and ask the database to fill in counters that are not yet cached. Group rows
 * show the group name and member count.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.country.ImageLoader;

final class MainListAdapter extends ArrayAdapter
{
  final ViewMain main;

  private Activity activity = null;

  /**
   * The five listeners are shared by all rows, so none can hold row state. Each reads the position
   * tag of the view it fires on.
   */
  private View.OnClickListener clickListener = new VoiceMsgClickListener(this);

  private View.OnTouchListener expandTouchListener = new VoiceMsgTouchListener(this);

  private View.OnTouchListener receivedTouchListener = new NoOpTouchListener(this);

  private View.OnClickListener userStatusClickListener = new UserPopupClickListener(this);

  private View.OnClickListener groupExpandClickListener = new GroupClickListener(this);

  public MainListAdapter(ViewMain main, Activity ac)
  {
    super(ac, R.layout.cell_main_default, main.items);

    this.main = main;
    this.activity = ac;
  }

  /**
   * Must match the distinct type values, 0 and 1. Recycled rows are then only handed back to a
   * row built from the same layout.
   */
  public final int getViewTypeCount()
  {
    return 2;
  }

  // Row type 0 is a user, 1 is a group.
  public final int getItemViewType(int position)
  {
    return this.main.items.get(position).type;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    ChatListItem item = this.main.items.get(position);

    LayoutInflater inflater = this.activity.getLayoutInflater();

    // Only brand new rows are inflated. Because getViewTypeCount is 2, a recycled row always comes
    // from the same layout as the type at this position, so the holder cast below matches.
    if (view == null)
      switch (getItemViewType(position))
      {
      case 0:
        view = inflater.inflate(R.layout.cell_main_user, null);

        ViewUserItemHolder userHolder = new ViewUserItemHolder(view);
        view.setTag(userHolder);

        userHolder.pictureView = ((ImageView)view.findViewById(R.id.imageUserPicture));
        userHolder.nameView = ((TextView)view.findViewById(R.id.textViewDialogCompanyName));
        userHolder.msgCountView = ((TextView)view.findViewById(R.id.textViewMsgCount));
        userHolder.statusView = ((TextView)view.findViewById(R.id.textViewUserStatus));
        userHolder.userStatusLayout = ((LinearLayout)view.findViewById(R.id.linearLayoutUserStatus));

        userHolder.receivedCountLayout = ((LinearLayout)view.findViewById(R.id.linearLayoutReceivedMsgCount));
        userHolder.newMsgLayout = ((LinearLayout)view.findViewById(R.id.linearLayoutExpend));
        userHolder.sendFailView = ((ImageView)view.findViewById(R.id.imageViewSendingFail));
        userHolder.newMsgCountView = ((TextView)view.findViewById(R.id.textViewNewMsgCount));

        userHolder.receivedCountLayout.setOnTouchListener(this.receivedTouchListener);
        userHolder.newMsgLayout.setOnTouchListener(this.expandTouchListener);

        userHolder.getPictureView().setOnClickListener(this.userStatusClickListener);
        break;
      case 1:
        view = inflater.inflate(R.layout.cell_main_group, null);

        MemberCellHolder memberCellHolder = new MemberCellHolder(view);
        view.setTag(memberCellHolder);

        memberCellHolder.iconView = ((ImageView)view.findViewById(R.id.imageViewExpend));
        memberCellHolder.nameView = ((TextView)view.findViewById(R.id.textViewDialogCompanyName));
        memberCellHolder.memberCnt = ((TextView)view.findViewById(R.id.textViewMemberCnt));
        memberCellHolder.layoutView = ((LinearLayout)view.findViewById(R.id.linearLayoutExpend));

        memberCellHolder.layoutView.setOnClickListener(this.groupExpandClickListener);
      }
    switch (getItemViewType(position))
    {
    case 0:
      // Selected rows of both types use the same background colour. The unselected colour differs
      // between user rows and group rows.
      if (item.selected)
      {
        view.setBackgroundColor(-16740409);
      }
      else {
        view.setBackgroundColor(-12630963);
      }
      ViewUserItemHolder userHolder = (ViewUserItemHolder)view.getTag();

      if (userHolder.nameView == null) {
        userHolder.nameView = ((TextView)userHolder.itemView.findViewById(R.id.textViewUserName));
      }
      userHolder.nameView.setText(item.name);

      if (userHolder.statusView == null) {
        userHolder.statusView = ((TextView)userHolder.itemView.findViewById(R.id.textViewUserStatus));
      }
      userHolder.statusView.setText(item.memo);
      // The text is cleared on every bind so that a recycled row does not keep the previous user's
      // count.
      userHolder.getMsgCountView().setText("");

      // Positions are tagged again on every bind because a recycled row may now show a different
      // item.
      userHolder.getReceivedCountLayout().setTag(Integer.valueOf(position));

      if (userHolder.newMsgLayout == null) {
        userHolder.newMsgLayout = ((LinearLayout)userHolder.itemView.findViewById(R.id.linearLayoutExpend));
      }
      userHolder.newMsgLayout.setTag(Integer.valueOf(position));

      userHolder.getPictureView().setTag(Integer.valueOf(position));

      // INVISIBLE rather than GONE keeps the status area's space, so rows with and without a memo
      // keep the same layout.
      if (item.memo.equals(""))
        userHolder.getUserStatusLayout().setVisibility(View.INVISIBLE);
      else {
        userHolder.getUserStatusLayout().setVisibility(View.VISIBLE);
      }

      // photoKey only decides whether to load. The image is fetched by peerId, with the default
      // drawable passed as the placeholder.
      if (!item.photoKey.equals("")) {
        ImageLoader.display("http://203.0.113.10/usrphoto/" + item.peerId + ".jpg", userHolder.getPictureView(), R.drawable.img_profile_def);
      }
      else {
        userHolder.getPictureView().setImageResource(R.drawable.img_profile_def);
      }

      // Without cached counters, the database reads them into the item first.
      if (!item.countersCached) {
        this.main.app.getDatabase().bindUserItem(userHolder, item);
      }
        // The received badge is hidden only when there is no recent message and the count is 0.
        // For example, hasRecent false with messageCount 3 shows the badge, but only as its
        // background, because the count text is hidden.
        if ((!item.hasRecent) && (item.messageCount == 0))
          userHolder.getReceivedCountLayout().setVisibility(View.INVISIBLE);
        else {
          userHolder.getMsgCountView().setVisibility(View.INVISIBLE);
          userHolder.getReceivedCountLayout().setVisibility(View.VISIBLE);

          userHolder.getReceivedCountLayout().setBackgroundResource(R.drawable.btn_ar_message);
          userHolder.getReceivedCountLayout().setPadding(0, 0, 0, 0);
        }

        if (item.sendFailed)
          userHolder.getSendFailView().setVisibility(View.VISIBLE);
        else {
          // GONE removes the fail icon's space entirely, unlike the INVISIBLE used for the badge.
          userHolder.getSendFailView().setVisibility(View.GONE);
        }

        // For example, newMessageCount 4 shows "4". A value of 0 hides the view with GONE.
        if (item.newMessageCount != 0)
        {
          userHolder.getNewMsgCountView().setText(String.valueOf(item.newMessageCount));
          userHolder.getNewMsgCountView().setVisibility(View.VISIBLE);
        }
        else {
          userHolder.getNewMsgCountView().setVisibility(View.GONE);
        }
      break;
    case 1:
      if (item.selected)
      {
        view.setBackgroundColor(-16740409);
      }
      else {
        view.setBackgroundColor(-10065811);
      }
      // The group holder cast is valid because type 1 rows are always inflated from the group
      // layout.
      MemberCellHolder groupHolder = (MemberCellHolder)view.getTag();

      if (groupHolder.nameView == null) {
        groupHolder.nameView = ((TextView)groupHolder.itemView.findViewById(R.id.textViewDialogCompanyName));
      }
      groupHolder.nameView.setText(item.groupName);

      if (groupHolder.iconView == null) {
        groupHolder.iconView = ((ImageView)groupHolder.itemView.findViewById(R.id.imageViewExpend));
      }
      groupHolder.iconView.setTag(Integer.valueOf(position));

      if (groupHolder.layoutView == null) {
        groupHolder.layoutView = ((LinearLayout)groupHolder.itemView.findViewById(R.id.linearLayoutExpend));
      }
      // layoutView carries the group expand listener, which reads this position.
      groupHolder.layoutView.setTag(Integer.valueOf(position));

      // For example, a group with 3 members shows "(3)". A null group hides the count but keeps
      // its space.
      if (item.group != null) {
        groupHolder.getMemberCnt().setText("(" + String.valueOf(item.group.members.size()) + ")");
        groupHolder.getMemberCnt().setVisibility(View.VISIBLE);
      }
      else {
        groupHolder.getMemberCnt().setVisibility(View.INVISIBLE);
      }
    }

    return view;
  }
}
