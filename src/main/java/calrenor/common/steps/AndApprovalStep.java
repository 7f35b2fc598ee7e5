package calrenor.common.steps;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;

/**
 * The entries in this step wait until all of the pending user and role approvers stored
 * in the entry's approval attributes have approved it before they are allowed to be moved
 * out of the AndApprovalStep.
 * <p>
 * For every entry whose exit value is APPROVED, <code>getEntrySetForMoveOut</code> moves the
 * current user's id from the <code>NOT_APPROVED_USERS_KEY</code> list to the
 * <code>APPROVED_USERS_KEY</code> list, and every pending role the user is permissioned for from
 * <code>NOT_APPROVED_ROLES_KEY</code> to <code>APPROVED_ROLES_KEY</code>. An optional comment of
 * the event is appended to the entry's comment history.
 * <p>
 * An entry is returned for exit when the current user approved it and no user or role approvals
 * are pending, or when the user is an administrator of the collaboration area. Otherwise the
 * updated approval attributes are saved and the entry remains in the step.
 * Entries whose exit value is not APPROVED are returned unchanged.
 */
public class AndApprovalStep extends AbstractStep
{
    public static final String NOT_APPROVED_USERS_KEY = "Pending Approval (Users)";
    public static final String NOT_APPROVED_ROLES_KEY = "Pending Approval (Roles)";

    public static final String APPROVED_USERS_KEY = "Approved (Users)";
    public static final String APPROVED_ROLES_KEY = "Approved (Roles)";


    /**
     * 
     ****************************************************************************
     * 
     * @param ctx AustinContext
     * @param workflow IWorkflow
     * @param stepName String
     * @throws AustinException
     */

