/*
 * Push-to-talk handler on the receive-message screen. A press is accepted only while nothing is
 * playing and isSwitching is false. It sets isSwitching, stops the media player, swaps the receive
 * panel for the send panel, resets the countdown to 30, names the other party and starts the
 * record timer. A release cancels the timer, reads the countdown text to decide whether to
 * abandon, leave the send to the countdown, or send, and then releases any recorder.
 */
package com.welrozo.walkietalk.android.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.AudioRecorder;
import com.welrozo.walkietalk.android.country.SoundPlayer;

final class RecordTouchListener implements View.OnTouchListener {

	private ViewReceiveMsg owner = null;

	RecordTouchListener(ViewReceiveMsg receiveView) {
		owner = receiveView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			try
			{
				if(!ViewReceiveMsg.isPlaying && !this.owner.isSwitching)
				{

					
					// The warning shows when the connection's last activity is more than 15000 ms
					// old, and a time of 0 skips the check. For example, a last activity 20000 ms
					// ago shows the toast.
					Long t = UCSApplication.getInstance().connection.getLastActivityTime();
					
					Long current = System.currentTimeMillis();
					
					if(t.longValue() != 0 && current - t.longValue() > (1000 * 15))
					{
						this.owner.showToast("현재 3g나 wifi상태가 좋지 못합니다. \r\n 3g나 wifi상태를 확인하여 주십시오.");
					}
					
					
					
					this.owner.isSwitching = true;
					
		        	TextView textViewRecodingMsg = (TextView)this.owner.findViewById(R.id.textViewRecodingMsg);
		        	textViewRecodingMsg.setText("녹음중입니다.");
		        	textViewRecodingMsg.setTextColor(Color.rgb(255, 255, 255));
		        	
					this.owner.stopMediaPlayer();
					
					ViewReceiveMsg.clearPaused(this.owner);	
					
					LinearLayout linearLayoutRecv = (LinearLayout)this.owner.findViewById(R.id.linearLayoutRecv);
					LinearLayout linearLayoutSend = (LinearLayout)this.owner.findViewById(R.id.linearLayoutSend);
					
					linearLayoutRecv.setVisibility(View.INVISIBLE);
					linearLayoutSend.setVisibility(View.VISIBLE);
					
					this.owner.countDownView = (TextView)this.owner.findViewById(R.id.textViewCountDown);
					this.owner.countDownView.setVisibility(View.VISIBLE);
					this.owner.countDownView.setText("30");
					
					TextView textViewReceiverName = (TextView)this.owner.findViewById(R.id.textViewReceiverName);
					
					// Direction 0 shows the sender; other types show the recipient. An empty name
					// falls back to the number.
					if(this.owner.currentItem.direction == 0)
					{
						if(this.owner.currentItem.senderName.equals(""))
						{
							textViewReceiverName.setText(this.owner.currentItem.senderId);
						}
						else
						{
							textViewReceiverName.setText(this.owner.currentItem.senderName);
						}
					}
					else
					{
						if(this.owner.currentItem.receiverName.equals(""))
						{
							textViewReceiverName.setText(this.owner.currentItem.receiverId);
						}
						else
						{
							textViewReceiverName.setText(this.owner.currentItem.receiverName);
						}
					}
					
					this.owner.startRecordTimer();
				}
			}
			catch(Exception e)
			{
				
			}
			
		}
		
		// The release path runs only when nothing is playing, which mirrors the playing check on
		// press.
		if(event.getAction() == MotionEvent.ACTION_UP && !ViewReceiveMsg.isPlaying)
		{
			this.owner.cancelRecordTimer();
			
			
			TextView textViewInfo = (TextView)this.owner.findViewById(R.id.textViewCountDown);
			this.owner.countDownView = textViewInfo;
			
			// The countdown text shows how far recording got. If it still reads 30, nothing has
			// counted down since the press, so the recording is dropped and the panels are
			// restored. If it reads 0, the countdown already sent it. Any other value, such as 12,
			// sends it now through sendRecordingLater.
			String str = textViewInfo.getText().toString();
			
			boolean autoHide = false;
			
			if(str.equals("30"))
			{
				autoHide = true;
			}
			
			if(autoHide)
			{
				try
				{ 
					LinearLayout linearLayoutRecv = (LinearLayout)this.owner.findViewById(R.id.linearLayoutRecv);
					LinearLayout linearLayoutSend = (LinearLayout)this.owner.findViewById(R.id.linearLayoutSend);
					
					linearLayoutRecv.setVisibility(View.VISIBLE);
					linearLayoutSend.setVisibility(View.INVISIBLE);
					
					this.owner.showToast("음성 메시지 전송이 중지 되었습니다.");
				}
				finally
				{
					// These run in finally so that state is reset even if a view lookup fails. In
					// this class, this is the only place isSwitching is cleared.
					this.owner.resetState();
					this.owner.isSwitching = false;
				}
			}
			// At "0" the countdown has already sent it.
			else if(!str.equals("0"))
			{
				this.owner.sendRecordingLater();	
			}
			
			try
			{
		        
	        	// The recorder stop flag is set only when a recorder exists.
	        	if(this.owner.recorder != null)
	        	{
	        		this.owner.recorder.release();
	        		AudioRecorder.stopRequested = true;
	        	}
	        }
	        catch(Exception e)
	        {
	        	
	        	
	        }
			
			// The sound plays on every release handled here, whichever of the three outcomes was
			// taken.
			SoundPlayer.playSendComplete();
	        
		}
		// Returning false passes each event on to the view's own onTouchEvent as well.
		return false;
		
	}
}
