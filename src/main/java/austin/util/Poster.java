/*
 * Each call opens a new HttpURLConnection. sendFile and sendString hand a byte stream to post,
 * which writes it as the request body. answer then picks the response body stream by status code
 * and decodes it as Const.CHARSET_VALUE. The caller owns the returned reader and must close it.
 */
package austin.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests to outside systems; each gives a reader of the answer's body.
 */
public class Poster {

    public static BufferedReader doGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        return answer(conn);
    }

    /** Posts the file's bytes as the body. */
    public static BufferedReader sendFile(String url, String filePath, String contentType) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            return post(url, in, contentType);
        } finally {
            // post has already written the whole body by the time it returns, so the file can be
            // closed here.
            in.close();
        }
    }

    /** Posts the text (Const.CHARSET_VALUE) as the body. */
    public static BufferedReader sendString(String url, String content, String contentType) throws IOException {
        return post(url, new java.io.ByteArrayInputStream(content.getBytes(Const.CHARSET_VALUE)), contentType);
    }

    private static BufferedReader post(String url, InputStream body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        // Without setDoOutput, getOutputStream would refuse to give a stream for the body.
        conn.setDoOutput(true);
        if (null != contentType) {
            // With a null contentType, no Content-Type header is set by this code.
            conn.setRequestProperty("Content-Type", contentType);
        }
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        } finally {
            // Closing the output ends the request body before the status is read.
            out.close();
        }
        return answer(conn);
    }

    private static BufferedReader answer(HttpURLConnection conn) throws IOException {
        // For status 400 and above, the error body is read, so a 404 page is still readable
        // instead of getInputStream throwing.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        // getErrorStream gives null when there is no body, so an empty reader is returned instead.
        if (null == in) {
            in = new java.io.ByteArrayInputStream(new byte[0]);
        }
        return new BufferedReader(new InputStreamReader(in, Const.CHARSET_VALUE));
    }
}
