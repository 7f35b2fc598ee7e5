package quaneza.widgets;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.operation.ConstantObjectOperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IWidget;

/**
 * Scripted Widget A generic Austin script representation of a widget.
 * <p>
 * The widget type has the form <tt>script:</tt> followed by the path of the
 * widget script.
 * <p>
 * This widget provides a few hooks that a widget script may define:
 * <ul>
 * <li><tt>init</tt> (no parameter). It is called when the widget is initialized;
 * <li><tt>onchange</tt> (takes the changed path as parameter). It is called
 * when the widget or one of its sub-widget is changed;
 * <li><tt>setProperty</tt> (takes three arguments, the property name, its value
 * and the flag value). It is called when a property is set;
 * <li><tt>render</tt> (no parameter, the writer is put in the context). It
 * renders the widget;
 * <li><tt>renderForType</tt> (same signature as <tt>render</tt>);
 * </ul>
 * The script context holds the logger, the current renderer, this widget and
 * the current top widget.
 *          
 */
public class ScriptedWidget extends AbstractWidget
{
	private static Logger logger = Logger.getLogger( ScriptedWidget.class.getName() );

	private final static String PREFIX_TYPE = "script:";

	private final static String INIT_FUNCTION_NAME = "init";
	private final static String ONCHANGE_FUNCTION_NAME = "onchange";
	private final static String SETPROPERTY_FUNCTION_NAME = "setProperty";
	private final static String RENDER_FUNCTION_NAME = "render";
	private final static String RENDERFORTYPE_FUNCTION_NAME = "renderForType";
	
	protected String m_sScriptPath = null;
	protected Script m_script;
	protected HashMap m_hmContext = new HashMap();

	/** Class constructor. */
	public ScriptedWidget( String sWidgetType )
	{
		this.setWidgetType(sWidgetType);
	}
	
  /** Initializes the widget. */
	protected void _init() throws Exception
	{
		m_script = ScriptUtils.getScript(m_ctx, getScriptPathFromType(this.getWidgetType()) );
		// init context
		m_hmContext.put( ScriptContextEnum.LOGGER_ENUM.db  , logger );
		m_hmContext.put( ScriptContextEnum.RENDERER_ENUM.db , m_rend );
		m_hmContext.put( ScriptContextEnum.THIS_ENUM.db , this );
		m_hmContext.put( ScriptContextEnum.TOP_ENUM.db , this.getTopWidget() );
		if ( m_script.hasFunction(INIT_FUNCTION_NAME) )
			m_script.runFunction(m_ctx,m_hmContext,INIT_FUNCTION_NAME,new ArrayList());
	}
	
	/** Process onchange event. */ 
	protected void _onchange(String sScriptedPath) throws Exception
	{
		ArrayList args = new ArrayList();
		args.add( new ConstantObjectOperation(sScriptedPath) );
		
		if ( m_script.hasFunction( ONCHANGE_FUNCTION_NAME ) )
			m_script.runFunction(m_ctx,m_hmContext,ONCHANGE_FUNCTION_NAME,args);	
	}

  /** Set property. */
	protected void _setProperty(IPropertyName propertyName ,Object value,ISetPropertyFlag oFlag) throws Exception
	{
		ArrayList args = new ArrayList();
		args.add( new ConstantObjectOperation(propertyName.getName()) );
		args.add( new ConstantObjectOperation(value) );
		args.add( new ConstantObjectOperation(new Integer(oFlag.value())) );
		
		if ( m_script.hasFunction(SETPROPERTY_FUNCTION_NAME) )
			m_script.runFunction(m_ctx,m_hmContext,SETPROPERTY_FUNCTION_NAME,args);	
	}

	/** Render widget required. */
	protected void _render(Writer w) throws Exception
	{
		m_hmContext.put(ScriptContextEnum.OUT_ENUM.db,w);
		if ( m_script.hasFunction(RENDER_FUNCTION_NAME) )
			m_script.runFunction(m_ctx,m_hmContext,RENDER_FUNCTION_NAME,new ArrayList());
		m_hmContext.put(ScriptContextEnum.OUT_ENUM.db,null);			
	}	
	
	/** Render widget required. 
	  * The output writer is put in the context for the duration of the call.
	  */
	protected void _renderForType(Writer w) throws Exception
	{
		m_hmContext.put(ScriptContextEnum.OUT_ENUM.db,w);
		if ( m_script.hasFunction(RENDERFORTYPE_FUNCTION_NAME) )
			m_script.runFunction(m_ctx,m_hmContext,RENDERFORTYPE_FUNCTION_NAME,new ArrayList());
		m_hmContext.put(ScriptContextEnum.OUT_ENUM.db,null);	
	}

	/** Get script path from type. */
	private String getScriptPathFromType(String sWidgetType)throws AustinException
	{
		if (sWidgetType.indexOf(PREFIX_TYPE) == 0)  // must start at position 0
			return sWidgetType.substring(PREFIX_TYPE.length());
		else
			throw new AustinException("Not a scripted widget: "+sWidgetType);
	}
}
