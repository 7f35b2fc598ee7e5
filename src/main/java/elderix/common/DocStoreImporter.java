/*
 * Reads each document index file, uploads every listed document from its file, found next to the
 * index, to the recorded store path, then applies the recorded attributes. importEnv loops over
 * the files and delegates each one to importDocs, which DocStoreExporter also calls directly
 * during its import.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.AustinNode;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

/**
 * Stores the documents DocStoreExporter wrote back in the document store, with their
 * attributes; a document of the same path is replaced.
 */
public class DocStoreImporter implements IEnvImporter
{
    public void importEnv(AustinContext ctx, ArrayList files, EnvObjectContainer pending, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // A null file list ends the call before the start of the action is logged.
        if (files == null)
        {
            return;
        }
        expimpLogger.logStartAction(ctx, "import of documents");
        for (int i = 0; i < files.size(); i++)
        {
            String file = (String) files.get(i);
            importDocs(ctx, AbstractExporterImporter.readFile(file), file, expimpLogger);
        }
        expimpLogger.logSuccessEndAction(ctx, "import of documents");
    }

    void importDocs(AustinContext ctx, AustinNode root, String indexFile, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // Files are looked up relative to the index file's directory, matching the relative paths
        // DocStoreExporter wrote.
        String dir = StringUtils.getParentPath(indexFile);
        AustinNode[] docs = root.getNodes(austin.enum_.gen.ExportTypeEnum.DOCSTORE_ENUM.db, false);
        for (int i = 0; docs != null && i < docs.length; i++)
        {
            String path = docs[i].getValue(DocStoreExporter.XML_PATH);
            IDoc doc = ctx.getDocStoreMgr().upload(StringUtils.concatPath(dir, docs[i].getValue(DocStoreExporter.XML_FILE)), path);
            HashMap attrs = new HashMap();
            AustinNode[] as = docs[i].getNodes(DocStoreExporter.XML_ATTRIBUTE, false);
            for (int j = 0; as != null && j < as.length; j++)
            {
                // When an attribute name appears twice, the later value overwrites the earlier
                // one.
                attrs.put(as[j].getValue(DocStoreExporter.XML_NAME), as[j].getValue(DocStoreExporter.XML_VALUE));
            }
            // setAttributes is called only when at least one attribute was read.
            if (!attrs.isEmpty())
            {
                doc.setAttributes(attrs);
            }
            expimpLogger.logMessage(ctx, "imported [" + path + "]", i + 1, docs.length);
        }
    }
}
