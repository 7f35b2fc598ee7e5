/*
 * Stand-in for the UCCnet messaging client (org.uccnet.ums): a response of the data-sync registry.
 */
package org.uccnet.ums;

public class UtResponseMessage extends UtMessage {

    public String getMessage() {
        return (String) super.getMessage();
    }

    /** empties the message and its header fields, keeping the processing id it is asked for **/
    public void clear() {
        setMessage(null);
        setHeader(null, null, null, null, null, null);
    }
}
