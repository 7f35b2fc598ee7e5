/*
 * Pairs two spec beans and two catalog beans and fills some of them from the session basket
 * according to a spec map type name. The constructor stores the four beans, then calls setName
 * with the file-spec/catalog-spec type, so the passed spec beans must be non-null. setName checks
 * the name against five accepted types, records it, and rewires the matching pair of beans in
 * place, leaving the others untouched.
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.SpecMapType;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.util.SessionBeanBasket;

import cyvalor.interfaces.INamed;

/**
 * Create a generic bean
 *
 */



public class SpecMapTypeBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/SpecMapTypeBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

	public String specMapTypeName;

	public SpecBean oneSpec;

	public SpecBean twoSpec;
	
  public CatalogBean oneCatalog;
	public CatalogBean twoCatalog;

	public SpecMapTypeBean (
    AustinContext context,
    SpecBean sOne, SpecBean sTwo, CatalogBean cOne, CatalogBean cTwo) throws AustinException
    {
		
		oneSpec = sOne;
		twoSpec = sTwo;
		oneCatalog = cOne;
		twoCatalog = cTwo;
		// Must run after the fields are assigned, because setName writes into oneSpec and twoSpec
		// through setBean.
		setName(context,SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db);


	}
	
		public String getType() {return "spec map type";}
		public String getName() {return specMapTypeName;}

	

	public void setName (AustinContext context, String s)  throws AustinException
	{
         
    SpecMapType specMapTypeEnum = SpecMapType.getEnumFromDbName(s);

    // The five accepted types are exactly the ones the branches below handle.
    Assertion.failIfNot((
      SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM == specMapTypeEnum || 
      SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM == specMapTypeEnum || 
      SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM == specMapTypeEnum || 
      SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM == specMapTypeEnum ||
      SpecMapType.CATALOG_CATALOG_MAP_ENUM ==  specMapTypeEnum),
        "Bad spec map type encountered");

		specMapTypeName = s;
                
		// Each branch compares the raw name with one type's db name and replaces only its two
		// beans; for example the file-spec/catalog type sets oneSpec and twoCatalog while twoSpec
		// and oneCatalog keep whatever they held.
		if (specMapTypeName.equals(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db)) 
		{
			oneSpec.setBean(SessionBeanBasket.getFileSpec(context).getBean());
			twoSpec.setBean(SessionBeanBasket.getPkSpec(context).getBean());
		}
		
		if (specMapTypeName.equals(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db)) 
		{
			oneSpec.setBean(SessionBeanBasket.getFileSpec(context).getBean());
			twoCatalog.setBean(SessionBeanBasket.getCtg(context).getBean());
		}

		if (specMapTypeName.equals(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db))  
		{
			oneCatalog.setBean(SessionBeanBasket.getCtg(context).getBean());
			twoSpec.setBean(SessionBeanBasket.getMktSpec(context).getBean());
		}

		if (specMapTypeName.equals(SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db)) 
		{
			oneSpec.setBean(SessionBeanBasket.getPkSpec(context).getBean());
			twoSpec.setBean(SessionBeanBasket.getMktSpec(context).getBean());
		}
		
		if (specMapTypeName.equals(SpecMapType.CATALOG_CATALOG_MAP_ENUM.db))  
		{
			oneCatalog.setBean(SessionBeanBasket.getCtg(context).getBean());
			twoCatalog.setBean(SessionBeanBasket.getCtg(context).getBean());
		}
		
	}

}
