package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.validators.AggregateCtrlValidator;
import austin.web.webobjects.validators.IInputValidator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sollaro.util.SvcUtils;

/**
 * class for input controls
 */
public abstract class InputCtrl extends Ctrl
{
    private String          _name;
    protected Map            _mappedHandlers;     //onchange ......

    protected Form           _form;
    protected String         _value;
    public AustinContext _ctx;

    private static String[] POSTBACK_PROPERTIES = { };

    public final static String PROPERTY_ONCHANGE = "onchange";
    public final static String PROPERTY_ONFOCUS = "onfocus";
    /**
     * Holds the onkeypress event name; its handlers sit under index 5.
     */
    public final static String PROPERTY_ONKEYDOWN = "onkeypress";
    public final static String PROPERTY_ONPASTE = "onpaste";
    public final static String PROPERTY_FOCUS = "focus";
    public final static String PROPERTY_HELPTEXT = "helptext";

    private static final String [] PROPERTY_STRINGS =
    {
        PROPERTY_ONCHANGE,
        PROPERTY_ONFOCUS,
        PROPERTY_ONKEYDOWN,
        PROPERTY_ONPASTE,
        PROPERTY_FOCUS
    };


    private  static final Set PROPERTY_SET = Ctrl.initPropertySet (PROPERTY_STRINGS);

    private boolean _focus;
    private String _helptext = null;

    private static AustinContext _systemctx = new AustinContext();

    public boolean getFocus()
    {
        return _focus;
    }

    public String getHelpText()
    {
        return _helptext;
    }

    public String getFocusJs(String scriptHandle)
    {
        if (_focus) {
            return "setFocusOnElement('" + scriptHandle + "');";
        }
        else {
        	return "";
        }
    }

    public String getHelpTextJS() {
    	if (null != this.getHelpText()) {
        	return " helptext='" + StringUtils.escapeForJS(this.getHelpText()) + "' ";
    	} else {
    		return "";
    	}
    }
    public boolean hasProperty(String property)
    {
        return PROPERTY_SET.contains(property) ||
               super.hasProperty(property);
    }




    /**
    *  get a collection of the property names that need to be passed to
    *  the server for the current value to be retained across post backs
    *
    */
    public String[] getPostBackProps ()
    {
        return POSTBACK_PROPERTIES;
    }

    /**
     * Joins the handlers under one index, each followed by ";", e.g. a() and b() give a();b();.
     * Returns null when there are none.
     */
    private String formatHandler(int idx) {
        List handlers = (List) getMappedHandlers().get(idx+"");
        if (handlers != null && handlers.size() > 0) {
            StringBuffer result = new StringBuffer();
            for (Iterator iter = handlers.iterator(); iter.hasNext();) {
                result.append(iter.next()+";");
            }

            return result.toString();
        }

        return null;
    }

    /**
     * Replaces the whole list for the index, dropping handlers added before through
     * addJSEventHandler; a null value leaves an empty list.
     */
    private void addToHandler(int idx, Object value) {
        List handlers = new ArrayList(1);
        if (value != null) {
            handlers.add(new JSEventHandler(value+""));
        }
        getMappedHandlers().put(idx+"", handlers);
    }

    /**
     * finds the property for this control. This methods handles properties like : onfocus
     */
    public Object getProperty(String property)
    {
        // Event indexes: onchange 0, onfocus 4, onkeypress 5, onpaste 6. The same decimal keys are
        // used by addJSEventHandler.
        if (property != null)
        {
            if (property.equals(PROPERTY_ONCHANGE))
            {
                return formatHandler(0);
            }
            else
            if (property.equals(PROPERTY_ONKEYDOWN))
            {
                return formatHandler(5);
            }
            else
            if (property.equals(PROPERTY_ONPASTE))
            {
                return formatHandler(6);
            }
            else
            if (property.equals(PROPERTY_ONFOCUS))
            {
                return formatHandler(4);
            }
            else
            if (property.equals(PROPERTY_FOCUS))
            {
                return new Boolean(_focus);
            }
            else
            if (property.equals (PROPERTY_HELPTEXT))
            {
                return _helptext;
            }
    		else {
	    		
        		return super.getProperty(property);
    		}
        }
        return null;
    }


