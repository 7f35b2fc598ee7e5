package cyvalor.common;

import austin.gendb.GenCtgCtgCatalog;
import austin.gendb.GenCtgCtrCategoryTree;

/**
 * Java bean corresponding to the following database table :
 */


public class DbContainer
{
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/DbContainer.java#1 $";
	private static final String cvsTagName = "$Name$";
	
	/**
	 * Zero-length, so one instance can be shared by all callers.
	 */
	public static final DbContainer[] EMPTY_ARRAY = new DbContainer[0];

	//
	// Instance members
	//

	private int m_companyId = -1;
	/**
	 * Defaults are -1 and empty strings. Every constructor overwrites all five fields, so a null
	 * name or type passed in is kept as given.
	 */
	private int m_id = -1;
	private String m_name = "";
	private String m_type = "";
	private int m_objectGroupId = -1;

	

	
	//
	// Constructor taking all fields
	//

	public DbContainer(
		int companyId,
		int id,
		String name,
		String type,
		int objectGroupId)
	{
		m_companyId = companyId;
		m_id = id;
		m_name = name;
		m_type = type;
		m_objectGroupId = objectGroupId;

	}

	
	//
	// Field getters and setters
	//
	
	/**
	 * COMPANY_ID
	 */
	public int getCompanyId()
	{
		return m_companyId;
	}

	public void setCompanyId(int companyId)
	{
	   m_companyId = companyId;
	}
	
	/**
	 * This is a self-generated id. <br>ID
	 */
	public int getId()
	{
		return m_id;
	}

	public void setId(int id)
	{
	   m_id = id;
	}
	
	/**
	 * this is a category system provided name for the catalog.<br>NAME
	 */
	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
	   m_name = name;
	}
	
	/**
	 * indicates if the catalog is xml-based (simpleconfigg) or singleprice(almost depricated).<br>TYPE
	 */
	public String getType()
	{
		return m_type;
	}

	public void setType(String type)
	{
	   m_type = type;
	}
	
	/**
	 * this is used as a foreign key to the objectgroups table so we know what kind of object this is.<br>OBJECT_GROUP_ID
	 */
	public int getObjectGroupId()
	{
		return m_objectGroupId;
	}

	public void setObjectGroupId(int objectGroupId)
	{
	   m_objectGroupId = objectGroupId;
	}
	
	

	//
	// Extra functions
	//

	public String toString()
	{
		// Multi-line dump with each field value in quotes, framed by start and end markers.
		StringBuffer buff = new StringBuffer("<== object 'DbContainer'\n");
		
		// Field members
		buff.append("    m_companyId = '").append(m_companyId).append("'\n");
	buff.append("    m_id = '").append(m_id).append("'\n");
	buff.append("    m_name = '").append(m_name).append("'\n");
	buff.append("    m_type = '").append(m_type).append("'\n");
	buff.append("    m_objectGroupId = '").append(m_objectGroupId).append("'\n");
	
		
		//
		buff.append("==>\n");

		return buff.toString();
	}
	               	// End of the bean part of the file
    	// Special constructors

	public DbContainer(GenCtgCtgCatalog gen)
	{
		// Catalog rows and category tree rows carry the same five fields, so either one converts
		// into this bean without loss.
		m_companyId = gen.getCompanyId();
            m_id = gen.getId();
            m_name = gen.getName();
            m_type = gen.getType();
            m_objectGroupId = gen.getObjectGroupId();
            
	} 
    	public DbContainer(GenCtgCtrCategoryTree gen)
	{
		m_companyId = gen.getCompanyId();
            m_id = gen.getId();
            m_name = gen.getName();
            m_type = gen.getType();
            m_objectGroupId = gen.getObjectGroupId();
            
	} 
    
	// Methods to generate from the DbContainer

	public GenCtgCtgCatalog getGenCtgCtgCatalog()
	{
		// Builds a new row object on each call from the current field values. Changing that row
		// later does not change this bean.
		return new GenCtgCtgCatalog(
		m_companyId,
		m_id,
		m_name,
		m_type,
		m_objectGroupId);
	}
	/**
	 * Nothing here checks whether this bean came from a category tree or a catalog. The caller
	 * picks the matching conversion.
	 */
	public GenCtgCtrCategoryTree getGenCtgCtrCategoryTree()
	{
		return new GenCtgCtrCategoryTree(
		m_companyId,
		m_id,
		m_name,
		m_type,
		m_objectGroupId);
	}
	
}
