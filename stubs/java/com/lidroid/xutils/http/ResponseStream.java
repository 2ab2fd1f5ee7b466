// Stand-in for the xUtils library class ResponseStream, written for this app.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The reply of HttpUtils.sendSync: its status code and its body as a stream (the error body
 * for a status of 400 and above).
 */
public class ResponseStream extends InputStream {

    private final HttpURLConnection connection;
    private final int statusCode;
    private final InputStream body;
    private final String charset;

    public ResponseStream(HttpURLConnection connection, int statusCode, InputStream body,
            String charset) {
        this.connection = connection;
        this.statusCode = statusCode;
        this.body = body;
        this.charset = charset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int read() throws IOException {
        return body == null ? -1 : body.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body == null ? -1 : body.read(buffer, offset, length);
    }

    /** Reads the rest of the body as text in the configured charset and closes the stream. */
    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            close();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            if (body != null) {
                body.close();
            }
        } finally {
            if (statusCode >= 400 || body == null) {
                connection.disconnect();
            }
        }
    }
}
