/*
 * Wraps the stream given to writeTo so each write is counted and the running byte total is passed
 * to the listener, which lets an upload report progress.
 */
package com.bradetec.lookar.net;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports the bytes written so far to its ProgressListener.
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {
    private final ProgressListener mListener;

    public CustomMultipartEntity(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // Starts at zero for each writeTo call, so writing the entity again restarts the
            // count.
            long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Forwarded as one chunk, whereas FilterOutputStream's default would send it byte
                // by byte through write(int).
                out.write(b, off, len);
                transferred += len;
                mListener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                mListener.transferred(transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
