package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCntEemEntryEntryMapTable;
import austin.gendb.GenSecCduDefaultViewUser;
import austin.gendb.GenSecCduDefaultViewUserTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.IUserSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICategory;

import cyvalor.common.DbEntryToEntryMap;

/**
 * Clones an existing user under a new username. It copies roles (unless role names are given),
 * organization mappings, settings and default views, and returns the new user row or null.
 */
public class CloneUserOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/CloneUserOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    private static Logger logger = Logger.getLogger(CloneUserOperation.class.getName());

    IOperation m_iopOriginalUser = null;
    IOperation m_iopUserName = null;
    IOperation m_iopFirstName = null;
    IOperation m_iopLastName = null;
    IOperation m_iopEmail = null;
    IOperation m_iopEnabled = null;
    IOperation m_iopRoles = null;
    IOperation m_iopPassword = null;
    IOperation m_iopOrganization = null;

    String m_originalUser = null;
    String m_userName = null;
    String m_firstName = null;
    String m_lastName = null;
    String m_email = null;
    boolean m_enabled = false;
    ArrayList m_alRoles = null;
    String m_password = null;
    ICategory m_organization = null;

    /**
     * stash of input arguments
     */
    protected ArrayList alParams = new ArrayList();

    /**
     * Expects at least eight parameters: original user, username, first name, last name, email,
     * enabled, password and organization at indices 0 to 7. Fewer throws
     * IndexOutOfBoundsException.
     */
    protected void _init(ArrayList alParams) throws AustinException {
        m_iopOriginalUser = (IOperation) alParams.get(0);
        m_iopUserName = (IOperation) alParams.get(1);
        m_iopFirstName = (IOperation) alParams.get(2);
        m_iopLastName = (IOperation) alParams.get(3);
        m_iopEmail = (IOperation) alParams.get(4);
        m_iopEnabled = (IOperation) alParams.get(5);
        m_iopPassword = (IOperation) alParams.get(6);
        m_iopOrganization = (IOperation) alParams.get(7);
        this.alParams = alParams;
    }

    protected Object _invoke(HashMap envi) throws AustinException {
        AustinContext austinCtx =
            (AustinContext) getVariable(envi, ScriptContextEnum.CTX_ENUM.db);

        // An optional ninth parameter holds the roles operation at index 8.
        if (alParams.size() > 8) {
            m_iopRoles = (IOperation) alParams.get(8);
        }

        m_originalUser = (String) m_iopOriginalUser.invoke(envi);
        m_userName = (String) m_iopUserName.invoke(envi);
        m_firstName = (String) m_iopFirstName.invoke(envi);
        m_lastName = (String) m_iopLastName.invoke(envi);
        m_email = (String) m_iopEmail.invoke(envi);
        // The enabled operation must yield a Boolean; null throws NullPointerException.
        m_enabled = ((Boolean) m_iopEnabled.invoke(envi)).booleanValue();
        if (null != m_iopRoles) {
            // Roles arrive as a HashMap and are turned into a list of role names.
            m_alRoles =
                ScriptUtils.buildArrayListFromHashMap((HashMap) m_iopRoles.invoke(envi));
        }
        if (null != m_iopPassword) {
            m_password = (String) m_iopPassword.invoke(envi);
        }
        if (null != m_iopOrganization) {
            m_organization = (ICategory) m_iopOrganization.invoke(envi);
        }
        AustinContext companyCtx = null;
        try {
            /**
             * Check for an existing original user named :originalUserName:
             */
            GenSecScuUser newUser =
                GenSecScuUserTable.getByUserCompany(austinCtx, m_originalUser,
                                                    austinCtx.getCompanyId());

            // A missing source user is not an error: a message is printed and null returned.
            if (null == newUser) {
                System.out.println("--- The User to be cloned does not EXIST!!! <" +
                                   m_originalUser + ">");
                return null;
            }
            /**
             * get existing originalUser user id 
             */
            int originalUserId = newUser.getUserId() ;
            /**
             * Check to see if user named :userName: already exists. 
             * If it does exist then simply return.
             */
            GenSecScuUser existingUser =
                GenSecScuUserTable.getByUserCompany(austinCtx, m_userName,
                                                    austinCtx.getCompanyId());
            // An already used username ends the operation with null before anything is written.
            if (null != existingUser) {
                System.out.println("--- Requested username for cloned User is already in use as the username of an EXISTING User!!! <" +
                                   m_userName + ">");
                return null;
            }
            else {
                /*
                * First verify user has permissions to modify users.
                */
                if (!austinCtx.
                    getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users)) {
                    // The permission check comes only after both lookups, so the two null returns
                    // above happen even for a caller without the right.
                    throw new AustinException("Logged-in User (i.e. User running this script operation) is not authorized to modify Users.");
                }
                /**
                 *  Move to Companies internal to user's *current* company.
                 */
                int companyId = austinCtx.getCompanyId();
                /** create a fresh AustinContext; its company is set to 1 so that
                 * the effective company can be switched to the user's current
                 * company below.
                 */
                companyCtx = new AustinContext();
                // All writes below go through this new context, in the caller's company, and not
                // through austinCtx.
                companyCtx.getSecurityContext().setCompanyId(1);
                /**
                 *  Move to the target company.
                 */
                boolean coExists =
                    companyCtx.getSecurityContext().setEffCmpUsingId(companyId);
                if (!coExists) {
                    System.err.println("--- Unknown company id <" + companyId +
                                       ">");
                    // An unknown company ends the operation with this error.
                    throw new AustinException("Unknown company id <" + companyId + ">");
                }
                /**
                 * clone will have -1 userId.
                 */
                newUser.setUserId(-1) ;
                // The original user's row is reused as the template, so every field not
                // overwritten here is copied from it.
                newUser.setUsername(m_userName);
                newUser.setFirstName(m_firstName);
                newUser.setLastName(m_lastName);
                newUser.setUserEmail(m_email);
                newUser.setActive(m_enabled ? "Y" : "N");
                
               // The writes below are one transaction, so a failure leaves none of them.
               companyCtx.getDBContext().useTransaction();
               GenSecScuUserTable.insert(companyCtx, newUser);
               

                /**
                 * retrieve the stored version of the just added user
                 */
                newUser = GenSecScuUserTable.getByUserCompany(companyCtx, m_userName,
                        companyCtx.getCompanyId());
                // The new id comes from the re-read row, because the inserted object still holds
                // -1.
                int newUserId = newUser.getUserId();
                /**
                 * Set new user's password
                 */
                companyCtx.getSecurityContext().
                    resetPasswordForUser(newUserId, m_password);

                /**
                 * Add any roles only if passed in, else you default to roles of
                 * user named: m_originalUser...
                 */
                ArrayList newUserRolesAl = new ArrayList();
                String[] roleIds = new String[ 0 ];
                // A null or empty role list falls back to the original user's current roles.
                if ((null == m_alRoles) || (m_alRoles.size() == 0)) {
                    /**
                     * This is the list of roles associated with m_originalUser at the point in 
                     * time where this operation was called. This naturally excludes roles added 
                     * to existing user m_originalUser after the operation was invoked.
                     */
                    GenSecRolRole[] originalUserRoles =
                        companyCtx.getSecurityContext().getRolesForUser(originalUserId,
                        companyCtx.getCompanyId());
                    newUserRolesAl.clear();
                    newUserRolesAl.addAll(Arrays.asList(originalUserRoles));
                    // Role ids are passed as decimal strings, e.g. role 12 becomes "12".
                    roleIds = new String[newUserRolesAl.size()];
                    for (int i = 0; i < newUserRolesAl.size(); i++) {
                        roleIds[i] =
                            Integer.toString(((GenSecRolRole)newUserRolesAl.get(i)).
                                             getRoleId());
                    }
                } else {
                    roleIds = new String[m_alRoles.size()];
                    for (int i = 0; i < m_alRoles.size(); i++) {
                        // Each name is looked up in the target company; if the lookup yields null,
                        // getRoleId throws, and the catch below rolls back and reports it.
                        GenSecRolRole role =
                            GenSecRolRoleTable.getByRoleName(companyCtx, (String)m_alRoles.get(i),
                                                              companyCtx.getCompanyId());
                        roleIds[i] = Integer.toString(role.getRoleId());
                    }
                }

                // Insert the user_role map for the "new" user
                companyCtx.getSecurityContext().modifyUserRoles(newUserId,
                        roleIds);

                /***
                 * Map the new user to an organization
                 */
                int tenantId = companyCtx.getCompanyId();
                // New map rows are valid from the current version up to the latest version.
                int currentVersion = companyCtx.getCatalogMgr().getCurrentVersion();
                // Without an organization every entry mapping of the original user is copied; with
                // one, a single mapping to it is written.
                if (m_organization == null) {

                    /**
                    * Get the mapping for :user2CloneName: organization tree...
                    */
                    String[][] dstEntries =
                        QueryExec.getDstEntriesForSrcEntry(companyCtx,
                                companyCtx.getCompanyId(), originalUserId, -1,
                                CatalogMgr.LATEST_VERSION,
                                CatalogMgr.LATEST_VERSION);

                    for (int i = 0; i < dstEntries.length; i++) {
                        String[] dstEntriesElem = dstEntries[i];

                        // Each row holds the entry id at [0] and the destination entry id at [1];
                        // a non-numeric value throws NumberFormatException.
                        int entry_id = Integer.parseInt(dstEntriesElem[0]);
                        int dst_entry_id = Integer.parseInt(dstEntriesElem[1]);

                        DbEntryToEntryMap mapItem =
                            new DbEntryToEntryMap(
                                    tenantId,
                                    newUserId,          // 1st user/dept/tree in map...
                                    -1,                  // subtree(catalog_id)
                                    entry_id,           // 2nd user/dept/tree in map...
                                    dst_entry_id,
                                    currentVersion,     // current_version
                                    CatalogMgr.LATEST_VERSION,           // future_version
                                    MapTypeEnum.UOM_ENUM.db);

                        GenCntEemEntryEntryMapTable.insert(companyCtx, mapItem);
                    }
                } else {
                    // Map the cloned user to the passed in organiation..
                    DbEntryToEntryMap userMapItem = new DbEntryToEntryMap(
                            tenantId,
                            newUserId,          // 1st user/dept/tree in map...
                            -1,                 // subtree(catalog_id)
                            m_organization.getId(), // 2nd user/dept/tree in map...
                            m_organization.getCategoryTreeId(),
                            currentVersion,     // current_version
                            CatalogMgr.LATEST_VERSION,          // future_version
                            MapTypeEnum.UOM_ENUM.db);
                    GenCntEemEntryEntryMapTable.insert(companyCtx, userMapItem);
                }
                /**
                 * Copy the original user's settings to the new user
                 */
                IUserSetting settings[] = companyCtx.getSecurityContext().
                        directGetUserSettingAll(originalUserId);

                // Settings are copied one row at a time with the original setting, instance and
                // value.
                for (int i = 0 ; i < settings.length ; i++) {
                    // Insert 1 setting per row at a time...
                    companyCtx.getSecurityContext().directSetUserSettingValue(newUserId,
                            settings[i].getSetting(),
                            settings[i].getInstance(),
                            settings[i].getValue());
                }
                /**
                 * Copy the default view user map of the original user
                 */
                GenSecCduDefaultViewUser[] CatalogViewMap =
                    GenSecCduDefaultViewUserTable.
                    getByUser(companyCtx, companyCtx.getCompanyId(), originalUserId);

                for (int i = 0; i < CatalogViewMap.length; i++) {
                    GenSecCduDefaultViewUser user =
                        CatalogViewMap[i];
                    // The fetched rows are changed in place and inserted again under the new user
                    // id.
                    user.setUserId(newUserId);
                    GenSecCduDefaultViewUserTable.insert(companyCtx, user);
                }
                //return the modified user
                GenSecScuUser returnValue =
                    GenSecScuUserTable.getById(companyCtx, newUserId);
                companyCtx.getDBContext().commit();
                return returnValue;
            }
        }
        catch (Exception e) {
            // Any exception is printed, the rows already written are rolled back, and the
            // failure is thrown to the script.
            e.printStackTrace();
            if (null != companyCtx) {
                companyCtx.getDBContext().rollback();
            }
            if (e instanceof AustinException)
                throw (AustinException) e;
            throw new AustinException("Clone user failed: " + e);
        }
    }

}
