/*
 * Exports and imports the company's attributes as name and value pairs. Import deletes any
 * attribute of the same name before inserting the value from the file, so the file's value
 * replaces the stored one. Nothing here calls shouldImport or setPending, so every attribute in
 * the file is written whenever _import runs, and none of them ever becomes pending.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCotCompanyAttrib;
import austin.gendb.GenSecCotCompanyAttribTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import elderix.utils.ExportImportLogger;

/**
 * The company's attributes (name and value).
 */
public class CmpAttrExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_VALUE = "Value";

    protected String getExportImportType()
    {
        return "CompanyAttributes";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.COMPANY_ATTRIBUTES_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        // Column 0 holds the attribute name, which is also what the export list is matched
        // against, and column 1 holds its value.
        String[][] rows = context.getDBContext().executeQuery(QueryXML.ENV_CMP_ATTRIBS, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < rows.length; i++)
            {
                if (exportList.contains(EnvObjectContainer.ALL) || exportList.contains(rows[i][0]))
                {
                    writeEntityHeader(output);
                    writeEntityAttribute(output, XML_NAME, rows[i][0]);
                    writeEntityAttribute(output, XML_VALUE, rows[i][1]);
                    writeEntityFooter(output);
                    // Clearing abortXML on the first written attribute keeps the file; if none
                    // matches the export list, the base class deletes it.
                    abortXML = false;
                    // The progress count uses the row index and total, so skipped rows still
                    // advance the numbers.
                    expimpLogger.logMessage(context, "exported [" + rows[i][0] + "]", i + 1, rows.length);
                }
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting company attributes", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            // Deleting by name before inserting leaves exactly one row for the name, so importing
            // the same file twice does not create duplicates.
            GenSecCotCompanyAttribTable.delByCompanyAttribName(context, context.getCompanyId(), name);
            GenSecCotCompanyAttribTable.insert(context, new GenSecCotCompanyAttrib(context.getCompanyId(), name, nodes[i].getValue(XML_VALUE)));
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
