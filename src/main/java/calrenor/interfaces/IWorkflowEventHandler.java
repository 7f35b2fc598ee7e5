/*
 * Callback interface: an implementation receives a workflow event and may fail with
 * AustinException.
 */
package calrenor.interfaces;

import austin.error.AustinException;

public interface IWorkflowEventHandler
{
  public void handleEvent(IWorkflowEvent event) throws AustinException;
}
