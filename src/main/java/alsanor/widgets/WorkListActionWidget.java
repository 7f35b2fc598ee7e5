package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;

import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

/**
 * Generic class supporting an action to be performed on a WorkListHolder
 * sub-widget.  
 * 
 *   PROPERTY_WORKLIST and PROPERTY_ACTIVE_PANE are pulled from the supplied
 *   WorkListHolder; PROPERTY_ENABLED and PROPERTY_VISIBLE are forwarded to the
 *   subordinate IActionWidget.
 */
public abstract class WorkListActionWidget extends AbstractWidget {
    private static Logger logger = Logger.getLogger(WorkListActionWidget.class.getName());
    
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER           = new PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_WORKLIST                  = new PropertyName("workList");
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE               = new PropertyName("activePane");
    
    public static final IWidget.IPropertyName PROPERTY_ENABLED                   = new PropertyName("enabled");
    public static final IWidget.IPropertyName PROPERTY_VISIBLE                   = new PropertyName("visible");
    
    
    private IActionWidget      m_wButton          = null;
    private WorkListHolder     m_wWorkListHolder  = null;


    /**
     * Subclasses must call this from their own _init() methods
     */
    protected void _init() throws Exception {
        // The button must be set through setWorkListActionWidget before this runs, because the
        // ENABLED and VISIBLE defaults below go through _setProperty, which forwards them to it.
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKLIST, null);
        setProperty(PROPERTY_ENABLED, Boolean.valueOf(false));
        setProperty(PROPERTY_VISIBLE, Boolean.valueOf(true));

