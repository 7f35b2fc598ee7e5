/*
 * Renders and processes a single HTML step in which the user picks a specification file type, a
 * delimiter and how many header lines to skip, then stores the choice in the wrapped SpecTypeBean.
 * getBefore shows a heading. getCurrent emits a JavaScript validator and a post form whose radio
 * buttons, all named "del", feed a hidden file_type field. doSelect reads file_type, delimiter and
 * ignore_header back from the request and passes all three to setFileType. getAfter summarises the
 * stored choice by reading fileType from the bean, so that field must be non-null by then, for
 * example after doSelect has run.
 */
package austin.selectBeans;

import austin.austinBeans.SpecTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * Lets the user choose the file type of a specification, its delimiter and
 * the number of header lines to ignore.
 */
public class SelectSpecTypeDetails extends ISelectBeanAdapter {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecTypeDetails.java#1 $";
    private static final String cvsTagName= "$Name$";

    SpecTypeBean spcTypeBean = null;
    MessageBundle.Map buttonText = null;
    StringBuffer val ;

    public SelectSpecTypeDetails(AustinContext ctx,
                               INamed bean ) {
        setAustinContext(ctx);
        // The cast throws ClassCastException unless the INamed passed in is a SpecTypeBean; every
        // later read and write of the choice goes through this field.
        spcTypeBean = (SpecTypeBean)bean;
        val = new StringBuffer( ".." );
        this.prefix = "spec_type_details";
    }

    public StringBuffer getBefore() {
        StringBuffer sreturn = new StringBuffer( "<table> <tr>\n" );
        sreturn.append( "<td>Select Spec Details. </td>\n" );
        sreturn.append( "</tr></table>\n" );
        return sreturn;
    }

    public StringBuffer getAfter() {
        StringBuffer sreturn = new StringBuffer( "<table> <tr>\n" );
        sreturn.append( "<td>Selected :<b> " ) ;
        // Maps the stored db name back to its enum so the label shown is the localized text for
        // ctx, not the raw db value.
        sreturn.append(SpecFileTypeEnum.getEnumFromDbName(spcTypeBean.fileType).toString(ctx));
        // Only the plain delimited type shows its delimiter, in parentheses and escaped because it
        // came from free text; a delimiter of < is shown as " (&lt;)", and every other type adds
        // nothing.
        sreturn.append((spcTypeBean.fileType.equals(SpecFileTypeEnum.DELIMITED_ENUM.db))?" (" + escapeHtml(String.valueOf(spcTypeBean.delim)) + ")":"");
        sreturn.append("</b> </td>\n");
        sreturn.append( "</tr></table>\n" );
        return sreturn;
    }

