/*
 * Downloads a received voice message in the background and then plays it on the UI thread. The
 * background step tries the download up to three times. The UI step either marks the record failed
 * and stops playback, or marks an unheard incoming message as read, notifies the voice box view
 * and starts a MediaPlayer on the stored file. It shares the ViewReceiveMsg's player, stream and
 * current item, and holds that object's lock while it sets up playback.
 */
package com.welrozo.walkietalk.android.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;

import java.io.File;
import java.io.FileInputStream;

final class PlayVoiceTask extends AsyncTask<Void, Void, Void> {
	private boolean playable;
	final ViewReceiveMsg msg;
	PlayVoiceTask(ViewReceiveMsg msg){
		this.playable = false;
		this.msg = msg;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Up to three attempts, stopping at the first that returns true.
		this.playable = msg.downloadVoiceFile();
		if(this.playable == false){
			this.playable = msg.downloadVoiceFile();
			if(this.playable == false){
				this.playable = msg.downloadVoiceFile();
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
  		// After three failed downloads the record is rewritten with status "4" and the playing
  		// state is cleared.
  		if(this.playable==false){
  			msg.showToast("음성 메시지 재생에 실패 하였습니다. 네트워크 상태를 확인 하여 주십시오.");
    		msg.app.getDatabase().updateRecord(msg.currentItem.messageId, msg.currentItem.receiverId, msg.currentItem.senderId, msg.currentItem.fileName, 
    				msg.currentItem.timeText, msg.currentItem.duration, msg.currentItem.device, 
    				"4", msg.currentItem.receiverName, msg.currentItem.senderName, 0);
			ViewReceiveMsg.clearPlaying();
  			msg.stopPlayback();
  		}
		else if(msg.currentItem!=null){
			// 현재 재생하려는 메시지가 한번도 들어본적이 없다면
			if(msg.currentItem.direction==0&&msg.currentItem.readState!=1){
				// Marked read both in memory and in the database (status "3", last argument 1), so
				// this branch runs only once per message.
				msg.currentItem.readState=1;
				msg.app.getDatabase().updateRecord(msg.currentItem.messageId, msg.currentItem.receiverId, 
						msg.currentItem.senderId, msg.currentItem.fileName, 
						msg.currentItem.timeText, msg.currentItem.duration, 
						msg.currentItem.device, "3", 
						msg.currentItem.receiverName, msg.currentItem.senderName, 1);
				ViewMain.addRecentNumber(msg.currentItem.senderId);
				UCSView boxVoice= UCSView.findView(ViewBoxVoiceMsg.class);
				if(boxVoice!=null){
					Handler handler = boxVoice.getHandler();
					if(handler!=null){
						// Message code 112 with the messageId goes to the voice box view's
						// handler, but only if that view is open and has a handler.
						handler.sendMessage(
										handler.obtainMessage(
												112, 
												ViewMessage.create(112, msg.currentItem.messageId)));
					}
				}
			}
			msg.selectedIndex = msg.wheelView.getCurrentItem();
			// The player is reused across plays; reset returns it to idle so a new data source can
			// be set.
			if(msg.mediaPlayer!=null){
				msg.mediaPlayer.reset();
			}else{
				msg.mediaPlayer = new MediaPlayer();
			}
			msg.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			synchronized (msg) {
				try {
					// The file must exist under storageDirectory/voicefile/ with the converted
					// name; a missing file stops playback instead of throwing.
					String path = UCSApplication.getInstance().getStorageDirectory()+"/voicefile/"+msg.convertedFileName;
					File file = new File(path);
					if(file.exists()==true){
						// Private mode plays on the voice-call stream; otherwise the music stream
						// is used.
						if(UCSApplication.getInstance().getSession().isPrivateModeEnabled()){
							msg.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL );
						}else{
							msg.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC );
						}
						msg.playbackStream = new FileInputStream(path);
						msg.mediaPlayer.setDataSource(msg.playbackStream.getFD());
						msg.mediaPlayer.prepare();
						msg.mediaPlayer.start();
						msg.playStartTime = System.currentTimeMillis();
						if(msg.currentItem!=null){
							// Unknown senders keep their id as the reply name; known senders get
							// an empty one.
							if(msg.currentItem.unknownSender)
								msg.replyName = msg.currentItem.senderId;
							else
								msg.replyName = "";
						}
					}else{
						msg.showToast("음성 메시지 재생이 중지 되었습니다.");
						ViewReceiveMsg.clearPlaying();
			  			msg.stopPlayback();
					}
				} catch (Exception e) {
					e.getMessage();
					EventTypeMap.mapEvent(EventType.ULEvent);
					ViewReceiveMsg.clearPlaying();
		  			msg.stopPlayback();
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		msg.showSenderInfo();
		super.onPreExecute();
	}
}
