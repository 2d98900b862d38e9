package com.welrozo.walkietalk.android.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.media.MediaFile;

/**
 * Applies ViewReceiveMsg UI updates, chosen by msg.what. Most cases swallow their exceptions, so
 * one bad message does not stop later ones.
 */
final class ReceiveMsgHandler extends Handler {

	private ViewReceiveMsg owner;

	ReceiveMsgHandler(final ViewReceiveMsg viewReceiveMsg) {
		this.owner = viewReceiveMsg;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {

		case 18:
			try {
				if (owner.wheelView != null) {
					owner.wheelView.invalidateWheel(true);
				} // end if
			} // end try
			catch (Exception e) {
			}

			break;
		
		case 22: {
				LinearLayout infoView = (LinearLayout)owner.findViewById(R.id.linearLayoutRecvMsgInfo);

				if (infoView != null) {
					infoView.setVisibility(View.VISIBLE);
				} // end if
			}

			break;

		case 23: {
				LinearLayout infoView = (LinearLayout)owner.findViewById(R.id.linearLayoutRecvMsgInfo);

				if (infoView != null) {
					infoView.setVisibility(View.INVISIBLE);
				} // end if
			}

			break;

		case 20:
			try {
				if (owner.wheelView != null) {
					owner.wheelView.invalidate();
				} // end if

				// msg.obj must be a ViewMessage holding an Integer: 0 shows icon_speaker and the row's speaker background, any other
				// value icon_speaker2 and clears that background, and null changes nothing.
				Integer blinkState = (Integer) ((ViewMessage) msg.obj).data;

				if (blinkState != null) {
					if (blinkState == 0) {
						if (owner.speakerBlinkView != null) {
							owner.speakerBlinkView.setImageResource(R.drawable.icon_speaker);
						}					
						if (owner.blinkBackgroundView != null) {
							owner.blinkBackgroundView.setBackgroundResource(R.drawable.picker_speaker);
						}
					} // end if

					else {
						if (owner.speakerBlinkView != null) {
							owner.speakerBlinkView.setImageResource(R.drawable.icon_speaker2);
						}
						if (owner.blinkBackgroundView != null) {
							owner.blinkBackgroundView.setBackgroundDrawable(null);
						}
					} // end else
				} // end if
			} // end try
			catch (Exception e) {
			}

			break;

		case 21:
			try {
				// With countdownTimer null, the countdown starts; otherwise countdownTicks is
				// reset to 10.
				if (owner.countdownTimer == null) {
					ViewReceiveMsg.startCountdown(owner);
				} // end if

				else {
					owner.countdownTicks = 10;
				} // end else
			} // end try
			catch (Exception e) {
			}

			break;

		case 3:
			try {
				String data = (String) ((ViewMessage) msg.obj).data;
				// data is the seconds count as text, defaulting to 0. It is decremented and
				// clamped at 0: "5" shows 4 and stores recordDuration "26" (30 - 4). Reaching 0
				// sends the recording.
				int seconds = NumberParser.parse(data, 0);

				if (--seconds < 0) {
					seconds = 0;
				}

				owner.recordDuration = String.valueOf(30 - seconds);

				if (owner.countDownView != null) {
					owner.countDownView.setText("" + seconds);
					owner.countDownView.setVisibility(View.VISIBLE);
				}

				if (seconds == 0) {
					owner.sendRecordingLater();
				} // end if
			} // end try
			catch (Exception e) {
			}

			break;

		case 5:
			try {
				ViewMessage params = (ViewMessage) msg.obj;

				if(params.data != null) {					
					MediaFile files = (MediaFile) params.data; 

					if(files.isSelected()) {
						String recordedTime = TimeFormatter.nowTimestamp();
						String destination = "";
						String roomName = "";

						// Direction 0 sends to senderId, labelled with senderName; any other direction sends
						// to receiverId, labelled with receiverName.
						if (owner.currentItem.direction == 0) {
							destination = owner.currentItem.senderId;
							roomName = owner.currentItem.senderName;
						} // end if
						else {
							destination = owner.currentItem.receiverId;
							roomName = owner.currentItem.receiverName;
						} // end else
						
						String msgId = UniqueIdGenerator.generate();
						
						Packet datagram = Packet.createRequest(msgId, "", destination, ViewReceiveMsg.buildBuffers(msgId, destination, owner.app.getMemberInfo().userId, files.getTitle(), recordedTime, owner.recordDuration, "ANDROID", roomName, owner.app.getMemberInfo().userName, files.getServerName(), files.getRemoteDir()));

						// The datagram is sent before the message is saved locally.
						UCSApplication.getInstance().connection.getWatcher().addItem(datagram);
						owner.app.getDatabase().saveMessage(msgId, destination, owner.app.getMemberInfo().userId, files.getTitle(), recordedTime, owner.recordDuration, "ANDROID", "0", roomName, owner.app.getMemberInfo().userName, files.getServerName(), files.getRemoteDir());
						
						owner.showToast("음성 메시지를 전송 했습니다.");
						owner.onPlaybackStopped();
					} // end if
					else {
						// An unselected file shows the failure popup on the reply button and sends
						// nothing.
						ImageButton button = (ImageButton)owner.findViewById(R.id.btnReply);
						SendFailPopupView popup = new SendFailPopupView(button, owner, files, null);
						
						// 닫기 이벤트 지정
						popup.setOnDismissListener(new ReplySendFailPopupDismissListener(this));
						
						// 표시
						popup.showAtCenter();
					} // end else
				} // end if
			} // end try
			catch (Exception e) {
				// A failure still calls onPlaybackStopped, as the success path does.
				owner.onPlaybackStopped();
			}

			// voiceFilePath is cleared after every case 5 message, whether it was sent or not.
			owner.voiceFilePath = "";
			break;

		case 24:
			ViewReceiveMsg.stopCountdown(owner);
			break;

		// Codes 100 and 104 show the same network toast.
		case 100 :
			Toast.makeText(owner, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
			break;
			
		case 104 :
			Toast.makeText(owner, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;

		} // end switch
	}
}
