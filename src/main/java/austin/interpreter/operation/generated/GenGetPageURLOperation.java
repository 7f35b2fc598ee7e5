/*
 * Builds the URL of a named application page for a script call, or returns a plain error string
 * when the inputs do not fit. _init stores two argument expressions, the page name and an options
 * map, and _invoke evaluates both against the same variable map on every call. _invoke then picks
 * a branch by page name, reads objects from the options map under the string keys "0", "1" and
 * "2", and appends query parameters to the base page URL that Tools.getURL returns. Bad input
 * comes back as a returned message, not as an exception, so callers must check the string itself.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.locale.ResourceList;
import austin.menu.Tools;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IUnique;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPageURLOperation class implements the get-page-url function.
 * Given a page type name and an array of variables, it returns the URL
 * of that given page.
 */
public class GenGetPageURLOperation extends COperation 
{
	/**
	 * Expression that yields the page name string; _init sets it from the first argument.
	 */
	protected IOperation m_iopPageName = null;
	/**
	 * Expression that yields the options HashMap, whose keys are decimal index strings such as "0"
	 * and "1".
	 */
	protected IOperation m_iopAOptions = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		// aExps must hold at least two expressions, or get throws IndexOutOfBoundsException during
		// initialization.
		m_iopPageName = (IOperation)aExps.get(0);

