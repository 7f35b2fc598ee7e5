/*
 * Holds one stored document's id, path and last-modified date, and reaches the database only
 * through its DocStoreMgr. Attributes are loaded on first use into a map that setAttribute keeps
 * in step with each write, while every content read fetches the bytes anew. Text is decoded and
 * encoded in the charset picked by charset(), which takes the CHARSET attribute or a fallback.
 * Content writes end in setContent(InputStream), which stores the bytes, resets the date held here
 * and calls touch to record user and time as attributes.
 */
package selnovel.common;

import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.util.Const;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import selnovel.interfaces.IDoc;

/**
 * A document of the DocStoreMgr. The attributes are read once and kept; the content is read from
 * the database each time it is asked for. Changes are written at once.
 */
public class Doc implements IDoc
{
    /**
     * The store that runs every query for this document; Doc itself never touches the database.
     */
    private DocStoreMgr m_mgr;
    private int m_nId;
    private String m_sPath;
    private Date m_dLastModified;
    /**
     * Null until attributes() first runs; after that it is the cache, and it is never reloaded
     * from the database.
     */
    private HashMap m_hmAttributes = null;

    /**
     * Built only by DocStoreMgr.newDoc from a hierarchy row, so the id always refers to an
     * existing row.
     */
    Doc(DocStoreMgr mgr, int nId, String sPath, Date dLastModified)
    {
        m_mgr = mgr;
        m_nId = nId;
        m_sPath = sPath;
        m_dLastModified = dLastModified;
    }

    int getId()
    {
        return m_nId;
    }

    public String getPath()
    {
        return m_sPath;
    }

    public String toString()
    {
        return m_sPath;
    }

    /**
     * Loads the map once. setAttribute edits it in step with the database, but changes made
     * through another Doc object for the same id stay unseen here.
     */
    private HashMap attributes() throws AustinException
    {
        if (null == m_hmAttributes) {
            m_hmAttributes = m_mgr.readAttributes(m_nId);
        }
        return m_hmAttributes;
    }

    public String getAttribute(String sName) throws AustinException
    {
        return (String) attributes().get(sName);
    }

    public String getAttribute(DocAttrsEnum attribute) throws AustinException
    {
        return getAttribute(attribute.db);
    }

    public void setAttribute(String sName, String sValue) throws AustinException
    {
        // The database is written first, so if the write throws, the cache is left unchanged. A
        // null value deletes the row and inserts nothing.
        m_mgr.writeAttribute(m_nId, sName, sValue);
        if (null == sValue) {
            attributes().remove(sName);
        } else {
            attributes().put(sName, sValue);
        }
    }

    public void setAttribute(DocAttrsEnum attribute, String sValue) throws AustinException
    {
        setAttribute(attribute.db, sValue);
    }

    public HashMap getAttributes() throws AustinException
    {
        // A copy, so callers can change the result without touching the cache.
        return new HashMap(attributes());
    }

    public void setAttributes(HashMap hmAttributes) throws AustinException
    {
        for (Iterator it = hmAttributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys and values become strings by concatenation, e.g. an Integer 5 is stored as "5",
            // and a null value removes the attribute. Entries are written one at a time, so a
            // failure leaves the earlier ones written.
            setAttribute("" + entry.getKey(), (null == entry.getValue() ? null : "" + entry.getValue()));
        }
    }

    /**
     * the Java charset of the text content: the CHARSET attribute when Java knows it
     */
    private String charset(String sDefault) throws AustinException
    {
        String s = getAttribute(DocAttrsEnum.CHARSET_ENUM.db);
        try {
            // Charset.isSupported throws IllegalArgumentException for a malformed name; that is
            // caught below and treated like an unknown charset.
            if (null != s && Charset.isSupported(s)) {
                return s;
            }
        } catch (IllegalArgumentException e) {
            // not a charset name, such as "bin"
        }
        // Fallback order: a supported CHARSET attribute, then sDefault, then Const.CHARSET_VALUE.
        return (null != sDefault ? sDefault : Const.CHARSET_VALUE);
    }

