/*
 * Builds a release button for a work list and, on action, releases locks on the marked entries
 * through a workflow work-list holder. Before acting, it refuses while marked entries in the
 * action range are unsaved. It asks for confirmation when marked entries carry reserve or release
 * failures. Both checks scan only rows in computeActionStartEnd's range, clipped to the list size,
 * and count only marked entries.
 */
package alsanor.widgets;

import austin.enum_.gen.ActiveLockingTypeEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.logger.Logger;

import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

//==============================================================================================================================
//ReleaseWidget
//
//==============================================================================================================================


public class ReleaseWidget extends WorkListActionWidget 
{
	private static Logger logger = Logger.getLogger(ReleaseWidget.class.getName());

	public static final IWidget.IWidgetName WIDGET_WRELEASE = new IWidget.WidgetName("wRelease", "RSV", "rendering/ImageButtonWidget");

	public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName("collaborationArea");
	public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName("workflowStep");
	public static final IWidget.IPropertyName PROPERTY_COMMENT = new IWidget.PropertyName("comment");

	protected ICollaborationArea m_collaborationArea = null;
	protected IStepAtPath m_workflowStep = null;
	
	private ImageButtonWidget wRelease;
	

	protected void _init() throws Exception  
	{
		// The button label is the release locking type's db string rather than an image string.
		String sImgJS = ActiveLockingTypeEnum.RELEASE_ENUM.db;
		
		wRelease = (ImageButtonWidget)buildWidget(WIDGET_WRELEASE);
		wRelease.setProperty(ImageButtonWidget.PROPERTY_LABEL, sImgJS);                      
		wRelease.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Release entries");                   
        wRelease.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "F2");
        wRelease.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wRelease.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");              
        wRelease.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");         
        wRelease.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");        
        wRelease.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");           
		wRelease.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		setWorkListActionWidget(wRelease);
		
