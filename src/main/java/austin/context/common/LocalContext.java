/*
 * Holds name-to-object values scoped to one page: setPage clears the map whenever the page number
 * changes, so values survive only repeated calls for the same page; cleanUpPage clears it and
 * resets the page to -1, the no-page value.
 */
package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.ILocalContext;

import java.util.HashMap;

public class LocalContext implements ILocalContext {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/context/common/LocalContext.java#1 $";
  private static final String cvsTagName = "$Name$";

  protected HashMap m_hm = new HashMap();

  protected int m_page = -1;

  public void initContext(AustinContext ctx) {
  }

  public void setPage(int page) {
    if(page != m_page) {
      m_hm.clear();
      m_page = page;
    }
  }

  public int getPage() {
    return m_page;
  }

  public Object get(String name) {
    return m_hm.get(name);
  }

  public void put(String name, Object obj) {
    m_hm.put(name, obj);
  }

  public void cleanUpPage() {
    m_page = -1;
    m_hm.clear();
  }

}
