/*
 * Holds one user's profile in plain mutable fields that callers fill and read through the
 * IUserData accessors, plus a setter for the id. No setter checks or converts its argument, so a
 * null passed in is stored and later returned as it is.
 */
package austin.security.common;

import austin.security.interfaces.IUserData;

/**
 * A user's profile as plain fields. Unset ids are -1, unset strings "".
 */
public class UserData implements IUserData {

    /**
     * Stays -1 until setUserId is called. The user view page sets it from the request's
     * userIDField after reading the submitted profile.
     */
    private int m_userId = -1;
    private String m_username = "";
    private String m_firstName = "";
    private String m_lastName = "";
    private String m_userTitle = "";
    private String m_userEmail = "";
    private String m_userAddress = "";
    private String m_userPhone = "";
    private String m_userFax = "";

    public int getUserId() { return m_userId; }

    public void setUserId(int userId) { m_userId = userId; }

    public String getUsername() { return m_username; }

    public void setUsername(String username) { m_username = username; }

    public String getFirstName() { return m_firstName; }

    public void setFirstName(String firstName) { m_firstName = firstName; }

    public String getLastName() { return m_lastName; }

    public void setLastName(String lastName) { m_lastName = lastName; }

    public String getUserTitle() { return m_userTitle; }

    public void setUserTitle(String title) { m_userTitle = title; }

    public String getUserEmail() { return m_userEmail; }

    public void setUserEmail(String email) { m_userEmail = email; }

    public String getUserAddress() { return m_userAddress; }

    public void setUserAddress(String address) { m_userAddress = address; }

    public String getUserPhone() { return m_userPhone; }

    public void setUserPhone(String phone) { m_userPhone = phone; }

    public String getUserFax() { return m_userFax; }

    public void setUserFax(String fax) { m_userFax = fax; }

    /**
     * Prints only id, username, first and last name and e-mail, separated by single spaces inside
     * brackets. Title, address, phone and fax are left out, so a fresh profile prints as -1
     * followed by four spaces, in brackets.
     */
    public String toString() {
        return "[" + m_userId + " " + m_username + " " + m_firstName + " " + m_lastName + " " + m_userEmail + "]";
    }
}
