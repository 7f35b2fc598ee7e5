/*
 * Holds a user-id string and a matching names string as public fields; getById only stores both
 * values, and the names string serves as the bean's name, starting empty while userIds starts
 * null.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

/**
 * Holds a list of user ids and their names
 *
 */



public class UserIdsBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/UserIdsBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

	public String userIds;
	public String userNames;

    public UserIdsBean() 
	{
		userNames = "";
	}
  	
	public String getType() {return "Users";}    
    public String getName() {return userNames;}
    

	public void getById(String aUserIds, String aUserNames)
	{
		userIds = aUserIds;
		userNames = aUserNames;
	}

}
