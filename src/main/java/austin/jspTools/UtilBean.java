/*
 * Static helpers that build HTML and JavaScript fragments for JSP pages: submit, link and URL
 * buttons, select drop-downs fed from database queries, locale lists and role-filtered script
 * lists, error and result popups, page pickers, find-in-page forms, and user or marketplace names.
 * Most button overloads turn an image, map or link resource into markup and pass it to one base
 * getSubmitButtonJS or to the private getURLButton. Each drop-down builder fills parallel value
 * and label arrays that end up in dropDownCtrl. The generated script relies on page-level names
 * such as errorMsg, formErrorMsg, showResultStringA and set_all_checkboxes. A main method loads
 * one user's data from command-line arguments.
 */
package austin.jspTools;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRsmRoleToScriptMap;
import austin.gendb.GenSecRsmRoleToScriptMapTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.util.ScriptManager;
import austin.locale.AustinLocale;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Companies;
import austin.util.Const;
import austin.util.LocaleUtils;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds no instance state; every member is static, and the logger is the only shared object.
 */
public class UtilBean
{
  /**
   * Written to only by showError, which logs the message together with the current page name.
   */
  private static Logger c_logger = Logger.getLogger (UtilBean.class.getName());

  /**
   * Passed as the first argument to SelectInputCtrl.setJs, together with each drop-down's script,
   * in dropDownCtrl.
   */
  public static final int SECRET_JS_CODE = 65789;

 /**
  * Get a list of numbers in string format from min to max value
  * @param minVal The minimum value.
  * @param maxVal The maximum value.
  * @param step The increment value.
  *
  */

  public static ArrayList getNumberDropDownValues(int minVal, int maxVal, int step)
  {
    // Values are stored as strings so they can serve directly as option values; for example, min
    // 0, max 10 and step 3 yield 0, 3, 6, 9 and then 10.
    ArrayList values = new ArrayList();
    // The loop stops before maxVal, so the closing add supplies it exactly once even when a step
    // lands on it: min 0, max 6 and step 3 give 0, 3, 6. When minVal is above maxVal, the list
    // holds only maxVal.
    for (int i = minVal; i < maxVal; i+=step)
    {
      values.add(i+"");
    }
    values.add(maxVal+"");
    return values;

  }
  /*------------------------------------------------------------------------*\
  ** Method to wrap button markup in a table                                 **
  \*------------------------------------------------------------------------*/
  private static String wrapTextButton(
    AustinContext theContext,
    String s)
  {
    // Puts the markup in a borderless single-cell table, so a map-based button lays out as one
    // block.
    StringBuffer debugBuffer = new StringBuffer();
    debugBuffer.append("\n<table border=0 cellspacing=0 cellpadding=0><tr><td>");
    debugBuffer.append(s);
    debugBuffer.append("</td></tr></table>\n");

    return(debugBuffer.toString());
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    String theTitle,
    String anchorExtras,
    boolean decorate)
  {
    // Base of all submit and JS button overloads. theTitle is inserted as raw HTML, so callers
    // pass image tags or text, and anchorExtras carries the anchor's event attributes, such as
    // onClick.
    StringBuffer button = new StringBuffer();

    button.append(" ");

    // The decorated form is a table whose cell sits inside the anchor and holds a styled div; the
    // undecorated form is a bare anchor around the title.
    if (decorate)
    {
      button.append("\n<table border=0 cellspacing=0 cellpadding=0><tr>");
      // The empty href makes the anchor clickable, so the onClick passed in anchorExtras has to
      // return false to keep the browser from following it.
      button.append("<a href='' hidefocus='true' STYLE='text-decoration:none' ");
      button.append(anchorExtras);
      button.append("><td>");

      button.append("");
      // The div switches between the submit_button, submit_buttonover and submit_buttondown
      // classes on mouse events, so these classes must exist in the page style sheet.
      button.append("<div class='submit_button' onMouseOver=\"this.className='submit_buttonover'\"");
      button.append(" onMouseOut=\"this.className='submit_button'\"");
      button.append(" onMouseDown=\"this.className='submit_buttondown'\"");
      button.append(" onMouseUp=\"this.className='submit_buttonover'\">");

      button.append("");
      // A 1-by-17 spacer image aligned absmiddle gives the button face a minimum height next to
      // the title.
      button.append(theContext.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 1, 17, "absmiddle", null));
      button.append("");
      button.append("");
      button.append(theTitle);
      button.append("</div>");

      button.append("");
      button.append("</td></a>");
      button.append("");
      button.append("</tr></table>");

      button.append("\n");
    }
    else
    {
      button.append("<a href='' hidefocus='true' STYLE='text-decoration:none' ");
      button.append(anchorExtras);
      button.append(">");
      button.append(theTitle);
      button.append("</a>");
    }

