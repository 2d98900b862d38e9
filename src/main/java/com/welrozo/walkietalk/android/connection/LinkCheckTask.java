/*
 * Runs as a periodic TimerTask that drives the connection's health check. Each tick reads its
 * state from the application singleton and returns after the first branch that applies, so a tick
 * that reconnects never also pings.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;

import java.util.TimerTask;

/**
 * While the application is not active, this reconnects a dropped socket. Otherwise it sends a
 * ping, and if that fails it disconnects and schedules a new check.
 */
public final class LinkCheckTask extends TimerTask {

	private Listener owner = null;


	public LinkCheckTask(Listener inst) {
		owner = inst;
	}

	@Override
	public final void run() {
		try {
			EventTypeMap.mapEvent(
					EventType.ULException);

			// This uses the application's current connection, not the one given to the
			// constructor.
			owner = UCSApplication.getInstance().connection;

			// The activity check comes first, so while the application is active no reconnect or
			// ping happens and the check is cancelled instead.
			if (UCSApplication.getInstance().isActive()) {
				owner.cancelCheck();
				return;
			}

			if (!owner.isSocketConnected()) {
				owner.connect(owner.getHost(), owner.getPort());
				EventTypeMap.mapEvent(
						EventType.ULException);

				return;
			}

			if (!UCSApplication.getInstance().connection.getWatcher().sendPing())
				UCSApplication.getInstance().connection
						.disconnect(true);
			EventTypeMap.mapEvent(
					EventType.ULException);

		} catch (Exception e) {
			// Every exception is printed and swallowed so run never throws, because a TimerTask
			// that throws cancels its Timer.
			e.printStackTrace();
		}
	}
}