    /**
     * set the property found in this control's property set </p>
     * this method handles properties such as : onfocus etc...
     */
    public void setProperty(String name, Object value)
    {
        // The onchange test stands apart from the chain below, so an onchange value is stored here
        // and also passed on to super.setProperty.
        if (name != null)
        {
            // a field can have a onchange event handler specified
            // as part of the definition of the field or added later on in code
            if ( name.equals(PROPERTY_ONCHANGE))
            {
                addToHandler(0, value);
            }
            //property onfocus
            if (name.equals(PROPERTY_ONFOCUS))
            {
                addToHandler(4, value);
            }else
            if (name.equals(PROPERTY_ONKEYDOWN))
            {
                addToHandler(5, value);
            }else
            if (name.equals(PROPERTY_ONPASTE))
            {
                addToHandler(6, value);
            }
            else
            if (name.equals(PROPERTY_FOCUS))
            {
                // The value is turned into text first, so null arrives as the string "null".
                this._focus = StringUtils.checkBoolean (value + "", _focus);
            }
            else
            if (name.equals (PROPERTY_HELPTEXT))
            {
                _helptext = StringUtils.checkString (value + "", null);
            }
			else {
	          	super.setProperty(name, value);
			}

        }
    }


    /**
     * constructors
     */
    public InputCtrl()
    {
    }

    /**
     * The value stays null until setValue or init is called.
     */
    public InputCtrl(AustinContext ctx, String name)
    {
        _ctx = ctx;
        _name = name;
    }

    /**  init this input */
    public abstract void init (String [] values);
    public void init (String name, String[] values)
    {
        // The name argument is not used.
        init (values);
    }
    /**
     * get the value(s) for this control
     */
    public String getValue()
    {
        return _value;
    }

    public void setValue( String value)
    {
        _value = value;
    }
    /*
     * get the name of this control
     */

    public String getName()
    {
        return _name;
    }
    //returns an array with the string returned by getName()
    public String[] getParameterNames()
    {
        return new String[]{getName()};
    }

    public void setName(String name)
    {
        _name = name;
    }

    public Form getForm()
    {
        return _form;
    }

    public void setForm(Form form)
    {
        _form = form;
    }

    /**
     * get the name of the java script object used to encode the state of the control
     */
    public abstract String getJSName();

    /**
     * get the Java Script handle to this control
     * this is used to refer to this control in JS code
     * the reference is dynamic in nature, so it will work if the contole is moved
     * like from div to div
     */
    public String getJSHandle ()
    {
        // Needs the form to be set first, or getForm() gives null and this throws; form f and name
        // x give document.f.x.
        return "document."+getForm().getName()+"."+getName();
    }

    public Exp getJSValueHandle ()
    {
        return new Exp (getJSHandle()+".value");
    }


    /* returns a  hidden HTML element that can be embedded in other
     * controls
     */
    public String getHidden()
    {
        return "<input type=\"hidden\" name=\""+StringUtils.escapeForHTML(getName())+"\" value=\""+
                StringUtils.escapeForHTML(getValue()== null ? "" : getValue()) + "\">";
    }


    public void addJSEventHandler(int id,JSEventHandler handler)
    {
        // Appends rather than replaces, so several handlers can share one event index.
        Map mappedHandlers = getMappedHandlers();
        String key = Integer.toString(id);
        List handlersForKey = (List)mappedHandlers.get(key);

        if(handlersForKey==null)
        {
            handlersForKey = new ArrayList(2);
            mappedHandlers.put(key, handlersForKey);
        }
        handlersForKey.add(handler);
    }


    public Map getMappedHandlers()
    {

        if(_mappedHandlers==null)
        {
            // Created on first use.
            _mappedHandlers = new HashMap(4);
        }
        return _mappedHandlers;
    }


    private AggregateCtrlValidator _validator;

    public void addValidator(IInputValidator validator)
    {
        if(_validator==null)
        {
            _validator = new AggregateCtrlValidator();
        }
        _validator.addValidator(validator);
    }

    public IInputValidator clearValidator()
    {
        // Hands back the current aggregate and detaches it; null if none was added.
        IInputValidator result = _validator;
        _validator = null;
        return result;
    }

    public IInputValidator getCtrlValidator()
    {
        return _validator;
    }


    protected void defaultInit(String[] value)
    {
        // Only the first value is used; null or empty input gives "".
        if(value!=null && value.length>0)
        {
            this._value = value[0];
        }else
        {
            this._value = "";
        }
    }

    public AustinContext getContext()
    {
        return _ctx;
    }

