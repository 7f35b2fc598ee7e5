/*
 * Serves a popup that lists the choices of one list as check boxes; submitting it runs a script
 * that collects the checked boxes' values and titles and hands them to a function of the opener
 * window. Which list is shown and which opener function is called are fixed for each servlet by
 * its init parameters, not by the request. choices returns the list as two parallel arrays, ids in
 * row 0 and names in row 1, and doGet escapes both before writing them.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;

/**
 * The popup that a select bean opens to choose several things (the init parameter "list": users,
 * distributions, diff_types): a check box per choice, and a button that hands the checked ids
 * (joined by ",") and names (joined by ", ") to the opener's function named by the init parameter
 * "callback". Distribution groups are listed with the distributions, their ids prefixed by "G".
 */
public class ChoicePopup extends HttpServlet
{
    private static Logger logger = Logger.getLogger(ChoicePopup.class.getName());

    /** the ids and names of the list's choices */
    static String[][] choices(AustinContext a_ctx, String a_sList) throws Exception
    {
        // Any list name other than users and distributions, including null, falls through to the
        // diff types at the end. In every branch row 0 and row 1 have the same length.
        if ("users".equals(a_sList))
        {
            // Users of the session's company, ordered by username. Each id is turned into text so
            // that all lists share the String form.
            GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(a_ctx, a_ctx.getCompanyId());
            String[][] a = new String[2][users.length];
            for (int i = 0; i < users.length; i++)
            {
                a[0][i] = "" + users[i].getUserId();
                a[1][i] = users[i].getUsername();
            }
            return a;
        }
        if ("distributions".equals(a_sList))
        {
            // both give null when the company has none
            Distribution[] dists = Distribution.getByCompany(a_ctx, a_ctx.getSecurityContext().getEffCmpId());
            DistributionGroup[] groups = DistributionGroup.getByCompany(a_ctx);
            // A null result becomes an empty array, so a company without distributions or groups
            // gives an empty list instead of failing on length.
            dists = (dists == null) ? new Distribution[0] : dists;
            groups = (groups == null) ? new DistributionGroup[0] : groups;
            // Distributions take the first slots and groups follow them. For example, 3
            // distributions and 2 groups give 5 columns, with the groups at indexes 3 and 4.
            String[][] a = new String[2][dists.length + groups.length];
            for (int i = 0; i < dists.length; i++)
            {
                a[0][i] = "" + dists[i].getDistributionId();
                a[1][i] = dists[i].getName();
            }
            for (int i = 0; i < groups.length; i++)
            {
                // The G prefix keeps a group id apart from a distribution with the same number in
                // the joined string handed to the opener, as in "7,G7".
                a[0][dists.length + i] = "G" + groups[i].getDistributionGroupId();
                a[1][dists.length + i] = groups[i].getDistributionGroupName();
            }
            return a;
        }
        // Diff types use their database names as ids and their locale strings from the context as
        // names.
        return new String[][] {DiffTypeEnum.getDbNames(), DiffTypeEnum.getStrValues(a_ctx)};
    }

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        out.println("<html><head><meta charset=\"UTF-8\"><title>Choose</title>");
        // For each checked box, the script reads the value as the id and the title as the name, so
        // the title attribute must carry the name.
        out.println("<script language=\"JavaScript\">\nfunction choose() {\n  var f = document.choice_form, ids = [], names = [];\n"
                    + "  for (var i = 0; i < f.elements.length; i++)\n"
                    + "    if (f.elements[i].name == 'choice' && f.elements[i].checked) { ids.push(f.elements[i].value);"
                    + " names.push(f.elements[i].title); }\n"
                    + "  window.opener." + getInitParameter("callback") + "(ids.join(','), names.join(', '));\n  return false;\n}\n</script>");
        // The submit handler returns false, so the form itself is never sent; the popup only calls
        // the opener.
        out.println("</head><body><form name=choice_form onsubmit='return choose()'>");
        try
        {
            String[][] a = choices(ctx, getInitParameter("list"));
            for (int i = 0; i < a[0].length; i++)
            {
                // The name is escaped once and used both as the title the script reads and as the
                // visible label.
                String sName = StringUtils.escapeForHTML(a[1][i]);
                out.println("<input type=checkbox name=choice value=\"" + StringUtils.escapeForHTML(a[0][i]) + "\" title=\"" + sName + "\">" + sName + "<br>");
            }
        }
        catch (Exception e)
        {
            logger.error("Popup " + getInitParameter("list"), e);
            out.println(UtilBean.showError(ctx, "The choices could not be shown", e));
        }
        finally
        {
            // Releases the database context after the lookups, whether or not they failed.
            ctx.getDBContext().cleanUp();
        }
        // The OK button is written even after an error. With nothing checked, pressing it passes
        // two empty strings to the opener's function.
        out.println("<input type=submit value=OK></form></body></html>");
    }
}
