package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryProcessorTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import alsanor.common.CategorySaveEntryProcessor;
import alsanor.common.ItemSaveEntryProcessor;
import alsanor.common.ItemWorkEntryList;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

/**
 * The macro entry processor runs a script across the marked entries of a work entry list.
 * These entries can be in the workflow. If entries are to be saved, each processed entry is
 * saved through an aggregate-update save entry processor; otherwise it is the callers
 * responsibility to save or discard the changes.
 * 
 * Script IO:
 * CURRENT_ITEM or CURRENT_CATEGORY, IF THE ENTRY IS ITEM OR CATEGORY
 * CURRENT_ENTRY, ALWAYS
 * plus the entries of the given context map
 */
public class MacroEntryProcessor extends AbstractEntryProcessor 
{
  private static final String	cvsHeader	= "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/MacroEntryProcessor.java#4 $";
  private static final String	cvsTagName	= "$Name$";

  private static Logger logger = Logger.getLogger(MacroEntryProcessor.class.getName());

  /**
   * The name of the script to run
   */
  protected String              m_sScriptPath		= null;
  /**
   * The context that the script will run with
   */
  protected HashMap             m_hmContext			= null;
  
  /**
   * If the run failed with an exception, this will be set to an error message 
   */
  protected String m_sLastError = null;
  
  protected ICollaborationArea m_collaborationArea;

  protected IStepAtPath m_wflStepAtPath;

  protected IWorkflowStep m_wflStep;

