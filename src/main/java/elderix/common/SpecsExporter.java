/*
 * Writes the specs of the container's current type, or the spec maps, to dir as one XML file per
 * object, plus a list file naming every object file written. exportEnv takes the ordered names
 * from getNames and keeps those the container asks for. It turns each kept name into a document
 * through the bridge from getBridge and names its file with fileName, adding a numeric suffix when
 * two names would collide. It returns a list holding only the list file's path, or null when
 * nothing was exported. specType maps an export type to the kind of spec getNames filters on.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.db.String1DListProcessor;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.AustinWriter;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

import alsanor.impexp.IBridge;
import alsanor.impexp.SpecBridge;
import alsanor.impexp.SpecMapBridge;

import cyvalor.interfaces.ISpec;

import elderix.interfaces.IEnvExporter;
import elderix.utils.ExportImportLogger;

/**
 * Specs of one kind (the container's current type), or spec maps (SPEC_MAP), as TrigoXML
 * documents, one per object (&lt;type&gt;_&lt;name&gt;.xml); the list file &lt;type&gt;.lst beside them
 * names them. MapsImporter loads them back.
 */
public class SpecsExporter implements IEnvExporter
{
    private static Logger logger = Logger.getLogger(SpecsExporter.class.getName());

    public List exportEnv(AustinContext ctx, EnvObjectContainer container, String dir, ExportImportLogger expimpLogger)
        throws AustinException
    {
        String type = container.getCurrentType();
        Collection wanted = container.getObjList(type);
        // When the wanted collection holds EnvObjectContainer.ALL, every name is exported;
        // otherwise a name is exported only if the collection holds it exactly.
        boolean all = wanted.contains(EnvObjectContainer.ALL);
        ArrayList names = getNames(ctx, type);
        String listFile = StringUtils.concatPath(dir, type + ".lst");
        PrintWriter list = null;
        int n = 0;
        // Holds the object file names written so far in this call, so two objects whose names
        // clean up to the same text still get separate files.
        Collection used = new HashSet();
        try
        {
            list = new AustinWriter(listFile);
            for (int i = 0; i < names.size(); i++)
            {
                String name = (String) names.get(i);
                if (!all && !wanted.contains(name))
                {
                    continue;
                }
                IBridge bridge = getBridge(ctx, type, name);
                // A null bridge is logged as an error and the name is skipped; it is not counted
                // in n and gets no line in the list file.
                if (bridge == null)
                {
                    expimpLogger.logError(ctx, "no " + type + " named [" + name + "]");
                    continue;
                }
                Document doc = bridge.toXML();
                String file = type + "_" + fileName(name);
                // Resolves collisions by adding a suffix to the raw name before cleaning it.
                // Example: "a b" and "a/b" both become T_a_b.xml, so the second tries
                // fileName("a/b_2") = "a_b_2.xml", then _3 and so on until a name is unused.
                for (int k = 2; used.contains(file); k++)
                {
                    file = type + "_" + fileName(name + "_" + k);
                }
                used.add(file);
                // Each object file is closed in the finally block even if writing fails; the
                // IOException then reaches the outer catch and ends the whole export.
                PrintWriter out = new AustinWriter(StringUtils.concatPath(dir, file));
                try
                {
                    XMLUtils.write(doc, out);
                }
                finally
                {
                    out.close();
                }
                // The list line is written only after its object file has been fully written and
                // closed, so the list names only completed files.
                list.println(file);
                n++;
                // Progress counts the position in the full name list, so names that were filtered
                // out leave gaps in the numbering.
                expimpLogger.logMessage(ctx, "exported [" + name + "]", i + 1, names.size());
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting " + type, e);
        }
        finally
        {
            // The list file is closed on every path, including when a bridge or XML write throws.
            if (list != null)
            {
                list.close();
            }
        }
        // When no object was exported, the empty list file is deleted and null is returned instead
        // of a list.
        if (n == 0)
        {
            new File(listFile).delete();
            return null;
        }
        List files = new ArrayList();
        files.add(listFile);
        return files;
    }

    /**
     * A file name for the object: its name, with characters a file name cannot hold replaced.
     */
    protected static String fileName(String name)
    {
        // Replaces each character outside letters, digits, dot, underscore and hyphen with its own
        // underscore. Example: "My Spec/v1" becomes "My_Spec_v1.xml".
        return name.replaceAll("[^A-Za-z0-9._-]", "_") + ".xml";
    }

    /**
     * The names of the objects of the type, in order.
     */
    protected ArrayList getNames(AustinContext ctx, String type) throws AustinException
    {
        ArrayList names = new ArrayList();
        // Spec map names come straight from the query, in the order the query returns them, and
        // are not sorted or deduplicated here.
        if (ExportTypeEnum.SPEC_MAP_ENUM.db.equals(type) || ExportTypeEnum.MAPS_ENUM.db.equals(type))
        {
            return (ArrayList) ctx.getDBContext().newQuery(QueryXML.ENV_SPEC_MAP_NAMES, new int[] { ctx.getCompanyId() }, null)
                .execute(String1DListProcessor.inst());
        }
        SpecTypeEnum specType = specType(type);
        for (Iterator it = ctx.getCatalogMgr().getAllSpecIds().iterator(); it.hasNext();)
        {
            // The id is turned into text and then parsed, so each element of getAllSpecIds must
            // print as an integer or a NumberFormatException follows.
            ISpec spec = ctx.getCatalogMgr().getSpecById(Integer.parseInt("" + it.next()));
            // Keeps only specs of the wanted kind and drops repeated names by a linear scan. For a
            // type that specType does not know, specType is null, so the comparison is against
            // null.
            if (spec != null && spec.getSpecType() == specType && !names.contains(spec.getName()))
            {
                names.add(spec.getName());
            }
        }
        // Sorted in natural String order, which is case-sensitive, so "Zeta" comes before "alpha".
        java.util.Collections.sort(names);
        return names;
    }

    protected IBridge getBridge(AustinContext ctx, String type, String name) throws AustinException
    {
        // Spec map types are read by name alone. Every other type gets the mutable spec of that
        // name for the context's company, looked up at the time of the call.
        if (ExportTypeEnum.SPEC_MAP_ENUM.db.equals(type) || ExportTypeEnum.MAPS_ENUM.db.equals(type))
        {
            return new SpecMapBridge(ctx, ctx.getCatalogMgr().getSpecMapByName(name));
        }
        return new SpecBridge(ctx, ctx.getCatalogMgr().getMutableSpecByName(name, ctx.getCompanyId()));
    }

    /**
     * The kind of spec an export type holds.
     */
    static SpecTypeEnum specType(String type)
    {
        // Maps by the enum's db value. LOOKUP maps to LKP, DESTINATION maps to MKT, and any type
        // not listed here returns null.
        if (ExportTypeEnum.FILE_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.FILE_SPEC_ENUM;
        if (ExportTypeEnum.PRIMARY_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.PRIMARY_SPEC_ENUM;
        if (ExportTypeEnum.LOOKUP_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.LKP_SPEC_ENUM;
        if (ExportTypeEnum.DESTINATION_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.MKT_SPEC_ENUM;
        if (ExportTypeEnum.SECONDARY_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.SECONDARY_SPEC_ENUM;
        if (ExportTypeEnum.SUB_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.SUB_SPEC_ENUM;
        if (ExportTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db.equals(type))
            return SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM;
        return null;
    }
}
