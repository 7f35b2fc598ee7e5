/*
 * Provides the editor view for file-spec nodes. It narrows the attribute types and facets offered
 * and hides the min/max occurrence facets, as well as any attribute name that maps to no facet.
 * Its spec-details section renders two controls: a file-type drop-down and an integer "Ignore
 * Header" text box. Both controls are filled from the node's spec attributes and are disabled when
 * the view is read-only. Expand/collapse scripts and the canAdd rules come from
 * HierarchalNodeView.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.locale.ResourceList;
import austin.web.webobjects.WebWidgetRenderer;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;
import austin.web.webobjects.validators.TypeValidator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.IMutableNode;

public class FileNodeView extends HierarchalNodeView
{
    private static final String cvsHeader =
    	"$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/view/FileNodeView.java#1 $";
    private static final String cvsTagName =
    	"$Name:  $";

	public FileNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);

	}

	public SchemaFacetEnum[] getValidNodeAttr()
	{
		// Six facets. DATE_FORMAT is offered here, but the default-value, lookup-table and
		// sequence facets offered by CatalogNodeView are not.
		return new SchemaFacetEnum[]
				{
					SchemaFacetEnum.CATEGORY_DELIMITER_ENUM,
					SchemaFacetEnum.DATE_FORMAT_ENUM,
					SchemaFacetEnum.MINLENGTH_ENUM,
					SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
					SchemaFacetEnum.PATTERN_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_ENUM
				};
	}


	public BasicTypeEnum[] getValidNodeAttrType()
	{
		// Eighteen types. CATEGORY and PERIOD are always included, with no localization check,
		// while RELATIONSHIP and SEQUENCE are left out.
		List lst = new ArrayList();
		lst.add( BasicTypeEnum.BINARY_ENUM );
		lst.add( BasicTypeEnum.CATEGORY_ENUM );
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
		lst.add( BasicTypeEnum.PERIOD_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.URL_ENUM );

		return (BasicTypeEnum[]) lst.toArray(new BasicTypeEnum[0]);
	}
	
	/**
	 * Filter for completely inapplicable attributes
	 */
	public boolean isAttributeVisible( String attrDbName_ )
	{
		// A name that maps to no facet is hidden at once. Otherwise MAX_OCCURRENCE and
		// MIN_OCCURRENCE are hidden, and the superclass is asked only about the remaining facets.
		SchemaFacetEnum facet = SchemaFacetEnum.getEnumFromDbName(attrDbName_);
		if( facet == null ) return false;
		return (SchemaFacetEnum.MAX_OCCURRENCE_ENUM != facet)
			&& (SchemaFacetEnum.MIN_OCCURRENCE_ENUM != facet)
			&& super.isAttributeVisible(attrDbName_);
	}
	
	/**
	 * Adds up to two rows to table. "File Type" is added only when the spec has a FILE_TYPE
	 * attribute; "Ignore Header" is then always added.
	 */
	public void _getSpecDetails( TableBean table, HttpServletRequest request_ )
	{
		try
		{
			IMutableNode iNode = getINode();
			
			String fileTypeName = "File Type";
			String ignoreHeaderName = "Ignore Header";

			String[] row = new String[2];

			String fileType = iNode.getSpec().getAttributeValue( SpecAttributeEnum.FILE_TYPE_ENUM.db );
			if( null != fileType )
			{
				// The stored db name is turned back into an enum so that its db value can
				// preselect the matching option in the drop-down.
				austin.enum_.Enum fileTypeValue = SpecFileTypeEnum.getEnumFromDbName(fileType);
				SpecFileTypeEnum[] fileTypes = SpecFileTypeEnum.getEnums();
				List fileTypesList = new ArrayList(fileTypes.length - 1);
				for( int i = 0; i < fileTypes.length; ++i )
				{
					// GENERATED_DURING_FEED is left out of the drop-down. The rest keep the
					// order of getEnums.
					if( fileTypes[i].num != SpecFileTypeEnum.GENERATED_DURING_FEED )
						fileTypesList.add( fileTypes[i] );
				}
				// The control is submitted as "file_type". Its options are the filtered types, and
				// the option whose db value matches the spec's current file type is preselected.
				SelectInputCtrl fileTypeCtrl = austin.enum_.Enum.newEnumDropDown( m_ctx, "file_type", (SpecFileTypeEnum[])fileTypesList.toArray( new SpecFileTypeEnum[0] ), fileTypeValue.db );
				if( null != fileTypeCtrl )
					fileTypeCtrl.setDisabled( isReadOnly() );
				row[0] = fileTypeName;
				// If newEnumDropDown returns null, the row is still added but with an empty value
				// cell.
				row[1] = (fileTypeCtrl != null) ? fileTypeCtrl.toString() : "";
				table.addRow( row );
			}

			String ignoreHeader = iNode.getSpec().getAttributeValue( SpecAttributeEnum.IGNORE_HEADER_ENUM.db );
			// The stored header value is shown through formatAsInteger. The control is submitted
			// as "ignore_header".
			TextInputCtrl ignoreHeaderCtrl = new TextInputCtrl( m_ctx, "ignore_header", WebWidgetRenderer.formatAsInteger(ignoreHeader), 5 );
			// On submit, the validator rejects non-integer input with the invalid-field-data
			// message, using "Ignore Header" as the field name.
			ignoreHeaderCtrl.addValidator( new TypeValidator( ignoreHeaderCtrl, BasicTypeEnum.INTEGER_ENUM, m_ctx.getMessage( ResourceList.CATALOG_ERROR_INVALID_FIELD_DATA, new Object[]{ ignoreHeaderName } ) ) );
			if( null != ignoreHeaderCtrl )
				ignoreHeaderCtrl.setDisabled( isReadOnly() );
			// The row array filled for "File Type" is filled again here for the second row.
			row[0] = ignoreHeaderName;
			row[1] = ignoreHeaderCtrl.toString();
			table.addRow( row );
		}
		catch( AustinException e )
		{
			// Only the stack trace is printed, so a "File Type" row already added stays in the
			// table even if "Ignore Header" failed.
			e.printStackTrace();
		}
	}

}
