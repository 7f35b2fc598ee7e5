/*
 * Describes an attribute group: identity getters for id, name, version id and type, an editable
 * description, and a locale set that can be replaced wholesale or changed by adding and removing.
 * save(context) persists the group.
 */
package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.error.AustinException;

import java.util.Set;

public interface IAttrGroup  {
  // sentinel value meaning all spec node ids
  public static final int ALL_SPEC_NODE_IDS = -1;
  
     public int getId(); 
     public String getName(); 
     public int getVersionId(); 
     public void save(AustinContext context) throws AustinException;
      
    public AttributeGroupTypeEnum getType(); 
    public String getDescription(); 
    public void setDescription(String s); 

    public Set getLocales(AustinContext context); 
    public void setLocales(Set locales); 
    public void addLocales(AustinContext context,Set locales); 
    public void removeLocales(AustinContext context,Set locales); 
}
