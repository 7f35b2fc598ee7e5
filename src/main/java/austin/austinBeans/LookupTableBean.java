/*
 * Describes an uploaded lookup table as a document in the lookup upload directory. Its type, spec
 * id, input type and lookup id are stored as DocBean document attributes, and each is read back as
 * a string with a fallback value.
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;

import alsanor.common.CatalogMgr;

public class LookupTableBean extends DocBean
{
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/LookupTableBean.java#1 $";
	private final static String cvsTagName = "$Name:  $";

  private String _name;
  /**
   * This stays the latest version until setLkpVersion is called. Name and version live in fields, not in
   * the document attributes that the other properties use.
   */
  private int _lkpVersion = CatalogMgr.LATEST_VERSION;
  
	public LookupTableBean(AustinContext ctx)
	{
		super();
		setDir(DirectoriesEnum.LKP_UPLOADED_DIR_ENUM.str);
	}

  public String getLkpName()
	{
		return _name;
	}
	
	public void setLkpName(String name)
	{
		_name = name;
	}

  public int getLkpVersion()
	{
		return _lkpVersion ;
	}

  public void setLkpVersion(int version)
  {
  	_lkpVersion = version;
  }

    
	/**
	 * Returns a fixed display label and reads no attribute, unlike getLkpType.
	 */
	public String getType()
	{
	  return "Lookup Table";
	}
	
	public String getLkpType()
	{
		return getAttribute(DocAttrsEnum.ATTR_TYPE_ENUM.db,"-1");
	}
	
	public void setLkpType(String type)
	{
	  setAttribute(DocAttrsEnum.ATTR_TYPE_ENUM.db,type);
	}	
	
	public String getLkpSpec()
	{
		return getAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db,"-1");
	}
	
	/**
	 * Int ids are stored as text: 42 becomes "42", and getLkpSpec returns that string, or "-1"
	 * when none is set.
	 */
	public void setLkpSpec(int spec_id)
	{
	  setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db,""+spec_id);
	}	

  public String getLkpInputType()
  {
      // The fallback here is "None", not "-1" as for the other attributes.
      return getAttribute(DocAttrsEnum.ATTR_INPUT_TYPE_ENUM.db,"None");
  }

  public void setLkpInputType(String type)
  {
      setAttribute(DocAttrsEnum.ATTR_INPUT_TYPE_ENUM.db,type);
  }

	public String getId()
	{
		return getAttribute(DocAttrsEnum.ATTR_LOOKUP_ID_ENUM.db,"-1");
	}	
	
	
	/**
	 * Uses the same text encoding as setLkpSpec, so getId returns a String even though setId takes
	 * an int.
	 */
	public void setId(int id)
	{
	  setAttribute(DocAttrsEnum.ATTR_LOOKUP_ID_ENUM.db,""+id);
	}	
	
	
	

}
