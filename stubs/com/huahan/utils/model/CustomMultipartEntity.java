/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that reports how many bytes have been written so far.
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/** Told the running byte count while the entity is written. */
	public interface ProgressListener {
		void transferred(long num);
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			report();
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			report();
		}

		private void report() {
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
