/*
 * Declares one operation, processSync, which takes a context and a message and may throw
 * AustinException.
 */
package welvelix.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;

public interface IMessageProcessor
{
	public void processSync(AustinContext ctx, IMessage newMsg)
		throws AustinException;



}
