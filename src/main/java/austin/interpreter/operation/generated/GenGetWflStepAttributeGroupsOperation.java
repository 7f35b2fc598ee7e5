/*
 * Lists the names of a workflow step's attribute groups for a script. _invoke evaluates the
 * argument to a step, copies each group's name into a new list in list order, and returns the map
 * that StringUtils.convertArrayListToHashMap builds from that list.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IAttrGroup;

import calrenor.interfaces.IWorkflowStep;

/**
 * This class will fulfill the expression operation core for getWflStepAttributeGroups
 */
public class GenGetWflStepAttributeGroupsOperation extends COperation {

	// The elements
	protected IOperation m_iopWflStep = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflStep = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflowStep wfl = m_iopWflStep != null ? (IWorkflowStep)m_iopWflStep.invoke(ctx) : null; // Get the workflow step
		
		ArrayList<IAttrGroup> groups = wfl.getAttributeGroups();
		// Sized to the group count, since exactly one name is added per group; two groups give two
		// names in the same order.
		ArrayList<String> names = new ArrayList<String>(groups.size());
		for (int i = 0; i < groups.size(); i++)
			names.add((groups.get(i)).getName());
		
		return StringUtils.convertArrayListToHashMap(names);
	}


}
