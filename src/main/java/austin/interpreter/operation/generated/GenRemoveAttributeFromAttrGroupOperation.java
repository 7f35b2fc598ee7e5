/*
 * Removes one attribute, named by a slash-separated path, from an attribute group. _init stores
 * the two argument operations in order: group, then path. _invoke evaluates both against the
 * script context map and finds the spec named by the path's root. It then looks up the node at the
 * full path and passes the group id, with the spec and node ids, to AttrGroup.remove. The
 * AustinContext is read from the context map under the db key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenRemoveAttributeFromAttrGroupOperation extends COperation {
					
protected IOperation m_iopAttrGroup = null;
protected IOperation m_iopAttrPath = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopAttrGroup = (IOperation)al.get(0);
	m_iopAttrPath = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	cyvalor.interfaces.IAttrGroup t_IAttrGroup;
IAttrGroup _AttrGroup = null;
t_IAttrGroup = m_iopAttrGroup==null ? null : (IAttrGroup)m_iopAttrGroup.invoke(hmContext);
	
	java.lang.String t_String;
String _AttrPath = null;
t_String = m_iopAttrPath==null ? null : (String)m_iopAttrPath.invoke(hmContext);

  
_AttrGroup = t_IAttrGroup;
_AttrPath = t_String;

String s = null;

String strName;
boolean found = false;
// The spec name is the root taken from the path with "/" as separator. When that root comes back
// empty, the whole path is used as the name.
strName = austin.util.StringUtils.getRootNameFromPath(_AttrPath, "/");
if (! austin.util.StringUtils.isEmpty(strName)){
 	s = strName;
}
else {
	s = _AttrPath;
}
ISpec t =  ctx.getCatalogMgr().getSpecByName(s, ctx.getCompanyId());
if (t != null) {
	INode n = t.getINode(_AttrPath);
	if (null != n) {
		int sid = t.getId();
		int nid = n.getId();
		cyvalor.common.SpecNodeId ids = new cyvalor.common.SpecNodeId(sid,nid);
	     cyvalor.common.AttrGroup.remove(ctx, _AttrGroup.getId(), ids, true); 
		found = true;
	}
}

// found stays false when either the spec or the node lookup misses, so both cases are reported as
// an invalid path.
if (found == false) {
  throw new austin.error.AustinException("Invalid path: "+_AttrPath);
}
			
				
				
				
					return objReturn;
				}
			}
