/*
 * Declares a collaboration area: a uniquely identified object that ties a workflow to a container,
 * takes entries from a source container and moves them through workflow steps. Entries are checked
 * out into the area, reserved per step at path and sometimes per company, moved between steps by
 * posted events, and finally checked in or dropped; getSrcEntries maps checked-out entries back to
 * their source entries. The area also has its own lock, admins, a deadline and a toDB call that
 * takes an action code.
 */
package calrenor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCelCollEntryLock;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IUnique;

import calrenor.common.WorkflowDeadline;

public interface ICollaborationArea extends IUnique
{
  /**
   * Character codes for the lock state of the area as a whole, as opposed to the entry
   * reservations further down, which are scoped by step at path.
   */
  public static final char LOCKED = 'Y';
  public static final char UNLOCKED = 'N';

  //-------------------------------------
  // basic getters

  public String getDesc();
  public String getName();

  public int getId();
  public void setId(int id);

  public int getCompanyId();

  public AustinContext getContext();

  public boolean getAddEntriesAllowedFlag();
  public boolean getDeleteOnExitFlag();

  /**
   * Unlike the plain flag getters above, this check declares AustinException, so callers must
   * handle a failure while deciding whether checkout is allowed.
   */
  public boolean canCheckoutEntries() throws AustinException;

  public IWorkflow getWorkflow();
  public IContainer getContainer();
  public String getContainerTypeString();
  public boolean isContainerTypeCatalog();

  /**
   * The source container supplies the entries that checkOutEntry copies in; IWorkflowMgr looks
   * areas up by it and returns an array, so several areas may share one source container.
   */
  public IContainer getSrcContainer();

  public ArrayList getAttributeIds();
  public ArrayList getAttributeIds(boolean includeAll);
  public ArrayList getAttributeGroupIds();
  public int getObjectGroupId();

  //-------------------------------------
  // basic setters

  public void setName(String name) throws AustinException;
  public void setDesc(String desc) throws AustinException;

  public void setAddEntriesAllowedFlag(boolean flag);
  public void setDeleteOnExitFlag(boolean flag);

  /**
   * Changing the container or the source container may fail with AustinException, while setting
   * the workflow declares no exception.
   */
  public void setContainer(IContainer cntr) throws AustinException;
  public void setWorkflow(IWorkflow wfl);

  public void setSrcContainer(IContainer srcContainer) throws AustinException;

  public void setObjectGroupId(int objectGroupId);
  public void setACG(String ACG);

  //-------------------------------------
  // admin

  public void setAdminPerformers(ArrayList performers, WorkflowPerformerTypeEnum performerType);
  /**
   * Admins are set as one list together with a performer type, and are read back as a whole, as
   * roles or as users.
   */
  public ArrayList getAdminPerformers();

  public ArrayList getAdminRoles();
  public ArrayList getAdminUsers();
  public boolean isUserAdmin(String userName);

  //-------------------------------------
  // locking

  public boolean isUnlocked() throws AustinException;

  /**
   * Both report their result as a boolean instead of throwing, while isUnlocked declares
   * AustinException.
   */
  public boolean lock();
  public boolean unlock();

  //-------------------------------------
  // deadline

  public boolean hasEntries() throws AustinException;
  public void setDeadline(WorkflowDeadline deadline);
  public WorkflowDeadline getDeadline();

  //-------------------------------------
  // entry checkout and checkin

  public HashMap checkOutEntries(ArrayList entrySetList) throws AustinException;
  /**
   * Batch checkout takes a list of entry sets or a single entry set, each with or without a target
   * step at path, and returns a map; only the list forms declare AustinException.
   */
  public HashMap checkOutEntries(ArrayList entrySetList, IStepAtPath stepAtPath) throws AustinException;

  public HashMap checkOutEntries(IEntrySet entrySet);
  public HashMap checkOutEntries(IEntrySet entrySet, IStepAtPath stepAtPath);

  public IEntry checkOutEntry(IEntry srcEntry) throws AustinException;
  /**
   * attributeValues is passed along with the source entry, and copyNfLinks chooses whether NfLinks
   * are copied; the longest form also names the step at path.
   */
  public IEntry checkOutEntry(IEntry srcEntry, HashMap attributeValues, boolean copyNfLinks) throws AustinException;
  public IEntry checkOutEntry(IEntry srcEntry, IStepAtPath stepAtPath, HashMap attributeValues, boolean copyNfLinks) throws AustinException;

