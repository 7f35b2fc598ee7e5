/*
 * Wraps an ICatalog for INamed use, with an optional whichBean suffix on the type label. A null
 * catalog is reported under the fixed all-catalogs name and the id -2. setAllCatalogs and setBean
 * keep the flag and the held catalog in step. Setting the flag to true drops the catalog, and
 * setting a catalog clears the flag.
 */
package austin.austinBeans;

import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  This class serves as a named wrapper around a Catalog.
//                     A null catalog stands for all catalogs.  The type of the
//                     bean is Catalog, followed by whichBean.
//
//*****************************************************************************************

public class CatalogBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CatalogBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   ICatalog bean;
   String whichBean = null;
   String type = "Catalog";
   private boolean m_allCatalogs;

   public CatalogBean( ICatalog b )
   {
      bean = b;
   }

   /**
    * The suffix is stored only when checkString gives a non-empty value; otherwise whichBean stays
    * null.
    */
   public CatalogBean( ICatalog b, String whichBean )
   {
      this( b );
      if ( !StringUtils.checkString(whichBean, "").equals("") )
      {
         this.whichBean = whichBean;
      }
   }

   public ICatalog getBean()
   {
      return( bean );
   }

   /**
    * Clears the flag even when b is null, so getAllCatalogs can be false while getName still
    * reports all catalogs.
    */
   public void setBean( ICatalog b )
   {
      bean = b;
      m_allCatalogs = false;
   }

   /**
    * For example, whichBean "src" gives "Catalog src".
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

   public String getName()
   {
      String _name = "";
      if ( bean != null )
      {
         _name = bean.getName();
      }
      else
      {
         _name = getAllCatalogName();
      }
      return( _name );
   }

   public static String getAllCatalogName()
   {
      return "**All Catalogs**";
   }

   public String getWhichString()
   {
      String _name = "";
      if ( whichBean != null )
         _name = "_" + whichBean;
      return (_name);
   }

   public void setAllCatalogs( boolean allCtgs )
   {
      m_allCatalogs = allCtgs;
      // Only true changes the held catalog (to null); false keeps whatever catalog is already
      // held, including none.
      if ( m_allCatalogs )
      {
         bean = null;
      }
   }

   public boolean getAllCatalogs()
   {
      return m_allCatalogs;
   }

   public int getBeanId()
   {
      // -2 stands for the null catalog; otherwise the wrapped catalog's own id is returned.
      return bean != null ? bean.getId() : -2;
   }
}
