/*
 * Resolves an attribute path to a spec node and returns the attribute groups that contain that
 * node as a HashMap. The spec name is taken from the root of the path, and the spec is looked up
 * for the context's company. The node is then found by the full path, and its group ids are
 * bulk-loaded. A path that does not reach a node raises an AustinException that names the path.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenGetAllAttrGroupsForAttributeOperation extends COperation {
	protected IOperation m_iopAttrPath = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopAttrPath = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		HashMap retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		String sAttrPath = null;
		sAttrPath = (m_iopAttrPath != null) ? (String) m_iopAttrPath.invoke(hmArgs) : null;
		// Set to true only when both the spec and the node are found, so a miss at either step
		// leads to the exception below.
		boolean isResolvedPath = false;
		// Assume that this path contains the spec name as the top node;
		// without a separator the whole path is taken as the spec name.
		String sSpecName = StringUtils.getRootNameFromPath(sAttrPath, "/");
		if (StringUtils.isEmpty(sSpecName))
			sSpecName = sAttrPath;
		ISpec mySpec = austinContext.getCatalogMgr().getSpecByName(sSpecName, austinContext.getCompanyId());
		if (mySpec != null) {
			// The node is looked up with the full path, root segment included, not with the
			// remainder after the spec name.
			INode myNode = mySpec.getINode(sAttrPath);
			if (null != myNode) {
				isResolvedPath = true;
				// Group ids are found by spec id and node id, then loaded together in one bulk
				// call before the set is converted to a script map.
				int[] myAttrGrpIds = AttrGroup.getAttributeGroupIdsForSpecNode(austinContext, mySpec.getId(), myNode.getId());
				Set myAttrGrps = AttrGroup.bulkGetByIds(austinContext, myAttrGrpIds);
				retVal = ScriptUtils.buildHashMapFromSet(myAttrGrps);
			}
		}
		// A spec that exists but lacks the node fails the same way as an unknown spec.
		if (!isResolvedPath)
			throw new AustinException("Invalid path: " + sAttrPath);

		return retVal;
	}
}
