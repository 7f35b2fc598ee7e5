/*
 * Checks that the user-defined log console lists a log's entries with the item each entry is
 * about. A script creates an item in LcatC and a log with two entries for it, then writes the
 * log's id. The console is built directly, sorted on column 0 in order 1.
 */
package fenririo.userDefinedLog;

import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.locale.ResourceList;

import org.junit.Test;

import fenririo.catalog.CatalogConsoleTest;
import fenririo.common.Consoles;

import alsanor.common.UserDefinedLog;

/** The user-defined log console lists a log's entries, newest first when sorted by date the other way. */
public class UDLConsoleTest
{
    @Test
    public void listsTheEntries() throws Exception
    {
        AustinContext ctx = Consoles.ctx();
        CatalogConsoleTest.catalogs(ctx);
        // The last script line writes the saved log's id to out, and run returns it as text.
        String id = Consoles.run(ctx, "c = getCtgByName(\"LcatC\");\n"
                                    + "i = c.newCtgItem(); i.setCtgItemAttrib(\"Lspec/id\", \"L1\"); i.saveCtgItem();\n"
                                    + "l = newUserDefinedLog(c, \"Llog\", \"log\", true);\n"
                                    + "userDefinedLogAddEntry(l, i, \"Lentry one\");\n"
                                    + "userDefinedLogAddEntry(l, i, \"Lentry two\");\n"
                                    + "saveUserDefinedLog(l);\n"
                                    + "out.write(getUserDefinedLog(c, \"Llog\").getId());\n");
        UserDefinedLog log = UserDefinedLog.getLogById(ctx, Integer.parseInt(id));
        // UDLConsole takes the log as a fifth argument, so it is built here rather than through
        // Consoles.show. Consoles.writer must be called before display, which reads what that
        // writer wrote.
        String html = Consoles.display(new UDLConsole(ctx, Consoles.request("table_sort_column", "0", "table_sort_order", "1"), Consoles.writer(),
                                                       ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL, log));
        assertTrue(html, html.contains("Lentry one") && html.contains("Lentry two"));
        // L1 is the item's id attribute, shown next to its entries.
        assertTrue(html, html.contains("L1"));
    }
}
