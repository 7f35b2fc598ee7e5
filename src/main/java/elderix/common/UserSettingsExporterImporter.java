/*
 * Exports and imports each user's stored settings as one XML entity per user, holding the username
 * and one Setting group per (name, instance, value) row. _export walks the company's users in
 * username order, skips users who are not selected or have no settings, and writes each value as
 * CDATA. _import finds each entity's user by name within the company. It then replaces each listed
 * setting by deleting the row with the same name and instance before inserting the new value.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import elderix.utils.ExportImportLogger;

/**
 * The settings of the company's users (setting, instance and value, by user name).
 */
public class UserSettingsExporterImporter extends AbstractExporterImporter
{
    private static final String XML_USER = "Username";
    private static final String XML_SETTING = "Setting";
    private static final String XML_NAME = "Name";
    private static final String XML_INSTANCE = "Instance";
    private static final String XML_VALUE = "Value";

    protected String getExportImportType()
    {
        return "UserSettings";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.USER_SETTINGS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // abortXML stays true when every user is filtered out or has no settings, because no
        // entity is written then.
        abortXML = true;
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(context, context.getCompanyId());
        try
        {
            for (int i = 0; i < users.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(users[i].getUsername()))
                {
                    continue;
                }
                // Each row is read as column 0 the setting name, column 1 its instance and column
                // 2 its value, in that order.
                String[][] settings = context.getDBContext().executeQuery(QueryXML.SEC_GET_USER_SETTINGS,
                    new int[] { users[i].getUserId() }, null);
                // A user without settings produces no entity at all, so an empty entity never
                // appears in the output.
                if (settings.length == 0)
                {
                    continue;
                }
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_USER, users[i].getUsername());
                for (int j = 0; j < settings.length; j++)
                {
                    writeGroupHeader(output, XML_SETTING);
                    writeEntityAttribute(output, XML_NAME, settings[j][0]);
                    writeEntityAttribute(output, XML_INSTANCE, settings[j][1]);
                    // The value goes in CDATA, so stored text containing markup characters comes
                    // back unchanged on import.
                    writeEntityAttributeWithCDATA(output, XML_VALUE, settings[j][2]);
                    writeGroupFooter(output, XML_SETTING);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + users[i].getUsername() + "]", i + 1, users.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting user settings", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String username = nodes[i].getValue(XML_USER);
            GenSecScuUser user = GenSecScuUserTable.getByUserCompany(context, username, context.getCompanyId());
            // An unknown username is logged as an error and that entity's settings are dropped;
            // the other entities are still imported.
            if (user == null)
            {
                expimpLogger.logError(context, "settings of unknown user [" + username + "] skipped");
                continue;
            }
            AustinNode[] settings = nodes[i].getNodes(XML_SETTING, false);
            for (int j = 0; settings != null && j < settings.length; j++)
            {
                String name = settings[j].getValue(XML_NAME);
                String instance = settings[j].getValue(XML_INSTANCE);
                // The delete before the insert makes a setting with the same name and instance be
                // replaced, not duplicated. Settings absent from the file are left as they are.
                context.getDBContext().executeUpdate(QueryXML.SEC_DEL_USER_SETTING, new int[] { user.getUserId() },
                    new String[] { name, instance });
                context.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_SETTING, new int[] { user.getUserId() },
                    new String[] { name, instance, settings[j].getValue(XML_VALUE) });
            }
            // Progress is reported once per user entity, after all of its settings are written.
            expimpLogger.logMessage(context, "imported [" + username + "]", i + 1, nodes.length);
        }
    }
}
