package alsanor.widgets;

import austin.enum_.gen.ActiveLockingTypeEnum;
import austin.enum_.gen.ColAreaItemsEditOptionsEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import alsanor.common.CategoryWorkEntryList;
import alsanor.common.ItemWorkEntryList;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

import cyvalor.common.ActiveLockingEntryProcessor;
import cyvalor.common.EntryProcessorEngine;
import cyvalor.common.MoveToNxStepEntryProcessor;
import cyvalor.common.WorkEntry;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.ITrigoObjectSet;
import cyvalor.interfaces.IWorkEntryList;

/**
 * The work list of a workflow step of a collaboration area: the entries in the step (all, those
 * the user reserved or those nobody reserved, after the edit option; or the one entry asked for),
 * and the step's actions on the marked entries: save with a comment, reserve, release, and leave
 * the step with an exit value.
 */
public class WorkflowWorkListHolder extends WorkListHolder
{
    private static Logger logger = Logger.getLogger(WorkflowWorkListHolder.class.getName());

    public static final IPropertyName PROPERTY_WORKFLOW_STEP = new PropertyName("workflowStep");

    /** The one entry to show, -1 for all the entries of the step. */
    protected int m_nEntryToRetrieve = -1;

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_WORKFLOW_STEP, null);
    }

    public void setEntryToRetrieve(int a_nEntryId)
    {
        m_nEntryToRetrieve = a_nEntryId;
    }

    public IStepAtPath getWorkflowStep()
    {
        return (IStepAtPath) getProperty(PROPERTY_WORKFLOW_STEP);
    }

    public ICollaborationArea getCollaborationArea()
    {
        return (ICollaborationArea) getProperty(PROPERTY_COLLABORATION_AREA);
    }

    /** Makes the work list the entries of a_step in a_area that the edit option lets through. */
    public void getEntriesInStep(ICollaborationArea a_area, IStepAtPath a_step, String a_sEditOption) throws AustinException
    {
        if (a_area == null || a_step == null)
            return;
        setProperty(PROPERTY_COLLABORATION_AREA, a_area);
        IWorkEntryList list = a_area.isContainerTypeCatalog() ? (IWorkEntryList) new ItemWorkEntryList(m_ctx, a_area.getContainer())
                                                              : (IWorkEntryList) new CategoryWorkEntryList(m_ctx, a_area.getContainer());
        ColAreaItemsEditOptionsEnum option = (a_sEditOption == null) ? null : ColAreaItemsEditOptionsEnum.getEnumFromDbName(a_sEditOption);
        int nUserId = m_ctx.getSecurityContext().getUserId();
        for (Iterator it = a_area.getAllEntriesInStep(a_step).getIterator(); it.hasNext();)
        {
            IEntry entry = (IEntry) it.next();
            if (m_nEntryToRetrieve >= 0 && entry.getId() != m_nEntryToRetrieve)
                continue;
            if (option == ColAreaItemsEditOptionsEnum.RESERVED_BY_ME_ENUM
                && !(a_area.isEntryReserved(entry, a_step) && !a_area.isEntryReservedByAnotherUser(entry, a_step, nUserId)))
                continue;
            if (option == ColAreaItemsEditOptionsEnum.NOT_RESERVED_ENUM && a_area.isEntryReserved(entry, a_step))
                continue;
            list.add(new WorkEntry(entry));
        }
        setProperty(PROPERTY_WORKLIST, list, FORCE);
    }

    /** @return the marked entries of the action range */
    public ITrigoObjectSet getMarkedEntrySet()
    {
        int[] se = computeActionStartEnd();
        return m_workList.getMarkedEntries(se[0], se[1]);
    }

    public void saveMarked(String a_sComment) throws AustinException
    {
        saveMarked(getCollaborationArea(), getWorkflowStep(), a_sComment);
    }

    public void saveMarked() throws AustinException
    {
        saveMarked(getCollaborationArea(), getWorkflowStep(), null);
    }

    /** Reserves the marked entries of the action range for the user. */
    public void reserveLock(ICollaborationArea a_area, IStepAtPath a_step, String a_sComment) throws AustinException
    {
        lock(a_area, a_step, ActiveLockingTypeEnum.RESERVE_ENUM.db, a_sComment);
    }

    /** Releases the user's reservation of the marked entries of the action range. */
    public void releaseLock(ICollaborationArea a_area, IStepAtPath a_step, String a_sComment) throws AustinException
    {
        lock(a_area, a_step, ActiveLockingTypeEnum.RELEASE_ENUM.db, a_sComment);
    }

    private void lock(ICollaborationArea a_area, IStepAtPath a_step, String a_sAction, String a_sComment) throws AustinException
    {
        int[] se = computeActionStartEnd();
        IEntrySet entries = m_workList.getMarkedEntries(se[0], se[1]);
        EntryProcessorEngine.run(new ActiveLockingEntryProcessor(m_ctx, a_area, a_step, entries, m_workList, se[0], se[1], a_sAction, a_sComment));
        refreshWindow();
    }

    /**
     * Moves the marked entries of the action range out of the step, with the exit value a_sExit,
     * then shows what is left in the step.
     */
    public void leaveStep(ICollaborationArea a_area, IStepAtPath a_step, String a_sExit, String a_sComment) throws AustinException
    {
        int[] se = computeActionStartEnd();
        IEntrySet entries = m_workList.getMarkedEntries(se[0], se[1]);
        EntryProcessorEngine.run(new MoveToNxStepEntryProcessor(m_ctx, a_area, a_step, entries, m_workList, se[0], se[1], a_sExit, a_sComment));
        getEntriesInStep(a_area, a_step, getPropertyAsString(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION));
    }

    /**
     * @return the marked entries that may not be recategorized yet: those not reserved, when the
     *         step asks for a reservation
     */
    public ITrigoObjectSet validateEntriesForRecategorizationByReserveProperty() throws AustinException
    {
        IEntrySet marked = (IEntrySet) getMarkedEntrySet();
        IWorkflowStep step = getWorkflowStep().getStep();
        final ArrayList alNotReserved = new ArrayList();
        if (step.getReserveEntriesRequired())
        {
            for (Iterator it = marked.getIterator(); it.hasNext();)
            {
                IEntry entry = (IEntry) it.next();
                if (!getCollaborationArea().isEntryReserved(entry, getWorkflowStep()))
                    alNotReserved.add(entry);
            }
        }
        return new ITrigoObjectSet()
        {
            public Iterator getIterator()
            {
                return alNotReserved.iterator();
            }

            public boolean isEmpty()
            {
                return alNotReserved.isEmpty();
            }

            public boolean isReadOnly()
            {
                return true;
            }

            public int getSize()
            {
                return alNotReserved.size();
            }

            public void setFetchSize(int a_nSize)
            {
            }

            public IIdSource getIdSource()
            {
                return null;
            }

            public String getName()
            {
                return "Entries not reserved";
            }

            public String getType()
            {
                return null;
            }
        };
    }
}
