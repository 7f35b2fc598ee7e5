/*
 * Wraps one boolean as an INamed value whose name is the text "true" or "false". An optional
 * suffix, whichBean, is added to the type label with a space and returned with a "_" prefix by
 * getWhichString.
 */
package austin.austinBeans;

import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

public class BooleanBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/BooleanBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   String type;
   boolean bName;
   String whichBean=null;

   /**
    * Sets only the type and value; whichBean stays null, so no suffix is shown.
    */
   public BooleanBean( String t, boolean n )
   {
      type = t;
      bName = n;
   }

   public BooleanBean()
   {
      init();
   }

   public void init(){
		     type = "boolean";
		     // Boolean.FALSE unboxes to the primitive false.
		     bName = Boolean.FALSE;
	  	}


   /**
    * For example, type "boolean" with whichBean "x" gives "boolean x"; with no suffix it gives
    * just "boolean".
    */
   public String getType()
   {
      String _type = "";
      if ( whichBean != null )
    	_type = type + " " + whichBean;
      else
    	_type = type;
      return ( _type );
   }

   public void setType( String a_type )
   {
      type = a_type;
   }


   public String getName()
   {
      return( bName + "" );
   }

   public boolean getBooleanName()
   {
      return( bName );
   }

   public void setName( String a_name )
   {
      // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
      // null, stores false.
      this.bName = Boolean.valueOf(a_name).booleanValue();
   }

   public void setBooleanName( boolean a_name )
   {
      this.bName = a_name;

   }

   public void setWhichString( String whichBean )
   {
   	// A value that checkString turns into "" leaves whichBean unchanged, so this method cannot
   	// clear an existing suffix back to null.
   	if ( !StringUtils.checkString(whichBean, "").equals("") )
   	{
   		this.whichBean = whichBean;
   	}
   }

   public String getWhichString()
   {
   	// Gives "" when there is no suffix; otherwise "_" plus the suffix, e.g. "_x".
   	String _name = "";
   	if ( whichBean != null )
   		_name = "_" + whichBean;
   	return (_name);
   }
}