    public AndApprovalStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException 
    {
    	super(ctx, workflow, stepName);
    }


    
   
    
    public IEntrySet getEntrySetForMoveOut(IWorkflowEvent wfEvt, IEntrySet fromEntrySet, IStepAtPath stepAtPath) throws AustinException
    {
        IEntrySet outEntrySet = null;
        ICollaborationArea ca = wfEvt.getCollaborationArea();
        String comment = wfEvt.getComment();
        ArrayList outEntries = new ArrayList();
        
        int approverId = m_ctx.getSecurityContext().getUserId();
        String approverUsername = m_ctx.getSecurityContext().getUsername();
        
        logger.debug("AndApprovalStep.getEntrySetForMoveOut"
        		   + ", userId :[" + approverId + "]");
        
        int stepPathId = stepAtPath.getId();
        String stepPath = stepAtPath.getPathAsText();
        try
        {
	        if (fromEntrySet == null)
	        {
	            return fromEntrySet;
	        }
	        
	        for (Iterator it = fromEntrySet.getIterator(); it.hasNext(); )
	        {
	            IEntry entry = (IEntry) it.next();           
	            logger.debug("AndApprovalStep(" + stepPath + ")"
	         		       + ".getEntrySetForMoveOut entry id: [" + entry.getId() + "]"
	         		       + entry.getExitValue(stepPath));                      
	            
	             if(WorkflowStepExitValueEnum.APPROVED_ENUM.db.equals(entry.getExitValue(stepPath)))
	            {
	            	m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
	            	GenWflCaeCollAreaEntry gwflCAEntry = null;
	            	try
	            	{
	            		gwflCAEntry =
                            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, m_ctx.getCompanyId(),
	                                                                                 ca.getId(), stepPathId,
	                                                                                 entry.getId());
						if (gwflCAEntry == null)
						{
							m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());							
							continue;
						}

						IAttributes entryAttr = Attributes.unflatten(gwflCAEntry.getData());
						//load existing attributes
						ArrayList approvers = entryAttr.getValues(NOT_APPROVED_USERS_KEY);
						ArrayList pRoles = entryAttr.getValues(NOT_APPROVED_ROLES_KEY);
						ArrayList approved = entryAttr.getValues(APPROVED_USERS_KEY);
						ArrayList pARoles = entryAttr.getValues(APPROVED_ROLES_KEY);
						String existingComment = StringUtils.checkString(entryAttr.getValue("COMMENT"), "");      

						HashMap commentAttr = new HashMap();
	                    if (comment != null && comment.length() > 0)
	                    {
	                    	existingComment += "[" + approverUsername 
	                    	                + ", " + m_ctx.getDateContext().getCurrentDateTime()
	                    	                + "] " + comment + "\n";
	                        entryAttr.setValue("COMMENT", existingComment);
	                        ArrayList commentList = new ArrayList();
	                        commentList.add(comment);

	                        commentAttr.put("COMMENT", commentList);
	                    }
	                    
	                    System.out.println("attributes1 [" + entryAttr + "]");
	                    //check to see if current user has permission to approve a step
	                     m_ctx.getWorkflowMgr().isUserPermissioned(approverUsername,
	                                                                                getPerformers());

	                    boolean isEntryApproved = false; 					
						//if there are user approvers - manipulate the data
						if (approvers != null )
						{
							if(approved == null)
							{
								approved = new ArrayList();
							}
							
							//the entry has been approved by this person
							//check if the current user is among the approvers
							int u = approvers.indexOf(approverId+"");
							//if user found in approvers list
							if (-1 != u)
							{
								//remove the approver from list of users yet to approve
								approvers.remove(u);
								//approve this entry by this approver 
								approved.add(approverId + ""); 
								entryAttr.setValues(NOT_APPROVED_USERS_KEY, approvers);
								entryAttr.setValues(APPROVED_USERS_KEY, approved);
								isEntryApproved = true;
							}
						}
						if (pRoles != null)
						{
							if(pARoles == null)
							{
								pARoles = new ArrayList();
							}
							/*
							 *	check the roles whether this user belongs to any role that is 
             				 *  in the pending roles, if yes - remove this role from the pending
             				 *  roles and add it to the Approved roles
             				 */
							for(int i=0; i < pRoles.size(); i++)
							{
								int roleId = Integer.parseInt((String) pRoles.get(i));
                                WorkflowPerformer performer = new WorkflowPerformer(m_ctx, roleId, WorkflowPerformerTypeEnum.ROLE_ENUM);
                                ArrayList toCheck = new ArrayList();
                                toCheck.add(performer);
								if(m_ctx.getWorkflowMgr().isUserPermissioned(approverUsername,
                                                                                               toCheck))
								{
									//remove the pending role from the list
									pRoles.remove(i);
									//the next role has moved into this index - check it as well
									i--;
									pARoles.add(roleId + "");
									isEntryApproved = true;
									entryAttr.setValues(NOT_APPROVED_ROLES_KEY, pRoles);
									entryAttr.setValues(APPROVED_ROLES_KEY, pARoles);

								}
							}
						}
						if (isEntryApproved)
						{
							logger.debug("AndApprovalStep.getEntrySetForMoveOut"
									     + ", user=" + approverUsername
									     + " WAS found among approvers for entry=" + entry.getId());
						}
						else
						{
							logger.debug("AndApprovalStep.getEntrySetForMoveOut"
									     + ", user=" + approverUsername
									     + " WAS NOT found among approvers for entry=" + entry.getId());
						}

						logger.debug("AndApprovalStep.getEntrySetForMoveout"
								      + ", approvals attributes for entry=" + entry.getId()
								      + " are now=" + showAttributes(entryAttr));
						
						System.out.println("attributes2 [" + entryAttr + "]");

						//check if user is an administrator for the CA
                        boolean isCaAdmin = ca.isUserAdmin(approverUsername);

						//if the approvers lists are empty and the entry has been approved by this user - or if the user is an CA admin - allow exit
						if(isEntryApproved &&
						    ((approvers == null || (approvers != null && approvers.size() == 0)) && 
								(pRoles == null || (pRoles != null && pRoles.size() == 0))
							) 
						   || isCaAdmin 
						   )
						{
							logger.debug("AndApprovalStep.getEntrySetForMoveOut"
									    + ", entry=" + entry.getId() 
									    + " is APPROVED");

							outEntries.add(entry);
							
							//pass the accumulated comment history on with the event
							wfEvt.setComment(existingComment);
							
						}
						else 
						{
	            			gwflCAEntry.setAvailable('Y');
	            			gwflCAEntry.setData(entryAttr.flatten());            			
	            			GenWflCaeCollAreaEntryTable.updateDataAndAvailability(m_ctx, gwflCAEntry);	            				            			
						}
						
	            	}
	            	catch (AustinException ae)
	            	{
	            		throw ae;
	            	}
	            	catch(Exception e)
	            	{
	            		e.printStackTrace();
	            		if (gwflCAEntry != null)
	            		{
	            			gwflCAEntry.setAvailable('Y');
	            			GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, gwflCAEntry);
	            		}
	            	}
	        		finally
	        		{
	        			m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
	        		}
				}
	            else
	            {
	            	outEntries.add(entry);
	            }
			}
	
	        if(outEntries.size() > 0)
	        {
	        	logger.debug("approvedEntries:[" + outEntries.size() + "]");
	            outEntrySet = AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), (IEntry[]) outEntries.toArray(new IEntry[0]));
	        }
	
	        return outEntrySet;
        }
        catch(AustinException ae)
        {
        	throw ae;
        }
    }    

    
	public String showAttributes(ICollaborationArea ca, int stepPathId, int entryId) throws AustinException
	{
    	GenWflCaeCollAreaEntry gwflCAEntry = 
            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx,
                                                                     m_ctx.getCompanyId(),
            														ca.getId(),
            														stepPathId,
            														entryId);
    	if(gwflCAEntry == null)
    	{	
			throw new AustinException("Entry : " + entryId
					                  + " not found in the step: " + this.getId());
		}

		IAttributes entryAttributes = Attributes.unflatten(gwflCAEntry.getData()); 
		return showAttributes(entryAttributes);
	}
	

    
	public String showAttributes(IAttributes entryAttr) throws AustinException
	{
		StringBuffer buffer = new StringBuffer();
		ArrayList approversNames = new ArrayList();
		ArrayList notApprovedNames = new ArrayList();

		ArrayList performersNames = new ArrayList();
		ArrayList notPerformedNames = new ArrayList();

        ArrayList pendingUserIds = entryAttr.getValues(NOT_APPROVED_USERS_KEY);
        ArrayList pendingRoleIds = entryAttr.getValues(NOT_APPROVED_ROLES_KEY);
        ArrayList approvedUserIds = entryAttr.getValues(APPROVED_USERS_KEY);
        ArrayList approvedRoleIds = entryAttr.getValues(APPROVED_ROLES_KEY);
		ArrayList comments = entryAttr.getValues("COMMENT");

		if(pendingUserIds != null)
		{
			WorkflowPerformer performer;
			for(int i=0; i < pendingUserIds.size(); i++)
			{
				int id= Integer.parseInt((String) pendingUserIds.get(i));
				//convert ids into user names
				performer = new WorkflowPerformer(m_ctx, id, WorkflowPerformerTypeEnum.USER_ENUM);
				notApprovedNames.add(performer.getName());
			}
		}
		if(notApprovedNames.size() > 0)
		{
			buffer.append(NOT_APPROVED_USERS_KEY + ": " + StringUtils.getCommaSeperatedEntryIds(notApprovedNames) + "\n");			
		}


		if(pendingRoleIds != null)
		{
			WorkflowPerformer performer;
			for(int i=0; i < pendingRoleIds.size(); i++)
			{
				int id= Integer.parseInt((String) pendingRoleIds.get(i));
				//convert ids into role names
				performer = new WorkflowPerformer(m_ctx, id, WorkflowPerformerTypeEnum.ROLE_ENUM);
				performersNames.add(performer.getName());
			}
		}
		if(performersNames.size() > 0)
		{
			buffer.append(NOT_APPROVED_ROLES_KEY + ": " + StringUtils.getCommaSeperatedEntryIds(performersNames) + "\n");			
		}


		if(approvedUserIds != null)
		{
			WorkflowPerformer performer;
			for(int i=0; i < approvedUserIds.size(); i++)
			{
				int id= Integer.parseInt((String) approvedUserIds.get(i));
				//convert ids into user names
				performer = new WorkflowPerformer(m_ctx, id, WorkflowPerformerTypeEnum.USER_ENUM);
				approversNames.add(performer.getName());
			}
		}
		if(approversNames.size() > 0)
		{
			buffer.append(APPROVED_USERS_KEY + ": " + StringUtils.getCommaSeperatedEntryIds(approversNames) + "\n");			
		}
		
		if(approvedRoleIds != null)
		{
			WorkflowPerformer performer;
			for(int i=0; i < approvedRoleIds.size(); i++)
			{
				int id= Integer.parseInt((String) approvedRoleIds.get(i));
				//convert ids into role names
				performer = new WorkflowPerformer(m_ctx, id, WorkflowPerformerTypeEnum.ROLE_ENUM);
				notPerformedNames.add(performer.getName());
			}
		}
		if(notPerformedNames.size() > 0)
		{
			buffer.append(APPROVED_ROLES_KEY + ": " + StringUtils.getCommaSeperatedEntryIds(notPerformedNames) + "\n");			
		}

		if (comments != null && comments.size() > 0)
		{
			buffer.append("\nCOMMENT:\n");
			for (int y = 0; y < comments.size(); y++)
			{
				buffer.append((String) comments.get(y) + "\n");
			}
		}
		
		return buffer.toString();        
	}    
}
