/*
 * Wraps an ICategoryTree for INamed use, with an optional whichBean suffix on the type label. A
 * null tree is reported under the fixed all-hierarchies name and the id -2. The flag and the held
 * tree are kept in step by setAllCategoryTrees, which drops the tree when given true, and by
 * setBean, which clears the flag.
 */
package austin.austinBeans;

import austin.util.StringUtils;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  This class serves as a named wrapper around a CategoryTree.
//                     A null category tree stands for all hierarchies.
//                     The type of the bean is Hierarchy, followed by whichBean.
//
//*****************************************************************************************

public class CategoryTreeBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CategoryTreeBean.java#1 $";
    private static final String cvsTagName      = "$Name:  $";

   ICategoryTree bean;
   String type = "Hierarchy";
   String whichBean = null;
   private boolean m_allCategoryTrees;

   /**
    * This is the only constructor; the suffix is stored only when checkString gives a non-empty
    * value.
    */
   public CategoryTreeBean( ICategoryTree b, String whichBean )
   {
      bean = b;
      if ( !StringUtils.checkString(whichBean, "").equals("") )
      {
         this.whichBean = whichBean;
      }
   }

   public ICategoryTree getBean()
   {
      return( bean );
   }

   /**
    * Clears the flag even when b is null, so getAllCategoryTrees can be false while getName
    * reports all hierarchies.
    */
   public void setBean( ICategoryTree b )
   {
      bean = b;
      m_allCategoryTrees = false;
   }

   /**
    * For example, whichBean "dst" gives "Hierarchy dst".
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

   public String getWhichString()
   {
      String _name = "";
      if ( whichBean != null )
         _name = "_" + whichBean;
      return (_name);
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
         _name = getAllCategoryTreeName();
      }
      return( _name );
   }

   public static String getAllCategoryTreeName()
   {
      return "**All Hierarchies**";
   }

   /**
    * Only true changes the held tree (to null); false leaves the current tree, or its absence, as
    * it is.
    */
   public void setAllCategoryTrees( boolean allCtgTrees )
   {
      m_allCategoryTrees = allCtgTrees;
      if ( m_allCategoryTrees )
      {
         bean = null;
      }
   }

   public boolean getAllCategoryTrees()
   {
      return m_allCategoryTrees;
   }

   /**
    * -2 stands for the null tree; otherwise the wrapped tree's own id is returned.
    */
   public int getBeanId()
   {
      return bean != null ? bean.getId() : -2;
   }
}
