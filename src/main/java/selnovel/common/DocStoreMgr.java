/*
 * Maps slash-separated paths to rows of the hierarchy table, scoped by the context's company id,
 * and backs Doc objects with attribute and content queries. Folder rows carry 'Y' and document
 * rows 'N'. Lookups that land on a folder yield null. Creating a document first builds the missing
 * parent folders through makeDirs, then inserts its row and stamps the last-modified attributes.
 * Deleting removes the attribute, content and hierarchy rows of each item. initContext must run
 * before any other call, since every query takes its company, user and database from the context.
 */
package selnovel.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.IRsProcessor;
import austin.db.Query;
import austin.db.QueryXML;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.gendb.GenDocDhiDocHierarchy;
import austin.gendb.GenDocDhiDocHierarchyTable;
import austin.gendb.GenDocDoaDocAttributes;
import austin.gendb.GenDocDoaDocAttributesTable;
import austin.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import selnovel.interfaces.IDoc;
import selnovel.interfaces.IDocStoreMgr;

/**
 * The document store, kept in the database: tdoc_dhi_doc_hierarchy holds one row per document
 * and per folder of a company (folder paths end with "/", each row names its parent folder),
 * tdoc_doa_doc_attributes the attributes of the documents and tdoc_dct_doc_content their content.
 * Folders are made when a document is created in them.
 */
public class DocStoreMgr implements IDocStoreMgr
{
    /**
     * Null until initContext; every method below dereferences it.
     */
    private AustinContext m_ctx;

    public DocStoreMgr()
    {
    }

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    String getUsername()
    {
        return m_ctx.getSecurityContext().getUsername();
    }

    //--------------------------------------------------------------------------
    // paths
    //--------------------------------------------------------------------------

    /**
     * a path with one leading "/" and no doubled "/"
     */
    static String normalize(String sPath)
    {
        // " a//b/ " becomes "/a//b/" and then "/a/b/". "/x" becomes "//x" and then "/x". The loop
        // runs until no "//" is left, so runs of any length collapse. A trailing "/" is kept,
        // which is how folder paths stay recognisable.
        String s = "/" + StringUtils.checkString(sPath, "").trim();
        while (s.indexOf("//") >= 0) {
            s = StringUtils.replaceString(s, "//", "/");
        }
        return s;
    }

    /**
     * a folder path: normalized and ending with "/"
     */
    static String dirPath(String sDir)
    {
        String s = normalize(sDir);
        return (s.endsWith("/") ? s : s + "/");
    }

    /**
     * the folder of a path ("/a/b" and "/a/b/" are in "/a/")
     */
    static String parentPath(String sPath)
    {
        // "/a/b" and "/a/b/" both give "/a/", and "/a" gives "/". "/" itself gives "", because
        // lastIndexOf returns -1 after the slash is stripped.
        String s = (sPath.endsWith("/") ? sPath.substring(0, sPath.length() - 1) : sPath);
        return s.substring(0, s.lastIndexOf('/') + 1);
    }

    private String like(String sDir)
    {
        // The trailing "%" makes the pattern match the folder's own row and every path at any
        // depth beneath it.
        return StringUtils.escapeSqlLike(sDir, '!') + "%";
    }

    String now()
    {
        // The time is stored as text formatted by the date context; it is written as an attribute
        // value and as a query parameter.
        return m_ctx.getDateContext().formatJava4DBDateTime(new Date());
    }

    //--------------------------------------------------------------------------
    // rows
    //--------------------------------------------------------------------------

    private GenDocDhiDocHierarchy[] rows(int nQuery, int[] ints, String[] strs) throws AustinException
    {
        IQuery query = m_ctx.getDBContext().newQuery(nQuery, ints, strs);
        return (GenDocDhiDocHierarchy[]) query.execute(GenDocDhiDocHierarchyTable.inst());
    }

    private GenDocDhiDocHierarchy row(String sPath) throws AustinException
    {
        GenDocDhiDocHierarchy[] rows = rows(QueryXML.DOC_GET_BY_PATH, new int[] { getCompanyId() }, new String[] { sPath });
        // Only the first row is used, so at most one row is expected per company and path.
        return (rows.length > 0 ? rows[0] : null);
    }

    private Doc newDoc(GenDocDhiDocHierarchy row)
    {
        return new Doc(this, row.getDocId(), row.getDocPath(), row.getLastModified());
    }

