/*
 * Renders a file-upload step: a prompt before, a multipart form that posts one file field to the
 * supplied URL after a client-side check, and the uploaded document's escaped name afterwards. The
 * two public lkp flags are read only by getCurrent, so they must be set before it is called. They
 * choose which confirmation the script shows, and lkp_add wins when both are true.
 */
package austin.selectBeans;

import austin.austinBeans.DocBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;

import javax.servlet.http.HttpServletRequest;

public class SelectDocUpload extends ISelectBeanAdapter
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDocUpload.java#1 $";
   private static final String cvsTagName = "$Name$";

   protected DocBean bean;
   /**
    * Form action, written as given into the rendered form tag.
    */
   protected String sUploadURL;

   /**
    * When true and lkp_add is false, the submit check also asks the user to confirm a warning
    * about changing existing lookup entries.
    */
   public boolean lkp_import = false;
   /**
    * When true, the submit check asks the user to confirm a warning about column and type
    * mismatches with the lookup table's spec.
    */
   public boolean lkp_add = false;

   public SelectDocUpload(AustinContext ctx, DocBean docBean, String url)
   {
      setAustinContext(ctx);
      bean = docBean;
      prefix = "doc_upload";
      sUploadURL = url;
   }

   public StringBuffer getBefore()
   {
      StringBuffer sb = new StringBuffer("\n<table> <tr>\n");

      sb.append("<td>Select file to upload.</td>\n");

      sb.append("</tr></table>\n");

      return(sb);
   }

   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      StringBuffer sb = new StringBuffer();
      StringBuffer js = new StringBuffer("");

      js.append("<script language=\"JavaScript\">\n");
      js.append("function check_doc_upload()\n");
      js.append("{\n");
      js.append("     var s = \"\";\n");
      js.append("     var f = document.doc_upload;\n");
      js.append("\n");
      // Collects any message from the checkText helper into s; an empty s means the file field
      // passed.
      js.append("     s += checkText(f.file, \"File\");\n");
      js.append("\n");
      js.append("\n");
      // The branch only changes the condition in front of the following return true. With either
      // lookup flag the form submits only when s is empty and the user accepts the dialog;
      // otherwise an empty s is enough.
      if (lkp_add) {
        js.append("var msg='Warning: if the spec associated with the lookup table has fewer columns than the input file, the import will fail.  Furthermore, if the import script and import file are of different types than the lookup table key type, the import may fail.  Are you sure you want to continue?';\n");
        js.append("if (s== \"\" && confirm(msg))\n");
      } else if (lkp_import) {
        js.append("var msg='Warning: this operation may change existing entries in the lookup table.  If the spec associated with the lookup table has fewer columns than the input file, the import will fail.  Furthermore, if the import script and import file are of different types than the existing lookup table, the import may fail and data in the lookup table will be lost.  Are you sure you want to continue?';\n");
        js.append("if (s== \"\" && confirm(msg))\n");
      } else { 
        js.append("if (s == \"\")\n");
      }
      js.append("return true;\n");
      // Reached when the check fails or the user cancels the dialog; it shows s, which is empty
      // after a plain cancel, and blocks the submit.
      js.append("showFormError(s);\n");
      js.append("return false;\n");
      js.append("}\n");
      js.append("</script>\n");

      sb.append("<form method=post name=doc_upload action=" + sUploadURL + " enctype='multipart/form-data' onsubmit='return check_doc_upload()'>\n");
      sb.append("	<table border=0>\n");
      sb.append("		<tr>\n");
      sb.append("		<td colspan=2>Select the file to upload then press 'Upload'</td>\n");
      sb.append("		</tr>\n");
      sb.append("		<tr>\n");
      sb.append("		<td>File: </td>\n");
      sb.append("		<td><input type=file name=file>  </td>\n");
      sb.append("		</tr>\n");
      sb.append("	</table>\n");
      // Hidden fields posted with the file: doit names this step and fromfile is fixed at 1.
      sb.append("	<input type=hidden name=doit value=doc_upload>\n");
      sb.append("  <input type=hidden name=fromfile value=1>\n");
      sb.append(newBackLinks.getIntoForm() + "\n");
      sb.append(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_UPLOAD), "doc_upload", true) + "\n");
      sb.append("</form>\n");

      // The script goes ahead of the form, so check_doc_upload is defined before the onsubmit
      // handler can call it.
      js.append(sb);

      return(js);
   }
   public StringBuffer getAfter()
   {
      StringBuffer sb = new StringBuffer("\n<table> <tr>\n");

      // The document name is escaped because it is placed inside HTML.
      sb.append("<td>" + "Uploaded file:" +"<b>" + escapeHtml(bean.getName()) + "</b></td>\n");

      sb.append("</tr></table>\n");

      return(sb);
   }

   /**
    * Returns "" for null and replaces the five HTML-special characters. For example a<b&"c"
    * becomes a&lt;b&amp;&quot;c&quot;.
    */
   private static String escapeHtml(String s)
   {
      if (s == null) {
         return "";
      }
      StringBuffer out = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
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
}
