/*
 * Adds one node-to-node mapping to a spec map. Each path names its spec before the first slash.
 * The specs are fetched by name for the context's company, and the paths are resolved to node ids
 * within them. The object ids on each side come from the specs, except for some map types, where
 * the map's own source or destination object id is used instead.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.ISpec;

public class GenMapOperation extends COperation {

	protected IOperation m_iopMap = null;
	protected IOperation m_iopSSrcPath = null;
	protected IOperation m_iopSDstPath = null;

	protected void _init(ArrayList inList) throws AustinException {
		m_iopMap = (IOperation)inList.get(0);
		m_iopSSrcPath = (IOperation)inList.get(1);
		m_iopSDstPath = (IOperation)inList.get(2);
	}

	protected Object _invoke(HashMap context) throws AustinException {

		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		ISpecMap map = m_iopMap != null ? (ISpecMap)m_iopMap.invoke(context) : null;
		
		String sSrcPath = m_iopSSrcPath != null ? (String)m_iopSSrcPath.invoke(context) : null;
		String sDstPath = m_iopSDstPath != null ? (String)m_iopSDstPath.invoke(context) : null;

		// The spec name is the text before the first slash; e.g. "Items/Name" gives indexOf 5 and
		// "Items". A path without a slash makes substring throw StringIndexOutOfBoundsException.
		String sSrcSpecName = sSrcPath.substring(0, sSrcPath.indexOf("/"));
		String sDstSpecName = sDstPath.substring(0, sDstPath.indexOf("/"));

		ISpec srcSpec = ctx.getCatalogMgr().getMutableSpecByName(sSrcSpecName, ctx.getCompanyId());
		ISpec dstSpec = ctx.getCatalogMgr().getMutableSpecByName(sDstSpecName, ctx.getCompanyId());

		int srcId = srcSpec.getId();
		int dstId = dstSpec.getId();
		int srcNodeId = srcSpec.getNodeIdFromPath(sSrcPath);
		int dstNodeId = dstSpec.getNodeIdFromPath(sDstPath);
		
		//now adjust mapping relationship
		if (map.getType() == SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db) {
			// The map type decides which ids come from the map: FILE_SPEC_CATALOG replaces the
			// destination id, CATALOG_MARKET_SPEC the source id, and CATALOG_CATALOG both. Any
			// other type keeps both spec ids, and the node ids always come from the specs.
			dstId = map.getDstObject().getId();
		} else if (map.getType() == SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db) {
			srcId = map.getSrcObject().getId();
		} else if (map.getType() == SpecMapType.CATALOG_CATALOG_MAP_ENUM.db) {
			srcId = map.getSrcObject().getId();
			dstId = map.getDstObject().getId();			
		}

		map.addMapping(srcId, srcNodeId, dstId, dstNodeId);
		
		return null;
	}
}
