/*
 * Keeps outgoing Packet items sent through a Listener and settles them as the server answers,
 * matching each by source id. addItem sends at once, completeItem handles an acknowledgement and
 * removeItem a reply, each answering with a FrameCodec request. A Timer runs a HeartbeatTask every
 * 5 seconds after a 3-second delay. dirty is raised when an acknowledgement matches no item, or by
 * markDirty.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.settings.LoginStage;
import com.welrozo.walkietalk.android.view.UCSView;

import java.util.ArrayList;
import java.util.Timer;

public final class TransferQueue {

    Listener listener = null;

    /**
     * Raw list of Packet objects; null entries can be added and every lookup skips them.
     */
    ArrayList items = new ArrayList();

    private Timer heartbeatTimer = null;
    private HeartbeatTask heartbeatTask = null;

    boolean dirty = false;

    private boolean paused = false;

    public TransferQueue(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts the timer task: first run after 3 seconds, then every 5 seconds
     */
    public final void startHeartbeat() {
        try {

            // An existing timer is cancelled first so only one heartbeat runs at a time.
            if (heartbeatTimer != null)
                stopHeartbeat();

            heartbeatTimer = new Timer();
            heartbeatTask = new HeartbeatTask(this);
            heartbeatTimer.scheduleAtFixedRate(heartbeatTask, 3000L, 5000L);
        } catch (Exception ignored) {

        }
    }

    /**
     * Appends a packet to the queue and sends it
     * @param item the packet
     */
    public final void addItem(Packet item) {
        // The item stays in the list whether or not send succeeds; success only marks it finished.
        items.add(item);
        if (item != null)
            if (item.send(listener)) {
                item.markFinished();
            }
    }

    public final void completeItem(String qid) {
        for (int i = 0; i < items.size(); i++) {

            Packet packet = (Packet) items.get(i);

            if (packet == null) continue;

            // Only the first match is handled; an item with sequence 0 leaves the list, any other
            // stays and has its status stored and broadcast.
            if (packet.getSourceId().equals(qid)) {

                packet.markAcked();

                if (packet.getSequence() == 0)
                    items.remove(i);
                else {
                    FrameCodec.sendRequest(listener, (byte) 50, qid);
                    UCSApplication.getInstance().getDatabase().setStatus(packet.getName(), "1");
                    UCSView.dispatchToAll(ViewMessage.create(102, packet.getName()));
                    UCSView.dispatchToAll(ViewMessage.create(19, packet.getLabel()));
                }

                return;
            }
        }

        // No matching item in the queue
        this.dirty = true;
    }

    public final void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public final void removeItem(String qid) {
        try {
            for (int i = 0; i < items.size(); i++) {

                Packet packet = (Packet) items.get(i);
                if (packet == null) continue;

                if (packet.getSourceId().equals(qid)) {
                    packet.markReplied();
                    items.remove(i);
                    break;
                }
            }
        } finally {
            // Request 60 is sent in finally, so it goes out even when no item matched.
            FrameCodec.sendRequest(listener, (byte) 60, qid);
        }
    }

    public final boolean sendPing() {
        // Not sent during registration
        LoginStage loginState = UCSApplication.getInstance().getSession().getServerManager().getLoginStage();
        // Otherwise the result is whether request 30, with an empty payload, went out.
        if (loginState == LoginStage.cmRegitryInfo || loginState == LoginStage.cmRegistry)
            return false;

        return FrameCodec.sendRequest(listener, (byte) 30, "");
    }

    /**
     * Whether the packet queue holds an item named qid
     */
    public final boolean containsItem(String qid) {
        boolean result = false;
        try {
            // Matches on getName rather than the source id used by completeItem and removeItem,
            // scanning from the newest item; any exception yields false.
            for (int i = items.size() - 1; i >= 0; i--)

                if (items.get(i) != null && ((Packet) items.get(i)).getName().equals(qid)) {
                    result = true;
                    break;
                }

        } catch (Exception ignored) {

        }

        return result;
    }

    public final void markDirty() {
        this.dirty = true;
    }
}
