/*
 * Holds one row of tsec_scu_user as a mutable value object with three int fields and eleven string
 * fields. The no-argument constructor fills every field with -1 or an empty string. The full
 * constructor and each string setter pass values through StringUtils.checkStringLength with the
 * width of the matching column. GenSecScuUserTable builds these objects from query rows and reads
 * them back through the getters for its insert and update statements.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecScuUser</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_scu_user (
 *        scu_user_id                   number(9, 0) not null,
 *        scu_active                    varchar2(1),
 *        scu_username                  varchar2(100) not null,
 *        scu_password                  varchar2(200),
 *        scu_first_name                varchar2(100),
 *        scu_last_name                 varchar2(100),
 *        scu_company_id                number(9, 0) not null,
 *        scu_user_title                varchar2(100),
 *        scu_user_email                varchar2(200),
 *        scu_user_phone                varchar2(50),
 *        scu_user_address              varchar2(500),
 *        scu_user_fax                  varchar2(50),
 *        scu_log_flag                  number(9, 0),
 *        scu_notify_email              varchar2(200)
 *     )</b>
 * </pre>
 */
public class GenSecScuUser implements Cloneable {

    /**
     * Zero-length array that GenSecScuUserTable passes to toArray so query results are typed
     * GenSecScuUser[].
     */
    public static final GenSecScuUser[] EMPTY_ARRAY = new GenSecScuUser [0];

    /**
     * Holds the user id, which GenSecScuUserTable.insert does not send but insertAll and the
     * id-based updates use.
     */
    protected int      m_userId;
    protected String   m_active;
    protected String   m_username;
    protected String   m_password;
    protected String   m_firstName;
    protected String   m_lastName;
    protected int      m_companyId;
    protected String   m_userTitle;
    protected String   m_userEmail;
    protected String   m_userPhone;
    protected String   m_userAddress;
    protected String   m_userFax;
    /**
     * Int column scu_log_flag; -1 marks it unset, and a NULL read from the database maps to the
     * same -1.
     */
    protected int      m_logFlag;
    protected String   m_notifyEmail;

    /**
     * Every int starts at -1 and every String at "", matching the *_DEFAULT_VALUE constants in
     * GenSecScuUserTable. A freshly built object and one read from an all-NULL row therefore hold
     * the same field values.
     */
    public GenSecScuUser()
    {
        m_userId = -1;
        m_active = "";
        m_username = "";
        m_password = "";
        m_firstName = "";
        m_lastName = "";
        m_companyId = -1;
        m_userTitle = "";
        m_userEmail = "";
        m_userPhone = "";
        m_userAddress = "";
        m_userFax = "";
        m_logFlag = -1;
        m_notifyEmail = "";
    }

