/*
 * Holds the logged-in user's identity, company and effective-company fields, which callers fill
 * through setters, and answers access questions from an in-memory map of object action id to the
 * object group ids granted on it. initializeSecurityAccessInfo must run after the user id and
 * company id are set, because it reads rights and roles for those two values; until it runs, the
 * map is empty and the admin flag is false, so every hasAccess call returns false. Access checks
 * for another user or for a role query the database on each call instead of using that map. Login,
 * company switching and user administration each build a fresh handler by reflection and pass the
 * call on. User settings are cached for one user id at a time, under the key setting + newline +
 * instance, and writes go to both the database and that cache.
 */
package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.ISecurityContext;
import austin.db.QueryXML;
import austin.db.String1DListProcessor;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.logger.Logger;
import austin.security.common.UserData;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.security.interfaces.IUserSetting;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The logged-in user of a context. Login, passwords and user administration hand on to
 * DefaultAuthenticationHandler (made by class name). Access rights: a user may run an object action on an object group
 * when one of the user's roles was granted it (table tsec_rac_role_access); a user with the role
 * named "Admin" may run every action. User settings are rows of tsec_ust_user_setting, kept in
 * memory once read.
 */
public class SecurityContext implements ISecurityContext {
    private static Logger logger = Logger.getLogger(SecurityContext.class.getName());

    /** the role whose users may do everything **/
    public static final String ADMIN_ROLE_NAME = "Admin";
    /** the object group each company starts with **/
    public static final String DEFAULT_OBJECT_GROUP_NAME = "Default";
    /** the class that logs users in and administers them **/
    public static final String AUTHENTICATION_HANDLER = "austin.security.common.DefaultAuthenticationHandler";

    /**
     * Set only by initContext; every method that reaches the database or builds the handler goes
     * through it, so initContext has to run before any of them.
     */
    private AustinContext m_ctx;

    /**
     * The validate call shown here does not touch this flag; in this class it changes only through
     * setValid.
     */
    private boolean m_valid = false;
    /**
     * -1 stands for no user; the settings methods test for a negative id to decide between
     * database-backed and context-only settings.
     */
    private int m_userId = -1;
    private String m_active = "";
    private String m_username = "";
    private String m_password = "";
    private String m_firstName = "";
    private String m_lastName = "";
    private String m_userEmail = "";
    /**
     * Unlike the other text fields this starts as null, so getNotifyEmail can return null before
     * setNotifyEmail is called.
     */
    private String m_notifyEmail = null;
    private int m_logFlag = 0;

    /**
     * The company fields and the effective-company fields below are separate pairs, each -1 or
     * empty until set; initializeSecurityAccessInfo reads rights for m_companyId, not the
     * effective one.
     */
    private int m_companyId = -1;
    private String m_companyName = "";
    private String m_companyCode = "";
    private String m_companyDir = "";
    private int m_effCmpId = -1;
    private String m_effCmpName = "";
    private String m_effCmpCode = "";
    private String m_effCmpDir = "";

    /** object action id -> ArrayList of the object group ids (Integer) it is granted on **/
    private Map m_access = new HashMap();
    /**
     * When true, every hasAccess variant for this user returns true without consulting m_access;
     * it is set only by initializeSecurityAccessInfo.
     */
    private boolean m_isAdmin = false;

    /** user id whose settings are loaded, and setting + '\n' + instance -> value **/
    private int m_settingsUserId = -1;
    /**
     * Null means no settings have been read or set yet; a map keyed by setting + "\n" + instance
     * once they have.
     */
    private Map m_settings = null;

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    /** the authentication handler, made by class name for this context **/
    private ISecurityAuthenticationHandler handler() {
        try {
            // A new handler is created on every call, so no handler state survives between calls;
            // it must have a public constructor taking an AustinContext.
            return (ISecurityAuthenticationHandler) Class.forName(AUTHENTICATION_HANDLER)
                .getConstructor(new Class[] { AustinContext.class }).newInstance(new Object[] { m_ctx });
        } catch (Exception e) {
            // Any failure, whether the class is missing, the constructor is absent or it throws,
            // reaches callers as a single AustinException wrapping the cause.
            throw new AustinException("Could not create " + AUTHENTICATION_HANDLER, e);
        }
    }

    // ---- login state ----

    public boolean isValid() { return m_valid; }

    public void setValid(boolean valid) { m_valid = valid; }

