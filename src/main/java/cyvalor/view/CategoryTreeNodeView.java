/*
 * Adds to the category spec view a spec-details section that lists, as "Associated Hierarchies",
 * every category tree whose latest-version SPEC_ID attribute equals this node's spec id. It keeps
 * false from both hasPrimaryKey and isLink, inherited from CategorySpecNodeView. The steps match
 * CatalogNodeView: one query, a nested one-column table filled with the names, and that table
 * added as one labelled row of the caller's table.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.db.String1DProcessor;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.util.SQLConstJava;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableNode;

public class CategoryTreeNodeView extends CategorySpecNodeView
{ 
	public CategoryTreeNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);
	}

	/**
	 * If the query or the rendering throws AustinException, tbl gets no row because tbl.addRow is
	 * the last step.
	 */
	public void _getSpecDetails(TableBean tbl, HttpServletRequest request)
	{
		try
		{			
			IMutableNode iNode = getINode();
			TableBean associatedSpecsTB = new TableBean( request, m_ctx, subMenu, "", 0, null, null );
			associatedSpecsTB.setType( 1 );
			associatedSpecsTB.setMsgIfEmpty("No objects associated with this spec");
			
			String assignedAdminObjName = "Associated Hierarchies";
			// Matches the catalog query, but over tree attributes: distinct tree names whose
			// SPEC_ID, cast to integer, equals this node's spec id and whose cta_next_version_id
			// is CatalogMgr.LATEST_VERSION.
			StringBuffer sbSelect = new StringBuffer(
					  "select distinct ctr_name from "
					+ " tctg_ctr_category_tree, " 
					+ " tctg_cta_categ_tree_attribute "
					+ " where ctr_id = cta_cat_tree_id "
					+ " and cta_name = '").append(ContainerAttributeEnum.SPEC_ID_ENUM.db).append("'")
					.append(" and ").append(SQLConstJava.formatIntegerCast("cta_value")).append(" = ")
					.append(iNode.getSpec().getId())
					.append(" and cta_next_version_id = ").append(CatalogMgr.LATEST_VERSION);
			
			// Each element of the String[] result is one tree name. If no tree matches, the nested
			// table shows its empty message.
			String []arr_assignedAdminObj = (String [])m_ctx.getDBContext().newQuery(sbSelect.toString()).execute( String1DProcessor.inst() ); 

			String []rowToSet = new String [1];
			for (int i=0; i<arr_assignedAdminObj.length; ++i)
			{
				rowToSet[0] = arr_assignedAdminObj[i];
				associatedSpecsTB.addRow(rowToSet);
			}
			// The nested table's rendered HTML is the value cell beside the "Associated
			// Hierarchies" label.
			tbl.addRow(new String[] {assignedAdminObjName, associatedSpecsTB.displayTable()});
			
			
		}
		catch (AustinException e)
		{
			// Errors are printed only, and the caller's table stays as it was before this call.
			e.printStackTrace();
		}
	}
}
