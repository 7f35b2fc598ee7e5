package selnovel.interfaces;

import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;

/**
 * A document of the document store: a path, named string attributes and a content of bytes. Text
 * content is read and written in the charset named by the document's CHARSET attribute.
 */
public interface IDoc
{
    public String getPath();

    public String getAttribute(String sName) throws AustinException;

    /**
     * the attribute named by the enum's db name
     */
    public String getAttribute(DocAttrsEnum attribute) throws AustinException;

    public void setAttribute(String sName, String sValue) throws AustinException;

    /**
     * sets the attribute named by the enum's db name (null removes it)
     */
    public void setAttribute(DocAttrsEnum attribute, String sValue) throws AustinException;

    /**
     * @return a copy of the attributes, name to value
     */
    public HashMap getAttributes() throws AustinException;

    public void setAttributes(HashMap hmAttributes) throws AustinException;

    /**
     * @return the content as text
     */
    public String getContent() throws AustinException;

    /**
     * writes the content as text
     */
    public void getContent(Writer writer) throws AustinException;

    /**
     * writes the content's bytes
     */
    public void getContent(OutputStream out) throws AustinException;

    public Reader getContentReader() throws AustinException;

    /**
     * @param bForceCharset true to read in sCharset whatever the document says; false to read in
     *        the document's charset, or sCharset when it names none
     */
    public Reader getContentReader(boolean bForceCharset, String sCharset) throws AustinException;

    /**
     * @return the size of the content in bytes
     */
    public long getContentSize() throws AustinException;

    public Date getLastModifiedTimeStamp() throws AustinException;

    /**
     * @return a temporary file holding the content
     */
    public File getTmpFile() throws AustinException;

    public void setContent(String sContent) throws AustinException;

    public void setContent(InputStream in) throws AustinException;

    /**
     * @return a writer whose text becomes the content when it is closed
     */
    public PrintWriter getWriter() throws AustinException;
}
