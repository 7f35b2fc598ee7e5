package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

/**
 * Removes a named child from a parent category. Returns TRUE only when a child was removed.
 */
public class GenRemoveChildCategoryOperation extends COperation {
					
protected IOperation m_iopParentCat = null;
protected IOperation m_iopName = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopParentCat = (IOperation)al.get(0);
	m_iopName = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					
					
	alsanor.interfaces.ICategory t_ICategory;
ICategory _parentCat = null;
t_ICategory = m_iopParentCat==null ? null : (ICategory)m_iopParentCat.invoke(hmContext);
	
	java.lang.String t_String;
String _name = null;
t_String = m_iopName==null ? null : (String)m_iopName.invoke(hmContext);

  
_parentCat = t_ICategory;
_name = t_String;

Boolean b = Boolean.FALSE;

	try {
	// path of the named child below the parent's first full path
	String p = _parentCat.getFullPaths("\uf8ff", true).get(0) + "\uf8ff" + _name;
	ICategory c = _parentCat.getCategoryTree().getCategoryByPath(p, "\uf8ff");
	// Only a child with more than one parent is removed. A child whose only parent is this one is
	// left in place, and FALSE is returned.
	if (c != null && c.getParentIds().size()>1) {		
		
		_parentCat.removeChild(c);
		b = Boolean.TRUE;
	}
}
catch (AustinException e) {
	// if an exception is thrown return false. i.e. we could be trying to remove a
	// a non-existent child.
	b = Boolean.FALSE;
}
return b;
				}
			}
