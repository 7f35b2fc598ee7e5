/*
 * Named bean for a market category tree that holds a name and an id. The constructor, invalidate
 * and init all reset both to empty strings, so a fresh bean reports itself as not valid.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class MktCategTreeBean implements INamed
{
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/MktCategTreeBean.java#1 $";
	private final static String cvsTagName = "$Name:  $";

	public MktCategTreeBean()
	{
		invalidate();
	}
	
    public String getType() { return "market categ tree"; } 

	public String mktcategtree_name;
	public String mktcategtree_id;
	
	public String getName() { return mktcategtree_name; }
	public void setName(String name) { mktcategtree_name = name; }
	
	public String getId() { return mktcategtree_id; }
	public void setId(String id) { mktcategtree_id = id; }
	
	public boolean isValid()
	{
		// An id of either "-1" or "" counts as invalid.
		return !mktcategtree_id.equals("-1") && !mktcategtree_id.equals(""); 
	}	
	
	public void invalidate()
	{
		mktcategtree_name = "";
		mktcategtree_id = "";
	}

    public void init() { invalidate(); }
}
