package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntryList;

/**
 * This transaction is used to extract a workEntry from a workEntryList (assign list of entries) provided a certain index.
 */
public class GenGetWorkEntryAtOperation extends COperation {

	/**
	 * The assign list.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopWorkList = null;

	/**
	 * The index.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopIndex = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopWorkList = (IOperation) inputs.get(0);
		m_iopIndex = (IOperation) inputs.get(1);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		IWorkEntryList obj1 = null;
		Integer int1 = null;

		obj1 = (m_iopWorkList != null) ? ((IWorkEntryList) m_iopWorkList.invoke(inputScopeVars)) : null;
		// The index operand must evaluate to an Integer. Any other numeric type fails this cast.
		int1 = (m_iopIndex != null) ? ((Integer) m_iopIndex.invoke(inputScopeVars)) : null;
		// The index range is not checked here. It is left to the work entry list's get.
		return obj1.get(int1);
	}
}
