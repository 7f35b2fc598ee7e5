/*
 * Exports and imports access privileges, each tying one role to one catalog or hierarchy together
 * with a set of attribute collections marked viewable or editable. Export writes names in place of
 * ids: the container's name and type, the role name and each collection's name. Import resolves
 * those names again, builds a map of holders keyed by collection id and saves the privilege. A
 * privilege is identified by its container and role together, and it stays pending while either of
 * them, or any of its collections, is missing.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.common.CtgAccessPrv;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;
import cyvalor.interfaces.IContainer;

import elderix.utils.ExportImportLogger;

/**
 * Access privileges of roles on catalogs and hierarchies: per attribute collection (by name),
 * viewable or editable. A privilege whose container, role or collection is not there yet stays
 * pending.
 */
public class CAPExporterImporter extends AbstractExporterImporter
{
    private static final String XML_CONTAINER = "Container";
    private static final String XML_CONTAINER_TYPE = "ContainerType";
    private static final String XML_ROLE = "Role";
    private static final String XML_GROUP = "AttributeCollection";
    private static final String XML_NAME = "Name";
    private static final String XML_VIEWABLE = "Viewable";

    protected String getExportImportType()
    {
        return "AccessPrivileges";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.ACCESS_PRIVILEGES_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        // Every privilege is loaded, and filtering by container name happens in the loop, so the
        // progress total is all.size() even though fewer may be written.
        Collection all = CtgAccessPrv.getAll(context);
        int n = 0;
        try
        {
            for (Iterator it = all.iterator(); it.hasNext();)
            {
                CtgAccessPrv cap = (CtgAccessPrv) it.next();
                IContainer ctn = cap.getContainer();
                // Privileges without a container are skipped; the export list is matched against
                // container names.
                if (ctn == null || (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(ctn.getName())))
                {
                    continue;
                }
                String[][] role = context.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE, new int[] { cap.getRoleId() }, null);
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_CONTAINER, ctn.getName());
                writeEntityAttribute(output, XML_CONTAINER_TYPE, ctn.getTypeEnum().db);
                // The role name is taken from column 2 of the role query; when no row is found, an
                // empty Role is written.
                writeEntityAttribute(output, XML_ROLE, role.length == 0 ? "" : role[0][2]);
                for (Iterator h = cap.getHmAttrGroupHolder().values().iterator(); h.hasNext();)
                {
                    AttrGroupHolder holder = (AttrGroupHolder) h.next();
                    writeGroupHeader(output, XML_GROUP);
                    writeEntityAttribute(output, XML_NAME, AttrGroup.getNameById(context, holder.getAttrGroupId()));
                    // The viewable flag is written as its string form; on import only its first
                    // character is read back.
                    writeEntityAttribute(output, XML_VIEWABLE, String.valueOf(holder.getViewable()));
                    writeGroupFooter(output, XML_GROUP);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + ctn.getName() + "]", ++n, all.size());
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting access privileges", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String ctnName = nodes[i].getValue(XML_CONTAINER);
            String roleName = nodes[i].getValue(XML_ROLE);
            // The pending key joins container and role with a slash, for example "Parts/Editor",
            // because neither name alone identifies a privilege.
            String key = ctnName + "/" + roleName;
            if (!shouldImport(key))
            {
                continue;
            }
            IContainer ctn = null;
            try
            {
                ctn = context.getCatalogMgr().getContainerByNameType(ctnName,
                    ContainerTypeEnum.getEnumFromDbName(nodes[i].getValue(XML_CONTAINER_TYPE)));
            }
            catch (AustinException e)
            {
                // A failed container lookup counts as not found, so the privilege becomes pending
                // instead of stopping the import.
                ctn = null;
            }
            GenSecRolRole role = GenSecRolRoleTable.getByRoleName(context, roleName, context.getCompanyId());
            HashMap holders = new HashMap();
            boolean missing = ctn == null || role == null;
            AustinNode[] groups = nodes[i].getNodes(XML_GROUP, false);
            // The loop stops at the first unresolved collection; holders built up to that point
            // are dropped when the privilege is marked pending.
            for (int j = 0; !missing && groups != null && j < groups.length; j++)
            {
                int agId = AttrGroup.getIdByName(context, groups[j].getValue(XML_NAME));
                missing |= AttrGroup.getByName(context, groups[j].getValue(XML_NAME)) == null;
                // Holders are keyed by the collection id as a string, in the form the
                // AttrGroupHolder map uses.
                holders.put(agId + "", new AttrGroupHolder(agId, groups[j].getValue(XML_VIEWABLE).charAt(0)));
            }
            if (missing)
            {
                setPending(key, true);
                continue;
            }
            // The privilege is saved with the holders built above, and only after every name has
            // resolved.
            new CtgAccessPrv(context, ctn, role.getRoleId(), holders, true).toDB(0);
            setPending(key, false);
            expimpLogger.logMessage(context, "imported [" + key + "]", i + 1, nodes.length);
        }
    }
}
