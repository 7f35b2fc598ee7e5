/*
 * Provides the editor view for input-parameter nodes in a hierarchy. It limits the editor to 13
 * attribute types and 9 facets and inherits the expand/collapse scripts and canAdd from
 * HierarchalNodeView.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;

import java.util.ArrayList;
import java.util.List;

import cyvalor.interfaces.IMutableNode;

public class InputParamsNodeView extends HierarchalNodeView
{ 
    private final static String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/view/InputParamsNodeView.java#1 $";
    private final static String cvsTagName =
        "$Name$";

	public InputParamsNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);

	}
	
	/*@see BaseNode.getValidNodeAttrType
	 */
	public BasicTypeEnum[] getValidNodeAttrType()
	{
		// Binary, image, thumbnail-image, period, relationship, sequence and category types are
		// left out. The returned array keeps the order in which types are added.
		List lst = new ArrayList();
		lst.add( BasicTypeEnum.CURRENCY_ENUM );
		lst.add( BasicTypeEnum.DATE_ENUM );
		lst.add( BasicTypeEnum.FLAG_ENUM );
		lst.add( BasicTypeEnum.IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.INTEGER_ENUM );
		lst.add( BasicTypeEnum.LOOKUP_TABLE_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.PASSWORD_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUM );
		lst.add( BasicTypeEnum.STRING_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.URL_ENUM );

		return (BasicTypeEnum[]) lst.toArray(new BasicTypeEnum[0]);
	}
	
	/*@see BaseNode.getValidNodeAttr
	 */
	public SchemaFacetEnum[] getValidNodeAttr()
	{
		// DATE_FORMAT is included, but the sequence, validation-rule and value-rule facets are
		// not. A new array is built on each call.
		return new SchemaFacetEnum[]
				{
					SchemaFacetEnum.DEFAULT_VALUE_ENUM,
					SchemaFacetEnum.DATE_FORMAT_ENUM,
					SchemaFacetEnum.LOOKUP_TABLE_ENUM,
					SchemaFacetEnum.MINLENGTH_ENUM,
					SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
					SchemaFacetEnum.PATTERN_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
					SchemaFacetEnum.HELP_URL_ENUM
				};
	}

}
