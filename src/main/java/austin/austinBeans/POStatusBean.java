/*
 * Named bean for a status selection whose names and ids are each kept as a single string, both
 * defaulting to "All".
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class POStatusBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/POStatusBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
 public String getType() { return "po status"; } 
 public String getName() { return po_names; }

	public String po_names = "All";
	public String po_ids = "All";

}
