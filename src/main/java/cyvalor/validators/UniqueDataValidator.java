/*
 * Checks whether an entry's unique and primary-key attribute values already occur on other entries
 * of the same container, and reports each clash as a validation error. isValid picks an item query
 * or a category query based on the entry's type. For categories it first runs an extra count query
 * on the category tree's path attribute, limited to entries with the same parents. Both key
 * queries get their WHERE condition from getUniqueKeysQueryString, which walks the master node
 * tree through _uniqueNodes to collect the key leaves. The database returns pairs of entry id and
 * node id, and every pair whose entry is not this entry becomes an error.
 */
package cyvalor.validators;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.Int2DProcessor;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DelimitedStringTools;
import austin.util.SQLCommonConst;

import java.util.ArrayList;
import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

public class UniqueDataValidator {
	private static Logger logger = Logger.getLogger(UniqueDataValidator.class.getName());
	
	AustinContext m_ctx;
	IEntry m_entry; 
	IContainer m_container = null;
	
	public UniqueDataValidator(AustinContext ctx, IEntry entry) {
		this.m_ctx = ctx;
		this.m_entry = entry;
		// The container is read once here, and both key queries use its id and version id.
		m_container = entry.getContainer();
	}

	/**
	 * Appends errors to validationErrors and returns false if any clash is found, so valid stays
	 * true only when every check passes. An AustinException anywhere ends the check with a single
	 * generic error instead of being thrown.
	 */
	public boolean isValid( List validationErrors) {
		try {
			boolean valid = true;
			int entryId = m_entry.getId();		
			int[][] data = null;
			
			// Items use the item query alone. Categories run the path check and then the category
			// query, and any other entry type also uses the category query.
			if (m_entry instanceof IItem) {
				data = getByUniqueKeysVersionItem();
			} else if (m_entry instanceof ICategory){
				// some special handling for category uniqueness
				ICategory category = (ICategory) m_entry;
				INode currentDirectoryNode = category.getCategoryTree().getPathAttribute();
				AttrValue value = category.getAttributeValue(currentDirectoryNode.getId(), 0);
				// Without a value on the path attribute there is nothing to compare, so the path
				// check is skipped and only the key query runs.
				if (value != null) {
					DbTypeEnum dbType = AttrValue.getDbTypeFor(currentDirectoryNode.getAttrType());
					// The db type decides the column and the quoting. VARCHAR2 values go into
					// cab_value_string with single quotes doubled, so O'Neil becomes 'O''Neil'.
					// Other values are compared to cab_value_numeric as written.
					boolean isStringColumn = dbType.num == DbTypeEnum.VARCHAR2;
					
					StringBuffer query = new StringBuffer();
					query.append("\n SELECT count(1)");
					query.append("\n      FROM tctg_cab_category_attributes");
					if (isStringColumn) {
						query.append("\n WHERE cab_value_string = '"+value.toString().replace("'", "''")+"' ");
					} else {
						query.append("\n where cab_value_numeric = "+value.toString()+" ");
					}
					query.append("\n and cab_node_id = "+currentDirectoryNode.getId()+" ");
					query.append("\n       AND EXISTS");
					query.append("\n           ( SELECT 1");
					query.append("\n               FROM tctg_chi_category_hierarchy");
					query.append("\n              WHERE chi_version_id <= 999999999");
					query.append("\n                AND chi_next_version_id >= 999999999");
					query.append("\n                AND chi_child_id = tctg_cab_category_attributes.cab_category_id");
					List parentIds = category.getParentIds();					
					// With no parent ids the parent filter is left out, so the count covers
					// categories under any parent.
					if (parentIds.size() > 0) {
						String inList = DelimitedStringTools.fixInStatementMaxExpression(
							"chi_parent_id in", parentIds, false, false);	
						query.append("\n                AND "+ inList);
					}
					// Excluding this category's own id keeps it from counting as its own
					// duplicate.
					query.append("\n                AND chi_child_id != "+category.getId()+")");
					int data3d[] = (int[]) m_ctx.getDBContext().newQuery(query.toString()).execute(Int1DProcessor.inst());
					// A count above zero means another category under the same parents has the
					// same path value, and the error points at the path attribute's entry node.
					if (data3d.length > 0 && data3d[0] > 0) {
						validationErrors.add(new ValidationError(m_ctx, NodeValidationErrEnum.UNIQUENESS_ENUM,
								category.getMasterNode().getEntryNode(category.getCategoryTree().getPathAttribute().getPath())));
						valid = false;
					}
				}
				data = getByUniqueKeysVersionCategory();
			} else {
				data = getByUniqueKeysVersionCategory();
			}
			
	
			if (data == null || data.length == 0) {
				return valid;
			} else {				
				// Each row is [entryId, nodeId]. Rows for the entry itself only match its own
				// stored values and are ignored.
				for (int i = 0, size = data.length; i < size; i++) {					
					int found_entryId = data[i][0];
					int nodeId = data[i][1];
							
					if (found_entryId == entryId) {
						// the entry itself is not a duplicate
					} else {
						INode node = m_entry.getNode(nodeId);					
						// One error is added per matching row, so a node that clashes with two
						// other entries gives two errors.
						ValidationError err = new ValidationError(m_ctx, NodeValidationErrEnum.UNIQUENESS_ENUM, 
														m_entry.getMasterNode().getEntryNode(node.getPath()));
						validationErrors.add(err);
						valid = false;
					}
				}
				return valid;
			}
		} catch (AustinException e) {
			validationErrors.add(new ValidationError(m_ctx, "Error Validating Uniqueness: "+e.getMessage()));
			return false;
		}
	}

