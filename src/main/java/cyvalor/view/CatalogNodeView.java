/*
 * Provides the editor view for nodes whose spec can be tied to catalogs. It limits the attribute
 * types and facets the editor may offer, always reports a primary key, and adds a spec-details
 * section naming every latest-version catalog whose SPEC_ID attribute equals this node's spec id.
 * _getSpecDetails runs one database query, puts each returned name into a nested one-column
 * TableBean, and adds that table's rendered HTML as a single labelled row of the caller's table.
 * Expand/collapse scripts and the canAdd rules come from HierarchalNodeView.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.db.String1DProcessor;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.util.SQLConstJava;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableNode;

public class CatalogNodeView extends HierarchalNodeView
{ 
	public CatalogNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);

	}
	
	/*@see iview.getValidNodeAttrType
	 */
	public BasicTypeEnum[] getValidNodeAttrType()
	{
		// Types are added in a fixed order, and PERIOD is added only when the node is not
		// localized, so a localized node gets 18 entries instead of 19.
		List lst = new ArrayList();
		lst.add( BasicTypeEnum.BINARY_ENUM );
		lst.add( BasicTypeEnum.CURRENCY_ENUM );
		lst.add( BasicTypeEnum.DATE_ENUM );
		lst.add( BasicTypeEnum.FLAG_ENUM );
		lst.add( BasicTypeEnum.IMAGE_ENUM );
		lst.add( BasicTypeEnum.IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.INTEGER_ENUM );
		lst.add( BasicTypeEnum.LOOKUP_TABLE_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.PASSWORD_ENUM );
		if(!getINode().isLocalized())
			lst.add( BasicTypeEnum.PERIOD_ENUM );
		lst.add( BasicTypeEnum.RELATIONSHIP_ENUM );
		lst.add( BasicTypeEnum.SEQUENCE_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.URL_ENUM );

		// Passing a zero-length BasicTypeEnum array makes toArray return a BasicTypeEnum[], which
		// is why the cast succeeds.
		return (BasicTypeEnum[]) lst.toArray(new BasicTypeEnum[0]);
	}
	
	/*@see iview.getValidNodeAttr
	 */
	public SchemaFacetEnum[] getValidNodeAttr()
	{
		// A new 14-entry array is built on each call, so a caller that changes it does not affect
		// later calls.
		return new SchemaFacetEnum[]
				{
					SchemaFacetEnum.CATEGORY_DELIMITER_ENUM,
					SchemaFacetEnum.DEFAULT_VALUE_ENUM,
					SchemaFacetEnum.LOOKUP_TABLE_ENUM,
					SchemaFacetEnum.MINLENGTH_ENUM,
					SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
					SchemaFacetEnum.PATTERN_ENUM,
					SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
					SchemaFacetEnum.SEQUENCE_START_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
					SchemaFacetEnum.VALIDATION_RULE_ENUM,
					SchemaFacetEnum.VALUE_RULE_ENUM,
					SchemaFacetEnum.HELP_URL_ENUM,
					SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM
				};
	}

	/*@see iview.hasPrimaryKey
	 */
	public boolean hasPrimaryKey()
	{
		return true;
	}

	/**
	 * Adds one row, labelled "Associated Catalogs", to tbl. Its second cell is the nested table of
	 * catalog names, so any AustinException thrown before the final addRow leaves tbl without the
	 * row.
	 */
	public void _getSpecDetails(TableBean tbl, HttpServletRequest request)
	{
		try
		{			
			IMutableNode iNode = getINode();
			// m_ctx and subMenu are not declared here and come from the superclass chain.
			TableBean associatedSpecsTB = new TableBean( request, m_ctx, subMenu, "", 0, null, null );
			associatedSpecsTB.setType( 1 );
			// Shown in place of rows when the query returns no names.
			associatedSpecsTB.setMsgIfEmpty("No objects associated with this spec");
			
			String assignedAdminObjName = "Associated Catalogs";
			// Each catalog name appears once if its SPEC_ID attribute, cast to integer, equals
			// this node's spec id and caa_next_version_id is CatalogMgr.LATEST_VERSION.
			StringBuffer sbSelect = new StringBuffer(
					  " \n select distinct ctg_name from tctg_ctg_catalog, tctg_caa_catalog_attributes \n "
					+ " where ctg_id = caa_catalog_id \n"
					+ "    and caa_name = '").append(ContainerAttributeEnum.SPEC_ID_ENUM.db).append("'").append("\n")
					.append("    and ").append(SQLConstJava.formatIntegerCast("CAA_VALUE")).append(" = ")
					.append(iNode.getSpec().getId()).append("\n")
					.append("    and caa_next_version_id = ").append(CatalogMgr.LATEST_VERSION);
			
			// For a spec id of 42 the filter reads "<integer cast of CAA_VALUE> = 42". The array
			// that comes back is cast to String[], and each element becomes one row below.
			String []arr_assignedAdminObj = (String [])m_ctx.getDBContext().newQuery(sbSelect.toString()).execute( String1DProcessor.inst() ); 
			
			// The same one-element array is refilled for each name, so every nested row has
			// exactly one column.
			String []rowToSet = new String [1];
			for (int i=0; i<arr_assignedAdminObj.length; ++i)
			{
				rowToSet[0] = arr_assignedAdminObj[i];
				associatedSpecsTB.addRow(rowToSet);
			}
			// displayTable renders the nested table to a string, which becomes the value cell
			// beside the label.
			tbl.addRow(new String[] {assignedAdminObjName, associatedSpecsTB.displayTable()});
		}
		catch (AustinException e)
		{
			// The error is only printed, and the page goes on being built without this section.
			e.printStackTrace();
		}
	}
	
}
