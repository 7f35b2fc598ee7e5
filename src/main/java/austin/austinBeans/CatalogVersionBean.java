/*
 * Holds a catalog version's id and name for INamed use, with an optional whichBean suffix on the
 * type label. Three constructors give an empty bean, an id and name pair, or a suffix only. Unlike
 * most of the other wrappers here, the base type label can be replaced through setType.
 */
package austin.austinBeans;

import austin.util.StringUtils;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  Holds the id and name of a Catalog Version.
//                     The type of the bean is "catalog version",
//                     followed by whichBean.
//*****************************************************************************************

public class CatalogVersionBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CatalogVersionBean.java#1 $";
    private static final String cvsTagName      = "$Name:  $";

   String cat_version_name = "";
   /**
    * The id stays -1 and the name stays "" until they are set by the id and name constructor or by
    * the setters.
    */
   int cat_version_id = -1;
   String whichBean;
   String type = "catalog version";

   // constructors
   public CatalogVersionBean()
   {
   }

   public CatalogVersionBean ( int new_cat_version_id, String new_cat_version_name )
   {
        this.cat_version_id = new_cat_version_id;
        this.cat_version_name = new_cat_version_name;
   }

   /**
    * Leaves the id at -1 and the name at "". The suffix is kept only when checkString gives a
    * non-empty value.
    */
   public CatalogVersionBean( String whichBean )
   {
      if ( !StringUtils.checkString(whichBean, "").equals("") )
      {
         this.whichBean = whichBean;
      }
   }

   public void setType( String type)
   {
   	this.type = type;
   }

   /**
    * For example, whichBean "old" gives "catalog version old". After setType("x") with no suffix,
    * it gives "x".
    */
   public  String getType()
   {
      String _type = "";
      if ( whichBean != null )
         _type = type + " " + whichBean;
      else
         _type = type;
      return( _type );
   }

   /**
    * Gives "" when there is no suffix; otherwise "_" plus the suffix.
    */
   public String getWhichString()
   {
      String _name = "";
      if ( whichBean != null )
         _name = "_" + whichBean;
      return (_name);
   }


   public String getName()
   {
      return( this.cat_version_name );
   }

   public void setName( String new_cat_version_name )
   {
      this.cat_version_name = new_cat_version_name;
   }

   public int getId()
   {
      return( this.cat_version_id );
   }

   public void setId( int new_cat_version_id )
   {
      this.cat_version_id = new_cat_version_id;
   }
}
