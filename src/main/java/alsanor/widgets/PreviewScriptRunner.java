/*
 * Runner for preview scripts that shows a script's output inside the popup instead of publishing
 * it through properties. runScript calls previewMarked on the holder and keeps the output, or an
 * error message on failure. Rendering writes any pending error once, then either the parameter
 * form when there is no output, or an iframe filled with the output.
 */
package alsanor.widgets;

import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.util.Debug;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IWidget;

public class PreviewScriptRunner extends MacroScriptRunner
{
	private static Logger logger = Logger.getLogger(PreviewScriptRunner.class.getName());

	/**
	 * A field separate from the inherited error property; only this class sets and reads it.
	 */
	protected String           m_sError = null;         // the error text
    protected String           m_sOutput = null;        // the output text

    protected void _setProperty(IPropertyName name, Object data, ISetPropertyFlag flag) throws Exception 
	{
		// A new script path drops any earlier output and error before the parent forwards the
		// path, so the parameter form is shown again.
		if (name.equals(PROPERTY_SCRIPT_PATH))
		{
			m_sError = null;
			m_sOutput = null;
		}
		super._setProperty(name, data, flag);	
	}

	/** Render this widget; only if it is not empty. */
	protected void _render(Writer w) throws Exception
	{
		if(m_wWorkListHolder==null) 
			return;

		if (m_sError != null)
		{
			w.write("<span refresh=true>");
			w.write(UtilBean.showError(m_ctx, m_sError));
			w.write("</span>");
			m_sError = null;
		}
		
		if (m_sOutput == null)
		   wInputParams.render(w, this);
		else
		{
		   w.write("<span refresh=true>");
		   w.write("<iframe border=1 " +
			       "bordercolor='#000000' " +
			       "width='100%' " +
			       "style=\"height: expression(document.body.clientHeight-30)\" " +
			       "id=frm></iframe>");
		   // The output is escaped for a JavaScript string and every < is swapped for this
		   // placeholder before embedding; the emitted replaceAll call turns the placeholder back
		   // into < before writing into the iframe.
		   String tmpSS = "__lt__";
		   String sB2 = StringUtils.replaceString(StringUtils.escapeForJS(m_sOutput),"<",tmpSS);
		   w.write("<script>frm.document.write(replaceAll(\"" + sB2 + "\", " + "\"" + tmpSS + "\", \"<\"));</script>");
		   w.write("</span>");
		}
	}

	protected void runScript() 
	{
		String scriptPath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
		
		try
		{
			if(null==m_wWorkListHolder) 
				return; 

			// Non-null output replaces the parameter form on the next render.
			m_sOutput =
			m_wWorkListHolder.previewMarked(scriptPath, (HashMap)wInputParams.getProperty(InputParamsWidget.PROPERTY_INPUTPARAMS));
			Debug.print("runScript - m_sOutput", m_sOutput);
		}
		catch(Throwable e)
		{
			// Any Throwable becomes an error message naming the script path, and the output is
			// cleared so the form comes back.
			m_sError = "Failed to run script [" + scriptPath + "]: " + e.getMessage();
			m_sOutput = null;
		}
		
		// No done property is set on this path, so MacroButton's done handling does not run;
		// invalidating is what shows the new output or error.
		invalidate();
	}
} // end class