        // super._init() runs after the button is configured and registered.
        super._init();
	}  
	
	
	protected String buildAlertMsgForInvalidWorkList()throws Exception
	{
		// The superclass check takes precedence; the unsaved-entries summary is used only when
		// that check reports nothing.
		String sMsg = super.buildAlertMsgForInvalidWorkList();
		if (sMsg != null) return sMsg;
		
		String sSummary = summarizeCounts();
		// Example: the summary "You have unsaved entries (1 new entries). " yields that text
		// followed by the refusal sentence.
		return null == sSummary ? null : sSummary + "You cannot release selected entries while any are unsaved.";
	}


	protected String buildConfirmMsg()throws Exception
	{
		// Null means no lock errors were found, so no confirmation text is built.
		String sError = summarizeActiveLockErrors();		
		return null == sError ? null : sError + "Are you sure you want to release them ?";
	}
	
	
	protected void applyAction()throws Exception
	{
		WorkListHolder wlh = getWorkListHolder();
		// With no holder, or a holder that is not a WorkflowWorkListHolder, release does nothing.
		// The area and step come from the holder, and the comment comes from this widget's
		// PROPERTY_COMMENT.
		if ((wlh != null) && (wlh instanceof WorkflowWorkListHolder))
		{
			WorkflowWorkListHolder wwlh = (WorkflowWorkListHolder)wlh;
			wwlh.releaseLock(wwlh.getCollaborationArea(), wwlh.getWorkflowStep(), getPropertyAsString(ReleaseWidget.PROPERTY_COMMENT));
		}
	}
	
	
    protected String summarizeActiveLockErrors()
    {
    	WorkListHolder wlh = getWorkListHolder();
    	if (wlh == null) return null;
    	
    	IWorkEntryList wlMaster = wlh.getWorkList();
		if (null == wlMaster) return null;
				
        int nFailedReserve = 0, nFailedRelease = 0, nReserveNotAllowed = 0;

		// Index [0] is the first row and [1] the exclusive end; the loop also stops at the list
		// size.
		int[] nMinMax = wlh.computeActionStartEnd();
		int min = nMinMax[0], max = nMinMax[1];
        for (int i = min; i < max && i < wlMaster.size(); ++i)
        {
            IWorkEntry workEntry = wlMaster.shallowGet(i);
            if (workEntry.isMarked()) 
            {
            	// States are compared by their num codes, and marked entries in any other state
            	// are not counted.
            	int nState = workEntry.getState().num;
            	if (nState == WorkEntryStateEnum.RESERVE_FAILED_ENUM.num) 
            	{
            		nFailedReserve++;
            	}
            	else if (nState == WorkEntryStateEnum.RELEASE_FAILED_ENUM.num)
            	{
	            	nFailedRelease++;
			    } 
            	else if (nState == WorkEntryStateEnum.ALREADY_RESERVED_ENUM.num)
            	{
	            	nReserveNotAllowed++;
            	}
            }
        }

        if (nFailedReserve + nFailedRelease + nReserveNotAllowed == 0) return null;
        
        // Example: two reserve failures and one already-reserved entry give "Could not reserve 2
        // entries. 1 entry is already reserved. ".
        String sResult = "";
        if (nFailedReserve + nFailedRelease + nReserveNotAllowed > 0) 
        {
        	sResult +=
        		(nFailedReserve > 0 ? "Could not reserve " + nFailedReserve + (nFailedReserve > 1 ? " entries. " : " entry. ") : "") + 
        		(nFailedRelease > 0 ? "Could not release " + nFailedRelease + (nFailedRelease > 1 ? " entries. " : " entry. ") : "") +
        		(nReserveNotAllowed > 0 ? nReserveNotAllowed + (nReserveNotAllowed > 1 ? " entries are" : " entry is") + " already reserved. " : "");
        }
        return sResult; 
    }
    
	    
    // make a message summarizing saving status, and return null if everything ok.
    // Note this must work while limited to the rows of the action range
    public String summarizeCounts() 
    {
    	WorkListHolder wlh = getWorkListHolder();
    	if (wlh == null) return null;
    	
    	IWorkEntryList wlMaster = wlh.getWorkList();
		if (null == wlMaster) return null;
		
        int nNewEntries = 0;
        int nDirtyEntries = 0;
        int nFailedSaveEntries = 0;

        int[] nMinMax = wlh.computeActionStartEnd();
        
        int min = nMinMax[0], max = nMinMax[1];
        for (int i = min; i < max && i < wlMaster.size(); ++i)
        {
            IWorkEntry workEntry = wlMaster.shallowGet(i);
            if (workEntry.isMarked()) 
            {
            	int nState = workEntry.getState().num;
	            // isMarkedNew is tested before the state, so a new entry counts only as new even
	            // if its state is dirty or failed.
	            if (workEntry.isMarkedNew()) 
	            {
                    nNewEntries++;
		        }
	            else if (nState == WorkEntryStateEnum.DIRTY_ENUM.num) 
	            {
	                nDirtyEntries++;
			    } 
			    else if (nState == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || nState == WorkEntryStateEnum.SAVE_FAILED_ENUM.num)
	            {
	                nFailedSaveEntries++;
			    } 
		    }
        }

        if (nNewEntries + nDirtyEntries + nFailedSaveEntries == 0) return null;
        
        String sResult = "";
        if (nNewEntries + nDirtyEntries + nFailedSaveEntries > 0) 
        {
		    // Each part adds ", " only when a later part is non-empty. Example: one new and two
		    // dirty entries give "You have unsaved entries (1 new entries, 2 modified entries). ".
		    sResult +=
		    	"You have unsaved entries (" +
	            (nNewEntries > 0 ? nNewEntries + " new entries" + (nDirtyEntries + nFailedSaveEntries > 0 ? ", " : "") : "") + 
	            (nDirtyEntries > 0 ? nDirtyEntries + " modified entries" + (nFailedSaveEntries > 0 ? ", " : "") : "") + 
	            (nFailedSaveEntries > 0 ? nFailedSaveEntries + " entries which failed to save" : "") +
            	"). ";
        }
        return sResult; 
    }
	
    
        /**
         * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
         * NoClassDefFoundError that keeps the message.
         */
        static Class class$(String sClassName)
        {
                try
                {
                        return Class.forName(sClassName);
                } catch (ClassNotFoundException e)
                {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
}