    byte[] getBytes() throws AustinException
    {
        return m_mgr.readContent(m_nId);
    }

    public String getContent() throws AustinException
    {
        try {
            return new String(getBytes(), charset(null));
        } catch (UnsupportedEncodingException e) {
            throw new AustinException(e);
        }
    }

    public void getContent(Writer writer) throws AustinException
    {
        try {
            // Writes the decoded text and flushes, but does not close the writer; the caller owns
            // it.
            writer.write(getContent());
            writer.flush();
        } catch (IOException e) {
            throw new AustinException("Cannot write the content of " + m_sPath, e);
        }
    }

    public void getContent(OutputStream out) throws AustinException
    {
        try {
            // Raw bytes with no charset step. The stream is flushed but left open, which lets
            // ArchiveUtils.zip write several entries into one zip stream.
            out.write(getBytes());
            out.flush();
        } catch (IOException e) {
            throw new AustinException("Cannot write the content of " + m_sPath, e);
        }
    }

    public Reader getContentReader() throws AustinException
    {
        return getContentReader(false, null);
    }

    public Reader getContentReader(boolean bForceCharset, String sCharset) throws AustinException
    {
        // With force and "UTF-8", the reader uses UTF-8 whatever the attribute says. Without
        // force, it uses a supported attribute, else "UTF-8", else Const.CHARSET_VALUE. Forcing
        // with a null charset acts like no force.
        String sUse = (bForceCharset && null != sCharset ? sCharset : charset(sCharset));
        try {
            return new InputStreamReader(new ByteArrayInputStream(getBytes()), sUse);
        } catch (UnsupportedEncodingException e) {
            throw new AustinException("Unknown charset " + sUse, e);
        }
    }

    public long getContentSize() throws AustinException
    {
        // Fetches the whole content just to count it.
        return getBytes().length;
    }

    public Date getLastModifiedTimeStamp() throws AustinException
    {
        // Taken from the row when this object was built, or set by setContent on this object; it
        // is not reread.
        return m_dLastModified;
    }

    public File getTmpFile() throws AustinException
    {
        try {
            File dir = new File(Const.TOP, "tmp");
            dir.mkdirs();
            // The last path segment ends the temp name, e.g. "/a/b/report.pdf" gives
            // doc<random>_report.pdf in TOP/tmp. Each call makes a new file, and every file is
            // removed when the JVM exits.
            String sName = m_sPath.substring(m_sPath.lastIndexOf('/') + 1);
            File file = File.createTempFile("doc", "_" + sName, dir);
            file.deleteOnExit();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(getBytes());
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            throw new AustinException("Cannot copy " + m_sPath + " to a file", e);
        }
    }

    public void setContent(String sContent) throws AustinException
    {
        try {
            // The text is encoded in the charset currently given by the attribute, so a
            // non-default CHARSET must be set before the text is.
            setContent(new ByteArrayInputStream(sContent.getBytes(charset(null))));
        } catch (UnsupportedEncodingException e) {
            throw new AustinException(e);
        }
    }

    public void setContent(InputStream in) throws AustinException
    {
        // If this throws, the date and the last-modified attributes stay as they were.
        m_mgr.writeContent(m_nId, in);
        m_dLastModified = new Date();
        touch();
    }

    /**
     * notes who changed the document last, and when (LAST_MODIFIED_USERNAME, LAST_MODIFIED_TIMESTAMP)
     */
    void touch() throws AustinException
    {
        setAttribute(DocAttrsEnum.LAST_MODIFIED_USERNAME_ENUM, m_mgr.getUsername());
        setAttribute(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM, m_mgr.now());
    }

    /**
     * Nothing reaches the store until close, and then the whole buffered text replaces the
     * content. The flag makes a second close write nothing.
     */
    public PrintWriter getWriter() throws AustinException
    {
        return new PrintWriter(new StringWriter() {
            private boolean m_bClosed = false;

            public void close() throws IOException
            {
                super.close();
                if (!m_bClosed) {
                    m_bClosed = true;
                    setContent(toString());
                }
            }
        });
    }
}
