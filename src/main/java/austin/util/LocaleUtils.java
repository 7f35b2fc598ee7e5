package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecCotCompanyAttribTable;
import austin.gendb.GenSecRolRole;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.SpecLoader;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Locales of the company, of roles and of specs. Locale strings look like "en_US"; lists of them
 * are comma-separated. The company's locales and the locales each role may edit (for all
 * containers, or for one catalog or category tree) are kept as company attributes.
 */
public class LocaleUtils {

    public static final String COMPANY_LOCALES_ATTRIBUTE = "COMPANY_LOCALES";
    private static final String ROLE_LOCALES_ATTRIBUTE = "ROLE_LOCALES";
    private static final String ALL_CONTAINERS = "ALL";
    private static final String CATALOG = "CATALOG";
    private static final String CATEGORY_TREE = "CATEGORY_TREE";

    /** Request parameter of the locale check boxes, and the one telling that they were shown. */
    public static final String SELECTED_LOCALES_PARAM = "selected_locales";
    public static final String SELECTED_LOCALES_SHOWN_PARAM = "selected_locales_shown";

    // ---------------------------------------------------------------- locale strings

    /** "en_US" gives the locale en_US; null or "" gives null. */
    public static Locale getLocaleFromLocaleString(String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        String[] p = s.trim().split("_", 3);
        return p.length == 1 ? new Locale(p[0]) : p.length == 2 ? new Locale(p[0], p[1]) : new Locale(p[0], p[1], p[2]);
    }

    /** The locales of "en_US,fr_FR", in order. */
    public static Set getLocalesFromCSVLocaleString(String csv) {
        Set locales = new LinkedHashSet();
        ArrayList parts = DelimitedStringTools.delimStringToStringArrayList(csv, ",");
        for (int i = 0; i < parts.size(); i++) {
            locales.add(getLocaleFromLocaleString((String) parts.get(i)));
        }
        return locales;
    }

    /** The locales (Locale objects or locale strings) as "en_US,fr_FR". */
    public static String getCSVLocaleStringForLocales(Collection locales) {
        return DelimitedStringTools.arrayListToDelim(locales, ",");
    }

    /** The keys of the map (locales) as "en_US,fr_FR". */
    public static String getCSVLocaleStringForLocales(Map locales) {
        return getCSVLocaleStringForLocales(locales.keySet());
    }

    // ---------------------------------------------------------------- company locales

    /** The company's locales (a set the caller may change and give to handleLocalizationTable). */
    public static Set getCompanyLocales(AustinContext ctx) throws AustinException {
        return getLocalesFromCSVLocaleString(Companies.getCompanyAttribute(ctx, COMPANY_LOCALES_ATTRIBUTE));
    }

    /** Makes the locales of the list the company's locales. */
    public static void handleLocalizationTable(AustinContext ctx, String csv) throws AustinException {
        Companies.setCompanyAttribute(ctx, COMPANY_LOCALES_ATTRIBUTE, csv);
    }

    // ---------------------------------------------------------------- role locales

    private static String roleKey(int roleId, String containerType, int containerId) {
        return ROLE_LOCALES_ATTRIBUTE + ":" + roleId + ":" + containerType + ":" + containerId;
    }

