/*
 * Plays a second phone against the stub servers. The constructor opens a socket to port 15113,
 * starts a daemon reader thread and logs in, and every later send goes over that one socket. send
 * builds outgoing frames; read parses incoming ones into the shared frames list, which both the
 * reader and the query methods lock before touching it. Voice messages take two steps that must
 * run in order: upload first puts the Speex file on port 15130 under today's folder, and then
 * message names that file in a 53/43 packet.
 */
package com.welrozo.walkietalk;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.welrozo.walkietalk.android.country.Base64Codec;
import com.welrozo.walkietalk.android.country.SpeexEncoder;

/**
 * Another user's phone, beside the app under test: logs in to the main server over its own link,
 * uploads a voice file as the app's uploader does and sends voice messages (53/43). Every frame the
 * server sends it is kept in {@link #frames}.
 */
public final class Peer implements AutoCloseable {
	/**
	 * A fixed 7-byte start of every frame header written by send; read skips these bytes without
	 * checking them.
	 */
	static final byte[] MAGIC = { 0x50, 0x54, 0x3F, 0x09, (byte) 0xA2, (byte) 0x91, 0x7F };
	static final String HOST = System.getProperty("walkietalk.host", "127.0.0.1");
	/**
	 * Today's record folder, computed once when the class loads, so every upload and message in
	 * one run names the same folder.
	 */
	static final String DIR = "record\\" + new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** A received frame: type, subtype and its fields as sent. */
	public static final class Frame {
		public final int type, sub;
		public final List<byte[]> fields;

		Frame(int type, int sub, List<byte[]> fields) {
			this.type = type;
			this.sub = sub;
			this.fields = fields;
		}

		/**
		 * a reads a field as raw UTF-8; b first undoes the Base64 that b(String) applies.
		 */
		public String a(int i) {
			return new String(fields.get(i), StandardCharsets.UTF_8);
		}

		public String b(int i) {
			return new String(Base64Codec.decode(fields.get(i)), StandardCharsets.UTF_8);
		}
	}

	public final String id, name;
	private final String password;
	public final List<Frame> frames = new ArrayList<>();
	private final Socket socket;
	private final OutputStream out;
	private int counter = 0;

	public Peer(String id, String password, String name) throws IOException {
		this.id = id;
		this.password = password;
		this.name = name;
		socket = new Socket(HOST, 15113);
		out = socket.getOutputStream();
		// The reader starts before the login is sent so that the 31/70 reply is caught; as a
		// daemon thread it does not keep the JVM alive.
		Thread reader = new Thread(this::read, "peer-" + id);
		reader.setDaemon(true);
		reader.start();
		send(31, 21, b(id), b(password), b("0"), b(""), b("127.0.0.1"), b("ANDROID"));
		// Polls every 20 ms for the login reply 31/70; after 250 polls, about five seconds, the
		// constructor gives up with an IOException.
		for (int i = 0; all(31, 70).isEmpty(); i++) {
			if (i == 250)
				throw new IOException("peer login failed: " + id);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
	}

	static byte[] a(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] b(String s) {
		return Base64Codec.encode(a(s));
	}

	/** Sends a queued packet: the B header (source id, user, password, device, version), then the fields. */
	public synchronized void send(int type, int sub, byte[]... fields) throws IOException {
		// Header fields 0 to 4 come before the caller's fields, so three caller fields make an
		// eight-field array.
		byte[][] all = new byte[5 + fields.length][];
		// The counter, together with the time, keeps each packet's source id distinct.
		all[0] = b("peer" + id + "-" + System.nanoTime() + "-" + counter++);
		all[1] = b(id);
		all[2] = b(password);
		all[3] = b("peer-device");
		all[4] = b("1017");
		System.arraycopy(fields, 0, all, 5, fields.length);
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		// Payload: the field count, then each field as a 4-byte little-endian length followed by
		// its bytes. For example, fields of 3 and 5 bytes give 4 + 7 + 9 = 20 bytes.
		payload.write(le(all.length), 0, 4);
		for (byte[] f : all) {
			payload.write(le(f.length), 0, 4);
			payload.write(f, 0, f.length);
		}
		// The 14-byte header holds the 7 magic bytes, the payload length as a little-endian int,
		// the type, the subtype and a zero byte. The method is synchronized so frames from two
		// threads never interleave on the stream.
		ByteBuffer frame = ByteBuffer.allocate(14 + payload.size()).order(ByteOrder.LITTLE_ENDIAN);
		frame.put(MAGIC).putInt(payload.size()).put((byte) type).put((byte) sub).put((byte) 0).put(payload.toByteArray());
		out.write(frame.array());
		out.flush();
	}

	private static byte[] le(int n) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array();
	}

