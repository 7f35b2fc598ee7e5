/*
 * Builds a button with a drop-down of script documents and a popup that runs the chosen script
 * against the entries marked in a work list. buildDropDown fills the drop-down once a container
 * arrives: it caches every document id and path under a script root directory, then keeps those
 * whose attributes match a container type and id. A click first checks that at least one entry is
 * marked, then hands the selected path to the runner child. When the runner signals done, the
 * popup is cancelled and the runner's result and error strings are kept until the next render,
 * which writes each one once and clears it. Subclasses change the runner widget and the script
 * root by overriding getScriptRunner and getScriptRootPath.
 */
package alsanor.widgets;

import austin.db.Int1DProcessor;
import austin.db.String2DProcessor;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.PopupWidget;

import calrenor.interfaces.ICollaborationArea;

public class MacroButton extends AbstractWidget
{
	private static Logger logger = Logger.getLogger(MacroButton.class.getName());

	/**
	 * Holds the WorkListHolder whose marked entries the macro runs against; _setProperty forwards
	 * each new value to the script runner.
	 */
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
	/**
	 * Container whose type and id decide which scripts are offered; _init binds it to the
	 * container property of the work list holder.
	 */
	public static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");
	/**
	 * When false, enableDisable turns off both the button and the popup even if scripts exist.
	 */
	public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");

	public static final IWidget.IWidgetName WIDGET_WGOBUTTON = 
		new IWidget.WidgetName("wGoButton", "GOB", "rendering/ImageButtonWidget");							
	public static final IWidget.IWidgetName WIDGET_WPOPUP = 
		new IWidget.WidgetName("wPopup", "POP", "rendering/PopupWidget");								
	/**
	 * Default runner child; getScriptRunner returns this unless a subclass overrides it.
	 */
	public static final IWidget.IWidgetName WIDGET_WMACROSCRIPTRUNNER=
		new IWidget.WidgetName("wMacroScriptRunner", "MSR", "content/MacroScriptRunner" );

	protected WorkListHolder   m_wWorkListHolder;
	protected ImageButtonWidget wGoButton;
	protected PopupWidget      wPopup;
	protected MacroScriptRunner   wScriptRunner;
	/**
	 * Path taken from the button's selected value on the last click that had marked entries.
	 */
	protected String           m_sScriptPath;
	/**
	 * Result and error copied from the runner on its done signal; _render writes each once and
	 * then resets it to null so it does not show again.
	 */
	protected String           m_sResult = null;
	protected String           m_sError = null;
	/**
	 * Set by buildDropDown when no option was collected; while true, enableDisable keeps the
	 * controls off.
	 */
	protected boolean          m_bNoScripts = false;

	/**
	 * Cache built by getScripts that maps document id strings to paths, with m_docIdsList holding
	 * the same ids in query order; getScriptsForContainer reloads them only while either one is
	 * null, so they are filled once per widget.
	 */
	protected HashMap m_docIdToDocPathMap = null;
	protected ArrayList m_docIdsList = null;

	/** Factory method for subclasses to return their own widget name. */
	protected IWidgetName getScriptRunner()
		{ return WIDGET_WMACROSCRIPTRUNNER; }

