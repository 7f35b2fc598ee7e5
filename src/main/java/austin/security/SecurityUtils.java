/*
 * Exposes the generated user, company and role tables and the security context to scripts; the
 * look-ups resolve a user's company, roles and organizations from the ids on the user row.
 * createUser goes through a DefaultAuthenticationHandler in order: it adds the user, sets the
 * password and the active flag, then stores the email and roles, and reads the user back by its
 * new id.
 */
package austin.security;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.security.common.DefaultAuthenticationHandler;
import austin.security.common.User;

import java.util.ArrayList;
import java.util.List;

import alsanor.interfaces.ICategory;

/**
 * User look-ups and user creation for scripts.
 */
public class SecurityUtils {

    /** the user of the company with that code, or null **/
    public static GenSecScuUser getUserByName(AustinContext ctx, String cmpCode, String userName) throws AustinException {
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(ctx, cmpCode);
        // An unknown company code yields null without looking up the user.
        if (cmp == null) {
            return null;
        }
        return GenSecScuUserTable.getByUserCompany(ctx, userName, cmp.getCompanyId());
    }

    public static GenSecCmpCompany getUserCompany(AustinContext ctx, GenSecScuUser user) throws AustinException {
        return GenSecCmpCompanyTable.getById(ctx, user.getCompanyId());
    }

    public static GenSecRolRole[] getUserRoles(AustinContext ctx, GenSecScuUser user) throws AustinException {
        return ctx.getSecurityContext().getRolesForUser(user.getUserId(), user.getCompanyId());
    }

    /** the organizations (categories) the user belongs to in that version **/
    public static List getUserOrganizations(AustinContext ctx, GenSecScuUser user, int version) throws AustinException {
        return new ArrayList(User.getCategories(ctx, user.getUserId(), version));
    }

    /**
     * Adds a user to the effective company, in the organization given, with the password (made
     * into its hash unless encryptPassword is false), active unless enabled is FALSE, and the
     * roles given (GenSecRolRole).
     */
    public static GenSecScuUser createUser(AustinContext ctx, String username, String password, String firstName,
                                           String lastName, String email, Boolean enabled, ICategory organization,
                                           ArrayList roles, boolean encryptPassword) throws AustinException {
        DefaultAuthenticationHandler dah = new DefaultAuthenticationHandler(ctx);
        // Without an organization, both the category id and its tree id are passed as -1.
        int userId = dah.addUser(username, firstName, lastName,
                                 organization == null ? -1 : organization.getId(),
                                 organization == null ? -1 : organization.getCategoryTree().getId());
        // A null password leaves the new user without any password call.
        if (password != null) {
            if (encryptPassword) {
                dah.resetPasswordForUser(userId, password);
            } else {
                // Here the given text is stored as the hash itself rather than being hashed.
                dah.resetEncryptedPasswordForUser(userId, password);
            }
        }
        // Only an explicit FALSE makes the user inactive; null counts as enabled and gives "Y".
        dah.setActiveForUser(userId, (enabled == null || enabled.booleanValue()) ? "Y" : "N");
        GenSecScuUser user = GenSecScuUserTable.getById(ctx, userId);
        // The email is set on the freshly read row and saved with updUsrProfile; it is skipped if
        // the row cannot be read.
        if (email != null && user != null) {
            user.setUserEmail(email);
            GenSecScuUserTable.updUsrProfile(ctx, user);
        }
        if (roles != null) {
            // Roles become their ids as strings; for example roles with ids 3 and 7 give {"3",
            // "7"}.
            String[] roleIds = new String[roles.size()];
            for (int i = 0; i < roleIds.length; i++) {
                roleIds[i] = String.valueOf(((GenSecRolRole) roles.get(i)).getRoleId());
            }
            ctx.getSecurityContext().modifyUserRoles(userId, roleIds);
        }
        // The user is read again after all updates instead of returning the earlier copy.
        return GenSecScuUserTable.getById(ctx, userId);
    }
}
