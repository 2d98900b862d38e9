/*
 * Keeps one TCP connection open and reads it on this thread, splitting arriving bytes into frames
 * that are posted to a ProtocolHandler through obtainMessage and sendMessage. connect opens the
 * socket and stores its streams in fields that run polls, and disconnect closes it. Each connect
 * call ends by restarting a Timer that runs LinkCheckTask every five seconds after a three-second
 * delay. The TransferQueue watcher is given this listener and has its heartbeat started and
 * stopped along with the socket. The reader thread is started by the first connect call that gets
 * past the early checks.
 */
package com.welrozo.walkietalk.android.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;
import com.welrozo.walkietalk.android.view.UCSView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;

/**
 * Reader thread for one socket to host:port. It splits incoming bytes into frames with FrameCodec
 * and posts each frame to ProtocolHandler. A Timer running LinkCheckTask watches the link and
 * reconnects.
 */
public final class Listener extends Thread {

	private Socket socket = null;
	/**
	 * Milliseconds of the last parsed frame or successful connect. Each connect attempt resets it
	 * to 0, so 0 means nothing has been recorded for the current socket.
	 */
	private Long lastActivityTime = 0L;

	private Timer timer = null;
	private LinkCheckTask checkTask = null;

	private String host;
	private String hostAddress;
	private int port;

	private InputStream input;
	/**
	 * Public so Packet.send can write to it directly; it is set only after a successful connect.
	 */
	public OutputStream out;
	/**
	 * Counts consecutive failed connect attempts and is reset to 0 on success. For example, the
	 * third failure makes it 3, which is above 2, so message 104 goes to the foreground view.
	 */
	private int failCount = 0;

	private ProtocolHandler handler = new ProtocolHandler();

	private TransferQueue watcher = new TransferQueue(this);

	/**
	 * A cancelled Timer cannot be reused, so a new Timer and task are created each time.
	 */
	private void scheduleCheck() {
		try {
			if (timer != null)
				timer.cancel();
			
			timer = new Timer();
			checkTask = new LinkCheckTask(this);
			timer.scheduleAtFixedRate(checkTask, 3000, 5000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final TransferQueue getWatcher() {
		return watcher;
	}

	/**
	 * The check timer is cancelled only when a connected socket is closed. Passing true starts a
	 * fresh timer so LinkCheckTask can reconnect later.
	 */
	public final void disconnect(boolean scheduleCheck) {
		try {
			if (socket != null && socket.isConnected()) {
				cancelCheck();
				socket.close();
				socket = null;
			}

			// Runs even when the socket was already null or closed, so the heartbeat stops
			// whenever disconnect is called.
			if (watcher != null)
				watcher.stopHeartbeat();

			if (scheduleCheck)
				scheduleCheck();
		} catch (Exception e) {
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}
	}

	/**
	 * Because of the finally block, every call reschedules the check timer, including the early
	 * false returns.
	 */
	public final boolean connect(final String lHost, final int lPort) {
		try {

			if (UCSApplication.getInstance().isActive())
				return false;

			if (UCSApplication.getInstance().getSession().getUserCredentials().getPassword()
					.equals(""))
				return false;

			// The reader thread idles until the socket and input fields below are set.
			if (!isAlive())
				start();

			// Passing false avoids scheduling a timer here; the finally block schedules one
			// anyway.
			if (socket != null && socket.isConnected())
				disconnect(false);

			watcher.startHeartbeat();

			Listener.sleep(20);

			EventTypeMap.mapEvent(EventType.ULEvent);

					socket = new Socket();

					socket.setKeepAlive(true);

					host = lHost;
					port = lPort;

					InetAddress addr = InetAddress.getByName(host);
					InetSocketAddress sockaddr = new InetSocketAddress(addr, port);

					hostAddress = addr.getHostAddress();
					lastActivityTime = 0L;
					// Waits at most 1000 ms. A timeout or refusal throws and is counted in the
					// catch block.
					socket.connect(sockaddr, 1000);

					if (socket.isConnected()) {
						EventTypeMap.mapEvent(EventType.ULEvent);
						failCount = 0;
						// run waits for input to become non-null, so these streams must be
						// assigned before the reader can start consuming.
						out = socket.getOutputStream();
						input = socket.getInputStream();
						lastActivityTime = System.currentTimeMillis();
						
						watcher.sendPing();
						return true;
					}

					EventTypeMap.mapEvent(EventType.ULEvent);

		} catch (Exception e) {

			++failCount;
			if (failCount > 2)
				UCSView.dispatchToForeground(ViewMessage
						.create(104, null));

			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		} finally {

			scheduleCheck();
		}
		return false;
	}

	public final Long getLastActivityTime() {
		return lastActivityTime;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	public final void cancelCheck() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns true only when the mobile or Wi-Fi network reports connected and the socket is open
	 * and not closed. Any exception yields false.
	 */
	public final boolean isSocketConnected() {
		boolean connectSocket = false;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) UCSApplication
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if ((networkInfo != null && networkInfo.isConnected())
					|| (wifiInfo != null && wifiInfo.isConnected())) {

				// Check network is connected then check sockect.
				if (socket != null)
					connectSocket = socket.isConnected() && !socket.isClosed();
			}

		} catch (Exception e) {
			e.getMessage();
			EventTypeMap.mapEvent(
					EventType.ULException);
		}

		return connectSocket;
	}

	@Override
	public final void run() {
		FrameCodec proto = null;

		try {
			EventTypeMap.mapEvent(EventType.ULEvent);
		} catch (Exception e) {
			e.getMessage();
			EventTypeMap.mapEvent(EventType.ULException);
			return;
		}

		try {

			int available;
			while (true) {

				try {

					// Polls every 10 ms while connected and every 20 ms otherwise until bytes are
					// available. With no socket and an active application, the thread ends.
					while (true) {

						if (socket == null || input == null
								|| !socket.isConnected()) {

							if (UCSApplication.getInstance().isActive()) {
								interrupt();
								return;
							}

							Listener.sleep(20);
						} else {

							Listener.sleep(10);

							available = input.available();
							if (available > 0) {
								break;
							}
						}
					}

					if (proto == null) {
						proto = new FrameCodec();
					}

					final byte[] data = new byte[available];

					input.read(data);

					// The codec accumulates bytes across reads, so a frame split over several
					// reads is parsed only once it is complete.
					proto.appendData(data);

					// One read may hold several frames; each one is dispatched before reading
					// again.
					while (proto.parse()) {

						try {

							lastActivityTime = System.currentTimeMillis();

							// The codec object itself is the message payload. That is why a fresh
							// FrameCodec replaces it after each frame instead of being reused
							// while the handler still holds it.
							Message message = handler.obtainMessage(
									proto.getMessageType(), proto);
							handler.sendMessage(message);

						} catch (Exception e) {

							e.getMessage();
							EventTypeMap.mapEvent(
									EventType.ULException);

						} finally {

							// Start a new frame with the bytes left after the parsed one.
							final byte[] remainder = proto.getRemainder();
							// For example, 30 bytes holding one 20-byte frame leave 10 bytes,
							// which seed the new codec.
							proto = new FrameCodec();

							if (remainder != null)
								proto.appendData(remainder);
						}
					}

				} catch (Exception e) {
					// An error in one read cycle is reported and the outer loop resumes polling
					// with the same codec.
					e.getMessage();
					EventTypeMap.mapEvent(
							EventType.ULException);
				}
			}
		} catch (Exception e) {
			e.getMessage();
			EventTypeMap
					.mapEvent(EventType.ULException);
		}
	}
}