    public StringBuffer getCurrent(HttpServletRequest request)
        throws AustinException {
        // Two buffers are used: form collects the HTML form and sreturn the script, and the form
        // is appended to sreturn at the end so that checkDetail is defined before the form that
        // calls it.
        StringBuffer form = new StringBuffer(5000);
        StringBuffer sreturn = new StringBuffer(5000);
        sreturn.append("\n<script language=\"JavaScript\">\n");
        sreturn.append("function checkDetail() {\n");
        sreturn.append("   var f = document.sel_spec_type_detail_form; \n");
        sreturn.append("   var el = f.elements; \n");
        // Resets the hidden field to the "-1" sentinel before scanning, so that if no radio is
        // checked the value is still "-1" and the first alert fires.
        sreturn.append("   f.file_type.value = \"-1\"\n");
        // Scans every element of the form; only a checked radio sets file_type, and because all
        // radios share the name "del" at most one of them can be checked.
        sreturn.append("   for (var i=0; i < el.length; i++) { \n");
        sreturn.append("     if (el[i].checked) {\n");
        sreturn.append("        f.file_type.value = el[i].value; }\n");
        sreturn.append("   }\n");
        sreturn.append("   if (f.file_type.value == \"-1\") {");
        sreturn.append("       alert (\"You must choose a type\"); \n");
        sreturn.append("       return false;\n");
        sreturn.append("       }\n");
        // Only an empty field is rejected; the field starts at "0", so the user has to clear it to
        // hit this alert, and the content is not checked for being a number.
        sreturn.append("   if (f.ignore_header.value == \"\") {");
        sreturn.append("       alert (\"You must specify how many lines constitute the header of the file\"); \n");
        sreturn.append("       return false;\n");
        sreturn.append("       }\n");
        // The delimiter is required only when the chosen value equals the plain delimited type's
        // db name; tab delimited, CSV, fixed width, XML and Excel all pass with an empty delimiter
        // box.
        sreturn.append("   if ( (f.file_type.value == \""+
            SpecFileTypeEnum.DELIMITED_ENUM.db
            +"\") && (f.delimiter.value == '')){ \n");
        sreturn.append("       alert (\"You must choose a delimiter!\"); \n");
        sreturn.append("       return false;\n");
        sreturn.append("       }\n");
        sreturn.append("   return true; }\n");
        sreturn.append("</script>\n");

        // onsubmit returns checkDetail's result, so any false from the checks above cancels the
        // post.
        form.append( "<form method=post name=\"sel_spec_type_detail_form\" action=\""+url+"\" onsubmit='return checkDetail();'>\n");
        form.append( "<input type=hidden name=\"doit\" value=\""+getSelectBeanString()+"\">\n");
        form.append( "<input type=hidden name=\"sequence\" value=\""+nextSequence+"\">\n");
        form.append( currentBackLinks.getIntoForm() );
        // Starts empty and is filled only by checkDetail. doSelect reads this field rather than
        // the "del" radios, so a post made without the script sends an empty file_type.
        form.append( "<input type=hidden name=\"file_type\" value=\"\">\n");

        form.append( "<table border=0>\n" );
        // Each row pairs a radio whose value is the enum's db name with its localized label, and
        // only the delimited row also carries the delimiter text box.
        form.append( "<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.DELIMITED_ENUM.db +"\"> </td> \n");
        form.append( "<td> ");
        form.append( (SpecFileTypeEnum.DELIMITED_ENUM.toString(ctx) + " <input class=\"form\" type=text name=\"delimiter\"> </td> </tr> \n"));
        form.append( "<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.TAB_DELIMITED_ENUM.db +"\"> </td> \n");
        form.append( "<td> ");
        form.append( (SpecFileTypeEnum.TAB_DELIMITED_ENUM.toString(ctx) + " </td> </tr> \n"));
        form.append(  "<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.CSV_ENUM.db +"\" > </td> \n");
        form.append( "<td> ");
        form.append((SpecFileTypeEnum.CSV_ENUM.toString(ctx) + " </td> </tr> \n"));
        form.append("<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.FIXEDWIDTH_ENUM.db +"\"> </td> \n" );
        form.append("<td> ");
        form.append( (SpecFileTypeEnum.FIXEDWIDTH_ENUM.toString(ctx)+ " </td> </tr> \n"));
        form.append("<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.XML_ENUM.db +"\"> </td> \n" );
        form.append("<td> ");
        form.append( (SpecFileTypeEnum.XML_ENUM.toString(ctx)+ " </td> </tr> \n"));
        form.append("<tr> <td> <input type=radio name=\"del\" value=\"");
        form.append( SpecFileTypeEnum.EXCEL_ENUM.db +"\"> </td> \n" );
        form.append("<td> ");
        form.append( (SpecFileTypeEnum.EXCEL_ENUM.toString(ctx)+ " </td> </tr> \n"));
        form.append( "<tr> <td valign=bottom> Ignore Header: </td> \n" );
        // The default of 0 means no lines at the top of the file are skipped unless the user
        // changes it.
        form.append( "<td valign=middle><input class=\"form\" type=text name=\"ignore_header\" value=\"0\">&nbsp;&nbsp;line(s) at the top of the file.</td> </tr> \n" );


        StringBuffer submit = new StringBuffer();
        // The button is bound to sel_spec_type_detail_form, the same name the form declares and
        // checkDetail looks up; renaming one without the others breaks submission or validation.
        submit.append(UtilBean.getSubmitButton( ctx,
                                        ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON),
                                        "sel_spec_type_detail_form",
                                        true));

        form.append("<tr><td>" + submit.toString() + "</td>");
        form.append("<td> &nbsp; </td> </tr>");
        form.append("</form>\n");
        form.append("</table>\n\n");

        sreturn.append("" + form.toString());
        return sreturn;
    }

    /**
     * Replaces &, <, >, " and ' with entities and copies every other character; null is returned
     * as null. For example, 1"2 becomes 1&quot;2.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        // checkString is given "" as its fallback, so setFileType receives strings rather than
        // nulls for missing parameters; no range or type checks happen here.
        String s = StringUtils.checkString(request.getParameter("file_type"), "");
        String d = StringUtils.checkString(request.getParameter("delimiter"), "");
        String h = StringUtils.checkString(request.getParameter("ignore_header"), "");
        spcTypeBean.setFileType( s, d, h );
    }
}
