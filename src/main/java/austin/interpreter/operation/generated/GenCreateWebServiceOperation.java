/*
 * Script operation that creates a web service definition through WebService.createWebService and
 * returns its result. Nine positional arguments are evaluated against the variable map. Six are
 * strings: name, description, WSDL document path, protocol, style and implementation script path.
 * Three are Boolean flags: store incoming, store outgoing and deployed.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenCreateWebServiceOperation extends COperation {

	protected IOperation m_iopName = null;
	protected IOperation m_iopDesc = null;
	protected IOperation m_iopWsdlDocPath = null;
	protected IOperation m_iopProtocol = null;
	protected IOperation m_iopStyle = null;
	protected IOperation m_iopImplScriptPath = null;
	protected IOperation m_iopStoreIncoming = null;
	protected IOperation m_iopStoreOutgoing = null;
	protected IOperation m_iopDeployed = null;

	/**
	 * All nine list entries are required; a shorter list throws IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList list) throws AustinException {
		m_iopName = (IOperation)list.get(0);
		m_iopDesc = (IOperation)list.get(1);
		m_iopWsdlDocPath = (IOperation)list.get(2);
		m_iopProtocol = (IOperation)list.get(3);
		m_iopStyle = (IOperation)list.get(4);
		m_iopImplScriptPath = (IOperation)list.get(5);
		m_iopStoreIncoming = (IOperation)list.get(6);
		m_iopStoreOutgoing = (IOperation)list.get(7);
		m_iopDeployed = (IOperation)list.get(8);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		String name = null;
		String desc = null;
		String wsdlDocPath = null;
		String protocol = null;
		String style = null;
		String implScriptPath = null;
		Boolean storeIncoming = null;
		Boolean storeOutgoing = null;
		Boolean deployed = null;
		
		// Value assignments
		name = m_iopName != null ? (String)m_iopName.invoke(varMap) : null;
		desc = m_iopDesc != null ? (String)m_iopDesc.invoke(varMap) : null;
		wsdlDocPath = m_iopWsdlDocPath != null ? (String)m_iopWsdlDocPath.invoke(varMap) : null;
		protocol = m_iopProtocol != null ? (String)m_iopProtocol.invoke(varMap) : null;
		style = m_iopStyle != null ? (String)m_iopStyle.invoke(varMap) : null;
		implScriptPath = m_iopImplScriptPath != null ? (String)m_iopImplScriptPath.invoke(varMap) : null;
		// The three flags must evaluate to non-null Boolean objects, because they are unboxed with
		// booleanValue before createWebService is called.
		storeIncoming = m_iopStoreIncoming != null ? (Boolean)m_iopStoreIncoming.invoke(varMap) : null;
		storeOutgoing = m_iopStoreOutgoing != null ? (Boolean)m_iopStoreOutgoing.invoke(varMap) : null;
		deployed = m_iopDeployed != null ? (Boolean)m_iopDeployed.invoke(varMap) : null;
		
		// Operations
		return WebService.createWebService(ctx, name, desc, wsdlDocPath, protocol, style, implScriptPath, storeIncoming.booleanValue(), 
				storeOutgoing.booleanValue(), deployed.booleanValue());

	}
}
