package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * A named text value: its kind (the type shown, e.g. "Entity Type") and the text.
 */
public class StringBean implements INamed
{
   private String type;
   private String name;

   public StringBean(String type, String name)
   {
      this.type = type;
      this.name = name;
   }

   public String getType()
   {
      return type;
   }

   public void setType(String type)
   {
      this.type = type;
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