    private void insertRow(String sPath, boolean bDir) throws AustinException
    {
        GenDocDhiDocHierarchy row = new GenDocDhiDocHierarchy();
        row.setCmpId(getCompanyId());
        row.setDocPath(sPath);
        // The parent column is what DOC_GET_CHILDREN matches, so it must be derived from the same
        // path string that is stored.
        row.setParentPath(parentPath(sPath));
        row.setIsDir(bDir ? 'Y' : 'N');
        row.setLastModified(new Date());
        GenDocDhiDocHierarchyTable.insert(m_ctx, row);
    }

    /**
     * makes the missing folders of a path. Folders are shared by every caller: inside a transaction
     * they are made and committed at once in a context of their own, so that two transactions
     * needing the same new folder don't collide on it; one made meanwhile by another is taken.
     */
    private void makeDirs(String sPath) throws AustinException
    {
        String sDir = parentPath(sPath);
        // Returns when the parent is the root or already exists. Otherwise it recurses toward the
        // root before inserting, so with only "/a/" present, "/a/b/c/d" inserts "/a/b/" and then
        // "/a/b/c/".
        if ("/".equals(sDir) || null != row(sDir)) {
            return;
        }
        if (m_ctx.getDBContext().inTransaction()) {
            AustinContext own = new AustinContext();
            own.getSecurityContext().setEffCmpId(getCompanyId());
            DocStoreMgr folders = new DocStoreMgr();
            folders.initContext(own);
            // The recursion runs on a fresh context for the same company, so the folder rows are
            // committed apart from the caller's transaction.
            folders.makeDirs(sPath);
            return;
        }
        makeDirs(sDir);
        try {
            insertRow(sDir, true);
        } catch (AustinException e) {
            // A failed insert is ignored when the folder exists afterwards, i.e. another caller
            // made it in between. Any other failure is rethrown.
            if (null == row(sDir)) {
                throw e;
            }
        }
    }

    //--------------------------------------------------------------------------
    // IDocStoreMgr
    //--------------------------------------------------------------------------

    public IDoc get(String sPath) throws AustinException
    {
        return get(sPath, false);
    }

    public IDoc get(String sPath, boolean bLight) throws AustinException
    {
        String s = normalize(sPath);
        // A path ending in "/" is never looked up as a document.
        GenDocDhiDocHierarchy row = (s.endsWith("/") ? null : row(s));
        // A raw path of 1 to 9 digits is tried as a document id, but only when no document has
        // that path. For "42", "/42" is looked up first, then id 42. Nine digits always fit in an
        // int.
        if (null == row && null != sPath && sPath.trim().matches("\\d{1,9}")) {
            GenDocDhiDocHierarchy[] rows = rows(QueryXML.DOC_GET_BY_ID, new int[] { getCompanyId(), Integer.parseInt(sPath.trim()) }, null);
            row = (rows.length > 0 ? rows[0] : null);
        }
        return (null == row || 'Y' == row.getIsDir() ? null : newDoc(row));
    }

    public IDoc create(String sPath) throws AustinException
    {
        return create(sPath, false);
    }

    public IDoc create(String sPath, boolean bFailIfExists) throws AustinException
    {
        String s = normalize(sPath);
        if (s.endsWith("/")) {
            throw new AustinException("Not a document path: " + sPath);
        }
        GenDocDhiDocHierarchy row = row(s);
        // An existing folder always fails. An existing document fails only when asked to;
        // otherwise it is returned without being touched.
        if (null != row) {
            if (bFailIfExists || 'Y' == row.getIsDir()) {
                throw new AustinException("Already in the document store: " + s);
            }
            return newDoc(row);
        }
        makeDirs(s);
        insertRow(s, false);
        // The row is read back because insertRow does not return the generated id.
        Doc doc = newDoc(row(s));
        doc.touch();
        return doc;
    }

