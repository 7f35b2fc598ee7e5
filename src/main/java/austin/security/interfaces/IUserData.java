/*
 * Returned by ISecurityAuthenticationHandler.getUserData for a user id and company id, this
 * interface pairs a getter with a setter for every profile field except the id.
 */
package austin.security.interfaces;

/**
 * A user's profile: name and contact fields.
 */
public interface IUserData {

    /**
     * The id is the only field with no setter, so a holder of this interface can change the
     * profile's fields but not which user they belong to.
     */
    int getUserId();

    String getUsername();

    void setUsername(String username);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getUserTitle();

    void setUserTitle(String title);

    String getUserEmail();

    void setUserEmail(String email);

    String getUserAddress();

    void setUserAddress(String address);

    String getUserPhone();

    void setUserPhone(String phone);

    String getUserFax();

    void setUserFax(String fax);
}
