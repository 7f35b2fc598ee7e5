package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class RoleBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/RoleBean.java#1 $";
private final static String cvsTagName = "$Name:  $";

	public RoleBean() {
		super();
	}

	public String getType() { return "role"; }
	/**
	 * getName and getRoleName return the same field.
	 */
	public String getName() { return m_sRoleName; }

	/**
	 * Returns the roleName.
	 * @return String
	 */
	public String getRoleName() {
		return m_sRoleName;
	}


	/**
	 * Returns the roleId.
	 * @return int
	 */
	public int getRoleId() {
		return m_iRoleId;
	}

	
	/**
	 * Sets the roleName.
	 * @param roleName The roleName to set
	 */
	public void setRoleName(String roleName) {
		this.m_sRoleName = roleName;
	}
	

	/**
	 * Sets the roleId.
	 * @param roleId The roleId to set
	 */
	public void setRoleId(int roleId) {
		this.m_iRoleId = roleId;
	}	
	
	/**
	 * Until the setters run, the name is empty and the id is -1.
	 */
	private String m_sRoleName = "";
	private int m_iRoleId = -1;
}
