package com.welrozo.walkietalk.android.country;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records mono 16-bit PCM at 8000 Hz from the microphone into a WAV file. The state field moves
 * through INITIALIZING, READY, RECORDING and STOPPED. Any misuse sets it to ERROR, and the object
 * must then be rebuilt.
 */
public class AudioRecorder
{
	/**	Recording objects	 */
	private MediaRecorder mediaRecorder = null;
	
	/**
	 * This is static, so every instance shares one AudioRecord. RecordingTask and
	 * RecordPositionListener reach it through this field.
	 */
	public static AudioRecord audioRecord = null;
	
	/**
	 * Static and never cleared here. Once release() sets it, it stays true for every later
	 * recorder.
	 */
	public static boolean stopRequested = false;
	
	/**	Recorder state	 */
	RecorderState state;
		
	/**	PCM format specific properties	 */
	private short channels;
	private int sampleRate;
	private int bufferSize;
	private int audioSource;
	private int audioFormat;
	private int bufferSamples;
	
	/**	Recording in progress properties	 */
	private AudioRecord.OnRecordPositionUpdateListener positionListener;
	int peakLevel;
	int bytesWritten;
	byte[] buffer;
	RandomAccessFile outputFile;
	short bitsPerSample;
	
	private boolean useAudioRecord;
	
	/**	Output settings	 */
	private String outputPath;
	
