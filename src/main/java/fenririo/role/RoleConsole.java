/*
 * Drives the role console page: it supplies headers, search and sort codes, the starting search
 * criterion, and factories for criteria and the RoleSet. It then turns each RoleObject into four
 * HTML cells and builds the toolbar and the client script that the buttons and links call.
 * initialize must run before the rendering methods, since it sets the modify permission they read.
 * processTrigoObjectSet fills the shared button list that getButtons returns. processTrigoObject
 * writes "id#name" checkbox values and onClick calls, which the script from getJS reads and posts
 * through hidden forms.
 */
package fenririo.role;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.ButtonList;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.interfaces.ITrigoObjectSet;

public class RoleConsole extends AbstractConsole {
    private static Logger logger = Logger.getLogger(RoleConsole.class.getName());

    /**
     * Four columns, in the order processTrigoObject fills each row's cells: checkbox, name link,
     * description, user count; the empty header sits over the checkbox column.
     */
    private static final String[] ms_aColumnHeaders = {
            "", "Name", "Description", "Assigned to"
        };
    /**
     * One code per column, index-aligned with ms_aColumnHeaders; the checkbox and user-count
     * columns both carry 0.
     */
    private static final int[] ms_aSearchColumnEnumInts = {
            0,
            21,
            22,
            0
        };
    /**
     * Sort codes, index-aligned with the headers in the same way as the search codes.
     */
    private static final int[] ms_aSortingColumnEnumInts = {
            0,
            13,
            1,
            14
        };

    /**
     * Starts false and is set only by initialize, so until that runs no modify buttons or edit
     * links are produced.
     */
    private boolean m_bCanModifyRoles = false;
    /**
     * Kept across calls: processTrigoObjectSet appends to it and getButtons returns the same list,
     * so each further call of processTrigoObjectSet adds another set of buttons.
     */
    ButtonList m_buttonList = new ButtonList();

    public RoleConsole(AustinContext ctx, HttpServletRequest req,
        JspWriter out, int iCompanyId) {
        super(ctx, req, out, iCompanyId);
    }

    public void initialize() throws AustinException {
        super.initialize();
        // Read once per console; both the toolbar in processTrigoObjectSet and the per-row links
        // in processTrigoObject branch on it.
        m_bCanModifyRoles = m_ctx.getSecurityContext()
            .hasAccess(ObjectActionInfo.Security__modify_roles_access);
    }

    /**
     * Its length, four, also sizes the cell array of every row in processTrigoObject.
     */
    public String[] getColumnHearders() {
        return ms_aColumnHeaders;
    }

    public int[] getSortColumns() {
        return ms_aSortingColumnEnumInts;
    }


    public int getDefaultSortColumn() {
        return ConsoleSortingCriteriaEnum.ROLE_NAME;
    }

    public int[] getSearchColumns() {
        return ms_aSearchColumnEnumInts;
    }

    /**
     * @return a List with initial search criterions.
     **/
    public List getBasicSearchCriterions() {

        // Returns a one-element list holding a negated criterion of the DEFAULT_ALL type.
        List ls = new ArrayList();

        // The 999999999 row limit matches the value the two-argument RoleSearchCriteria
        // constructor passes, and that constructor does not use it.
        RoleSearchCriteria ss = new RoleSearchCriteria(m_ctx,
                ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, 999999999);
        // For non-admin users the criterion is limited to the company's admin roles; because
        // setNegated follows, the IN predicate then selects role ids outside that set.
        if (!m_bIsAdmin) {
            List listIDS = new ArrayList();
            int[] roleIDs = (int[]) QueryExec.getAllRoleIdForCompanyQ(m_ctx,
                m_iCompanyId).execute(Int1DProcessor.inst());

            // Example: company role ids {3, 8, 12}, where only 8 and 12 are admin roles, give the
            // list ["8", "12"], which is joined as "8,12".
            for (int i = 0; i < roleIDs.length; i++) {
                if (m_ctx.getSecurityContext().isAdminRole(roleIDs[i])) {
                    listIDS.add(roleIDs[i] + "");
                }
            }

            String roleIDsSTR = DelimitedStringTools.arrayListToDelim(listIDS,
                    ",");

            ss.setPredicate(SearchPredicateEnum.IN_ENUM);
            ss.setSearchData(StringUtils.checkString(roleIDsSTR, "-1"));
        }

        // Negation is set for admins too, although no predicate or search data was set for them
        // here.
        ss.setNegated(true);

        ls.add(ss);

        return ls;
    }

