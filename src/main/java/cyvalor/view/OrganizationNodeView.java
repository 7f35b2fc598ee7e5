/*
 * Provides the editor view for organization hierarchies. It always reports a primary key and
 * offers 15 attribute types and 9 facets. Lookup-table, sequence, period, relationship and
 * category types are not offered. Tree behaviour comes from HierarchalNodeView.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;

import java.util.ArrayList;
import java.util.List;

import cyvalor.interfaces.IMutableNode;

/**
 * @See iNode
 */
public class OrganizationNodeView extends HierarchalNodeView
{
	public OrganizationNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);
	}

	/*@see iview.getValidNodeAttrType
	 */
	public BasicTypeEnum[] getValidNodeAttrType()
	{
		// Built in a fixed order on each call. No localization check is made, so the array always
		// has 15 entries.
		List lst = new ArrayList();
		lst.add( BasicTypeEnum.BINARY_ENUM );
		lst.add( BasicTypeEnum.CURRENCY_ENUM );
		lst.add( BasicTypeEnum.DATE_ENUM );
		lst.add( BasicTypeEnum.FLAG_ENUM );
		lst.add( BasicTypeEnum.IMAGE_ENUM );
		lst.add( BasicTypeEnum.IMAGE_URL_ENUM );
		lst.add( BasicTypeEnum.INTEGER_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUM );
		lst.add( BasicTypeEnum.NUMBER_ENUMERATION_ENUM );
		lst.add( BasicTypeEnum.PASSWORD_ENUM );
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
		// Nine facets. Category delimiter, lookup-table, validation-rule, value-rule and
		// date-format facets are left out.
		return new SchemaFacetEnum[]
				{
					SchemaFacetEnum.DEFAULT_VALUE_ENUM,
					SchemaFacetEnum.MINLENGTH_ENUM,
					SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
					SchemaFacetEnum.PATTERN_ENUM,
					SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
					SchemaFacetEnum.SEQUENCE_START_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_ENUM,
					SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
					SchemaFacetEnum.HELP_URL_ENUM
				};
	}

	/*@see iview.hasPrimaryKey
	 */
	public boolean hasPrimaryKey()
	{
		// Returns true, where CategorySpecNodeView answers false to the same question.
		return true;
	}

}
