package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The chosen kind of search (a SearchTypeEnum int value).
 */
public class SearchBean implements INamed
{
   private int searchType = 0;

   public void setBean(int searchType)
   {
      this.searchType = searchType;
   }

   public String getType()
   {
      return "search type";
   }

   public String getName()
   {
      return "" + searchType;
   }
}
