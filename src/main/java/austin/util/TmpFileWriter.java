package austin.util;

import austin.error.AustinException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * A writer to a temporary file under TOP/tmp, in a given charset. Scripts write their outputs
 * through it; the file is then stored in the document store or deleted.
 */
public class TmpFileWriter extends PrintWriter
{
    private File m_file;
    private String m_sEncoding;

    /**
     * @param sCharset the charset of the file; one Java does not know gives Const.CHARSET_VALUE
     */
    public TmpFileWriter(String sCharset) throws AustinException
    {
        this(newTmpFile(), checkCharset(sCharset));
    }

    private TmpFileWriter(File file, String sEncoding) throws AustinException
    {
        super(open(file, sEncoding));
        m_file = file;
        m_sEncoding = sEncoding;
    }

    private static String checkCharset(String sCharset)
    {
        try {
            if (null != sCharset && Charset.isSupported(sCharset)) {
                return Charset.forName(sCharset).name();
            }
        } catch (IllegalArgumentException e) {
            // not a charset name
        }
        return Const.CHARSET_VALUE;
    }

    private static File newTmpFile() throws AustinException
    {
        try {
            File dir = new File(Const.TOP, "tmp");
            dir.mkdirs();
            File file = File.createTempFile("out", ".tmp", dir);
            file.deleteOnExit();
            return file;
        } catch (IOException e) {
            throw new AustinException("Cannot create a temporary file", e);
        }
    }

    private static OutputStreamWriter open(File file, String sEncoding) throws AustinException
    {
        try {
            return new OutputStreamWriter(new FileOutputStream(file), sEncoding);
        } catch (IOException e) {
            throw new AustinException("Cannot open " + file, e);
        }
    }

    /**
     * the path of the temporary file
     */
    public String getPath()
    {
        return m_file.getAbsolutePath();
    }

    /**
     * the Java name of the file's charset
     */
    public String getEncoding()
    {
        return m_sEncoding;
    }

    /**
     * closes the writer and deletes its file
     */
    public void delete()
    {
        close();
        m_file.delete();
    }
}
