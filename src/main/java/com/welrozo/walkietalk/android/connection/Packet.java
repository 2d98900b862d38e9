/*
 * Builds outgoing protocol frames and carries their delivery state. Each factory puts five header
 * fields first: a source id, then the session user id, password, auth code and app version. It
 * adds the caller's parameters after them and passes everything with a type and subtype to
 * FrameCodec.buildFrame. send writes the finished buffer to a Listener's output stream. Callers
 * record ack, reply, finish and retry progress through the mark and increment methods.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;

import java.nio.ByteBuffer;

public final class Packet {

	private static ByteBuffer cacheBuffer1 = null;
	private static ByteBuffer cacheBuffer2 = null;
	private static ByteBuffer cacheBuffer3 = null;
	private static ByteBuffer cacheBuffer4 = null;
	private ByteBuffer buffer;
	/**
	 * Set to 0 by create and createWithBuffers and to 1 by createRequest.
	 */
	private int sequence = 0;
	private byte type;
	private byte subType;
	private long timestamp = 0;
	private String sourceId = "";
	/**
	 * ackState and replyState start at 0 and become 1 through markAcked and markReplied.
	 */
	private int ackState = 0;
	private int replyState = 0;
	private boolean finished = false;
	
	private String name = "";
	private String key = "";
	private String label = "";
	private int retryCount = 0;

	/**
	 * Parameters are string-encoded into slots after the five header fields. For example, two
	 * parameters give a 7-slot array, with the parameters at indices 5 and 6.
	 */
	public static Packet create(byte type, byte subType, String... parameters) {
		Packet packet = null;
		ByteBuffer[] buffer = new ByteBuffer[5 + parameters.length];

		try {
			packet = new Packet();

			packet.sourceId = UniqueIdGenerator.generate();
			buffer[0] = FrameCodec.encodeString(packet.sourceId);
			buffer[1] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getUserId());
			buffer[2] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getPassword());
			buffer[3] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAuthCode());
			buffer[4] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAppVersion());

			int i = 0;
			for (String item : parameters) {
				buffer[i + 5] = FrameCodec.encodeString(item);
				i++;
			}

			packet.sequence = 0;
			packet.type = type;
			packet.subType = subType;
			// The frame is built from the type and subtype set just above, so those assignments
			// must come first.
			packet.buildFrame(buffer);
			packet.ackState = 0;
			packet.replyState = 0;
			packet.timestamp = System.currentTimeMillis();
		} catch (Exception e) {
			// Any failure returns null instead of a partly built packet, so callers must check the
			// result.
			packet = null;
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}
		return packet;
	}

	/**
	 * Same header as create, but parameters are already encoded and are inserted as given.
	 */
	public static Packet createWithBuffers(byte type, byte subType,
			ByteBuffer... parameters) {
		Packet packet = null;
		ByteBuffer[] buffer = new ByteBuffer[5 + parameters.length];

		try {
			packet = new Packet();

			packet.sourceId = UniqueIdGenerator.generate();
			buffer[0] = FrameCodec.encodeString(packet.sourceId);
			buffer[1] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getUserId());
			buffer[2] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getPassword());
			buffer[3] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAuthCode());
			buffer[4] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAppVersion());

			int i = 0;
			for (ByteBuffer item : parameters) {
				buffer[i + 5] = item;
				i++;
			}

			packet.sequence = 0;
			packet.type = type;
			packet.subType = subType;
			packet.buildFrame(buffer);
			packet.ackState = 0;
			packet.replyState = 0;
			packet.timestamp = System.currentTimeMillis();
		} catch (Exception e) {
			packet = null;
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}
		return packet;
	}

	/**
	 * The source id is the given name rather than a generated id. Type and subtype are fixed at 53
	 * and 43, and the name and label stay readable through their getters.
	 */
	public static Packet createRequest(String name, String key, String label,
			ByteBuffer... parameters) {
		Packet packet = null;
		ByteBuffer[] buffer = new ByteBuffer[5 + parameters.length];

		try {
			packet = new Packet();

			packet.sourceId = name;

			buffer[0] = FrameCodec.encodeString(packet.sourceId);

			buffer[1] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getUserId());
			buffer[2] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getUserCredentials().getPassword());
			buffer[3] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAuthCode());
			buffer[4] = FrameCodec.encodeString(UCSApplication.getInstance().getSession()
					.getAppVersion());

			int i = 0;
			for (ByteBuffer item : parameters) {
				buffer[i + 5] = item;
				i++;
			}

			packet.name = name;
			packet.key = key;
			packet.label = label;
			packet.sequence = 1;
			packet.type = 53;
			packet.subType = 43;
			packet.buildFrame(buffer);
			packet.ackState = 0;
			packet.replyState = 0;
			packet.timestamp = System.currentTimeMillis();
		} catch (Exception e) {
			packet = null;
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}
		return packet;
	}
	
	private void buildFrame(final ByteBuffer[] buffer) {
		this.buffer = FrameCodec.buildFrame(type, subType, buffer);
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final boolean send(final Listener connection) {
		boolean success = false;
		try {

			// Copies the whole buffer from position 0 to its capacity, whatever the current
			// position or limit, so the same packet can be sent again for retries.
			final byte[] bytebuffer = new byte[buffer.capacity()];
			buffer.position(0);
			buffer.get(bytebuffer, 0, bytebuffer.length);

			// A null out stream or a failed write is caught, and the method returns false.
			connection.out.write(bytebuffer);
			connection.out.flush();
			success = true;
		} catch (Exception e) {
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}
		return success;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getSourceId() {
		return sourceId;
	}

	public final int getAckState() {
		return ackState;
	}

	public final int getReplyState() {
		return replyState;
	}

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	public final int getRetryCount() {
		return retryCount;
	}
	
	public final void markAcked() {
		ackState = 1;
	}

	public final void markReplied() {
		replyState = 1;
	}	

	public final void markFinished() {
		finished = true;
	}
	
	/**
	 * Increases by one per call with no upper bound here; callers decide when to stop retrying.
	 */
	public final void incrementRetryCount() {
		retryCount++;
	}
}
