/*
 * Renders and applies one step of a selection flow that edits the delivery settings of a single
 * Distribution. getBefore prints a fixed heading, getCurrent picks an HTML form by the
 * distribution's transfer mode, doSelect copies the posted fields back onto the Distribution, and
 * getAfter prints a read-only summary for the mode. Each form carries inline JavaScript that
 * cancels the submit while required fields are blank, posts to the URL built for subMenu with
 * doit=commit, and embeds the back link's hidden fields. Some modes reuse the same generic input
 * names for different meanings, so one fixed mapping in doSelect serves every form. Stored values
 * written into text inputs and summaries go through escapeHtml, while dropdown values go to
 * UtilBean.dropDown as they are.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

/**
 * This step keeps no copy of the settings: doSelect writes straight into the Distribution passed
 * to the constructor, and getAfter later reads that same object.
 */
public class SelectDistributionDetails extends ISelectBeanAdapter {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java" +
            "/austin/selectBeans/SelectDistributionDetails.java#3 $";
    private static final String cvsTagName = "$Name$";

    /**
     * The distribution being edited; its distribution type string decides which form getCurrent
     * shows and which summary getAfter prints.
     */
    private Distribution dist;
    /**
     * Each form calls its getIntoForm to embed hidden fields, so the posted request carries the
     * way back.
     */
    private BackLink back_link;
    /**
     * Menu id passed to Tools.getURL to build the action URL of every form.
     */
    private int subMenu;

	/**
	 * setAustinContext makes ctx available, which the forms need for URLs, images and localized
	 * mode names.
	 */
	public SelectDistributionDetails(AustinContext ctx, Distribution dist, int subMenu, BackLink back_link ) {
        setAustinContext(ctx);
        this.dist = dist;
        this.subMenu=subMenu; 
        this.back_link = back_link;
	}

    /**
     * The heading does not depend on the mode or on the request.
     */
    public StringBuffer getBefore() {
        StringBuffer result = new StringBuffer("\n<table> <tr>\n");
        result.append("<td>Distribution Mode.</td>\n");
        result.append("</tr></table>\n");
        return result;
    }

    /**
     * The request argument is not read, so the output depends only on dist. Example: a type whose
     * enum number is LocModeEnum.FTP yields a newline followed by the FTP form.
     */
    public StringBuffer getCurrent(HttpServletRequest request) {
        // The form is chosen by the mode's number, while getAfter chooses by db name. FTP and
        // INCOMING_FTP share the FTP form. Any mode without a case, such as CUSTOM, gets only the
        // "Coming shortly" text and no form.
        int transfer_mode = LocModeEnum.getEnumFromDbName(dist.getDistributionType()).num;
        StringBuffer result = new StringBuffer("\n");

        switch(transfer_mode) {
            case LocModeEnum.FTP:
            case LocModeEnum.INCOMING_FTP:
                result.append(getFTPForm());
                return result;
            case LocModeEnum.EMAIL:
                result.append(getEmailForm());
                return result;
            case LocModeEnum.STAGING_AREA:
                result.append(getStagingAreaForm());
                return result;
            case LocModeEnum.POST:
                result.append(getPostForm());
                return result;
            case LocModeEnum.ARIBA_CATALOG_UPLOAD:
                result.append(getAribaCtgUploadForm());
                return result;
            default:
                // This branch builds a new buffer instead of using result, so the text has no
                // leading newline, and with no form there is no commit button on the page.
                return new StringBuffer("Coming shortly. Please choose another method of distribution");
        }
    }


