/*
 * Wraps a chosen category spec attribute with a caller-given type label and shows the attribute's
 * display name.
 */
package austin.austinBeans;

import cyvalor.common.CategorySpecAttrib;
import cyvalor.interfaces.INamed;

/**
 * A chosen spec attribute, with the kind shown for it.
 */
public class ObjectBean implements INamed
{
   private CategorySpecAttrib bean;
   private String type;

   public ObjectBean(String type)
   {
      this.type = type;
   }

   public CategorySpecAttrib getBean()
   {
      return bean;
   }

   public void setBean(CategorySpecAttrib bean)
   {
      this.bean = bean;
   }

   public String getType()
   {
      return type;
   }

   public String getName()
   {
      // The name is empty until setBean gives an attribute.
      return bean == null ? "" : bean.getDisplayAttributeName();
   }
}