  /**
   * Accepts a workentry list (shelf or collaboration area), and runs the given script
   * (abspath to item or category script) with the given context object as input.
   * @param ctx AustinContext
   * @param workEntryList the workEntry in a collaboration area or shelf
   * @param start start of index in entry list
   * @param end end of index in entry list
   * @param sScriptPath the abspath to the script to execute on all the entries
   * @param hmContext the context to run the script with
   * @param collaborationArea collaboration area if the entry is reserved. null, otherwise.
   * @param wflStepAtPath workflow step at path, if the entry is reserved. null otherwise
   */
	public MacroEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList, 
                             int start, int end, String sScriptPath, HashMap hmContext, 
                             ICollaborationArea collaborationArea, IStepAtPath wflStepAtPath)
  throws AustinException
  {
  	super(ctx, workEntryList, start, end, null);
    m_sScriptPath = sScriptPath;
    m_collaborationArea = collaborationArea;
    m_wflStepAtPath = wflStepAtPath;
    m_wflStep = wflStepAtPath != null ? wflStepAtPath.getStep() : null;
		m_hmContext = hmContext;
	}

	public String getRunnableName()
  {
		// The current time makes each call's name distinct.
		return "MacroEntryProcessor for ["+_workEntryList.getContainer().getName()+"] @ "+System.currentTimeMillis();
	}


  public String getType()
  {
      return EntryProcessorTypeEnum.ITEM_MACRO_ENUM.db;
  }

  public boolean processEntries(EntryProcessingLogger entryProcessingLogger,
                                GenCtgEprEntryProcessorRun entprcnrRun, boolean isSaveRequired)
  {
    try
    {
      m_sLastError = null;
      // compile the script once for all entries
      Script scp = ScriptUtils.getScript(_ctx, m_sScriptPath);
      // All entries share one transaction, committed only after the loop; any exception rolls back
      // the whole run.
      _ctx.getDBContext().useTransaction();
      int totalEntries = countMarked();
      if(entprcnrRun != null )
      {//report the total number of entries
        _ctx.getEntryProcessorStatusMgr().
        setTotalEntries(entprcnrRun.getRunId(), totalEntries);
      }

      int idx = 0 ;
      boolean processNow = saveEntries(totalEntries);
      int processCount = 0;
      int failCount = 0;
      int firstUnprocessedEntry  =  _start;
      int aggregateSaveStartIndex  =  _start;
      
      for (int i=_start; i<_end; i++)
      {
        // Unmarked entries are skipped and not counted in idx or _processed.
        if (_workEntryList.shallowGet(i).isMarked()==false)
        {
          // skip unmarked entries
          continue;
        }
        
        IEntry entry = _workEntryList.get(i).getEntry();
        boolean processingEntryAllowed = true;

        if(entprcnrRun != null )
        {//report progress
          _ctx.getEntryProcessorStatusMgr().
          setCurrentEntry(entprcnrRun.getRunId(), idx);
        }
        //check for entry reservation
        if (m_wflStep!= null && m_wflStep.getReserveEntriesFlag() && 
           !m_collaborationArea.isEntryReserved(entry, m_wflStepAtPath, 
           _ctx.getSecurityContext().getUserId()))
        {
          processingEntryAllowed = false;
          ArrayList entryValidationErrList = new ArrayList();
          entryValidationErrList.add(new ValidationError(_ctx,
          "Entry must be reserved to be modified."));
          entry.notifyValidated(entryValidationErrList);
        }
        // else continue with processing.
        if(processingEntryAllowed)
        {
          HashMap mapMacEprScriptRunContext = new HashMap();
          // A fresh map per entry keeps one entry's script variables from reaching the next entry.
          mapMacEprScriptRunContext.putAll(m_hmContext);
          if (entry instanceof IItem)
          {
            mapMacEprScriptRunContext.put(ScriptContextEnum.CURRENT_ITEM_ENUM.db, entry);
          }
          if (entry instanceof ICategory)
          {
            mapMacEprScriptRunContext.put(ScriptContextEnum.CURRENT_CATEGORY_ENUM.db, entry);
          }
          // CURRENT_ENTRY is put after the caller's context, so it replaces any entry with the
          // same key there.
          mapMacEprScriptRunContext.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);
          scp.run(_ctx, mapMacEprScriptRunContext);
          if (processNow)
          {
            // Each entry is saved through its own processor covering only index i.
            boolean saved = buildSaveProcessor(_workEntryList, i, i+1).saveEntry(entry, new ArrayList(), true);
            entry.notifySaved(saved);
            if(saved == false)
            {
              ++failCount;
            }
            // The run stops after 50 failed saves; the entries after i are released before the
            // loop breaks, and the commit still runs for what was done.
            if(50 <= failCount)
            {
              // after 50 failed saves, release the remaining entries and stop
              notifyDoneProcessing(_workEntryList, i + 1, _end, true);
              break;
            }
          }
          else
          {
            HashSet changedNodes = null;
            
            // Only items and categories report changed nodes here.
            if (entry instanceof IItem)
              changedNodes = ((IItem)entry).getChangedEntryNodes();
            else if (entry instanceof ICategory)
              changedNodes = ((ICategory)entry).getChangedEntryNodes();
            
            // Changed entries are handed back unsaved for the caller to save or discard; an
            // unchanged entry counts as saved.
            if (changedNodes.size()>0)
              entry.notifyDoneProcessing();
            else
              entry.notifySaved(true);
          }
        }
        // Entries refused for lacking a reservation still count as processed.
        ++idx;
        ++_processed;
      }
      _ctx.getDBContext().commit();
    }
    catch (Exception e)
    {
      logger.error("Error occured in entryprocessor run", e);
      _lastRunSuccessful = false;
      _ctx.getDBContext().rollback();
      // On failure every entry in the range is released, including those already processed.
      notifyDoneProcessing(_workEntryList, _start, _end, true);
      m_sLastError = "Macro failed";
    }
    finally
    {
      // The logger is closed whether or not the run failed.
      if (null != entryProcessingLogger )  { entryProcessingLogger.close(); }
      // The run's status entry is removed whether or not the run failed.
      if (entprcnrRun != null )  { _ctx.getEntryProcessorStatusMgr().removeStatus(entprcnrRun.getRunId()); }
    }
    return _lastRunSuccessful;
  }
  /**
   * Gets the last error. If the run failed this will be set. 
   * @return the m_sLastError
   */
  public String getLastError()
  {
    return m_sLastError;
  }
  /**
   * Used to get something that saves the changes of the entries
   * @param wel the entrylist
   * @param idx start index of the entrylist
   * @param i end index of the entrylist
   * @return the save entry proccesor that will do the work
   */
  protected AbstractSaveEntryProcessor buildSaveProcessor(IWorkEntryList wel, int idx, int i) throws AustinException
  {
    // Any list that is not an ItemWorkEntryList is saved as categories; the range runs from idx up
    // to, not including, i.
    if (wel instanceof ItemWorkEntryList)
      return new ItemSaveEntryProcessor(_ctx, wel, idx, i,  DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, m_collaborationArea, m_wflStepAtPath, null);
    else
      return new CategorySaveEntryProcessor(_ctx, wel, idx, i,  DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, m_collaborationArea, m_wflStepAtPath, null);
  }
}
