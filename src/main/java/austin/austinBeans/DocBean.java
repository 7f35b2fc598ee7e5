package austin.austinBeans;

import cyvalor.interfaces.INamed;

import java.util.HashMap;

/**
 * A document of the document store being chosen or uploaded: its folder, its name and the
 * attributes it gets (DocAttrsEnum names to values).
 */
public class DocBean implements INamed
{
   private String type = "document";
   private String dir = "/";
   private String name = "";
   private HashMap attributes = new HashMap();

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

   /** The folder, ending with "/". */
   public String getDir()
   {
      return dir;
   }

   public void setDir(String dir)
   {
      this.dir = dir;
   }

   /** The folder followed by the name. */
   public String getPath()
   {
      return dir + name;
   }

   public String getAttribute(String attrName, String dflt)
   {
      String value = (String) attributes.get(attrName);
      return value == null ? dflt : value;
   }

   public void setAttribute(String attrName, String value)
   {
      attributes.put(attrName, value);
   }
}
