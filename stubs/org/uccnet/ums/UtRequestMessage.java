/*
 * Stand-in for the UCCnet messaging client (org.uccnet.ums): a request sent to the data-sync registry.
 */
package org.uccnet.ums;

public class UtRequestMessage extends UtMessage {

    public String getMessage() {
        return (String) super.getMessage();
    }
}
