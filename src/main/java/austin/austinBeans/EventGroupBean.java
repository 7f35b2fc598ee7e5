/*
 * Named bean for an event group; getById stores the id and looks up its display name in the shared
 * EventXML.groups table.
 */
package austin.austinBeans;

import austin.event.EventXML;

import cyvalor.interfaces.INamed;

public class EventGroupBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/EventGroupBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
 public String getType() { return "event group"; } 
 public String getName() { return groupName; }

public String groupId;
public String groupName;

public void getById(String groupId) 
{
  this.groupId   = groupId;
  // The id "3" reads groups[3]; a non-numeric or out-of-range id throws after groupId has already
  // been set.
  this.groupName = EventXML.groups[Integer.parseInt(groupId)];
}
}