    public GenSecScuUser(
        int userId,
        String active,
        String username,
        String password,
        String firstName,
        String lastName,
        int companyId,
        String userTitle,
        String userEmail,
        String userPhone,
        String userAddress,
        String userFax,
        int logFlag,
        String notifyEmail)
    {
        m_userId = userId;
        // Each string gets StringUtils.checkString with "" as its second argument, then a length
        // check at its column width: 1 for active, 100 for names and title, 200 for password and
        // emails, 50 for phone and fax, 500 for address.
        m_active = StringUtils.checkStringLength(StringUtils.checkString(active, ""), 1);
        m_username = StringUtils.checkStringLength(StringUtils.checkString(username, ""), 100);
        m_password = StringUtils.checkStringLength(StringUtils.checkString(password, ""), 200);
        m_firstName = StringUtils.checkStringLength(StringUtils.checkString(firstName, ""), 100);
        m_lastName = StringUtils.checkStringLength(StringUtils.checkString(lastName, ""), 100);
        m_companyId = companyId;
        m_userTitle = StringUtils.checkStringLength(StringUtils.checkString(userTitle, ""), 100);
        m_userEmail = StringUtils.checkStringLength(StringUtils.checkString(userEmail, ""), 200);
        m_userPhone = StringUtils.checkStringLength(StringUtils.checkString(userPhone, ""), 50);
        m_userAddress = StringUtils.checkStringLength(StringUtils.checkString(userAddress, ""), 500);
        m_userFax = StringUtils.checkStringLength(StringUtils.checkString(userFax, ""), 50);
        // Int fields are stored as given, with no range check against number(9, 0).
        m_logFlag = logFlag;
        m_notifyEmail = StringUtils.checkStringLength(StringUtils.checkString(notifyEmail, ""), 200);
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public String getActive()
    {
        return m_active;
    }

    public void setActive(String active)
    {
        // The setters apply only the length check, without the checkString wrapper the constructor
        // uses, and the limit here is 1 to match varchar2(1).
        m_active = StringUtils.checkStringLength(active, 1);
    }

    public String getUsername()
    {
        return m_username;
    }

    public void setUsername(String username)
    {
        m_username = StringUtils.checkStringLength(username, 100);
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        // The limit 200 mirrors scu_password varchar2(200). GenSecScuUserTable.resetPasswd sends
        // this value as its only string parameter.
        m_password = StringUtils.checkStringLength(password, 200);
    }

    public String getFirstName()
    {
        return m_firstName;
    }

    public void setFirstName(String firstName)
    {
        m_firstName = StringUtils.checkStringLength(firstName, 100);
    }

    public String getLastName()
    {
        return m_lastName;
    }

    public void setLastName(String lastName)
    {
        m_lastName = StringUtils.checkStringLength(lastName, 100);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getUserTitle()
    {
        return m_userTitle;
    }

    public void setUserTitle(String userTitle)
    {
        m_userTitle = StringUtils.checkStringLength(userTitle, 100);
    }

    public String getUserEmail()
    {
        return m_userEmail;
    }

    public void setUserEmail(String userEmail)
    {
        m_userEmail = StringUtils.checkStringLength(userEmail, 200);
    }

    public String getUserPhone()
    {
        return m_userPhone;
    }

    public void setUserPhone(String userPhone)
    {
        m_userPhone = StringUtils.checkStringLength(userPhone, 50);
    }

    public String getUserAddress()
    {
        return m_userAddress;
    }

    public void setUserAddress(String userAddress)
    {
        m_userAddress = StringUtils.checkStringLength(userAddress, 500);
    }

    public String getUserFax()
    {
        return m_userFax;
    }

    public void setUserFax(String userFax)
    {
        m_userFax = StringUtils.checkStringLength(userFax, 50);
    }

    public int getLogFlag()
    {
        return m_logFlag;
    }

    public void setLogFlag(int logFlag)
    {
        m_logFlag = logFlag;
    }

    public String getNotifyEmail()
    {
        return m_notifyEmail;
    }

    public void setNotifyEmail(String notifyEmail)
    {
        m_notifyEmail = StringUtils.checkStringLength(notifyEmail, 200);
    }

    /**
     * Lists all fourteen fields in declaration order, each value wrapped in single quotes on its
     * own line.
     */
    public String toString() {
        return "<== object 'GenSecScuUser'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_active = '" + m_active + "'\n" +
            "    m_username = '" + m_username + "'\n" +
            "    m_password = '" + m_password + "'\n" +
            "    m_firstName = '" + m_firstName + "'\n" +
            "    m_lastName = '" + m_lastName + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userTitle = '" + m_userTitle + "'\n" +
            "    m_userEmail = '" + m_userEmail + "'\n" +
            "    m_userPhone = '" + m_userPhone + "'\n" +
            "    m_userAddress = '" + m_userAddress + "'\n" +
            "    m_userFax = '" + m_userFax + "'\n" +
            "    m_logFlag = '" + m_logFlag + "'\n" +
            "    m_notifyEmail = '" + m_notifyEmail + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies fields shallowly, and since they are ints and immutable Strings the copy
     * shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
