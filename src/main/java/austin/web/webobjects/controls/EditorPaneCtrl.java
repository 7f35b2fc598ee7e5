/*
 * Renders a titled HTML textarea for editing rule text, followed by a script block that defines
 * two browser functions named after the control; these insert text at the user's selection in that
 * textarea. setValueExp and addSpecAttr only build call expressions to those functions, so their
 * expressions work only on a page where toString's output has been emitted. The optional rule type
 * given at construction decides whether an inserted attribute path keeps the part before its first
 * colon. Title, style and rows are plain fields read at render time, so their setters must run
 * before toString.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webobjects.WebWidgetRenderer;

import java.text.MessageFormat;

public class EditorPaneCtrl extends TextInputCtrl
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/web/webobjects/controls/EditorPaneCtrl.java#3 $";
    private static final String cvsTagName = "$Name$";
    /**
     * Shown in bold above the textarea as argument {0} of the title table.
     */
    private String _title = "Script Pane";
    private int _rows = 10;
    private String _style = "width:100%";
    /**
     * No setter exists, so the rendered cols attribute is always 80; the style width, 100% by
     * default, is emitted alongside it.
     */
    private int _cols = 80;
    /**
     * True only for selection rules; when false, the generated insert function drops everything up
     * to the first colon of the chosen attribute path.
     */
    private boolean prependCatalogName = false;

    public EditorPaneCtrl (AustinContext ctx, String name, String value)
    {
       // Without a rule type the editor behaves as a non-selection editor, so attribute paths lose
       // their prefix.
       this (ctx, name, value, null);
    }

    public EditorPaneCtrl (AustinContext ctx, String name, String value, DynamicRuleTypeEnum type)
    {
        super(ctx, name, value, 0);

        // Identity comparison against the enum constant; null or any other type leaves the flag
        // false.
        if ( null != type && DynamicRuleTypeEnum.SELECTION_RULE_ENUM == type )
        {
           prependCatalogName = true;
        }
    }

    public String getJSName()
    {
        // Names the JavaScript object type used to encode this control's state.
        return "editor_pane_ctrl";
    }

    public void setTitle(String val)
    {
        _title = val;
    }

    public void setStyle(String val)
    {
        _style = val;
    }

    public void setRows(int val)
    {
        _rows = val;
    }

    /**
     * Returns an expression rather than running anything: evaluated in the browser, it calls the
     * generated <name>_add_operator function with newValue's text as the argument, e.g. a control
     * named rule and an expression x give rule_add_operator(x).
     */
    public Exp setValueExp (Exp newValue)
    {
        return new Exp (getName()+"_add_operator("+newValue+")");
    }

    /**
     * The string goes into the call verbatim, so a JavaScript string literal must carry its own
     * quotes.
     */
    public Exp setValueExp (String newValue)
    {
        return setValueExp (new Exp (newValue));
    }

    /**
     * Builds a call to the generated add_spec_attribute function; per that script, val must
     * evaluate to an option-like object with text and value fields, pattern to a string holding #s
     * placeholders, and parsePath to a boolean or null.
     */
    public Exp addSpecAttr (Exp val, Exp pattern, Exp parsePath)
    {
        return new Exp (getName()+"_add_spec_attribute("+val+", "
                                   + pattern+", "+parsePath+")");
    }

    public void init (String [] values)
    {
        super.init(values);
    }


    public String toString()
    {
        // MessageFormat pattern: {0} takes the title and {1} the rendered textarea.
        String title_row = "\n<table width='100%'>\n";
        title_row += "   <tr>\n       <td><b>{0}</b></td>\n   </tr>\n";
        title_row += "   <tr>\n       <td>{1}</td>\n   </tr>\n";
        title_row += "</table>";

        StringBuffer result = new StringBuffer();

        // The name is written unquoted and unescaped, so it must contain no spaces or quotes for
        // the attribute to parse.
        result.append("<textarea name="+getName()+" style='"+_style+"' cols='"+_cols+"' rows='"+_rows+"'");
        // A disabled control renders as readonly rather than disabled, so the browser still
        // submits its value.
        result.append(isDisabled()? " readonly":"");
        WebWidgetRenderer.renderJSEventHandlers(result, getMappedHandlers());
        // The value is HTML-escaped so rule text with angle brackets or ampersands cannot close
        // the textarea early.
        result.append(">"+StringUtils.escapeForHTML(getValue())+"\n</textarea>\n");
        String input_part = result.toString();

        result = new StringBuffer();
        // The textarea markup goes in as an argument, not as part of the pattern, so its quotes
        // and braces reach the output unchanged.
        result.append (MessageFormat.format(title_row, _title, input_part));

        String category_removal = "";
        // The removal snippet turns a path such as Books:Title into Title; a path with no colon,
        // or one starting with a colon (index 0), is left as is.
        if (!prependCatalogName)
        {
            category_removal = "\n               var index = selected_attribute.indexOf(':'); \n"
            +"               if (index > 0) selected_attribute = selected_attribute.substring (index+1);";
        }
        // Both functions read the selection through getActiveText and the global active_text. They
        // append the new text when the editor or the selection is empty, otherwise replace the
        // first occurrence of the selected text, then write the rule back with a trailing space.
        // add_spec_attribute treats a null or omitted parsePath as true, and then takes trigo_path
        // from the option's unflattened attributes. It replaces every #s in the pattern, e.g.
        // attr(#s) with Title gives attr(Title), and shows an error when the option's text is
        // empty.
        result.append("\n<script language='JavaScript'>\n"                                                 +
        "   function "+getName()+"_add_operator(stringToAdd)     \n"            	                +
        "   {     \n"						                                +
        "       getActiveText();     \n"	                                                                +
        "       var selected_text = active_text;     \n"  	                                        +
        "       var after = '';     \n"					                        +
        "       var attribute_handle = '"+StringUtils.replaceString("#s", "#s", "' + stringToAdd + '")+"';     \n"
        + "       var old_rule = "+getJSHandle()+".value;     \n"

        +	"       if ('' == old_rule || '' == selected_text)     \n"			                +
        "           after = attribute_handle;     \n"			                                        +
        "       else     \n"				                                                +
        "           old_rule = old_rule.replace(selected_text, attribute_handle);     \n"	                +
        "       "+getJSHandle()+".value = old_rule + after + ' ';     \n"              +

        "   }     \n"                                                                                     +
        "      \n"                                                                                      +
        "      \n"                                                                                      +
        "   function "+getName()+"_add_spec_attribute(value, pattern, parsePath)     \n"                        +
        "   {     \n"								                +
        "       if ( null == parsePath )     \n"					                        +
        "          parsePath = true;     \n"                                                       		+
        "       getActiveText();     \n"							        +
        "       var selected_text = active_text;     \n"					        +
        "       var selected_attribute='';     \n"                                               		+
        "       selected_attribute = value.text;     \n"	                                                +
        "       if (selected_attribute != '')     \n"	                                                +
        "       {     \n"                                                                               +
        "           var after = '';     \n"                                                               +
        "           var attribute_handle = '';     \n"										+
        "           var old_rule = "+getJSHandle()+".value;     \n"                                                            +
	    "           if ( parsePath )  \n"                                                   +
        "           {                 \n"                                                   +
        "               var attribs = unflattenAttribs(value.value);  \n"				+
        "               selected_attribute = attribs[\"trigo_path\"]; "+category_removal+"\n"                                        +
        "           }                 \n"                                                   +
        "           var escapeStr = /"+"#s"+"/g;\n"                                             +
        "           attribute_handle = pattern.replace(escapeStr, selected_attribute);    \n" +
	    "           if ('' == old_rule || '' == selected_text)     \n"                                +
        "               after = attribute_handle;     \n"                                               + 
        "           else     \n"                                                                +
        "               old_rule = old_rule.replace(selected_text, attribute_handle);     \n"           +
        "       "+"\n"                                                                                  +
        "           "+getJSHandle()+".value = old_rule + after + ' ';     \n"             +              
        "       }     \n"                                                                               + 
        "       else     \n"                                                                               +
        "           showError('No category specific attribute was selected');     \n"                              +
        "   }     \n"                                                                                     +
        "</script>");
        return result.toString();
    }
}
