/*
 * Removes a single mapping from a category tree map. Given the map, a source category and a
 * destination category, it rebuilds the source's destination list without that destination and
 * writes the list back with setMappings. Arguments are read in the order map, source, destination,
 * and the call returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTreeMap;

import cyvalor.interfaces.IUnique;

public class GenRemoveCategoryTreeMappingOperation extends COperation {
					
protected IOperation m_iopCm = null;
protected IOperation m_iopCateg1 = null;
protected IOperation m_iopCateg2 = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopCm = (IOperation)al.get(0);
	m_iopCateg1 = (IOperation)al.get(1);
	m_iopCateg2 = (IOperation)al.get(2);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	
	alsanor.interfaces.ICategoryTreeMap t_ICategoryTreeMap;
ICategoryTreeMap _cm = null;
t_ICategoryTreeMap = m_iopCm==null ? null : (ICategoryTreeMap)m_iopCm.invoke(hmContext);
	
	alsanor.interfaces.ICategory t_ICategory;
ICategory _categ1 = null;
t_ICategory = m_iopCateg1==null ? null : (ICategory)m_iopCateg1.invoke(hmContext);
	
	cyvalor.interfaces.IUnique t_IUnique;
IUnique _categ2 = null;
t_IUnique = m_iopCateg2==null ? null : (ICategory)m_iopCateg2.invoke(hmContext);

  
_cm = t_ICategoryTreeMap;
_categ1 = t_ICategory;
_categ2 = t_IUnique;


						// Each destination id of the source is compared by id with the one to
						// drop, and every other id is resolved to a category in the map's
						// destination tree. For ids [4, 7, 9] and a destination with id 7,
						// setMappings receives the categories for 4 and 9. Repeated entries of the
						// dropped id are all left out.
						MultiTypeList<Integer>mappings = _cm.getDstCategoryIdList(_categ1.getId());
List<ICategory> catList = new ArrayList<ICategory>();
for (int i=0;i<mappings.size();i++) {
	if (_categ2.getId()!=mappings.getInt(i)) {
		catList.add(_cm.getDst().getCategory(mappings.getInt(i)));
	}
}
_cm.setMappings(_categ1,catList);
			
				
				
				
					return objReturn;
				}
			}
