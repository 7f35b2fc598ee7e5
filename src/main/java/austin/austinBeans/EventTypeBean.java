/*
 * Named bean for an event type; getById stores the id and takes its display name from the shared
 * EventXML.eventDesc table.
 */
package austin.austinBeans;

import austin.event.EventXML;

import cyvalor.interfaces.INamed;

public class EventTypeBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/EventTypeBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
 public String getType() { return "event type"; } 
 public String getName() { return eventName; }

public String eventTypeId;
public String eventName;

public void getById(String eventTypeId) 
{
  this.eventTypeId   = eventTypeId;
  // The id "5" reads eventDesc[5]; a non-numeric or out-of-range id throws after eventTypeId has
  // already been set.
  this.eventName = EventXML.eventDesc[Integer.parseInt(eventTypeId)];
}
}
