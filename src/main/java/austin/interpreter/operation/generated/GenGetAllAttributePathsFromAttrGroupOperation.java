/*
 * Lists the paths of the spec nodes attached to an attribute group, using the group's spec-node
 * set at the latest catalog version. Each id is resolved through the catalog manager to a spec and
 * then to a node. Ids whose spec or node is missing are skipped. The result is a HashMap keyed by
 * consecutive decimal strings starting at "0".
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenGetAllAttributePathsFromAttrGroupOperation extends COperation {
	protected IOperation m_iopAttrGroup = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopAttrGroup = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		HashMap retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		IAttrGroup oAttrGroup = null;
		Set alSpecNodeIds = null;
		int iCounter = 0;
		ISpec spec = null;
		SpecNodeId specNodeId = null;
		INode node = null;

		oAttrGroup = (m_iopAttrGroup != null) ? (IAttrGroup) m_iopAttrGroup.invoke(hmArgs) : null;

		alSpecNodeIds = AttrGroup.getSpecNodeIdSet(austinContext, oAttrGroup.getId(), CatalogMgr.LATEST_VERSION);
		// The map is presized to the number of ids, which is an upper bound because skipped ids
		// add no entry.
		retVal = new HashMap(alSpecNodeIds.size());

		for (Iterator i = alSpecNodeIds.iterator(); i.hasNext();) {
			specNodeId = (SpecNodeId) i.next();
			spec = austinContext.getCatalogMgr().getSpecById(specNodeId.getSpecId());

			// if the spec exists then continue otherwise skip
			if (spec != null) {
				node = spec.getINode(specNodeId.getNodeId());

				if (null != node) {
					// The counter advances only when a path is stored, so keys have no gaps: with
					// three ids where the second spec is missing, the keys are "0" and "1". Key
					// order follows the set's iteration order.
					retVal.put(iCounter + "", node.getPath());
					iCounter++;
				}
			}
		}

		return retVal;
	}
}