		m_iopAOptions = (IOperation)aExps.get(1);
	}

    /**
     * Given a page type name and an array of options about how to build
     * that specific page, this method returns the URL that contains all
     * the information required to build that page.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    // The context is read from the variable map under the db key and is passed to every URL
	    // and step lookup below.
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	String sPageName = (m_iopPageName!=null?(String)m_iopPageName.invoke(aVariables):null);
    	java.util.HashMap hmOptions =  (m_iopAOptions!=null?(java.util.HashMap)m_iopAOptions.invoke(aVariables):null);
    	
    	// A null or empty page name returns "ERROR" before the options map is touched.
    	if((sPageName==null)||(sPageName.equals("")))
    		return "ERROR";
    	if("ITEM_LIST".equals(sPageName))
    	{
    		ICategory cat = null;
    		ICatalog ctg = null;
    		ICategoryTree ctr = null;
    		// Scans keys "0" through size-1 and sorts each value by type, with later matches
    		// overwriting earlier ones. ICategoryTree is tested before ICategory, so an object of
    		// both types fills only the tree slot. For example, {"0": tree, "1": category, "2":
    		// catalog} fills all three.
    		for(int i=0; i<hmOptions.size(); i++)
    		{
    		// The key is built as a string, so a map keyed by Integer objects yields null here.
    		Object obj = hmOptions.get(""+i);
    			if(obj instanceof ICategoryTree)
    				ctr = (ICategoryTree)obj;
    			else if(obj instanceof ICategory)
    				cat = (ICategory)obj;
    			if(obj instanceof ICatalog)
    				ctg = (ICatalog)obj;
    		}
    		// The URL is built only when all three objects were found; otherwise the error text is
    		// returned.
    		if((cat!=null)&&(ctg!=null)&&(ctr!=null))
    		{
    			String sURL = "";
    			sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_LIST_POPUP)+"?";
    			sURL += "ctg_id="+ctg.getId();
    			sURL += "&ctr_id="+ctr.getId();
    			sURL += "&cat_id="+cat.getId();
    			
    			return sURL;
    		}
    		else
    			return "Error -- Object must be an item list";
    	}
    	else if("ITEM".equals(sPageName))
    	{
    		ICatalog ctg = null;
    		IItem it = null;
    		Object obj = hmOptions.get("0");
    		// String concatenation turns a missing value into the text "null", and that text is
    		// then used as the primary key in the lookup.
    		String sPKValue = ""+hmOptions.get("1");
    		if(obj instanceof ICatalog)
    		{
    			ctg = (ICatalog)obj;
    		    it = (IItem)ctg.getEntryByPrimaryKey(sPKValue);
    		}
    		if((ctg!=null)&&(it!=null))
    		{
    			String sURL = "";
    			sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)+"?";
    			sURL += "doit=modify_item_in_data_entry";
    			sURL += "&catalog_id="+ctg.getId();
    			sURL += "&item_id="+it.getId();
    			sURL += "&version_id=999999999";
    			sURL += "&ctg_version_id=0";
    			return sURL;
    		}
    		else
    			return "Error -- Object must be an Item";
    	}
    	else if("COLAREA_STEP".equals(sPageName))
    	{
    		ICollaborationArea colarea = null;
    		IStepAtPath step = null;
    		Object obj = hmOptions.get("0");
    		if(obj instanceof ICollaborationArea)
    			colarea = (ICollaborationArea)obj;
    		// The step path text is resolved against the workflow of the collaboration area, so
    		// the area must be found first.
    		String sStepPath = ""+hmOptions.get("1");
    		if(colarea!=null)
    			step = StepAtPath.getByTextPath(ctx, colarea.getWorkflow().getId(), sStepPath);
    		if(((colarea!=null)&&(step!=null)))
    		{
    			String sURL = "";
    			sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)+"?";
    			sURL += "doit=edit_col_area_items";
    			sURL += "&wfl_step_id="+step.getId();
    			sURL += "&ca_id="+colarea.getId();
    			return sURL;
    		}
    		else
    			return "Error -- Object must be an Item";
    	}
    	else if("COLAREA_STEP".equals(sPageName))
    	{
    		Object obj = hmOptions.get("0");
    		if(!(obj instanceof ICollaborationArea))
				return "Error -- Object must be a collaboration area";
			ICollaborationArea ca = (ICollaborationArea)obj;
			String sAt = ""+hmOptions.get("1");
    		IStepAtPath at = null;
			try
			{
				at = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), sAt);
			}
			catch (Exception e)
			{
			}
    		if(null==at)
			    return "Error -- Invalid Step";
			String sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)+"?";
			sURL += "doit=edit_col_area_items";
			sURL += "&wfl_step_id="+at.getId();
			sURL += "&ca_id="+ca.getId();
			return sURL;
    	}
    	else if("COLAREA_ENTRY".equals(sPageName))
    	{
			Object obj = hmOptions.get("0");
			if(!(obj instanceof ICollaborationArea))
				return "Error -- Object must be a collaboration area";
			ICollaborationArea ca = (ICollaborationArea)obj;
			String sAt = ""+hmOptions.get("1");
			IStepAtPath at = null;
			// The area, the step and the entry are checked in that order, and each failure returns
			// its own message. Exceptions thrown by a lookup are swallowed and leave the variable
			// null, which then triggers that message.
			try
			{
				at = new StepAtPath(ctx, sAt, ca.getWorkflow().getId());
			}
			catch (Exception e)
			{
			}
			if(null==at)
				return "Error -- Invalid step";
			String sItem = ""+hmOptions.get("2");
			// The entry is looked up by the primary key in options key "2" within the container of
			// the collaboration area.
			IContainer ctr = ca.getContainer();
			IUnique entry = null;
			try
			{
				entry = ctr.getEntryByPrimaryKey(sItem);
			}
			catch (Exception e)
			{
			}
			if(null==entry)
				return "Error -- Invalid item";
			String sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)+"?";
			sURL += "doit=edit_col_area_item";
			sURL += "&wfl_step_id="+at.getId();
			sURL += "&ca_id="+ca.getId();
			sURL += "&entry_id="+entry.getId();
			return sURL;
    	}
		else if("CATEGORY".equals(sPageName))
		{
			Object obj = hmOptions.get("0");
			ICategoryTree ctr = null;
			if(!(obj instanceof ICategory))
				return "Error -- Object supplied must be a category";
			
			ICategory cat = (ICategory)obj;
			// The tree comes from casting the category's container, so a container that is not an
			// ICategoryTree throws ClassCastException.
			ctr = (ICategoryTree)cat.getContainer();
			
			String sURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)+"?";
			sURL += "name=popup_category";
			sURL += "&bStandAlone=true";
			sURL += "&doit=view_category";
			sURL += "&category_id="+cat.getId();
			sURL += "&version_id="+cat.getVersionId();
			sURL += "&ctr_id="+ctr.getId();
			return sURL;
		}
		else
			return "Not yet supported";
    }
}
