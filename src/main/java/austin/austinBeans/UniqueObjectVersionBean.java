/*
 * Represents a version with a name and numeric id, plus an optional qualifier that is appended to
 * the type and used as a suffix; the id starts from Checks.checkVersionId(null).
 */
package austin.austinBeans;

import austin.enum_.gen.ScriptContextEnum;
import austin.util.Checks;
import austin.util.StringUtils;

import cyvalor.interfaces.IUnique;

/**
 * Bean to encapsulate versions for objects
 *
 */



public class UniqueObjectVersionBean implements IUnique
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/UniqueObjectVersionBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    String version_name = "";
    int version_id = Checks.checkVersionId(null);
    String whichBean = null;
    
    String type = "version";
    
  public UniqueObjectVersionBean()
  {
    return ;
  }
    public UniqueObjectVersionBean(String which)
    {
      // The qualifier is kept only when checkString does not turn it into ""; otherwise whichBean
      // stays null.
      if (!StringUtils.checkString(which, "").equals(""))
      {
        whichBean = which;
      }
    }  

  public  UniqueObjectVersionBean (int id, String label)
  {
  	version_id = id;
  	version_name = label;
  }

	/**
	 * With qualifier "new" this gives "version new"; without one, just "version".
	 */
	public String getType() {
  if (whichBean != null)
  {
    return type + " " + whichBean;
  }
  else
  {
    return type;
  }
  
  }
    
   /**
    * Yields "_new" for qualifier "new", or "" when none is set.
    */
   public String getWhichString() 
    {
      if (whichBean != null)
      {
        return "_" + whichBean;
      }
      else
      {
        return "";
      }
    }

    public String getName() {return version_name;}
    

    public void setName(String name) {version_name = name;}

    public int getId() {return version_id;}
    public void setId(int id) {version_id = id;}

    // null implementation of this method
    public ScriptContextEnum getScriptContextType()
    { 
        return ScriptContextEnum.UNKNOWN_ENUM;
    }

}
