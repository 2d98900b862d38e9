/*
 * Reads the whole WAV into memory, treats every byte after the fixed 44-byte header as sample
 * data, and feeds 160-sample blocks to the static Speex encoder. Each encoded frame is written
 * straight to the buffered output. The method is synchronized on the class, so concurrent encodes
 * never share that encoder.
 */
package com.welrozo.walkietalk.android.country;

import com.welrozo.walkietalk.Speex;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Encodes a WAV file (44-byte header, then 8 kHz mono 16-bit little-endian PCM, as AudioRecorder
 * writes it) into a .spx file: the narrowband Speex frames, 160 samples each, one after another
 * with nothing between them. Every frame has Speex.getFrameSize(quality) bytes; the last one is
 * padded with silence. SpeexConverter reads the same layout back.
 */
public final class SpeexEncoder
{
	private static final int WAV_HEADER_SIZE = 44;
	private static final int FRAME_SAMPLES = 160;

	/**
	 * Arguments as {"-n", "-q", quality, wavPath, spxPath}: -n (narrowband) is the only mode,
	 * -q sets the quality (default 2). Errors are not thrown: on failure no .spx file is left, and
	 * callers check that the file exists.
	 */
	public static synchronized void encode(String[] args)
	{
		int quality = 2;
		String inputPath = null;
		String outputPath = null;

		for (int i = 0; i < args.length; i++)
		{
			// -q takes the next argument as the quality; a missing or non-numeric value throws
			// before the try and so reaches the caller.
			if (args[i].equals("-q"))
				quality = Integer.parseInt(args[++i]);
			else if (args[i].startsWith("-"))
				continue;
			else if (inputPath == null)
				inputPath = args[i];
			else
				outputPath = args[i];
		}

		File outputFile = new File(outputPath);
		OutputStream out = null;
		try
		{
			byte[] wav = Files.readAllBytes(new File(inputPath).toPath());
			if (wav.length < WAV_HEADER_SIZE)
				throw new IOException("not a WAV file: " + inputPath);

			// An odd trailing byte is dropped: 44 + 641 bytes give 320 samples, which is exactly
			// two frames.
			int samples = (wav.length - WAV_HEADER_SIZE) / 2;
			short[] pcm = new short[FRAME_SAMPLES];
			byte[] frame = new byte[Speex.getFrameSize(quality)];

			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			Speex.openEnc(quality);
			try
			{
				for (int start = 0; start < samples; start += FRAME_SAMPLES)
				{
					for (int i = 0; i < FRAME_SAMPLES; i++)
					{
						int offset = WAV_HEADER_SIZE + 2 * (start + i);
						// The low byte is masked to 0..255 and the sign comes from the high byte
						// shifted left. Positions past the last sample become 0, padding the final
						// frame; 330 samples, for example, make three frames, the third holding 10
						// real samples and 150 zeros.
						pcm[i] = start + i < samples ? (short) ((wav[offset] & 0xff) | (wav[offset + 1] << 8)) : 0;
					}
					out.write(frame, 0, Speex.encode(pcm, frame));
				}
			}
			finally
			{
				// The encoder is closed in finally so it is released even when reading a sample or
				// writing a frame fails.
				Speex.closeEnc();
			}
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
