package welvelix.ariba;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;

/**
 * cXML Message
 */
public class Message  {
    // cvs keywords
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/ariba/Message.java#1 $";
    private static final String cvsTagName = "$Name:  $";
    String payloadID;
    org.w3c.dom.Node innerNode = null;
    org.w3c.dom.Document xmlDoc = null;
    /**
     * Creates a message with an empty document for the given payload id.
     */
    public Message(String payloadID) {
    	this.payloadID = payloadID;
	    // Each Message owns its own empty document; createMessage returns that same instance on
	    // every call.
	    this.xmlDoc = new DocumentImpl();
    }
    
    /**
     * @return the message document
     */
    public Document createMessage() {
    	return xmlDoc;
    }
}
