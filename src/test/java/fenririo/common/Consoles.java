package fenririo.common;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.interpreter.engine.Script;
import austin.jspTools.PageWriter;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import quaneza.common.WidgetRequests;

/** Test helper: the Admin's context, scripts that make a console's objects, and a console shown as its page shows it. */
public class Consoles
{
    public static AustinContext ctx()
    {
        TestDB.createSchema();
        return AustinContext.getInitializedContext("acme", "Admin");
    }

    public static String run(AustinContext a_ctx, String a_sScript)
    {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        Script.getScript(a_ctx, new StringReader(a_sScript)).run(a_ctx, vars);
        return sw.toString();
    }

    private static StringWriter s_out;

    /** A writer for the next console (display reads what it wrote). */
    public static JspWriter writer()
    {
        s_out = new StringWriter();
        return new PageWriter(s_out);
    }

    public static HttpServletRequest request(String... a_asParams)
    {
        return WidgetRequests.request(a_asParams);
    }

    /** The console shown as its page shows it: its table form, its table. */
    public static String display(AbstractConsole a_console) throws Exception
    {
        a_console.startTableForm(true);
        a_console.display();
        a_console.endTableForm();
        return s_out.toString();
    }

    /** The console's HTML for a request of the parameters (name, value, ...). */
    public static String show(AustinContext a_ctx, Class a_console, int a_nPage, String... a_asParams) throws Exception
    {
        return display((AbstractConsole) a_console.getConstructor(AustinContext.class, HttpServletRequest.class, JspWriter.class, int.class)
            .newInstance(a_ctx, request(a_asParams), writer(), a_nPage));
    }

    /** Whether each text is in the HTML, each after the one before it. */
    public static boolean inOrder(String a_sHtml, String... a_asTexts)
    {
        int n = -1;
        for (int i = 0; i < a_asTexts.length; i++)
        {
            int m = a_sHtml.indexOf(a_asTexts[i]);
            if (m <= n)
                return false;
            n = m;
        }
        return true;
    }

    /** Search parameters: the column, the function (a SearchPredicateEnum number) and the text. */
    public static String[] search(int a_nColumn, int a_nFunction, String a_sText)
    {
        return new String[] {"table_do_search", "true", "table_search_column", "" + a_nColumn, "table_search_function", "" + a_nFunction,
                             "table_search_string", a_sText};
    }
}
