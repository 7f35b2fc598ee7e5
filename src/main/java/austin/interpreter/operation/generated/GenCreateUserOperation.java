/*
 * Script operation that creates a user account by delegating to SecurityUtils.createUser. It
 * evaluates each argument sub-operation against the variable map and converts the roles map into a
 * list with ScriptUtils.buildArrayListFromHashMap. The organization category is passed along
 * unchanged, and so is createUser's result when it returns to the script.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenCreateUserOperation extends COperation {

	protected IOperation m_iopUsername = null;
	protected IOperation m_iopFirstname = null;
	protected IOperation m_iopLastname = null;
	protected IOperation m_iopEmail = null;
	protected IOperation m_iopEnabled = null;
	protected IOperation m_iopPassword = null;
	protected IOperation m_iopRoles = null;
	protected IOperation m_iopOrganization = null;
	protected IOperation m_iopEncryptPassword = null;

	/**
	 * Arguments are positional: username, first name, last name, email, enabled flag, password,
	 * roles map, organization category, and an optional ninth encrypt-password flag. Fewer than
	 * eight entries throws IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList list) throws AustinException {
		m_iopUsername = (IOperation)list.get(0);
		m_iopFirstname = (IOperation)list.get(1);
		m_iopLastname = (IOperation)list.get(2);
		m_iopEmail = (IOperation)list.get(3);
		m_iopEnabled = (IOperation)list.get(4);
		m_iopPassword = (IOperation)list.get(5);
		m_iopRoles = (IOperation)list.get(6);
		m_iopOrganization = (IOperation)list.get(7);
		if(list.size() > 8) {
			m_iopEncryptPassword = (IOperation)list.get(8);
		}
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);

		String username = null;
		String firstname = null;
		String lastname = null;
		String email = null;
		Boolean enabled = null;
		String password = null;
		HashMap roles = null;
		ICategory ctg = null;
		Boolean encrypt_password = null;

		// Value assignments
		username = m_iopUsername != null ? (String)m_iopUsername.invoke(varMap) : null;
		firstname = m_iopFirstname != null ? (String)m_iopFirstname.invoke(varMap) : null;
		lastname = m_iopLastname != null ? (String)m_iopLastname.invoke(varMap) : null;
		email = m_iopEmail != null ? (String)m_iopEmail.invoke(varMap) : null;
		// The casts set the expected result types: enabled must evaluate to a Boolean, roles to a
		// HashMap and organization to an ICategory, or a ClassCastException is thrown.
		enabled = m_iopEnabled != null ? (Boolean)m_iopEnabled.invoke(varMap) : null;
		password = m_iopPassword != null ? (String)m_iopPassword.invoke(varMap) : null;
		roles = m_iopRoles != null ? (HashMap)m_iopRoles.invoke(varMap) : null;
		ctg = m_iopOrganization != null ? (ICategory)m_iopOrganization.invoke(varMap) : null;
		encrypt_password = m_iopEncryptPassword != null ? (Boolean)m_iopEncryptPassword.invoke(varMap) : null;
		
		// Operations
		ArrayList roles2 = ScriptUtils.buildArrayListFromHashMap(roles);
		// createUser takes the password before the names, unlike the script's argument order. The
		// encrypt flag is true when the ninth argument is absent or evaluates to null, so it is
		// false only when a script passes false explicitly.
		return SecurityUtils.createUser(ctx, username, password, firstname, lastname, email, enabled, ctg, roles2
						,encrypt_password == null ? true : encrypt_password.booleanValue());
	}

}
