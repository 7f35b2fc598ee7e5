/*
 * Exports documents from the document store and imports them back through DocStoreImporter. The
 * folders named in the export list are expanded into document paths without duplicates. Each
 * document is then downloaded into a numbered file under the export directory and described by an
 * XML entity holding its path, its relative file and its attributes. exportEnv must store the
 * directory before export runs, because _export receives only a Writer.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import selnovel.interfaces.IDoc;

import elderix.utils.ExportImportLogger;

/**
 * Documents of the document store: those under the folders named ("*" for all), each written to
 * DOCSTORE/&lt;number&gt; with an entry (path, file, attributes) in DOCSTORE.xml. DocStoreImporter
 * stores them back.
 */
public class DocStoreExporter extends AbstractExporterImporter
{
    /**
     * These element names are shared with DocStoreImporter, which reads the same names back;
     * renaming one breaks the round trip.
     */
    static final String XML_PATH = "Path";
    static final String XML_FILE = "File";
    static final String XML_ATTRIBUTE = "Attribute";
    static final String XML_NAME = "Name";
    static final String XML_VALUE = "Value";

    /**
     * Export directory, set only by exportEnv; _export builds file locations from it.
     */
    private String m_dir;

    protected String getExportImportType()
    {
        return "Documents";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.DOCSTORE_ENUM.db;
    }

    public List exportEnv(AustinContext ctx, EnvObjectContainer container, String dir, ExportImportLogger expimpLogger)
        throws AustinException
    {
        m_dir = dir;
        return super.exportEnv(ctx, container, dir, expimpLogger);
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // Stays true until the first document entity has been fully written.
        abortXML = true;
        ArrayList paths = new ArrayList();
        for (Iterator it = exportList.iterator(); it.hasNext();)
        {
            String folder = (String) it.next();
            // "*" expands the subtree of "/". Paths already collected are skipped, so overlapping
            // folders such as /a and /a/b add each document once.
            String[] sub = context.getDocStoreMgr().getSubTree(EnvObjectContainer.ALL.equals(folder) ? "/" : folder);
            for (int i = 0; sub != null && i < sub.length; i++)
            {
                if (!paths.contains(sub[i]))
                {
                    paths.add(sub[i]);
                }
            }
            // A name with no subtree that get(folder, true) still resolves is taken as a single
            // document path.
            if ((sub == null || sub.length == 0) && context.getDocStoreMgr().get(folder, true) != null)
            {
                paths.add(folder);
            }
        }
        String contentDir = StringUtils.concatPath(m_dir, getEntityType() + "/");
        new File(contentDir).mkdirs();
        try
        {
            for (int i = 0; i < paths.size(); i++)
            {
                String path = (String) paths.get(i);
                IDoc doc = context.getDocStoreMgr().get(path);
                // The file name is the 1-based position, e.g. <type>/3 for the third path. It is
                // stored relative to m_dir so the importer can resolve it against the index file's
                // directory.
                String file = getEntityType() + "/" + (i + 1);
                context.getDocStoreMgr().download(doc, StringUtils.concatPath(m_dir, file));
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_PATH, path);
                writeEntityAttribute(output, XML_FILE, file);
                HashMap attrs = doc.getAttributes();
                for (Iterator it = attrs.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry e = (Map.Entry) it.next();
                    writeGroupHeader(output, XML_ATTRIBUTE);
                    writeEntityAttribute(output, XML_NAME, "" + e.getKey());
                    // A null attribute value is passed through as null rather than the string
                    // "null".
                    writeEntityAttribute(output, XML_VALUE, e.getValue() == null ? null : "" + e.getValue());
                    writeGroupFooter(output, XML_ATTRIBUTE);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + path + "]", i + 1, paths.size());
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting documents", e);
        }
    }

    protected void _import(AustinContext context, austin.util.AustinNode root, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // m_sFileName is passed as the index file because the relative File values are resolved
        // against its parent directory.
        new DocStoreImporter().importDocs(context, root, m_sFileName, expimpLogger);
    }
}
