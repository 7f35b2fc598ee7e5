package austin.security.interfaces;

import austin.error.AustinException;

/**
 * Logs users in (name and password within a company, or by id without a password) and
 * administers them: the effective company, passwords, the active flag, deletion.
 */
public interface ISecurityAuthenticationHandler {

    boolean validate(String username, String password, String companyCode);

    IUserData getUserData(int userId, int companyId) throws AustinException;

    boolean setEffCmpUsingId(int companyId) throws AustinException;

    boolean setEffCmpUsingCode(String companyCode) throws AustinException;

    boolean reallySetEffCmpId(int companyId) throws AustinException;

    int setActiveForUser(int userId, String active) throws AustinException;

    int resetPasswordForUser(int userId, String password) throws AustinException;

    String deleteUser(int userId) throws AustinException;

}
