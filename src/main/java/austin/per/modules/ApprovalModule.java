/*
 * Builds a portal panel showing the approval requests the current user must act on and the
 * requests the user has submitted. Both lists share one table, and each section gets its own
 * header row. Every row's status button posts the request id through a hidden form to the request
 * detail page, along with a back link to this panel. Any exception during the build becomes an
 * error block in place of the content.
 */
package austin.per.modules;

import austin.context.AustinContext;
import austin.enum_.gen.RequestStatusEnum;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.Checks;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import trigo_customization.common.ModuleTools;
import trigo_customization.common.UserModule;

/**
 * This portlet displays the summary of pending approval requests
 * that the current user needs to take care of.
 * 
 * @see #getModuleHTML
 */

public class ApprovalModule implements UserModule {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/per/modules/ApprovalModule.java#1 $";

	private final static String cvsTagName = "$Name:  $";

	/**
	 * Returns the param form
	 *   */
	public String getParamFormHTML(AustinContext context, String formName, HashMap _props) {
		return "";
	}

	/**
	 * Return the summary of the requests for the current user.
	 * 
	 * @param _props Parameters for module.
	 * 
	 * @return Summary as HTML ,or error message.
	 */
	public String getModuleHTML(HttpServletRequest request, AustinContext context, HashMap _props) {
		StringBuffer mrsb = new StringBuffer(5000);

		mrsb.append("");
		try {
			int subMenu = Integer.parseInt(ModuleTools.getParamVal(_props, "__subMenu__", "1"));
			int activeUid = Checks.checkUserId(ModuleTools.getParamVal(_props, "__user_id__", "default"));
			// The company id goes through a check here, whereas the user id goes through the user
			// check.
			int cmp_id = Checks.checkCompanyId(ModuleTools.getParamVal(_props, "__effCmpId__", "default"));

			GenAppReqRequest[] approving = GenAppReqRequestTable.getByApprover(context, activeUid, cmp_id);
			GenAppReqRequest[] requesting = GenAppReqRequestTable.getByRequester(context, activeUid, cmp_id);

			boolean isApprovalEmpty = (approving.length == 0);
			boolean isRequestsEmpty = (requesting.length == 0);

			// These two conditions are not exclusive. When only one list is empty, its message is
			// written and the table for the other list follows it.
			if (isApprovalEmpty || isRequestsEmpty) {
				if (isApprovalEmpty) {
					mrsb.append("&nbsp;&nbsp; No requests waiting for your approval.<br>");
				}
				if (isRequestsEmpty) {
					mrsb.append("&nbsp;&nbsp; No submitted requests.<br>");
				}
			}

			if (!isApprovalEmpty || !isRequestsEmpty) { // One Table
				// Start the table

				BackLink backLink = new BackLink(request).addNewLink(Tools.getURL(context, subMenu)
												   , " Approval Module", "");

				mrsb.append("<script language='JavaScript'>\n" + "function submitEditRequestForm(request_id)\n" + "{\n" + "    var f = document.edit_request_form;\n" + "    f.request_id.value = request_id;\n" + "    f.submit();\n" + "    return true;\n" + "}\n" + "</script>\n");

				// The four cells are reused for every row of both sections, and each row sets all
				// of them.
				String[] row = new String[4];

				// No column headers are passed here. Each section adds its own header through
				// addHeader, which runs after startTable.
				TableBean table = new TableBean(request, context, subMenu, null, row.length, null, null);

				table.startTable(false);

				if (!isApprovalEmpty) {
					table.addHeader(new String[] { "Requests waiting for your approval", "Requester", "Submitted on", "Status" });

					for (int n = 0; n < approving.length; n++) {
						GenAppReqRequest appReq = approving[n];

						row[0] = escapeHtml(appReq.getRequestTxt());

						row[1] = UtilBean.displayUser(context, appReq.getRequesterId());

						// A request with no date shows "N/A" instead of a formatted date.
						if (null != appReq.getRequestDate()) {
							row[2] = context.getDateContext().formatJava4HtmlDate(appReq.getRequestDate());
						} else {
							row[2] = "N/A";
						}

						String r = "onclick='submitEditRequestForm(" + appReq.getId() + "); return false'";

						// The stored status name is mapped to a status enum, which selects the
						// button image. Clicking the button runs the onclick built just above it.
						row[3] = UtilBean.getSubmitButtonJS(context, getStatusImage(context, RequestStatusEnum.getEnumFromDbName(appReq.getStatus())), r, true);
						table.addRow(row);
					}
				}

				if (!isRequestsEmpty) {
					boolean isSubmittedTableStart = true;

					for (int n = 0; n < requesting.length; n++) {
						GenAppReqRequest appReq = requesting[n];

						// Requests whose approver is also the requester are left out of this
						// section.
						if (appReq.getApproverId() != appReq.getRequesterId()) {
							// The header is added lazily, only when the first qualifying request
							// appears. If no request qualifies, the section gets no header.
							if (isSubmittedTableStart) {
								table.addHeader(new String[] { "Submitted Requests", "Approver", "Submitted on", "Status" });

								isSubmittedTableStart = false;
							}

							row[0] = escapeHtml(appReq.getRequestTxt());

							row[1] = UtilBean.displayUser(context, appReq.getApproverId());

							if (null != appReq.getRequestDate()) {
								row[2] = context.getDateContext().formatJava4HtmlDate(appReq.getRequestDate());
							} else {
								row[2] = "N/A";
							}

							String r = "onclick='submitEditRequestForm(" + appReq.getId() + "); return false'";

							row[3] = UtilBean.getSubmitButtonJS(context, getStatusImage(context, RequestStatusEnum.getEnumFromDbName(appReq.getStatus())), r, true);
							table.addRow(row);
						}
					}
				}

				mrsb.append(table.displayTable());

				// The doit=get_by_id field and request_id, set by the script, tell the detail page
				// which request to load.
				mrsb.append("<form method=post name=edit_request_form action='" + Tools.getURL(context, ResourceList.PAGE_OBJ_REQUEST_DETAIL) + "'>\n" +
				backLink.getIntoForm() + "\n" + "<input type=hidden name=request_id>\n" + "<input type=hidden name=doit value=get_by_id>\n" + "</form>\n");
			}
		} catch (Exception e) {
			// The catch takes any Exception, including a NumberFormatException from parsing the
			// submenu.
			mrsb.append(UtilBean.showError(context, "There was an error retrieving your " + "requests for approval", e));
		}

		return mrsb.toString();
	}

