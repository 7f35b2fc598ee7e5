/*
 * Renders a text link that acts as an action widget: when enabled and clicked, it records the
 * click in a hidden field and submits the form. _init seeds the click counter at "0" with the
 * CANCEL flag, along with empty extra and postback strings, the enabled state and two label
 * colours. Every later property write only invalidates. _render writes the link, hidden fields for
 * the click counter and postback value, and, when an access key is set, a script registering a
 * shortcut that fires the link's onclick through its id. A click writes the current count plus one
 * into the counter field before submitting.
 */
package quaneza.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;

public class PostbackWidget
          extends AbstractWidget
          implements IActionWidget
{
   //------------------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(PostbackWidget.class.getName());
	
	public static final IPropertyName PROPERTY_LABEL = new PropertyName ("label");
   public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName ("accesskey");
   public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName ("toolTip");
   public static final IPropertyName PROPERTY_POSTBACK = new PropertyName ("postback");
   public static final IPropertyName PROPERTY_EXTRA = new PropertyName ("extra");
   public static final IPropertyName PROPERTY_LINK = new PropertyName ("link");
   
   public static final IPropertyName PROPERTY_LABELCOLOR_OUT = new PropertyName ("labelColorOut");
   public static final IPropertyName PROPERTY_LABELCOLOR_OVER = new PropertyName ("labelColorOver");
   
   /**
    * The id joins a fixed prefix with hashCode and is fixed per instance; the shortcut script uses
    * it to find this link.
    */
   private String m_sId = "postbackwidget_" + hashCode();
   
   //------------------------------------------------------------------------------------------
   protected void _init() throws Exception
   {
      // Seeding the counter with "0" lets _render read it as an int from the start; the CANCEL
      // flag is passed only for this write.
      setProperty (IActionWidget.PROPERTY_CLICKED, "0", CANCEL);
      setProperty (PROPERTY_EXTRA, "");
      setProperty (PROPERTY_POSTBACK, "");
      setProperty (IActionWidget.PROPERTY_ENABLED, true);
      
      setProperty (PROPERTY_LABELCOLOR_OUT, "#000000");
      setProperty (PROPERTY_LABELCOLOR_OVER, "#cc0000");
   }
   
   //------------------------------------------------------------------------------------------
   protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception
   {
      // No property is handled specially; any change simply forces a re-render.
      invalidate();
   }

   //------------------------------------------------------------------------------------------
   protected void _render(Writer sb) throws Exception
   {
   	// For example, a stored count of 2 renders a hidden field with value 2 and an onclick that
   	// writes 3 before submitting.
   	int iCliked = getPropertyAsInt(IActionWidget.PROPERTY_CLICKED);
      boolean bIsEnabled = getPropertyAsBoolean(IActionWidget.PROPERTY_ENABLED);
      // A disabled link loses the hand cursor and uses a fixed grey instead of the configured out
      // colour.
      String sStyle = bIsEnabled? "cursor:hand; color:"+getPropertyAsString(PROPERTY_LABELCOLOR_OUT)+"" : "color:#a4a4a4";
      String sToolTip = getPropertyAsString(PROPERTY_TOOLTIP);

   	// the click counter starts at zero (set in _init) and the
   	// link posts it back incremented by one.
   	if (!sToolTip.equals(""))
   		sb.write("<map title=\""+sToolTip+"\">");
      // While isFormBlocked() is true the enabled onclick does nothing; otherwise it greys the
      // link and removes its handlers so a second click cannot resubmit, then sets the counter
      // field and submits. The extra property is inserted into the tag as is.
      sb.write("<a " +
              "  name=\"" + computeAbsolutePath(PROPERTY_LINK) + "\" " +
      		" id=\"" + m_sId + "\" " +
              " style=\"" + sStyle + "\" " +
              getProperty(PROPERTY_EXTRA) + 
              (bIsEnabled ? " onclick='if (!isFormBlocked()) {this.style.color=\"eeeeee\";this.onmouseover=null; this.onmouseout=null; this.onclick=null; setEltValue(\"" + computeAbsolutePath(IActionWidget.PROPERTY_CLICKED) + "\", \"value\", \"" + String.valueOf((1+iCliked)) + "\"); submitForm() } '" : "onclick=\"\"") + 
              (bIsEnabled? " onmouseover='this.style.color=\"" + getPropertyAsString(PROPERTY_LABELCOLOR_OVER) + 
                           "\"' onmouseout='this.style.color=\"" + getPropertyAsString(PROPERTY_LABELCOLOR_OUT) + 
                           "\"'" : "") + "> "+getProperty(PROPERTY_LABEL)+" </a> ");
   	// Closes the map only when one was opened above, using the same empty-tooltip test.
   	if (!sToolTip.equals(""))
   		sb.write("</map>");
   	
      // valid as many time user clicks
      if (bIsEnabled)
      {
         // another hidden element is needed to keep track of previous clicked action
         sb.write("<input type=hidden ");
         // This name matches the one the onclick passes to setEltValue, so the incremented value
         // is what gets posted.
         sb.write(" name='" + computeAbsolutePath(IActionWidget.PROPERTY_CLICKED) +"'");
         sb.write(" value='"+iCliked+"'>\n");
         
         sb.write("<input type=hidden ");
         sb.write(" name='" + computeAbsolutePath(PROPERTY_POSTBACK) +"'");
         // The postback text is escaped because it sits inside a single-quoted attribute value.
         sb.write(" value='"+escapeAttribute(String.valueOf(getProperty(PROPERTY_POSTBACK)))+"'>\n");
         
         // A null access key means no shortcut is registered; the key and the link id go into the
         // script call.
         if (getProperty(PROPERTY_ACCESSKEY) != null)
         {
				sb.write("<span refresh='true'><script>\n");
				sb.write(
					"registerShortcut(\"" + getProperty(PROPERTY_ACCESSKEY) + "\", \"" + m_sId + "\", \"onclick\");");
				sb.write("</script></span>\n");
         }
      }
   }

   //------------------------------------------------------------------------------------------
   private static String escapeAttribute(String s)
   {
      // Replaces the five markup-sensitive characters and copies everything else. Example: a<b"c
      // becomes a&lt;b&quot;c.
      StringBuilder out = new StringBuilder(s.length());
      // Each char is handled once in order, so surrogate pairs pass through unchanged as two
      // default chars.
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         switch (c)
         {
            case '&':  out.append("&amp;");  break;
            case '<':  out.append("&lt;");   break;
            case '>':  out.append("&gt;");   break;
            case '"':  out.append("&quot;"); break;
            case '\'': out.append("&#39;");  break;
            default:   out.append(c);
         }
      }
      return out.toString();
   }

   //------------------------------------------------------------------------------------------
}
