package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The chosen options of a catalog difference: their ids and names, each joined by commas.
 */
public class DiffCatItemsBean implements INamed
{
   public String diff_option_ids = "";
   public String diff_option_names = "";

   public String getType()
   {
      return "differences options";
   }

   public String getName()
   {
      return diff_option_names;
   }
}
