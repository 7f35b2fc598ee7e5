package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The chosen difference types (DiffTypeEnum db names and labels), each joined by commas.
 */
public class DiffTypeBean implements INamed
{
   public String diff_type_ids = "";
   public String diff_type_names = "";

   public String getType()
   {
      return "differences types";
   }

   public String getName()
   {
      return diff_type_names;
   }
}
