/*
 * Runs as the voice message screen's Handler and applies results from recording, sending, playback
 * and delivery to a ViewBoxVoiceMsg, reading and writing its fields directly. A recording
 * countdown stores recordDuration and triggers sending at zero. A finished recording is then
 * queued as a packet on the connection watcher, saved or updated in the database, and followed by
 * code 11, which reloads the messages list and redraws it. Codes 102, 103 and 112 update status or
 * read state on matching messages in memory, and code 20 swaps the blinking icon of the message
 * being played.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.nio.ByteBuffer;

final class VoiceMsgHandler extends Handler
{
	private ViewBoxVoiceMsg voiceMsgView;
	
	VoiceMsgHandler(ViewBoxVoiceMsg voiceMsgView)
	{
		this.voiceMsgView = voiceMsgView;
	}
	
	public void handleMessage(Message msg)
	{
		// Codes not listed here are ignored.
		switch (msg.what)
		{
			// data is the remaining count as text, read as 0 when unparseable. The shown value is
			// count minus one, floored at 0, and recordDuration is 30 minus it. For example, "21"
			// shows 20 and stores "10". At 0 the recording is sent.
			case 3:
			{
				//3. RECORD Count
				ViewMessage message = (ViewMessage) msg.obj;
				String count = (String) message.data;
				
				int remaining = NumberParser.parse(count, 0);
				remaining = remaining - 1;
				if(remaining < 0)
				{
					remaining = 0;
				}
				
				// Kept as text because code 5 passes it unchanged as the duration of a new
				// message, both in the packet and in the saved row.
				this.voiceMsgView.recordDuration = String.valueOf(30 - remaining);
				
				if (this.voiceMsgView.recordPopup != null)
				{
					this.voiceMsgView.recordPopup.countDownView.setText(String.valueOf(remaining));
				}
				
				if (remaining == 0)
				{
					// Without a record popup, the countdown reaching 0 sends nothing.
					if (this.voiceMsgView.recordPopup != null)
					{
						this.voiceMsgView.recordPopup.sendRecording();
					}						
				}
				break;
			}
			case 5:
			{
				//5. RECORD
				try
				{
					// Everything in this case runs inside the try, so any exception, such as a
					// failed cast of obj or data, ends the case with no dialog or popup change.
					ViewMessage message = (ViewMessage) msg.obj;
					if (message.data != null)
					{
						MediaFile selectedMedia =(MediaFile) message.data;
						
						// A selected media file goes on to be sent; an unselected one opens the
						// send-fail popup instead.
						if (selectedMedia.isSelected())
						{
							String time = TimeFormatter.nowTimestamp();
							
							// The roster must hold a RosterEntry for userId. Without one
							// nothing is sent and a failure dialog is shown.
							RosterEntry contact = this.voiceMsgView.app.getRoster().findEntry(this.voiceMsgView.userId);
							if (contact != null)
							{
								String receiverNumber = this.voiceMsgView.userId;
								String receiverName = contact.name;
								// This key is generated on both paths, but only the new-message
								// path uses it; a resend takes its own key below.
								String msgKey = UniqueIdGenerator.generate();
								
								// The receiver is recorded as a recent number before either send
								// path runs, including on a resend.
								ViewMain.addRecentNumber(receiverNumber);
								
								// A non-null tag marks a resend of an existing MessageItem, which
								// keeps that item's original timeText and duration instead of the
								// current time and recordDuration.
								if (selectedMedia.tag != null)
								{
									// The tag must hold a MessageItem; its messageId names the
									// database row to rewrite.
									MessageItem item = (MessageItem) selectedMedia.tag;
									String retryMsgKey = UniqueIdGenerator.generate();

									// The stored row is given the new key and status "0" before
									// the packet is queued, so the row and the packet share one
									// key.
									this.voiceMsgView.app.getDatabase().setMessageStatus(item.messageId, retryMsgKey, "0");

									ByteBuffer[] buffer = ViewBoxVoiceMsg.toByteBuffers(retryMsgKey, receiverNumber, 
											this.voiceMsgView.app.getMemberInfo().userId, 
											selectedMedia.getTitle(), item.timeText, item.duration, 
											"ANDROID", receiverName, 
											this.voiceMsgView.app.getMemberInfo().userName,
											selectedMedia.getServerName(), selectedMedia.getRemoteDir());
									// The request is added to the connection watcher's queue
									// rather than written here.
									UCSApplication.getInstance().connection.getWatcher().addItem(
											Packet.createRequest(retryMsgKey, "", receiverNumber, buffer));

									// The conversation timestamp takes the resent message's
									// original time, not the current time.
									this.voiceMsgView.app.getDatabase().updateTimestamp(receiverNumber, item.timeText);
									ViewBoxVoiceMsg.postMessage(ViewMessage.create(11, null));
								}
								else
								{
									// A new message uses the current timestamp and recordDuration
									// as its duration, and is stored under the same msgKey with
									// status "0".
									ByteBuffer[] buffer = ViewBoxVoiceMsg.toByteBuffers(msgKey, receiverNumber, 
											this.voiceMsgView.app.getMemberInfo().userId, 
											selectedMedia.getTitle(), time, this.voiceMsgView.recordDuration, 
											"ANDROID", receiverName, 
											this.voiceMsgView.app.getMemberInfo().userName,
											selectedMedia.getServerName(), selectedMedia.getRemoteDir());
									UCSApplication.getInstance().connection.getWatcher().addItem(Packet.createRequest(msgKey, "", 
											receiverNumber, buffer));

									this.voiceMsgView.app.getDatabase().saveMessage(msgKey, receiverNumber, 
											this.voiceMsgView.app.getMemberInfo().userId, selectedMedia.getTitle(), 
											time, this.voiceMsgView.recordDuration, "ANDROID", "0", 
											receiverName, this.voiceMsgView.app.getMemberInfo().userName,
											selectedMedia.getServerName(), selectedMedia.getRemoteDir());

									this.voiceMsgView.app.getDatabase().updateTimestamp(receiverNumber, time);                                    
									// Posting 11 reloads the list from the database.
									ViewBoxVoiceMsg.postMessage(ViewMessage.create(11, null));
								}
							}
							else
							{
								// The failure dialog's only button closes it through
								// BoxVoiceSendFailDismissListener.
								AlertDialog.Builder builder = new AlertDialog.Builder(this.voiceMsgView);
								builder.setTitle("1472워키톡");
								builder.setMessage("음성전송에 실패 했습니다.");

								builder.setPositiveButton("닫기", new BoxVoiceSendFailDismissListener(this));								

								builder.show();									
							}
						
							// The record popup closes whether the send was queued or the failure
							// dialog was shown.
							if (this.voiceMsgView.recordPopup != null)
							{
								this.voiceMsgView.recordPopup.dismiss();
							}
						}
						else
						{
							if (this.voiceMsgView.recordPopup != null)
							{
								ImageButton recordButton = (ImageButton) this.voiceMsgView.findViewById(R.id.imageButtonRecodeVoice);
								// The popup is anchored to the record button and given the record
								// popup. It is shown only while a record popup exists; otherwise
								// nothing happens.
								SendFailPopupView popupView = new SendFailPopupView(recordButton, this.voiceMsgView, selectedMedia, this.voiceMsgView.recordPopup);
								popupView.setOnDismissListener(new BoxVoiceSendFailPopupDismissListener(this));
								popupView.showAtCenter();
							}
						}
						break;						
					}
					else
					{
						// A message with no data only closes the record popup.
						if (this.voiceMsgView.recordPopup != null)
						{
							this.voiceMsgView.recordPopup.dismiss();
						}
					}
				}
				catch(Exception ignored) {;}					

				break;
			}
			case 11:
			{
				// Codes 11 and 26 both reload messages for userId, starting at 0, and redraw
				// the list.
				this.voiceMsgView.app.getDatabase().loadMessages(this.voiceMsgView.messages, 0, this.voiceMsgView.userId);
				this.voiceMsgView.adapter.notifyDataSetChanged();
				break;
			}
			case 20:
			{
				//PLAYING UPDATE
				ViewMessage message = (ViewMessage) msg.obj;
				// blinkPhase 0 selects the images ending in 0 and any other value the images
				// ending in 1, so alternating values make the icon blink.
				int blinkPhase = (Integer) message.data;
				
				if (this.voiceMsgView.playIcon != null)
				{
					// The icon is only touched while the playing row lies between the first and
					// last visible positions.
					if(this.voiceMsgView.listView.getFirstVisiblePosition() <= this.voiceMsgView.playingPosition 
							&& this.voiceMsgView.listView.getLastVisiblePosition() >= this.voiceMsgView.playingPosition)
					{
						// playIcon's tag is the position it was last bound to. If that differs
						// from playingPosition, the icon belongs to another row's view and gets
						// the still images without a trailing 0 or 1.
						int position = (Integer) this.voiceMsgView.playIcon.getTag();
						
						if (this.voiceMsgView.playingPosition == position)
						{
							if (blinkPhase == 0)
							{
								if (this.voiceMsgView.playingMessage != null)
								{
									// For direction 0, readState 1 picks the read image and any
									// other value the unread one. For other directions, status
									// 0 and 1 share an image and any other state, such as 2 from
									// code 103, uses the send image.
									if (this.voiceMsgView.playingMessage.direction == 0)
									{
										if (this.voiceMsgView.playingMessage.readState == 1)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive0);
										}
										else
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive_10);
										}
									}
									else
									{
										if (this.voiceMsgView.playingMessage.status == 0)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg20);
										}
										else if (this.voiceMsgView.playingMessage.status == 1)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg20);
										}
										else
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_send0);
										}
									}
								}
							}
							else
							{
								if (this.voiceMsgView.playingMessage != null)
								{
									if (this.voiceMsgView.playingMessage.direction == 0)
									{
										if (this.voiceMsgView.playingMessage.readState == 1)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive1);
										}
										else
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive_11);
										}
									}
									else
									{
										if (this.voiceMsgView.playingMessage.status == 0)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg21);
										}
										else if (this.voiceMsgView.playingMessage.status == 1)
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg21);
										}
										else
										{
											this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_send1);
										}
									}
								}
							}
						}
						else
						{
							if (this.voiceMsgView.playingMessage.direction == 0)
							{
								if (this.voiceMsgView.playingMessage.readState == 1)
								{
									this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive);
								}
								else
								{
									this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_receive_1);
								}
							}
							else
							{
								if (this.voiceMsgView.playingMessage.status == 0)
								{
									this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg2);
								}
								else if (this.voiceMsgView.playingMessage.status == 1)
								{
									this.voiceMsgView.playIcon.setImageResource(R.drawable.icon_outmsg2);
								}
								else
								{
									this.voiceMsgView.playIcon.setImageResource(R.drawable.img_msg_send);
								}
							}
						}							
					}
				}
				break;
			}
			case 26:
			{
				this.voiceMsgView.app.getDatabase().loadMessages(this.voiceMsgView.messages, 0, this.voiceMsgView.userId);
				this.voiceMsgView.adapter.notifyDataSetChanged();
				break;
			}				
			// Codes 100 and 104 show the same toast and change no state.
			case 100:
				Toast.makeText(this.voiceMsgView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
				break;
			case 102:
			{
				//SendOk
				ViewMessage message = (ViewMessage) msg.obj;
				String key = (String) message.data;
				
				if (key != null)
				{
					// Only the first message whose messageId equals the key becomes status 1; a
					// null or unmatched key still redraws the list.
					for (int i = 0; i < this.voiceMsgView.messages.size(); i++)
					{
						if (this.voiceMsgView.messages.get(i).messageId.equals(key))
						{
							this.voiceMsgView.messages.get(i).status = 1;
							break;
						}
					}
				}
				this.voiceMsgView.adapter.notifyDataSetChanged();
				break;
			}
			case 103:
			{
				//SendFail
				ViewMessage message = (ViewMessage) msg.obj;
				String key = (String) message.data;
				
				if (key != null)
				{
					// This is the same search as code 102, but the match becomes status 2.
					for (int i = 0; i < this.voiceMsgView.messages.size(); i++)
					{
						if (this.voiceMsgView.messages.get(i).messageId.equals(key))
						{
							this.voiceMsgView.messages.get(i).status = 2;
							break;
						}
					}						
				}
				this.voiceMsgView.adapter.notifyDataSetChanged();						
				break;
			}
			case 104:
				Toast.makeText(this.voiceMsgView, "네트워크 상태를 확인 하여 주십시오", Toast.LENGTH_SHORT).show();
				break;
			case 112:
			{
				//ReadOk
				ViewMessage message = (ViewMessage) msg.obj;
				String nativeKey = (String) message.data;
				
				// Only received messages (direction 0) are compared, and the first match stops the
				// loop. The list is refreshed only when readState changes from 0 to 1, so a
				// repeated read result causes no redraw.
				for (int i = 0; i < this.voiceMsgView.messages.size(); i++)
				{
					MessageItem item = this.voiceMsgView.messages.get(i);
					if (item.direction == 0)
					{
						if (item.messageId.equals(nativeKey))
						{
							if (item.readState == 0)
							{
								item.readState = 1;
								ViewBoxVoiceMsg.refreshList(this.voiceMsgView);
							}
							break;
						}
					}
				}
				break;
			}					
		}
	}
}