    return(button.toString());
  }
  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String theAlt,
    String anchorExtras,
    boolean decorate)
  {
    // Renders the image tag with the given alt text and passes it on as the button title.
    return(UtilBean.getSubmitButtonJS(theContext, theImage.toString(theAlt), anchorExtras, decorate));
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String theAlt,
    int width,
    int height,
    String align,
    String anchorExtras,
    boolean decorate)
  {
    // Same as the overload above, but with explicit width, height and alignment for the image tag.
    return(UtilBean.getSubmitButtonJS(theContext, theImage.toString(theAlt, width, height, align), anchorExtras, decorate));
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String theAlt,
    String anchorExtras,
    boolean decorate)
  {
    // A null or empty alt yields no title attribute on the map element; otherwise the alt becomes
    // the map's tooltip text.
    String alt = "";
    if ((theAlt != null) && (!theAlt.equals("")))
    {
      alt = " title=\"" + theAlt + "\"";
    }

    //  For now we're going to display the map text
    String map = theMap.getText();
    // The map's text, not an image, becomes the button face, and decoration is forced on whatever
    // decorate says.
    String button = UtilBean.getSubmitButtonJS(theContext, map, anchorExtras, true);
    // The map element and the surrounding table both come from wrapTextButton.
    return(UtilBean.wrapTextButton(theContext, "<map" + alt + ">" + button + "</map>"));
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.ImageMapLink theLink,
    String anchorExtras,
    boolean decorate)
  {
    // Delegates with an empty alt, which the Map path turns into no title attribute.
    String alt = "";
    return(UtilBean.getSubmitButtonJS(theContext, theLink, alt, anchorExtras,
      decorate));
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.ImageMapLink theLink,
    String theAlt,
    String anchorExtras,
    boolean decorate)
  {
    // Dispatches on the runtime subtype. A Map goes through the text-button path with decoration
    // forced on; any other link is cast to Image and follows decorate.
    if (theLink instanceof MessageBundle.Map)
    {
      MessageBundle.Map map = (MessageBundle.Map) theLink;
      return(UtilBean.getSubmitButtonJS(theContext, map, theAlt, anchorExtras, true));
    }
    else
    {
      MessageBundle.Image img = (MessageBundle.Image) theLink;
      return(UtilBean.getSubmitButtonJS(theContext, img, theAlt, anchorExtras,
        decorate));
    }
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String anchorExtras,  boolean decorate)
  {
    // Uses the image's own default rendering, including whatever alt it carries.
    return(UtilBean.getSubmitButtonJS(theContext, theImage.toString(), anchorExtras, decorate));
  }

  public static String getSubmitButtonJS(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String anchorExtras,
    boolean decorate)
  {
    // The map's own alt becomes the title attribute, and true is passed in place of decorate.
    return(UtilBean.getSubmitButtonJS(theContext, theMap, theMap.getAlt(), anchorExtras, true));
  }

  private static String getSubmitButton(
    AustinContext theContext,
    String theTitle,
    String formName,
    boolean decorate)
  {
    // Builds an onClick that calls the form's onsubmit handler and submits only when it returns
    // exactly true. It then returns false, so the empty href is not followed.
    StringBuffer anchorExtras = new StringBuffer();
    // formName is pasted into document.<formName>, so it must be the name attribute of a form on
    // the page.
    anchorExtras.append("onClick='if (document.");
    anchorExtras.append(formName);
    anchorExtras.append(".onsubmit()==true) { document.");
    anchorExtras.append(formName);
    anchorExtras.append(".submit(); }");
    anchorExtras.append("; return false'");

    return(UtilBean.getSubmitButtonJS(theContext, theTitle, anchorExtras.toString(),
      decorate));
  }

  public static String getSubmitButton(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String formName,
    boolean decorate)
  {
    // The image's own alt is used as the alt text for the rendered image.
    return(UtilBean.getSubmitButton(theContext, theImage, theImage.getAlt(), formName, decorate));
  }

  public static String getSubmitButton(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String formName,
    boolean decorate)
  {
    // Takes the Map path, with the map's alt as the title attribute.
    return(UtilBean.getSubmitButton(theContext, theMap, theMap.getAlt(), formName, decorate));
  }

  public static String getSubmitButton(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String theAlt,
    String formName,
    boolean decorate)
  {
    // Renders the image with the caller's alt, then attaches the form-submitting onClick.
    return(UtilBean.getSubmitButton(theContext, theImage.toString(theAlt), formName, decorate));
  }

  public static String getSubmitButton(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String theAlt,
    int width,
    int height,
    String align,
    String anchorExtras,
    boolean decorate)
  {
    // Unlike the other getSubmitButton overloads, this one takes ready-made anchorExtras instead
    // of a form name and goes straight to getSubmitButtonJS.
    return(UtilBean.getSubmitButtonJS(theContext, theImage.toString(theAlt, width, height, align), anchorExtras, decorate));
  }

  public static String getSubmitButton(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String theAlt,
    String formName,
    boolean decorate)
  {
    // As in the JS map variant, a null or blank alt leaves out the title attribute.
    String alt = "";
    if ((theAlt != null) && (!theAlt.equals("")))
    {
      alt = " title=\"" + theAlt + "\"";
    }

    //  For now we're going to display the map text
    String map = theMap.getText();
    // The private text overload attaches the submit onClick, with decoration forced on.
    String button = UtilBean.getSubmitButton(theContext, map, formName, true);
    return(UtilBean.wrapTextButton(theContext, "<map" + alt + ">" + button + "</map>"));
  }

  public static String getBackLinkButton(
    AustinContext theContext,
    String backLabel,
    String formName)
  {
    // Uses the back-link image with backLabel as its alt, and submits formName through its
    // onsubmit check.
    return(UtilBean.getSubmitButton(theContext,
      theContext.getImage(ResourceList.COMMON_IMAGE_BACKLINK_LEFT_CAP), backLabel, formName, true));
  }

  private static String getURLButton(
    AustinContext theContext,
    String theTitle,
    String url,
    boolean decorate)
  {
    StringBuffer button = new StringBuffer();
    // A random number gives the inner and outer cells ids that are unlikely to clash when several
    // buttons share a page. Because Math.random() is below 1, the product stays within int range;
    // for example, 0.5 gives 1073741823.
    String id = ""+((int) (Math.random() * Integer.MAX_VALUE));
    String innerId = "button_inner_"+id;
    String outerId = "button_outer_"+id;

    button.append("\n");
    if (decorate)
    {
      // Decorated form: an outer cell with 1-pixel padding around an inner grey, bordered,
      // 21-pixel-high cell that holds the link.
      button.append("<table border=0 cellspacing=0 cellpadding=0><tr><td id='");
      button.append(outerId);
      button.append("' style=\"padding-left:1;padding-right:1;padding-top:1;padding-bottom:1\">");
      button.append(" <table border=0 cellspacing=0 cellpadding=0 height='21'><tr>");
      button.append("   <td id='");
      button.append(innerId);
      button.append("' height='21' nowrap bgcolor='#d4d4d4' ");
      button.append("     style=\"font-size:8pt; font-weight:bold; padding-left:3; padding-right:2; padding-top:1; padding-bottom:1; ");
      button.append("     color:#000000; border-color:747474; border-style:solid; border-width:1px;\">");
      // url is written unquoted after href=, so it has to be free of spaces and quote characters,
      // or come already quoted from the caller.
      button.append("     <a href=");
      button.append(url);
      button.append(" STYLE='text-decoration:none; color:#000000' >");
      button.append("     ");
      button.append(theTitle);
      button.append("</a>");
      button.append("  </td></tr></table>");
      button.append("</td></tr></table>");

      button.append("");
    }
    else
    {
      button.append("<a href=");
      button.append(url);
      button.append(" STYLE='text-decoration:none'>");
      button.append(theTitle);
      button.append("</a>");
    }

    return(button.toString());
  }

  public static String getURLButton(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String url,
    boolean decorate)
  {
    // The cast to String selects the overload that takes an alt text; a null alt means no title
    // attribute.
    return(UtilBean.getURLButton(theContext, theMap, (String) null, url, decorate));
  }

  public static String getURLButton(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String url,
    boolean decorate)
  {
    // A null alt is handed to the image rendering through the alt-taking overload.
    return(UtilBean.getURLButton(theContext, theImage, (String) null, url, decorate));
  }

  public static String getURLButton(
    AustinContext theContext,
    MessageBundle.Map theMap,
    String theAlt,
    String url,
    boolean decorate)
  {
    // Decoration is forced on for the inner link, and the map element and table come from
    // wrapTextButton.
    String alt = "";
    if ((theAlt != null) && (!theAlt.equals("")))
    {
      alt = " title=\"" + theAlt + "\"";
    }

    String map = theMap.getText();
    String button = UtilBean.getURLButton(theContext, map, url, true);
    return(UtilBean.wrapTextButton(theContext, "<map" + alt + ">" + button + "</map>"));
  }

  public static String getURLButton(
    AustinContext theContext,
    MessageBundle.Image theImage,
    String theAlt,
    String url,
    boolean decorate)
  {
    // Renders the image with the caller's alt and passes the tag on as the link face.
    return(UtilBean.getURLButton(theContext, theImage.toString(theAlt), url, decorate));
  }

  /*------------------------------------------------------------------------*\
  ** Method to get browser specific fonts and size                           **
  \*------------------------------------------------------------------------*/
  public static String getHeadFont()
  {
    StringBuffer font = new StringBuffer();

    // Emits a basefont tag, so text without its own face setting uses this sans-serif family list.
    font.append("<basefont face='Arial, Tahoma, Verdana, Helvetica, sans-serif'>\n");
    return(font.toString());
  }

  public static String getAppFont(
    AustinContext theContext)
  {
    // 8 is used if reading the setting throws, and it is also the fallback value passed to
    // checkInt.
    int fontSize = 8;
    String borderColor = "";
    try{
       // Reads the base font size from the current user's settings under the DEFAULT_INSTANCE
       // name.
       fontSize = StringUtils.checkInt(
         theContext.getSecurityContext().getUserSettingValue(
         UserSettingEnum.BASE_FONT_SIZE_ENUM.db,"DEFAULT_INSTANCE"),8);
    }catch(Exception e) { e.printStackTrace(); }

    String debugBuffer = "";
    // Three tiers derive from the one size. With 8, body, cells and the form and module list
    // classes get 8pt, the wizard classes get 9pt, and the module button and table search classes
    // get 7pt.
    debugBuffer +=
      "\n" +
      "<style>\n" +
      "body { font-size:"+fontSize+"pt; }\n" +
      "td { font-size:"+fontSize+"pt; }\n" +
      ".form { font-size:"+fontSize+"pt; }\n" +
      ".formfixed { font-size:"+fontSize+"pt; }\n" +
      ".module_list { font-size:"+fontSize+"pt; }\n" +
      ".wizard_current { font-size:"+(fontSize+1)+"pt; }\n" +
      ".wizard_before { font-size:"+(fontSize+1)+"pt; }\n" +
      ".wizard_after { font-size:"+(fontSize+1)+"pt; }\n" +
      ".module_button { font-size:"+(fontSize-1)+"pt; }\n" +
      ".module_button_over { font-size:"+(fontSize-1)+"pt; }\n" +
      ".module_button_down { font-size:"+(fontSize-1)+"pt; }\n" +
      ".table_search_header { font-size:"+(fontSize-1)+"pt; }\n" +
      ".table_search_cell { font-size:"+(fontSize-1)+"pt; }\n" +
      ".table_search_form { font-size:"+(fontSize-1)+"pt; }\n" +
      "</style>\n" +
      "\n";

    StringBuffer htmlBuffer = new StringBuffer();

    htmlBuffer.append("");
    htmlBuffer.append(debugBuffer);
    htmlBuffer.append("");

    return(htmlBuffer.toString());
  }

  public static String getToolbarPos(
    AustinContext theContext)
  {
    // Stays empty if the setting lookup throws before assignment; top is the fallback passed to
    // checkString.
    String toolbarPos = "";
    String borderColor = "";
    try{
       toolbarPos = StringUtils.checkString(
         theContext.getSecurityContext().getUserSettingValue(
         UserSettingEnum.TOOLBAR_POS_ENUM.db,"DEFAULT_INSTANCE"),"top");
    }catch(Exception e) { e.printStackTrace(); }

    String debugBuffer = "";
    // Publishes the position as a global toolbarPos variable for page scripts, with the value
    // placed between double quotes as it is.
    debugBuffer +=
      "\n" +
      "<script type=\"text/javascript\">\n" +
      "var toolbarPos = \""+toolbarPos+"\";\n" +
      "</script>\n" +
      "\n";

    StringBuffer htmlBuffer = new StringBuffer();

    htmlBuffer.append("");
    htmlBuffer.append(debugBuffer);
    htmlBuffer.append("");

    return(htmlBuffer.toString());
  }

  public static String getDropDownText(
    String[] values,
    String[] labels,
    String currentValue)
  {
    // Returns the label of the first value equal to currentValue, or an empty string when none
    // matches. labels must reach at least as far as the matching index, and a null entry in values
    // throws before a match is found.
    String text = "";

    for (int i= 0; i < values.length; i++)
    {
      if (values[i].equals(currentValue))
      {
        text = labels[i];
        break;
      }
    }
    return(text);
  }

  public static String dropDown(
    AustinContext theContext,
    String name,
    String[] values,
    String[] labels,
    String currentValue,
    String js)
  {
    // Defaults to sorted options.
    return UtilBean.dropDown(theContext, name, values, labels, currentValue,
                             js, true);
  }

  public static String dropDown(
    AustinContext theContext,
    String name,
    String[] values,
    String[] labels,
    String currentValue,
    String js,
    boolean sort)
  {
    // Renders the control built by dropDownCtrl straight to HTML.
    return UtilBean.dropDownCtrl(theContext, name, values, labels, currentValue,
                                 js, sort).toString();
  }

  public static SelectInputCtrl dropDownCtrl(
     AustinContext theContext,
    String name,
    String[] values,
    String[] labels,
    String currentValue,
    String js,
    boolean sort)
  {
    //use select input ctrl for dropdowns
    SelectInputCtrl select = new SelectInputCtrl(theContext, name, labels, values);
    // labels and values reach the SelectInputCtrl constructor in that order, the reverse of this
    // method's parameter order.
    select.setValue(currentValue);
    select.setSorted(sort);
    select.setJs(SECRET_JS_CODE, js);
    return select;
  }

  public static String dropDownMkts(
    AustinContext theContext,
    String name,
    String currentMkt,
    boolean includeInactive,
    boolean useShortNames,
    String js)
    throws AustinException
{
  // Uses the regular marketplace list rather than the full one.
  return UtilBean.dropDownMkts(theContext, name, currentMkt, includeInactive,
                               false, useShortNames, js);
}

  public static String dropDownMkts(
    AustinContext theContext,
    String name,
    String currentMkt,
    boolean includeInactive,
    boolean full,
    boolean useShortNames,
    String js)
    throws AustinException
  {

    String[][] mkts;

    /*------------------------------------------------------------------------*\
    ** Read the full or the regular marketplace list                           **
    ** column 0 is the value (1=inactive), column 1 the label                  **
    \*------------------------------------------------------------------------*/
    if (full)
      mkts = QueryExec.fullMktList(theContext);
    else
      mkts = QueryExec.mktList(theContext);
    // Each row holds the value in column 0 and the label in column 1; the filter below treats a
    // value of 1 as inactive.
    int numMkts = mkts.length;
    // Sizing adds one slot for the blank -1 entry when useShortNames is set, and reserves one slot
    // fewer when inactive markets are left out; for example, 5 rows with useShortNames true and
    // includeInactive false give 5 slots.
    String[] values =
      new String[numMkts + (useShortNames?1:0) - (includeInactive?0:1)];
    String[] labels = new String[numMkts + (useShortNames?1:0) -
      (includeInactive?0:1)];
    int i = 0;
    if (useShortNames)
    {
      // With useShortNames, the first option is an empty label carrying -1.
      values[i] = "-1";
      labels[i++] = "";
    }

    String mkt = "";
    for (int j = 0; j < numMkts; j++)
    {
      // if all marketplaces are being included, or
      // this market is active
      if (includeInactive || Integer.parseInt(mkts[j][0]) != 1)
      {
        values[i] = mkts[j][0];
        labels[i++] = mkts[j][1];
      }
    }
    // Goes through dropDown, so the options end up sorted.
    return dropDown(theContext, name, values, labels, currentMkt, js);
  }

	/*------------------------------------------------------------------------*\
	** Method that generates a drop down containing all lookup tables          **
  ** restricted by company and isSingleStringKey flag                        **
	\*------------------------------------------------------------------------*/
	public static String dropDownSingleStringKeyLookupTables(
		AustinContext theContext,
    String name,
    int companyId,
		String currentVal,
		boolean useDefault,
		String js,
    boolean valueIsLabel)
		throws Exception
  {
    // Rows come back with the value in column 0 and the label in column 1, limited to companyId.
    String[][] allLookups = QueryExec.getSingleStringKeyLookupsByCompany(
      theContext, companyId);
    // defaultRow shifts every row down by one when the placeholder is wanted: with 3 lookups and
    // useDefault set, the arrays hold 4 entries and lookup 0 lands at index 1.
    int defaultRow = useDefault ? 1 : 0;
    String[] values = new String[allLookups.length + defaultRow];
    String[] labels = new String[allLookups.length + defaultRow];
    if (useDefault)
    {
      // -1 is the placeholder's value, so a selection of it means no lookup table was chosen.
      values[0] = "-1";
      labels[0] = "Select Lookup Table";
    }
    for (int i = defaultRow; i < values.length; i++)
    {
      values[i] = allLookups[i - defaultRow][0];
      labels[i] = allLookups[i - defaultRow][1];
    }

    // With valueIsLabel, the labels double as values, so the label text itself is submitted and
    // currentVal has to be a label. A null name falls back to lkpsList.
    if (valueIsLabel)
      return UtilBean.dropDown(
              theContext,
              (name == null) ? "lkpsList" : name,
              labels,
              labels,
              currentVal,
              js);
    else
      return UtilBean.dropDown(
             theContext,
             (name == null) ? "lkpsList" : name,
             values,
             labels,
             currentVal,
             js);
  }

	/*------------------------------------------------------------------------*\
	** Method that generates a drop down containing all lookup tables          **
	\*------------------------------------------------------------------------*/
	public static String dropDownLookupTables(
		AustinContext theContext,
    String name,
    int companyId,
		String currentVal,
		boolean useDefault,
		String js,
    boolean valueIsLabel)
		throws Exception
  {
    // Same array layout and placeholder handling as the single-string-key variant, fed from the
    // unfiltered company lookup list.
    String[][] allLookups = QueryExec.getLookupsByCompany(theContext, companyId);
    int defaultRow = useDefault ? 1 : 0;
    String[] values = new String[allLookups.length + defaultRow];
    String[] labels = new String[allLookups.length + defaultRow];
    if (useDefault)
    {
      values[0] = "-1";
      labels[0] = "Select Lookup Table";
    }
    for (int i = defaultRow; i < values.length; i++)
    {
      values[i] = allLookups[i - defaultRow][0];
      labels[i] = allLookups[i - defaultRow][1];
    }

    // Both branches go through dropDown and are therefore sorted.
    if (valueIsLabel)
      return UtilBean.dropDown(
              theContext,
              (name == null) ? "lkpsList" : name,
              labels,
              labels,
              currentVal,
              js);
    else
      return UtilBean.dropDown(
             theContext,
             (name == null) ? "lkpsList" : name,
             values,
             labels,
             currentVal,
             js);
  }

  public static String showFormError(
    String theMessage)
  {
    // Appends the message and a newline to the page's formErrorMsg variable, which must already be
    // declared. The message goes through StringUtils.escapeForJS before it enters the string
    // literal.
    StringBuffer debugBuffer = new StringBuffer();

    debugBuffer.append("<script language=\"JavaScript\">formErrorMsg += \"");
    debugBuffer.append(StringUtils.escapeForJS(theMessage));
    debugBuffer.append("\\n\";");
    debugBuffer.append("</script>");

    return(debugBuffer.toString());
  }

  public static String showError(AustinContext theContext, String theMessage)
  {
    return showError(theContext, theMessage, null);
  }

  public static String showError(AustinContext theContext, String theMessage,
                                 Throwable theException)
  {
    // The exception text is added only when an exception is given, a context is present and the
    // context's own check returns true. It is also skipped when the message already contains it,
    // so it is not repeated.
    if ((theException != null) && (theContext != null) && theContext.isAustin())
    {
      if (theMessage.indexOf(theException.toString()) < 0)
        theMessage += "\n" + theException.toString();
    }

    StringBuffer debugBuffer_0 = new StringBuffer();

    // Logging happens only when a context exists and its GUI context has a current submenu other
    // than -1; the logged text leads with that submenu's page name.
    if ((theContext != null) && (theContext.getGUIContext().getCurrentSubMenu() != -1))
    {
      String pageStr = "\n\n---------------\nPage: " +
        theContext.getPageName(theContext.getGUIContext().getCurrentSubMenu()) +
        "\n" + theMessage;
      c_logger.error(pageStr, theException);
    }

    // Works like showFormError, but appends to the page's errorMsg variable.
    debugBuffer_0.append("<script language=\"JavaScript\">errorMsg += \"");
    debugBuffer_0.append(StringUtils.escapeForJS(theMessage));
    debugBuffer_0.append("\\n\";");
    debugBuffer_0.append("</script>");

    return(debugBuffer_0.toString());
  }

  public static String showAlert(
    String theMessage)
  {
    StringBuffer debugBuffer = new StringBuffer();

    // Shows the escaped message in an alert as soon as the script runs.
    debugBuffer.append("<script language=\"JavaScript\">alert(\"");
    debugBuffer.append(StringUtils.escapeForJS(theMessage));
    debugBuffer.append("\\n\");");
    debugBuffer.append("</script>");

    return(debugBuffer.toString());
  }

  public static String showResultWithLink(
    AustinContext theContext, String theMessage, int theModuleId, String theConfirm)
  {
    /*------------------------------------------------------------------------*\
    ** Generate a link for the page viewed in the confirm message              **
    \*------------------------------------------------------------------------*/
    StringBuffer link = new StringBuffer();
    // The page title of theModuleId, bold and underlined, becomes the link face.
    link.append("<b><u>");
    link.append(theContext.getPageTitle(theModuleId));
    link.append("</u></b>");

    StringBuffer onClick = new StringBuffer();
    // The onClick sends the parent frame to the module's URL and returns false, so the empty href
    // is not followed.
    onClick.append("onClick=\"parent.location='");
    onClick.append(Tools.getURL(theContext, theModuleId));
    onClick.append("'; return false;\"");
    // Undecorated, so it renders as a plain anchor within the message text.
    String modLink = UtilBean.getSubmitButtonJS(theContext, link.toString(),
      onClick.toString(), false);

    StringBuffer returnBuffer = new StringBuffer();
    // The order is message, link, then confirm text, with no separators added.
    returnBuffer.append(theMessage);
    returnBuffer.append(modLink);
    returnBuffer.append(theConfirm);

    return(UtilBean.showResult(theContext, returnBuffer.toString()));
  }

  /**
   * Builds the result icon and the popup that shows the given result text.
   */
  public static String showResult(AustinContext theContext,
                                  String theResult)
  {
    StringBuffer resultBuffer = new StringBuffer();

    resultBuffer.append("\n\n");
    // The outer resultDiv is a 22-pixel box at the top of the page, placed through a CSS
    // expression 45 pixels left of the body's right edge.
    resultBuffer.append("<div id='resultDiv' style='position: absolute; z-index:100; width:22; height:22; top:0; left:expression(document.body.clientWidth - 45); cursor:help; border:2px outset #ffffff; background-color:009900; background: buttonface; filter:prodid:DXImageTransform.Microsoft.dropshadow(OffX=3, OffY=3, Color=black, Positive=true)'>\n");
    // The hidden useThisAsHeader block carries the look's style sheet and the app font styles, so
    // the popup document is styled like the page.
    resultBuffer.append("<DIV STYLE=\"display:none;\">\n" +
                        "<div id=\"useThisAsHeader\">\n" +
                        theContext.getGUIContext().getLook().getStyleSheet() +
                        "");
    resultBuffer.append("\n");
    resultBuffer.append("");
    resultBuffer.append(UtilBean.getAppFont(theContext));
    resultBuffer.append("");
    resultBuffer.append("\n");
    resultBuffer.append("</div>");
    resultBuffer.append("\n");
    resultBuffer.append("</DIV>");
    resultBuffer.append("\n");

    resultBuffer.append("<script>");
    resultBuffer.append("\n");
    // showResultStringA and showResultStringB must be defined by the page; the popup HTML is their
    // concatenation around the hidden header's markup.
    resultBuffer.append("var useThisAsResult = showResultStringA + document.getElementById('useThisAsHeader').innerHTML + showResultStringB;");
    resultBuffer.append("\n");
    // The popup document is written once here and reused each time the result is shown.
    resultBuffer.append("var resultPopup = window.createPopup();");
    resultBuffer.append("\n");
    resultBuffer.append("var resultPopupDoc = resultPopup.document;");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupDoc.open('text/html', 'replace');");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupDoc.write(useThisAsResult);");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupDoc.close();");
    resultBuffer.append("\n");
    resultBuffer.append("var resultPopupBody = resultPopup.document.body;");
    resultBuffer.append("\n");
    // A pale yellow background and heavier right and bottom borders give the popup a shadowed
    // look.
    resultBuffer.append("resultPopupBody.style.backgroundColor = '#ffffbb';");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupBody.style.border = '1px solid #000000';");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupBody.style.borderRight = '2px solid #000000';");
    resultBuffer.append("\n");
    resultBuffer.append("resultPopupBody.style.borderBottom = '2px solid #000000';");
    resultBuffer.append("\n");
    resultBuffer.append("</script>");
    resultBuffer.append("\n");
    // The map title is the icon's tooltip; a single click reopens the popup, and a double click
    // hides both it and the icon box.
    resultBuffer.append("<map title='Click for details\nDouble-Click to close alert'>");
    resultBuffer.append("\n");
    resultBuffer.append("<table border=0 cellspacing=0 cellpadding=2 width='100%'><tr>");
    resultBuffer.append("\n");
    resultBuffer.append("<td id='resultCell' align='center' onDblClick='resultPopup.hide(); document.getElementById(\"resultDiv\").style.visibility=\"hidden\"' onClick='showResultDiv2();'><img src='/locales/en_US/images/newlook/show_result_icon.gif' border=0 width=18 height=18></td>");
    resultBuffer.append("\n");
    resultBuffer.append("</tr></table>");
    resultBuffer.append("\n");
    resultBuffer.append("</map>");
    resultBuffer.append("\n");
    resultBuffer.append("<DIV STYLE=\"display:none;\">");
    resultBuffer.append("\n");
    resultBuffer.append("<div id=\"useThisAsInner\">");
    resultBuffer.append("\n");
    resultBuffer.append("<table id='resultContentTable' border=0 cellspacing=0 cellpadding='10' width='250'>");
    resultBuffer.append("\n");
    resultBuffer.append("<tr><td>");
    // Newlines in theResult become br tags; the rest is inserted as HTML, so markup such as the
    // link from showResultWithLink stays live.
    resultBuffer.append(StringUtils.replaceString(theResult, "\n", "<br>"));
    resultBuffer.append("</td></tr></table>");
    resultBuffer.append("\n");
    resultBuffer.append("</div>");
    resultBuffer.append("\n");
    resultBuffer.append("</DIV>");
    resultBuffer.append("\n");
    resultBuffer.append("</div>");
    resultBuffer.append("\n");
    resultBuffer.append("<script>");
    resultBuffer.append("\n");
    // The popup's left edge sits 297 pixels from the body's right edge, which leaves 47 pixels to
    // the right of the 250-pixel-wide popup.
    resultBuffer.append("var leftt = (document.body.clientWidth - 297);");
    resultBuffer.append("\n");
    resultBuffer.append("var topp = 3;");
    resultBuffer.append("\n");
    // The height is measured by first showing the popup 300 wide and 0 high and reading the body's
    // scrollHeight. The popup is then hidden and shown again at that height next to the icon.
    resultBuffer.append("function showResultDiv(){ resultPopupBody.innerHTML = document.getElementById('useThisAsInner').innerHTML; resultPopup.show(0, 0, 300, 0); var thePopupHeight = resultPopupBody.scrollHeight; resultPopup.hide(); resultPopup.show(leftt, topp, 250, thePopupHeight, document.body); }");
    resultBuffer.append("\n");
    resultBuffer.append("function showResultDiv2(){ resultPopupBody.innerHTML = document.getElementById('useThisAsInner').innerHTML; resultPopup.show(0, 0, 300, 0); var thePopupHeight = resultPopupBody.scrollHeight; resultPopup.hide(); resultPopup.show(leftt, topp, 250, thePopupHeight, document.body); }");
    resultBuffer.append("\n");
    // Opens the popup as soon as the fragment is parsed.
    resultBuffer.append("showResultDiv();");
    resultBuffer.append("</script>");
    return resultBuffer.toString();
  }

  public static String displayMarketplace(AustinContext theContext, int theMktId)
    throws AustinException
  {
    // A missing company falls back to the placeholder name rather than throwing.
    return displayMarketplace(theContext, theMktId, false);
  }

  public static String displayMarketplace(AustinContext theContext, int theMktId,
                                          boolean abortOnMissingMarketplace)
    throws AustinException
  {
    /*------------------------------------------------------------------------*\
    ** Init local variables                                                    **
    \*------------------------------------------------------------------------*/
    String name = "Unknown marketplace";
    
    /*------------------------------------------------------------------------*\
    ** Get the marketplace name from the database table if there are no        **
    ** errors retreiving this information                                      **
    \*------------------------------------------------------------------------*/
    try
    {
      // Looks the marketplace up as a company id.
      name = Companies.getCmpNameFromId(theContext, theMktId);
    }
    catch (AustinException aue)
    {
      // With the abort flag set, the lookup error is replaced by a new exception with only a short
      // message; without the flag, the placeholder name is returned.
      if(abortOnMissingMarketplace)
        throw new AustinException("Unknown company id");
    }
    
    return(name);
  }
  
  /**
  * get a user name
  * @param theContext the current austin context
  * @param theUserId user id
  * @return the link to formatted name of the user
  * @exception AustinException any possible exception
  */
  public static String displayUser(
     AustinContext theContext,
     int theUserId)
    throws AustinException
  {
     // Null names make the other overload fetch both names from the user table.
     return displayUser(theContext, theUserId, null, null);
   }

  /**
  * show a user name
  * @param theContext the current austin context
  * @param theUserId user id
  * @param theFirstName String
  * @param theLastName String
  * @return the link to formatted name of the user
  * @exception AustinException any possible exception
  */
  public static String displayUser(
     AustinContext theContext,
     int theUserId,
     String theFirstName,
     String theLastName)
    throws AustinException
  {
     StringBuffer user = new StringBuffer(256);

     // Both names are reloaded if either is missing, so a name the caller did supply is
     // overwritten when the user row exists.
     if ((null==theFirstName)
         ||(null==theLastName))
     {
         // we need to retrieve the first and last name
         GenSecScuUser scu = GenSecScuUserTable.getById(theContext,theUserId);
         if (null!=scu)
         {
             theFirstName = scu.getFirstName();
             theLastName = scu.getLastName();
         }
     }

     if ((null!=theFirstName)
         &&(null!=theLastName))
     {
        // The user id -100001 is shown as plain text, without a link to the user page.
        if (theUserId== -100001)
        {
            user.append(escapeHtml(theFirstName));
            user.append(" ");
            user.append(escapeHtml(theLastName));
        }
        else
        {
            // Other users link to the brief view page with user_id in the query string. The names
            // are HTML-escaped; the id is an int and needs no escaping.
            user.append("<A HREF='");
            user.append(Tools.getURL(theContext, ResourceList.PAGE_OBJ_USER_BRIEF_VIEW));
            user.append("?");
            user.append("user_id");
            user.append("=");
            user.append(theUserId);
            user.append("'> ");

            user.append(escapeHtml(theFirstName));
            user.append(" ");
            user.append(escapeHtml(theLastName));
            user.append("</A>");
        }
     }
     else // just show generic message.
     {
         // If either name is still missing, for example because no row matched, the text Unknown
         // is shown.
         user.append("Unknown");
     }

     return user.toString();
  }

  private static String escapeHtml(String s)
  {
    // Replaces the five HTML-special characters with entities, so Tom & "Jo" becomes Tom &amp;
    // &quot;Jo&quot;. A null argument throws, so callers check for null first.
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  public static String displayPercentComplete(int theAmount)
  {
    String percentage;

    // Zero gets its own layout, which puts the 0% label in the white cell because the red cell has
    // no width to show it. By contrast, 40 gives a 40% red cell holding the label and a 60% white
    // cell.
    if (theAmount == 0)
    {
      percentage = "<table border=0 width=100%> <tr> \n" +
        "   <td bgcolor=RED width=\"" + theAmount + "%\"> </td>" +
        "   <td bgcolor=WHITE width=\"" + (100 - theAmount) +
        "%\"> 0% </td>" +
        "</tr> </table> ";
    }
    else
    {
      percentage = "<table border=0 width=100%> <tr> \n" +
        "    <td bgcolor=RED width=\"" + theAmount +
        "%\"> <font color=\"white\"> " + theAmount +
        "% </font> </td> " +
        "    <td bgcolor=WHITE width=\"" + (100 - theAmount) +
        "%\"> </td>" +
        "</tr> </table> ";
    }
    return percentage;
  }

  public static String displayPagePicker(
    int theItemCount,
    int theItemsPerPage,
    int theCurrentPage,
    String theFunctionName)
  {
    String pagePicker = "";

    double temp;

    // Zero items per page falls back to 25, which also keeps the division below from being by
    // zero.
    if (0 == theItemsPerPage)
    {
      temp = 25;
    }
    else
    {
      temp = theItemsPerPage;
    }

    // The division is done in double so that ceil counts a partial page: 60 items at 25 per page
    // give 3 pages, labelled 1..25, 26..50 and 51..60.
    int numPages = (int)Math.ceil(theItemCount / temp);

    // One page or no items yields an empty string, so no picker appears.
    if (numPages <= 1)
    {
      return pagePicker;
    }

    for (int ii = 0; ii < numPages; ++ii)
    {
      String currentPicker = (1 + (int) temp * ii) + ".." +
        Math.min((int) temp * (ii + 1), theItemCount);

      // theCurrentPage is zero-based. The current page is plain text, and every other page is a
      // link that calls theFunctionName with its index as a string.
      if (theCurrentPage == ii)
      {
        pagePicker += currentPicker + "&nbsp;&nbsp;";
      }
      else
      {
        pagePicker += "<a href='' onClick='" + theFunctionName + "(\"" +
          ii + "\"); return false'>" + currentPicker + "</a>&nbsp;&nbsp;";
      }

      // A line break follows every fifteenth page label.
      if (((ii + 1) % 15) == 0)
      {
        pagePicker += "<BR>";
      }
    }

    return pagePicker;
  }

  public static String getAllCheckBox(
    String theMessage, String theFormNameString)
  {
    return UtilBean.getAllCheckBox(theMessage, theFormNameString, "");
  }

  public static String getAllCheckBox(
    String theMessage, String theFormNameString, String theAdditionalJavascript)
  {
    // The checkbox is named all_ plus the field name. On click it passes the form's field
    // collection and its own checked state to set_all_checkboxes, which the page must define, and
    // then runs any additional script.
    StringBuffer debugBuffer = new StringBuffer();
    debugBuffer.append("");
    debugBuffer.append(theMessage);
    debugBuffer.append("<input type=checkbox name=");
    debugBuffer.append("all_").append(theFormNameString);
    debugBuffer.append(" onClick=");
    debugBuffer.append("'").append("set_all_checkboxes(");
    debugBuffer.append("this.form.").append(theFormNameString);
    debugBuffer.append(", this.checked);").append(theAdditionalJavascript).append("'>");

    return(debugBuffer.toString());
  }

  public static String getFindInPageCtrl(AustinContext theContext)
  {
    // StringBuffer writes null arguments as the text null, giving a JavaScript null callback and
    // the string 'null' as the highlight name.
    return getFindInPageCtrl(theContext, null, null, false);
  }

  public static String getFindInPageCtrl(AustinContext theContext,
                                         String theCallback,
                                         String theHighlightName,
                                         boolean theMatchCase)
  {
    StringBuffer ctrl = new StringBuffer();

    ctrl.append("");
    ctrl.append("  <table border=0 cellspacing=0 cellpadding=0>");
    ctrl.append("    <tr valign=top>");
    ctrl.append("      <td nowrap>");
    // Submitting calls findInPage with the typed text, the callback, the quoted highlight name and
    // the match-case flag. The form name find_in_page_search_form lets the button below submit it.
    ctrl.append("        <form name=find_in_page_search_form onSubmit=\"return findInPage(this.string.value, ");
    ctrl.append(theCallback).append(",'").append(theHighlightName);
    ctrl.append("',").append(theMatchCase).append(");\">");
    // Editing the search text resets the page's occurrence_counter to 0.
    ctrl.append("          <b>Find in Page: </b><input name=string type=text size=15 onChange=\"occurrence_counter = 0;\">");
    ctrl.append("        </form>");
    ctrl.append("      </td>");
    ctrl.append("      <td>");
    // The button runs the form's onsubmit, so findInPage's return value decides whether a real
    // submit follows.
    ctrl.append(UtilBean.getSubmitButton(theContext,
                theContext.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),
                "Find in page",
                "find_in_page_search_form", true));
    ctrl.append("      </td>");
    ctrl.append("    </tr>");
    ctrl.append("</table>");
    ctrl.append("");

    return ctrl.toString();
  }

  public static String getFindInPageLeftNav(AustinContext theContext)
  {
    // Same null defaults as getFindInPageCtrl, so the callback is written as null.
    return getFindInPageLeftNav(theContext, null, null, false);
  }

  public static String getFindInPageLeftNav(AustinContext theContext,
                                            String theCallback,
                                            String theHighlightName,
                                            boolean theMatchCase)
  {
    // Left-navigation variant: it emits table rows rather than a whole table, so it has to be
    // placed inside an enclosing table, and it uses the preview image for its button.
    StringBuffer ctrl = new StringBuffer();
    
    ctrl.append("");
    ctrl.append("    <tr> ");
    ctrl.append("     <td nowrap valign='middle' align='center' height='26'> ");
    ctrl.append("      <table width='100%' height='26' border=0 cellspacing=0 cellpadding=0> ");
    // A 3-by-3 spacer row adds space above the search field.
    ctrl.append("       <tr><td colspan=2 height=3>"+theContext.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 3, 3, null)+"</td></tr>");
    ctrl.append("        <tr>");
    ctrl.append("        <form name=find_in_page_search_form onSubmit=\"return findInPage(this.string.value, ");
    ctrl.append(theCallback).append(",'").append(theHighlightName);
    ctrl.append("',").append(theMatchCase).append(");\">");
    ctrl.append("        <td valign='middle' align='center'>");
    ctrl.append("        <input name=string type=text size=12 onChange=\"occurrence_counter = 0;\">");
    ctrl.append("        </td></form>");
    ctrl.append("<td valign='top'>");
    ctrl.append(UtilBean.getSubmitButton(theContext,
                theContext.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON),
                "Find in page",
                "find_in_page_search_form", true));
    ctrl.append("        </td></tr>");
    ctrl.append("       </table>");
    ctrl.append("      </td>");
    ctrl.append("    </tr>");
    ctrl.append("");

    return ctrl.toString();
  }

  public static String dropDownTrigoApplications(AustinContext theContext,
                                                 String theName,                                              
                                                 String theCurrentUrl,
                                                 boolean theIncludeNone,
                                                 String theJs)
    throws AustinException
  {
    int userId = theContext.getSecurityContext().getUserId();
    int companyId = theContext.getCompanyId();
    boolean userIsAdmin = theContext.getSecurityContext().isAdmin();
    GenSecRsmRoleToScriptMap[] roleScriptMaps = null;
    // Holds the script names reachable through the user's roles; it is filled only for non-admin
    // users.
    HashSet viewableScripts = new HashSet();
    // we now need to find the roles associated with the user's company role
    GenSecRolRole[] roles =
        theContext.getSecurityContext().getRolesForUser(userId, companyId);
    // Admins skip the role scan and see every script. A non-admin with no roles ends up with an
    // empty set and sees none.
    if (!userIsAdmin && (roles != null))
    {
      for(int ii=0;ii<roles.length;ii++)
      {
        // this procedure should return multiple rows
        roleScriptMaps = GenSecRsmRoleToScriptMapTable.getByRoleId(
            theContext, companyId, roles[ii].getRoleId());
        if(roleScriptMaps != null)
        {
            for(int iii=0;iii<roleScriptMaps.length;iii++)
            {
                viewableScripts.add(roleScriptMaps[iii].getScriptName());
            }
        }
      }
    }
    ScriptManager sm = new ScriptManager(theContext);
    // Names of all scripts of this script type; non-admins see only those that are also in
    // viewableScripts.
    String[] trigoApps = sm.getScriptNames(ScriptTypeEnum.TRIGO_APP_ENUM);
    List onclickURL = new ArrayList();
    List labels = new ArrayList();

    // The optional first entry has an empty value and the label --NONE--.
    if(theIncludeNone)
    {
      onclickURL.add("");
      labels.add("--NONE--");
    }
    if(trigoApps != null && trigoApps.length > 0)
    {
       StringBuffer trigoLabel = new StringBuffer();
       trigoLabel.append(theContext.getMessage(ResourceList.GENERAL_INFO_TRIGO_APPS, null));

       for (int i = 0; i < trigoApps.length; i++)
       {
         String scriptName = trigoApps[i];
         if(userIsAdmin || viewableScripts.contains(scriptName))
         {
           // The option value is the custom page URL with script_name appended, so theCurrentUrl
           // must be given in that same form to match an option.
           onclickURL.add(Tools.getURL(theContext,
             ResourceList.PAGE_OBJ_CUSTOM_PAGE)+"?script_name="+scriptName);
           labels.add(scriptName);
         }
       }
    }
    // The lists become arrays for dropDown, which sorts the options.
    return dropDown(
      theContext,
      theName,
      (String[]) onclickURL.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY),
      (String[]) labels.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY),
      theCurrentUrl,
      theJs);
  }

  public static String dropDownLocales(AustinContext theContext,
                                       String theName,                                              
                                       String theLocale,
                                       boolean theIncludeNone,
                                       String theJs)
    throws AustinException
  {
    StringBuffer locale = new StringBuffer();
    // Offers every locale known to the message bundle; each value is the locale's string form and
    // each label its description.
    ArrayList localeList = MessageBundle.getLocales();

    String[] values = new String[localeList.size() + (theIncludeNone?1:0)];
    String[] labels = new String[localeList.size() + (theIncludeNone?1:0)];
    int i = 0;
    if(theIncludeNone)
    {
      // -1 with the label None marks the optional empty choice.
      values[i] = "-1";
      labels[i++] = "None";
    }
    for(int ii = 0; ii < localeList.size(); ii++)
    {
      values[i] = ((AustinLocale) localeList.get(ii)).toString();
      labels[i++] = ((AustinLocale) localeList.get(ii)).getLocaleDescription();
    }

    return UtilBean.dropDown(theContext,theName,values,labels,theLocale, theJs);
  }

  public static String dropDownEntryLocales(AustinContext theContext,
                                       String theName,                                              
                                       String theLocale,
                                       boolean theIncludeNone,
                                       String theJs)
    throws AustinException
  {
    // Offers only the current company's locales, each labelled by Locale.getDisplayName in the
    // default display locale.
    Set localeList = theContext.getSecurityContext().getCompanyLocales();

    String[] values = new String[localeList.size() + (theIncludeNone?1:0)];
    String[] labels = new String[localeList.size() + (theIncludeNone?1:0)];
    int i = 0;
    if(theIncludeNone)
    {
      values[i] = "-1";
      labels[i++] = "None";
    }
    // The set's iteration order fills the arrays, but the control is sorted afterwards.
    Iterator iterator = localeList.iterator();
    while (iterator.hasNext())
    {
      Locale currentLocale = (Locale) iterator.next();
      values[i] = currentLocale.toString();
      labels[i++] = currentLocale.getDisplayName();
    }

    SelectInputCtrl ctrl = UtilBean.dropDownCtrl(theContext, theName, 
       values, labels, theLocale, theJs, true);
    // The control is told that a none option is part of its list.
    ctrl.setNoneOptionIncluded(true);
    return ctrl.toString();
  }

  
  public static String displayOrganization(AustinContext theContext, int theOrganizationId)
    throws AustinException
  {
    // Returns the fixed text for any id; no lookup is made.
    return "Unknown organization";
  }
  
  public static Locale getEntryDisplayLocale(AustinContext theContext)
      throws AustinException
  {
     // Parses the user's entry display locale setting, read under the DEFAULT_INSTANCE name.
     return LocaleUtils.getLocaleFromLocaleString(
        theContext.getSecurityContext().getUserSettingValue(
         UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db, "DEFAULT_INSTANCE"));
  }

  public static Set restrictEntryDisplayToSelectedLocales(AustinContext theContext)
      throws AustinException
  {
     // Turns the setting's comma-separated locale strings into the set of locales to which entry
     // display is limited.
     return LocaleUtils.getLocalesFromCSVLocaleString(
        theContext.getSecurityContext().getUserSettingValue(
         UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db, "DEFAULT_INSTANCE"));
  }
  /**
  * command line entry point that loads the data of a user of a company
  * @param args parameters company_code and username
  * @exception AustinException if the company or the user does not exist
  */
  public static void main(String args[]) throws AustinException
  {
      if(0==args.length
         ||(args.length==1&&"--help".equals(args[0])))
      {
      }
      
      // Arguments are parsed into named parameters; company_code and username are then read with
      // null as the fallback passed to checkString.
      HashMap params = TestUtils.parseInputParameters(args);
      
      String companyCode = StringUtils.checkString((String) params.get("company_code"), null);
      String login = StringUtils.checkString((String) params.get("username"), null);     
      
      // A fresh context with no user loaded; the lookups below run on it before any user is set.
      AustinContext context = new AustinContext();
      
      // we need to check company code and user login.
      
      try{
      // find the company
      GenSecCmpCompany company = 
          GenSecCmpCompanyTable.getByCode(context, companyCode);        
          
      if(null!=company)
      {
          // now find the user of that company
          GenSecScuUser scuUser = GenSecScuUserTable.getByUserCompany(
                context, 
                login, 
                company.getCompanyId());
                
          if (null!=scuUser)
          {
              // load the user data into the security context
              context.getSecurityContext().getUserData(scuUser.getUserId(), scuUser.getCompanyId());
          }
          else
          {
              // The message names the login that was not found for that company.
              throw new AustinException("Invalid User <"+login+"> does not exist.");
          }
      }
      else
      {
          throw new AustinException("Invalid Company <"+companyCode+"> does not exist.");
      }
      }
      catch(AustinException ae)
      {
          // use std error out, this is a command line util
          ae.printStackTrace();
          // The trace goes to standard error and the exception is rethrown, so a failure ends the
          // program with it instead of reaching exit code 0.
          throw ae;
      }
      // Reached only after the user data has loaded.
      System.exit(0);
  }
}