	/**
	 * get the filename of the javascript file, in the web_ctrl_js directory, for a class name
	 * 
	 * @param className the class name (e.g. this.class.getName())
	 * @return a string for the path of the file, ending e.g. in directory_ctrl.js
	 */
	private static String getJsFilenameForClass(String className)
	{
		// Takes the simple class name, e.g. austin.x.ExampleCtrl gives ExampleCtrl and then
		// example_ctrl.js; a name with no dot is used whole.
		String filename = className.substring(className.lastIndexOf('.') + 1);
		filename = StringUtils.toUnderscore(filename) + ".js";
		
		// Search for the file
		return SvcUtils.findFileInEtc("web_ctrl_js/") + filename;
	}

	/**
	 * get the javascript that supports the class, used for controls
	 * that need to have javascript included that isn't generated. To add new
	 * javascript place a file names the same as the class in the etc web_ctrl_js directory
	 * in a file named under_score.js so that the class ExampleCtrl creates a file
	 * example_ctrl.js. This should be relative to the class that the ctrl is part
	 * of, which will normally the same but not always
	 * 
	 * note unlike other utility methods, the caller should use this.class.getName()
	 * to generate the parameter, so if a subclass needs special js and the superclass asks
	 * the local class is used to get the file
	 * 
	 * @param classname the class name of the local class, not the class calling this method
	 * @return the javascript code (e.g. function foo() {...})
	 */
	public static String loadJs(String classname)
	{
		String fileName = getJsFilenameForClass(classname);

		try {
			StringBuffer results = new StringBuffer();
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			try {
			String line = null; // not declared within while loop

			while ((line = br.readLine()) != null) {
				// Every line, the last one included, ends with a newline.
				results.append(line + '\n');
			  }
			 return results.toString();
			} finally {
				br.close();
			}
		}
		catch (IOException ex)
		{
			// Any read failure, a missing file included, becomes an unchecked exception with a
			// localized message naming the file and class.
			throw new RuntimeException(_systemctx.getMessage(
					ResourceList.WEB_ERROR_JAVASCRIPT_FILE_NOT_FOUND,
					new Object [] { fileName, classname }));
		}
	}
	
    
	/**
	 * function that returns popup command
	 * @param ctx AustinContext
	 * @param formName JS Form name
	 * @param elementName JS name of element
	 * @return String
	 */
	protected String getUrlPopUpFromForm(AustinContext ctx,
			String formName,
			String elementName) {
		return getUrlPopUpFromForm(ctx, null, formName, elementName);
	}

	/**
	 * pops up a URL using path of item and document associated with it
	 * @param ctx Context
	 * @param urlPrefix URL Prefix
	 * @param formName JS Form name
	 * @param elementName JS name of element
	 * @return JavaScript command as String
	 */
	protected String getUrlPopUpFromForm(AustinContext ctx,
			String urlPrefix,
			String formName,
			String elementName) {
        
        String formElement;
		String postElementName;
		String baseElement;
        
        if (getUniqueId() != null) {
    		// The apostrophes are HTML entities because this script sits inside a single-quoted
    		// onClick attribute; the browser decodes them before the script runs.
    		baseElement = "getElement(&#x27;"+elementName+"&#x27;)";
           	formElement = baseElement;
        }
        else {
            postElementName = elementName;
            baseElement = "document."+formName;
           	formElement = baseElement+"[&#x27;"+postElementName+"&#x27;]";
        }

        // An inactive control gets a button that does nothing; an active one opens a popup only
        // when the field is not empty, and returns false so the form is not submitted.
        boolean active = isEnabled();
		String extra = "";
		String result;

		if (urlPrefix == null) {
			result = UtilBean.getSubmitButtonJS(ctx,
				ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON),
				"View content in a new window",
				extra + (!active ? "onclick='return false;'" :
				"onClick='if (" + formElement + ".value != \"\") " +
				" {" +
                "   var image_win = openTrigoPopupWin( " +
                "      " + formElement + ".value);" +
				" }; " +
				"return false;'"),
				true);
		}
		else {
			result = UtilBean.getSubmitButtonJS(ctx,
				ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON),
				"view these contents in a new window",
				extra + (!active ? "onclick='return false;'" :
				"onClick='if (" + formElement + ".value != \"\") " +
				" {" +
                "   var image_win = openTrigoPopupWin( " +
                "      \"" + urlPrefix + "\" + " + formElement + ".value);" +
				" }; " +
				"return false;'"),
				true);
		}
		return result;
	}//get_pop_url

	//
	// 	austin_Ctrl interface
	//

	public boolean isDisabled()
	{
		// Always false here; EditorPaneCtrl reads it to render readonly.
		return false;
	}
}
