/*
 * Handles periodic AudioRecord callbacks for an AudioRecorder. Once a stop is requested, it stops
 * and releases the shared AudioRecord. Otherwise it reads one buffer, appends it to the recorder's
 * output file, adds to the byte count and raises the recorder's peak level. An I/O error stops the
 * recorder.
 */
package com.welrozo.walkietalk.android.country;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;

final class RecordPositionListener implements android.media.AudioRecord.OnRecordPositionUpdateListener
{
	private AudioRecorder recorder;
	
	RecordPositionListener (AudioRecorder rec)
	{
		recorder = rec;
	}
	
	public final void onMarkerReached(AudioRecord record) 
	{
		// NOT USED
	}
	
	public final void onPeriodicNotification(AudioRecord record) 
	{
		if(AudioRecorder.stopRequested)
		{
			if (AudioRecorder.audioRecord != null)
			{
				try
				{
					AudioRecorder.audioRecord.stop();
					AudioRecorder.audioRecord.release();
				}
				catch (Exception e){}
			}
		}
		else
		{
			// An error code counts as nothing read.
			int bytesRead = Math.max(0, AudioRecorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length)); //Fill buffer
			try
			{ 
				recorder.outputFile.write(recorder.buffer, 0, bytesRead); //Write buffer to file							
				recorder.bytesWritten += bytesRead;

				//store ongoing peak level:
				if (recorder.bitsPerSample == 16)
				{
					for (int i=0; i<bytesRead/2; i++) // 16bit sample size
					{ 
						// Samples are little-endian. The low byte is masked to avoid sign
						// extension while the high byte keeps its sign, so bytes 0x34, 0x12 give
						// 4660 and 0x00, 0x80 give -32768.
						short curSample = (short)((recorder.buffer[i*2] & 0xff) | (recorder.buffer[i*2+1] << 8));
						if (curSample > recorder.peakLevel) 
						{
							recorder.peakLevel = curSample;
						}
					}
				}
				else // 8bit sample size
				{
					for (int i=0; i<bytesRead; i++)
					{ 
						if (recorder.buffer[i] > recorder.peakLevel) 
						{
							recorder.peakLevel = recorder.buffer[i];
						}
					}
				}	
			}							
			catch (IOException e)
			{
				Log.e (AudioRecorder.class.getName(), "Error occured in updateListener, recording is aborted");
				recorder.stop();
			}	
		}
	}
}
