package welvelix.c1;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands a file of the marketplace host on to the program over HTTP: a multipart/form-data POST
 * with each parameter as a field and the file as the part "file". The program answers with XML
 * whose elements name the outcome (action, originalFolder, success); each element found is one
 * entry of the returned table.
 */
public class TrigoConnector {

    /** the answer's elements the forwarder reads **/
    static final String[] KEYS = {"action", "originalFolder", "success"};

    public static Hashtable sendFile(String url, Hashtable params, String filePath, String mimeType) throws IOException {
        String boundary = "----trigo" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (params != null) {
            for (Enumeration e = params.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                      + params.get(key) + "\r\n");
            }
        }
        File file = new File(filePath);
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
              + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n");
        body.write(Files.readAllBytes(file.toPath()));
        write(body, "\r\n--" + boundary + "--\r\n");
        OutputStream out = conn.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        StringBuffer answer = new StringBuffer();
        if (in != null) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = r.readLine()) != null;) {
                answer.append(line).append('\n');
            }
            r.close();
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code + " from " + url + ": " + answer);
        }
        Hashtable result = new Hashtable();
        for (int i = 0; i < KEYS.length; i++) {
            String value = element(answer.toString(), KEYS[i]);
            if (value != null) {
                result.put(KEYS[i], value);
            }
        }
        SimpleLogger.log("TrigoConnector::sendFile", "sent " + filePath + " to " + url + ": " + result);
        return result;
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    /** the text of the first element of that name, or null **/
    private static String element(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        if (start < 0 || end < start) {
            return null;
        }
        return xml.substring(start + name.length() + 2, end).trim();
    }
}