  //-------------------------------------
  // locking

  public HashMap areEntriesReserved(IEntrySet entrySet, IStepAtPath stepAtPath);

  public boolean isEntryReserved(IEntry entry);
  public boolean isEntryReserved(IEntry entry, IStepAtPath stepAtPath);
  /**
   * Each overload adds a scope to the check: entry only, then step at path, then company; the next
   * three ask about another user's hold and whether a reserve or release is allowed.
   */
  public boolean isEntryReserved(IEntry entry, IStepAtPath stepAtPath, int companyId);
  public boolean isEntryReservedByAnotherUser(IEntry entry, IStepAtPath stepAtPath, int companyId);
  public boolean canUserReserveEntry(IEntry entry, IStepAtPath stepAtPath, int companyId);
  public boolean canUserReleaseEntry(IEntry entry, IStepAtPath stepAtPath, int companyId);

  public IEntrySet getReservedEntries(IEntrySet entrySet, IStepAtPath stepAtPath, int companyId);
  public IEntrySet getReservedEntries(IEntrySet entrySet, IStepAtPath stepAtPath);
  public IEntrySet getReservedEntries(IStepAtPath stepAtPath) throws AustinException;             // get all reserved entries in a step

  public GenWflCelCollEntryLock getEntryLockInfo(IEntry entry, IStepAtPath stepAtPath); // get lock info for entry in a step

  /**
   * Batch reserve and release return a map and declare no exception, while the single-entry forms
   * below return a boolean and may throw.
   */
  public HashMap reserveLockForEntries(IEntrySet entrySet, IStepAtPath stepAtPath);
  public HashMap releaseLockForEntries(IEntrySet entrySet, IStepAtPath stepAtPath);

  public boolean reserveLockForEntry(IEntry entry, IStepAtPath stepAtPath) throws AustinException;
  public boolean reserveLockForEntry(IEntry entry, IStepAtPath stepAtPath, int companyId) throws AustinException;

  public boolean releaseLockForEntry(IEntry entry, IStepAtPath stepAtPath) throws AustinException;
  public boolean releaseLockForEntry(IEntry entry, IStepAtPath stepAtPath, int companyId) throws AustinException;

  //-------------------------------------
  // events

  public void postEventOnMoveEntriesToStep(ArrayList entrySetList) throws AustinException;
  public void postEventOnMoveEntriesToStep(ArrayList entrySetList, IStepAtPath destStepAtPath) throws AustinException;

  //-------------------------------------
  // targeted checkout

  public boolean targetedCheckout(IEntry srcEntry, IEntry destEntry) throws AustinException;

  //-------------------------------------
  // adding entries

  public void addEntryToStepAtPath(int entryId, int nodeId, IStepAtPath stepAtPath) throws AustinException;
  /**
   * Entries are added by numeric id, either into a step at path under a node id or by container id
   * alone.
   */
  public void addEntryToStepAtPath(int entryId, int containerId) throws AustinException;

  public void insertIntoCem(int containerId, int cemId, int srcCemId, int userId) throws AustinException;  // low level

  //-------------------------------------
  // finish

  public int checkInEntries(IEntrySet entrySet);

  /**
   * Check-in and drop both return an int and declare no exception; a failure throws an AustinException.
   */
  public int dropEntries(IEntrySet entrySet);

  // get source entries for dest entries
  // returned entry set contains entries retrieved sequentially as specified in input entry set
  public IEntrySet getSrcEntries(IEntrySet destEntrySet) throws AustinException;

  //-------------------------------------
  // project space specific code

  public void toDB(int action) throws AustinException;

  /**
   * Counts exist for the whole area or for one step at path, next to the full entry set of a step.
   */
  public IEntrySet getAllEntriesInStep(IStepAtPath stepAtPath) throws AustinException;
  public int getAllEntriesCount() throws AustinException;
  public int getStepEntriesCount(IStepAtPath stepAtPath) throws AustinException;

  public void refresh() throws AustinException;

  //-------------------------------------
  // cea stands for collaboration area

  public void addColAreaInfoGroups(IAttributes attributes);
}
