/*
 * Script operation that creates a message queue. It evaluates four argument sub-operations against
 * the script variable map and turns the protocol text into a MsgQueueProtocolEnum. It then passes
 * all four values to the context's queue manager and returns whatever object createMsgQueue
 * yields. _invoke reads the fields that _init fills, so without _init every argument evaluates to
 * null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenCreateQueueOperation extends COperation {

	protected IOperation m_iopQueueName = null;
	protected IOperation m_iopQueueDesc = null;
	protected IOperation m_iopProtocol = null;
	protected IOperation m_iopSyncScriptPath = null;

	/**
	 * Arguments are positional: queue name, description, protocol, sync script path; a list with
	 * fewer than four entries makes list.get throw IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList list) throws AustinException {
		m_iopQueueName = (IOperation)list.get(0);
		m_iopQueueDesc = (IOperation)list.get(1);
		m_iopProtocol = (IOperation)list.get(2);
		m_iopSyncScriptPath = (IOperation)list.get(3);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		String queueName = null;
		String queueDesc = null;
		String protocol = null;
		String syncScriptPath = null;

		// Value assignments
		queueName = m_iopQueueName != null ? (String)m_iopQueueName.invoke(varMap) : null;
		queueDesc = m_iopQueueDesc != null ? (String)m_iopQueueDesc.invoke(varMap) : null;
		protocol = m_iopProtocol != null ? (String)m_iopProtocol.invoke(varMap) : null;
		syncScriptPath = m_iopSyncScriptPath != null ? (String)m_iopSyncScriptPath.invoke(varMap) : null;


		// Operations
		MsgQueueProtocolEnum protocolEnum = MsgQueueProtocolEnum.getEnumFromDbName(protocol);
		
		// The protocol string is resolved with getEnumFromDbName, so the script must supply the
		// protocol's database name rather than the enum constant's name.
		Object queue = ctx.getQueueMgr().createMsgQueue(queueName, queueDesc, protocolEnum, syncScriptPath);
		return queue;

	}

}
