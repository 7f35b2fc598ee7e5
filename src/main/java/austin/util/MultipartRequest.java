/*
 * The constructor reads every part of the request once and sorts each into a plain field or a
 * saved file. A part without a submitted file name is decoded as text into m_params. A part with a
 * non-empty file name is written into saveDir, and its File and content type are stored under the
 * field name. The maps keep the order of the parts, and a later part with the same name replaces
 * an earlier one.
 */
package austin.util;

import austin.error.AustinException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * A multipart/form-data request read at once: its plain fields by name, and its uploaded files
 * saved in a folder (under the file name the browser sent).
 */
public class MultipartRequest {

    private final LinkedHashMap m_params = new LinkedHashMap();
    private final LinkedHashMap m_files = new LinkedHashMap();
    private final LinkedHashMap m_contentTypes = new LinkedHashMap();

    public MultipartRequest(HttpServletRequest request, String saveDir, String encoding) throws AustinException {
        try {
            // The save folder must exist before any file is copied into it.
            new File(saveDir).mkdirs();
            Collection parts = request.getParts();
            for (Iterator it = parts.iterator(); it.hasNext();) {
                Part part = (Part) it.next();
                String fileName = part.getSubmittedFileName();
                // A null submitted file name marks a plain form field rather than a file input.
                if (null == fileName) {
                    m_params.put(part.getName(), read(part.getInputStream(), encoding));
                } else if (fileName.length() > 0) {
                    // Backslashes become forward slashes before getNameFromPath, so Windows-style
                    // paths sent by browsers use the same separator.
                    File f = new File(saveDir, StringUtils.getNameFromPath(fileName.replace('\\', '/')));
                    InputStream in = part.getInputStream();
                    try {
                        // Two uploads with the same file name share one file, and the later one
                        // overwrites it.
                        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } finally {
                        in.close();
                    }
                    m_files.put(part.getName(), f);
                    m_contentTypes.put(part.getName(), part.getContentType());
                }
            }
        } catch (IOException e) {
            throw new AustinException("Could not read the uploaded data", e);
        } catch (ServletException e) {
            // getParts throws ServletException when the request cannot be read as multipart.
            throw new AustinException("Not a multipart request", e);
        }
    }

    private static String read(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        // A null encoding falls back to Const.CHARSET_VALUE.
        return out.toString(null == encoding ? Const.CHARSET_VALUE : encoding);
    }

    public String getParameter(String name) {
        return (String) m_params.get(name);
    }

    public Set getParameterNames() {
        // The key set is a view of the map, not a copy.
        return m_params.keySet();
    }

    /** The names of the fields that carried a file. */
    public Set getFileNames() {
        return m_files.keySet();
    }

    /** The saved file of a field, or null. */
    public File getFile(String name) {
        return (File) m_files.get(name);
    }

    public String getContentType(String name) {
        return (String) m_contentTypes.get(name);
    }
}
