/*
 * Records a link from a source catalog to a destination catalog and saves it. The two catalogs are
 * required operands. The attributes that name the node on each side of the link are optional and
 * default to the primary-key node of each catalog's spec. The link is added to the source catalog
 * only, and that catalog is then written back with an UPDATE.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.INode;

public class GenLinkCatalogOperation extends COperation {
	protected IOperation m_iopSrcCatalog = null;
	protected IOperation m_iopDstCatalog = null;
	protected IOperation m_iopSrcAttribute = null;
	protected IOperation m_iopDstAttribute = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopSrcCatalog = (IOperation)inList.get(0);
		m_iopDstCatalog = (IOperation)inList.get(1);
		if (inList.size() > 2) m_iopSrcAttribute = (IOperation)inList.get(2);
		if (inList.size() > 3) m_iopDstAttribute = (IOperation)inList.get(3);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {
		
		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		ICatalog srcCatalog = m_iopSrcCatalog != null ? (ICatalog) m_iopSrcCatalog.invoke(context) : null;
		ICatalog dstCatalog = m_iopDstCatalog != null ? (ICatalog) m_iopDstCatalog.invoke(context) : null;
		INode srcAttribute = m_iopSrcAttribute != null ? (INode) m_iopSrcAttribute.invoke(context) : null;
		INode dstAttribute = m_iopDstAttribute != null ? (INode) m_iopDstAttribute.invoke(context) : null;
		// Defaults are resolved before the link is built, because addLinkedCatalog needs a node id
		// for both sides.
		if (dstAttribute == null)
			dstAttribute = dstCatalog.getSpec().getPrimaryKeyNode();
		if (srcAttribute == null)
			srcAttribute = srcCatalog.getSpec().getPrimaryKeyNode();

		srcCatalog.addLinkedCatalog(dstCatalog.getId(), srcAttribute.getId(), dstAttribute.getId());
		// The link sits only in the source catalog's in-memory state until this update persists
		// it.
		srcCatalog.toDB(DatabaseActionEnum.UPDATE);		
		return null;
	}
}