    public boolean validate(String username, String password, String companyCode) throws AustinException {
        return handler().validate(username, password, companyCode);
    }

    public int getUserId() { return m_userId; }

    public void setUserId(int userId) { m_userId = userId; }

    public void setActive(String active) { m_active = active; }

    public String getUsername() { return m_username; }

    public void setUsername(String username) { m_username = username; }

    public void setPassword(String password) { m_password = password; }

    public String getFirstName() { return m_firstName; }

    public void setFirstName(String firstName) { m_firstName = firstName; }

    public String getLastName() { return m_lastName; }

    public void setLastName(String lastName) { m_lastName = lastName; }

    public void setUserEmail(String email) { m_userEmail = email; }

    public String getNotifyEmail() { return m_notifyEmail; }

    public void setNotifyEmail(String email) { m_notifyEmail = email; }

    public int getLogFlag() { return m_logFlag; }

    public void setLogFlag(int logFlag) { m_logFlag = logFlag; }

    /** a log flag above 0 asks for a mail at each login **/
    public boolean isNotificationOn(int logFlag) {
        // Judges only the argument, not m_logFlag; callers pass getLogFlag() to ask about this
        // user. For example, 0 gives false and 2 gives true.
        return logFlag > 0;
    }

    /**
     * Builds a new UserData from the current field values on each call, so later setter calls here
     * do not change an object already returned; active state, password, notify email and log flag
     * are not copied.
     */
    public IUserData getUserData() {
        UserData ud = new UserData();
        ud.setUserId(m_userId);
        ud.setUsername(m_username);
        ud.setFirstName(m_firstName);
        ud.setLastName(m_lastName);
        ud.setUserEmail(m_userEmail);
        return ud;
    }

    /** logs the context in as that user (no password), switching to companyId when allowed **/
    public IUserData getUserData(int userId, int companyId) throws AustinException {
        return handler().getUserData(userId, companyId);
    }

    // ---- company ----

    public int getCompanyId() { return m_companyId; }

    public void setCompanyId(int companyId) { m_companyId = companyId; }

    public String getCompanyName() { return m_companyName; }

    public void setCompanyName(String name) { m_companyName = name; }

    public String getCompanyCode() { return m_companyCode; }

    public void setCompanyCode(String code) { m_companyCode = code; }

    public String getCompanyDir() { return m_companyDir; }

    public void setCompanyDir(String dir) { m_companyDir = dir; }

    public int getEffCmpId() { return m_effCmpId; }

    public void setEffCmpId(int cmpId) { m_effCmpId = cmpId; }

    public String getEffCmpName() { return m_effCmpName; }

    public void setEffCmpName(String name) { m_effCmpName = name; }

    public String getEffCmpCode() { return m_effCmpCode; }

    public void setEffCmpCode(String code) { m_effCmpCode = code; }

    public void setEffCmpDir(String dir) { m_effCmpDir = dir; }

    public boolean setEffCmpUsingId(int cmpId) throws AustinException {
        return handler().setEffCmpUsingId(cmpId);
    }

    public boolean setEffCmpUsingCode(String cmpCode) throws AustinException {
        return handler().setEffCmpUsingCode(cmpCode);
    }

    public boolean reallySetEffCmpId(int cmpId) throws AustinException {
        return handler().reallySetEffCmpId(cmpId);
    }

    public Set getCompanyLocales() throws AustinException {
        return LocaleUtils.getCompanyLocales(m_ctx);
    }

    public Set getValidLocalesForUserForCatalog(int catalogId) throws AustinException {
        return LocaleUtils.getLocalesForUserForCatalog(m_ctx, catalogId);
    }

    public Set getValidLocalesForUserForCategoryTree(int categoryTreeId) throws AustinException {
        return LocaleUtils.getLocalesForUserForCategoryTree(m_ctx, categoryTreeId);
    }

    // ---- access rights ----

    /** reads the rights of the user's roles in the user's company **/
    public void initializeSecurityAccessInfo() throws AustinException {
        // Both reads use m_userId and m_companyId as they are at this moment, so calling this
        // before those setters leaves rights for user -1.
        m_access = readAccess(m_userId, m_companyId);
        m_isAdmin = hasAdminRole(getRolesForUser(m_userId, m_companyId));
    }

