package austin.jspTools;

import austin.error.AustinException;
import austin.util.StringUtils;
import austin.web.webobjects.Form;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * A class to provide an html UI and handling for alphabetic filtering of result sets.
 */
public class AlphaFilterModule implements IFilterModule
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/jspTools/AlphaFilterModule.java#1 $";
   private static final String cvsTagName = "$Name:  $";


   /**
    * letters of the alphabet.
    ****/            
   private static final char[] alphabet = {'A','B','C','D','E','F','G',
      'H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
      'X','Y','Z'};

   private HttpServletRequest _request;
   private Form           _form;
   private String         _alpha;

   private static final String _name =  "FILTER_ALPHA";

   /**
    * Constructs a new alphabetic filter control.  Looks for a request parm
    * called "alpha" which indicates the currently selected letter/range.
    *
    * @param request the current http request.
    * @param form this form serves as the container for all filter controls.
    ***/   
   public AlphaFilterModule(HttpServletRequest request, Form form)
   {
      _request  = request;
      _form     = form;
      // checkAlpha limits _alpha to "All", "Other" or one capital letter, so toString and
      // wrapQuery can compare and append it without a null check.
      _alpha    = checkAlpha(StringUtils.checkString(_request.getParameter("alpha"), "All"));
   }

   /**
    * Accepts only the selections offered by this control: "All", "Other"
    * or a single letter of the alphabet.  Anything else selects "All".
    ***/
   private static String checkAlpha(String alpha)
   {
      // The two word selections are matched exactly and case-sensitively, so "all" or "other" fall
      // through to the default.
      if("All".equals(alpha) || "Other".equals(alpha)) {
         return alpha;
      }
      // Only a single character can be a letter selection. A lowercase "b" or a string like "AB"
      // matches no entry of alphabet.
      if(alpha != null && alpha.length() == 1) {
         for(int i = 0; i < alphabet.length; i++) {
            if(alphabet[i] == alpha.charAt(0)) {
               return alpha;
            }
         }
      }
      // Null and every unrecognised value fall back to "All", so a bad parameter shows the
      // unfiltered list instead of failing.
      return "All";
   }

   /**
    * Maps this module type to the serialized form of this module's
    * state in a form.  This html usually consists of controls such as input buttons or pagers.
    * For example, this method could return html to display the string "Page: 1 2 3 4 5",
    * where the components of the string (in this case the integers) are link to
    * other pages forwarding requests to this page with the proper page identifiers.
    * At the very least it should include a hidden input field to store the current
    * state so that it is preserved in forwarded requests.
    *
    * @return String which when embedded in the form allows the state of
    * filter to be preserved through a series of stateless http requests.
    ***/   
   public String toString() {

      // The script writes the choice into the hidden input named "alpha", the same request
      // parameter the constructor reads, so the selection survives the next request. The form name
      // from _form is used as a script identifier, so it must be valid in document.<name>.
      String alphaSelection=
" <script>\n" +
"   function selectAlpha(select_alpha)\n" +
"   {\n" +
"      alert(select_alpha);\n" +
"      document." + _form.getName() + ".alpha.value=select_alpha;\n" +
"      alert(document." + _form.getName() + ".alpha.value);\n" +
"   }\n" +
" </script>\n" +
" <input type=hidden name=alpha value='" + _alpha + "'>\n" +
" <table width='100%' border='0' cellspacing='0' cellpadding='1'>\n" +
"   <tr> \n" +
"     <td> \n" +
"       <table width='100%' border='0' cellspacing='0' cellpadding='0' height='20'>\n" +
"         <tr>\n" +
"           <td rowspan='5' width=20><img src='/locales/en_US/images/nav/type_picker_ABC_left_cap.gif' height=20 width=20 border=0></td>\n" +
"           <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n" +
"           <td rowspan='5' width=20><img src='/locales/en_US/images/nav/type_picker_ABC_right_cap.gif' height=20 width=20 border=0></td>\n" +
"         </tr>\n" +
"         <tr>\n" +
"           <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n" +
"         </tr>\n" +
"         <tr>\n" +
"           <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n";

      StringBuffer buffer = new StringBuffer(alphaSelection);

      // At most one entry is wrapped in the red font: the one equal to _alpha. The order is All, A
      // to Z, then Other.
      buffer.append("<b>.&nbsp;" +
         "<a href='#' onclick='selectAlpha(\"All\"); return false;'>" +
         ("All".equals(_alpha)?("<font color=#FF0000>"):("")) + "All" +
         ("All".equals(_alpha)?("</font>"):("")) + "</a>\n");

      for(int i = 0; i < alphabet.length; i++) {
         // The letter becomes a one-character string so it can be compared with _alpha. For
         // example, 'C' becomes "C".
         String letter = "" + alphabet[i];
         buffer.append("&nbsp;.&nbsp;<a href='#' " +
            "onclick='selectAlpha(\"" + letter + "\"); return false;'>" +
            ((_alpha.equals(letter))?("<font color=#FF0000>"):("")) + alphabet[i] +
            ((_alpha.equals(letter))?("</font>"):("")) + "</a>\n");
      }
      buffer.append("&nbsp;.&nbsp;<a href='#' " +
         "onclick='selectAlpha(\"Other\"); return false;'>" +
         ("Other".equals(_alpha)?("<font color=#FF0000>"):("")) + "Other" +
         ("Other".equals(_alpha)?("</font>"):("")) + "</a>\n");
      buffer.append(".</b>");

      buffer.append(
"           </font></td>\n" +
"         </tr>\n" +
"         <tr>\n" +
"           <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n" +
"         </tr>\n" +
"         <tr>\n" +
"           <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n" +
"         </tr>\n" +
"       </table>\n" +
"     </td>\n" +
"   </tr>\n" +
" </table>\n");

      return buffer.toString();
   }

   /**
    * Wraps the query String in logic which applies
    * the filter expression to the query result set.  This allows the query
    * to be generated by a chain of IFilterModule divorced from the actual
    * filter parameters.
    *
    * @param query the plain query String
    * @return the query String with the filter expression added.
    * @throws AustinException if there is an error.
    **/
   public String wrapQuery(String query) throws austin.error.AustinException
   {
      if("All".equals(_alpha)) {
         return query;
      }
      // the selected letter comes from the request, so quotes are escaped
      return (new StringBuffer())
         .append("SELECT * from (").append(query).append(") WHERE ")
         .append(getName())
         .append(" LIKE /'").append(_alpha.replace("'", "''")).append("%/'")
         .toString();
   }
   
   /**
    * Identifies the filtered column in the query.  This results
    * in a column name, parm field, or control name in the final
    * bound query.
    *
    * @return String the name of this module.
    * @throws AustinException if there is an error.
    **/   
   public String getName() throws austin.error.AustinException
   {
      // The same constant is used as the filtered column in the WHERE clause of wrapQuery. The
      // query being wrapped must therefore return a column named FILTER_ALPHA.
      return _name;
   }
}
