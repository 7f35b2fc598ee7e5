package austin.austinBeans;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  Stores the Catalog View Id and the name of the Catalog View
//		       so an entire catalog view doesn't have to be stored.
//
//*****************************************************************************************

public class CtgViewBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CtgViewBean.java#1 $";
    private static final String cvsTagName      = "$Name:  $";

   private String m_sCtgViewName = "";
   /**
    * Until set, the id is -1 and the name is empty.
    */
   private int m_iCtgViewId = -1;

   public String getType()
   {
      return ( "Catalog View" );
   }

   /**
    * getName and getCtgViewName return the same field.
    */
   public String getName()
   {
      return ( m_sCtgViewName );
   }

   public String getCtgViewName()
   {
      return ( m_sCtgViewName );
   }

   public void setCtgViewName( String a_name )
   {
      m_sCtgViewName = a_name;
   }

   public int getCtgViewId()
   {
      return ( m_iCtgViewId );
   }

   public void setCtgViewId( int a_id )
   {
      m_iCtgViewId = a_id;
   }

  }