    public IDoc create(String sPath, boolean bFailIfExists, int nObjectGroupId) throws AustinException
    {
        IDoc doc = create(sPath, bFailIfExists);
        // The group id is kept as its decimal string.
        doc.setAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM.db, "" + nObjectGroupId);
        return doc;
    }

    public void delete(String sPath) throws AustinException
    {
        delete(sPath, false);
    }

    public void delete(String sPath, boolean bRecursive) throws AustinException
    {
        String s = normalize(sPath);
        GenDocDhiDocHierarchy row = row(s);
        if (null == row) {
            // A path given without a trailing "/" can still delete a folder, e.g. "/a/b" finds
            // "/a/b/". A path that matches nothing is a silent no-op.
            row = row(dirPath(s));
        }
        if (null == row) {
            return;
        }
        if ('Y' == row.getIsDir()) {
            GenDocDhiDocHierarchy[] rows = rows(QueryXML.DOC_GET_SUBTREE, new int[] { getCompanyId() }, new String[] { like(row.getDocPath()) });
            // The subtree pattern also matches the folder's own row, so more than one row means
            // the folder has contents.
            if (rows.length > 1 && !bRecursive) {
                throw new AustinException("The folder is not empty: " + row.getDocPath());
            }
            // The rows are deleted in the reverse of the order the query returns them.
            for (int i = rows.length - 1; i >= 0; i--) {
                deleteRow(rows[i]);
            }
        } else {
            deleteRow(row);
        }
    }

    private void deleteRow(GenDocDhiDocHierarchy row) throws AustinException
    {
        int[] ints = new int[] { getCompanyId(), row.getDocId() };
        // Attributes and content go before the hierarchy row that identifies the document.
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_ATTR_DELETE_ALL, ints, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_CONTENT_DELETE, ints, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_DELETE, ints, null);
    }

    public IDoc copy(IDoc doc, String sPath) throws AustinException
    {
        // If the target exists, it is reused. Its extra attributes survive, while the source's
        // attributes overwrite matching names, including the last-modified pair. setContent then
        // stamps that pair again. The source must be a Doc, or the cast below throws
        // ClassCastException.
        IDoc copy = create(sPath, false);
        copy.setAttributes(doc.getAttributes());
        copy.setContent(new java.io.ByteArrayInputStream(((Doc) doc).getBytes()));
        return copy;
    }

    public IDoc move(IDoc doc, String sPath) throws AustinException
    {
        String s = normalize(sPath);
        // A document or folder already at the target fails, including the source's own path.
        if (null != row(s)) {
            throw new AustinException("Already in the document store: " + s);
        }
        makeDirs(s);
        // Path, parent and timestamp change in one update. The IDoc passed in keeps its old path,
        // so callers should use the returned one.
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_UPDATE_PATH, new int[] { getCompanyId(), ((Doc) doc).getId() },
                                           new String[] { s, parentPath(s), now() });
        return get(s);
    }

    public void download(IDoc doc, String sFilePath) throws AustinException
    {
        try {
            // An existing file is truncated. The stream is closed even when the copy fails.
            OutputStream out = new FileOutputStream(sFilePath);
            try {
                doc.getContent(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new AustinException("Cannot write " + sFilePath, e);
        }
    }

    public IDoc upload(String sFilePath, String sPath) throws AustinException
    {
        IDoc doc = create(sPath, false);
        try {
            // The document exists before the file is read. writeContent buffers the whole stream
            // before deleting anything, so a read failure leaves the earlier content in place.
            InputStream in = new FileInputStream(sFilePath);
            try {
                doc.setContent(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AustinException("Cannot read " + sFilePath, e);
        }
        return doc;
    }

    public IDoc upload(String sFilePath, String sPath, String sCharset) throws AustinException
    {
        IDoc doc = upload(sFilePath, sPath);
        // The charset only labels the stored bytes, which were stored unchanged, so setting it
        // after the content changes nothing in them. A null charset removes the attribute.
        doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, sCharset);
        return doc;
    }

    private String[] paths(GenDocDhiDocHierarchy[] rows, char cDir)
    {
        ArrayList al = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            // 'N' keeps documents, 'Y' keeps folders.
            if (cDir == rows[i].getIsDir()) {
                al.add(rows[i].getDocPath());
            }
        }
        return (String[]) al.toArray(new String[al.size()]);
    }

    public String[] getSubTree(String sDir) throws AustinException
    {
        // Documents at any depth are included; folders are not.
        return paths(rows(QueryXML.DOC_GET_SUBTREE, new int[] { getCompanyId() }, new String[] { like(dirPath(sDir)) }), 'N');
    }

    public String[][] getSubTreeWithAttribute(String sDir, DocAttrsEnum attribute) throws AustinException
    {
        return m_ctx.getDBContext().executeQuery(QueryXML.DOC_GET_SUBTREE_WITH_ATTRIBUTE, new int[] { getCompanyId() },
                                                 new String[] { attribute.db, like(dirPath(sDir)) });
    }

    public String[] getDocsWithAttributes(String sDir, String[] asNames, String[] asValues) throws AustinException
    {
        String[] asPaths = getSubTree(sDir);
        ArrayList al = new ArrayList();
        for (int i = 0; i < asPaths.length; i++) {
            IDoc doc = get(asPaths[i], true);
            boolean bMatch = true;
            // Names and values are paired by index. A missing attribute never matches, because
            // equals(null) is false, and an empty name list keeps every document. Each document
            // costs one lookup and one attribute load.
            for (int j = 0; bMatch && j < asNames.length; j++) {
                bMatch = asValues[j].equals(doc.getAttribute(asNames[j]));
            }
            if (bMatch) {
                al.add(asPaths[i]);
            }
        }
        return (String[]) al.toArray(new String[al.size()]);
    }

    public String[] getFilesInDir(String sDir) throws AustinException
    {
        // Only rows whose stored parent equals this folder, so the listing is one level deep.
        return paths(rows(QueryXML.DOC_GET_CHILDREN, new int[] { getCompanyId() }, new String[] { dirPath(sDir) }), 'N');
    }

    public String[] getDirsInDir(String sDir) throws AustinException
    {
        return paths(rows(QueryXML.DOC_GET_CHILDREN, new int[] { getCompanyId() }, new String[] { dirPath(sDir) }), 'Y');
    }

    //--------------------------------------------------------------------------
    // for Doc
    //--------------------------------------------------------------------------

    HashMap readAttributes(int nDocId) throws AustinException
    {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.DOC_ATTR_GET, new int[] { getCompanyId(), nDocId }, null);
        HashMap hm = new HashMap();
        // Column 0 is the name and column 1 the value. A null result gives an empty map, and for a
        // repeated name the last row wins.
        for (int i = 0; null != rows && i < rows.length; i++) {
            hm.put(rows[i][0], rows[i][1]);
        }
        return hm;
    }

    void writeAttribute(int nDocId, String sName, String sValue) throws AustinException
    {
        // Delete then insert, so an attribute has at most one row after each write.
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_ATTR_DELETE, new int[] { getCompanyId(), nDocId }, new String[] { sName });
        if (null != sValue) {
            GenDocDoaDocAttributesTable.insert(m_ctx, new GenDocDoaDocAttributes(nDocId, getCompanyId(), sName, sValue));
        }
    }

    byte[] readContent(int nDocId) throws AustinException
    {
        IQuery query = m_ctx.getDBContext().newQuery(QueryXML.DOC_CONTENT_GET, new int[] { getCompanyId(), nDocId }, null);
        byte[] ab = (byte[]) query.execute(new IRsProcessor() {
            public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException
            {
                return (rs.next() ? rs.getBytes(1) : null);
            }
        });
        // A missing content row reads as zero bytes, so callers never see null and getContentSize
        // gives 0.
        return (null == ab ? new byte[0] : ab);
    }

    void writeContent(int nDocId, InputStream in) throws AustinException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            // The whole stream is read into memory first. 20000 bytes arrive as chunks of 8192,
            // 8192 and 3616. The stream is not closed here; the caller owns it.
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new AustinException("Cannot read the content", e);
        }
        int[] ints = new int[] { getCompanyId(), nDocId };
        // The old content is deleted only after the new bytes were fully read.
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_CONTENT_DELETE, ints, null);
        Connection conn = m_ctx.getDBContext().getConnection();
        try {
            PreparedStatement ps = Query.getStatement(QueryXML.DOC_CONTENT_INSERT, conn);
            try {
                ps.setInt(1, ints[0]);
                ps.setInt(2, ints[1]);
                ps.setBytes(3, bytes.toByteArray());
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new AustinException("Cannot store the content", e);
        } finally {
            // The connection goes back to the context on every path, including failures.
            m_ctx.getDBContext().releaseConnection(conn);
        }
        // Also moves the hierarchy row's last-modified time, which later Doc objects take as their
        // date.
        m_ctx.getDBContext().executeUpdate(QueryXML.DOC_TOUCH, ints, new String[] { now() });
    }
}
