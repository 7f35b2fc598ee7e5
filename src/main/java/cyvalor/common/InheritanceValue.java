package cyvalor.common;

import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;

/**
 * Value that can be inherited.
 *
 * The helper class that holds the attribute value
 */
public final class InheritanceValue
{
    private static final String cvsHeader = "$Header: $";
    private static final String cvsTagName = "$Name:  $";

    private static final String CLASSNAME = InheritanceValue.class.getName();

    private final AttrValue _val;              /// the AttrValue of the attribute.
    private final int       _entryId;          /// the EntryId of the entry that this inheritance value is associated
    private final int       _containerId;      /// the containerId of the container from which the value is obtained
    private final ContainerTypeEnum _containerType;    /// the type of container from which the inheritance value comes from
    /**
     * Immutable: all fields are final and set once in the constructor.
     */
    private final int _inheritanceOrder;               /// the inheritance order, smaller is more specific


    /**
     * @param val 		The value of the attribute in the inheritance tree.
     * @param entryId 		The id of the entry from which the attribute value is
     *			obtained.
     * @param containerId	Getting the containerid that contained this AttrValue
     *				or the InheritanceValue 
     * @param type The type (catalog, item etc.) of the container
     * @param inheritanceOrder The inheritance hierarchy, smaller is more specific
     */
    public InheritanceValue(AttrValue val,
                              int entryId,
                              int containerId,
                          ContainerTypeEnum type,
                          int inheritanceOrder)
    throws AustinException
    {
        // val and type are required and rejected with IllegalArgumentException, not
        // AustinException.
        if (val == null)
        {
            throw new IllegalArgumentException("Got null value for val");
        }

        if (type == null)
        {
            throw new IllegalArgumentException("Got null value for type");
        }
        _val = val;
        _entryId = entryId;
        _containerId = containerId;
        _containerType = type;
        _inheritanceOrder = inheritanceOrder;
    }


    /**
     * @return the entry id associated with the InheritanceValue.
     */
    public int getEntryId()
    {
        return _entryId;
    }

    /**
     * @return the container id associated with the InheritanceValue.
     */
    public int getContainerId()
    {
        return _containerId;
    }
    
    /**
     * Compute the inheritance order given a business logic group and 
     * value specificness 
     * @param businessLogicGroup the group type 
     * @param valueSpecificness smaller has more precedence in inheritance 
     * level; the value "-1" adds nothing to the group order
     */
    public static int computeOrder
    (
      int businessLogicGroup,
      int valueSpecificness
    )
    {
      // Each business logic group takes a block of 100 orders; e.g. group 3 with specificness 7
      // gives 307, and with -1 gives 300.
      int bl = (businessLogicGroup * 100);
      
      // Specificness of 100 or more reaches into the next group's block; e.g. group 3 with 150
      // gives 450, same as group 4 with 50.
      return (valueSpecificness != -1
                ? bl + valueSpecificness
                : bl);  
    }
    
    
    /**
     * @return the inheritance order where smaller has precedence
     */
    public int getInheritanceOrder()
    {
      return _inheritanceOrder;
    }

    
    /**
     * True only when the value came from a catalog container.
     */
    public boolean isContainerCatalog()
    {
        return _containerType == ContainerTypeEnum.CATALOG_ENUM;
    }
    

	/**
	 * Method which returns the AttrValue for an Inheritance Value
	 * @return the actual value
	 */
	public AttrValue getAttrValue()
	{
		return _val;	
	}
	
    /**
     *Method that returns the string representation of this inheritance value
     */
    public String toString()
    {
      return _val.toString();
    }
        
}
