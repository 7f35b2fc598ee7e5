/*
 * Holds each entry at a join point until it has come in along every incoming edge of the workflow
 * graph. The number of distinct source steps is read from the graph table, and each entry's row
 * for this step path stores a count as its data. On move-out, an entry whose count equals that
 * number, or whose exit value is FIXIT, is returned and its count is reset to 0. Any other entry
 * is only marked available again. Each entry is handled under its master lock, and when no
 * transaction was open on entry, the work is committed per entry.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;

import java.util.ArrayList;
import java.util.Iterator;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;

public class MergeStep extends AutomatedStep
{
    public MergeStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException
    {
        super(ctx, workflow, stepName);
    }


    /**
     ***********************************************************************************************
     * Return the number of distinct source steps with an edge into this step,
     * or -1 if they could not be read.
     ***********************************************************************************************
     */
    private int getNumberOfStepsForMerge()
    {
    	// The result is -1 when the query throws or returns null. In that case only a FIXIT entry,
    	// or one whose stored count is also -1, gets through.
    	int numOfNodesFromSource = -1;
    	
    	try
    	{
            // DISTINCT over company, workflow and source step collapses parallel edges from the
            // same source. For example, edges A→M, A→M and B→M give 2 rows.
            String getNodesSql =  "\nSELECT DISTINCT WFG_CMP_ID, WFG_WFL_ID, WFG_SRC_STEP_ID"
            					+ " \n FROM TWFL_WFG_WORKFLOW_GRAPH "
            					+ "\nWHERE WFG_CMP_ID = " + m_ctx.getCompanyId() + "\n"
                                + "  AND WFG_WFL_ID = " + getWorkflow().getId() + "\n"
            					+ "  AND WFG_DST_STEP_ID = " + getId();
     
            String[][] wfTable = m_ctx.getDBContext().executeQuery(getNodesSql);
        	if (wfTable != null)
            { 
                return wfTable.length;
            }
    	}
    	catch (AustinException e)
    	{
    		// The failure is only printed, and the method falls through to return -1.
    		e.printStackTrace();
    	}
        
        return numOfNodesFromSource;
    }


    /**
     ***********************************************************************************************
     * Returns the entries that have arrived along every incoming path, as well as
     * entries with the FIXIT exit value; the other entries are made available again
     * and stay in the step.
     ***********************************************************************************************
     */
    public IEntrySet getEntrySetForMoveOut(IWorkflowEvent wfEvt, IEntrySet fromEntrySet, IStepAtPath stepAtPath) throws AustinException
    {
    	IEntrySet exitSet = null;
    	ICollaborationArea ca = wfEvt.getCollaborationArea();
    	int companyId = m_ctx.getCompanyId();
    	int coaId = ca.getId();
        // The count is read once, before the loop, so every entry in the set is compared against
        // the same count.
        int incomingSteps = getNumberOfStepsForMerge();
        ArrayList fromEntries = new ArrayList();
        int stepPathId = stepAtPath.getId();
        String stepPath = stepAtPath.getPathAsText();
        
        // This is true when no transaction was open on entry. Only then does the method call
        // commit and useTransaction itself, which leaves a caller's transaction untouched.
        boolean boolAutoTrn = !m_ctx.getDBContext().inTransaction();
        
        try
        {       	
	    	if (null != fromEntrySet)
	    	{
	            for (Iterator entrIte = fromEntrySet.getIterator(); entrIte.hasNext(); )
	            {
	            	IEntry entry= (IEntry) entrIte.next();
	            	
	        		String entryStepExitVal = entry.getExitValue(stepPath);
	        		boolean entryShouldBeFiledIntoFixitStep = false;
	        		//fixit entries are passed on without waiting for the other paths
	        		if(null != entryStepExitVal && entryStepExitVal.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db) )
	        		{
	        			entryShouldBeFiledIntoFixitStep = true;
	        		}
	        		int entryId = entry.getId();	            	
                	// The lock is taken before the row is read, so the count is read and written
                	// under it. The finally block releases it on every outcome.
                	m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
	            	GenWflCaeCollAreaEntry gwflCAEntry = null;
	            	try
	            	{
	            		gwflCAEntry = 
                            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, 
	                                                                                 companyId, 
	                                                                                 coaId, 
	                                                                                 stepPathId,
	                                                                                 entryId);
		            	// The data holds the count as a decimal string. A missing row or
		            	// non-numeric data throws a runtime exception, which is handled by the
		            	// generic catch below.
		            	int entryCount = Integer.parseInt(gwflCAEntry.getData());
		            	   
		            	logger.debug("Calling sourceStep.getEntrySetForMoveOut, " 
		            			    + "thread=" + Thread.currentThread().getName()
		            			    + ", +evt=" + wfEvt.hashCode()
		            			    + ", entrySet=" + fromEntrySet.hashCode() 
		            			    + ", entry=" + entry.hashCode()
		            			    + ", mergeCounter=" + incomingSteps
		            			    + ", count=" + entryCount);                    
										   	            	
		            	//if an entry definitely has not been received from all paths
                    	if ((entryCount != incomingSteps) && entryShouldBeFiledIntoFixitStep == false)
                    	{
                        	// Example: with 3 incoming steps and a stored count of 2, a non-FIXIT
                        	// entry stays in the step. It is only flagged available, and its count
                        	// is left as it is.
                        	gwflCAEntry.setAvailable('Y');
                			GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, gwflCAEntry);	            				            			
                    	
                			// Each entry's change is committed at once, so it persists even if a
                			// later entry fails. useTransaction is then called before the next
                			// entry.
                			if(boolAutoTrn == true) 
                    		{
                        	   m_ctx.getDBContext().commit();
                    		}
                    		if(boolAutoTrn == true) 
                    		{
                        	   m_ctx.getDBContext().useTransaction();
                    		}

            				
                    	}
                    	else //the count is equal to the number of incoming nodes, or a fixit entry
                    	{
                    		// A FIXIT entry leaves even when its count differs, such as 1 of 3. In
                    		// either case the count is reset to 0, so the next round of arrivals
                    		// starts from zero.
                    		fromEntries.add(entry);
                            gwflCAEntry.setData("0");            			
                            GenWflCaeCollAreaEntryTable.updateData(m_ctx, gwflCAEntry);       

                            if(boolAutoTrn == true) 
                    		{
                        	   m_ctx.getDBContext().commit();
                    		}
                    		if(boolAutoTrn == true) 
                    		{
                        	   m_ctx.getDBContext().useTransaction();
                    		}            		
                    	}	   
	            	}
	            	catch(AustinException ae)
	            	{
	            		// The lock is still released, but entries already collected are not
	            		// returned to the caller.
	            		throw ae;
	            	}
	            	catch(Exception e)
	            	{
	                 	// Other failures are printed, and the entry stays in the step. It is made
	                 	// available again only if its row was loaded, and the loop then moves on
	                 	// to the next entry.
	                 	e.printStackTrace();
	                 	if (gwflCAEntry != null)
	                 	{
	                 		gwflCAEntry.setAvailable('Y');
	                 		GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, gwflCAEntry);
	                 		if(boolAutoTrn == true)
	                 		{
	                 			m_ctx.getDBContext().commit();
	                 			m_ctx.getDBContext().useTransaction();
	                 		}
	                 	}
	            	}
	            	finally
	            	{
	            		m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());	            		
	            	}
                	
	          }//end for          	
	    }
        
        if(boolAutoTrn == true) 
		{
    	   // This final commit also covers a null or empty set, where no per-entry commit ran.
    	   m_ctx.getDBContext().commit();
		}

        //proceed and return only the entries that have traversed all incoming edges
        if(fromEntries.size() > 0)
        {
            exitSet = AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), (IEntry[]) fromEntries.toArray(new IEntry[0]));
        }
    	
    	// The result is null rather than an empty set when no entry qualifies.
    	return  exitSet;
        }
        catch(AustinException ae)
        {
        	throw ae;
        }
    }
    

}