        // The work list and active pane are read from whichever widget is stored under
        // PROPERTY_WORKLIST_HOLDER, so they follow the holder instead of being set here directly.
        pullPropertyFromWidget(PROPERTY_WORKLIST, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST);
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
    }


    /**
     * Subclasses must call this from their own _setProperty() methods
     */
    protected void _setProperty(IWidget.IPropertyName propName, Object value, IWidget.ISetPropertyFlag flags)
        throws Exception {
        if (propName.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder) value;
        }
        else if (propName.equals(PROPERTY_ENABLED)) {
            m_wButton.setProperty(PROPERTY_ENABLED, value);
        }
        else if (propName.equals(PROPERTY_VISIBLE)) {
            m_wButton.setProperty(PROPERTY_VISIBLE, value);
        }
    }


    protected void _onchange(String listenerPath) throws Exception {
        // The listener path is taken relative to the button, so only a click on this button's own
        // PROPERTY_CLICKED starts the action flow below.
        IPropertyName action = m_wButton.computeRelativePath(listenerPath);
        if (action.equals(IActionWidget.PROPERTY_CLICKED)) {
            // first verify that there are valid entries to perform the action upon
            String sError = buildAlertMsgForInvalidWorkList();
            // A confirmed click skips both the alert check and the confirm prompt and goes
            // straight to applyAction; an unconfirmed click stops at the first message that
            // applies.
            boolean bConfirmed = m_wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);
            if (!bConfirmed && null != sError) {
                // there are no entries or no selected entries; throw up an alert
                m_wButton.setProperty(IActionWidget.PROPERTY_ALERT, sError);
            }
            else {
                // there is a non-empty worklist, so throw up the confirmation message
                sError = buildConfirmMsg();
                // A null confirm message means the action runs at once, with no prompt.
                if (!bConfirmed && null != sError) {
                    m_wButton.setProperty(IActionWidget.PROPERTY_CONFIRM, sError);
                }
                else {
                    // perform the action
                    try {
                        applyAction(); 
                    } catch (AustinException e) {
                        // Only AustinException is turned into an alert; any other exception from
                        // applyAction propagates to the caller.
                        m_wButton.setProperty(IActionWidget.PROPERTY_ALERT, e.getMessage());
                    } finally {
                        // The confirmed flag is cleared even when the action fails, so the next
                        // click asks for confirmation again.
                        m_wButton.setProperty(IActionWidget.PROPERTY_CONFIRMED, Boolean.valueOf(false));
                    }
                }
            }
        }
    }

    
    protected void _render(Writer out) throws Exception {
        m_wButton.render(out, this);
    }

    
    /**
     * Subclasses must call this method in order to render the button
     * 
     * @param button the button to render
     */
    protected void setWorkListActionWidget(IActionWidget button) {
        m_wButton = button;
    }
        
    
    /**
     * Return the IActionWidget
     */
    protected IActionWidget getWorkListActionWidget() {
        return m_wButton;
    }

    
    protected WorkListHolder getWorkListHolder() {
        return m_wWorkListHolder;
    }
    
    
    /**
     * Returns a summary of the status of select subsets 
     * of the WL Entries.  Returns null if none of the entries 
     * are marked or synch'd.
     */
    protected String summarizeCounts() {
        return summarizeCounts(getWorkListHolder());
    }
    
    
    /**
     * Returns a summary of the status of select subsets 
     * of the WL Entries.  Returns null if none of the entries 
     * are marked or synch'd.
     */
    protected static String summarizeCounts(WorkListHolder wlh) {
        if (wlh == null) return null;
        // etbb holds the range that summarizeCounts scans: etbb[0] is the first index and etbb[1]
        // is the exclusive end.
        int [] etbb = wlh.computeActionStartEnd();
        return summarizeCounts(wlh, etbb);
    }
    
    
    /**
     * Returns a summary of the status of select subsets 
     * of the WL Entries.  Returns null if none of the entries 
     * are marked or synch'd.
     */
    protected static String summarizeCounts(WorkListHolder wlh, int[] etbb) {
        if (wlh == null) return null;

        IWorkEntryList lst = wlh.getWorkList();
        if (null == lst) return null;

        int ndNewEntries = 0;
        int ndDirtyEntries = 0;
        int ndFailedEntries = 0;
        int ndReserveFailures = 0;
        int ndReleaseFailures = 0;
        int ndAlreadyReserved = 0;
        
        int ndStart = etbb[0], ndEnd = etbb[1],  nd;
        // The loop also stops at the list size, so an end index past the list is cut short instead
        // of failing.
        for (nd = ndStart;   nd < ndEnd && nd < lst.size();   nd += 1) {
            IWorkEntry wlEntry = lst.shallowGet(nd);
            // Only marked entries are counted. A new entry counts as new whatever its state, and
            // entries in any other state are left out.
            if (wlEntry.isMarked()) {
                int nWLEntryState = wlEntry.getState().num;
                if (wlEntry.isMarkedNew()) {
                    ndNewEntries += 1;
                }
                else if (nWLEntryState == WorkEntryStateEnum.DIRTY_ENUM.num) {
                    ndDirtyEntries += 1;
                }
                else if (nWLEntryState == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || 
                         nWLEntryState == WorkEntryStateEnum.SAVE_FAILED_ENUM.num) {
                    ndFailedEntries += 1;
                }
                else if (nWLEntryState == WorkEntryStateEnum.RESERVE_FAILED_ENUM.num) {
                    ndReserveFailures += 1;
                }
                else if (nWLEntryState == WorkEntryStateEnum.RELEASE_FAILED_ENUM.num) {
                    ndReleaseFailures += 1;
                }
                else if (nWLEntryState == WorkEntryStateEnum.ALREADY_RESERVED_ENUM.num) {
                    ndAlreadyReserved += 1;
                }
            }
        }

        int ndUnsavedChanges = ndNewEntries + ndDirtyEntries + ndFailedEntries;
        int ndReserveOrReleaseProblems = ndReserveFailures + ndReleaseFailures + ndAlreadyReserved;
        // Returns null when there is nothing to report, so callers can tell "no summary" from an
        // empty message.
        if (0 == ndReserveOrReleaseProblems + ndUnsavedChanges)
            return null;

        String sResult = "";
        // Unsaved changes take priority, and reserve or release trouble is reported only when
        // there are none. For example, 2 new and 1 failed gives "You have unsaved entries (2 new
        // entries, 1 entries which failed to save). "
        if (0 < ndUnsavedChanges) {
            sResult = sResult + "You have unsaved entries (" + 
                (0 < ndNewEntries ? "" + ndNewEntries + " new entries" + (0 < ndDirtyEntries + ndFailedEntries ? ", " : "") : "") + 
                (0 < ndDirtyEntries ? "" + ndDirtyEntries + " modified entries" + (0 < ndFailedEntries ? ", " : "") : "") + 
                (0 < ndFailedEntries ? "" + ndFailedEntries + " entries which failed to save" : "") + 
                "). ";
        }
        else {
            // For example, 1 reserve failure and 3 already reserved give "Could not reserve 1
            // entry. 3 entries are already reserved. "
            sResult = sResult + 
                (0<ndReserveFailures ? "Could not reserve " + ndReserveFailures + (ndReserveFailures > 1 ? " entries. " : " entry. ") : "") +
                (0<ndReleaseFailures ? "Could not release " + ndReleaseFailures + (ndReleaseFailures > 1 ? " entries. " : " entry. ") : "") +
                (0<ndAlreadyReserved ? "" + ndAlreadyReserved + (ndAlreadyReserved > 1 ? " entries are" : " entry is") + " already reserved. " : "");
        }

        return sResult;
    }

    
    /**
     * Verify that there are valid entries to perform the action upon
     */
    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        WorkListHolder wlh = getWorkListHolder();
        // With no holder, no alert is produced, so the click goes on to the confirmation step.
        if (wlh != null) {
            if (wlh.getWorkListSize() == 0) {
                return "There are no entries available.";
            }
            if (wlh.countMarked() == 0) {
                return "You must select at least one entry.";
            }
        }
        return null;
    }

    
    /**
     * Build the message indicating what the action will actually do
     */
    protected abstract String buildConfirmMsg() throws Exception;
    
    
    /**
     * Implement this to perform the requested action
     */
    protected abstract void applyAction() throws Exception;


}