	/**
	 * Runs on the reader thread until the socket closes or the stream ends; readFully then throws
	 * and the loop stops.
	 */
	private void read() {
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				byte[] head = new byte[14];
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				// Offset 7 holds the payload length and offsets 11 and 12 hold the type and
				// subtype, mirroring the layout send writes.
				byte[] body = new byte[h.getInt(7)];
				in.readFully(body);
				ByteBuffer p = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				List<byte[]> fields = new ArrayList<>();
				for (int n = p.getInt(); n > 0; n--) {
					byte[] f = new byte[p.getInt()];
					p.get(f);
					fields.add(f);
				}
				synchronized (frames) {
					frames.add(new Frame(head[11] & 0xff, head[12] & 0xff, fields));
				}
			}
		} catch (IOException e) {
			// the link closed
		}
	}

	/**
	 * The first frame of that type and subtype, waiting for it up to the given time. It blocks the
	 * calling thread: for a frame the app sends, wait with AppHost.runUntil and {@link #all}.
	 */
	public Frame find(int type, int sub, long millis) {
		// Waits in 20 ms steps, returning as soon as a match arrives, or null if none has come by
		// the deadline.
		long end = System.currentTimeMillis() + millis;
		while (all(type, sub).isEmpty() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		List<Frame> found = all(type, sub);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The frames of that type and subtype received so far. */
	public List<Frame> all(int type, int sub) {
		// Copies the matches under the frames lock so callers can iterate while the reader keeps
		// appending.
		List<Frame> found = new ArrayList<>();
		synchronized (frames) {
			for (Frame f : frames)
				if (f.type == type && f.sub == sub)
					found.add(f);
		}
		return found;
	}

	/**
	 * Records a voice file as the app does (a WAV of the given tone, Speex-encoded by the app's own
	 * encoder), uploads it to the file server and sends it to the receiver as a voice message.
	 * Returns the message key.
	 */
	public String sendVoice(String receiverId, String receiverName, int hz) throws IOException {
		String fileName = id + "_" + System.nanoTime() + ".spx";
		uploadTone(fileName, hz);
		return message(receiverId, receiverName, fileName);
	}

	/** Uploads a second of the given tone, Speex-encoded, under today's record folder. */
	public void uploadTone(String fileName, int hz) throws IOException {
		upload(DIR, fileName, encode(tone(hz, 8000)));
	}

	/** Sends a voice message (53/43) naming a file under today's record folder of server file1. Returns its key. */
	public String message(String receiverId, String receiverName, String fileName) throws IOException {
		// The key is the sender id followed by the current nanoTime.
		String key = id + System.nanoTime();
		// Key, ids, file name, timestamp and folder go as plain UTF-8, while both display names go
		// as Base64, matching the a/b split.
		send(53, 43, a(key), a(receiverId), a(id), a(fileName), a(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())),
				a("1"), a("ANDROID"), b(receiverName), b(name), a("file1"), a(DIR));
		return key;
	}

	/** A sine tone of that many samples, 8 kHz mono 16-bit, as a WAV file's bytes. */
	public static byte[] tone(int hz, int samples) {
		// A standard 44-byte PCM WAV header: chunk size 36 plus the data size, a 16-byte fmt
		// chunk, format 1, one channel, 8000 Hz, 16000 bytes a second, 2-byte blocks and 16 bits.
		// 8000 samples give 16000 data bytes, which is one second.
		ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put(a("RIFF")).putInt(36 + 2 * samples).put(a("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put(a("data")).putInt(2 * samples);
		for (int i = 0; i < samples; i++)
			wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return wav.array();
	}

	static byte[] encode(byte[] wavBytes) throws IOException {
		// The Speex file takes the WAV's temporary path with the extension swapped; both files are
		// deleted after the bytes are read.
		File wav = File.createTempFile("peer", ".wav"), spx = new File(wav.getPath().replace(".wav", ".spx"));
		try (FileOutputStream f = new FileOutputStream(wav)) {
			f.write(wavBytes);
		}
		SpeexEncoder.encode(new String[] { "-n", "-q", "2", wav.getPath(), spx.getPath() });
		byte[] bytes = Files.readAllBytes(spx.toPath());
		wav.delete();
		spx.delete();
		return bytes;
	}

	/** Uploads a file to the upload server in 10240-byte chunks, each acknowledged, as FileUploader does. */
	public static void upload(String dir, String name, byte[] data) throws IOException {
		try (Socket s = new Socket(HOST, 15130)) {
			OutputStream o = s.getOutputStream();
			InputStream in = s.getInputStream();
			// Rounds up to whole chunks: 25000 bytes give (25000 + 10239) / 10240 = 3 chunks, of
			// 10240, 10240 and 4520 bytes.
			int count = (data.length + 10239) / 10240;
			for (int i = 1; i <= count; i++) {
				int from = (i - 1) * 10240, size = Math.min(10240, data.length - from);
				// A tab-separated chunk description with an empty field between the name and the
				// size, and the chunk number counting from 1.
				byte[] text = a("\t" + dir + "\t" + name + "\t\t" + size + "\t" + count + "\t" + i);
				o.write(le(2));
				o.write(le(text.length));
				o.write(text);
				o.write(data, from, size);
				o.flush();
				byte[] reply = new byte[8];
				// Each chunk waits for its 8-byte reply before the next one is sent; a first byte
				// other than 33 aborts the upload with an IOException.
				new DataInputStream(in).readFully(reply);
				if (reply[0] != 33)
					throw new IOException("chunk refused: " + reply[0]);
			}
		}
	}

	@Override
	public void close() throws IOException {
		// Closing the socket also ends the reader thread, whose read then fails.
		socket.close();
	}
}