    /**
     * utility method to create search criteria instance.
     **/
    public ISearchCriteria getSearchCriterion(
        ConsoleSearchCriteriaEnum iCriteria, boolean bIsNegated,
        SearchPredicateEnum nPredicateType, String sSearchData) {
        // Unlike the basic criterion, this uses the two-argument constructor and passes true as
        // the second argument of setSearchData.
        AbstractSearchCriteria scro = new RoleSearchCriteria(m_ctx, iCriteria);

        scro.setPredicate(nPredicateType);
        scro.setSearchData(sSearchData, true);
        scro.setNegated(bIsNegated);

        return scro;
    }

    /**
     * factory method for creating criteria objects for sorting.
     * extends it in children to create custom classes if neccessary.
     **/
    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum sortColumnEnum,
        SortingOrderEnum sortingOrderEnum) {

        return new RoleSortCriteria(m_ctx, sortColumnEnum, sortingOrderEnum);
    }

    /**
     * factory method to create trigo object set.
     **/
    public ITrigoObjectSet getTrigoObjectSet(int[] oids) {
        return new RoleSet(m_ctx, oids, false);
    }

    /**
     * processes a trigo object set.
     * gives access to buttons and other html elements before
     * rows are processed.
     **/
    public void processTrigoObjectSet(ITrigoObjectSet oSet)
        throws AustinException {

        // Create is offered whenever the user may modify roles, even for an empty result; the
        // other buttons appear only when the set has at least one row.
        if (m_bCanModifyRoles) {
            m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
                    m_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                    "create new role", "onclick=' add_roles_form() ; return false'",
                    true));
        }

        if (oSet.getSize() > 0) {
            // Users who may modify roles get edit, delete and the applications-map button,
            // separated from create by a space; others get only view. The function names in the
            // onclick strings must match functions emitted by getJS.
            if (m_bCanModifyRoles) {
                m_buttonList.addSpace();
                m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
                        m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG),
                        "edit selected roles",
                        "onclick='edit_roles_form() ; return false'", true));
                m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
                        m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
                        "delete selected roles",
                        "onclick='delete_roles() ; return false'", true));
                m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
                        m_ctx.getMap(ResourceList.SECURITY_MAP_CUSTOM_TOOLS_MAP),
                        "edit role to trigo applications map",
                        "onclick='submit_custom_tools_map_form() ; return false'",
                        true));
            } else {
                m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
                        m_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG),
                        "view selected role",
                        "onclick=' view_roles_form() ; return false'", true));
            }
        }
    }

    /**
     * processes trigo object for appearance in in multi row view.
     **/
    public String[] processTrigoObject(Object obj, int iRowIndex)
        throws AustinException {
        // Every object is cast to RoleObject; if it holds no GenSecRolRole, the row is returned as
        // four null cells.
        GenSecRolRole genRole = ((RoleObject) obj).getGenSecRolRole();
        String[] ss = new String[getColumnHearders().length];
        int i = 0;

        if (genRole != null) {
            int iRoleId = genRole.getRoleId();
            String sRoleName = genRole.getRoleName();
            // The name is escaped twice: once for HTML text and attribute values, and once for the
            // JavaScript string literals inside the onClick handlers.
            String sRoleNameHtml = escapeHtml(sRoleName);
            String sRoleNameJs = escapeJs(sRoleName);

            boolean bRoleIsOfAdmin = m_ctx.getSecurityContext()
                .hasAccessToObjectActionForRole(iRoleId,
                    ObjectActionInfo.Admin__access);

            // An admin viewing an admin role gets a dash instead of a checkbox, so that role
            // cannot be picked for the toolbar actions.
            if (m_bIsAdmin && bRoleIsOfAdmin) {
                ss[i++] = "<center>-</center>";
            } else {
                // The value "id#name" is what clicked_chkbox returns and what view_edit_roles_form
                // splits on '#'; delete_roles joins several such values with " | ".
                ss[i++] = "<input type='checkbox' name='role_chkbox' value='" +
                    iRoleId + "#" + sRoleNameHtml + "'>";
            }

            // Admin roles always get a view link, even for users who may modify roles.
            if (m_bCanModifyRoles && !bRoleIsOfAdmin) {
                ss[i++] = "<A HREF='' onClick='edit_role(\"" + iRoleId +
                    "\", \"" + sRoleNameJs + "\"); return false;'>" + sRoleNameHtml +
                    "</A>";
            } else {
                ss[i++] = "<A HREF='' onClick='view_role(\"" + iRoleId +
                    "\", \"" + sRoleNameJs + "\"); return false;'>" + sRoleNameHtml +
                    "</A>";
            }

            ss[i++] = escapeHtml(genRole.getRoleDesc());

            // The count comes from the RoleObject, which holds 0 unless setNumberOfUsers was
            // called on it.
            int iNumberOfUsers = ((RoleObject) obj).getNumberOfUsers();

            // Example: 1 gives "1 user" and 3 gives "3 users"; 0 or less gives "None" with no
            // link.
            if (iNumberOfUsers > 0) {
                ss[i++] = "<A HREF='' onClick='displayUsersForRole(\"" +
                    iRoleId + "\", \"" + sRoleNameJs +
                    "\"); return false' >" + iNumberOfUsers + " user" +
                    ((iNumberOfUsers > 1) ? "s" : "") + "</A>";
            } else {
                ss[i++] = "None";
            }
        }

        return ss;
    }

    /**
     * Null in, null out. Escapes the five markup characters, e.g. "R&D <ops>" becomes "R&amp;D
     * &lt;ops&gt;".
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // Besides the three characters in the example, double and single quotes become entities,
        // so a value cannot end the single-quoted value='...' attribute it is placed in.
        StringBuffer sb = new StringBuffer(s.length());
        for (int j = 0; j < s.length(); j++) {
            char c = s.charAt(j);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int j = 0; j < s.length(); j++) {
            char c = s.charAt(j);
            if (c < 0x20 || c == 0x2028 || c == 0x2029
                || "\\'\"<>&/".indexOf(c) >= 0) {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns four empty strings, one per column.
     */
    public String[] getRowArgumentsForTrigoObject(Object obj) {

        // define row arguments here.
        return new String[] { "", "", "", "" };
    }

    /**
     * This is the list processTrigoObjectSet filled; it is empty if that method has not run, or if
     * the user may not modify roles and the set was empty.
     */
    public ButtonList getButtons() {
        return m_buttonList;
    }

    /**
     * The script expects forms named view_role_form, display_users_for_role_form and
     * custom_tools_map_form on the page, plus the table form from getTableFormName holding the
     * role_chkbox inputs.
     */
    public StringBuffer getJS() {
        StringBuffer sb = new StringBuffer("\n");

        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function view_roles_form()\n");
        sb.append("{\n");
        sb.append("    view_edit_roles_form(\"view_role\");\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function view_edit_roles_form(doit)\n");
        sb.append("{\n");
        sb.append("    var f = document.view_role_form;\n");
        sb.append("    var cb_ct = clicked_chkboxes();\n");
        // If more than one box is checked, an alert appears and nothing is posted; if none is
        // checked, an error is shown; otherwise the single checked value is split into id and
        // name.
        sb.append("    if (cb_ct > 1)\n");
        sb.append("    {\n");
        sb.append("        alert(\"Please make sure that you select only one checkbox before you click a button.\");\n");
        sb.append("        return true;\n");
        sb.append("    }\n");
        sb.append("    else if (cb_ct == 0)\n");
        sb.append("    { showError('You must select a role.'); return; };\n");
        sb.append("    var view_role_fields = (clicked_chkbox()).split('#');\n");
        sb.append("    f.doit.value=doit;\n");
        sb.append("    f.roleIDField.value=view_role_fields[0];\n");
        sb.append("    f.roleNameField.value=view_role_fields[1];\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function edit_roles_form()\n");
        sb.append("{\n");
        sb.append("    view_edit_roles_form(\"edit_role\");\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function view_role(roleId, roleName)\n");
        sb.append("{\n");
        sb.append("    view_edit_role(\"view_role\", roleId, roleName);\n");
        sb.append("    return true;\n");
        sb.append("}\n");
        sb.append("function view_edit_role(doit, roleId, roleName)\n");
        sb.append("{\n");
        sb.append("    var f = document.view_role_form;\n");
        sb.append("    f.doit.value=doit;\n");
        sb.append("    f.roleIDField.value=roleId;\n");
        sb.append("    f.roleNameField.value=roleName;\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function edit_role(roleId, roleName)\n");
        sb.append("{\n");
        sb.append("    view_edit_role(\"edit_role\", roleId, roleName);\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function add_roles_form()\n");
        sb.append("{\n");
        sb.append("    var f = document.view_role_form;\n");
        sb.append("    f.doit.value=\"new_role\";\n");
        // A new role is posted with id -1 and no role name set.
        sb.append("    f.roleIDField.value=\"-1\";\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function displayUsersForRole(roleId, roleName)\n");
        sb.append("{\n");
        sb.append("    var f = document.display_users_for_role_form;\n");
        sb.append("    f.doit.value=\"display_users_for_role\";\n");
        sb.append("    f.role_id.value=roleId;\n");
        sb.append("    f.role_name.value=roleName;\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function submit_custom_tools_map_form()\n");
        sb.append("{\n");
        sb.append("    var f = document.custom_tools_map_form;\n");
        sb.append("    var cb_ct = clicked_chkboxes();\n");
        sb.append("\n");
        sb.append("    if (cb_ct > 1)\n");
        sb.append("    {\n");
        sb.append("        alert(\"Please make sure that you select only one checkbox before you click a button.\");\n");
        sb.append("        return true;\n");
        sb.append("    }\n");
        sb.append("    else if (cb_ct == 0)\n");
        sb.append("    { \n");
        sb.append("        showError('You must select a role.'); \n");
        sb.append("        return false;\n");
        sb.append("    }\n");
        // This uses the same one-checkbox rule and "id#name" split as view_edit_roles_form, but
        // posts through custom_tools_map_form.
        sb.append("    var view_role_fields = (clicked_chkbox()).split('#');\n");
        sb.append("    f.role_id.value=view_role_fields[0];\n");
        sb.append("    f.role_name.value=view_role_fields[1];\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function delete_roles()\n");
        sb.append("{\n");
        sb.append("    var f = document.view_role_form;\n");
        sb.append("    var cb_ct = clicked_chkboxes();\n");
        sb.append("    var cb = document." + getTableFormName() +
            ".role_chkbox;\n");
        // A lone checkbox is not a collection, so it is wrapped in an array before the loop.
        sb.append("    if ((cb != null) && (cb.length == undefined)) cb = [cb];\n");
        sb.append("    for (var ii = 0; ii < cb.length; ii++)\n");
        sb.append("    {\n");
        sb.append("         if (cb[ii].checked)\n");
        sb.append("         {\n");
        // Checked values are appended to the role_chkbox field of view_role_form, separated by " |
        // ", e.g. "3#Ops | 8#Audit".
        sb.append("             if (f.role_chkbox.value != '')\n");
        sb.append("             {\n");
        sb.append("                 f.role_chkbox.value += \" | \";\n");
        sb.append("             }\n");
        sb.append("             f.role_chkbox.value += cb[ii].value;\n");
        sb.append("         }\n");
        sb.append("    }\n");
        // Several roles need confirmation and post delete_roles; one posts delete_role without
        // confirmation; none shows an error and submits nothing.
        sb.append("    if (cb_ct > 1)\n");
        sb.append("    {\n");
        sb.append("        if (confirm(\"Do you really want to delete the" +
            " selected roles?\"))\n");
        sb.append("            f.doit.value=\"delete_roles\";\n");
        sb.append("        else\n");
        sb.append("            return true;\n");
        sb.append("    }\n");
        sb.append("    else if (cb_ct == 1)\n");
        sb.append("        f.doit.value=\"delete_role\";\n");
        sb.append("    else if (cb_ct == 0)\n");
        sb.append("    { showError('You must select a role.'); return; };\n");
        sb.append("    f.submit();\n");
        sb.append("    return true;\n");
        sb.append("}\n");

        sb.append("function clicked_chkboxes()\n");
        sb.append("{\n");
        sb.append("    var f = document." + getTableFormName() + ";\n");
        sb.append("    var cb = f.role_chkbox;\n");
        sb.append("    var cb_ct = 0;\n");
        // With no checkbox on the page the count is 0, and a lone checked box counts as 1. A lone
        // unchecked box has no length, so the loop does not run and 0 is returned.
        sb.append("    if (cb == null) return cb_ct;    \n");
        sb.append("    if ((cb != null) && (cb.checked))\n");
        sb.append("    {\n");
        sb.append("        return ++cb_ct;\n");
        sb.append("    }\n");
        sb.append("    for (var ii = 0; ii < cb.length; ii++)\n");
        sb.append("    {\n");
        sb.append("        if (cb[ii].checked)\n");
        sb.append("            cb_ct++;\n");
        sb.append("    }\n");
        sb.append("    return cb_ct;\n");
        sb.append("}\n");

        sb.append("function clicked_chkbox()\n");
        sb.append("{\n");
        sb.append("    var f = document." + getTableFormName() + ";\n");
        sb.append("    var cb = f.role_chkbox;\n");
        sb.append("    var cb_ct = 0;\n");
        // Returns the first checked value, or an empty string when none is checked.
        sb.append("    if ((cb != null) && (cb.checked))\n");
        sb.append("    {\n");
        sb.append("        return cb.value;\n");
        sb.append("    }\n");
        sb.append("    for (var ii = 0; ii < cb.length; ii++)\n");
        sb.append("    {\n");
        sb.append("        if (cb[ii].checked)\n");
        sb.append("        {\n");
        sb.append("            return cb[ii].value;\n");
        sb.append("        }\n");
        sb.append("    }\n");
        sb.append("    return \"\";\n");
        sb.append("}\n");

        sb.append("</script>\n\n");

        return sb;
    }
}
