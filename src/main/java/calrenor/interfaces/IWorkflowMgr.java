/*
 * Manages workflows and collaboration areas: creates them, finds them by name, id or container,
 * deletes workflows, posts workflow events and caches collaboration areas. Whether posted events
 * are processed synchronously is a switch that is set and read through a pair of methods.
 */
package calrenor.interfaces;

import austin.context.interfaces.IManager;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;

import java.util.ArrayList;

import cyvalor.interfaces.IContainer;

public interface IWorkflowMgr extends IManager
{
  //-------------------------------------
  // general

  public boolean isUserPermissioned(String userId, ArrayList possibleAdmins);
  /**
   * The same permission check, keyed either by a string user id or by numeric company and user
   * ids, against a list of possible admins.
   */
  public boolean isUserPermissioned(int companyId, int userId, ArrayList possibleAdmins);

  //-------------------------------------
  // wfl and cea

  public IWorkflow newWorkflow() throws AustinException;
  public IWorkflow newWorkflow(String userId) throws AustinException;
  public IWorkflow newWorkflow(String userId, ContainerTypeEnum containerType) throws AustinException;

  public IWorkflow getWorkflowByName(String name);
  public IWorkflow getWorkflowById(int id);

  public void delWorkflowByName(String name) throws AustinException;
  public void delWorkflowById(int id) throws AustinException;

  public ICollaborationArea newCollaborationArea() throws AustinException;
  public ICollaborationArea newCollaborationArea(String userId, IWorkflow wfl, IContainer cntr) throws AustinException;

  public ICollaborationArea getCollaborationAreaById(int collAreaId) throws AustinException;
  public ICollaborationArea getCollaborationAreaByName(String name) throws AustinException;
  public ICollaborationArea getCollaborationAreaByContainer(IContainer container) throws AustinException;
  /**
   * Returns an array, since several areas can draw on the same source container.
   */
  public ICollaborationArea[] getCollaborationAreasBySrcContainer(IContainer srcContainer) throws AustinException;

  //-------------------------------------
  // events

  public void postEvent(IWorkflowEvent event) throws AustinException;
  public void processEventsSynchronously(boolean synchronous);
  public boolean isProcessingEventsSynchronously();

  //-------------------------------------
  // cache cea

  public void uncacheCollaborationArea(ICollaborationArea cea);
  /**
   * Drops every cached area, where uncacheCollaborationArea drops only one.
   */
  public void clearCollaborationAreaCache();
}
