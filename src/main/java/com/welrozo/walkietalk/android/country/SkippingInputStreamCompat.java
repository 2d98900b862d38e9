package com.welrozo.walkietalk.android.country;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStreamCompat extends FilterInputStream {
	/**
	 * Creates a <code>FilterInputStream</code> by assigning the argument
	 * <code>in</code> to the field <code>this.in</code> so as to remember it
	 * for later use.
	 * 
	 * @param in
	 *            the input stream to use as the underlying data source.
	 */
	public SkippingInputStreamCompat(InputStream in) {
		super(in);
	}

	/**
	 * Same loop as SkippingInputStream: a zero skip triggers a single read, and end of stream
	 * returns the bytes skipped so far.
	 */
	@Override
	public final long skip(long byteCount) throws IOException {
		long skipped = 0;
		while (skipped < byteCount) {
			long m = in.skip(byteCount - skipped);
			if (m == 0) {
				if (read() == -1) {
					return skipped;
				}
				m = 1;
			}
			skipped += m;
		}
		return skipped;
	}
}
