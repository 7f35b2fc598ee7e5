/*
 * Named holder for an attribute group's id and name, reported through INamed with a fixed type
 * label.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  Holds the id and name of an attribute group.
//
//*****************************************************************************************

public class AttrGroupBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/AttrGroupBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   private String m_sAttrGroupName = "";
   /**
    * The id stays -1 and the name stays "" (not null) until the setters are called.
    */
   private int m_iAttrGroupId = -1;

   public String getType()
   {
      return ( "Attribute Collection" );
   }

   /**
    * Returns the same field as getAttrGroupName, so the INamed name always follows
    * setAttrGroupName.
    */
   public String getName()
   {
      return ( m_sAttrGroupName );
   }

   public String getAttrGroupName()
   {
      return ( m_sAttrGroupName );
   }

   public void setAttrGroupName( String a_name )
   {
      m_sAttrGroupName = a_name;
   }

   public int getAttrGroupId()
   {
      return ( m_iAttrGroupId );
   }

   public void setAttrGroupId( int a_id )
   {
      m_iAttrGroupId = a_id ;
   }

  }
