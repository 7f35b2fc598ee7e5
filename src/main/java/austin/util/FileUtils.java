/*
 * Builds and creates a company's folder under the supplier base folder, makes scratch folders,
 * copies files and unpacks zip archives. Every IOException is rethrown as an AustinException, so
 * callers handle a single exception type. unzip checks each entry's resolved path before writing
 * anything for it.
 */
package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the companies and scratch folders.
 */
public class FileUtils {

    /**
     * The folder dirName of a company under TOP/<supplier_base_dir>/<company dir>/, created when
     * missing; it ends with '/'.
     */
    public static String getDirOffSupplierBase(AustinContext ctx, int companyId, String dirName) throws AustinException {
        // An unknown id throws here, before any path is built or folder created.
        GenSecCmpCompany company = GenSecCmpCompanyTable.getById(ctx, companyId);
        if (null == company) {
            throw new AustinException("Unknown company id " + companyId);
        }
        // The base is Const.TOP joined with the configured supplier_base_dir; the company's folder
        // and dirName are joined onto it next.
        String base = StringUtils.concatPath(Const.TOP, Configuration.getValue("supplier_base_dir"));
        String dir = StringUtils.concatPath(StringUtils.concatPath(base, company.getCompanyDir()), dirName);
        // With the trailing slash, callers can append a file name directly: "a/b/c" becomes
        // "a/b/c/".
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be made.
        new File(dir).mkdirs();
        return dir;
    }

    /** A new empty folder under the tmp_dir folder. */
    public static File newTempDirectory(AustinContext ctx) throws AustinException {
        try {
            File tmp = new File(Configuration.getValue("tmp_dir"));
            // Files.createTempDirectory needs its parent to exist, so tmp_dir is created first.
            tmp.mkdirs();
            // Each call gets a new folder whose name starts with "austin".
            return Files.createTempDirectory(tmp.toPath(), "austin").toFile();
        } catch (IOException e) {
            throw new AustinException("Could not create a temporary folder", e);
        }
    }

    public static void copyFile(String from, String to) throws AustinException {
        try {
            // REPLACE_EXISTING overwrites an existing target instead of failing.
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AustinException("Could not copy " + from + " to " + to, e);
        }
    }

    /** Unpacks a zip file into a folder. */
    public static void unzip(String zipPath, String dir) throws AustinException {
        try {
            File root = new File(dir);
            ZipFile zip = new ZipFile(zipPath);
            try {
                for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    File f = new File(root, entry.getName());
                    // Canonical paths resolve ".." and links, so an entry named "../x" resolves
                    // outside root.
                    String rootPath = root.getCanonicalPath();
                    String path = f.getCanonicalPath();
                    // Comparing against rootPath plus a separator stops a sibling such as
                    // "/tmp/out2" from passing as inside "/tmp/out".
                    if (!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) {
                        throw new IOException("Zip entry lies outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    // A file entry can come before any entry for its folder, so its parent folders
                    // are created here.
                    f.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = new FileOutputStream(f);
                    try {
                        byte[] buf = new byte[8192];
                        // Copies in 8192-byte chunks until read returns -1 at the end of the
                        // entry.
                        for (int n; (n = in.read(buf)) > 0;) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                }
            } finally {
                // The archive is closed even when an entry lies outside the target folder or a
                // write fails.
                zip.close();
            }
        } catch (IOException e) {
            throw new AustinException("Could not unzip " + zipPath, e);
        }
    }
}
