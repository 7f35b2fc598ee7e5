/*
 * Named bean that keeps the settings for a remote data source as public strings; getName returns
 * the filename.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class RemoteDataBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/RemoteDataBean.java#1 $";
private final static String cvsTagName = "$Name:  $";

	public RemoteDataBean()
	{
		invalidate();
	}
	
    public String getType() { return "remote data"; }
    public String getName() { return filename; }

	public String filename;
	public String directory;
	public String ignore_header;
	public String field_separator;
	public String delimiter;
	public String tables;
	public String query;
	public String selectionType;
	public String instance;
	
	/**
	 * Resets every field to an empty string, never null, so the bean can be reused; the
	 * constructor calls this method too.
	 */
	public void invalidate()
	{
		filename = "";
		directory = "";
		ignore_header = "";
		field_separator = "";
		delimiter = "";
		tables = "";
		query = "";
		selectionType = "";
		instance = "";		
	}
}
