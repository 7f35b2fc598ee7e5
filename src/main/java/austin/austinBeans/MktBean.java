/*
 * Named bean for one marketplace. It holds the marketplace name and id as strings that start empty
 * and can be set directly or through the setters.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class MktBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/MktBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
 public String getType() { return "marketplace"; } 

	public String mkt_name = "";
	public String mkt_id = "";

  public String getName() { return mkt_name; }
  public void setName(String name) { mkt_name = name; }
	public String getId() { return mkt_id; }
    public void setId(String id) { mkt_id = id; }
}
