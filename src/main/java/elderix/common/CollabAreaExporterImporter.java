/*
 * Exports and imports collaboration areas by name. Export turns the area's workflow, source
 * container, administrator users and roles, and access control group into names, and writes its
 * two flags as text. Import leaves an area that already exists as it is. For a new area it
 * resolves every name, creates the area for the current user and saves it. Any lookup or save that
 * fails with an AustinException marks the area pending and logs why, so a later pass can retry it
 * once its workflow, container, users or roles exist.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import cyvalor.interfaces.IContainer;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IWorkflow;

import elderix.utils.ExportImportLogger;

/**
 * Collaboration areas: workflow, source container, administrators (users and roles by name),
 * access control group and flags. An area that exists is kept; one whose workflow, container or
 * administrators are not there yet stays pending.
 */
public class CollabAreaExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_DESC = "Description";
    private static final String XML_WORKFLOW = "Workflow";
    private static final String XML_SOURCE = "SourceContainer";
    private static final String XML_SOURCE_TYPE = "SourceContainerType";
    private static final String XML_ADMIN_USER = "AdminUser";
    private static final String XML_ADMIN_ROLE = "AdminRole";
    private static final String XML_ACG = "AccessControlGroup";
    private static final String XML_ADD = "AddEntries";
    private static final String XML_DELETE_ON_EXIT = "DeleteOnExit";

    protected String getExportImportType()
    {
        return "CollaborationAreas";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.COLLABORATION_AREA_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        // Column 0 holds the area name; the full area is then loaded by that name through the
        // workflow manager.
        String[][] names = context.getDBContext().executeQuery(QueryXML.ENV_COA_NAMES, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(names[i][0]))
                {
                    continue;
                }
                ICollaborationArea ca = context.getWorkflowMgr().getCollaborationAreaByName(names[i][0]);
                IContainer src = ca.getSrcContainer();
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_NAME, ca.getName());
                writeEntityAttribute(output, XML_DESC, ca.getDesc());
                writeEntityAttribute(output, XML_WORKFLOW, ca.getWorkflow().getName());
                writeEntityAttribute(output, XML_SOURCE, src.getName());
                writeEntityAttribute(output, XML_SOURCE_TYPE, src.getTypeEnum().db);
                ArrayList users = ca.getAdminUsers();
                // Administrator user ids are parsed from their string form; a user that no longer
                // exists is written as an empty AdminUser element.
                for (int j = 0; users != null && j < users.size(); j++)
                {
                    GenSecScuUser u = GenSecScuUserTable.getById(context, Integer.parseInt("" + users.get(j)));
                    writeEntityAttribute(output, XML_ADMIN_USER, u == null ? null : u.getUsername());
                }
                ArrayList roles = ca.getAdminRoles();
                String[][] role;
                for (int j = 0; roles != null && j < roles.size(); j++)
                {
                    role = context.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE, new int[] { Integer.parseInt("" + roles.get(j)) }, null);
                    // The role name comes from column 2 of the role query; a role with no row is
                    // written as an empty AdminRole.
                    writeEntityAttribute(output, XML_ADMIN_ROLE, role.length == 0 ? null : role[0][2]);
                }
                GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getById(context, ca.getObjectGroupId());
                // An access control group is written as its name, or as an empty element when no
                // group matches the area's id.
                writeEntityAttribute(output, XML_ACG, acg == null ? null : acg.getName());
                // The flags are written through string concatenation, and import reads each one as
                // true only when the text is exactly "true".
                writeEntityAttribute(output, XML_ADD, "" + ca.getAddEntriesAllowedFlag());
                writeEntityAttribute(output, XML_DELETE_ON_EXIT, "" + ca.getDeleteOnExitFlag());
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + ca.getName() + "]", i + 1, names.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting collaboration areas", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        int cmpId = context.getCompanyId();
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            if (!shouldImport(name))
            {
                continue;
            }
            // An area that already exists is never overwritten, and it is taken off the pending
            // list so it is not retried.
            if (context.getWorkflowMgr().getCollaborationAreaByName(name) != null)
            {
                expimpLogger.logInfo(context, "collaboration area [" + name + "] exists, kept");
                setPending(name, false);
                continue;
            }
            // Every unresolved name below throws an AustinException, so that all of them reach the
            // single pending handler at the end of the loop.
            try
            {
                IWorkflow wfl = context.getWorkflowMgr().getWorkflowByName(nodes[i].getValue(XML_WORKFLOW));
                IContainer src = context.getCatalogMgr().getContainerByNameType(nodes[i].getValue(XML_SOURCE),
                    ContainerTypeEnum.getEnumFromDbName(nodes[i].getValue(XML_SOURCE_TYPE)));
                if (wfl == null || src == null)
                {
                    throw new AustinException("no workflow or source container");
                }
                ArrayList users = new ArrayList();
                AustinNode[] us = nodes[i].getNodes(XML_ADMIN_USER, false);
                for (int j = 0; us != null && j < us.length; j++)
                {
                    // Users are looked up by user name within the current company, and their ids
                    // are kept as strings for setAdminPerformers.
                    GenSecScuUser u = GenSecScuUserTable.getByUserCompany(context, us[j].getValue(), cmpId);
                    if (u == null)
                    {
                        throw new AustinException("no user [" + us[j].getValue() + "]");
                    }
                    users.add("" + u.getUserId());
                }
                ArrayList roles = new ArrayList();
                AustinNode[] rs = nodes[i].getNodes(XML_ADMIN_ROLE, false);
                for (int j = 0; rs != null && j < rs.length; j++)
                {
                    // Roles are resolved by name within the company the same way, and their ids
                    // are stored as strings.
                    GenSecRolRole r = GenSecRolRoleTable.getByRoleName(context, rs[j].getValue(), cmpId);
                    if (r == null)
                    {
                        throw new AustinException("no role [" + rs[j].getValue() + "]");
                    }
                    roles.add("" + r.getRoleId());
                }
                // The area is created in the name of the user running the import, passed as a
                // string id.
                ICollaborationArea ca = context.getWorkflowMgr().newCollaborationArea("" + context.getSecurityContext().getUserId(),
                    wfl, src);
                ca.setName(name);
                ca.setDesc(nodes[i].getValue(XML_DESC, false));
                ca.setAdminPerformers(users, WorkflowPerformerTypeEnum.USER_ENUM);
                ca.setAdminPerformers(roles, WorkflowPerformerTypeEnum.ROLE_ENUM);
                String acg = nodes[i].getValue(XML_ACG, false);
                // An empty or absent AccessControlGroup leaves the area's group as
                // newCollaborationArea set it.
                if (acg != null && acg.length() > 0)
                {
                    ca.setACG(acg);
                }
                ca.setAddEntriesAllowedFlag("true".equals(nodes[i].getValue(XML_ADD)));
                ca.setDeleteOnExitFlag("true".equals(nodes[i].getValue(XML_DELETE_ON_EXIT)));
                // The area is saved for the current company; only after a successful save does
                // setPending drop it from the pending list.
                ca.toDB(cmpId);
                setPending(name, false);
                expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
            }
            catch (AustinException e)
            {
                // A save failure lands here as well, so an area that failed to save is retried on
                // a later pass just like one with a missing name.
                expimpLogger.logInfo(context, "collaboration area [" + name + "] pending: " + e.getMessage());
                setPending(name, true);
            }
        }
    }
}
