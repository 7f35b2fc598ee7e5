package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntryList;

/**
 * This transaction is used to get the size of a workEntryList (assign list of entries).
 */
public class GenGetWorkEntryListSizeOperation extends COperation {

	/**
	 * The assign list.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopWorkList = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopWorkList = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		IWorkEntryList obj1 = null;

		// The list operand is mandatory and must evaluate to an IWorkEntryList.
		obj1 = (m_iopWorkList != null) ? ((IWorkEntryList) m_iopWorkList.invoke(inputScopeVars)) : null;
		// The size is boxed so that the script receives an Integer. For example, a list of 3
		// entries yields Integer 3.
		return new Integer(obj1.size());
	}
}