	/**
	 * The runner is built first because the popup content takes it, and because _setProperty
	 * forwards the work list holder to it; the setProperty calls at the end would fail if it did
	 * not exist yet.
	 */
	protected void _init() throws Exception 
	{
		wScriptRunner=(MacroScriptRunner)buildWidget(getScriptRunner());
		// Listening for the runner's done property lets _onchange copy its result and error back.
		wScriptRunner.addAsyncListenerForProperty(this,IClosableWidget.PROPERTY_DONE);

		wGoButton=(ImageButtonWidget)buildWidget(WIDGET_WGOBUTTON);	
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
		// Clicks come back to _onchange asynchronously.
		wGoButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");	  // grey
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4"); // grey
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4"); // grey (darker)
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR,"cccccc");
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
		// The underlined M in the label matches the access key set below.
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<u>M</u>acro");
		wGoButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Run a [M]acro Against All the Checked Entries");
		wGoButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "M");

		wPopup=(PopupWidget)buildWidget(WIDGET_WPOPUP);
		// The popup shows the runner as its content and uses the go button as the control that
		// opens it.
		wPopup.setContent("Script Runner",wScriptRunner,wGoButton);
		wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT,"500");
		wPopup.setProperty(PopupWidget.PROPERTY_WIDTH,"700");
		wPopup.setProperty(PopupWidget.PROPERTY_MODELESS, true);

		// Setting enabled runs enableDisable through _setProperty; the holder starts as null, and
		// the container is then pulled from the holder's own container property.
		setProperty(PROPERTY_ENABLED,true);
		setProperty(PROPERTY_WORKLIST_HOLDER,null);
		pullPropertyFromWidget(PROPERTY_CONTAINER,PROPERTY_WORKLIST_HOLDER,
							   WorkListHolder.PROPERTY_CONTAINER);
	}

	/**
	 * Only the three properties declared here are handled, and any other name is ignored. The
	 * container case calls buildDropDown before enableDisable, because enableDisable reads the
	 * m_bNoScripts flag that buildDropDown sets.
	 */
	protected void _setProperty(IPropertyName name, Object data, ISetPropertyFlag flag) throws Exception 
	{
		if(name.equals(PROPERTY_WORKLIST_HOLDER))
		{
			m_wWorkListHolder = (WorkListHolder)data;
			wScriptRunner.
				 setProperty(MacroScriptRunner.PROPERTY_WORKLIST_HOLDER,
							 m_wWorkListHolder);
		}
		else if(name.equals(PROPERTY_ENABLED))
		        enableDisable();
		else if(name.equals(PROPERTY_CONTAINER))
		{
			buildDropDown();
			enableDisable();
		}		
	}

	/**
	 * The change path is first read relative to the go button; if it is not a click there, it is
	 * read again relative to the runner.
	 */
	protected void _onchange(String path) throws AustinException
	{
		IPropertyName signal = wGoButton.computeRelativePath(path);
		if(signal.equals(IActionWidget.PROPERTY_CLICKED))
		{
			// Requires the work list holder to be set. With nothing marked, the button shows an
			// alert and the popup is cancelled, so the runner never receives a path.
			if(m_wWorkListHolder.countMarked()==0)
			{
				wGoButton.setProperty(IActionWidget.PROPERTY_ALERT,
									  "You must select at least one entry.");
				wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP,true);
				return;
			}
			m_sScriptPath=wGoButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE);
			// An empty selection cancels the popup; any other path is passed to the runner with
			// the FORCE flag, and that starts the parameter step.
			if (m_sScriptPath.equals(""))
			   wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP,true);
			else
			   wScriptRunner.setProperty
				  (MacroScriptRunner.PROPERTY_SCRIPT_PATH,m_sScriptPath,FORCE);
		}
		else
		{
			signal=wScriptRunner.computeRelativePath(path);
			// The runner's done signal closes the popup, copies the runner's result and error
			// strings, and invalidates this widget so _render shows them.
			if(signal.equals(IClosableWidget.PROPERTY_DONE))
			{
				wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP,true);
                m_sResult = (String)wScriptRunner.getProperty
										   (MacroScriptRunner.PROPERTY_RESULT);
                m_sError = (String)wScriptRunner.getProperty
										   (MacroScriptRunner.PROPERTY_ERROR);
				invalidate();
			}
		}
	}

	/**
	 * Renders the popup first, then any pending result as an alert and any pending error as an
	 * error message, each wrapped in a refresh span and cleared after writing.
	 */
	protected void _render(Writer w) throws Exception 
	{
		wPopup.render(w, this);		
		if(m_sResult != null)
		{
			w.write("<span refresh=true>");
			w.write(UtilBean.showAlert(m_sResult));
			w.write("</span>");
			m_sResult = null;
		}
		if(m_sError != null)
		{
			w.write("<span refresh=true>");
			w.write(UtilBean.showError(m_ctx,m_sError));
			w.write("</span>");
			m_sError = null;
		}

	}

	/** To be overridden by subclasses to completely fill out the drop-down box. */
	protected void buildDropDown() throws AustinException
	{
		// Without a container there is nothing to filter by, so the existing options and the
		// m_bNoScripts flag are left unchanged.
		if(getProperty(PROPERTY_CONTAINER) == null)
		        return;
		
		// Maps script path to display name; a path returned by more than one query appears once.
		HashMap options = new HashMap();
		String path = getScriptRootPath();
		IContainer cont = (IContainer)getProperty(PROPERTY_CONTAINER);
		IContainer typeCont = cont;

		// For a collaboration area, the type used for the library lookup comes from its source
		// container rather than from the area itself.
		if(cont.isCollaborationArea())
		   typeCont = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(cont).getSrcContainer();
		String containerType = typeCont.getContainerType().db;
		
		// See if the results for this query have already been run and loaded 
		// in the current user's session context.
		String whereClause = "CONTAINERTYPE:" + containerType + ":SCRIPTPATH:" + path;
		// The library list is cached in the session under a key made of container type and script
		// root. That query therefore runs only on a cache miss, while the container-specific
		// queries below run on every call.
		String[] docs = (String[])m_ctx.getSessionContext().getFromSession(whereClause);

		// If the results do not exist in the Session, then run the query
		if(docs == null)
		{
		    // Get the available scripts from the library that are not container specific
		    docs = getScriptsForContainer(containerType, -2);
		    m_ctx.getSessionContext().saveIntoSession(whereClause, docs);
		}
		for(int i=0; i < docs.length; i++)
		    options.put(docs[i], StringUtils.getNameFromPath(docs[i]));

		// Add in the containerized categories of files
		String[] containerDocs = getScriptsForContainer(cont.getContainerType().db, cont.getId());
		for(int i=0; i < containerDocs.length; i++)
		    	options.put(containerDocs[i], StringUtils.getNameFromPath(containerDocs[i]));

		if(cont.isCollaborationArea())
		{
		        // Here we want to be able to support the Automatic Entry Preview
		        // Feature which allows scripts from the Source Catalog that are never
		        // checked into the WorkArea to be run on a Normal Search
		        // If the current container is a collaboration area, then we also
		        // want to run preview scripts for the source catalog as well
  		  try {
		        // Any failure while adding source-container scripts is logged and swallowed, so
		        // the drop-down still offers what was collected before it.
		        ICollaborationArea collabArea = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(cont);
			if(collabArea != null)
			{
		    	    IContainer srcContainer = collabArea.getSrcContainer();
			    if(srcContainer != null)
			    {
				String[] srcDocs = getScriptsForContainer(srcContainer.getContainerType().db, srcContainer.getId());
				for(int i=0; i < srcDocs.length; i++)
		    		    options.put(srcDocs[i], StringUtils.getNameFromPath(srcDocs[i]));
			    }
			}
   		  } catch (Exception e) { logger.error("error in displaying src catalogs preview scripts",e); } 
		}

		// The default selection is the first container-specific script, else the first library
		// script; with neither, the selected value is not touched.
		wGoButton.setProperty(IActionWidget.PROPERTY_OPTIONS, options);
		if(containerDocs.length > 0)
		    wGoButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, containerDocs[0]);
		else if (docs.length>0)
		    wGoButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, docs[0]);

		// True exactly when no query contributed any option.
		m_bNoScripts=options.size()==0;
	}

	/**
	 * Root directory whose documents are the candidate scripts; PreviewButton returns a different
	 * directory.
	 */
	protected String getScriptRootPath() {
		return DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str;
	}

	protected void enableDisable()
	{
		// Enabled only when scripts exist and the enabled property is true.
		boolean enabled=(!m_bNoScripts) && getPropertyAsBoolean(PROPERTY_ENABLED);
		wGoButton.setProperty(IActionWidget.PROPERTY_ENABLED,enabled);
		wPopup.setProperty(PopupWidget.PROPERTY_ENABLED,enabled);
	}

	/**
	 * Returns the cached script paths whose documents carry both the given container id and the
	 * given container type for the current company id. It loads the id/path cache on first use,
	 * and ends the perf-log iteration on both return paths.
	 */
	protected String[] getScriptsForContainer(String containerType, int containerId)
	{
	    m_ctx.getPerfLog().beginIteration("MacroButton::getScriptsForContainer");

	    if (m_docIdsList == null || m_docIdToDocPathMap == null)
		getScripts(getScriptRootPath());

	    String[] scripts = new String[0];

	    // With no cached ids, an empty array is returned without running the query.
	    if (m_docIdsList.size() == 0)
	    {
		m_ctx.getPerfLog().endIteration("MacroButton::getScriptsForContainer");
		return scripts;
	    }

	    // Execute query
		
	    StringBuffer query=new StringBuffer();
	    // The attribute table is joined to itself: t0 must be the container-id attribute and t1
	    // the container-type attribute of the same document, so a document qualifies only when
	    // both match.
	    query.append("SELECT t0.doa_doc_id FROM tdoc_doa_doc_attributes t0, tdoc_doa_doc_attributes t1");
	    query.append(" WHERE t0.doa_doc_id = t1.doa_doc_id");
	    query.append(" AND t0.doa_name = '" + DocAttrsEnum.CONTAINER_ID_ENUM.db + "'"); 
	    query.append(" AND t0.doa_value = '" + containerId + "'");
		
	    query.append(" AND t1.doa_name = '" + DocAttrsEnum.CONTAINER_TYPE_ENUM.db + "'"); 
	    query.append(" AND t1.doa_value = '" + containerType + "'");
		
 	    query.append(" AND t0.doa_cmp_id = "+m_ctx.getCompanyId()); 
	    // Both aliases are limited to the cached ids, and fixInStatementMaxExpression builds the
	    // IN expression from that list.
	    query.append(" AND " + DelimitedStringTools.fixInStatementMaxExpression
			 ("t0.doa_doc_id in",m_docIdsList,false));

            query.append(" AND t1.doa_cmp_id = "+m_ctx.getCompanyId()); 
 	    query.append(" AND " + DelimitedStringTools.fixInStatementMaxExpression
			 ("t1.doa_doc_id in",m_docIdsList,false));
		
	    int[] docIds = (int[])m_ctx.getDBContext().newQuery(query.toString()).
		execute(Int1DProcessor.inst());

	    if(docIds != null)
	    {
		scripts = new String[docIds.length];
		for(int i=0; i < docIds.length; i++)
		    // use the docpath for the id as the full path to the docs
		    scripts[i] = (String)m_docIdToDocPathMap.get(docIds[i] + "");
	    }
	    m_ctx.getPerfLog().endIteration("MacroButton::getScriptsForContainer");
	    return scripts;
	}

	/**
	 * Rebuilds the id/path cache from the document hierarchy with every distinct id and path pair
	 * under the given root for the current company.
	 */
	protected void getScripts(String path) throws AustinException
	{
	    m_docIdToDocPathMap = new HashMap();
	    m_docIdsList = new ArrayList();
	    // A leading slash is added when missing, so "macros" becomes "/macros", and an empty path
	    // becomes "/".
	    if (path.length()==0 || path.charAt(0)!='/')
		path = "/" + path;

	    // GET DISTINCT DOC ID AND PATH FROM HIERARCHY
	    // WHERE DOC PATH LIKE /--PATH--/
		
	    StringBuffer buf = new StringBuffer();
	    buf.append("SELECT DISTINCT dhi_doc_id, dhi_doc_path from tdoc_dhi_doc_hierarchy");   
	    buf.append(" WHERE dhi_cmp_id=" + m_ctx.getCompanyId());
	    // The trailing % turns the comparison into a prefix match on the path.
	    buf.append("   AND dhi_doc_path like  '" + path + "%'");
		
	    String[][] scripts = (String[][])m_ctx.getDBContext().newQuery(buf.toString()).execute(String2DProcessor.inst());
	    // A null result leaves both collections empty. An id found with two paths gives two rows,
	    // so the map keeps the later path while the list holds the id twice.
	    for(int i=0; scripts != null && i < scripts.length; i++)
	    {
		m_docIdToDocPathMap.put(scripts[i][0], scripts[i][1]);
		m_docIdsList.add(scripts[i][0]);
	    }
	}
} // end class
