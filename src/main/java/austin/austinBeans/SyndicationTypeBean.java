/*
 * Holds a syndication name and syndication type, starting from an empty name and the CONTENT_ALL
 * type.
 */
package austin.austinBeans;

import austin.enum_.gen.SyndicationTypeEnum;

import cyvalor.interfaces.INamed;

/**
 * Create a standard bean
 *
 */

public class SyndicationTypeBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/SyndicationTypeBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public String syndication_name = "";
    public SyndicationTypeEnum syndication_type = SyndicationTypeEnum.CONTENT_ALL_ENUM;

    /**
     * Puts both fields back to the same defaults as their initialisers, so a reused instance
     * returns to its starting state.
     */
    public void init()
    {
      syndication_name = "";
      syndication_type = SyndicationTypeEnum.CONTENT_ALL_ENUM;
    }

	
		public String getSyndicationName() {return syndication_name;}
	  public void setSyndicationName(String s) {syndication_name = s;}
	
		public SyndicationTypeEnum getSyndicationType() {return syndication_type;}
	  public void setSyndicationType(SyndicationTypeEnum syndicationType) {syndication_type = syndicationType;}

  
    public String getType() {return "Syndication Type";}
         
    /**
     * The syndication name also serves as the INamed name.
     */
    public String getName() {return syndication_name;}


}
