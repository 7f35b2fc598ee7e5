/*
 * Inserts a tab into a catalog view at a position and returns null. Three child operations supply
 * the view, the tab and the index, each evaluated against the current variables. The insert runs
 * only when the view is present and its view id passes the validity check.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;
import alsanor.interfaces.ICtgView;

/**
 * Operation to insert a CtgTab at a given ICtgView at a specific index.
 */
public class GenInsertCtgTabAtOperation extends COperation {
	protected IOperation m_iopCtgView = null;
	protected IOperation m_iopTab = null;
	protected IOperation m_iopIndex = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCtgView = (IOperation) alChildren.get(0);
		m_iopTab = (IOperation) alChildren.get(1);
		m_iopIndex = (IOperation) alChildren.get(2);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		// A child left null gives a null argument rather than an error, so a missing view simply
		// skips the insert.
		ICtgView icv = m_iopCtgView != null ? (ICtgView) m_iopCtgView.invoke(hmVariables) : null;
		CtgTab ctgtb = m_iopTab != null ? (CtgTab) m_iopTab.invoke(hmVariables) : null;
		Integer iIndex = m_iopIndex != null ? (Integer) m_iopIndex.invoke(hmVariables) : null;

		try {
			if (icv != null && Checks.isCtgViewIdValid(icv.getViewId())) {
				// called before inserting; the result is discarded
				icv.getTabs();
				icv.insertCtgTabAt(ctgtb, iIndex);
			}
		} catch (Exception ex) {
			System.out.println("insertctgtabsat Exception thrown->" + ex);
			Logger logger = Logger.getLogger("GenInsertCtgTabAt");
			logger.error("Exception caught", ex);
		}
		return null;
	}
}
