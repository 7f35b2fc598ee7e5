/*
 * Collects server connection details (type, address, port, username and password) through a
 * hand-built HTML form and stores them straight into the public fields of a ServerBean. getBefore
 * and getAfter render short summary tables, getCurrent renders the JavaScript helpers followed by
 * the form, and doSelect copies the posted fields back into the same ServerBean. Values shown in
 * the form and in the summary pass through htmlEscape so they can sit inside attribute values and
 * text.
 */
package austin.selectBeans;

import austin.austinBeans.ServerBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
* Selects server connection information
*/
public class SelectServer extends ISelectBeanAdapter {

    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectServer.java#1 $";

    private static final String cvsTagName
    = "$Name$";

    /**
     * The one ServerBean that getCurrent and getAfter read and doSelect overwrites; it is never
     * copied.
     */
    private ServerBean serverInfo = null;
    /**
      * Constructor
      */
    public SelectServer(AustinContext context, ServerBean serverInfo) {
        // The context is set through setAustinContext rather than a superclass constructor, and
        // the prefix "server" names this step.
        this.setAustinContext(context);
        this.serverInfo = serverInfo;
        prefix = "server";
    }

    public StringBuffer getBefore() {
        StringBuffer returnBuffer = new StringBuffer("\n<table border=0>\n");
        returnBuffer.append("<tr><td>Enter server information.</td></tr>\n");

        returnBuffer.append("</table>\n");
        return returnBuffer;
    }

