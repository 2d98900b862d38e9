/*
 * Lists the voice messages for one contact, chosen by the userID and userName extras, and plays
 * them one at a time. playVoice records the chosen row, starts a 300 ms blink timer and runs
 * VoiceMsgPlayTask. downloadVoice fetches the .spx file into the voicefile folder and converts it
 * to .wav. stopPlayback restores the row icon. While a player exists, the proximity sensor moves
 * playback between the music and voice-call streams and lowers or restores the music volume.
 * Events reach the Handler directly or through a static queue that onResume drains.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.contacts.RosterEntry;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.country.SpeexConverter;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.message.ViewMessage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

import org.apache.http.util.ByteArrayBuffer;

public class ViewBoxVoiceMsg extends UCSView implements SensorEventListener
{
	public ListView listView;
	public VoiceMsgAdapter adapter;
	
    public String userId = "";
	private String userName = "";                     

	Toast toast = null;
	VoiceRecordPopup recordPopup = null;

    /**
     * When true, onResume redraws the list once and clears the flag.
     */
    boolean needsRefresh = false;
    
    public boolean skipSelectAll = false;
    public ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
    
    public String recordDuration = "0";
    
	/**
	 * Shared by all instances. onCreate clears it, so events queued before a new screen opens are
	 * discarded; onResume drains the rest.
	 */
	private static Queue pendingEvents = new LinkedList();
	
	/**
	 * Sends straight to the current view's Handler only when that view is a resumed
	 * ViewBoxVoiceMsg with a Handler. Otherwise, or if sending throws, the event waits in
	 * pendingEvents.
	 */
	public static void postMessage(ViewMessage event) {
		UCSView cur = UCSView.getCurrentView();
		boolean toView = false;
		if(cur != null && cur.getState() == 1) {
			if(cur.getHandler() != null) {
				if(cur.getClass() == ViewBoxVoiceMsg.class) {
					toView = true;
				}
			}
		}
		if(toView) {
			try {
				Message message = cur.getHandler().obtainMessage(event.type, event);
				cur.getHandler().sendMessage(message);
			} catch(Exception e) {
				pendingEvents.add(event);
			}
		} else {
			pendingEvents.add(event);
		}
	}

	private Handler handler = new VoiceMsgHandler(this);

	public final Handler getHandler()
	{
		return handler;
	}

	public final void showToast(String message)
	{
		if (toast == null)
		{
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			toast.cancel();
			toast.setText(message);
			toast.show();
		}
	}

	/**
	 * An event whose type is already queued is dropped. Otherwise it goes to this instance's
	 * Handler, which the field initializer sets, so postMessage is reached only while handler is
	 * null.
	 */
	public final void onMessage(ViewMessage event)
	{	
		if(ViewMessage.containsType(pendingEvents, event)) {
			return;
		}
		
		if(handler != null) {
			Message message = handler.obtainMessage(event.type, event);
			handler.sendMessage(message);
		} else {
			postMessage(event);
		}
	}

	// 근접 센서 관련 변수
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	/**
	 * onSensorChanged uses lastSensorTime to throttle readings and lastDistance to hold the last
	 * handled value.
	 */
	private long lastSensorTime;
	private float lastDistance;
	private boolean unusedFlag = false;
	/**
	 * -1 means no volume is saved. After a near reading it holds the music volume to restore on
	 * the next far reading.
	 */
	private int savedVolume = -1;
	
	/**
	 * Runs BlinkTask every 300 ms while a message plays; stopPlayback and a new playVoice cancel
	 * it.
	 */
	Timer playTimer = null;
	BlinkTask playTimerTask= null;

	public ImageView playIcon = null; 
	
	MessageItem currentMessage = null;
	public MessageItem playingMessage = null;
	/**
	 * List position of the playing row, or -1 when nothing is selected. playVoice compares a
	 * tapped position with it to tell a stop from a new selection.
	 */
	public int playingPosition = -1;
	public boolean blinkOn = false;

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.box_voice_msg);
		
		// Volume keys act on the music stream, the same stream the proximity handler lowers and
		// restores.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// 근접 센서 관련
		try
		{	sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		catch(Exception err)
		{}
    	
        Bundle bundle = getIntent().getExtras();
        // Without extras, userId stays empty and loadMessages receives the empty id.
        userId = "";
        if(bundle != null)
        {	userId = bundle.getString("userID");
            userName = bundle.getString("userName");
        }
        if(!userName.equals("")) 
        {
	        TextView chatTitleView = (TextView)this.findViewById(R.id.TextViewUserName);
	        chatTitleView.setText("(" + userName + ")");
        }
        
    	pendingEvents.clear();
        
        // Fills messages before the adapter is attached, so the first layout already shows the
        // stored list.
        app.getDatabase().loadMessages(messages, 0, userId);

        TextView selectedCountTextView = (TextView)this.findViewById(R.id.textViewSelectedCount);
        selectedCountTextView.setText("(" + userName + ")");
        
        
		listView =(ListView) findViewById(R.id.listViewCounselDialog);
		adapter = new VoiceMsgAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new BoxVoiceItemClickListener(this));

		Button backButton = (Button)findViewById(R.id.buttonGoHome);
		try {
			// With more than two open screens, the back button switches to the selector_back
			// drawable. A failure keeps the layout's default.
			if(UCSView.getViewCount() > 2) {
				backButton.setBackgroundResource(R.drawable.selector_back);
			}
		} catch(Exception e) {
		}
		backButton.setOnClickListener(new BoxVoiceCloseClickListener(this));

		Button deleteSelectButton = (Button)findViewById(R.id.buttonDeleteSelect);
		deleteSelectButton.setOnClickListener(new BoxVoiceDeleteSelectedClickListener(this));
		
		Button deleteAllButton = (Button)findViewById(R.id.buttonDeleteAll);	
		deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
		
		ImageButton imageButtonRecordVoice = (ImageButton)findViewById(R.id.imageButtonRecodeVoice);
		if(imageButtonRecordVoice != null) {
			imageButtonRecordVoice.setOnTouchListener(new BoxVoiceRecordTouchListener(this));
		}

		CheckBox checkBoxAll = (CheckBox)findViewById(R.id.checkBoxAll);
		checkBoxAll.setOnCheckedChangeListener(new VoiceMsgSelectAllListener(this));
		
	}
 
	/**
	 * Always returns true. If something is playing, it stops the player and restores the row icon;
	 * exceptions are swallowed.
	 */
	public final boolean stopIfPlaying() {
		try
		{	if(isPlaying)
			{	stopMediaPlayer();
				isPlaying = false;
				stopPlayback();
			}
		}
		catch(Exception err)
		{
		}
		return true;
	}
	
	/**
	 * Recording is judged only by whether recordPopup exists.
	 */
	public final boolean isRecording()
	{
		return (recordPopup != null);
	}
	
	public final String getSenderName() {
		RosterEntry contact = app.getRoster().findEntry(userId);
		// Falls back to the raw userId when the roster has no entry.
		String name = userId;
		if(contact != null) {
			name = contact.name;
		}
		return name;
	}
	
	/**
	 * Only stops the player; onDestroy releases it.
	 */
	public final void stopMediaPlayer()
	{	if(mediaPlayer != null)
		{
			mediaPlayer.stop();
		}
	}
    
	final void stopPlayback() {
		//---------------------------------------
		//음성 메시지 재생 중지됨.
		//---------------------------------------
		voiceStream = null;
		// The play icon is restored only while its row is on screen. Otherwise the ImageView may
		// already show another row. Direction 0 picks a receive icon by readState; other
		// directions pick a send icon by status.
		if(playTimer != null) { 
			playTimer.cancel();
			playTimer = null;
			if(playIcon != null && playingMessage != null) {
				if(listView.getFirstVisiblePosition() <= playingPosition && listView.getLastVisiblePosition() >= playingPosition) {
					//아이콘 리소스를 얻자.
					if(playingMessage.direction == 0) {
						if(playingMessage.readState == 1) {
							playIcon.setImageResource(R.drawable.img_msg_receive);
						} else {
							playIcon.setImageResource(R.drawable.img_msg_receive_1);
						}
					} else {
						if(playingMessage.status == 0) {
							playIcon.setImageResource(R.drawable.icon_outmsg2);
						} else if(playingMessage.status == 1) {
							playIcon.setImageResource(R.drawable.icon_outmsg2);
						} else {
							playIcon.setImageResource(R.drawable.img_msg_send);
						}
					}
				}
			}
			//아이콘 제거
			playIcon = null;
		}
		// Reset whether or not a timer was running, so the next tap on any row counts as a new
		// selection.
		playingPosition = -1;
	}

	// Playback has ended: twin of ViewReceiveMsg.clearPlaying.
	final void finishPlayback() {
		isPlaying = false;
	}

	// Redraws the list after an item changed in place.
	static void refreshList(ViewBoxVoiceMsg v) {
		v.adapter.notifyDataSetChanged();
	}

	// 같은 위치를 다시 누르면 재생을 멈추고, 다른 위치면 새로 재생한다.
	final void playVoice(MessageItem item, int position, ImageView icon) {
		// Example: with row 3 playing, a tap on row 3 only stops it. A tap on row 5 stops row 3
		// and then starts row 5.
		if(position == playingPosition) {
			if(isPlaying) {
				stopMediaPlayer();
				isPlaying = false;
				stopPlayback();
			}
		} else {
			if(isPlaying) {
				stopMediaPlayer();
				isPlaying = false;
				stopPlayback();
			}
			if(!isPlaying) {
				isPlaying = true;
				try {
					// downloadVoice reads fileName, serverName and remoteDir from these fields, so
					// they are set before the play task starts.
					fileName = "";
					if(item != null) {
						senderId = item.senderId;
						fileName = item.fileName;
						serverName = item.serverName;
						remoteDir = item.remoteDir;
					}
					if(!fileName.equals("")) {
						playingMessage = item;
						currentMessage = playingMessage;
						playingPosition = position;
						if(icon != null) {
							playIcon = icon;
						}
						if(currentMessage != null) {
							stopMediaPlayer();
						}
						if(playTimer != null) {
							playTimer.cancel();
							playTimer = null;
						}
						blinkOn = false;
						playTimer = new Timer();
						playTimerTask = new BlinkTask(this);
						// The first tick comes after 300 ms and then every 300 ms, with blinkOn
						// starting false.
						playTimer.scheduleAtFixedRate(playTimerTask, 300L, 300L);
						new VoiceMsgPlayTask(this).execute();
					}
				} catch(Exception e) {
					isPlaying = false;
					EventType type = EventType.ULEvent;
					e.getMessage();
					EventTypeMap.mapEvent(type);
				}
			}
		}
	}

	/**
	 * The array keeps parameter order. Values 8 and 9 go through FrameCodec.encodeString; all others go
	 * through encodeAscii.
	 */
	static ByteBuffer[] toByteBuffers(String msgId, String receiverId, String senderId, String fileName, String time,
			String duration, String device, String receiverName, String senderName, String serverName, String remoteDir) {
		return new ByteBuffer[] {
				FrameCodec.encodeAscii(msgId), FrameCodec.encodeAscii(receiverId),
				FrameCodec.encodeAscii(senderId), FrameCodec.encodeAscii(fileName),
				FrameCodec.encodeAscii(time), FrameCodec.encodeAscii(duration),
				FrameCodec.encodeAscii(device), FrameCodec.encodeString(receiverName),
				FrameCodec.encodeString(senderName), FrameCodec.encodeAscii(serverName),
				FrameCodec.encodeAscii(remoteDir)};
	}

	private ImageView statusIcon = null;
	/**
	 * Set by playVoice and cleared by finishPlayback, stopIfPlaying, playVoice and the sensor
	 * handler when playback stops.
	 */
	boolean isPlaying = false;
	String senderId = "";
	String fileName = "";
	String wavFileName = ""; 
	String serverName = "";
	String remoteDir = ""; 
	
	public MediaPlayer mediaPlayer = null;
	/**
	 * The sensor handler re-reads the current voice file through this stream's descriptor when it
	 * switches streams; stopPlayback sets it to null.
	 */
	FileInputStream voiceStream = null;
	
	/**
	 * The trailing separator keeps the folder itself, and a sibling whose name starts with the
	 * same text such as voicefile2, from counting as inside. Canonical paths resolve .. segments,
	 * so a fileName of ../x.spx is rejected.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Returns true when the .wav copy already exists or has just been produced. On any exception
	 * it deletes whatever .spx and .wav files exist and returns false. The containment check
	 * returns before either file is recorded, so nothing is deleted in that case.
	 */
	public final boolean downloadVoice()
	{
		boolean result = true;
		
		File file = null;
		File wavfile = null;
		
		try {
			String path = new StringBuilder().append(UCSApplication.getInstance().getStorageDirectory()).append("/voicefile/").append(fileName).toString();
			
			String wavPath ="";
			// String.replace swaps every .spx occurrence; for example, a.spx becomes a.wav.
			String wavName = fileName.replace(".spx", ".wav");
			wavPath = new StringBuilder().append(UCSApplication.getInstance().getStorageDirectory()).append("/voicefile/").append(wavName).toString();
			File voiceFolder = new File(new StringBuilder().append(UCSApplication.getInstance().getStorageDirectory()).append("/voicefile/").toString());
			File spxCandidate = new File(path);
			File wavCandidate = new File(wavPath);
			if(!isInsideFolder(voiceFolder, spxCandidate) || !isInsideFolder(voiceFolder, wavCandidate)) {
				return false;
			}
			wavFileName = wavName;
			file = spxCandidate;
			wavfile = wavCandidate;
			
			// An existing .wav skips the download, so an earlier conversion is reused and result
			// stays true.
			if(!wavfile.exists()) 
			{	
				String uri = UCSApplication.getInstance().getSession().getServerManager().buildServerUrl(serverName, remoteDir, fileName);
				URL url = new URL(uri);
				URLConnection urlConnection = url.openConnection();
				// Set whether the connection should be kept alive
				urlConnection.setRequestProperty("Connection", "keep-alive");
				InputStream inputStream = urlConnection.getInputStream();
				
		        BufferedInputStream bufInStream = new BufferedInputStream(inputStream);
	
		        // The whole response is buffered in memory, growing from a 50 KB start, and the
		        // .spx file is written only after the stream ends.
		        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50*1024);
	            byte[] buffer = new byte[50*1024];
	
	            try {
	                while (true) 
	                {
	                    int n = bufInStream.read(buffer, 0, buffer.length);
	                    if (n < 0) {
	                        break;
	                    }
	                    byteArrayBuffer.append(buffer, 0, n);
	                }
	            } finally {
	                bufInStream.close();
	            }

                // Creates the folder on first use. A failure throws and leads to the cleanup
                // below.
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        throw new IOException("Path to file could not be created.");
                    }
                }
      
                FileOutputStream fileOutputStream = new FileOutputStream(file); 
                               
                try {
                    fileOutputStream.write(byteArrayBuffer.toByteArray());
                } finally {
                    fileOutputStream.close();
                }
                
				// Holding this activity's lock means conversions started through this instance run
				// one at a time.
				synchronized(this)
				{
					SpeexConverter.convert(new String[]{"-n", path, wavPath});
				}
				
				// Success is judged by whether the .wav file exists after conversion.
				result = wavfile.exists();
			}
			return result;
		} catch(Exception e) {
		}

		// 다운로드나 변환 중 오류가 나면 남은 파일을 지운다.
		try {
			if(file != null && file.exists()) {
				file.delete();
			}
			if(wavfile != null && wavfile.exists()) {
				wavfile.delete();
			}
		} catch(Exception e) {
		}
		return false;
	}
	
	/*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	
    long playStartTime = 0;

    @Override
	public void onSensorChanged(SensorEvent event)
	{
		// Ignores other sensors, private mode and the case with no player. A reading below 1
		// counts as near, and 1 or more counts as far.
		try
		{
			if(event.sensor.getType() != Sensor.TYPE_PROXIMITY)
				return;
			
			if(UCSApplication.getInstance().getSession().isPrivateModeEnabled())
				return;
			
			if(mediaPlayer == null)
				return;
			
			long currentTime = System.currentTimeMillis();
			if( mediaPlayer != null ) 
			{		
				long diff = currentTime - lastSensorTime;
				// Example: a reading 60 ms after the last handled one is ignored, while one 150 ms
				// after it is handled and becomes the new reference.
				if( diff > 100 ) 
				{
					lastSensorTime = currentTime;
					lastDistance = event.values[0]; 
					if(lastDistance < 1)
					{
						// Only the first near reading saves and lowers the volume; further near
						// readings are ignored until a far reading sets savedVolume back to -1.
						if( savedVolume == -1 ) 
						{
							savedVolume = 0;
							savedVolume = app.getAudioController().getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
							
							int lowVolume = 5;
							try 
							{
								// Half of maxVolume, truncated, so a maximum of 15 gives 7. The
								// value stays 5 if reading maxVolume throws.
								lowVolume = (int)(app.getAudioController().maxVolume * 0.5);
							}
							catch(Exception err)
							{
							}
							app.getAudioController().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, lowVolume, 0);								
							
							if(voiceStream != null) {
								mediaPlayer.getDuration(); 
								// Elapsed is wall-clock time since playStartTime, so a start 4000
								// ms ago resumes at 4000. Moving playStartTime back by elapsed
								// after the seek keeps later switches consistent, and a position
								// at or past the duration stops playback instead.
								int elapsed = (int)(System.currentTimeMillis() - playStartTime);
								mediaPlayer.pause();
								mediaPlayer.reset();
								// reset clears the player, so the stream type, data source and
								// prepare must all be redone before seeking.
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
								mediaPlayer.setDataSource(voiceStream.getFD());	
								mediaPlayer.prepare();
								if(mediaPlayer.getDuration() > elapsed) {
									mediaPlayer.seekTo(elapsed);
									mediaPlayer.start();
									playStartTime = System.currentTimeMillis() - elapsed; 
								} else {
									mediaPlayer.stop();
									isPlaying = false;
									stopPlayback();
								}
							}
						}
					}
					else
					if( lastDistance >= 1 ) 
					{
						if( savedVolume != -1 ) 
						{
							int backupVolume = savedVolume;
							savedVolume = -1;
							try
							{	
								app.getAudioController().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, backupVolume, 0);
							}
							catch(Exception err)
							{	
							}
							
							if(voiceStream != null) {
								int elapsed = (int)(System.currentTimeMillis() - playStartTime);
								mediaPlayer.pause();
								// With elapsed at 0 or below, the player is left paused and is not
								// prepared again.
								if(elapsed > 0) {
									mediaPlayer.reset();
									if(UCSApplication.getInstance().getSession().isPrivateModeEnabled())
									{	mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
									}
									else
									{	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
									}
									mediaPlayer.setDataSource(voiceStream.getFD());	
									mediaPlayer.prepare();
									if(mediaPlayer.getDuration() > elapsed) {
										mediaPlayer.seekTo(elapsed);
										mediaPlayer.start();
										playStartTime = System.currentTimeMillis() - elapsed; 
									} else {
										mediaPlayer.stop();
										isPlaying = false;
										stopPlayback();
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception err)
		{
			Log.e("senser", err.getMessage());
		}
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    try
	    {	if(proximitySensor != null)
	    	{
	    		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
	    	}
	    }
	    catch(Exception e)
	    {}
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    try
	    {	if(sensorManager != null)
	    	{	sensorManager.unregisterListener(this);
	    	}
	    }
	    catch(Exception e)
	    {}
	}
	
	public void onDestroy() {
		// The player is stopped, the blink timer cancelled and the player released before the
		// activity is torn down.
		if(isPlaying) {
			stopMediaPlayer();
			stopPlayback();
		}
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();

		// Each resume sends queued events to the Handler in arrival order before any pending list
		// redraw.
		while(pendingEvents.size() > 0) {
			ViewMessage event = (ViewMessage)pendingEvents.remove();
			if(event == null) {
				continue;
			}
			
			Message message = handler.obtainMessage(event.type, event);
			handler.sendMessage(message);
		}

		if(needsRefresh)
		{	needsRefresh = false;
			//무엇이 변경됨.
			adapter.notifyDataSetChanged();
		}
	}
	
}
