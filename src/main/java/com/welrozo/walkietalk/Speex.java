/*
 * Java side of a native library loaded once when the class initializes, plus a table of frame
 * sizes. The natives take no handle, so any encoder or decoder state is held natively between
 * calls.
 */
package com.welrozo.walkietalk;

public class Speex {

    static {
        System.loadLibrary("speex_jni");
    }

    // frame sizes, by index
    private static final int[] FRAME_SIZES = {
		        6,10,15,20,20,28,28,38,38,46,62
    };

    // returns the frame size at index idx
    public static int getFrameSize(int idx) {
		// idx must lie in 0..10, or ArrayIndexOutOfBoundsException is thrown. getFrameSize(3) and
		// getFrameSize(4) both give 20.
		return FRAME_SIZES[idx];
    }

    public static native void openEnc(int level);

    public static native int encode(short[] raw, byte[] encoded);

    public static native void closeEnc();

    public static native void openDec(int level);

    public static native int decode(byte[] encoded, int enc_bytes, short[] raw);
}
