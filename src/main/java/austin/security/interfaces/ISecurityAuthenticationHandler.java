package austin.security.interfaces;

/**
 * Checks a user's name and password within a company and, when they match, logs the user in.
 */
public interface ISecurityAuthenticationHandler {

    boolean validate(String username, String password, String companyCode);

}
