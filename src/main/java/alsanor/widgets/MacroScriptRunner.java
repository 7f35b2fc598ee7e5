/*
 * Runs one script against the marked entries of a work list after an input-parameter child reports
 * that its parameters are collected. Setting a script path clears the previous result and error,
 * then passes the path on to the parameter child. When that child signals done, runScript calls
 * the holder's runMacroOnMarked with the path and the collected parameters. It then stores the
 * returned text, or an exception's message, as the error property and raises the done counter so
 * that listeners see a change.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class MacroScriptRunner extends AbstractWidget implements IClosableWidget {
	private static Logger logger = Logger.getLogger(MacroScriptRunner.class.getName());

	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER =
	new IWidget.PropertyName("workListHolder");
	public static final IWidget.IPropertyName PROPERTY_SCRIPT_PATH = 
		new IWidget.PropertyName("scriptPath");
	public static final IWidget.IPropertyName PROPERTY_RESULT  = 
		new IWidget.PropertyName("sResult");
	public static final IWidget.IPropertyName PROPERTY_ERROR = 
		new IWidget.PropertyName("sError");
	public static final IWidget.IWidgetName   WIDGET_WINPUTPARAMS  =
		new IWidget.WidgetName("wInputParams",        "IPR", "content/InputParamsWidget");   

	/**
	 * Counter behind the done property; each finished run increments it, so the published value
	 * always differs from the previous one.
	 */
	protected int              m_nDone = 0;             // increment when done
	protected WorkListHolder   m_wWorkListHolder=null;  // set of list of marked entries

	protected InputParamsWidget   wInputParams;    // param collector

	protected void _init() throws AustinException 
	{
		wInputParams=(InputParamsWidget)buildWidget(WIDGET_WINPUTPARAMS);
		wInputParams.addSyncListenerForProperty(this,InputParamsWidget.PROPERTY_DONE);

		setProperty(PROPERTY_SCRIPT_PATH, null, CANCEL);
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		setProperty(IClosableWidget.PROPERTY_DONE, m_nDone+"",CANCEL);
		setProperty(PROPERTY_RESULT, null, CANCEL);
		setProperty(PROPERTY_ERROR, null, CANCEL);
	}

   	protected void _setProperty(IPropertyName name, Object data, ISetPropertyFlag flag) throws Exception 
	{
		if(name.equals(PROPERTY_WORKLIST_HOLDER)) 
		{
			m_wWorkListHolder=(WorkListHolder)data;
			invalidate();
		}
		else if(name.equals(PROPERTY_SCRIPT_PATH))
		{
			setProperty(PROPERTY_RESULT, null, CANCEL);
			setProperty(PROPERTY_ERROR, null, CANCEL);
			// The path is forwarded to the parameter child under this widget's own property name.
			wInputParams.setProperty(PROPERTY_SCRIPT_PATH,data,flag);
			invalidate();
		}
	}

	protected void _onchange(String path) throws Exception {
		IPropertyName signal = wInputParams.computeRelativePath(path);
		if(signal.equals(InputParamsWidget.PROPERTY_DONE)) {
			runScript();
		}
	}

	/** Render this widget; only if it is not empty. */
	protected void _render(Writer w) throws Exception {
		// Nothing is drawn until a work list holder is set.
		if(m_wWorkListHolder==null) 
			return;
		wInputParams.render(w, this);
	}

	protected void runScript() 
	{
		String scriptPath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
		if(null==m_wWorkListHolder) {
			return; 
		}
		String sbError;
		
		try 
		{
			Object params =
				m_wWorkListHolder.runMacroOnMarked(
						scriptPath, (HashMap)wInputParams.getProperty(InputParamsWidget.PROPERTY_INPUTPARAMS));
			// The value returned by runMacroOnMarked is cast to String and published as the error
			// text; an AustinException's message takes the same place.
			sbError = (String)params;
		}
		catch(AustinException e) 
		{
			sbError = e.getMessage();
		}
		
		setProperty(PROPERTY_ERROR,sbError);
		// The pre-increment gives done a new value on each run, and MacroButton listens for that
		// to close the popup.
		setProperty(IClosableWidget.PROPERTY_DONE, ++m_nDone);
	}
} // end class
