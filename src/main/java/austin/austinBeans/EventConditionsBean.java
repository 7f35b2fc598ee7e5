package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * The condition of an alert subscription, as the flattened condition string of the event.
 */
public class EventConditionsBean implements INamed
{
   public String cond = "";

   public String getType()
   {
      return "event conditions";
   }

   public String getName()
   {
      return cond;
   }

   /** Takes the condition string; "" means no condition. */
   public void getById(String condition)
   {
      this.cond = condition == null ? "" : condition;
   }
}
