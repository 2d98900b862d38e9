/*
 * Reads the whole .spx file into memory and sizes the WAV header from the frame count before
 * decoding anything. It then decodes frame by frame through the static Speex decoder. The method
 * is synchronized on the class, so two conversions never use that decoder at the same time.
 */
package com.welrozo.walkietalk.android.country;

import com.welrozo.walkietalk.Speex;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Decodes a .spx file written by SpeexEncoder (narrowband Speex frames one after another, each
 * Speex.getFrameSize(QUALITY) bytes) into a WAV file: 44-byte header, then 8 kHz mono 16-bit
 * little-endian PCM, 160 samples per frame. Every caller encodes at quality 2, so the frames have
 * that size and the file needs no header of its own.
 */
public final class SpeexConverter
{
	private static final int QUALITY = 2;
	private static final int FRAME_SAMPLES = 160;
	private static final int SAMPLE_RATE = 8000;

	/**
	 * Arguments as {"-n", spxPath, wavPath}; -n (narrowband) is the only mode. Errors are not
	 * thrown: on failure no WAV file is left, and callers check that the file exists.
	 */
	public static synchronized void convert(String[] args)
	{
		String inputPath = null;
		String outputPath = null;

		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith("-"))
				continue;
			else if (inputPath == null)
				inputPath = args[i];
			else
				outputPath = args[i];
		}

		// With fewer than two path arguments outputPath stays null and new File throws here,
		// before the try, so that error reaches the caller.
		File outputFile = new File(outputPath);
		DataOutputStream out = null;
		try
		{
			byte[] spx = Files.readAllBytes(new File(inputPath).toPath());
			int frameSize = Speex.getFrameSize(QUALITY);
			// Integer division drops trailing bytes that fill no whole frame; with 10-byte frames,
			// for example, 1005 bytes would give 100 frames.
			int frames = spx.length / frameSize;
			// Two bytes per 16-bit sample: 100 frames give 100 * 160 * 2 = 32000 data bytes, and
			// the RIFF size written next is 36 + 32000 = 36036, the file length minus the 8 bytes
			// of "RIFF" and that size field.
			int dataSize = frames * FRAME_SAMPLES * 2;
			byte[] frame = new byte[frameSize];
			short[] pcm = new short[FRAME_SAMPLES];

			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
			// WAV fields are little-endian and DataOutputStream writes big-endian, so they are
			// reversed, as in AudioRecorder.
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + dataSize));
			out.writeBytes("WAVE");
			out.writeBytes("fmt ");
			out.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
			out.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
			out.writeShort(Short.reverseBytes((short) 1)); // Mono
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2)); // Byte rate
			out.writeShort(Short.reverseBytes((short) 2)); // Block align
			out.writeShort(Short.reverseBytes((short) 16)); // Bits per sample
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataSize));

			Speex.openDec(QUALITY);
			for (int f = 0; f < frames; f++)
			{
				System.arraycopy(spx, f * frameSize, frame, 0, frameSize);
				// A frame that does not decode to exactly 160 samples aborts the file, so the data
				// size already written in the header never disagrees with the samples that follow.
				if (Speex.decode(frame, frameSize, pcm) != FRAME_SAMPLES)
					throw new IOException("bad Speex frame " + f + " in " + inputPath);
				for (int i = 0; i < FRAME_SAMPLES; i++)
					out.writeShort(Short.reverseBytes(pcm[i]));
			}
			// Closing inside the try flushes the buffer, so a failed flush also lands in the catch
			// and removes the file.
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ignored)
			{
			}
			outputFile.delete();
		}
	}
}
