/*
 * Named bean for a set of marketplaces whose names and ids are each kept as a single string, both
 * defaulting to "All".
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class MktsBean implements INamed
{
  private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/MktsBean.java#1 $";
  private final static String cvsTagName = "$Name:  $";

 public String getType() { return "marketplaces"; } 
 public String getName() { return mkt_names; } 

	public String mkt_names = "All";
	public String mkt_ids = "All";

}
