/*
 * Exports each role of the current company with its description and the object actions granted on
 * each access control group. On import it creates missing roles and rewrites their rights on the
 * groups the document names. Rights on groups the document does not mention are left as they are.
 * A group that cannot be found by name is logged and skipped.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;

import elderix.utils.ExportImportLogger;

/**
 * Roles with the object actions they were granted on each access control group (by name). An
 * imported role gets exactly the exported rights on the groups named.
 */
public class RolesExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_DESC = "Description";
    private static final String XML_ACCESS = "Access";
    private static final String XML_GROUP = "AccessControlGroup";
    private static final String XML_ACTION = "ObjectActionId";

    protected String getExportImportType()
    {
        return "Roles";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.ROLES_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        GenSecRolRole[] roles = GenSecRolRoleTable.getByCompany(context, context.getCompanyId());
        try
        {
            for (int i = 0; i < roles.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(roles[i].getRoleName()))
                {
                    continue;
                }
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_NAME, roles[i].getRoleName());
                writeEntityAttribute(output, XML_DESC, roles[i].getRoleDesc());
                // Each row holds the object action id at index 0 and the access control group id
                // at index 1.
                String[][] access = context.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE_ACCESS,
                    new int[] { roles[i].getRoleId() }, null);
                for (int j = 0; j < access.length; j++)
                {
                    GenSecObgObjectGroup g = GenSecObgObjectGroupTable.getById(context, Integer.parseInt(access[j][1]));
                    writeGroupHeader(output, XML_ACCESS);
                    // A group id with no group row is written with an empty name, which import
                    // then cannot find.
                    writeEntityAttribute(output, XML_GROUP, g == null ? "" : g.getName());
                    writeEntityAttribute(output, XML_ACTION, access[j][0]);
                    writeGroupFooter(output, XML_ACCESS);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + roles[i].getRoleName() + "]", i + 1, roles.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting roles", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        int cmpId = context.getCompanyId();
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            // An existing role is reused as is; its description is not updated from the document.
            GenSecRolRole role = GenSecRolRoleTable.getByRoleName(context, name, cmpId);
            if (role == null)
            {
                // A new role takes its id from the table sequence and is inserted before any
                // rights, since the rights rows need its id.
                role = new GenSecRolRole(GenSecRolRoleTable.getSequence(context), cmpId, name, nodes[i].getValue(XML_DESC));
                GenSecRolRoleTable.insertAll(context, role);
            }
            AustinNode[] access = nodes[i].getNodes(XML_ACCESS, false);
            // Holds the group ids whose old rights for this role were already deleted in this
            // import, so each group is cleared once, before its first insert.
            HashSet cleared = new HashSet();
            for (int j = 0; access != null && j < access.length; j++)
            {
                String groupName = access[j].getValue(XML_GROUP);
                GenSecObgObjectGroup g = GenSecObgObjectGroupTable.getByName(context, groupName, cmpId);
                if (g == null)
                {
                    expimpLogger.logError(context, "role [" + name + "]: no access control group [" + groupName + "]");
                    continue;
                }
                // add returns true only on a group's first appearance; e.g. entries G1/5, G1/7,
                // G2/5 delete G1's rights, insert 5 and 7, delete G2's rights and insert 5.
                if (cleared.add(new Integer(g.getId())))
                {
                    context.getDBContext().executeUpdate(QueryXML.SEC_DEL_ROLE_ACCESS_FOR_GROUP,
                        new int[] { role.getRoleId(), g.getId() }, null);
                }
                // The action id must be integer text; otherwise parseInt throws and the import
                // stops.
                context.getDBContext().executeUpdate(QueryXML.SEC_INS_ROLE_ACCESS,
                    new int[] { cmpId, role.getRoleId(), g.getId(), Integer.parseInt(access[j].getValue(XML_ACTION)) }, null);
            }
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
