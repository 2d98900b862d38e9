/*
 * Uploads one queued media file to a server over a TCP socket, in 10240-byte chunks that each
 * carry a tab-separated text header behind an 8-byte little-endian frame header. runUpload
 * dequeues the first record, opens its file, calls connect() to resolve and reach a server, then
 * sends chunk by chunk, polling the socket for a 4-byte reply code and reconnecting after 5
 * seconds of silence. The uploader's fields are the state these steps share: connect() resets the
 * counters and cancelled, closeSocket() and cancel() set cancelled to end the send loop, and
 * stopped suppresses the final notice. The outcome reaches the task's view as a handler message.
 */
package com.welrozo.walkietalk.android.connection;

import android.os.Handler;
import android.util.Log;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.settings.ServerEntry;
import com.welrozo.walkietalk.android.view.UCSView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FileUploader {

    /**
     * prefix is sent as it stands; recordType, fileName and extra are filled from the task in
     * runUpload before any header is built.
     */
    String prefix = "";
    String recordType = "record";
    String fileName = "";
    String extra = "";
    String owner = "";

    /**
     * fileSize is the file length cut to an int; bytesSent grows by each chunk written, resends
     * included, and both go back to 0 on every connect().
     */
    int fileSize = 0;
    int bytesSent = 0;

    char separator = '\t';

    Socket socket = null;

    /**
     * Checked before each chunk read; set by closeSocket() and copied from stopped on each
     * connect(), so once cancel() has run a reconnect cannot clear it.
     */
    boolean cancelled = false;

    private Thread worker = null;

    MediaFile task = null;
    private ServerEntry serverInfo = null;

    /**
     * Set only by cancel(); when true, the finally block of runUpload sends neither the success
     * nor the failure notice.
     */
    boolean stopped = false;
    private long startTime = System.currentTimeMillis();

    /**
     * Takes the first file off the upload queue and sends it in 10240-byte chunks, waiting for
     * the server to confirm each chunk.
     */
    static void runUpload(FileUploader uploader) {
        DataOutputStream out = null;
        boolean completed = false;
        boolean connected = false;

        uploader.task = (MediaFile) UCSApplication.getInstance().getSession().getRecordList().getRecords().get(0);
        if (uploader.task == null)
            return;

        // The record leaves the queue before its file is checked, so a missing or unreadable file
        // is dropped rather than retried.
        UCSApplication.getInstance().getSession().getRecordList().getRecords().remove(0);
        uploader.fileName = uploader.task.getTitle();
        uploader.extra = uploader.task.getServerName();
        uploader.recordType = uploader.task.getRemoteDir();

        FileInputStream in = null;
        try {
            File file;
            try {
                file = new File(uploader.task.getPath());
                if (!file.exists()) {
                    logEvent("There is no file to upload.");
                    logEvent("Uploading file(s) has been failed.");
                    return;
                }
                in = new FileInputStream(file);
            } catch (Exception e) {
                logEvent("Unable to open the file.");
                logEvent("Uploading file(s) has been failed.");
                return;
            }

            // connect() zeroes fileSize and fixes the server for this task, so fileSize must be
            // set after it.
            connected = uploader.connect();
            if (!connected) {
                logEvent("Unable to connect to the server.");
                completed = false;
                return;
            }

            // Ceiling division by the chunk size: 25000 bytes is 2 full chunks plus 4520 left
            // over, so 3 chunks; 20480 bytes gives exactly 2; an empty file gives 0 and the first
            // read ends the loop.
            uploader.fileSize = (int) file.length();
            long chunkCount;
            if (uploader.fileSize % 10240 > 0)
                chunkCount = uploader.fileSize / 10240 + 1;
            else
                chunkCount = uploader.fileSize / 10240;

            logEvent("Header has been sent.");
            out = new DataOutputStream(uploader.socket.getOutputStream());
            byte[] buffer = new byte[10240];
            // Chunk indexes in the header are 1-based, running from 1 to chunkCount.
            int chunkIndex = 1;

            while (!uploader.cancelled) {
                int read = in.read(buffer, 0, buffer.length);
                if (read <= 0)
                    break;

                long chunkSize = read;
                int retries = 0;
                boolean resend = true;
                boolean acked = false;

                // A resend repeats header and data for the same chunk with the same size and
                // index; with an empty prefix, chunk 2 of 3 reads
                // "<tab>rec<tab>a.amr<tab>srv<tab>10240<tab>3<tab>2".
                while (resend) {
                    String header = uploader.prefix + uploader.separator + uploader.recordType
                            + uploader.separator + uploader.fileName
                            + uploader.separator + uploader.extra + uploader.separator
                            + String.valueOf(chunkSize) + uploader.separator
                            + String.valueOf(chunkCount) + uploader.separator
                            + String.valueOf(chunkIndex);
                    byte[] headerBytes = header.getBytes();
                    // The frame header carries the byte length of the text header, not of the
                    // chunk, so a 40-byte text header gives 02 00 00 00 28 00 00 00 before it, and
                    // the raw data follows.
                    byte[] lengthHeader = buildHeader(headerBytes.length);
                    ByteBuffer packet = ByteBuffer.allocate(lengthHeader.length + headerBytes.length);
                    packet.put(lengthHeader);
                    packet.put(headerBytes);
                    uploader.socket.getOutputStream().write(packet.array());
                    uploader.socket.getOutputStream().flush();

                    // The 5-second reply timeout counts from here, after the header is flushed and
                    // before the data is written.
                    long sentAt = System.currentTimeMillis();
                    uploader.bytesSent += read;
                    out.write(buffer, 0, read);

                    // Wait for the server reply: 33 means received, 37 means resend; after 5 seconds,
                    // reconnect and resend.
                    while (true) {
                        int available = uploader.socket.getInputStream().available();
                        if (available > 0) {
                            byte[] reply = new byte[available];
                            uploader.socket.getInputStream().read(reply);
                            // Replies shorter than 8 bytes are read and discarded; otherwise the
                            // first 4 bytes form a little-endian code, so 21 00 00 00 gives 33.
                            if (reply.length >= 8) {
                                int code = (reply[0] & 0xff)
                                        | (reply[1] & 0xff) << 8
                                        | (reply[2] & 0xff) << 16
                                        | (reply[3] & 0xff) << 24;
                                if (code == 33) {
                                    acked = true;
                                    resend = false;
                                    break;
                                }
                                if (code == 37) {
                                    acked = false;
                                    resend = true;
                                    break;
                                }
                            }
                        }

                        // The socket is polled every 10 ms until a code arrives or the timeout
                        // passes.
                        Thread.sleep(10);
                        if (System.currentTimeMillis() - sentAt <= 5000)
                            continue;

                        // At most 5 reconnect rounds per chunk; a failed first reconnect counts as
                        // a second retry and is tried twice more.
                        if (retries < 5) {
                            retries++;
                            uploader.socket.close();
                            if (!uploader.connect()) {
                                retries++;
                                if (!uploader.connect() && !uploader.connect())
                                    break;
                            }
                            // The old stream belonged to the closed socket, so the writer is
                            // rebuilt on the new one.
                            out = new DataOutputStream(uploader.socket.getOutputStream());
                            acked = false;
                            resend = true;
                            break;
                        }

                        // With retries used up the chunk stays unacknowledged, and the check after
                        // this loop ends the upload as failed.
                        resend = false;
                        break;
                    }
                }

                if (!acked) {
                    completed = false;
                    break;
                }

                // On the last chunk completed is set but the loop runs once more; the next read
                // returns -1 and breaks it.
                if (chunkCount <= chunkIndex)
                    completed = true;
                else
                    chunkIndex++;
            }
        } catch (Exception ignored) {

        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // closeSocket() also sets cancelled and clears the socket field.
                uploader.closeSocket();
                // Success needs both a connection and the last chunk acknowledged; an exception
                // before that leaves completed false and a failure notice is sent.
                if (!uploader.stopped) {
                    if (connected && completed) {
                        uploader.notifySuccess();
                        uploader.fileName = "";
                    } else {
                        uploader.notifyFailure();
                    }
                }
            } catch (Exception e) {
                // An error while closing reports failure even when stopped is set.
                uploader.notifyFailure();
            }
        }
    }

    private static void logEvent(String message) {
        Log.i("FUSClient", "ProcessEvent():" + message);
    }

    /**
     * Writes value as 4 bytes, least significant first: 2 becomes 02 00 00 00.
     */
    private static byte[] toLittleEndian(int value) {
        byte[] bArray = null;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);

        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(value);
        bArray = byteBuffer.array();

        return bArray;
    }

    /**
     * Builds the message header <br>
     * Its layout:<br>
     * <ul>
     * <li>1.MM_SIGNATURE</li>
     * <li>2.DATASIZE</li>
     * </ul>
     *
     * @param dataSize   length of the data (without the header)
     * @return the header
     */
    static byte[] buildHeader(int dataSize) {
        // The result is 8 bytes: the fixed signature value 2, then dataSize, each little-endian.
        byte[] bArray = null;
        try {
            byte[] signature = toLittleEndian(2);
            byte[] sizeBytes = toLittleEndian(dataSize);

            ByteBuffer byteBuffer = ByteBuffer.allocate(signature.length + sizeBytes.length);
            byteBuffer.put(signature);
            byteBuffer.put(sizeBytes);

            bArray = byteBuffer.array();
        } catch (Exception ignored) {

        }

        return bArray;
    }

    /**
     * Returns true only when the socket ends up connected and open. Every call resets fileSize and
     * bytesSent, and cancelled unless cancel() has stopped the upload.
     */
    final boolean connect() {
        boolean result = false;
        try {

            // Clearing the field first means an early return, such as no server found, leaves
            // socket null.
            socket = null;

            InetSocketAddress sockA;

            this.cancelled = this.stopped;

            this.fileSize = 0;
            this.bytesSent = 0;

            // The server is looked up once and cached, so reconnects reuse it. An empty
            // serverName selects the default server; otherwise serverName names the server.
            if (serverInfo == null && task != null)
                if (task.getServerName().equals(""))
                    serverInfo = UCSApplication.getInstance().getSession().getServerManager().pickRandomServer();
                else
                    serverInfo = UCSApplication.getInstance().getSession().getServerManager().getServer(task.getServerName());

            if (serverInfo == null)
                return result;

            // The task's serverName is overwritten with the resolved server's, so a later lookup
            // finds the same server.
            if (task != null) task.setServerName(serverInfo.name);


            // The cached host name is resolved again on every call, so a reconnect uses its
            // current address.
            InetAddress inetA = InetAddress.getByName(serverInfo.host);

            sockA = new InetSocketAddress(inetA, serverInfo.port);

            // The first attempt waits up to 2 seconds; a failure is swallowed and left to the loop
            // below.
            try {
                socket = new Socket();
                socket.connect(sockA, 2000);
            } catch (Exception e) {
            }

            // Up to 5 more tries, each after a 500 ms pause on a fresh socket with a 1-second
            // timeout, 3 seconds on the last; if all fail the call takes about 11.5 seconds, and
            // the last try is judged by the check after the loop.
            for (int i = 0; i < 5; i++) {
                try {
                    if (socket.isConnected() && !socket.isClosed()) {
                        break;
                    }

                    Thread.sleep(500);
                    socket = new Socket();
                    if (i < 4) socket.connect(sockA, 1000);
                    else socket.connect(sockA, 3000);
                } catch (Exception e) {
                }
            }

            if (socket.isConnected() && !socket.isClosed())
                result = true;


        } catch (Exception e) {
            Log.e("FUSClient", "Active():" + e.getMessage());
        }

        return result;
    }

    /**
     * Setting cancelled stops the send loop at its next check; the socket is closed only if open,
     * both references are dropped, and errors are swallowed.
     */
    final void closeSocket() {
        try {
            this.cancelled = true;
            if (socket != null && socket.isConnected() && !socket.isClosed())
                socket.close();

            if (worker != null) {
                worker = null;
            }

            socket = null;

        } catch (Exception ex) {
        }
    }

    /**
     * Posts a ViewMessage with code 5 to the view's handler when both exist; notifyFailure posts
     * the same code, so the two differ only in the task's selected flag.
     */
    final void notifySuccess() {
        if (task != null) task.setSelected(true);

        ViewMessage message = ViewMessage.create(5, task);
        UCSView view = task.getView();
        if (view != null) {
            Handler visualHandler = view.getHandler();
            if (visualHandler != null)
                visualHandler.sendMessage(visualHandler.obtainMessage(5, message));
        }

    }

    final void notifyFailure() {
        if (task != null) task.setSelected(false);

        ViewMessage message = ViewMessage.create(5, task);
        UCSView view = task.getView();
        if (view != null) {
            Handler visualHandler = view.getHandler();
            if (visualHandler != null)
                visualHandler.sendMessage(visualHandler.obtainMessage(5, message));
        }
    }

    public final void cancel() {
        // stopped is set before closing so both the cancelled reset in connect() and the final
        // notice in runUpload see it.
        this.stopped = true;
        this.closeSocket();
    }

    /**
     * Uploads
     */
    public final void upload() {
        try {
            // Errors thrown while starting the task are logged, not rethrown.
            new UploadTask(this).execute();
        } catch (Exception e) {
            Log.e("FUSClient", "Upload():" + e.getMessage());
        }
    }
}
