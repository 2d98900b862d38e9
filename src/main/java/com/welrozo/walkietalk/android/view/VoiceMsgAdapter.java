/*
 * getView inflates and wires listeners only for new rows. On every call it then rebinds the holder
 * to the message at that position and refreshes its type and missed icons, duration, date,
 * relative time and checkbox. The checkbox and type icon carry the row index as their tag and the
 * missed icon carries the holder; this is how the shared listeners find the row's message. The row
 * showing owner.playingMessage also hands its type icon to owner.playIcon.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.country.TimeFormatter;

/**
 * List adapter over owner.messages with one row layout; each row keeps its widgets in a
 * MessageRowHolder stored as the view tag.
 */
final class VoiceMsgAdapter extends ArrayAdapter {

  final ViewBoxVoiceMsg owner;
  /**
   * One listener instance is shared by every row; it finds the row's message through the index
   * tag.
   */
  private CompoundButton.OnCheckedChangeListener checkedListener = new SelectCheckedListener(this); 
  int selectedIndex = 0;
  MessageItem selectedItem = null;
  
  public String sendLabels [] = {"다시전송하기", "전송취소하기"};
  public String receiveLabels [] = {"다시수신하기", "수신취소하기"};

  MessageRowHolder selectedHolder = null;
  
  private View.OnClickListener missIconClickListener = new MessageOptionsClickListener(this);
  private View.OnClickListener typeIconClickListener = new PlayVoiceListener(this);
  
  private Activity activity;
  
  public VoiceMsgAdapter(ViewBoxVoiceMsg owner, Activity activity){
	super(activity,R.layout.cell_box_voice_msg,owner.messages);
	this.owner = owner;
	this.activity = activity;
  }
  
  @Override
  public final int getViewTypeCount() {
    return 1;
  }

  @Override
  public final int getItemViewType(int position) {
	  return 0;
  }
  
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    View view = convertView;
    
    final MessageItem element = owner.messages.get(position);
    
    LayoutInflater inflater = activity.getLayoutInflater();
    
     
    // Only fresh rows are inflated and wired; recycled rows keep the listeners and holder from
    // their first inflation.
    if (convertView == null) {
      switch (getItemViewType(position)) {
        case 0: {
          // Inflated with a null parent, so the root layout params from the layout file are not
          // applied against the list.
          view = inflater.inflate(R.layout.cell_box_voice_msg, null);
          MessageRowHolder holder = new MessageRowHolder(view);
          view.setTag(holder);
          
          holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxSelect);
          holder.checkBox.setOnCheckedChangeListener(checkedListener);
          // This tag is overwritten on every bind below, so a recycled checkbox always reports its
          // current position.
          holder.checkBox.setTag(position);

          holder.typeIcon = (ImageView) view.findViewById(R.id.imageViewType);
          holder.typeIcon.setOnClickListener(typeIconClickListener);
          
          holder.nameText = (TextView) view.findViewById(R.id.textViewPlayTime);
          holder.contentText = (TextView) view.findViewById(R.id.textViewRegdate);
          holder.timeText = (TextView) view.findViewById(R.id.textViewTime);
          holder.missIcon = (ImageView) view.findViewById(R.id.imageViewMissIcon);
          holder.missIcon.setOnClickListener(missIconClickListener); 
          break;
        }
      }
    }
    switch (getItemViewType(position)) {
      case 0: {
        MessageRowHolder holder = (MessageRowHolder) view.getTag();
        
        // Rebinding on every call keeps the holder pointing at the message now shown, since rows
        // move between positions.
        holder.message = element;
        holder.position = position;
        
        holder.getTypeIcon().setTag(position);
        
        // The playing row's icon is remembered in owner.playIcon, which the blink task checks.
        // Received rows pick the icon by read flag; sent rows show the same icon for status 0
        // and 1 and the sent icon otherwise.
        if (owner.playingMessage == element) {
        	if (element.direction == 0) {
        		if(element.readState==1){
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_receive);
        		}else{
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_receive_1);
        		}
        	} else {
        		if(element.status==0){
        			holder.getTypeIcon().setImageResource(R.drawable.icon_outmsg2);
        		}else if(element.status==1){
        			holder.getTypeIcon().setImageResource(R.drawable.icon_outmsg2);
        		}else{
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_send);
        		}
            }
        	owner.playIcon = holder.getTypeIcon(); 
		} else {
        	if (element.direction == 0) {
        		if(element.readState==1){
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_receive);
        		}else{
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_receive_1);
        		}
        	} else {
        		if(element.status==0){
        			holder.getTypeIcon().setImageResource(R.drawable.icon_outmsg2);
        		}else if(element.status==1){
        			holder.getTypeIcon().setImageResource(R.drawable.icon_outmsg2);
        		}else{
        			holder.getTypeIcon().setImageResource(R.drawable.img_msg_send);
        		}
            }  
		}
        // The missed icon shows for sent messages with status 0 and received ones with
        // status 4; otherwise GONE so it takes no space.
        if(element.direction==1 && element.status == 0){
   	   		holder.getMissIcon().setImageResource(R.drawable.btn_missedmessage);
   	   		holder.getMissIcon().setVisibility(View.VISIBLE);
        }else if(element.direction==0 && element.status == 4){
   	   		holder.getMissIcon().setImageResource(R.drawable.btn_missedmessage);
   	   		holder.getMissIcon().setVisibility(View.VISIBLE);
        }else{
   	   		holder.getMissIcon().setVisibility(View.GONE);
        }
        // Unlike the index tags, the missed icon's tag is the holder, which gives its listener the
        // message and position directly.
        holder.getMissIcon().setTag(holder);
        
        holder.getCheckBox().setTag(position);
    	// These null checks look the text views up again from the row if the holder lacks them.
    	if(holder.nameText==null)
    		 holder.nameText = (TextView) holder.rowView.findViewById(R.id.textViewPlayTime);
    	// Duration is shown with the suffix 초 appended, e.g. 12 becomes "12초".
    	holder.nameText.setText(element.duration +"초");
    	
    	if(holder.contentText==null)
   		 	holder.contentText = (TextView) holder.rowView.findViewById(R.id.textViewRegdate);
    	holder.contentText.setText(TimeFormatter.displayFormat.format(element.time));

    	// setChecked fires the shared listener, which writes the same value back to this message
    	// because the tag already holds the new position; an uncheck here can also clear the
    	// select-all box.
    	holder.getCheckBox().setChecked(element.checked);
    	
    	// An empty result from timeAgo hides the label with INVISIBLE, so it keeps its space,
    	// unlike the missed icon, which uses GONE.
    	String timeAgo = TimeFormatter.timeAgo(element.time);
    	if(timeAgo.equals("")==false){
    		holder.getTimeText().setText(timeAgo);
    		holder.getTimeText().setVisibility(View.VISIBLE);
    	}else{
    		holder.getTimeText().setVisibility(View.INVISIBLE);
    	}
        break;
      }
    }
    return view;
  }
}
