/*
 * Opens a short-lived TCP connection to the hidden server entry "_usrphoto" and writes one framed
 * record naming the user's photo file. The frame is an 8-byte little-endian header, the fixed
 * value 7 followed by the body length, then a tab-separated text body. Nothing is read back, every
 * failure is swallowed and the socket is closed in finally. When no such server entry exists,
 * upload does nothing.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.settings.ServerEntry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PhotoUploader
{
    /**
     * Tab written after every body field, including the last.
     */
    private char separator = 0x09;
    /**
     * prefix and suffix stay empty here, so for user "abc" the body is "\tusrphoto\tabc.jpg\t\t",
     * which starts with a tab.
     */
    private String prefix = "";
    private String photoName = "";
    private String suffix = "";
    
    /**
     * Four bytes, least significant first: 7 becomes 07 00 00 00.
     */
    private static byte[] toLittleEndianBytes(int v)
    {
        ByteBuffer stream = ByteBuffer.allocate(4);
        stream.order(ByteOrder.LITTLE_ENDIAN);
        stream.putInt(v);
        return stream.array();
    }
    
    /**
     * Eight bytes: the fixed value 7, then dataSize. It returns null only if building throws.
     */
    private static byte[] buildHeader(int dataSize)
    {
        byte[] header = null;
        
        try
        {
            byte[] transactionId = toLittleEndianBytes(7);
            byte[] payloadSize = toLittleEndianBytes(dataSize);
            ByteBuffer stream = ByteBuffer.allocate(0 + transactionId.length + payloadSize.length);
            stream.put(transactionId);
            stream.put(payloadSize);
            header = stream.array();
        }
        
        catch (Exception ex)
        {
           
        }
        
        return header;
    }
    
    public final void upload()
    {
        ServerEntry entry = UCSApplication.getInstance().getSession().getServerManager().findHiddenServer("_usrphoto");
        
        if (entry != null)
        {
            Socket socket = null;
            try
            {
                InetAddress host = InetAddress.getByName(entry.host);
                InetSocketAddress address = new InetSocketAddress(host, entry.port);
                socket = new Socket();
                // A 3000 ms connect timeout; a timeout throws, skips the write and lands in the
                // catch.
                socket.connect(address, 3000);
                
                if (socket.isConnected() && !(socket.isClosed()))
                {
                    photoName = UCSApplication.getInstance().getMemberInfo().userId + ".jpg";
                    
                    String text = prefix + separator + "usrphoto" + separator + photoName + separator + suffix + separator;
                    // getBytes uses the platform default charset, so the length in the header
                    // counts encoded bytes, not characters.
                    byte[] body = text.getBytes();
                    byte[] header = buildHeader(body.length);
                    
                    ByteBuffer buffer = ByteBuffer.allocate(header.length + body.length);
                    buffer.put(header);
                    buffer.put(body);
                    
                    socket.getOutputStream().write(buffer.array());
                    socket.getOutputStream().flush();
                }
            }
            
            catch (Exception ex)
            {
                
            }
            
            finally
            {
                try
                {
                    if (socket != null)
                        socket.close();
                }
                
                catch (Exception ex)
                {
                    
                }
            }
        }
    }
}