	/*
	 * Get the name of the portlet for the title
	 */
	public String getModuleName(AustinContext context, HashMap _props) {
		// The title is a fixed string, unlike the panels that fetch theirs from the message
		// resources.
		return "Approval Module";
	}

	public void cleanUpInstance(HashMap _props) {
	}

	/**
	 * Works the same way as the HTML escaping in the alerts panel: five characters become
	 * entities, and a null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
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

	/**
	 * Get the appropriate status image for the request status
	 * 
	 * @param status RequestStatusEnum
	 * 
	 * @return image
	 */
	public static MessageBundle.Image getStatusImage(AustinContext context, RequestStatusEnum status) {
		// PENDING, NEW and DONE share the pending image. Any value not listed gets the reject
		// image. A null status throws NullPointerException.
		switch (status.num) {
			case RequestStatusEnum.PENDING:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_PENDING);

			case RequestStatusEnum.REJECTED:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_REJECT);

			case RequestStatusEnum.APPROVED:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_ACCEPT);

			case RequestStatusEnum.CANCELLED:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_CANCELLED);

			case RequestStatusEnum.NEW:
			case RequestStatusEnum.DONE:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_PENDING);

			default:
				return context.getImage(ResourceList.CATALOG_IMAGE_WORKFLOW_REJECT);
		}
	}
}
