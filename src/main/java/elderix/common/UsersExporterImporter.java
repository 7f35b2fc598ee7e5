/*
 * Exports and imports the company's users as XML entities holding profile fields, the stored
 * password value, a log flag and one Role entry per role name. _export writes the fields in
 * XML_FIELDS order and then the user's roles from SEC_GET_ROLES_FOR_USER. _import reads the fields
 * back by the same positions. It creates a user with a fresh sequence id only when no user of that
 * name exists in the company, then links each named role the company has.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.AustinNode;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import elderix.utils.ExportImportLogger;

/**
 * Users (profile, stored password hash, roles by name). A user that exists is left as it is.
 */
public class UsersExporterImporter extends AbstractExporterImporter
{
    /**
     * The order ties together the values array in _export and the v indices in _import; the user
     * constructor in _import takes them in a different order.
     */
    private static final String[] XML_FIELDS = { "Username", "Active", "Password", "FirstName", "LastName", "Title",
        "Email", "Phone", "Address", "Fax", "LogFlag", "NotifyEmail" };
    private static final String XML_ROLE = "Role";

    protected String getExportImportType()
    {
        return "Users";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.USERS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(context, context.getCompanyId());
        try
        {
            for (int i = 0; i < users.length; i++)
            {
                GenSecScuUser u = users[i];
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(u.getUsername()))
                {
                    continue;
                }
                // The log flag is turned into text with "" + so it can be written like the other
                // fields.
                String[] values = { u.getUsername(), u.getActive(), u.getPassword(), u.getFirstName(), u.getLastName(),
                    u.getUserTitle(), u.getUserEmail(), u.getUserPhone(), u.getUserAddress(), u.getUserFax(),
                    "" + u.getLogFlag(), u.getNotifyEmail() };
                writeEntityHeader(output);
                for (int j = 0; j < XML_FIELDS.length; j++)
                {
                    writeEntityAttribute(output, XML_FIELDS[j], values[j]);
                }
                // Column 2 of each row is taken as the role name; import looks roles up by that
                // name.
                String[][] roles = context.getDBContext().executeQuery(QueryXML.SEC_GET_ROLES_FOR_USER,
                    new int[] { u.getUserId(), context.getCompanyId() }, null);
                for (int j = 0; j < roles.length; j++)
                {
                    writeEntityAttribute(output, XML_ROLE, roles[j][2]);
                }
                writeEntityFooter(output);
                // abortXML is cleared only after the first user entity is fully written.
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + u.getUsername() + "]", i + 1, users.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting users", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        int cmpId = context.getCompanyId();
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String[] v = new String[XML_FIELDS.length];
            for (int j = 0; j < v.length; j++)
            {
                // Values are passed on as read; unlike the syndication import, empty strings are
                // not turned into null here.
                v[j] = nodes[i].getValue(XML_FIELDS[j], false);
            }
            // An existing user of that name is skipped entirely: neither the profile nor the roles
            // are touched.
            if (GenSecScuUserTable.getByUserCompany(context, v[0], cmpId) != null)
            {
                expimpLogger.logInfo(context, "user [" + v[0] + "] exists, kept");
                continue;
            }
            // The constructor order differs from XML_FIELDS: Active (v[1]) comes before Username
            // (v[0]), and the company id sits between LastName and Title. LogFlag is parsed with 0
            // as the fallback value.
            GenSecScuUser u = new GenSecScuUser(GenSecScuUserTable.getSequence(context), v[1], v[0], v[2], v[3], v[4], cmpId,
                v[5], v[6], v[7], v[8], v[9], StringUtils.checkInt(v[10], 0), v[11]);
            // The user row is inserted before the role links, because each link uses the new
            // user's id.
            GenSecScuUserTable.insertAll(context, u);
            AustinNode[] roles = nodes[i].getNodes(XML_ROLE, false);
            for (int j = 0; roles != null && j < roles.length; j++)
            {
                GenSecRolRole role = GenSecRolRoleTable.getByRoleName(context, roles[j].getValue(), cmpId);
                // A role name the company does not have is logged as an error and skipped; the
                // user stays created without that role.
                if (role == null)
                {
                    expimpLogger.logError(context, "user [" + v[0] + "]: no role [" + roles[j].getValue() + "]");
                    continue;
                }
                context.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_ROLE, new int[] { cmpId, u.getUserId(), role.getRoleId() }, null);
            }
            expimpLogger.logMessage(context, "imported [" + v[0] + "]", i + 1, nodes.length);
        }
    }
}
