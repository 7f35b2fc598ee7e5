/*
 * Holds a spec type, its file type with delimiter and header flag, a separate name and an integer
 * link type, all as public fields. getName returns the spec type, not the name field, and
 * ignoreHeader stays "0" until setFileType replaces it.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * Create a generic bean
 *
 */



public class SpecTypeBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/SpecTypeBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

	public String specType;
	public String fileType;
	public String delim;
	public String ignoreHeader = "0";
	public String name;
	public int m_iLinkType = 0;

		public String getType() {return "Spec type";}
		public String getName() {return specType;}

	
  public void setType(String s)
  {
    specType = s;
  }
  
  public void setFileType(String s, String d, String h)
  {
    fileType = s;
    delim = d;
    ignoreHeader = h;
  }
  
  public void setLinkType(int i)
  {
    m_iLinkType = i;
  }
  
	public void setName(String s)
  {
    name = s;
  }
  
  public int getLinkType()
  {
    return m_iLinkType;
  }

}
