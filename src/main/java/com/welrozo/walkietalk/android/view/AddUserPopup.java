/*
 * Shows a popup for saving a phone number as a new contact, with a name field and add and close
 * buttons. The constructor inflates the layout, fills the label with the number and passes this
 * popup to the two button listeners. saveContact writes to the Android contacts provider through
 * parentView: it first inserts an empty raw contact, then adds a phone row and a name row that
 * both point at that contact's id. phoneNumber is fixed at construction, while userName is read
 * when saveContact runs, so it must be set before that call. showFullScreen displays the popup at
 * full screen size.
 */
package com.welrozo.walkietalk.android.view;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.PopupHelper;

public final class AddUserPopup extends PopupHelper
{
  private final Context context;
  private final View popupView;
  private final LayoutInflater inflater;
  private ViewGroup baseLayout = null;

  /**
   * Used as the Context for toasts and as the source of the ContentResolver in saveContact.
   */
  UCSView parentView = null;

  private TextView nameTextView = null;
  EditText nameEditText = null;
  private ImageButton addButton = null;
  private ImageButton closeButton = null;

  private String phoneNumber = "";
  /**
   * Read by saveContact. While it is empty, no name row is written and the contact gets only the
   * phone row.
   */
  String userName = "";

  public AddUserPopup(View anchor, UCSView view, String phone)
  {
    super(anchor, true);
    this.phoneNumber = phone;
    this.parentView = view;

    this.context = anchor.getContext();
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));

    this.popupView = this.inflater.inflate(R.layout.popview_add_user, null);
    setContentView(this.popupView);

    this.baseLayout = ((ViewGroup)this.popupView.findViewById(R.id.LinearLayoutBase));
    this.nameTextView = ((TextView)this.popupView.findViewById(R.id.textViewAddUser_Name));
    this.nameEditText = ((EditText)this.popupView.findViewById(R.id.editTextAddUserName));
    this.addButton = ((ImageButton)this.popupView.findViewById(R.id.ImageButtonAddUser));
    this.closeButton = ((ImageButton)this.popupView.findViewById(R.id.ImageButtonAddUserClose));
    // If any view lookup above returned null, the resulting exception is swallowed and the popup
    // is still built without that text.
    try
    {
      this.nameTextView.setText(phone + " 번을");
      this.nameEditText.setText("");
    }
    catch (Exception e)
    {
    }

    try
    {
      this.addButton.setOnClickListener(new NameSubmitClickListener(this));
      this.closeButton.setOnClickListener(new AddUserCloseClickListener(this));
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Toast errors are ignored. The toast uses the short length.
   */
  static void showToast(AddUserPopup popup, String message)
  {
    try
    {
      Toast.makeText(popup.parentView, message, Toast.LENGTH_SHORT).show();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns true only if every insert finishes without throwing. One ContentValues is reused: it
   * is empty for the raw contact insert, and it is cleared before each data row so that no column
   * carries over. The contact id is parsed from the URI that the first insert returns.
   */
  final boolean saveContact()
  {
    boolean result = true;
    try
    {
      ContentValues values = new ContentValues();

      Uri rawuri = this.parentView.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);

      long rawContactId = ContentUris.parseId(rawuri);

      // data2 is the phone type column, and 2 is Phone.TYPE_MOBILE. An empty number skips the
      // phone row but still leaves the raw contact created above.
      if (!this.phoneNumber.equals(""))
      {
        values.clear();
        values.put("raw_contact_id", Long.valueOf(rawContactId));
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", Integer.valueOf(2));
        values.put("data1", this.phoneNumber.toString());
        Uri phoneuri = this.parentView.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);

        Log.e("Data.phone put", phoneuri.toString());
      }

      // For the StructuredName mimetype, data1 is the display name column.
      if (!this.userName.equals(""))
      {
        values.clear(); values.put("raw_contact_id", Long.valueOf(rawContactId));
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data1", this.userName.toString());
        values.put("data1", this.userName.toString());
        values.put("data1", this.userName.toString());
        Uri nameuri = this.parentView.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);

        Log.e("Data.StructuredName put", nameuri.toString());
      }
    }
    catch (Exception e)
    {
      result = false;
      Log.e("adduser", e.getMessage());
    }

    return result;
  }

  /**
   * preShow runs before the width and height are set, so that this method's sizing takes effect.
   */
  public final void showFullScreen()
  {
    preShow();

    // MATCH_PARENT makes the popup fill the screen, and Gravity.CENTER centres it.
    this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    this.popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.popupView.measure(-1, -1);

    // With Gravity.CENTER and offsets of 0, the popup is centred. The anchor view supplies the
    // window to show it in.
    this.popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
  }
}
