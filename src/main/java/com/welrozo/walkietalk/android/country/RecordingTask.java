/*
 * Runs a background loop while the recorder is RECORDING. Each pass reads the shared AudioRecord
 * into the recorder's buffer, appends any positive read to the output file, updates the byte count
 * and sleeps 1 ms.
 */
package com.welrozo.walkietalk.android.country;

import android.os.AsyncTask;
import android.util.Log;

final class RecordingTask extends AsyncTask
{
	private AudioRecorder recorder;
	
	RecordingTask (AudioRecorder rec)
	{
		recorder = rec;
	}
	
	private Void recordLoop()
	{
		while(recorder.state == RecorderState.RECORDING)			
		{	
			// release the shared AudioRecord once a stop was requested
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
			
     		try
     		{
     			int bytesRead = AudioRecorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length);
     			// Zero and negative results, which are error codes, are skipped, so only real data
     			// is written and counted.
     			if (bytesRead > 0)
     			{
     				recorder.outputFile.write(recorder.buffer, 0, bytesRead);	
     				recorder.bytesWritten += bytesRead;				
     			} 				
     		}
     		catch (Exception e)
     		{
     			// stop() sets the state to STOPPED or ERROR, so after a failed read the loop ends
     			// at the next condition check.
     			Log.e (AudioRecorder.class.getName(), "Error occured in updateListener, recording is aborted");
     			try
     			{
     				recorder.stop();
     			}
     			catch (Exception e1)
     			{
     				//Swallow
     			}
     		}
     		
     		try
     		{
     			Thread.sleep(1);
     		}
     		catch (Exception e)
     		{
     			//Swallow
     		}
		}
		
		return null;
	}
	
	protected final Object doInBackground(Object args[])
	{
		return recordLoop();		
	}

	
	protected final void onPreExecute() 
	{
		super.onPreExecute();		
	}
}
