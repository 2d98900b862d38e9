/*
 * Supplies the rows of the wheel that lists received voice messages, read from the static
 * ViewReceiveMsg.receivedItems. Each row shows a name, the duration in seconds and a relative
 * time. The row for the message that is currently playing gets a speaker background and is
 * recorded in ViewReceiveMsg.blinkBackgroundView. Any exception while binding is swallowed, so the
 * row keeps whatever the base adapter produced.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.country.TimeFormatter;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class WheelReceiveMsgAdapter extends AbstractWheelTextAdapter
{
  private ViewReceiveMsg msg = null;

  protected WheelReceiveMsgAdapter(ViewReceiveMsg msg, Context context)
  {
    super(context, R.layout.wheel_receive_msg_item);
    this.msg = msg;
  }

  public final int getItemsCount()
  {
    // The count is read from the static list on every call, so it reflects changes made elsewhere.
    return ViewReceiveMsg.receivedItems.size();
  }

  public final View getItem(int index, View view, ViewGroup parent)
  {
    View v = super.getItem(index, view, parent);

    try
    {
      MessageItem item = ViewReceiveMsg.receivedItems.get(index);

      TextView name = (TextView)v.findViewById(R.id.textViewWheelUserName);
      TextView duration = (TextView)v.findViewById(R.id.textViewWheelPlayTime);
      TextView timestamp = (TextView)v.findViewById(R.id.textViewWheelReceivedDate);
      ImageView speak = (ImageView)v.findViewById(R.id.imageViewSpeak);

      // Only the row whose messageId equals currentItemId is marked. All other rows have their
      // background cleared, because recycled views may still carry it.
      if (ViewReceiveMsg.currentItemId.equals(item.messageId))
      {
        if (ViewReceiveMsg.isPlaying)
        {
          // The drawable is set only while no blink view is recorded. Later binds of the playing
          // row only update the reference to the current ImageView.
          if (this.msg.blinkBackgroundView == null) {
            speak.setBackgroundResource(R.drawable.picker_speaker);
          }

          this.msg.blinkBackgroundView = speak;
        }
        else
        {
          speak.setBackgroundDrawable(null);
        }
      }
      else {
        speak.setBackgroundDrawable(null);
      }
      // direction 0 prefers senderName over senderId. Any other direction prefers receiverName over receiverId.
      // An empty string counts as absent.
      if (item.direction == 0)
      {
        if (item.senderName.equals(""))
          name.setText(item.senderId);
        else name.setText(item.senderName);
      }
      else if (item.receiverName.equals("")) {
        name.setText(item.receiverId);
      } else {
        name.setText(item.receiverName);
      }
      // For example, a duration of "12" shows "(12초)".
      duration.setText("(" + item.duration + "초)");

      // When time is null, the timestamp keeps whatever text and visibility the recycled view had.
      if (item.time != null)
      {
        String text = TimeFormatter.timeAgo(item.time);

        // An empty result from timeAgo hides the timestamp but keeps its space.
        if (!text.equals(""))
        {
          timestamp.setText(text);
          timestamp.setVisibility(View.VISIBLE);
        }
        else {
          timestamp.setVisibility(View.INVISIBLE);
        }
      }
    }
    catch (Exception e)
    {
    }

    return v;
  }

  public final CharSequence getItemText(int index)
  {
    // Returns empty text because getItem fills every view of the row itself.
    return "";
  }
}
