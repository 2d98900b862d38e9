/*
 * Turns lists of byte buffers into framed messages for a socket stream, and parses such frames
 * back out of received bytes. A frame is a seven-byte marker, a little-endian payload length, then
 * message type, subtype and compression bytes, then the payload. packBuffers builds that payload
 * as a count followed by length-prefixed blocks. Sending runs sendRequest, then sendFrame,
 * buildFrame and packBuffers. Receiving needs appendData to gather bytes in pending, then parse,
 * which checks the header, inflates the payload when flagged and splits it with parseBuffers into
 * blocks read through getBuffer. The string helpers convert ASCII, or UTF-8 through Base64Codec,
 * and report failures as an ULException event instead of throwing.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.country.Base64Codec;
import com.welrozo.walkietalk.android.country.UniqueIdGenerator;
import com.welrozo.walkietalk.android.e.event.EventType;
import com.welrozo.walkietalk.android.e.event.EventTypeMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public final class FrameCodec
{
    private static Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private static CharsetEncoder utf8Encoder = UTF8_CHARSET.newEncoder();
    private static CharsetDecoder utf8Decoder = UTF8_CHARSET.newDecoder();

    private static Charset ASCII_CHARSET = Charset.forName("US-ASCII");
    private static CharsetEncoder asciiEncoder = ASCII_CHARSET.newEncoder();
    private static CharsetDecoder asciiDecoder = ASCII_CHARSET.newDecoder();

    /**
     * Holds the bytes that followed the last complete frame in pending. It is set only when such
     * bytes exist, so otherwise it keeps an earlier value, and it is null before any.
     */
    private byte[] remainder;
    private byte compression;
    private ByteBuffer[] buffers;
    private int bufferCount = 0;
    private byte status;
    private byte messageType = 0;
    private byte subType = 0;
    /**
     * Collects received bytes until a whole frame is present. appendData grows it, and it is
     * emptied after each complete frame, a wrong marker or a bad length.
     */
    private ByteBuffer pending = ByteBuffer.allocate(0);
    private static byte[] MAGIC = new byte[] { 0x50, 0x54, 0x3F, 0x09, (byte)0xA2, (byte)0x91, 0x7F };
    /**
     * This is the marker length only. The fixed header is this plus four length bytes plus the
     * type, subtype and compression bytes, 14 bytes in all.
     */
    private static int HEADER_LENGTH = 7;

    /**
     * Reads a little-endian count at offset, then that many blocks, each a little-endian length
     * followed by that many bytes, into buffers and returns the count. A bad count, a bad length
     * or any exception returns 0, though buffers may already hold a partly filled array.
     */
    private int parseBuffers(ByteBuffer data, int offset)
    {
        int bf = 0;
        try
        {
            ((Buffer) data).position(offset);
            data.order(ByteOrder.LITTLE_ENDIAN);
            bf = data.getInt();
            offset += 4;
            // Each block needs at least its four length bytes, so the count can't exceed the
            // remaining bytes divided by four; for example, 20 remaining bytes allow at most 5
            // blocks.
            if (bf < 0 || bf > (data.capacity() - offset) / 4)
                return 0;
            buffers = new ByteBuffer[bf];
            for(int i = 0; i < bf; i ++)
            {
                ((Buffer) data).position(offset);
                int len = data.getInt();
                // The block must fit after its own length field, checked against the whole
                // buffer's capacity rather than the end of this frame.
                if (len < 0 || len > data.capacity() - offset - 4)
                    return 0;
                byte[] b = new byte[len];
                ((Buffer) data).position(offset + 4);
                data.get(b, 0, len);
                buffers[i] = ByteBuffer.wrap(b);
                // Steps past this block's length field and its data to the next length field.
                offset += len + 4;
            }
            return bf;
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public static String decodeAscii(ByteBuffer message)
    {
        // Decodes from the message's position to its limit, which advances that position. It
        // returns an empty string for null input or any decoding failure, and a failure is also
        // raised as an ULException event.
        String data = "";
        if (message != null)
            try
            {
                data = asciiDecoder.decode(message).toString();
            }
            catch(Exception e)		
            {
                e.getMessage();
                EventTypeMap.mapEvent(EventType.ULException);
            }
        return data;
    }

    // Frame: magic, little-endian payload length, type, subtype, compression flag, payload
    public static ByteBuffer buildFrame(byte messageType, byte subType, ByteBuffer[] buffers)
    {
        // The payload length is the packed size; for example, buffers of 3 and 5 bytes pack into
        // 4+(4+3)+(4+5)=20 bytes, giving a 34-byte frame.
        ByteBuffer buffer = packBuffers(buffers);
        int len = buffer.capacity();
        ByteBuffer data = ByteBuffer.allocate(len + HEADER_LENGTH + 4 + 3);
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.put(MAGIC);
        data.putInt(len);
        data.put(messageType);
        data.put(subType);
        // Frames built here always carry compression flag 0.
        data.put((byte) 0);
        ((Buffer) buffer).position(0);
        // The returned buffer is left positioned at its end, not flipped; sendFrame rewinds it
        // before copying.
        data.put(buffer);
        return data;
    }

    public static ByteBuffer encodeString(String message)
    {
        ByteBuffer data = ByteBuffer.allocate(0);
        if (message != null)
            try
            {
                // Returns Base64Codec's encoding of the UTF-8 bytes, or an empty buffer for null
                // input or on failure.
                data = ByteBuffer.wrap(Base64Codec.encode(message.getBytes("UTF8")));
            }
            catch(Exception e)		
            {
                e.getMessage();
                EventTypeMap.mapEvent(EventType.ULException);
            }
        return data;
    }

    private static ByteBuffer packBuffers(ByteBuffer[] buffers)
    {
        int len = 0;
        // A null array, or a null element (which throws and is swallowed), leaves this empty
        // buffer as the result. An empty array gives a 4-byte buffer holding count 0.
        ByteBuffer data = ByteBuffer.allocate(len);
        if (buffers != null)
            try
            {
                int blen = buffers.length;
                len = 4;
                for(int i = 0; i < blen; i ++)
                {
                    len += 4 + buffers[i].capacity();
                }	    	    
                data = ByteBuffer.allocate(len);
                data.order(ByteOrder.LITTLE_ENDIAN);
                data.putInt(blen);
                for(int i = 0; i < blen; i ++)
                {
                    data.putInt(buffers[i].capacity());
                    // put copies from each source's current position and advances it, while the
                    // length prefix uses capacity, so sources are expected to sit at position
                    // zero.
                    data.put(buffers[i]);
                }
            }
            catch(Exception e)
            {}
        return data;
    }

    public static boolean sendRequest(Listener listener, byte type, String... args)
    {
        boolean result = false;
        // Five fixed fields precede the caller's args: a value from UniqueIdGenerator, the user
        // id, password, auth code and app version, all ASCII-encoded.
        ByteBuffer[] buffers = new ByteBuffer[args.length + 5];

        try
        {
            // A non-ASCII character or a null value makes encode or wrap throw, so nothing is sent
            // and false is returned.
            buffers[0] = asciiEncoder.encode(CharBuffer.wrap(UniqueIdGenerator.generate()));
            buffers[1] = asciiEncoder.encode(CharBuffer.wrap(UCSApplication.getInstance().getSession().getUserCredentials().getUserId()));
            buffers[2] = asciiEncoder.encode(CharBuffer.wrap(UCSApplication.getInstance().getSession().getUserCredentials().getPassword()));
            buffers[3] = asciiEncoder.encode(CharBuffer.wrap(UCSApplication.getInstance().getSession().getAuthCode()));
            buffers[4] = asciiEncoder.encode(CharBuffer.wrap(UCSApplication.getInstance().getSession().getAppVersion()));

            for(int i = 5; i < buffers.length; i++) {
                buffers[i] = asciiEncoder.encode(CharBuffer.wrap(args[i - 5]));
            }
            result = sendFrame(listener, type, buffers);
        }
        catch(Exception e)	
        {
            e.getMessage();
            EventTypeMap.mapEvent(EventType.ULException);
        }
        return result;
    }

    private static boolean sendFrame(Listener listener, byte subType, ByteBuffer[] buffers)
    {
        boolean result = false;
        try
        {
            // Every request goes out as message type 33, with the caller's type as the subtype.
            ByteBuffer data = buildFrame((byte) 33, subType, buffers);
            byte[] b = new byte[data.capacity()];
            ((Buffer) data).position(0);
            data.get(b, 0, b.length);

            listener.out.write(b);
            listener.out.flush();
            // Reached only after both write and flush return without throwing.
            result = true;
        }
        catch(Exception e)	
        {
            e.getMessage();
            EventTypeMap.mapEvent(EventType.ULException);
        }
        return result;
    }

    public static String decodeUtf8(ByteBuffer data)
    {
        String message = "";
        if (data != null)
            try
            {
                // Decodes the whole backing array, whatever the buffer's position or limit, then
                // reads the result as UTF-8.
                byte[] bytes = Base64Codec.decode(data.array());
                message = new String(bytes, "UTF8");
            }
            catch(Exception e)
            {
                e.getMessage();
                EventTypeMap.mapEvent(EventType.ULException);
                message = "";
            }
        return message;
    }

    public static ByteBuffer encodeAscii(String message)
    {
        ByteBuffer data;
        try
        {
            // A null message or a non-ASCII character throws here and yields an empty buffer.
            data = asciiEncoder.encode(CharBuffer.wrap(message));
        }
        catch(Exception e)		
        {
            e.getMessage();
            EventTypeMap.mapEvent(EventType.ULException);
            data = ByteBuffer.allocate(0);
        }
        return data;
    }

    /**
     * Copies any bytes past remPos, where the next frame would start, into remainder, then empties
     * pending either way. Leftover bytes therefore survive only through getRemainder.
     */
    private void saveRemainder(int remPos)
    {
        if (pending != null)
        {
            try
            {
                if (pending.capacity() > remPos)
                {
                    int rem = pending.capacity() - remPos;
                    remainder = new byte[rem];
                    ((Buffer) pending).position(remPos);
                    pending.get(remainder, 0, rem);
                }
            }
            catch(Exception e)		
            {
                e.getMessage();
                EventTypeMap.mapEvent(EventType.ULException);
            }
            pending = ByteBuffer.allocate(0);
        }
    }

    private boolean parseFrame(ByteBuffer data)
    {
        if(data == null)
            return false;
        int capacity = data.capacity();
        // Fewer than 14 bytes can't hold a header, so pending is kept and more data can still
        // arrive.
        if (capacity < HEADER_LENGTH + 4 + 3)
            return false;
        byte[] buf = data.array();
        if (!(buf[0] == MAGIC[0] && buf[1] == MAGIC[1] && buf[2] == MAGIC[2] && buf[3] == MAGIC[3] && buf[4] == MAGIC[4] && buf[5] == MAGIC[5] && buf[6] == MAGIC[6]))
        {
            // A wrong marker discards everything collected so far.
            pending = ByteBuffer.allocate(0);
            return false;
        }
        // Assembles the length little-endian from bytes 7 to 10; for example, bytes 0x20 0x00 0x00
        // 0x00 give 32.
        int len = (buf[HEADER_LENGTH + 3] & 0xff) << 24 | (buf[HEADER_LENGTH + 2] & 0xff) << 16 | (buf[HEADER_LENGTH + 1] & 0xff) << 8 | (buf[HEADER_LENGTH + 0] & 0xff);
        // This bound keeps the remPos sum below from overflowing an int.
        if (len < 0 || len > Integer.MAX_VALUE - (HEADER_LENGTH + 3 + 4))
        {
            pending = ByteBuffer.allocate(0);
            return false;
        }
        int pos = HEADER_LENGTH + 4;
        // Marks the end of this frame; for example, len 20 gives remPos 34.
        int remPos = HEADER_LENGTH + 3 + len + 4;
        // An incomplete frame returns before the try, so finally doesn't run and pending stays
        // intact for further appendData calls.
        if (capacity < remPos)
            return false;
        try
        {
            status = 0;
            messageType = buf[pos];
            subType = buf[pos + 1];
            compression = buf[pos + 2];
            pos += 3;
            bufferCount = 0;
            // Compression flag 2 means the payload is deflated
            if (compression == 2)
            {
                try
                {
                    Inflater decompresser = new Inflater();
                    // The compressed input read here is len minus three bytes, starting right
                    // after the 14-byte header.
                    int olen = len - 3;
                    byte[] bytes = new byte[olen];
                    ((Buffer) data).position(pos);
                    data.get(bytes, 0, olen);
                    decompresser.setInput(bytes, 0, olen);
                    List<byte[]> chunks = new ArrayList<byte[]>();
                    int inflated;
                    // Inflates in 512-byte chunks until one comes back short. For example, 700
                    // inflated bytes give chunks of 512 and 188, and a 1024-byte buffer whose tail
                    // is zeros.
                    do
                    {
                        byte[] result = new byte[512];
                        inflated = decompresser.inflate(result);
                        chunks.add(result);
                    }
                    while (inflated == 512 && inflated != 0);
                    capacity = chunks.size() * 512;
                    ByteBuffer newBuf = ByteBuffer.allocate(capacity);
                    for(int i = 0; i < chunks.size(); i++)
                        newBuf.put(chunks.get(i));
                    // parseBuffers sets its own position, so newBuf being positioned at its end
                    // after filling doesn't matter.
                    bufferCount = parseBuffers(newBuf, 0);
                    decompresser.end();
                    return true;
                }
                catch(Exception e)
                {
                    e.getMessage();
                    EventTypeMap.mapEvent(EventType.ULException);
                    return false;
                }
            }
            // Any flag other than 0 or 2 rejects the frame, though finally still consumes it.
            if (compression != 0)
                return false;
            bufferCount = parseBuffers(data, pos);
            return true;
        }
        finally
        {
            // Runs for every complete frame, whether it was parsed, rejected or failed, so such a
            // frame is always removed from pending.
            saveRemainder(remPos);
        }
    }

    public final byte getMessageType() 
    {
        return messageType;
    }

    public final ByteBuffer getBuffer(int index)
    {
        // Reads the buffers array directly, so it can return entries from an earlier frame or from
        // a partly filled failed parse; a negative index throws.
        return (buffers != null && buffers.length > index) ? buffers[index] : null;
    }

    public final void appendData(byte[] data)
    {
        // Copies pending from position zero so earlier bytes keep their order; null data throws.
        ByteBuffer newBuffer = ByteBuffer.allocate(pending.capacity() + data.length);
        ((Buffer) pending).position(0);
        newBuffer.put(pending);
        newBuffer.put(data);
        pending = newBuffer;
    }

    public final byte getSubType() 
    {
        return subType;
    }

    public final byte[] getRemainder() 
    {
        return remainder;
    }

    /**
     * Examines only the first frame in pending. It returns true once that frame is parsed, and
     * false when the frame is incomplete, corrupt or unreadable.
     */
    public final boolean parse()
    {
        return parseFrame(pending);
    }
}