    // ----------------------- Distribution forms for all types of transfer modes ---------------------------
    private String getFTPForm() {
        // The inputs are named hostname, userid, password and path, which are the request
        // parameters that doSelect reads.
        StringBuffer result = new StringBuffer();
        
        // The script adds one message for each blank field among hostname, userid and password,
        // then shows an alert and returns false to cancel the submit; path may stay blank. The
        // stored password is written into the password input's value, so the field arrives
        // prefilled.
        result.append(
                "<script language=\"javascript\" \n" +
                "" +
                ">function validateFTP(done_form) { \n" +
                "var error =\"\"; \n" +
                "var f = done_form; \n" +
                "if (f.hostname.value==\"\") \n" +
                "{ \n" +
                "    error += \"hostname is empty.\\n\"; \n " +
                "} \n" +
                "if (f.userid.value==\"\") \n" +
                "{ \n" +
                "    error += \"userid is empty.\\n\"; \n " +
                "} \n" +
                "if (f.password.value==\"\") \n" +
                "{ \n" +
                "    error += \"password is empty.\\n\"; \n " +
                "} \n " +
                "if (error != \"\") \n " +
                "{ \n" +
                "    error += \"Please enter the empty fields before pressing OK.\\n\"; \n "+
                "    alert(error); \n " +
                "    return false; \n " +
                "} else \n " +
                "{  return true; \n " +
                "} \n" +
                "} \n" +
                "</script> \n").
                append("<form method=post name=done_form action=\"").append(Tools.getURL(ctx, subMenu)).
                append("\" onSubmit=\"return validateFTP(this)\">").
                append("<input type=hidden name=doit value='commit'>").
                append("<input type=hidden name=sequence value='").append(4).append("'>").
                append(back_link.getIntoForm()).
                append("<table><tr>\n").
                append("<td>Transfer mode is ").append(LocModeEnum.
                    getEnumFromDbName(dist.getDistributionType()).toString(ctx)).
                    append("</td>").
                append("</tr><tr>\n").append("<td> Server Name:</td>").
                append("<td>" +
                "<input class=\"form\" type=text " + "name=hostname value='").
                append(escapeHtml(dist.getHostname())).append("'").
                append(" size=25>\n").append("</td></tr> ").append("<tr>\n").
                append("<td> User ID:</td>").append("<td><input class=\"form\" type=text name=userid value='").
                append(escapeHtml(dist.getUserid())).append("'").append(" size=25>\n").
                append("</td></tr> ").append("<tr>\n").append("<td> Password:</td>").
                append("<td><input class=\"form\" type=password name=password value='").
                append(escapeHtml(dist.getPassword())).append("'").append(" size=25>\n").append("</td></tr> ").
                append("<tr>\n");

        // change i18n
        result.append(dist.getDistributionType().equals(LocModeEnum.FTP_ENUM.db) ?
                "<td> Destination Path:</td>" : "<td> File Name:</td>");

        // Both FTP modes share this path input, and only the label above it changes: Destination
        // Path for FTP and File Name for INCOMING_FTP.
        result.append("<td><input class=\"form\" type=text name=path value='").
                append(escapeHtml(dist.getPath())).append("'").
                append(" size=25>\n").append("</td></tr> ").
                append("<tr><td>").
                append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                "done_form", true)).append("</td></tr>").append("</form>").append("</table>\n");

        return result.toString();
    }

    /**
     * This mode has no inputs and no form, so no settings can be posted from this step.
     */
    private String getStagingAreaForm() {
        return "Staging Area distributions are <b>view only</b>.";
    }

    /**
     * Only the email textarea is required. Its contents are posted as the email parameter, which
     * doSelect stores with setEmail.
     */
    private String getEmailForm() {
        return new StringBuffer().
        append(
                "<script language=\"javascript\" \n" +
                "" +
                ">function validateEMAIL(done_form) { \n" +
                "var error =\"\"; \n" +
                "var f = done_form; \n" +
                "if (f.email.value==\"\") \n" +
                "{ \n" +
                "    error += \" Please enter the email address.\"; \n " +
                "} \n " +
                "if (error != \"\") \n " +
                "{ \n" +
                " "+
                "    alert(error); \n " +
                "    return false; \n " +
                "} else \n " +
                "{  return true; \n " +
                "} \n" +
                "} \n" +
                "</script> \n").
        append("<form method=post name=done_form action=\"").append(Tools.getURL(ctx, subMenu)).
                append("\" onSubmit=\"return validateEMAIL(this)\">").
                append("<input type=hidden name=doit value='commit'>").
                append(back_link.getIntoForm()).
                append("<input type=hidden name=sequence value='").append(4).append("'>").
                append("<table> <tr>").append("<td>Transfer mode is EMAIL </td>").
                append("</tr><tr>\n").append("<td> EMAIL Address: </td>").
                append("<td><textarea name=email rows=4 cols=100>").
                append(escapeHtml(dist.getEmail())).append("</textarea></td>\n").
                append("<tr><td>").
                append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                "done_form", true)).append("<td></tr>").
                append("</form>").append("</table>\n").toString();
    }

    /**
     * The form has a single partner input, prefilled from getTo and posted as partner, which
     * doSelect stores with setTo. The script refuses a blank partner.
     */
    private String getXMLConnectForm() {
        return new StringBuffer().
        append(
                "<script language=\"javascript\" \n" +
                "" +
                ">function validateXMLConnect(done_form) { \n" +
                "var error =\"\"; \n" +
                "var f = done_form; \n" +
                "if (f.partner.value==\"\") \n" +
                "{ \n" +
                "    error += \" Please enter the partner.\"; \n " +
                "} \n " +
                "if (error != \"\") \n " +
                "{ \n" +
                " "+
                "    alert(error); \n " +
                "    return false; \n " +
                "} else \n " +
                "{  return true; \n " +
                "} \n" +
                "} \n" +
                "</script> \n").
        append("<form method=post name=done_form action=\"").append(Tools.getURL(ctx, subMenu)).
                append("\" onSubmit=\"return validateXMLConnect(this)\">").
                append("<input type=hidden name=doit value='commit'>").
                append(back_link.getIntoForm()).
                append("<input type=hidden name=sequence value='").append(4).append("'>").
                append("<table> <tr>").append("<td>Transfer mode is XMLConnect </td>").
                append("</tr><tr>\n").append("<td> Partner: </td>").
                append("<td><input class=\"form\" type=text name=partner value='").
                append(escapeHtml(dist.getTo())).append("' size=25> </td>\n").
                append("<tr><td>").
                append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                "done_form", true)).append("<td></tr>").
                append("</form>").append("</table>\n").toString();
    }

    /**
     * This form reuses the generic field names. hostname carries the catalog name, path the
     * description, partner the domain type, from the identity, password the shared secret, userid
     * the upload type, sub the auto-publish flag and email the file type. doSelect therefore
     * stores them in the Distribution's hostname, path, to, from, password, userid, sub and email
     * fields.
     */
    private String getAribaCtgUploadForm() {
        StringBuffer result = new StringBuffer();
        // The script requires only hostname, path, from and password, which are the catalog name,
        // description, identity and shared secret. The four dropdowns are not checked.
        result.append(
                "<script language=\"javascript\" \n" +
                "" +
                ">function validateAribaCtgUp(done_form) { \n" +
                "var error =\"\"; \n" +
                "var f = done_form; \n" +
                "if (f.hostname.value==\"\") \n" +
                "{ \n" +
                "    error += \"Catalog Name is empty.\\n\"; \n " +
                "} \n" +
                "if (f.path.value==\"\") \n" +
                "{ \n" +
                "    error += \"Catalog Description is empty.\\n\"; \n " +
                "} \n" +
                "if (f.from.value==\"\") \n" +
                "{ \n" +
                "    error += \"Identity is empty.\\n\"; \n " +
                "} \n" +
                "if (f.password.value==\"\") \n" +
                "{ \n" +
                "    error += \"SharedSecret is empty.\\n\"; \n " +
                "} \n " +
                "if (error != \"\") \n " +
                "{ \n" +
                "    error += \"Please enter the empty fields before pressing OK.\\n\"; \n "+
                "    alert(error); \n " +
                "    return false; \n " +
                "} else \n " +
                "{  return true; \n " +
                "} \n" +
                "} \n" +
                "</script> \n").
                append("<form method=post name=done_form action=\"").append(Tools.getURL(ctx, subMenu)).
                    append("\" onSubmit=\"return validateAribaCtgUp(this)\">").
                    append("<input type=hidden name=doit value='commit'>").
                    append("<input type=hidden name=sequence value='").append(4).append("'>").
                    append(back_link.getIntoForm()).
                    append("<table><tr>\n").
                    append("<td>Transfer mode is ").append(LocModeEnum.
                        getEnumFromDbName(dist.getDistributionType()).toString(ctx)).
                        append("</td>").
                    append("</tr><tr>\n").
                    append("<td> Catalog Name:</td>").
                    append("<td><input class=\"form\" type=text name=hostname value='").
                        append(escapeHtml(dist.getHostname())).append("'").
                        append(" size=25>\n").append("</td></tr> ").append("<tr>\n").
                    append("<td> Catalog Description:</td>").
                    append("<td><input class=\"form\" type=text name=path value='").
                        append(escapeHtml(dist.getPath())).append("'").
                        append(" size=50>\n").append("</td></tr> ").
                    append("<td> Domain Type:</td>").
                    append("<td>").
                        append(UtilBean.dropDown(ctx, "partner", new String[] {
                          "NetworkID", "DUNS"}, new String[] {"NetworkID", "DUNS"},
                          dist.getTo(), null)).
                        append("</td></tr> ").
                    append("<td> Identity:</td>").
                    append("<td><input class=\"form\" type=text name=from value='").
                        append(escapeHtml(dist.getFrom())).append("'").
                        append(" size=50>\n").append("</td></tr> ").
                    append("<td> Shared Secret:</td>").
                    append("<td><input class=\"form\" type=password name=password value='").
                        append(escapeHtml(dist.getPassword())).append("'").
                        append(" size=50>\n").append("</td></tr> ").
                    append("<td> Upload Type:</td>").
                    append("<td>").append( UtilBean.dropDown(ctx, "userid", new String[] {
                        "new", "update"} , new String[] {"new", "update"},
                        dist.getUserid(), null)).append("</td></tr> ").
                    append("<td> Auto Publish:</td>").
                    append("<td>").append(UtilBean.dropDown(ctx, "sub", new String[] {
                        "true", "false"}, new String[] {"true", "false"},
                        dist.getSub(), null)).append("</td></tr> ").
                    append("<td> File Type:</td>").
                    append("<td>").append(UtilBean.dropDown(ctx, "email", new String[]  {
                        "CXML", "CIF"}, new String[] {"CXML", "CIF"},
                        dist.getEmail(), null)).append("</td></tr> ").
                    append("<tr><td>").
                    append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                        "done_form", true)).append("</td></tr>").
                    append("</form>").append("</table>\n");

        return result.toString();
    }

    // this method renders the form corresponding to "Post".
    private String getPostForm() {
        // hostname carries the URL and is the only required field. userid carries the content
        // type, chosen from three MIME values that are labelled Plain Text, XML and Tar Archive.
        StringBuffer result = new StringBuffer();

        result.append(
            "<script language=\"javascript\" \n" +
            "" +
            ">function validatePost(done_form) { \n" +
            "var error =\"\"; \n" +
            "var f = done_form; \n" +
            "if (f.hostname.value==\"\") \n" +
            "{ \n" +
            "    error += \"URL is empty.\\n\"; \n " +
            "} \n " +
            "if (error != \"\") \n " +
            "{ \n" +
            "    error += \"Please enter the empty fields before pressing OK.\\n\"; \n "+
            "    alert(error); \n " +
            "    return false; \n " +
            "} else \n " +
            "{  return true; \n " +
            "} \n" +
            "} \n" +
            "</script> \n").
            append("<form method=post name=done_form action=\"").append(Tools.getURL(ctx, subMenu)).
            append("\" onSubmit=\"return validatePost(this)\">").
            append("<input type=hidden name=doit value='commit'>").
            append("<input type=hidden name=sequence value='").append(4).append("'>").
            append(back_link.getIntoForm()).
            append("<table><tr>\n").
            append("<td>Transfer mode is ").append(LocModeEnum.
                getEnumFromDbName(dist.getDistributionType()).toString(ctx)).
                append("</td>").
            append("</tr><tr>\n").
            append("<td> URL:</td>").
            append("<td><input class=\"form\" type=text name=hostname value='").
                append(escapeHtml(dist.getHostname())).append("'").
                append(" size=25>\n").append("</td></tr> ").append("<tr>\n").
            append("<td> Content Type:</td>").
            append("<td>").
                append(UtilBean.dropDown(ctx, "userid", new String[] {
                    "text/plain", "text/xml", "application/x-tar"}, new String[] {"Plain Text", "XML", "Tar Archive"},
                    dist.getUserid(), null, false)).
                append("</td></tr> ").
            append("<tr><td>").
            append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                "done_form", true)).append("</td></tr>").
            append("</form>").append("</table>\n");

        return result.toString();
    }

    // ------------------------------------------------------------------------------------------------------
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        
        // All eight parameters are read whatever the mode, so every one of these fields on dist is
        // overwritten, including fields the current form lacks. Those take whatever checkString
        // returns for a missing parameter. Example: committing the EMAIL form also replaces
        // hostname, userid, password and path.
        String partner  = StringUtils.checkString(request.getParameter("partner"), "") ;
        String email    = StringUtils.checkString(request.getParameter("email"), "");
        String hostname = StringUtils.checkString(request.getParameter("hostname"), "");
        String userid   = StringUtils.checkString(request.getParameter("userid"));
        String password = StringUtils.checkString(request.getParameter("password"), "");
        String path     = StringUtils.checkString(request.getParameter("path"), "");
        String from     = StringUtils.checkString(request.getParameter("from"), "");
        String sub      = StringUtils.checkString(request.getParameter("sub"), "");

        // partner maps to to, from to from and sub to sub, and each other parameter maps to the
        // field of the same name. This fixed mapping is what lets the catalog and POST forms reuse
        // input names.
        dist.setTo(partner);
        dist.setFrom(from);
        dist.setEmail(email);
        dist.setHostname(hostname);
        dist.setUserid(userid);
        dist.setPassword(password);
        dist.setPath(path);
        dist.setSub(sub);
    }

    /**
     * Each branch compares the raw db name string. A type with no branch, such as STAGING_AREA,
     * yields null rather than an empty buffer.
     */
    public StringBuffer getAfter(){
        String transfer_mode = dist.getDistributionType();

        if (transfer_mode.equals(LocModeEnum.EMAIL_ENUM.db)) {
            return new StringBuffer(new StringBuffer().append("<table><td>Transfer mode is EMAIL</td><tr>\n<td> " +
                    "EMAIL Address:<td>").append(escapeHtml(dist.getEmail())).append("</tr></table> \n ").toString());
        } else if (transfer_mode.equals(LocModeEnum.FTP_ENUM.db)) {
            // Inside this branch the type is already FTP, so the inner test always picks
            // Destination Path. No summary in this method shows the password.
            StringBuffer buffer =  new StringBuffer();
            buffer.append(new StringBuffer().append("<table><td>Transfer mode is ").
                    append(LocModeEnum.getEnumFromDbName(transfer_mode).toString(ctx)).append("</td>").
                    append("<tr>\n").append("<td> Server Name:<td>").
                    append(escapeHtml(dist.getHostname())).append("</tr> ").append("<tr>\n").
                    append("<td> User ID:<td>").append(escapeHtml(dist.getUserid())).append("</tr> ").append("<tr>\n").toString());

            // concatenate (replicate code above for i18n for this check as well)
            buffer.append(dist.getDistributionType().equals(LocModeEnum.FTP_ENUM.db) ?
                new StringBuffer().append("<td> Destination Path:<td>").
                    append(escapeHtml(dist.getPath())).toString() :
                new StringBuffer().append("<td> File Name:<td>").
                    append(escapeHtml(dist.getPath())).toString());

            buffer.append("</tr> </table>\n");
            return buffer;
        } else if (transfer_mode.equals(LocModeEnum.INCOMING_FTP_ENUM.db)) {
            // Inside this branch the type is INCOMING_FTP, so the same test always picks File
            // Name.
            StringBuffer buffer =  new StringBuffer();
            buffer.append(new StringBuffer().append("<table><td>Transfer mode is ").
                    append(LocModeEnum.getEnumFromDbName(transfer_mode).toString(ctx)).append("</td>").
                    append("<tr>\n").append("<td> Server Name:<td>").
                    append(escapeHtml(dist.getHostname())).append("</tr> ").append("<tr>\n").
                    append("<td> User ID:<td>").append(escapeHtml(dist.getUserid())).append("</tr> ").append("<tr>\n").toString());

            // concatenate (replicate code above for i18n for this check as well)
            buffer.append(dist.getDistributionType().equals(LocModeEnum.FTP_ENUM.db) ?
                new StringBuffer().append("<td> Destination Path:<td>").
                    append(escapeHtml(dist.getPath())).toString() :
                new StringBuffer().append("<td> File Name:<td>").
                    append(escapeHtml(dist.getPath())).toString());

            buffer.append("</tr> </table>\n");
            return buffer;
        } else if (transfer_mode.equals(LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM.db)) {
            // Only the catalog name, description and upload type are shown. The identity, shared
            // secret, domain type, auto-publish flag and file type are left out.
            return new StringBuffer(new StringBuffer().
                append("<table><td>Automatic Catalog Upload to Ariba</td><tr>\n<td> Catalog Name:<td>").
                append(escapeHtml(dist.getHostname())).append("</tr>\n").
                append("<tr>\n").append("<td> Catalog Description:<td>").
                append(escapeHtml(dist.getPath())).append("</tr>\n").
                append("<tr>\n").append("<td> Upload Type:<td>").
                append(escapeHtml(dist.getUserid())).append("</tr>").
                append("</table> \n ").toString());
        } else if (transfer_mode.equals(LocModeEnum.POST_ENUM.db)) {
            // Shows the URL from hostname and the content type from userid, both escaped.
            return new StringBuffer(new StringBuffer().
                append("<table><td>Transfer Mode is POST</td><tr>\n<td> URL:<td>").
                append(escapeHtml(dist.getHostname())).append("</tr>\n").
                append("<tr>\n").append("<td> Content Type:<td>").
                append(escapeHtml(dist.getUserid())).append("</tr>").
                append("</table> \n ").toString());
        } else {
            // Callers get null for any type not matched above.
            return null;
        }
    }

    /**
     * Escapes the five characters that matter in element text and quoted attributes. The single
     * quote matters because the inputs use value='...'. Example: it's <a&b> becomes it&#39;s
     * &lt;a&amp;b&gt;. A null input returns an empty string.
     */
    private static String escapeHtml(String value) {
        // A null value becomes an empty string, so a missing setting renders as a blank field.
        // Appending the null itself would print the text null.
        if (value == null) {
            return "";
        }
        // The initial capacity is the input length. Escaped output can grow past it, for example
        // each & becomes five characters, and the buffer expands as needed.
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
