/*
 * Wraps an ICollaborationArea for INamed use, with an optional whichBean suffix that is added to
 * the type label and returned with a "_" prefix.
 */
package austin.austinBeans;

import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

import calrenor.interfaces.ICollaborationArea;

public class CollaborationAreaBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CollaborationAreaBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   ICollaborationArea bean;
   String whichBean = null;
   String type = "Collaboration Area";

   public CollaborationAreaBean( ICollaborationArea b )
   {
      bean = b;
   }

   /**
    * The suffix is stored only when checkString gives a non-empty value.
    */
   public CollaborationAreaBean( ICollaborationArea b, String whichBean )
   {
      this( b );
      if ( !StringUtils.checkString(whichBean, "").equals("") )
      {
         this.whichBean = whichBean;
      }
   }

   public ICollaborationArea getBean()
   {
      return( bean );
   }

   public void setBean( ICollaborationArea b )
   {
      bean = b;
   }

   public String getType()
   {
      if ( whichBean != null )
        return ( type + " " + whichBean );
      else
        return( type );
   }

   /**
    * Calls the wrapped area directly, so a bean must hold a non-null area before getName is used;
    * there is no all-areas fallback name here.
    */
   public String getName()
   {
      return( bean.getName() );
   }

   public String getWhichString()
   {
      if ( whichBean != null )
      	return ( "_" + whichBean );
   	  else
   		return "";
   }
}
