package cyvalor.common;

import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

/**
 * This is an encapsulation of the ideas of attribute group and how it is
 * to be presented in a case AttributeCollection. This class is meant to be in
 * order with one another for precedents etc.
 *
 */
public class AttrGroupHolder {
  
  public static final int NO_ORDER = -1;
  private int m_iAttrGroupId;
  /**
   * Holders built without an explicit order keep NO_ORDER.
   */
  private int m_iOrder = NO_ORDER;
  private char m_cViewable;

  public AttrGroupHolder(int m_iAttrGroupId) {
    // The default view type is 'V'.
    this(m_iAttrGroupId,'V', NO_ORDER);
  }

  public AttrGroupHolder(int m_iAttrGroupId, char viewable) {
    this(m_iAttrGroupId,viewable, NO_ORDER);
  }

  public AttrGroupHolder(int m_iAttrGroupId, char viewable, int order) {
    this.m_iAttrGroupId = m_iAttrGroupId;
    this.m_cViewable = viewable;
    this.m_iOrder = order;
  }

  public void setViewable(char v){
    this.m_cViewable = v;
  }

  public int getAttrGroupId(){
    return m_iAttrGroupId;
  }
  
  public int getOrder() {
    return this.m_iOrder;
  }

  public char getViewable(){
    return m_cViewable;
  }


  public String toString(){
    return "AttrGroupHolder: id:[" + getAttrGroupId()
        + "] view type:[" + getViewable()
        + "] order: [" + getOrder() + "]";
  }

  /**
   * Only the group id feeds the hash code. Equality is not overridden, so two holders with the
   * same id are still distinct objects.
   */
  public int hashCode() {
    return getAttrGroupId();
  }

  /**
   * Only the group id is written. After unflatten, the view type comes back as 'V' and the order
   * as NO_ORDER.
   */
  public String flatten() {
     IAttributes attributes = new Attributes();
     attributes.setValue("attrGroupId", getAttrGroupId() + "");
     return attributes.flatten();
   }

   public static AttrGroupHolder unflatten(String flat) {
     IAttributes attributes = Attributes.unflatten(flat);
     // A missing or non-numeric attrGroupId is read with -1 passed as the fallback.
     return new AttrGroupHolder(
        StringUtils.checkInt(
           attributes.getValue("attrGroupId"),-1));
   }
}
