package elderix.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.AustinWriter;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import elderix.interfaces.IEnvExporter;
import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

/**
 * Base of the exporter/importers that keep one object type in one XML file:
 * &lt;ExportImportType&gt;&lt;EntityType&gt;&lt;Attribute&gt;value&lt;/Attribute&gt;...&lt;/EntityType&gt;...
 * &lt;/ExportImportType&gt;, written to &lt;dir&gt;&lt;object type&gt;.xml.
 * A subclass writes its objects in _export (and clears abortXML once it wrote one) and reads
 * them back in _import; objects it cannot import yet it adds to m_envPendingObjects, and
 * importPendingObjects imports them again.
 */
public abstract class AbstractExporterImporter implements IEnvExporter, IEnvImporter
{
    private static Logger logger = Logger.getLogger(AbstractExporterImporter.class.getName());

    /** true while no object was written: the file is then dropped **/
    protected boolean abortXML = false;
    /** the object type being exported or imported **/
    protected String m_sCurrentExportType = null;
    /** the file being imported **/
    protected String m_sFileName = null;
    /** the container of the export or import: objects to export, objects pending import **/
    protected EnvObjectContainer m_envPendingObjects = null;
    /** the names of the file's objects that are pending, while they are imported again **/
    private ArrayList m_pendingNames = null;

    /** the root element of the file **/
    protected abstract String getExportImportType();

    /** the element of one object **/
    protected abstract String getEntityType();

    /**
     * Writes the objects named in exportList ("*" for all) of the current type.
     */
    protected abstract void _export(AustinContext context, Writer output, Collection exportList,
                                    ExportImportLogger expimpLogger) throws AustinException;

    /**
     * Reads the objects of the file whose root element is root.
     */
    protected abstract void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger)
        throws AustinException;

    /**
     * Imports the objects of the current type that are pending in the container.
     */
    public void importPendingObjects(AustinContext context, EnvObjectContainer pending, ExportImportLogger expimpLogger)
        throws AustinException
    {
        ArrayList infos = new ArrayList(pending.getObjList(m_sCurrentExportType));
        ArrayList files = new ArrayList();
        for (int i = 0; i < infos.size(); i++)
        {
            String file = ((PendingImportObjInfo) infos.get(i)).sFilePath;
            if (!files.contains(file))
            {
                files.add(file);
            }
        }
        String action = "import of pending " + m_sCurrentExportType;
        expimpLogger.logStartAction(context, action);
        for (int f = 0; f < files.size(); f++)
        {
            m_sFileName = (String) files.get(f);
            m_pendingNames = new ArrayList();
            for (int i = 0; i < infos.size(); i++)
            {
                PendingImportObjInfo info = (PendingImportObjInfo) infos.get(i);
                if (m_sFileName.equals(info.sFilePath))
                {
                    m_pendingNames.add(info.sObjName);
                }
            }
            _import(context, readFile(m_sFileName), expimpLogger);
        }
        m_pendingNames = null;
        expimpLogger.logSuccessEndAction(context, action);
    }

    /**
     * Whether the object of the file is to be imported now: always on the first pass, only when
     * it is pending on a later one.
     */
    protected boolean shouldImport(String name)
    {
        return m_pendingNames == null || m_pendingNames.contains(name);
    }

    /**
     * Records the outcome for an object of the file: a failed one becomes pending, an imported
     * one is no longer.
     */
    protected void setPending(String name, boolean stillPending)
    {
        PendingImportObjInfo info = new PendingImportObjInfo(m_sFileName, name);
        if (stillPending)
        {
            m_envPendingObjects.addObject(m_sCurrentExportType, info);
        }
        else
        {
            m_envPendingObjects.removeObjectFromList(m_sCurrentExportType, info);
        }
    }

    public List exportEnv(AustinContext ctx, EnvObjectContainer container, String dir, ExportImportLogger expimpLogger)
        throws AustinException
    {
        m_envPendingObjects = container;
        m_sCurrentExportType = container.getCurrentType();
        String fileName = StringUtils.concatPath(dir, m_sCurrentExportType + ".xml");
        abortXML = false;
        Writer out = null;
        try
        {
            out = new AustinWriter(fileName);
            out.write("<?xml version=\"1.0\" encoding=\"" + Const.CHARSET_VALUE + "\"?>\n");
            writeGroupHeader(out, getExportImportType());
            _export(ctx, out, container.getObjList(m_sCurrentExportType), expimpLogger);
            writeGroupFooter(out, getExportImportType());
        }
        catch (IOException e)
        {
            throw new AustinException("Cannot write " + fileName, e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    logger.warn("Cannot close " + fileName, e);
                }
            }
        }
        if (abortXML)
        {
            new File(fileName).delete();
            return null;
        }
        List files = new ArrayList();
        files.add(fileName);
        return files;
    }

    public void importEnv(AustinContext ctx, ArrayList files, EnvObjectContainer pending, ExportImportLogger expimpLogger)
        throws AustinException
    {
        m_envPendingObjects = pending;
        m_sCurrentExportType = pending.getCurrentType();
        if (files == null)
        {
            // the objects of a type come from one file; the pending ones are taken off the list
            // under that file's name
            java.util.Iterator it = pending.getObjIterator(m_sCurrentExportType);
            m_sFileName = it == null ? null : ((PendingImportObjInfo) it.next()).sFilePath;
            importPendingObjects(ctx, pending, expimpLogger);
            return;
        }
        String action = "import of " + m_sCurrentExportType;
        expimpLogger.logStartAction(ctx, action);
        for (int i = 0; i < files.size(); i++)
        {
            m_sFileName = (String) files.get(i);
            _import(ctx, readFile(m_sFileName), expimpLogger);
        }
        expimpLogger.logSuccessEndAction(ctx, action);
    }

    /**
     * The root element of an exported file.
     */
    protected static AustinNode readFile(String fileName) throws AustinException
    {
        try
        {
            AustinReader in = new AustinReader(fileName, Const.CHARSET_VALUE);
            try
            {
                return new AustinNode(XMLUtils.read(in, false).getDocumentElement());
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new AustinException("Cannot read " + fileName, e);
        }
    }

    protected void writeEntityHeader(Writer output) throws IOException
    {
        writeGroupHeader(output, getEntityType());
    }

    protected void writeEntityFooter(Writer output) throws IOException
    {
        writeGroupFooter(output, getEntityType());
    }

    protected void writeGroupHeader(Writer output, String name) throws IOException
    {
        output.write("<" + name + ">\n");
    }

    protected void writeGroupFooter(Writer output, String name) throws IOException
    {
        output.write("</" + name + ">\n");
    }

    /**
     * &lt;name&gt;value&lt;/name&gt;, the value escaped; a null value writes an empty element.
     */
    protected void writeEntityAttribute(Writer output, String name, String value) throws IOException
    {
        output.write("<" + name + ">" + StringUtils.escapeForHTML(value) + "</" + name + ">\n");
    }

    /**
     * &lt;name&gt;&lt;![CDATA[value]]&gt;&lt;/name&gt;, for text such as scripts.
     */
    protected void writeEntityAttributeWithCDATA(Writer output, String name, String value) throws IOException
    {
        String v = value == null ? "" : StringUtils.replaceString(value, "]]>", "]]]]><![CDATA[>");
        output.write("<" + name + "><![CDATA[" + v + "]]></" + name + ">\n");
    }
}
