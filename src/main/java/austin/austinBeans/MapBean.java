/*
 * Describes a spec mapping between two named beans and wraps the ISpecMap that supplies the
 * mapping's name. The constructor works out the kind of mapping from the runtime classes of the
 * two beans. getType turns that kind into a display label.
 */
package austin.austinBeans;

import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.INamed;

public class MapBean implements INamed{
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/MapBean.java#1 $";
private final static String cvsTagName = "$Name$";

	INamed bean1, bean2;
	ISpecMap bean;
	String map_type;


	public MapBean(ISpecMap obj, INamed bean1, INamed bean2)
		throws AustinException
	{
		this.bean = obj;
		this.bean1 = bean1;
		this.bean2 = bean2;
		
		// The order of the beans matters: SpecBean then CatalogBean makes a file-to-catalog map,
		// and CatalogBean then SpecBean makes a catalog-to-destination map. Any pairing not
		// matched here leaves map_type null.
		if ((bean1 instanceof SpecBean) && (bean2 instanceof CatalogBean))
			map_type = SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db;
		else if ((bean1 instanceof CatalogBean) && (bean2 instanceof SpecBean))
			map_type = SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db;
		else if ((bean1 instanceof CatalogBean) && (bean2 instanceof CatalogBean))
			map_type = SpecMapType.CATALOG_CATALOG_MAP_ENUM.db;
	}


	public String getMapType()
	{
		return map_type;
	}


	public String getType() 
	{ 
		// Needs map_type to be set; when the constructor matched no pairing, map_type is null and
		// this equals call throws.
		if (map_type.equals(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db))
			return "File to Catalog Mapping"; 
		  else if (map_type.equals(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db))
		    return "Catalog to Destination Mapping"; 
		  else if (map_type.equals(SpecMapType.CATALOG_CATALOG_MAP_ENUM.db))
		    return "Catalog to Catalog Mapping"; 
		  else
		  	return "";
	} 

	public String getName() 
	{
		// A null wrapped map gives an empty name instead of an exception.
		if (bean == null) 
			return "";
		else
			return bean.getName();
	}


    /**
     * Replaces only the wrapped map; map_type keeps the value the constructor worked out from the
     * two beans.
     */
    public void setBean(ISpecMap b)
    {
        bean = b;
    }

    public ISpecMap getBean()
    {
        return(bean);
    }

    /**
     * Returns one of the two beans that
     * participate in the mapping; any index other than 1 gives the first.
     */
    public INamed getBean(int which)
    {
        switch (which)
        {
            case 0:
                return(bean1);
            case 1:
                return(bean2);
            default:
                return(bean1);
        }
    }
}
