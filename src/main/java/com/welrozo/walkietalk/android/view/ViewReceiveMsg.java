/*
 * A popup screen that shows received voice messages in a wheel list and plays them one at a time.
 * It can also record a reply, which is encoded and queued for upload. The received list, the
 * playing flag and a queue of pending view messages are static, so other code can add items and
 * dispatch messages while no instance is on screen. Queued messages are handed to the handler in
 * onResume. Several Timers drive the screen: a one-second tick, a 500 ms speaker blink during
 * playback, a countdown and the recording timer. The proximity sensor re-prepares the player at
 * the estimated position when it is covered or uncovered. Playback starts in startPlayback, which
 * runs PlayVoiceTask, and ends through onPlaybackFinished and stopPlayback, which restore the
 * buttons and reset the tick state.
 */
package com.welrozo.walkietalk.android.view;

import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.FileUploader;
import com.welrozo.walkietalk.android.media.MessageItem;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.country.SpeexConverter;
import com.welrozo.walkietalk.android.country.AudioRecorder;
import com.welrozo.walkietalk.android.country.TimeFormatter;
import com.welrozo.walkietalk.android.country.ImageLoader;
import com.welrozo.walkietalk.android.country.SoundPlayer;
import com.welrozo.walkietalk.android.country.SpeexEncoder;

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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

import kankan.wheel.widget.WheelView;

import org.apache.http.util.ByteArrayBuffer;

public class ViewReceiveMsg extends UCSView implements SensorEventListener {
	
    /**
     * Shared by every instance and by addReceivedItem; entries are unique by messageId, onCreate
     * finishes when it is empty, and onDestroy clears it.
     */
    static ArrayList<MessageItem> receivedItems = new ArrayList<MessageItem>();
    /**
     * 0 makes onCreate start from the first received item; any other value starts from the last,
     * and 1 also scrolls the wheel to that last item.
     */
    public static int openMode = 0;
    /**
     * Raw queue of ViewMessage objects that could not be delivered to a live instance; onResume
     * drains it in FIFO order into the handler.
     */
    private static Queue pendingEvents = new LinkedList();
    private static boolean popupShown = false;
    public static boolean inForeground = false;

    /**
     * Static guard so startPlayback runs only once until onPlaybackFinished or clearPlaying resets
     * it; addReceivedItem also checks it before auto-playing a new item.
     */
    static boolean isPlaying = false;
    static String currentItemId = "";
	/**
	 * Set together with instanceAlive in onResume and cleared in onDestroy.
	 */
	private static ViewReceiveMsg instance = null;
    private static boolean instanceAlive = false;

    private SensorManager sensorManager;
	private Sensor proximitySensor;
	
	/**
	 * Wall-clock time of the last handled proximity event, used to ignore events that arrive
	 * within 100 ms of it.
	 */
	private long lastSensorTime;
	private float lastProximity;
    /**
     * -1 means no volume is saved; any other value is the music stream volume saved when the
     * sensor was first covered, restored when it is uncovered.
     */
    private int savedVolume = -1;
    
    MessageItem currentItem = null;
	public MediaPlayer mediaPlayer = null;    
    String currentFileName = "";
    String convertedFileName = "";
    String serverName = "";
    String remoteDir = "";
    Timer recordTimer = null;
    private VoiceRecordTask recordTask = null;    
    private Timer tickTimer = null;
    private ReceiveMsgTimerTask tickTask = null;    
    private Timer blinkTimer = null;
    private ReceiveMsgBlinkTask blinkTask = null;
    Timer countdownTimer = null;
    ReceiveMsgCountdownTask countdownTask = null;    
    String voiceFilePath = "";
    String encodedFilePath = "";
    String encodedFileName = "";
    public TextView countDownView = null;
    AudioRecorder recorder = null;
    public String recordDuration = "0";
    private Toast toast = null;
    private TextView userNameView = null;
    private ImageView userPhotoView = null;
    private LinearLayout playItemLayout = null;
    private ImageButton playButton = null;
    ImageView speakerBlinkView = null;
    ImageButton closeButton = null;    
    String replyName = "";
    /**
     * findNextIndex searches only the positions after this index.
     */
    int selectedIndex = 0;
    public boolean isSwitching = false;
    public WheelView wheelView = null;
    /**
     * While non-null, the proximity handler re-prepares mediaPlayer from this stream's file
     * descriptor; stopPlayback sets it back to null.
     */
    FileInputStream playbackStream = null;    
    /**
     * Restored to 40 by resetState.
     */
    public int resetTicks = 40;
    public boolean paused = false;
    public boolean blinkOn = false;
    /**
     * Set to 10 by startCountdown.
     */
    int countdownTicks = 0;
    boolean infoHidden = false;
    /**
     * Each instance has its own handler, which dispatchMessage, onMessage and onResume all post
     * to.
     */
    private Handler handler = new ReceiveMsgHandler(this);
    public ImageView blinkBackgroundView = null;