	private int[][] getByUniqueKeysVersionItem() throws AustinException {

		StringBuffer unqKeysStr = getUniqueKeysQueryString("ita", SessionBeanEnum.CTG_ENUM);		
		String strQuery = SQLCommonConst.getUnqKeysQueryStrItem(m_container.getId(), m_container.getVersionId(), unqKeysStr.toString());
		return (int[][])m_ctx.getDBContext().newQuery(strQuery).execute(Int2DProcessor.inst());
	}

	private int[][] getByUniqueKeysVersionCategory() throws AustinException {

		StringBuffer unqKeysStr = getUniqueKeysQueryString("cab", SessionBeanEnum.CATTREE_ENUM);		
		String strQuery = SQLCommonConst.getUnqKeysQueryStrCategory(m_container.getId(), m_container.getVersionId(), unqKeysStr.toString());
		return (int[][])m_ctx.getDBContext().newQuery(strQuery).execute(Int2DProcessor.inst());
	}

	
	// builds an OR-ed SQL condition over the unique and primary-key leaf nodes of the entry
	private StringBuffer getUniqueKeysQueryString(String prefix, SessionBeanEnum sessionBeanEnum) throws AustinException {
		StringBuffer unqKeysStr = new StringBuffer();
		List unqCol = new ArrayList();
		_uniqueNodes(m_entry.getMasterNode(), unqCol);

        int startNodeCount = 0;
		for (int y=0; y<unqCol.size();y++) {
			EntryNode unqNode = (EntryNode)unqCol.get(y);
			if (null == unqNode) continue;
            INode node = unqNode.getNode();
			BasicTypeEnum basicType = node.getAttrType(); 
			if (null == basicType) continue;
			DbTypeEnum dbType = AttrValue.getDbTypeFor(basicType);
			AttrValue attrVal = unqNode.getValue();
			// Non-primary-key leaves with no db type or no value add no condition, while
			// primary-key leaves are always kept.
			if ((!node.isPrimaryKey()) && ((null == dbType) || null == attrVal || attrVal.isNull())) continue;
            // The first condition gets padding and later ones are joined with OR. For example, two
            // keys give "( colA = x AND ita_node_id = 5 ) OR ( colB = y AND ita_node_id = 7 )".
            unqKeysStr.append( (startNodeCount++ == 0 ? "   " : "\n OR") + " ( "+ AttrValue.getColumnNameForType(sessionBeanEnum, dbType, false) + " = " +
											AttrValue.stringToColumnExact(dbType, attrVal.isNull() ? null : attrVal.toString()) + " AND "+prefix+"_node_id = "+node.getId()+" ) ");
		}
		return unqKeysStr;
	}
	
	// recursively collects the unique or primary-key leaf nodes below node
	private void _uniqueNodes(EntryNode node, List unique) throws AustinException {
        // Only leaves, meaning nodes with no children list or an empty one, are tested. Inner
        // nodes are only descended, in child order, so the key conditions follow tree order.
        ArrayList children = node.getChildren();
        if(children == null || children.size() == 0) {
        		// if leaf then add to list
			if ( node.getNode().isUnique() || node.getNode().isPrimaryKey() )
				unique.add(node);                         
        } else {
            for(int i=0, size = children.size(); i<size; i++){
                _uniqueNodes((EntryNode)children.get(i), unique);                
            }
        }

	}

}
