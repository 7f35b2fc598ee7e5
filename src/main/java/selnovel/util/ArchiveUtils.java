/*
 * Builds and unpacks zip archives in memory with java.util.zip, reading and writing through the
 * context's document store. zip gathers one document or a folder's subtree, names the entries
 * relative to a base folder and stores the archive as a document. unzip reads an archive document
 * and creates one document per file entry under a target folder. Both hold the whole archive as a
 * byte array.
 */
package selnovel.util;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import selnovel.interfaces.IDoc;

/**
 * Zip archives in the document store.
 */
public class ArchiveUtils
{
    /**
     * zips a document, or a folder with everything under it (entries named relative to the
     * folder), into the document at sDstPath
     */
    public static void zip(AustinContext ctx, String sSrcPath, String sDstPath) throws AustinException
    {
        IDoc doc = ctx.getDocStoreMgr().get(sSrcPath);
        String[] asPaths;
        String sBase;
        if (null != doc) {
            asPaths = new String[] { doc.getPath() };
            // A single document's base is its folder: "/a/b/c.txt" gives the base "/a/b/" and the
            // entry "c.txt".
            sBase = doc.getPath().substring(0, doc.getPath().lastIndexOf('/') + 1);
        } else {
            asPaths = ctx.getDocStoreMgr().getSubTree(sSrcPath);
            // "a//b" gives the base "/a/b/", so "/a/b/x/y.txt" becomes the entry "x/y.txt". The
            // base is null only for an empty subtree, which fails below before the base is used.
            sBase = (asPaths.length > 0 ? ("/" + sSrcPath + "/").replaceAll("/+", "/") : null);
        }
        if (0 == asPaths.length) {
            throw new AustinException("Nothing to zip at " + sSrcPath);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (int i = 0; i < asPaths.length; i++) {
                zip.putNextEntry(new ZipEntry(asPaths[i].substring(sBase.length())));
                // getContent flushes without closing, so the zip stream stays open for the next
                // entry.
                ctx.getDocStoreMgr().get(asPaths[i]).getContent(zip);
                zip.closeEntry();
            }
            zip.close();
        } catch (IOException e) {
            throw new AustinException("Cannot zip " + sSrcPath, e);
        }
        // An existing document at the target keeps its row and gets the new bytes.
        ctx.getDocStoreMgr().create(sDstPath, false).setContent(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * puts each file of the zip document at sSrcPath into the folder sDstPath
     */
    public static void unzip(AustinContext ctx, String sSrcPath, String sDstPath) throws AustinException
    {
        IDoc doc = ctx.getDocStoreMgr().get(sSrcPath);
        if (null == doc) {
            throw new AustinException("No document at " + sSrcPath);
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        doc.getContent(content);
        String sDir = (sDstPath.endsWith("/") ? sDstPath : sDstPath + "/");
        int nFiles = 0;
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content.toByteArray()));
            ZipEntry entry;
            while (null != (entry = zip.getNextEntry())) {
                if (!entry.isDirectory()) {
                    // Entry names are appended as they are, e.g. "x/y.txt" under "/out" becomes
                    // "/out/x/y.txt", and create makes the folders. Reading the wrapper until -1
                    // takes just this entry, and its no-op close keeps the zip stream usable.
                    ctx.getDocStoreMgr().create(sDir + entry.getName(), false).setContent(new Unclosable(zip));
                    nFiles++;
                }
            }
            zip.close();
        } catch (IOException e) {
            throw new AustinException("Cannot unzip " + sSrcPath, e);
        }
        // Bytes that are not a zip yield no entry at all, so they end here just like an empty
        // archive.
        if (0 == nFiles) {
            throw new AustinException("Not a zip archive, or an empty one: " + sSrcPath);
        }
    }

    /**
     * the current entry of a zip stream, read to its end without closing the stream
     */
    private static class Unclosable extends java.io.FilterInputStream
    {
        Unclosable(InputStream in)
        {
            super(in);
        }

        /**
         * Does nothing, so the wrapped zip stream stays open for later entries.
         */
        public void close()
        {
        }
    }
}
