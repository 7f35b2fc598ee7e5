/*
 * Provides a script console made of a source box, an EVAL button and an output box, plus an APPLY
 * button and a result box that are shown only when bOnlyShowEval is false. _init builds the five
 * children and registers this widget for clicks on both buttons, so those clicks arrive in
 * _onchange. EVAL runs the source text in a fresh context seeded from hmContext, collects printed
 * output, and stores a returned value as this widget's value, which also enables APPLY. APPLY then
 * sets the done property with FORCE.
 */
package quaneza.widgets;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;

/**
 * Evaluate text as a script
 *          
 */

public class ScriptEvaluatorWidget extends AbstractWidget
{
	private static Logger logger = Logger.getLogger( ScriptEvaluatorWidget.class.getName() );
	
	public static final IPropertyName PROPERTY_INITIAL_CONTEXT = new PropertyName("hmContext");	// initial evaluation context  
	public static final IPropertyName PROPERTY_VALUE    		= new PropertyName("value");
	public static final IPropertyName PROPERTY_DONE    			= new PropertyName("done");
	public static final IPropertyName PROPERTY_ONLY_SHOW_EVAL    = new PropertyName("bOnlyShowEval");  // hide the apply button and the result box
		
	public static final IWidgetName WIDGET_WEVALBTN 		= new WidgetName("wEvalBtn","ELB","rendering/TextButtonWidget");
	public static final IWidgetName WIDGET_WSRCBOX 		= new WidgetName("wSrcBox","RCB","rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WRESULTBOX 	= new WidgetName("wResultBox","RSB","rendering/TextBoxWidget");	
	public static final IWidgetName WIDGET_WOUTBOX 		= new WidgetName("wOutBox","OTB","rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WAPPLYBTN		= new WidgetName("wApplyBtn","APB","rendering/TextButtonWidget");
	
	protected TextBoxWidget wSrcBox;
	protected TextBoxWidget wResultBox;
	protected TextBoxWidget wOutBox;
	protected TextButtonWidget wEvalBtn;
	protected TextButtonWidget wApplyBtn;
	protected boolean m_bRefreshMain = false;
	/**
	 * Mirrors PROPERTY_ONLY_SHOW_EVAL; it is updated only in _setProperty and read in _render.
	 */
	protected boolean m_bOnlyShowEval = false;
	
	/** Setup widget. */
	protected void _init() throws Exception
	{
		wEvalBtn = (TextButtonWidget) buildWidget(WIDGET_WEVALBTN);
		wEvalBtn.setProperty(TextButtonWidget.PROPERTY_LABEL,"EVAL");
		wEvalBtn.setProperty(TextButtonWidget.PROPERTY_TOOLTIP,"Eval");
		// Registering this widget for the clicked property is what routes EVAL clicks into
		// _onchange; APPLY is registered the same way.
		wEvalBtn.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
		
		// the script box
		wSrcBox = (TextBoxWidget) buildWidget(WIDGET_WSRCBOX);
		wSrcBox.setProperty(TextBoxWidget.PROPERTY_VALUE,"");
		wSrcBox.setProperty(TextBoxWidget.PROPERTY_SIZE,"600");   // default value
		wSrcBox.setProperty(TextBoxWidget.PROPERTY_EXTRA,"style='width=100%'"); // extra arguments
		
		// the result box
		wResultBox = (TextBoxWidget) buildWidget(WIDGET_WRESULTBOX);
		wResultBox.setProperty(TextBoxWidget.PROPERTY_VALUE,"");
		wResultBox.setProperty(TextBoxWidget.PROPERTY_SIZE,"30");   // default value
		// Disabled so the result box is display-only; the same holds for the output box.
		wResultBox.setProperty(TextBoxWidget.PROPERTY_ENABLED,false);

		// the out box (print results)
		wOutBox = (TextBoxWidget) buildWidget(WIDGET_WOUTBOX);
		wOutBox.setProperty(TextBoxWidget.PROPERTY_ENABLED,false);
		wOutBox.setProperty(TextBoxWidget.PROPERTY_VALUE,"");
		wOutBox.setProperty(TextBoxWidget.PROPERTY_SIZE,"600");  // default value		
		wOutBox.setProperty(TextBoxWidget.PROPERTY_EXTRA,"style='width=100%; height=100%'"); // extra arguments
 
		// the apply button
		wApplyBtn = (TextButtonWidget) buildWidget(WIDGET_WAPPLYBTN);
		wApplyBtn.setProperty(TextButtonWidget.PROPERTY_LABEL,"APPLY");
		wApplyBtn.setProperty(TextButtonWidget.PROPERTY_TOOLTIP,"Apply");	
		// APPLY starts disabled, and only an evaluation whose script returns a value enables it.
		wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED,false);
		wApplyBtn.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
		
		// set default values for public properties
		setProperty(PROPERTY_INITIAL_CONTEXT,new HashMap()); 
		setProperty(PROPERTY_VALUE,"");
		setProperty(PROPERTY_DONE,"",IWidget.CANCEL);	
		// Defaults to true, so APPLY and the result box stay hidden until this property is set to
		// false.
		setProperty(PROPERTY_ONLY_SHOW_EVAL,true);
	}

	/** React on new value. */
	protected void _setProperty(IPropertyName name ,Object value,ISetPropertyFlag oFlag) throws Exception
	{
		// Only this property has a side effect; other names are accepted without any action here.
		if (name.equals(PROPERTY_ONLY_SHOW_EVAL))
			this.m_bOnlyShowEval = extractBoolean(value);	
	}
	
	protected void _onchange(String sRelativePath) throws Exception
	{
		// EVAL	
		if (wEvalBtn.computeRelativePath(sRelativePath).equals(IActionWidget.PROPERTY_CLICKED))
		{
			Object oResult = null;
			StringWriter sw = new StringWriter();  // script's output messages
			// A new map for each run keeps variables from one evaluation out of the next; putAll
			// copies the entries, so hmContext itself is not changed.
			HashMap hmCtx = new HashMap();         // evaluation context 
			
			try
			{
				hmCtx.putAll((HashMap) getProperty(PROPERTY_INITIAL_CONTEXT)); // copy initial values
				// Under the OUT key the script's printed output goes into sw instead of the page.
				hmCtx.put(ScriptContextEnum.OUT_ENUM.db,sw); // inject output writer
				// A script's return ends the run by throwing ReturnBreakContinueException. If the
				// script ends without a return, oResult stays null and APPLY keeps its state.
				Script.getScript(m_ctx, new StringReader(wSrcBox.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE))).run(m_ctx, hmCtx);
			} catch(ReturnBreakContinueException e)
			{
				if (e.isReturn())
				{
					try
					{
						oResult = e.getReturnValue();
						wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED,true);  // activate apply button
					}
					catch (Throwable t) 
					{
						// A failure while reading the return value or enabling APPLY becomes the
						// result text; APPLY is not changed here.
						oResult = "SCRIPT FAILED: "+t;
					}
				}
			}
			catch (Throwable t)
			{
				// The result becomes "SCRIPT FAILED: " followed by the throwable's toString(), and
				// APPLY is disabled.
				oResult = "SCRIPT FAILED: "+t;
				wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED,false);  // deactivate apply button
			}
			finally
			{
				// Done in finally so that output printed before a failure is still shown.
				wOutBox.setProperty(TextBoxWidget.PROPERTY_VALUE,sw.toString()); // inject output
			}	
			wResultBox.setProperty(TextBoxWidget.PROPERTY_VALUE,oResult); // write result status
			// The result, or the failure text, or null, is also published as this widget's value.
			setProperty(PROPERTY_VALUE,oResult);	                      // and set it
		} else if (wApplyBtn.computeRelativePath(sRelativePath).equals(IActionWidget.PROPERTY_CLICKED))	// APPLY
		{
			// APPLY only sets done with the FORCE flag and redraws; the value to use stays in
			// PROPERTY_VALUE from the last EVAL.
			setProperty(PROPERTY_DONE,"",FORCE);
			this.invalidate();
		}
	}

	/** Render widget.  
	 */
	protected void _render(Writer w) throws Exception
	{
		w.write("<table border=0 width='100%' height='100%' bgColor='#c4c4c4' >");
		w.write("<tr>");
			w.write("<td valign=center align=center>");
			wSrcBox.render(w,this);
			w.write("</td>");
		w.write("</tr>");
		w.write("<tr>");
			w.write("<td valign=center align=center>");
				w.write("<table border=0 width='100%'>");
				w.write("<tr>");
					w.write("<td valign=center>");
					wEvalBtn.render(w,this);
					w.write("</td>");
					// The APPLY cell and the result row are skipped, not removed: both child
					// widgets still exist and still receive events.
					if (!m_bOnlyShowEval)
					{
						w.write("<td valign=center align=left>");
						wApplyBtn.render(w,this);
						w.write("</td>");
					}
				w.write("</tr>");
				w.write("</table>");
			w.write("</td>");
		w.write("</tr>");
		if (!m_bOnlyShowEval)
		{
			w.write("<tr>");
				w.write("<td valign=center align=center>");
				wResultBox.render(w,this);
				w.write("</td>");
			w.write("</tr>");
		}
		// The output row has a fixed height so that the output box, styled with height 100%, has a
		// definite size to fill.
		w.write("<tr style='height=200'>");
			w.write("<td valign=center align=center>");
			wOutBox.render(w,this);
			w.write("</td>");
		w.write("</tr>");
		w.write("<tr>");
		w.write("</tr>");
		w.write("</table>");
	}
}