    /**
     * Returns the script block first and the form table after it, because the table is appended to
     * the script buffer at the end.
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        StringBuffer returnBuffer = new StringBuffer("\n<table border=0>\n");
        StringBuffer scriptFuncs = new StringBuffer("");

        scriptFuncs.append("<script language=\"JavaScript\">\n");

        // Fills i_port from the chosen i_method: ftp gives 21, db-oracle 1521, db-postgresql 5432,
        // and informix and sybase get an empty port; any other method raises an alert.
        scriptFuncs.append("function set_default_port() {\n"
                          +"   var f = document.sel_server_form;\n"
                          +"   var selectedMethod = f.i_method.options[f.i_method.selectedIndex].value;\n"
                          +"   if (selectedMethod == \"ftp\") {\n"
                          +"      f.i_port.value = \"21\";\n"
                          +"   } else if (selectedMethod == \"db-oracle\") {\n"
                          +"      f.i_port.value = \"1521\";\n"
                          +"   } else if (selectedMethod == \"db-informix\") {\n"
                          +"      f.i_port.value = \"\";\n"
                          +"   } else if (selectedMethod == \"db-sybase\") {\n"
                          +"      f.i_port.value = \"\";\n"
                          +"   } else if (selectedMethod == \"db-postgresql\") {\n"
                          +"      f.i_port.value = \"5432\"\n"
                          +"   } else {\n"
                          +"      alert(\"An error has occured processing this form.\");\n"
                          +"   }\n"
                          +"}\n");

        // Blocks submission unless the address matches from its first character, for example
        // "ftp.sample.example" matches at index 0, and port, username and password are all
        // non-empty; checks run in that order and only the first failure is reported.
        scriptFuncs.append("function check_sel_server_form() {\n"
            +"   var f = document.sel_server_form;\n"
            +"   var serverIndex = f.i_address.value.search(/[\\w]+(\\.[\\w])+/);\n"
            +"   var username = f.i_username.value;\n"
            +"   var password = f.i_password.value;\n"
            +"   var address = f.i_address.value;\n"
            +"   if (serverIndex != 0) {\n"
            +"      alert(\"'\" + address + \"' does not appear to be a valid domain.\\nPlease enter a domain of the form 'ftp.sample.example'\");\n"
            +"   } else if (f.i_port.value == null || f.i_port.value == \"\") {\n"
            +"      alert(\"Please enter a port number for the '\" + address + \"' \" + f.i_method.options[f.i_method.selectedIndex].text + \" server.\\nIf you do not know the number, simply click the 'Use Default Port' button to use the default port number.\");\n"
            +"   } else if (username == null || username == \"\") {"
            +"      alert(\"Please enter a username to use for accessing the '\" + address + \"' \" + f.i_method.options[f.i_method.selectedIndex].text + \" server.\");\n"
            +"   } else if (password == null || password == \"\") {\n"
            +"      alert(\"Please enter a password for user '\" + username + \"' on '\" + address + \"'.\");\n"
            +"   } else {\n"
            +"      return true;\n"
            +"   }\n"
            +"   return false;\n"
            +"}\n");

        scriptFuncs.append("</script>\n");

        // HIDDEN VALUES

        returnBuffer.append("<form method=post name=\"sel_server_form\" action=\"")
                    .append(url)
                    .append("\" onsubmit='return check_sel_server_form()'>\n");

        // The hidden "doit" value and the sequence number travel with the post so the handler can
        // route it to this bean's step.
        returnBuffer.append("<input type=hidden name=\"doit\" value=\"sel_server\">\n");
        returnBuffer.append("<input type=hidden name=\"sequence\" value=")
                    .append(nextSequence)
                    .append(">\n");

        returnBuffer.append(
                        "<tr>\n" +
                        "   <td colspan=2>Enter information about the server from which Examplo will access the catalog, and then click on 'Next'.</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "   <td>Server type: </td>\n" +
                        "   <td>")
                    .append(serverInfo.typeOfServerDD())
                    .append("</td>\n")
                    .append("</tr>\n");

        // The address is escaped so a quote or angle bracket in the stored value cannot end the
        // value attribute early.
        returnBuffer.append("<tr>\n   <td>Server domain: </td>\n"
                           +"   <td><input type=text name=\"i_address\" value=\"")
                    .append(htmlEscape(serverInfo.address))
                    .append("\"> </td>\n")
                    .append("</tr>\n");


        // The port box accepts at most five characters, enough for any TCP port up to 65535.
        returnBuffer.append("<tr>\n")
                    .append("   <td>Port: </td>\n")
                    .append("   <td>\n")
                    .append("      <table border=0><tr>\n")
                    .append("         <td><input type=text name=\"i_port\" size=\"5\" maxlength=\"5\" value=\"")
                    .append(htmlEscape(serverInfo.port))
                    .append("\"> </td>\n")
                    .append("         <td>")
                    .append(serverInfo.defaultPortBTN())
                    .append("</td>\n")
                    .append("      </tr></table>\n")
                    .append("   </td>\n")
                    .append("</tr>\n");

        returnBuffer.append("<tr>\n   <td>Username: </td>\n"
                           +"   <td><input type=text name=\"i_username\" value=\"")
                    .append(htmlEscape(serverInfo.username))
                    .append("\"> </td>\n")
                    .append("</tr>\n");

        // The stored password is written back into the password field, so going back to this step
        // keeps it filled in.
        returnBuffer.append("<tr>\n")
                    .append("   <td>Password: </td>\n")
                    .append("   <td><input type=password name=\"i_password\" value=\"")
                    .append(htmlEscape(serverInfo.password))
                    .append("\"> </td>\n")
                    .append("</tr>\n");

        // The submit button is built from the localized "next" label and tied to the form name
        // that the scripts above use.
        returnBuffer.append("<tr>\n"
                           +"   <td colspan=2>")
                    .append(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT), "sel_server_form", true))
                    .append("</td>\n")
                    .append("</tr>\n");

        returnBuffer.append("</form>\n");

        returnBuffer.append("</table>\n");

        scriptFuncs.append(returnBuffer);
        return scriptFuncs;
    }

    /**
     * Shows the selection as address:port, for example "ftp.sample.example:21", with both parts
     * escaped.
     */
    public StringBuffer getAfter() {
        StringBuffer returnBuffer = new StringBuffer("\n<table border=0>\n");
        returnBuffer.append("<tr><td>Selected server: <b>")
        .append(htmlEscape(serverInfo.address))
        .append(":")
        .append(htmlEscape(serverInfo.port))
        .append("</b>.</td></tr>\n");

        returnBuffer.append("</table>\n");
        return returnBuffer;
    }

    /**
     * Replaces the five HTML special characters with entities, for example a<"b becomes
     * a&lt;&quot;b; null is returned unchanged, so callers get null rather than an empty string.
     */
    private static String htmlEscape(String s) {
        if (s == null) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);        break;
            }
        }
        return sb.toString();
    }

    /**
     * Each posted field is read with an empty-string default and overwrites the matching
     * ServerBean field, even when the browser sent nothing for it.
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        serverInfo.typeOfServer=StringUtils.checkString(request.getParameter("i_method"),"");
        serverInfo.address=StringUtils.checkString(request.getParameter("i_address"),"");
        serverInfo.port=StringUtils.checkString(request.getParameter("i_port"),"");
        serverInfo.username=StringUtils.checkString(request.getParameter("i_username"),"");
        serverInfo.password=StringUtils.checkString(request.getParameter("i_password"),"");
    }
}