    private Map readAccess(int userId, int companyId) throws AustinException {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_USER_ACCESS,
                                                            new int[] { userId, companyId }, null);
        return toAccessMap(rows);
    }

    /** rows of (object action id, object group id) as action -> group ids **/
    private static Map toAccessMap(String[][] rows) {
        Map m = new HashMap();
        // Groups the rows by action, skipping repeated group ids. For example, rows (5,1), (5,1),
        // (5,2), (7,1) give {5: [1, 2], 7: [1]}. A non-numeric cell throws NumberFormatException.
        for (int i = 0; i < rows.length; i++) {
            // The trim drops surrounding spaces that Integer.valueOf would otherwise reject.
            Integer action = Integer.valueOf(rows[i][0].trim());
            ArrayList groups = (ArrayList) m.get(action);
            if (groups == null) {
                groups = new ArrayList();
                m.put(action, groups);
            }
            Integer group = Integer.valueOf(rows[i][1].trim());
            if (!groups.contains(group)) {
                groups.add(group);
            }
        }
        return m;
    }

    private static boolean hasAdminRole(GenSecRolRole[] roles) {
        // Tolerates a null array; null or empty gives false. The name test is an exact,
        // case-sensitive match against ADMIN_ROLE_NAME.
        for (int i = 0; roles != null && i < roles.length; i++) {
            if (ADMIN_ROLE_NAME.equals(roles[i].getRoleName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdmin() {
        return m_isAdmin;
    }

    public boolean isAdminRole(int roleId) throws AustinException {
        GenSecRolRole[] r = getRole(roleId);
        // Only the first row of the role query is checked; an unknown role id gives false.
        return r.length > 0 && ADMIN_ROLE_NAME.equals(r[0].getRoleName());
    }

    private GenSecRolRole[] getRole(int roleId) throws AustinException {
        return (GenSecRolRole[]) m_ctx.getDBContext().newQuery(QueryXML.SEC_GET_ROLE, new int[] { roleId }, null)
            .execute(GenSecRolRoleTable.inst());
    }

    public boolean hasAccess(int objectActionId) {
        // A grant on any object group counts, since only the presence of the action key is tested.
        return m_isAdmin || m_access.containsKey(Integer.valueOf(objectActionId));
    }

    public boolean hasAccess(int objectActionId, int objectGroupId) {
        if (m_isAdmin) {
            return true;
        }
        ArrayList groups = (ArrayList) m_access.get(Integer.valueOf(objectActionId));
        return groups != null && groups.contains(Integer.valueOf(objectGroupId));
    }

    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) throws AustinException {
        // For the logged-in user in the logged-in company the cached rights answer; any other pair
        // costs a roles query and, for a user who is not admin, a rights query, because the ||
        // skips readAccess once the admin test succeeds.
        if (userId == m_userId && companyId == m_companyId) {
            return hasAccess(objectActionId);
        }
        return hasAdminRole(getRolesForUser(userId, companyId))
            || readAccess(userId, companyId).containsKey(Integer.valueOf(objectActionId));
    }

    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId, int objectGroupId) throws AustinException {
        if (userId == m_userId && companyId == m_companyId) {
            return hasAccess(objectActionId, objectGroupId);
        }
        // As in the three-argument form, an admin role in that company grants every action on
        // every group before any rights rows are read.
        if (hasAdminRole(getRolesForUser(userId, companyId))) {
            return true;
        }
        ArrayList groups = (ArrayList) readAccess(userId, companyId).get(Integer.valueOf(objectActionId));
        return groups != null && groups.contains(Integer.valueOf(objectGroupId));
    }

    public boolean hasAccessToObjectActionForRole(int roleId, int objectActionId) throws AustinException {
        // One query decides whether the role is the admin role; only when it is not are its rights
        // rows read.
        if (isAdminRole(roleId)) {
            return true;
        }
        // toAccessMap reads columns 0 and 1 of these rows as action and group, while
        // getSystemWideObjectTypeActionsForRole reads columns 2 to 7 of the same query.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE_ACCESS, new int[] { roleId }, null);
        return toAccessMap(rows).containsKey(Integer.valueOf(objectActionId));
    }

    /** the ids (Integer) of the object groups the user may run the action on; all for an admin **/
    public ArrayList getObjectGroupsWithObjectAction(int objectActionId) {
        if (m_isAdmin) {
            // An admin gets every object group id of the context's company whatever the action id,
            // so this branch runs a query each call while the other uses the cached map.
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_OBJECT_GROUP_IDS,
                                                                new int[] { m_ctx.getCompanyId() }, null);
            ArrayList all = new ArrayList(rows.length);
            for (int i = 0; i < rows.length; i++) {
                all.add(Integer.valueOf(rows[i][0].trim()));
            }
            return all;
        }
        ArrayList groups = (ArrayList) m_access.get(Integer.valueOf(objectActionId));
        // A copy is returned so callers can change the list without altering the cached rights; an
        // action with no grant gives an empty list, never null.
        return groups == null ? new ArrayList() : new ArrayList(groups);
    }

    public GenSecObgObjectGroup getDefaultObjectGroup() throws AustinException {
        return GenSecObgObjectGroupTable.getByName(m_ctx, DEFAULT_OBJECT_GROUP_NAME, m_ctx.getCompanyId());
    }

    public int getDefaultObjectGroupId() throws AustinException {
        GenSecObgObjectGroup g = getDefaultObjectGroup();
        // -1 when getByName finds no group of that name in the company.
        return g == null ? -1 : g.getId();
    }

    public int insertObjectGroup(String name, String description, int companyId) throws AustinException {
        // The id is drawn from the sequence before the insert so it can be written into the row
        // and returned.
        int id = nextVal(QueryXML.SEC_GET_OBJECT_GROUP_SEQUENCE);
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_OBJECT_GROUP, new int[] { id, companyId },
                                           new String[] { name, description }, "insertObjectGroup");
        return id;
    }

    private int nextVal(int sqlId) throws AustinException {
        String[][] r = m_ctx.getDBContext().executeQuery(sqlId, null, null);
        // Takes the first column of the first row; an empty result throws
        // ArrayIndexOutOfBoundsException and a non-numeric value throws NumberFormatException.
        return Integer.parseInt(r[0][0].trim());
    }

    /** records which object types the object group holds: those of the actions given **/
    public void updateObjectTypesForObjectGroup(int companyId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException {
        // Deletes the group's type rows first, then inserts one row per distinct type, so a null
        // or empty array leaves the group with no types.
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_DEL_OBG_OBJECT_TYPES, new int[] { companyId, objectGroupId }, null,
                                           "updateObjectTypesForObjectGroup");
        // LinkedHashSet drops repeated types and keeps their first order. For example, actions of
        // types 3, 3, 4 insert rows for 3 and then 4.
        Set types = new LinkedHashSet();
        for (int i = 0; actions != null && i < actions.length; i++) {
            types.add(Integer.valueOf(actions[i].getObjectTypeId()));
        }
        for (java.util.Iterator it = types.iterator(); it.hasNext();) {
            m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_OBG_OBJECT_TYPE,
                new int[] { companyId, objectGroupId, ((Integer) it.next()).intValue() }, null, "updateObjectTypesForObjectGroup");
        }
    }

    /** grants the actions on the object group to the role, keeping what it had **/
    public void updateObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException {
        // Seeded with the role's current actions on the group, so Set.add returning false skips
        // both existing grants and repeats in the input. For example, current {10} with actions
        // [10, 11, 11] inserts only 11, once.
        Set had = new HashSet();
        GenSecOacObjectAction[] current = getObjectTypeActionsForRole(roleId, objectGroupId);
        for (int i = 0; i < current.length; i++) {
            had.add(Integer.valueOf(current[i].getId()));
        }
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (had.add(Integer.valueOf(actions[i].getId()))) {
                m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_ROLE_ACCESS,
                    new int[] { companyId, roleId, objectGroupId, actions[i].getId() }, null, "updateObjectActionsForRole");
            }
        }
    }

    /** the role's actions on the object group become exactly those given **/
    public void replaceObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException {
        // Deleting first empties the current set read by updateObjectActionsForRole, so every
        // distinct given action is then inserted.
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_DEL_ROLE_ACCESS_FOR_GROUP, new int[] { roleId, objectGroupId }, null,
                                           "replaceObjectActionsForRole");
        updateObjectActionsForRole(companyId, roleId, actions, objectGroupId);
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId, int objectGroupId) throws AustinException {
        return toActions(m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE_ACCESS_FOR_GROUP,
                                                           new int[] { roleId, objectGroupId }, null));
    }

    /** the role's actions on any object group, each once **/
    public GenSecOacObjectAction[] getSystemWideObjectTypeActionsForRole(int roleId) throws AustinException {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE_ACCESS, new int[] { roleId }, null);
        ArrayList unique = new ArrayList();
        Set seen = new HashSet();
        for (int i = 0; i < rows.length; i++) {
            // Deduplicates on column 2 and keeps the first row seen for each; columns 2 to 7 are
            // handed to toActions, which reads them as its columns 0 to 5.
            if (seen.add(rows[i][2])) {
                unique.add(new String[] { rows[i][2], rows[i][3], rows[i][4], rows[i][5], rows[i][6], rows[i][7] });
            }
        }
        return toActions((String[][]) unique.toArray(new String[unique.size()][]));
    }

    /** rows of (id, name, desc, object type id, company type, default obg) **/
    private static GenSecOacObjectAction[] toActions(String[][] rows) {
        // Columns 0 and 3 are parsed as integers, so a blank or non-numeric id or object type id
        // throws NumberFormatException; the other columns are stored as given.
        GenSecOacObjectAction[] ret = new GenSecOacObjectAction[rows.length];
        for (int i = 0; i < rows.length; i++) {
            GenSecOacObjectAction oac = new GenSecOacObjectAction();
            oac.setId(Integer.parseInt(rows[i][0].trim()));
            oac.setName(rows[i][1]);
            oac.setDesc(rows[i][2]);
            oac.setObjectTypeId(Integer.parseInt(rows[i][3].trim()));
            oac.setCompanyType(rows[i][4]);
            oac.setDefaultObg(rows[i][5]);
            ret[i] = oac;
        }
        return ret;
    }

    /** the names of the object groups the role has any right on **/
    public ArrayList getAccessControlGroupNamesForRole(int roleId) throws AustinException {
        return (ArrayList) m_ctx.getDBContext().newQuery(QueryXML.SEC_GET_ACG_NAMES_FOR_ROLE, new int[] { roleId }, null)
            .execute(String1DListProcessor.inst());
    }

    // ---- roles and users ----

    public GenSecRolRole[] getRolesForUser(int userId, int companyId) throws AustinException {
        // Scoped to one company, unlike getAllRolesForUser, which matches the user in every
        // company.
        return (GenSecRolRole[]) m_ctx.getDBContext()
            .newQuery(QueryXML.SEC_GET_ROLES_FOR_USER, new int[] { userId, companyId }, null)
            .execute(GenSecRolRoleTable.inst());
    }

    public GenSecRolRole[] getAllRolesForUser(int userId) throws AustinException {
        return (GenSecRolRole[]) m_ctx.getDBContext()
            .newQuery(QueryXML.SEC_GET_ROLES_FOR_USER_ALL_COMPANIES, new int[] { userId }, null)
            .execute(GenSecRolRoleTable.inst());
    }

    /** a new role of the effective company; returns its id **/
    public int addRole(String roleName, String roleDesc) throws AustinException {
        // The role's company is m_ctx.getCompanyId(), not m_companyId; the id is drawn from the
        // sequence first so it can be returned.
        int id = nextVal(QueryXML.SEC_GET_ROLE_SEQUENCE);
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_ROLE, new int[] { id, m_ctx.getCompanyId() },
                                           new String[] { roleName, roleDesc }, "addRole");
        return id;
    }

    /** ROLE_ID, ROLE_NAME and ROLE_DESC of the role; empty when there is no such role **/
    public HashMap getRoleInfo(int roleId) throws AustinException {
        HashMap ret = new HashMap();
        GenSecRolRole[] r = getRole(roleId);
        if (r.length > 0) {
            // The role id is stored as text, so the map holds only strings.
            ret.put("ROLE_ID", String.valueOf(r[0].getRoleId()));
            ret.put("ROLE_NAME", r[0].getRoleName());
            ret.put("ROLE_DESC", r[0].getRoleDesc());
        }
        return ret;
    }

    /** the user's roles become exactly those given (ids as text), in the effective company **/
    public void modifyUserRoles(int userId, String[] roleIds) throws AustinException {
        // The user's existing mappings are removed through delByUser before any insert; a null or
        // empty array leaves the user with no roles.
        GenSecUrmUserRoleMapTable.delByUser(m_ctx, userId);
        for (int i = 0; roleIds != null && i < roleIds.length; i++) {
            m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_ROLE,
                new int[] { m_ctx.getCompanyId(), userId, Integer.parseInt(roleIds[i].trim()) }, null, "modifyUserRoles");
        }
    }

    public String deleteUser(int userId) throws AustinException {
        return handler().deleteUser(userId);
    }

    public int setActiveForUser(int userId, String active) throws AustinException {
        return handler().setActiveForUser(userId, active);
    }

    public int resetPasswordForUser(int userId, String password) throws AustinException {
        return handler().resetPasswordForUser(userId, password);
    }

    // ---- user settings ----

    /**
     * Reads the settings of the user (-1: the logged-in one) unless they are read already and
     * reload is false. True when there is such a user, so that settings can be stored.
     */
    public boolean initializeUserSetting(int userId, boolean reload) throws AustinException {
        // -1 means the logged-in user. For example, with m_userId 42 the call
        // initializeUserSetting(-1, false) loads user 42, while with m_userId -1 it returns false
        // and reads nothing.
        int uid = userId == -1 ? m_userId : userId;
        if (uid < 0) {
            return false;
        }
        // Reloads when forced, when nothing is loaded yet, or when the map belongs to a different
        // user.
        if (reload || m_settings == null || m_settingsUserId != uid) {
            m_settings = readSettings(uid);
            m_settingsUserId = uid;
        }
        return true;
    }

    private Map readSettings(int userId) throws AustinException {
        IUserSetting[] all = directGetUserSettingAll(userId);
        Map m = new HashMap();
        for (int i = 0; i < all.length; i++) {
            // When two rows share a setting and instance, the later row's value wins.
            m.put(all[i].getSetting() + "\n" + all[i].getInstance(), all[i].getValue());
        }
        return m;
    }

    public String getUserSettingValue(String setting, String instance) throws AustinException {
        if (m_userId < 0) {
            // Without a logged-in user only values kept through setUserSettingValue are available;
            // null when none has been set.
            return m_settings == null ? null : (String) m_settings.get(setting + "\n" + instance);
        }
        // Loads the map for the logged-in user when missing or held for someone else, so the
        // lookup below never sees a null map.
        initializeUserSetting(m_userId, false);
        return (String) m_settings.get(setting + "\n" + instance);
    }

    /** stored for the logged-in user; without one it is kept only in this context **/
    public void setUserSettingValue(String setting, String instance, String value) throws AustinException {
        if (m_userId >= 0) {
            // Loading first makes m_settingsUserId match, so directSetUserSettingValue also
            // updates the cache; the put below then sets the same value again.
            initializeUserSetting(m_userId, false);
            directSetUserSettingValue(m_userId, setting, instance, value);
        } else if (m_settings == null) {
            // Created lazily so a context with no user can hold settings in memory; they are never
            // written to the database.
            m_settings = new HashMap();
        }
        m_settings.put(setting + "\n" + instance, value);
    }

    public String directGetUserSettingValue(int userId, String setting, String instance) throws AustinException {
        // Reads every setting of the user from the database on each call, bypassing the cache, and
        // returns the first match or null.
        IUserSetting[] all = directGetUserSettingAll(userId);
        for (int i = 0; i < all.length; i++) {
            if (all[i].getSetting().equals(setting) && all[i].getInstance().equals(instance)) {
                return all[i].getValue();
            }
        }
        return null;
    }

    public void directSetUserSettingValue(int userId, String setting, String instance, String value) throws AustinException {
        // The delete followed by the insert acts as an upsert, leaving one row for the setting and
        // instance.
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_DEL_USER_SETTING, new int[] { userId },
                                           new String[] { setting, instance }, "setUserSettingValue");
        m_ctx.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_SETTING, new int[] { userId },
                                           new String[] { setting, instance, value }, "setUserSettingValue");
        // The cache is updated only when it currently holds this user's settings; otherwise it is
        // left alone and picks up the value on its next load.
        if (userId == m_settingsUserId && m_settings != null) {
            m_settings.put(setting + "\n" + instance, value);
        }
    }

    public IUserSetting[] directGetUserSettingAll(int userId) throws AustinException {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.SEC_GET_USER_SETTINGS, new int[] { userId }, null);
        IUserSetting[] ret = new IUserSetting[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The columns are read in the order setting, instance, value.
            ret[i] = new UserSetting(rows[i][0], rows[i][1], rows[i][2]);
        }
        return ret;
    }

    /** one stored setting **/
    static class UserSetting implements IUserSetting {
        private final String m_setting;
        private final String m_instance;
        private final String m_value;

        UserSetting(String setting, String instance, String value) {
            m_setting = setting;
            m_instance = instance;
            m_value = value;
        }

        public String getSetting() { return m_setting; }

        public String getInstance() { return m_instance; }

        public String getValue() { return m_value; }
    }
}
