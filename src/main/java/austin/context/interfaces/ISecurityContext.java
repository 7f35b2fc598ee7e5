/*
 * Declares the security state of one session and the operations on it, in five groups: login
 * state, company and effective company, access rights, roles and users, and user settings. As an
 * IManager, an implementation is handed the AustinContext through initContext, and it is also an
 * ISecurityAccessHandler. Members with no user, role or company id in their parameters take no
 * subject from the caller. Most of those that do name a user, role or company are declared to
 * throw AustinException.
 */
package austin.context.interfaces;

import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecRolRole;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.IUserData;
import austin.security.interfaces.IUserSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Who is logged in (user, company, effective company), what the user may do (object actions per
 * object group, through the user's roles) and the user's settings. Login, password and user
 * administration hand on to the authentication handler.
 */
public interface ISecurityContext extends IManager, ISecurityAccessHandler {

    // ---- login state ----
    boolean isValid();

    void setValid(boolean valid);

    /**
     * Takes the company code together with the user name and password and answers with a boolean;
     * with getUserData(int, int) it is one of the two login-state members declared to throw
     * AustinException.
     */
    boolean validate(String username, String password, String companyCode) throws AustinException;

    int getUserId();

    void setUserId(int userId);

    void setActive(String active);

    String getUsername();

    void setUsername(String username);

    void setPassword(String password);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    void setUserEmail(String email);

    String getNotifyEmail();

    void setNotifyEmail(String email);

    int getLogFlag();

    void setLogFlag(int logFlag);

    boolean isNotificationOn(int logFlag);

    IUserData getUserData();

    /**
     * The no-argument form above names no user and throws nothing; this form asks about a given
     * user in a given company and may throw AustinException.
     */
    IUserData getUserData(int userId, int companyId) throws AustinException;

    // ---- company and effective company ----
    int getCompanyId();

    void setCompanyId(int companyId);

    String getCompanyName();

    void setCompanyName(String name);

    String getCompanyCode();

    void setCompanyCode(String code);

    String getCompanyDir();

    void setCompanyDir(String dir);

    int getEffCmpId();

    void setEffCmpId(int cmpId);

    String getEffCmpName();

    void setEffCmpName(String name);

    String getEffCmpCode();

    void setEffCmpCode(String code);

    void setEffCmpDir(String dir);

    /**
     * This and the next two set the effective company by id or by code, return a boolean and may
     * throw AustinException, unlike the plain effective-company setters above, which return
     * nothing and throw nothing.
     */
    boolean setEffCmpUsingId(int cmpId) throws AustinException;

    boolean setEffCmpUsingCode(String cmpCode) throws AustinException;

    boolean reallySetEffCmpId(int cmpId) throws AustinException;

    /**
     * The Set is a raw type, so callers cast its elements; the same holds for the ArrayList and
     * HashMap results below.
     */
    Set getCompanyLocales() throws AustinException;

    // ---- access rights ----
    void initializeSecurityAccessInfo() throws AustinException;

    boolean isAdmin();

    boolean isAdminRole(int roleId) throws AustinException;

    boolean hasAccess(int objectActionId);

    /**
     * Both hasAccess forms take an object action id and neither throws; this one also names an
     * object group, and the ForUser forms below add a user and a company and may throw
     * AustinException.
     */
    boolean hasAccess(int objectActionId, int objectGroupId);

    boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) throws AustinException;

    boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId, int objectGroupId) throws AustinException;

    boolean hasAccessToObjectActionForRole(int roleId, int objectActionId) throws AustinException;

    ArrayList getObjectGroupsWithObjectAction(int objectActionId);

    GenSecObgObjectGroup getDefaultObjectGroup() throws AustinException;

    int getDefaultObjectGroupId() throws AustinException;

    int insertObjectGroup(String name, String description, int companyId) throws AustinException;

    void updateObjectTypesForObjectGroup(int companyId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException;

    void updateObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException;

    void replaceObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] actions, int objectGroupId) throws AustinException;

    GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId, int objectGroupId) throws AustinException;

    GenSecOacObjectAction[] getSystemWideObjectTypeActionsForRole(int roleId) throws AustinException;

    ArrayList getAccessControlGroupNamesForRole(int roleId) throws AustinException;

    Set getValidLocalesForUserForCatalog(int catalogId) throws AustinException;

    Set getValidLocalesForUserForCategoryTree(int categoryTreeId) throws AustinException;

    // ---- roles and users ----
    GenSecRolRole[] getRolesForUser(int userId, int companyId) throws AustinException;

    GenSecRolRole[] getAllRolesForUser(int userId) throws AustinException;

    int addRole(String roleName, String roleDesc) throws AustinException;

    HashMap getRoleInfo(int roleId) throws AustinException;

    /**
     * Role ids arrive as strings here, while every other role parameter in this interface is an
     * int.
     */
    void modifyUserRoles(int userId, String[] roleIds) throws AustinException;

    String deleteUser(int userId) throws AustinException;

    int setActiveForUser(int userId, String active) throws AustinException;

    int resetPasswordForUser(int userId, String password) throws AustinException;

    // ---- user settings ----
    boolean initializeUserSetting(int userId, boolean force) throws AustinException;

    String getUserSettingValue(String setting, String instance) throws AustinException;

    void setUserSettingValue(String setting, String instance, String value) throws AustinException;

    /**
     * The direct forms take the user id explicitly; getUserSettingValue and setUserSettingValue
     * above take only the setting name and its instance.
     */
    String directGetUserSettingValue(int userId, String setting, String instance) throws AustinException;

    void directSetUserSettingValue(int userId, String setting, String instance, String value) throws AustinException;

    IUserSetting[] directGetUserSettingAll(int userId) throws AustinException;
}
