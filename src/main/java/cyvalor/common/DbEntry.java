package cyvalor.common;

import austin.enum_.gen.EntryTypeEnum;
import austin.gendb.GenCtgCatCategory;
import austin.gendb.GenCtgItmItem;

/**
 * Bean for an entry row, used for both items and categories. The item and category rows share the
 * other eight fields, and m_entryType records which of the two the entry belongs to.
 */
public class DbEntry
{
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/DbEntry.java#1 $";
	private static final String cvsTagName = "$Name:  $";
	
	/**
	 * Zero-length, so one instance can be shared by all callers.
	 */
	public static final DbEntry[] EMPTY_ARRAY = new DbEntry[0];

	//
	// Instance members
	//

	private int m_companyId = -1;
	/**
	 * Defaults are -1 and empty strings. Every constructor overwrites all nine fields.
	 */
	private int m_id = -1;
	private int m_containerId = -1;
	private String m_primaryKey = "";
	private int m_versionId = -1;
	private int m_nextVersionId = -1;
	private String m_status = "";
	private String m_collabInfo = "";
	private String m_entryType = "";

	
	//
	// Constructor taking all fields
	//

	public DbEntry(
		int companyId,
		int id,
		int containerId,
		String primaryKey,
		int versionId,
		int nextVersionId,
		String status,
		String collabInfo,
		String entryType)
	{
		m_companyId = companyId;
		m_id = id;
		m_containerId = containerId;
		m_primaryKey = primaryKey;
		m_versionId = versionId;
		m_nextVersionId = nextVersionId;
		m_status = status;
		m_collabInfo = collabInfo;
		m_entryType = entryType;

	}

	/**
	 * Copies all nine fields, including the entry type. The fields are ints and Strings, so the
	 * copy shares nothing mutable with ref. A null ref throws NullPointerException.
	 */
	public DbEntry(DbEntry ref)
	{
		m_companyId = ref.m_companyId;
		m_id = ref.m_id;
		m_containerId =ref.m_containerId;
		m_primaryKey = ref.m_primaryKey;
		m_versionId = ref.m_versionId;
		m_nextVersionId = ref.m_nextVersionId;
		m_status = ref.m_status;
		m_collabInfo = ref.m_collabInfo;
		m_entryType = ref.m_entryType;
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
	 * The unique id of this row.<br>ID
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
	 * The id of the container the entry is in.<br>CONTAINER_ID
	 */
	public int getContainerId()
	{
		return m_containerId;
	}

	public void setContainerId(int containerId)
	{
	   m_containerId = containerId;
	}
	
	/**
	 * The key to the table that the transaction refers to (the downstream entry)<br>PRIMARY_KEY
	 */
	public String getPrimaryKey()
	{
		return m_primaryKey;
	}

	public void setPrimaryKey(String primaryKey)
	{
	   m_primaryKey = primaryKey;
	}
	
	/**
	 * The version of this entry row when this transaction was created.  The next txn will verify this
	  before updating the transaction with the highest versionid to point to. Starts at 1 for each resource.
	<br>VERSION_ID
	 */
	public int getVersionId()
	{
		return m_versionId;
	}

	public void setVersionId(int versionId)
	{
	   m_versionId = versionId;
	}
	
	/**
	 * Used during commit to set the change in the previous version of this entry.<br>NEXT_VERSION_ID
	 */
	public int getNextVersionId()
	{
		return m_nextVersionId;
	}

	public void setNextVersionId(int nextVersionId)
	{
	   m_nextVersionId = nextVersionId;
	}
	
	/**
	 * The status of this entry, as given by an enum.  Used to know which entries are candidates for p/e/r/a.
	  Drafts and prepared entries for example are not commit candidates.<br>STATUS
	 */
	public String getStatus()
	{
		return m_status;
	}

	public void setStatus(String status)
	{
	   m_status = status;
	}
	
	/**
	 * This field is used to correleate entries across catalogs for the purposes of staging.  If they have the same
	  info, they are considered the same entry (ie, even if they have different primary keys).  <br>COLLAB_INFO
	 */
	public String getCollabInfo()
	{
		return m_collabInfo;
	}

	public void setCollabInfo(String collabInfo)
	{
	   m_collabInfo = collabInfo;
	}
	
	/**
	 * The type of the entry.  This codifies which ontes table the actual entry is in.
	 For instance, itementry vs categoryentry<br>ENTRY_TYPE
	 */
	public String getEntryType()
	{
		return m_entryType;
	}

	public void setEntryType(String entryType)
	{
	   m_entryType = entryType;
	}
	
	

	//
	// Extra functions
	//

	public String toString()
	{
		// Lists all nine fields, each value in quotes, between start and end markers.
		StringBuffer buff = new StringBuffer("<== object 'DbEntry'\n");
		
		// Field members
		buff.append("    m_companyId = '").append(m_companyId).append("'\n");
	buff.append("    m_id = '").append(m_id).append("'\n");
	buff.append("    m_containerId = '").append(m_containerId).append("'\n");
	buff.append("    m_primaryKey = '").append(m_primaryKey).append("'\n");
	buff.append("    m_versionId = '").append(m_versionId).append("'\n");
	buff.append("    m_nextVersionId = '").append(m_nextVersionId).append("'\n");
	buff.append("    m_status = '").append(m_status).append("'\n");
	buff.append("    m_collabInfo = '").append(m_collabInfo).append("'\n");
	buff.append("    m_entryType = '").append(m_entryType).append("'\n");
		
		//
		buff.append("==>\n");

		return buff.toString();
	}
	   	// Special constructors

	public DbEntry(GenCtgItmItem gen)
	{
		m_companyId = gen.getCompanyId();
            m_id = gen.getId();
            m_containerId = gen.getContainerId();
            m_primaryKey = gen.getPrimaryKey();
            m_versionId = gen.getVersionId();
            m_nextVersionId = gen.getNextVersionId();
            m_status = gen.getStatus();
            m_collabInfo = gen.getCollabInfo();
            // The item row has no entry type column, so the type is fixed by which constructor was
            // used.
            m_entryType = EntryTypeEnum.ITEM_ENUM.db;
            
	} 
    	public DbEntry(GenCtgCatCategory gen)
	{
		m_companyId = gen.getCompanyId();
            m_id = gen.getId();
            m_containerId = gen.getContainerId();
            m_primaryKey = gen.getPrimaryKey();
            m_versionId = gen.getVersionId();
            m_nextVersionId = gen.getNextVersionId();
            m_status = gen.getStatus();
            m_collabInfo = gen.getCollabInfo();
            // Set to the category type for the same reason, since the category row carries no
            // entry type either.
            m_entryType = EntryTypeEnum.CATEGORY_ENUM.db;
            
	} 
    
	// Methods to generate from the DbEntry

	public GenCtgItmItem getGenCtgItmItem()
	{
		// The entry type is dropped here, because the item row has no field for it. This works
		// whatever m_entryType holds, so callers should check getEntryType() before choosing this
		// conversion or the category one.
		return new GenCtgItmItem(
		m_companyId,
		m_id,
		m_containerId,
		m_primaryKey,
		m_versionId,
		m_nextVersionId,
		m_status,
		m_collabInfo);
	}
	public GenCtgCatCategory getGenCtgCatCategory()
	{
		// Same eight fields as the item conversion. The entry type is again dropped and not
		// checked.
		return new GenCtgCatCategory(
		m_companyId,
		m_id,
		m_containerId,
		m_primaryKey,
		m_versionId,
		m_nextVersionId,
		m_status,
		m_collabInfo);
	}
	
}
