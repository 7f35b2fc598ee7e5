/*
 * Provides the editor view for lookup nodes. It extends NodeView directly, so it does not inherit
 * HierarchalNodeView's overrides. It always reports a primary key and offers 17 attribute types
 * and 13 facets: CatalogNodeView's types without PERIOD and RELATIONSHIP, and its facets without
 * OCCURRENCES_TO_DISPLAY.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;

import java.util.ArrayList;
import java.util.List;

import cyvalor.interfaces.IMutableNode;

/**
 * Editor/renderer for a lookup Node
 */
public class LookupNodeView extends NodeView
{
    private final static String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/view/LookupNodeView.java#1 $";
    private final static String cvsTagName =
        "$Name$";

	/**
	 * Static and not final, so an assignment from this class or a subclass changes the value for
	 * every lookup view.
	 */
	protected static String _PRIMARY = "_primary";

	public LookupNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);
	}

	/*@see iview.hasPrimaryKey
	 */
	public boolean hasPrimaryKey()
	{
		return true;
	}
	
	/*@see iview.getValidNodeAttrType
	 */
	public BasicTypeEnum[] getValidNodeAttrType()
	{
		// No PERIOD entry, so unlike CatalogNodeView the list does not depend on whether the node
		// is localized.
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
		lst.add( BasicTypeEnum.SEQUENCE_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.URL_ENUM );

		return (BasicTypeEnum[]) lst.toArray(new BasicTypeEnum[0]);
	}
	
	/*@see iview.getValidNodeAttr
	 */
	public SchemaFacetEnum[] getValidNodeAttr()
	{
		// A new 13-entry array is built on each call, so callers may change it freely.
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
					SchemaFacetEnum.HELP_URL_ENUM
				};
	}

	
}