    /** The locales a role may edit in every container. */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csv) throws AustinException {
        Companies.setCompanyAttribute(ctx, roleKey(roleId, ALL_CONTAINERS, -1), csv);
    }

    /** The locales a role may edit in one catalog or category tree. */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csv, IContainer container) throws AustinException {
        Companies.setCompanyAttribute(ctx, roleKey(roleId, containerType(container), container.getId()), csv);
    }

    /** Takes away the locales a role has for the catalog or category tree of that name. */
    public static void deleteRoleLocales(AustinContext ctx, int roleId, String containerName) throws AustinException {
        IContainer container = ctx.getCatalogMgr().getCatalogByName(containerName);
        if (null == container) {
            container = ctx.getCatalogMgr().getCategoryTreeByName(containerName);
        }
        if (null == container) {
            throw new AustinException("No catalog or category tree named " + containerName);
        }
        GenSecCotCompanyAttribTable.delByCompanyAttribName(ctx, ctx.getCompanyId(),
            roleKey(roleId, containerType(container), container.getId()));
    }

    private static String containerType(IContainer container) {
        return container instanceof ICategoryTree ? CATEGORY_TREE : CATALOG;
    }

    /**
     * The locales (keys, with their display names) a role may edit in a catalog: those set for the
     * catalog, else those set for every container. Catalog id -1 gives the latter.
     */
    public static LinkedHashMap getRoleLocalesForCatalog(AustinContext ctx, int roleId, int catalogId) throws AustinException {
        return getRoleLocales(ctx, roleId, CATALOG, catalogId);
    }

    public static LinkedHashMap getRoleLocalesForCategoryTree(AustinContext ctx, int roleId, int categoryTreeId) throws AustinException {
        return getRoleLocales(ctx, roleId, CATEGORY_TREE, categoryTreeId);
    }

    private static LinkedHashMap getRoleLocales(AustinContext ctx, int roleId, String type, int containerId) throws AustinException {
        String csv = null;
        if (containerId != -1) {
            csv = Companies.getCompanyAttribute(ctx, roleKey(roleId, type, containerId));
        }
        if (null == csv) {
            csv = Companies.getCompanyAttribute(ctx, roleKey(roleId, ALL_CONTAINERS, -1));
        }
        LinkedHashMap map = new LinkedHashMap();
        for (Iterator it = getLocalesFromCSVLocaleString(csv).iterator(); it.hasNext();) {
            Locale l = (Locale) it.next();
            map.put(l, l.getDisplayName());
        }
        return map;
    }

    /** The locales the current user's roles may edit in the catalog. */
    public static Set getLocalesForUserForCatalog(AustinContext ctx, int catalogId) throws AustinException {
        return getLocalesForUser(ctx, CATALOG, catalogId);
    }

    public static Set getLocalesForUserForCategoryTree(AustinContext ctx, int categoryTreeId) throws AustinException {
        return getLocalesForUser(ctx, CATEGORY_TREE, categoryTreeId);
    }

    private static Set getLocalesForUser(AustinContext ctx, String type, int containerId) throws AustinException {
        Set locales = new LinkedHashSet();
        GenSecRolRole[] roles = ctx.getSecurityContext().getRolesForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId());
        for (int i = 0; null != roles && i < roles.length; i++) {
            locales.addAll(getRoleLocales(ctx, roles[i].getRoleId(), type, containerId).keySet());
        }
        return locales;
    }

    // ---------------------------------------------------------------- specs

    /** The names of the company's localized specs. */
    public static String[] getLocalizedSpecNames(AustinContext ctx) throws AustinException {
        ArrayList names = new ArrayList();
        for (Iterator it = SpecLoader.getAllSpecIds(ctx).iterator(); it.hasNext();) {
            ISpec spec = SpecLoader.getByIdVersion(ctx, ((Number) it.next()).intValue(), CatalogMgr.LATEST_VERSION);
            if (null != spec && spec.isLocalized()) {
                names.add(spec.getName());
            }
        }
        return (String[]) names.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    }

    /** The spec's locales as they were chosen in the control of selectLocalesForSpec, if it was shown. */
    public static void handleLocalesForSpec(HttpServletRequest request, IMutableSpec spec) throws AustinException {
        if (null != request.getParameter(SELECTED_LOCALES_SHOWN_PARAM)) {
            spec.setLocales(new ArrayList(getLocalesFromCSVLocaleString(getSelectedLocales(request))));
        }
    }

    public static String viewLocalesForSpec(AustinContext ctx, ISpec spec) throws AustinException {
        return getLocaleDisplayControl(ctx, getCSVLocaleStringForLocales(spec.getLocales(ctx)));
    }

    /** Check boxes of the company's locales, those of the spec checked. */
    public static String selectLocalesForSpec(AustinContext ctx, String formName, ISpec spec) throws AustinException {
        return getLocaleSelectionControl(ctx, getCompanyLocales(ctx), spec.getLocales(ctx), formName);
    }

    // ---------------------------------------------------------------- HTML controls

    /** A table of the display names of the locales of the list. */
    public static String getLocaleDisplayControl(AustinContext ctx, String csv) {
        StringBuffer sb = new StringBuffer("<table>");
        for (Iterator it = getLocalesFromCSVLocaleString(csv).iterator(); it.hasNext();) {
            Locale l = (Locale) it.next();
            sb.append("<tr><td>").append(StringUtils.escapeForHTML(l.getDisplayName())).append(" (")
                .append(StringUtils.escapeForHTML(l.toString())).append(")</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    /** One check box per locale of all, those of current checked; read back with getSelectedLocales. */
    public static String getLocaleSelectionControl(AustinContext ctx, Set all, Set current, String formName) {
        StringBuffer sb = new StringBuffer("<table>");
        sb.append("<input type=hidden name=").append(SELECTED_LOCALES_SHOWN_PARAM).append(" value=true>");
        for (Iterator it = all.iterator(); it.hasNext();) {
            Object o = it.next();
            Locale l = o instanceof Locale ? (Locale) o : getLocaleFromLocaleString(String.valueOf(o));
            boolean checked = current.contains(l) || current.contains(l.toString());
            sb.append("<tr><td><input type=checkbox name=").append(SELECTED_LOCALES_PARAM).append(" value='")
                .append(StringUtils.escapeForHTML(l.toString())).append("'").append(checked ? " checked" : "")
                .append("> ").append(StringUtils.escapeForHTML(l.getDisplayName())).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    /** The locales checked in the selection control, as a list string. */
    public static String getSelectedLocales(HttpServletRequest request) {
        String[] values = request.getParameterValues(SELECTED_LOCALES_PARAM);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; null != values && i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(values[i]);
        }
        return sb.toString();
    }
}
