/*
 * Row click handler for the voice message list. It stores the clicked row's holder, position and
 * message on the adapter, then opens an option list. Both the labels and the item listener depend
 * on the message's direction. The option and cancel listeners receive this instance and read the
 * selection back from the adapter.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.welrozo.walkietalk.android.media.MessageItem;

final class MessageOptionsClickListener implements View.OnClickListener {

	final VoiceMsgAdapter  owner;

	MessageOptionsClickListener(VoiceMsgAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View v) 
	{
		// Besides a wrong tag, a null tag or a holder without a message also throws, because the
		// direction read fails. The catch swallows it and the click is ignored.
		try
		{
		
			
			// The row's tag must be a MessageRowHolder; any other tag throws and no dialog is
			// shown. Selection is stored on the adapter before the dialog opens so the option
			// listeners can read it.
			this.owner.selectedHolder = (MessageRowHolder)v.getTag();
			
			MessageItem item = this.owner.selectedHolder.message;
			
			this.owner.selectedIndex = this.owner.selectedHolder.position;
			this.owner.selectedItem = item;
			
			// Direction 0 gets the receive options; any other direction gets the send options.
			if(this.owner.selectedItem.direction == 0)
			{
				// owner.owner supplies the dialog's Context. The item listener is called with the
				// index of the chosen label in receiveLabels.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner);
				builder.setTitle("1472워키톡");
				builder.setItems(this.owner.receiveLabels, new VoiceMsgReceivedOptionListener(this));
				
				builder.setNegativeButton("취소", new DismissVoiceDialogListener(this));
				builder.show();

				
				
			}
			else
			{
				// The same layout is used with sendLabels. The index passed to
				// VoiceMsgSentOptionListener therefore refers to that array instead.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner);
				builder.setTitle("1472워키톡");
				builder.setItems(this.owner.sendLabels, new VoiceMsgSentOptionListener(this));
				
				builder.setNegativeButton("취소", new VoiceMsgSentOptionCancelListener(this));
			
				builder.show();
			}
		}
		catch(Exception e)
		{
			
		}
		
	}
}