	/**
	 * On any failure the state becomes ERROR instead of throwing. Callers must check the state
	 * before calling prepare().
	 */
	public AudioRecorder()
	{
		peakLevel = bytesWritten = 0;
		outputPath = null;
		positionListener = new RecordPositionListener(this);
		
		try 
		{
			useAudioRecord = true;
			if(useAudioRecord)
			{
				channels = 1;
				bitsPerSample = 16;
				audioFormat = AudioFormat.ENCODING_PCM_16BIT;
				sampleRate = 8000;
				audioSource = MediaRecorder.AudioSource.MIC;
				bufferSamples = 960;
				
				/*
				 *  buffer size in bytes, raised to the minimum the device needs
				 */
				bufferSize = (bufferSamples * 2 * bitsPerSample * channels)/8;
				// The read buffer allocated in prepare() is always half of bufferSize. By default
				// that is 1920 bytes against 3840. If bufferSize is raised, bufferSamples becomes
				// bufferSize / 4.
				if (bufferSize < AudioRecord.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT))
				{
					//Increase buffer size if needed
					bufferSize = AudioRecord.getMinBufferSize(8000,
	                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                        AudioFormat.ENCODING_PCM_16BIT);
					// Recompute the sample count for the larger buffer
					bufferSamples =  bufferSize / ( 2 * bitsPerSample * channels / 8 );
					Log.w(AudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(bufferSize));
				}
				
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
				{
					throw new Exception("AudioRecord initialization failed");
				}
			}
			else
			{
				mediaRecorder = new MediaRecorder();
				
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
			
			// The state is set only after the AudioRecord reports STATE_INITIALIZED.
			// setOutputPath() and prepare() do nothing useful in any other state.
			state = RecorderState.INITIALIZING;
		} 
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{
				Log.e(AudioRecorder.class.getName(), e.getMessage());
			}
			else
			{
				Log.e(AudioRecorder.class.getName(), "Unknown error occured while initializing recording");
			}
			state = RecorderState.ERROR;
			return;
		}
	}
	
	/**
	 * Sets output file path, call directly after construction/reset.
	 * 
	 * @param argPath file path
	 *  
	 */
	public void setOutputPath(String argPath) 
	{
		try 
		{
			if (state == RecorderState.INITIALIZING) 
			{
				outputPath = argPath;
				if(!useAudioRecord)
					mediaRecorder.setOutputFile(outputPath);
			}
		} 
		catch (Exception e) 
		{
			if (e.getMessage() != null) 
			{
				Log.e(AudioRecorder.class.getName(), e.getMessage());
			} 
			else 
			{
				Log.e(AudioRecorder.class.getName(), "Unknown error occured while setting output path");
			}
			state = RecorderState.ERROR;
		}
	}

	/**
	 * Prepares the recorder for recording, in case the recorder is not in the INITIALIZING state and the file path was not set
	 * the recorder is set to the ERROR state, which makes a reconstruction necessary.
	 * In case uncompressed recording is toggled, the header of the wave file is written.
	 */
	public void prepare()
	{
		try 
		{
			if (state == RecorderState.INITIALIZING)
			{
				if(useAudioRecord)
				{
					if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED & outputPath != null)
					{
						// write file header
						
						outputFile = new RandomAccessFile(outputPath, "rw");
						outputFile.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed
						outputFile.writeBytes("RIFF");
						// The header is 44 bytes. The RIFF size at offset 4 and the data size at
						// offset 40 stay 0 until stop() fills them in.
						outputFile.writeInt(0); // Final file size not known yet, write 0 
						outputFile.writeBytes("WAVE");
						outputFile.writeBytes("fmt ");
						// RandomAccessFile writes big-endian, and WAV fields are little-endian, so
						// every numeric field is byte-reversed.
						outputFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
						outputFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
						outputFile.writeShort(Short.reverseBytes(channels));// Number of channels, 1 for mono, 2 for stereo
						outputFile.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
						// 8000 * 16 * 1 / 8 = 16000 bytes per second. The block align below is 2.
						outputFile.writeInt(Integer.reverseBytes(sampleRate*bitsPerSample*channels/8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
						outputFile.writeShort(Short.reverseBytes((short)(channels*bitsPerSample/8))); // Block align, NumberOfChannels*BitsPerSample/8
						outputFile.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
						outputFile.writeBytes("data");
						outputFile.writeInt(0); // Data chunk size not known yet, write 0
						
						// 960 samples * 16 / 8 * 1 channel = 1920 bytes per read.
						buffer = new byte[bufferSamples*bitsPerSample/8*channels];
						
						state = RecorderState.READY;
					}
					else
					{
						Log.e(AudioRecorder.class.getName(), "prepare() method called on uninitialized recorder");
						state = RecorderState.ERROR;
					}						
				}
				else
				{
					mediaRecorder.prepare();
					
					state = RecorderState.READY;
				}
			}
			else 
			{
				Log.e(AudioRecorder.class.getName(), "prepare() method called on illegal state");
				release();
				state = RecorderState.ERROR;
			}
		} 
		catch(Exception e) 
		{
				if (e.getMessage() != null) 
				{
					Log.e(AudioRecorder.class.getName(), e.getMessage());
				}
				else
				{
					Log.e(AudioRecorder.class.getName(), "Unknown error occured in prepare()");
				}
				state = RecorderState.ERROR;
		}

	}
	
	/**
	 * 
	 * Releases the resources associated with this class, and removes the unnecessary files, when necessary
	 * 
	 */
	public void release()
	{
		if (state == RecorderState.RECORDING) 
		{
			stop();
		} 
		else 
		{
			// READY means a header was written but nothing was recorded, so the file is closed and
			// deleted. A recording in progress is finalized by stop() and kept.
			if ((state == RecorderState.READY) & (useAudioRecord))
			{
				try 
				{
					//Close file
					outputFile.close(); 
				} 
				catch (IOException e) 
				{
					Log.e(AudioRecorder.class.getName(), "I/O exception occured while closing output file 0 : " + e.getMessage());
				}				
				(new File(outputPath)).delete(); 
			}
		}
		
		if (useAudioRecord)
		{
			if(audioRecord != null)
			{
				audioRecord.release();
			}
		}
		else
		{
			if(mediaRecorder != null)
			{
				mediaRecorder.release();
			}
		}      
		stopRequested = true;
	}
		
	/**
	 * Starts the recording, and sets the state to RECORDING.
	 * Call after prepare().
	 */
	public void start() 
	{
		if (state == RecorderState.READY) 
		{
			if(useAudioRecord)
			{
				audioRecord.startRecording();
				audioRecord.read(buffer, 0, buffer.length); // discard data already buffered in the hardware
				state = RecorderState.RECORDING;
				
				//Start recording task
				bytesWritten = 0;
				// The state must be RECORDING before the task starts, because its loop runs only
				// while this holds.
				state = RecorderState.RECORDING;
				// Its loop runs until stop(), so it gets a pool thread: on the serial executor the
				// task that stops it (DelayedFinishRecordingTask) would wait behind it.
				(new RecordingTask(this)).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				mediaRecorder.start();
				state = RecorderState.RECORDING;
			}
		} 
		else
		{
			Log.e(AudioRecorder.class.getName(), "start() called on illegal state");
			state = RecorderState.ERROR;
		}
	}

	/**
	 * 
	 *  Stops the recording, and sets the state to STOPPED.
	 * In case of further usage, a reset is needed.
	 * Also finalizes the wave file in case of uncompressed recording.
	 */
	public void stop() 
	{
		if (state == RecorderState.RECORDING) 
		{
			if (useAudioRecord)
			{				
				// Set before the final read so that RecordingTask leaves its loop and stops
				// writing to the file.
				state = RecorderState.STOPPED;
				try
				{
					int bytesRead = audioRecord.read(buffer, 0, buffer.length);
					if (bytesRead > 0) 
					{
						outputFile.write(buffer, 0, bytesRead);
						bytesWritten += bytesRead;
					}									
				}
				catch (Exception e) 
				{
					// Swallow
				}
								
				try 
				{
					audioRecord.stop();	
				} 
				catch (Exception e) 
				{
					// Swallow
				}			
						
				try
				{
					//Write size to header
					outputFile.seek(4); // Write size to RIFF header
					// The RIFF size excludes the first 8 bytes: 44 - 8 = 36 plus the data. For
					// 16000 data bytes the value is 16036.
					outputFile.writeInt(Integer.reverseBytes(36+bytesWritten));
					
					outputFile.seek(40); // Write size to Subchunk2Size field
					outputFile.writeInt(Integer.reverseBytes(bytesWritten));
				
					//Close file
					outputFile.close(); 
				}
				catch (IOException e) 
				{
					Log.e(AudioRecorder.class.getName(), "I/O exception occured while closing output file : " + e.getMessage());
					state = RecorderState.ERROR;
				}				
			}
			else
			{
				mediaRecorder.stop();
				state = RecorderState.STOPPED;
			}
		}
		else
		{
			Log.e(AudioRecorder.class.getName(), "stop() called on illegal state ");
			state = RecorderState.ERROR;
		}
	}
}
