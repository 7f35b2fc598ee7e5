package fenririo.role;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.logger.Logger;

import cyvalor.interfaces.ITrigoObject;

/**
 * Wraps one role row for the console. The user count is held separately and is 0 until
 * setNumberOfUsers is called.
 */
public class RoleObject implements ITrigoObject {
    private static Logger logger = Logger.getLogger(RoleObject.class.getName());
	public AustinContext m_ctx;
	private GenSecRolRole m_genSecRolRole;
	private int m_iNumberOfUsers;

	public RoleObject(AustinContext ctx, GenSecRolRole genUsr) {
		m_ctx = ctx;
		m_genSecRolRole = genUsr;
	}

	/**
	 * @return the object type string
	 */
	public String getType() {
		return "TDB";
	}

	/**
	 * @return the name of the object
	 */
	public String getName() {
		// The name is the role id as a decimal string, e.g. 42 gives "42".
		return Integer.toString(getId());
	}

	/**
	 * @return the key of the object in its table
	 */
	public int getId() {
		// Throws NullPointerException when the wrapped row is null.
		return m_genSecRolRole.getRoleId();
	}

	/**
	 * @return the type of the script element
	 */
	public ScriptContextEnum getScriptContextType() {
		return ScriptContextEnum.CURRENT_ROLE_ENUM;
	}

	/**
	 * @return the id of the company that owns this object
	 **/
	public int getCompanyId() {
		// Taken from the context, not from the role row.
		return this.getContext().getCompanyId();
	}

	/**
	 * Returns the context for this object
	 **/
	public AustinContext getContext() {
		return m_ctx;
	}

	/**
	 * retrieves an attribute value.
	 * 
	 * @param sAttributeName
	 *            name of the attribute
	 * @return value of the attribute
	 **/
	public String getAttributeValue(String sAttributeName)
			throws AustinException {
		// not implemented
		return "";
	}

	/**
	 * sets an attribute value.
	 * 
	 * @param sAttributeName
	 *            the attribute name
	 * @param newValue
	 *            the value to be set
	 **/
	public void setAttributeValue(String sAttributeName, String newValue)
			throws AustinException {
		// not implemented
	}

	public GenSecRolRole getGenSecRolRole() {
		return m_genSecRolRole;
	}

	public int getNumberOfUsers() {
		return m_iNumberOfUsers;
	}

	public void setNumberOfUsers(int iNumberOfUsers) {
		m_iNumberOfUsers = iNumberOfUsers;
	}
}
