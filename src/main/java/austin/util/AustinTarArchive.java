/*
 * Builds a ustar tar archive in a temporary file under Const.TOP/tmp and, when closed, copies it
 * into the document store. Each added file is written as one 512-byte header followed by its
 * bytes, zero-padded to a whole block. closeArchive appends the two zero blocks that end an
 * archive, closes the stream, stores the content and deletes the temporary file. All adds must
 * come before closeArchive, which closes the output stream.
 */
package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import selnovel.interfaces.IDoc;

/**
 * A tar archive (ustar format) built from files, in a temporary file; when closed it is stored in
 * the document store as /public_html/tmp_files/<archive file name>.
 */
public class AustinTarArchive
{
    /**
     * Tar's record unit: a header is one block, and file data and the archive end are padded to
     * whole blocks.
     */
    private static final int BLOCK = 512;

    private String m_sArchiveFileName;
    private File m_file;
    /**
     * Buffered stream over m_file; every header and data byte goes through it, and only
     * closeArchive closes it.
     */
    private OutputStream m_out;

    public AustinTarArchive(String sArchiveFileName) throws AustinException
    {
        m_sArchiveFileName = sArchiveFileName;
        try {
            File dir = new File(Const.TOP, "tmp");
            dir.mkdirs();
            m_file = File.createTempFile("tar", ".tmp", dir);
            // Covers a temporary file left behind when closeArchive is never called; closeArchive
            // deletes the file itself.
            m_file.deleteOnExit();
            m_out = new BufferedOutputStream(new FileOutputStream(m_file));
        } catch (IOException e) {
            throw new AustinException("Cannot create the archive " + sArchiveFileName, e);
        }
    }

    public String getArchiveFileName()
    {
        return m_sArchiveFileName;
    }

    /**
     * adds a file, under its own name (in upper case if asked)
     *
     * @return false when there is no such file
     */
    public boolean addFileToTarArchive(AustinContext ctx, String sFilePath, boolean bUpperCaseName) throws AustinException
    {
        File file = new File(sFilePath);
        if (!file.isFile()) {
            return false;
        }
        // The name field holds 100 bytes, so putString cuts longer names to that length.
        String sName = (bUpperCaseName ? file.getName().toUpperCase() : file.getName());
        try {
            byte[] header = new byte[BLOCK];
            putString(header, 0, 100, sName);
            // Fields follow the ustar layout as zero-padded octal: mode 0644, uid and gid 0, then
            // size and modification time in seconds. A 1000-byte file gets "00000001750" in the
            // size field, and its twelfth byte stays NUL.
            putOctal(header, 100, 8, 0644);
            putOctal(header, 108, 8, 0);
            putOctal(header, 116, 8, 0);
            putOctal(header, 124, 12, file.length());
            putOctal(header, 136, 12, file.lastModified() / 1000);
            // Type flag '0' marks a regular file.
            header[156] = '0';
            // putString copies the 5 bytes of "ustar" into the 6-byte magic field, so the sixth
            // byte keeps the array's initial zero.
            putString(header, 257, 6, "ustar");
            putString(header, 263, 2, "00");
            // The checksum is the unsigned sum of all 512 header bytes with its own eight bytes
            // counted as spaces, so those bytes are filled with spaces first.
            for (int i = 148; i < 156; i++) {
                header[i] = ' ';
            }
            long lSum = 0;
            for (int i = 0; i < BLOCK; i++) {
                lSum += (header[i] & 0xff);
            }
            // Written as six octal digits at offsets 148 to 153; offset 154 keeps the space set
            // above, and 155 is set to a space as well.
            putOctal(header, 148, 7, lSum);
            header[155] = ' ';
            m_out.write(header);

            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            long lWritten = 0;
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    m_out.write(buf, 0, n);
                    lWritten += n;
                }
            } finally {
                in.close();
            }
            // Pads by the bytes actually copied: 1000 bytes leave 1000 % 512 = 488, so 24 zero
            // bytes follow, while 1024 bytes need none because of the outer % BLOCK.
            m_out.write(new byte[(int) ((BLOCK - lWritten % BLOCK) % BLOCK)]);
            return true;
        } catch (IOException e) {
            throw new AustinException("Cannot add " + sFilePath + " to the archive", e);
        }
    }

    /**
     * ends the archive and stores it in the document store
     */
    public void closeArchive(AustinContext ctx) throws AustinException
    {
        try {
            // Two zero blocks mark the archive's end, and closing flushes the buffer so the file
            // read back below is complete.
            m_out.write(new byte[2 * BLOCK]);
            m_out.close();
            IDoc doc = ctx.getDocStoreMgr().create("/public_html/tmp_files/" + m_sArchiveFileName, false);
            InputStream in = new FileInputStream(m_file);
            try {
                doc.setContent(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AustinException("Cannot close the archive " + m_sArchiveFileName, e);
        } finally {
            // The temporary file is deleted whether storing succeeded or not.
            m_file.delete();
        }
    }

    private static void putString(byte[] header, int nOffset, int nLength, String s)
    {
        // getBytes uses the platform's default charset.
        byte[] ab = s.getBytes();
        System.arraycopy(ab, 0, header, nOffset, Math.min(ab.length, nLength));
    }

    /**
     * an octal number, zero-padded, ended by a NUL
     */
    private static void putOctal(byte[] header, int nOffset, int nLength, long lValue)
    {
        // Pads to nLength - 1 digits and writes only those, leaving the last byte as it was; 0644
        // with nLength 8 gives "0000644".
        String s = Long.toOctalString(lValue);
        while (s.length() < nLength - 1) {
            s = "0" + s;
        }
        putString(header, nOffset, nLength - 1, s);
    }
}
