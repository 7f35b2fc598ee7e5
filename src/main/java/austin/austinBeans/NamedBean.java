package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * Gives an object a type and a name to show: a select step edits the object (getBean) and shows
 * the name.
 */
public class NamedBean implements INamed
{
   private Object bean;
   private String type;
   private String name;

   public NamedBean(Object bean, String type, String name)
   {
      this.bean = bean;
      this.type = type;
      this.name = name;
   }

   public Object getBean()
   {
      return bean;
   }

   public String getType()
   {
      return type;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }
}