    @Override
    public final Handler getHandler() {
        return handler;
    }

    /**
     * Theme_Panel is applied with force=true after the base theme, so its attributes override the
     * activity theme.
     */
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int id, boolean flag) {
        super.onApplyThemeResource(theme, id, flag);
        theme.applyStyle(android.R.style.Theme_Panel, true);
    }

    /**
     * Only a current view of exactly this class, in state 1 and with a handler, receives the
     * message directly. Otherwise, or if sending throws, it is queued. For example, a message sent
     * while another screen is current waits in pendingEvents until this popup's onResume.
     */
    public static void dispatchMessage(ViewMessage message) {
        UCSView view = getCurrentView();
        boolean isTarget = false;
        if((view != null) && (view.getState() == 1)) {
            if(view.getHandler() != null && view.getClass() == ViewReceiveMsg.class) {
                isTarget = true;
                try {
                	Message receiveMessage = view.getHandler().obtainMessage(message.type, message);
                    view.getHandler().sendMessage(receiveMessage);                    
                } catch(Exception exception) {
                    pendingEvents.add(message);
                }                
            }
        }
        if(!isTarget) {
            pendingEvents.add(message);
        }
    }

    @Override
    public final void onMessage(ViewMessage param) {
        // No message is sent when ViewMessage.containsType reports a match in pendingEvents.
        if(!ViewMessage.containsType(pendingEvents, param)) {
            // With no handler the message goes through dispatchMessage, which may queue it rather
            // than deliver it.
            if(handler != null) {            	
                Message receiveMessage = handler.obtainMessage(param.type, param); // android.os.Message
                handler.sendMessage(receiveMessage);
            } else {
                dispatchMessage(param);
            }
        }
    }

    /**
     * One Toast is reused: the old one is cancelled and retexted, so quick calls replace the
     * message rather than stacking several toasts.
     */
    public final void showToast(String text) {
        if(toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.cancel();
            toast.setText(text);
            toast.show();
        }
    }

    public final void stopMediaPlayer() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Returns true when a WAV file for currentFileName is present afterwards, either cached from
     * an earlier call or freshly downloaded and converted. It returns false on any exception,
     * after deleting both the .spx and .wav files. Example: currentFileName "m1.spx" gives
     * "<storage>/voicefile/m1.spx" and "<storage>/voicefile/m1.wav".
     */
    public final boolean downloadVoiceFile() {
    	InputStream is = null;
    	BufferedInputStream bis = null;
        boolean isConverted = true;
        File spxFile = null;
        File wavFile = null;        
        try {
        	
        	// These locals are the received message's .spx and .wav paths; the recording's path
        	// fields stay unchanged.
        	String spxFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + currentFileName;        	
        	String convertedFileName = currentFileName.replace(".spx", ".wav");        	
            String wavFilePath = UCSApplication.getInstance().getStorageDirectory() + "/voicefile/" + convertedFileName;
            
            File voiceFolder = new File(UCSApplication.getInstance().getStorageDirectory() + "/voicefile/");
            // Canonical-path check: a name such as "../x.spx" resolves outside voicefile and is
            // rejected through the exception path, so false is returned.
            if(!isInsideFolder(voiceFolder, new File(spxFilePath)) || !isInsideFolder(voiceFolder, new File(wavFilePath))) {
                throw new IOException("Invalid voice file name.");
            }
            
            // 자동 재생시 변환된 파일이름
            this.convertedFileName = convertedFileName;

            spxFile  = new File(spxFilePath);
            wavFile = new File(wavFilePath);

            // 이미 변환 된 wav 파일이 있다면 다운로드와 변환 과정을 생략한다
            if(!wavFile.exists()) {
            	
            	String urlstr = UCSApplication.getInstance().getSession().getServerManager().buildServerUrl(
                        serverName,
                        remoteDir,
                        currentFileName);
            	
            	// 음성 파일 다운로드 
                URL u = new URL(urlstr);
                URLConnection ucon = u.openConnection();
                // The response body is read fully into memory before anything is written to disk.
                ucon.setRequestProperty("Connection", "keep-alive");
                is  = ucon.getInputStream();                
                bis  = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(1024 * 50);
                
                // 음성 파일 저장
                byte[] buffer = new byte[1024 * 50];
                int length;
                // read returns -1 at end of stream, which ends the loop; a read of 0 bytes appends
                // nothing and the loop continues.
                do {
                    length = bis.read(buffer, 0, buffer.length);
                    if (length > 0) {
                        baf.append(buffer, 0, length);
                    }
                } while (length >= 0);
                
                // If the folder cannot be created, the IOException leads to cleanup and a false
                // result.
                File parent = spxFile.getParentFile();
                if (!parent.exists()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("Path to file could not be created.");
                    }
                }
                FileOutputStream lfos = new FileOutputStream(spxFile);
                try {
                    lfos.write(baf.toByteArray());
                } finally {
                    lfos.close();
                }

                // 스피스 파일을 wav으로 변환				
				synchronized(this) {
					  SpeexConverter.convert(new String[] {
                              "-n",
                              spxFilePath,
                              wavFilePath
                      });
				}
                  
                // Success of the converter is judged only by whether the WAV file now exists.
                isConverted = wavFile.exists();
                
            }
            
        } catch (Exception ex) {
        	
        	// Deleting both files keeps a partial WAV from being taken as a cached, finished
        	// conversion on the next call.
        	try {
				if((spxFile != null) && spxFile.exists()) {
					spxFile.delete();
				}
				if((wavFile != null) && wavFile.exists()) {
					wavFile.delete();
				}
			} catch (Exception e) {
				
			}
        	
        	isConverted = false;
        	
        } finally {
            // Closing the buffered wrapper closes the connection's stream as well.
            try {
                if(bis != null) {
                    bis.close();
                } else if(is != null) {
                    is.close();
                }
            } catch(Exception e) {
            }
        }
        
        return isConverted;
        
    }
    
    /**
     * A separator is appended before the prefix test so that, for example, ".../voicefile2/a.spx"
     * does not pass as inside ".../voicefile".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if(!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Any earlier record timer is cancelled first, so only one VoiceRecordTask ticks at a time.
     * The new task first runs after 100 ms and then every 1000 ms. Exceptions are swallowed.
     */
    public final void startRecordTimer() {
        try {
        	
            cancelRecordTimer();
            recordTimer = new Timer();
            recordTask = new VoiceRecordTask(this);
            
            SoundPlayer.playRecordingStart();
            
            recordTimer.scheduleAtFixedRate(recordTask, 100, 1000);
            
        } catch(Exception exception) {
        }
    }

    public final void cancelRecordTimer() {
        try {
            // The timer is cancelled but the field keeps the cancelled Timer; startRecordTimer
            // replaces it.
            if(recordTimer != null) {
                recordTimer.cancel();
            }
        } catch(Exception exception) {        
        }
    }

	/**
	 * Makes the type-11 notice to ViewBoxVoiceMsg go out at most once per instance.
	 */
	private boolean voiceBoxNotified = false;
	
	/**
	 * Switches back from the send layout to the receive layout. The finally block resets the tick
	 * state and isSwitching even when a view lookup throws.
	 */
	public final void onPlaybackStopped() {		
		try
		{
			LinearLayout sendLayout = (LinearLayout) findViewById(R.id.linearLayoutSend);
			LinearLayout recvLayout = (LinearLayout) findViewById(R.id.linearLayoutRecv);
			recvLayout.setVisibility(LinearLayout.VISIBLE);
			sendLayout.setVisibility(LinearLayout.INVISIBLE);
			if (!voiceBoxNotified) {
				voiceBoxNotified = true;
				UCSView voiceViewbox = findView(ViewBoxVoiceMsg.class);
				if (voiceViewbox != null)
					voiceViewbox.onMessage(ViewMessage.create(11, null));
			}
		}
		catch(Exception e) {
			
		}
		finally {
			resetState();
			isSwitching = false;
		}
	}

    public final void sendRecordingLater() {
    	// DelayTask runs asynchronously, so this returns at once.
    	DelayTask delayTask = new DelayTask(this);
    	delayTask.execute();
    }

    public final void showSenderInfo() {

        try {
                // Nothing is shown unless currentItem and both views exist.
                if(currentItem != null && userNameView != null && userPhotoView != null) {
                    playItemLayout.setVisibility(LinearLayout.VISIBLE);
                    userNameView.setText(currentItem.senderName);
                    // The photo URL is built from the sender id plus ".jpg"; the default drawable
                    // is passed to the loader along with it.
                    String photoUrl = "http://203.0.113.10/usrphoto/" + currentItem.senderId + ".jpg";
                    ImageLoader.display(photoUrl, userPhotoView, R.drawable.img_mphoto_def);
                }
        }
        catch (Exception ex) {            
        }
        
    }

    /**
     * Duplicates are found by a linear scan on messageId and are ignored. A new item auto-plays
     * only when direct play is on, nothing is playing, an instance exists and it is not switching.
     * Example: with 3 items the new one lands at index 3 and the wheel moves to 3. Exceptions are
     * swallowed.
     */
    public static void addReceivedItem(MessageItem messageItem) {
    	
        try {

        	boolean isDuplicated = false;
            for(Iterator iterator = receivedItems.iterator(); iterator.hasNext();) {
            	MessageItem msgItem = (MessageItem)iterator.next();
                if(msgItem.messageId.equals(messageItem.messageId)) {
                	isDuplicated = true;
                    break;
                }
            }

            if(!isDuplicated) {
            	receivedItems.add(messageItem);
            	if(UCSApplication.getInstance().getSession().isDirectPlayEnabled()) {
	               	UCSView view = findView(ViewReceiveMsg.class);
	            	if((!isPlaying) && (view != null) && (!((ViewReceiveMsg)view).isSwitching)) {
	            		ViewReceiveMsg viewReceive = (ViewReceiveMsg)view;
		        		// The wheel is moved and the playback fields are copied from the new item
		        		// before startPlayback, which reads them.
		        		viewReceive.wheelView.setCurrentItem(receivedItems.size() - 1);
		        		viewReceive.wheelView.invalidateWheel(true);
		        		viewReceive.currentItem = messageItem;
	                    viewReceive.currentFileName = messageItem.fileName;
	                    viewReceive.serverName = messageItem.serverName;
	                    viewReceive.remoteDir = messageItem.remoteDir;
	            		viewReceive.startPlayback();
	            	}
            	}
            }
            
        } catch (Exception e) {
        	
        }        
        
    }

    public static boolean isPopupShown() {
        return popupShown;
    }

    /**
     * Set here and cleared in onDestroy.
     */
    public static void markPopupShown() {
        popupShown = true;
    }

    public static void clearReceivedItems() {
        receivedItems.clear();
    }

    /**
     * The order of the eleven parts is kept in the array. Parts 8 and 9 go through FrameCodec.encodeString
     * and the rest through encodeAscii.
     */
    static ByteBuffer[] buildBuffers(String msgId, String receiverId, String senderId, String fileName, String time,
            String duration, String device, String receiverName, String senderName, String serverName, String remoteDir) {
        return new ByteBuffer[] {
                FrameCodec.encodeAscii(msgId),
                FrameCodec.encodeAscii(receiverId),
                FrameCodec.encodeAscii(senderId),
                FrameCodec.encodeAscii(fileName),
                FrameCodec.encodeAscii(time),
                FrameCodec.encodeAscii(duration),
                FrameCodec.encodeAscii(device),
                FrameCodec.encodeString(receiverName),
                FrameCodec.encodeString(senderName),
                FrameCodec.encodeAscii(serverName),
                FrameCodec.encodeAscii(remoteDir)
        };
    }

    // 수신 정보 영역을 숨기고 0.5초 간격 카운트다운을 시작한다
    static void startCountdown(ViewReceiveMsg view) {
        LinearLayout infoLayout = (LinearLayout)view.findViewById(R.id.linearLayoutRecvMsgInfo);
        // The info layout may be missing, so it is checked for null before being hidden.
        if(infoLayout != null) {
            infoLayout.setVisibility(LinearLayout.INVISIBLE);
        }
        // Any running countdown is cancelled first, so only one ReceiveMsgCountdownTask runs at a
        // time.
        if(view.countdownTimer != null) {
            view.countdownTimer.cancel();
            view.countdownTimer = null;
        }
        // Ten ticks at the 500 ms period span about five seconds; the first tick runs at once
        // because the delay is 0.
        view.countdownTicks = 10;
        view.infoHidden = false;
        view.countdownTimer = new Timer();
        view.countdownTask = new ReceiveMsgCountdownTask(view);
        view.countdownTimer.scheduleAtFixedRate(view.countdownTask, 0L, 500L);
    }

    /**
     * Undoes startCountdown: cancels the timer and shows the info layout again.
     */
    static void stopCountdown(ViewReceiveMsg view) {
        if(view.countdownTimer != null) {
            view.countdownTimer.cancel();
            view.countdownTimer = null;
        }
        LinearLayout infoLayout = (LinearLayout)view.findViewById(R.id.linearLayoutRecvMsgInfo);
        if(infoLayout != null) {
            infoLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    static void clearPaused(ViewReceiveMsg view) {
        view.paused = false;
    }

    // 녹음을 마치고 파일을 변환한 뒤 전송 대기열에 넣는다
    static void sendRecordedMessage(ViewReceiveMsg view) {
        try {
            // The recorder is stopped and the static stop flag is set before the timer is
            // cancelled.
            if(view.recorder != null) {
                view.recorder.stop();
                AudioRecorder.stopRequested = true;
            }
        } catch(Exception exception) {
        }
        if(view.recordTimer != null) {
            view.recordTimer.cancel();
        }
        try {
            TextView statusView = (TextView)view.findViewById(R.id.textViewRecodingMsg);
            // An empty voiceFilePath means nothing was recorded, so the screen just returns to the
            // receive state.
            if(!view.voiceFilePath.equals("")) {
                statusView.setText("\ubcc0\ud658\uc911\uc785\ub2c8\ub2e4.");
                statusView.setTextColor(Color.rgb(136, 156, 183));
                // Encodes the recording at quality 2 into encodedFilePath; success is judged only
                // by whether that file exists.
                SpeexEncoder.encode(new String[] {"-n", "-q", "2", view.voiceFilePath, view.encodedFilePath});
                if(!new File(view.encodedFilePath).exists()) {
                    LinearLayout recvLayout = (LinearLayout)view.findViewById(R.id.linearLayoutRecv);
                    LinearLayout sendLayout = (LinearLayout)view.findViewById(R.id.linearLayoutSend);
                    recvLayout.setVisibility(LinearLayout.VISIBLE);
                    sendLayout.setVisibility(LinearLayout.INVISIBLE);
                    view.showToast("\uc74c\uc131 \uba54\uc2dc\uc9c0 \uc804\uc1a1\uc774 \uc911\uc9c0 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                    view.onPlaybackStopped();
                } else {
                    statusView.setText("\uc804\uc1a1\uc911\uc785\ub2c8\ub2e4.");
                    statusView.setTextColor(Color.rgb(255, 255, 255));
                    // Uploads go under "record\" followed by today's date from TimeFormatter.
                    String remotePath = "record\\" + TimeFormatter.today();
                    MediaFile uploadItem = MediaFile.create(view.encodedFilePath, view.encodedFileName, view, remotePath, "");
                    // When MediaFile.create returns null, nothing is queued or uploaded.
                    if(uploadItem != null) {
                        UCSApplication.getInstance().getSession().getRecordList().getRecords().add(uploadItem);
                        new FileUploader().upload();
                    }
                }
            } else {
                view.onPlaybackStopped();
            }
        } catch(Exception exception) {
            // Any exception during encoding or queuing also returns the screen to the receive
            // state.
            view.onPlaybackStopped();
        }
    }

    static void clearPlaying() {
        isPlaying = false;
    }

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Dims what lies behind the popup to 0.75 and loads the layout. It chooses the starting item
	 * by openMode and finishes at once if there is none. It then wires the wheel and buttons,
	 * starts the tick timer and auto-plays when direct play is on. Exceptions are only logged.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		
        super.onCreate(bundle);
        inForeground = false;
        
        try {        	
	        // Sensor lookup has its own try, so a device without a proximity sensor still builds
	        // the screen; onStart checks for null.
	        this.sensorManager = (SensorManager)this.getSystemService(SENSOR_SERVICE);
	        this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        } catch (Exception e) {        	
        }
        
        try {       	
	        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
	        layoutparams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	        layoutparams.dimAmount = 0.75F;
	        getWindow().setAttributes(layoutparams);
        
            try {
                setContentView(R.layout.popup_receive_msg);
            } catch(Exception e2) {
            	e2.getMessage();
            }
            
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            userNameView = (TextView)findViewById(R.id.textViewUserName2);
            userPhotoView = (ImageView)findViewById(R.id.imageUserPicture);
            playItemLayout = (LinearLayout)findViewById(R.id.linearLayoutPlayItem);
            speakerBlinkView = (ImageView)findViewById(R.id.imageViewBlinkSpeaker);        
	            
	        if(receivedItems.size() <= 0) {
	            finish();
	        } else {	        	
	            try {	
	            	if(openMode == 0) {
	            		currentItem = receivedItems.get(0);
	            	} else {
	            		currentItem = receivedItems.get(receivedItems.size() - 1);
            		}
	            } catch(Exception exception) {        
	            }
	            
	            if(currentItem == null) {
	                finish();
	            } else {
                    currentFileName = currentItem.fileName;
                    serverName        = currentItem.serverName;
                    remoteDir 		= currentItem.remoteDir;
                    isPlaying       = false;
                    showSenderInfo();
	            	wheelView 		= (WheelView)findViewById(R.id.wheelReceivedItems);	            	
	                // The wheel shows as many rows as there are received items.
	                wheelView.setVisibleItems(receivedItems.size());
	                wheelView.setViewAdapter(new WheelReceiveMsgAdapter(this, this));
                    if(openMode == 1) {
                        try {
                            wheelView.setCurrentItem(receivedItems.size() - 1);
                        } catch(Exception exception1) {
                        }
                    }
	                wheelView.addClickingListener(new WheelSelectionListener(this));
	                playButton  			= (ImageButton)findViewById(R.id.ImageButtonPlaynow);
	            	ImageButton nextButton 	= (ImageButton)findViewById(R.id.imageButtonNext);
	            	ImageButton prevButton 	= (ImageButton)findViewById(R.id.ImageButtonBack);
	                playButton.setOnClickListener(new TogglePlaybackClickListener(this));
	                nextButton.setOnClickListener(new NextItemListener(this));
	                prevButton.setOnClickListener(new PrevMessageClickListener(this));
	                closeButton = (ImageButton)findViewById(R.id.imageButtonClose);
	                LinearLayout closeLayout = (LinearLayout)findViewById(R.id.linearLayoutClose);
	                closeLayout.setOnTouchListener(new CloseTouchListener(this)); 
	                ImageButton buttonReply = (ImageButton)findViewById(R.id.btnReply);
	                buttonReply.setOnTouchListener(new RecordTouchListener(this));
	                tickTimer = new Timer();
	                tickTask = new ReceiveMsgTimerTask(this);
	                // resetState sets paused to true, so paused is cleared right after; the tick
	                // timer starts with resetTicks at 40 and paused false.
	                resetState();
	                paused = false;
	                // The first tick runs after 1000 ms and then every 1000 ms.
	                tickTimer.scheduleAtFixedRate(tickTask, 1000, 1000);
	                
	            	if(app.getSession().isDirectPlayEnabled()) {
	            		startPlayback();
	            	}
	                
	            }
	        }
        } catch(Exception e) {
        	Log.e("ViewReceiveMsg oncreate - ", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        // Each teardown step has its own try, so one failure does not skip the rest. Clearing the
        // shared list means a later popup starts empty.
        super.onDestroy();
        
        ViewReceiveMsg.instance = null;
        ViewReceiveMsg.instanceAlive = false;
        
        try {
            if(tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
        } catch(Exception exception) {        	
        }
        
        try {
            stopPlayback();
        } catch(Exception exception1) {          
        }
        
        try {
            cancelRecordTimer();
        } catch(Exception exception2) {
        }
        
        try {
            stopMediaPlayer();
        } catch(Exception exception3) {
        }
        popupShown = false;
        try {
            receivedItems.clear();
        } catch(Exception exception4) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the recorder's static stop flag whenever the popup leaves the foreground.
        AudioRecorder.stopRequested = true;       
    }

    @Override
    public void onResume() {
        super.onResume();
        
        try {
    		// Queued messages are posted in arrival order; null entries are skipped.
    		while(pendingEvents.size() > 0) {
    			Object poll = pendingEvents.remove();
    			if(poll != null) {
    				ViewMessage event = (ViewMessage)poll;
    				Message receiveMessage = handler.obtainMessage(event.type, event);
                    handler.sendMessage(receiveMessage);
    			}
    		}
    		
    		// State is reset only when nothing is playing, so a resume does not disturb running
    		// playback.
    		if(!isPlaying) {
                resetState();    			
    		}
    		
            instanceAlive = true;
            instance = this;
                        
		} catch(Exception e) {
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        try {
        	// Registered here and unregistered in onStop, so sensor events arrive only while the
        	// popup is visible.
        	if(proximitySensor != null) {
        		sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
        	}
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        
        try {
	        if(this.sensorManager != null) {
	        	sensorManager.unregisterListener(this);
	        }
    	} catch(Exception e) {
    	}
    }

    /**
     * Runs only for proximity events, outside private mode, while a player exists and more than
     * 100 ms after the last handled event. The first near reading saves the volume, sets half the
     * maximum and re-prepares on the voice-call stream. A far reading restores the volume and
     * re-prepares on the stream the mode selects. Repeated near readings return early.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    	
			try {
				
			if(event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				
				if (UCSApplication.getInstance().getSession().isPrivateModeEnabled()) {
					return; // 스피커 모드일 때는 근접센서를 감지하지 않는다. in out 모드일 때만 인식한다.
				}
				
				long elapsed = System.currentTimeMillis() - lastSensorTime;					
				if((mediaPlayer != null) && (elapsed > 100)) {
					
					lastSensorTime = System.currentTimeMillis();
					lastProximity = event.values[0];

					if (lastProximity < 1) {
						
						if (savedVolume == -1) {
							
							savedVolume = 0;
							savedVolume = app.getAudioController().getAudioManager().getStreamVolume(
		                            AudioManager.STREAM_MUSIC);
							
							// 5 stays in use only if reading maxVolume throws; otherwise, for
							// example, a maxVolume of 15 gives (int)7.5 = 7.
							int vol = 5;
							try {
            			
				            	// 절반 정도의 볼륨으로 설정한다.
				                int half = app.getAudioController().maxVolume; 
				                half = (int)(half * 0.5);
				                vol = half;
							} catch (Exception ex) {
							}							
				            
							// 재생 파일은 접근센서가 가려져 있을때는 안들리기 때문에 강제로 설정해 준다..
							app.getAudioController().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, 
									vol, 0);							
	
							if(playbackStream != null) {
			        			
			        			// 재생을 멈춘다
			        			mediaPlayer.pause();
			        			
			        			// 현재 재생중인 시간 저장
			        			int currentPos = (int)(System.currentTimeMillis() - playStartTime);
			        			
			        			// 다시 재생 모드로 진입하면서 커런트 타임부터 재생을 시작한다
			        			mediaPlayer.reset();
			
			        			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			
			                    mediaPlayer.setDataSource(playbackStream.getFD());

			        			mediaPlayer.prepare();
			        			
			            	  	int duration = mediaPlayer.getDuration();
			            	  	
			            	  	// If the estimate has reached or passed the file's duration,
			            	  	// playback is stopped and handled as finished instead of seeking.
			            	  	if(duration > currentPos) {						            	  		
			            	  		mediaPlayer.seekTo(currentPos);
			            	  		mediaPlayer.start();
			            	  		
			            	  		// 새로 시작한 타임으로 타임을 다시 맞추고
			            	  		playStartTime =  System.currentTimeMillis() - currentPos;
			            	  	} else {	            	  		
			            	  		mediaPlayer.stop();
			            	  		onPlaybackFinished();
			            	  	}
							}
						} else {						
							return;							
						}						
					} else if (lastProximity >= 1) {
						
						// A far reading with no saved volume means no near reading was handled, so
						// there is nothing to restore.
						if (savedVolume == -1) return;
	
						int sv = savedVolume;
						savedVolume = -1;
						
						try {
							app.getAudioController().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, 
									sv, 0);
						}catch(Exception ex) {							
						}
						
						savedVolume = -1;
						
						if(playbackStream != null) {

		        			// 재생을 멈춘다
		        			mediaPlayer.pause();
		        			
		        			// 현재 재생중인 시간 저장
		        			int currentPos = (int)(System.currentTimeMillis() - playStartTime);
		        			
		        			// Re-preparing happens only when the estimated position is positive.
		        			if (currentPos > 0)
		        			{
			        			// 다시 재생 모드로 진입하면서 커런트 타임부터 재생을 시작한다
			        			mediaPlayer.reset();
			
			        			if (UCSApplication.getInstance().getSession().isPrivateModeEnabled()) {
				        			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			        			}
			        			else
			        			{
			        				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			        			}
			
			                    mediaPlayer.setDataSource(playbackStream.getFD());
			
			        			mediaPlayer.prepare();
			        			
			            	  	int duration = mediaPlayer.getDuration();
			            	  	
			            	  	if(duration > currentPos) {						            	  		
			            	  		mediaPlayer.seekTo(currentPos);
			            	  		mediaPlayer.start();
			            	  		
			            	  		// 새로 시작한 타임으로 타임을 다시 맞추고
			            	  		playStartTime =  System.currentTimeMillis() - currentPos;
			            	  	} else {
			            	  		mediaPlayer.stop();
			            	  		onPlaybackFinished();
			            	  	}
		        			}
						}
					}
				}
			}
				
			} catch(Exception e) {
				
			}
    }
    
    /**
     * Does nothing while isPlaying is set. Otherwise it records the item id and redraws the wheel.
     * It then shows the pause icon and restarts the blink timer at 500 ms. PlayVoiceTask is run
     * last, asynchronously.
     */
    final void startPlayback() {
        if(!isPlaying) {        	
            isPlaying = true;
            if(currentItem != null) {
            	currentItemId = currentItem.messageId;
            }
            wheelView.invalidateWheel(true);
            paused = false;           
            playButton.setBackgroundResource(R.drawable.selector_rmsg_pause);            
            if(blinkTimer != null) {
                blinkTimer.cancel();
                blinkTimer = null;
            }            
            blinkOn = false;
            blinkTimer = new Timer();
            blinkTask = new ReceiveMsgBlinkTask(this);
            blinkTimer.scheduleAtFixedRate(blinkTask, 500L, 500L);
            PlayVoiceTask task = new PlayVoiceTask(this);
            task.execute();
        }
    }

	/**
	 * Clears isPlaying and stops playback. If a reply target was set, replyName is emptied before
	 * the AddUserPopup opens, so each reply request opens the popup only once.
	 */
	final void onPlaybackFinished() {
		
        isPlaying = false;
        wheelView.invalidateWheel(true);
        stopPlayback();
    	if(!replyName.equals("")) {
    		try {
        		// 수신 목록 에서 리플라이 대상 목록 가져올때
        		String sendname = replyName;
        		replyName = "";
	            // 리플라이 팝업 창을 열어준다
	            ImageButton replyButton = (ImageButton)findViewById(R.id.btnReply);
	            AddUserPopup replyPopup = new AddUserPopup(replyButton, this, sendname);
	            replyPopup.setOnDismissListener(new ReplyPopupDismissListener(this));
	            paused = false;
	            replyPopup.showFullScreen();
    		}catch(Exception ex) {
    		}
    	}
    }

    /**
     * Nulling playbackStream stops the proximity handler from re-preparing the player. The blink
     * cleanup and the stop sound run only when a blink timer was active, so they are skipped if
     * playback never started.
     */
    final void stopPlayback() {
        try {
            playbackStream = null;
            if(blinkTimer != null) {
                blinkTimer.cancel();
                blinkTimer = null;
                if(blinkBackgroundView != null) {
                    try {
                        blinkBackgroundView.setBackgroundDrawable(null);
                        if(wheelView != null) {
                            wheelView.invalidate();
                        }
                    } catch(Exception exception1) {
                    }                    
                }
                if(speakerBlinkView != null) {
                    speakerBlinkView.setImageResource(R.drawable.icon_speaker);
                }
                try {
                    blinkBackgroundView = null;
                    SoundPlayer.playStop();
                } catch(Exception exception2) {
                }
            }
            if(playButton != null) {
                playButton.setBackgroundResource(R.drawable.selector_rmsg_play);
            }
            resetState();

            
        } catch(Exception exception) {
        }
    }

    /**
     * Puts the tick counter back to 40 and sets paused to true.
     */
    final void resetState() {
        resetTicks = 40;
        paused = true;
    }

    /**
     * Returns the first index after selectedIndex whose status is not 1, or -1 if there is none.
     * Example: selectedIndex 1 and statuses [1,1,1,0] give 3.
     */
    final int findNextIndex() {
        try {
        	for(int i = selectedIndex + 1; i < receivedItems.size(); i++) {
                if(receivedItems.get(i).status != 1) {
                    return i;
                }
            }
        	return -1;
        } catch(Exception exception) {        
        }
        return -1;
    }
    
    /**
     * Set so that the current time minus this value estimates the playback position in
     * milliseconds; it is reset after each seek in onSensorChanged.
     */
    long playStartTime = 0;
}
