package austin.interpreter.operation.generated;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntryList;

/**
 * Takes the given IWorkEntryList and returns indexes of all its entries 
 * that are in the given state.
 *  
 */
public class GenGetIndexesOfEntriesHavingStateOperation extends COperation {

	protected IOperation m_iopWorkList = null;

	protected IOperation m_iopState = null;

	protected void _init(ArrayList in_alArgs) throws AustinException {

		// Read the input arguments
		m_iopWorkList = (IOperation) in_alArgs.get(0);
		m_iopState = (IOperation) in_alArgs.get(1);
	}

	protected Object _invoke(HashMap in_hmInData) throws AustinException {

		IWorkEntryList workList = (m_iopWorkList != null ? (IWorkEntryList) m_iopWorkList.invoke(in_hmInData)
				: null);
		String sState = (m_iopState != null ? (String) m_iopState.invoke(in_hmInData) : null);

		// When the state name resolves to no enum value, an empty map is returned instead of a
		// result.
		WorkEntryStateEnum state = WorkEntryStateEnum.getEnumFromDbName(sState);
		if (state == null) {
			return new HashMap();
		}
		ArrayList indexesList = workList.getIndexesOfEntriesHavingState(state);
		// A null list from the work list is also reported as an empty map, so callers never
		// receive null.
		if (indexesList == null) {
			return new HashMap();
		}
		// Convert the data to HashMap of strings: i.e. flatten the data
		int size = indexesList.size();
		// Keys are list positions as strings, e.g. indexes [4, 9] become {"0": 4, "1": 9}, so
		// scripts can read it like an array.
		HashMap retHM = new HashMap(size);
		for (int i = 0; i < size; i++) {
			retHM.put(i + "", indexesList.get(i));
		}

		return retHM;
	}
}
