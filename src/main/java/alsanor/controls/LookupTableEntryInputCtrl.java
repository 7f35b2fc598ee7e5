/*
 * Creates an input for a lookup-table entry: a dropdown when the expected entry count is below a
 * configured limit, otherwise a plain text field. Either control is an anonymous subclass whose
 * toString wraps the control's own HTML in a one-row table. It then hands that table to the static
 * toString, which appends an edit button that opens the lookup-table popup for the field's current
 * value. The form is attached last, because rendering needs the form name to address the element.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;

public class LookupTableEntryInputCtrl {

    /**
     * Read once at class load from "max_lookup_dropdown", defaulting to 50. A non-numeric setting
     * makes parseInt throw during class initialisation.
     */
    private static int MAX_ENTRIES = Integer.parseInt(StringUtils.checkString(Configuration.getValue("max_lookup_dropdown"), "50"));

    public static InputCtrl newCtrl(final AustinContext ctx, final String lkpTableName, final String formName, final String inputCtrlName, final String [] initialOptions, final boolean includeNoneOption){
        // The entry count is the number of initial options, and a null array counts as zero. With
        // the default limit, 10 options give a dropdown, while 50 or more give a text field and
        // the options go unused.
        return newCtrl(ctx, lkpTableName, formName, inputCtrlName, (initialOptions!=null ? initialOptions.length : 0), (initialOptions!=null ? initialOptions : Const.JAVA_LANG_STRING_EMPTY_ARRAY), includeNoneOption);
    }

    public static InputCtrl newCtrl(final AustinContext ctx, final String lkpTableName, final String formName, final String inputCtrlName, int maxEntries, final boolean includeNoneOption){
        // Only the count decides the control type here, and a dropdown built this way starts with
        // no options.
        return newCtrl(ctx, lkpTableName, formName, inputCtrlName, maxEntries, Const.JAVA_LANG_STRING_EMPTY_ARRAY, includeNoneOption);
    }

    private static InputCtrl newCtrl(final AustinContext ctx, final String lkpTableName, final String formName, final String inputCtrlName, int maxEntries, final String [] initialOptions, final boolean includeNoneOption){
        SelectInputCtrl selectInputCtrl;
        TextInputCtrl textInputCtrl;
        InputCtrl inputCtrl;

        if(maxEntries < MAX_ENTRIES){
            selectInputCtrl = new SelectInputCtrl(ctx, inputCtrlName, initialOptions){
                // The final parameter is copied into a field so toString can pass it on at render
                // time.
                String _lkpTableName = lkpTableName;

                public String toString(){
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
                    buffer.append(super.toString());
                    buffer.append("</td><td>");
                    // Opens a table and its first cell around the select's HTML and leaves a
                    // second cell open, which the static toString fills and closes.
                    return LookupTableEntryInputCtrl.toString(_ctx, this, _lkpTableName, buffer);
                }};

            selectInputCtrl.setNoneOptionIncluded(includeNoneOption);
            inputCtrl = (InputCtrl) selectInputCtrl;
        }else{
            textInputCtrl = new TextInputCtrl(ctx, inputCtrlName, ""){
                String _lkpTableName = lkpTableName;

                public String toString(){
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
                    buffer.append(super.toString());
                    buffer.append("</td><td>");
                    return LookupTableEntryInputCtrl.toString(_ctx, this, _lkpTableName, buffer);
                }
            };

            inputCtrl = (InputCtrl) textInputCtrl;
        }

        // The form name feeds the document-form handle that is used when the control has no unique
        // id.
        inputCtrl.setForm(new Form(ctx, formName));

        return inputCtrl;
    }

    /**
     * Appends an edit link to a buffer that already holds an open second table cell, then closes
     * the row and table and returns the whole HTML. lkpTableId is written unchanged into the popup
     * URL's lkp_table_id parameter.
     */
    public static String toString(AustinContext ctx, InputCtrl inputCtrl, String lkpTableId, StringBuffer buffer){
        String handle = "";
        String popupURL = "";

        //  if this ctrl has a unique id we'll use the getElement function to obtain the element
        if( inputCtrl.getUniqueId()!=null){
            // &#x27; is an escaped single quote, because this JavaScript ends up inside a
            // single-quoted HTML attribute.
            handle = "getElement(&#x27;"+inputCtrl.getName()+"&#x27;)";
        } else{
            // Without a unique id, the element is reached through its form: for form f and control
            // c this yields document.f[&#x27;c&#x27;].
            handle = "document." + inputCtrl.getForm().getName() + "[&#x27;" + inputCtrl.getName() + "&#x27;]";
        }

        // test if this control has been disabled and if it had its enable property off then don't activate the button
        boolean enableCtrl = inputCtrl.isEnabled();

        //creates the URL for the popup window which allows editing of the entry
        popupURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_LKP_TABLE_POPUP) + "?key=\" + " + handle + ".value + \"&lkp_table_id=" + lkpTableId + "&form_element_handle=" + handle + "\")";

        // The popup URL is a JavaScript string expression that reads the element's current value
        // as the key, and it already ends with the closing quote and parenthesis of the
        // openTrigoPopupWin call. When the control is enabled, onclick opens the popup and returns
        // false so the href does not open it a second time. When it is disabled, onclick only
        // returns false, which stops the href from running.
        buffer.append("&nbsp;&nbsp;<a " +
                      " href='javascript:var lkp_table_win = openTrigoPopupWin(\"" + popupURL + "'" + (enableCtrl ? " onclick='var lkp_table_win = openTrigoPopupWin(\"" + popupURL + "; return false;'>" : " onclick='return false;'>") +
                      " <img border=0 src=\"" + ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON).getSrc() + "\"></a> ");

        // Closes the second cell, the row and the table opened by the caller.
        buffer.append("</td></tr></table>");

        return buffer.toString();
    }
}
