/*
 * Handles XML requests that keep a user's left-nav window list. Each window is a
 * GenPerLftLeftnavTable row chained to its neighbours by prev/next window ids, with -1 marking an
 * end. doPost picks an action from the "doit" parameter and runs it in one DB transaction. It then
 * writes either the action's buffered XML or an error element. add links a new row after the last
 * one, remove unlinks a row and patches its neighbours, windowState stores the maximized flag and
 * saved params, and refreshModuleList lists the module monikers the user may open.
 */
package renravio.common;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryExec;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ModuleStateServerEnum;
import austin.enum_.gen.ModuleStateServerErrEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenPerLftLeftnav;
import austin.gendb.GenPerLftLeftnavTable;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.FuzaoThread;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import alsanor.controls.CatalogCtrls;

import cyvalor.common.DbContainer;

public class ModuleStateServer extends HttpServlet {

	private static Logger					logger		=Logger.getLogger(ModuleStateServer.class.getName());

	private static final int				TIMEOUT		=3;

	public void doGet(HttpServletRequest req,
					  HttpServletResponse resp) throws IOException {
		// GET is routed through doPost, so both verbs behave identically.
		doPost(req,resp);
	}

	public void doPost(HttpServletRequest req,
					   HttpServletResponse resp) throws IOException {

		// The content type is set before getWriter so the writer encodes with UTF-8, as the
		// servlet API requires.
		resp.setContentType("text/xml;charset=UTF-8");
		PrintWriter out=resp.getWriter();

		try {

			// Pairs with unregisterThread in the finally block, which runs even when writing the
			// response throws.
			FuzaoThread.registerJSP("ModuleStateServer");

			HttpServletRequest request=new FuzaoRequest(req);

			// With no "ctx" session attribute, ctx is null and the first getDBContext call throws
			// inside the inner try. The rollback then fails too and is only logged, and the reply
			// is the E_GENERIC error.
			AustinContext ctx=(AustinContext)request.getSession().getAttribute("ctx");
			austin.enum_.Enum e=null;
			// A missing doit becomes "" rather than null before the enum lookup.
			String doit=StringUtils.checkString(request.getParameter("doit"),"");
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

			out.println("<moduleStateServer>\n");
			// Actions append their body here, and it is printed only when the result is E_OK, so
			// output from a failed action is dropped.
			StringBuffer outStr=new StringBuffer();

			try {
				// The commit runs whenever the action returns normally, including when it returns
				// an error code such as E_TIMEOUT.
				ctx.getDBContext().useTransaction();

				austin.enum_.Enum doitEnum=ModuleStateServerEnum.getEnumFromDbName(doit);
				if (doitEnum!=null) {
					switch (doitEnum.num) {
						case ModuleStateServerEnum.WINDOW_STATE:
							e=windowState(request,resp,outStr,ctx);

							break;
						case ModuleStateServerEnum.ADD:
							e=add(request,resp,outStr,ctx);

							break;
						case ModuleStateServerEnum.REMOVE:
							e=remove(request,resp,outStr,ctx);
							break;
						case ModuleStateServerEnum.REFRESH_MODULE_LIST:
							e=refreshModuleList(request,resp,outStr,ctx);
							break;
						default:
							e=ModuleStateServerErrEnum.E_UNKNOWN_METHOD_ENUM;
							break;
					}
				} else {
					e=ModuleStateServerErrEnum.E_UNKNOWN_METHOD_ENUM;
				}

				ctx.getDBContext().commit();
			} catch (Throwable ex) {
				try {
					ctx.getDBContext().rollback();
				} catch (Exception e2) {
					logger.error("failed to rollback");
				}
				e=ModuleStateServerErrEnum.E_GENERIC_ENUM;
			}

			// Replies look like <error id="..."/> carrying the enum's db code; otherwise the
			// buffered body goes inside the root element.
			if (e!=ModuleStateServerErrEnum.E_OK_ENUM) {
				out.println("  <error id=\"" +e.db +"\"/>");
			} else {
				out.println(outStr);
			}

			out.println("</moduleStateServer>");

			out.close();

		} finally {
			FuzaoThread.unregisterThread();
		}

	}

	/**
	 * An unknown window id changes nothing and still returns E_OK. A failing lock query returns
	 * E_TIMEOUT instead of throwing.
	 */
	private static ModuleStateServerErrEnum remove(HttpServletRequest request,HttpServletResponse response,StringBuffer outStr,AustinContext ctx) throws AustinException {
		int windowId=Integer.parseInt(request.getParameter("windowId"));
		GenPerLftLeftnav ln=GenPerLftLeftnavTable.getByWindowId(ctx,ctx.getCompanyId(),windowId);

		if (ln!=null) {

			// lock the user's windows
			IQuery q=QueryExec.leftNavLockUserModulesQ(ctx,ctx.getCompanyId(),ctx.getSecurityContext().getUserId());
			try {
				q.execute();
			} catch (AustinException ae) {
				return ModuleStateServerErrEnum.E_TIMEOUT_ENUM;
			}

			removeWindow(ctx,ln);
			// Catalog explorer windows also drop the remembered category tree stored under their
			// window id.
			if (ln.getModuleMoniker().indexOf("CatalogExplorer")!=-1) {
				removeUsrSettingForLastSavedCtrTree(ctx,windowId);
			}
		}

		return ModuleStateServerErrEnum.E_OK_ENUM;
	}

	/**
	 * The setting holds flattened attributes keyed by window id, read for instance
	 * "DEFAULT_INSTANCE" and treated as "" when absent. It is written back only if a key was
	 * actually deleted. Any exception yields false, so a bad setting never aborts the window
	 * removal.
	 */
	private static boolean removeUsrSettingForLastSavedCtrTree(AustinContext ctx,int windowId) {
		boolean deleted=false;
		try {
			IAttributes attrs=Attributes.unflatten(StringUtils
					.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE"),""));

			// -1 is the list-end marker, so it is never looked up as a key.
			if (attrs!=null&&windowId!=-1) {
				if (attrs.deleteAttribute(windowId+"")!=null) {
					deleted=true;
					ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE",attrs.flatten());
				}
			}
		} catch (Exception e) {
			deleted=false;
		}

		return deleted;
	}

	/**
	 * Removes the left nav modules returned by the given query.
	 *
	 * @param ctx
	 * @param keepWindowsQ - query to go against GenPerLftLeftnavTable. The modules it returns are removed.
	 * @throws AustinException
	 */

	public static void removeWindows(AustinContext ctx,IQuery keepWindowsQ,int userId) throws AustinException {

		// lock the company's windows
		IQuery q=QueryExec.leftNavLockCmpModulesQ(ctx,ctx.getCompanyId());
		// A failure here propagates as AustinException, unlike remove(), which maps its lock
		// failure to E_TIMEOUT.
		q.execute();

		GenPerLftLeftnav[] lns=(GenPerLftLeftnav[])keepWindowsQ.execute(GenPerLftLeftnavTable.inst());

		for (int i=0;i<lns.length;i++) {
			removeWindow(ctx,lns[i]);
		}

	}

	/**
	 * Unlinks one row from the doubly linked list. Removing 7 from 5 <-> 7 <-> 9 deletes 7, then
	 * sets 5.next=9 and 9.prev=5. For a head row (prev -1) only the next row is updated, and its
	 * prev becomes -1.
	 */
	private static void removeWindow(AustinContext ctx,GenPerLftLeftnav ln) throws AustinException {
		if (ln!=null) {
			// Both neighbours are loaded before the delete, while the row's links are still known.
			int prevId=ln.getWindowPrev();
			GenPerLftLeftnav prev=null;
			if (prevId!=-1) {
				prev=GenPerLftLeftnavTable.getByWindowId(ctx,ctx.getCompanyId(),prevId);
			}

			int nextId=ln.getWindowNext();
			GenPerLftLeftnav next=null;
			if (nextId!=-1) {
				next=GenPerLftLeftnavTable.getByWindowId(ctx,ctx.getCompanyId(),nextId);
			}

			int n=GenPerLftLeftnavTable.delByWindowId(ctx,ctx.getCompanyId(),ln.getWindowId());

			// Any row count other than exactly one throws, which makes doPost roll back every
			// change of the request.
			if (n!=1) {
				throw new AustinException("Got unexpected delete count ["+n+"] for " +ln);
			}

			if (prev!=null) {
				prev.setWindowNext(nextId);
				n=GenPerLftLeftnavTable.updateWindowPrevNext(ctx,prev);
				if (n!=1) {
					throw new AustinException("Got unexpected update count ["+n+"] for " +prev);
				}
			}

			if (next!=null) {
				next.setWindowPrev(prevId);
				n=GenPerLftLeftnavTable.updateWindowPrevNext(ctx,next);
				if (n!=1) {
					throw new AustinException("Got unexpected update count ["+n+"] for " +next);
				}
			}
		}

	}

	/**
	 * Both parameters default to "". The new row is maximized ("Y"), has no next window (-1), and
	 * takes the first row of the last-window query as its predecessor, or -1 when the query
	 * returns none.
	 */
	private static ModuleStateServerErrEnum add(HttpServletRequest request,HttpServletResponse response,StringBuffer outStr,AustinContext ctx) throws AustinException {
		String moniker=StringUtils.checkString(request.getParameter("moniker"),"");
		String initParams=StringUtils.checkString(request.getParameter("save_param"),"");
		int preceeding=-1;
		int subsequent=-1;

		GenPerLftLeftnav preceedingLn=null;

		IQuery q=QueryExec.leftNavGetLastWindowQ(ctx,ctx.getCompanyId(),ctx.getSecurityContext().getUserId());

		GenPerLftLeftnav[] plns=null;
		try {
			plns=(GenPerLftLeftnav[])q.execute(GenPerLftLeftnavTable.inst());
		} catch (AustinException ae) {
			// A failing query is reported as E_TIMEOUT without any change being made.
			return ModuleStateServerErrEnum.E_TIMEOUT_ENUM;
		}

		if (plns!=null&&plns.length>0) {
			preceedingLn=plns[0];
			preceeding=preceedingLn.getWindowId();
		}

		// The sequence value becomes the new window id and the predecessor's next link.
		int s=GenPerLftLeftnavTable.getSequence(ctx);

		GenPerLftLeftnav n=new GenPerLftLeftnav(s,ctx.getCompanyId(),ctx.getSecurityContext().getUserId(),moniker,initParams,"Y",preceeding,
				subsequent);

		// For example, with windows 3 <-> 8 and sequence value 12, row 8 gets next=12, then row 12
		// is inserted with prev=8 and next=-1.
		if (preceedingLn!=null) {
			preceedingLn.setWindowNext(s);
			int c=GenPerLftLeftnavTable.updateWindowPrevNext(ctx,preceedingLn);
			if (c!=1) {

				// A count other than one means the predecessor row was not updated; throwing makes
				// doPost roll back and report E_GENERIC.
				throw new AustinException("concurrent delete");
			}
		}
		GenPerLftLeftnavTable.insertAll(ctx,n);

		// The client learns the new window id from this element.
		outStr.append("<windowId>" +s +"</windowId>\n");

		return ModuleStateServerErrEnum.E_OK_ENUM;
	}

	private static ModuleStateServerErrEnum windowState(HttpServletRequest request,HttpServletResponse response,StringBuffer outStr,AustinContext ctx) throws AustinException {
		// A missing or non-numeric windowId throws NumberFormatException, which doPost reports as
		// E_GENERIC.
		int windowId=Integer.parseInt(request.getParameter("windowId"));
		String params=StringUtils.checkString(request.getParameter("save_param"),"");
		// The check is case-insensitive and defaults to "Y": "true" or "y" gives Y, and any other
		// value, such as "False", gives N.
		String statei=StringUtils.checkString(request.getParameter("maximized"),"Y").toUpperCase();
		String state=null;

		if (statei.equals("TRUE")||statei.equals("Y")) {
			state="Y";
		} else {
			state="N";
		}

		// The row sent carries window id, company, user, params and state; its moniker and links
		// are placeholders.
		GenPerLftLeftnavTable.updateMaximizedState(ctx,new GenPerLftLeftnav(windowId,ctx.getCompanyId(),ctx.getSecurityContext().getUserId(),"",params,state,-1,-1));

		return ModuleStateServerErrEnum.E_OK_ENUM;
	}

	private static ModuleStateServerErrEnum refreshModuleList(HttpServletRequest request,HttpServletResponse response,StringBuffer outStr,AustinContext ctx) throws AustinException {
		// Fixed modules are emitted in this order, with two of them gated on configuration and
		// access.
		outStr.append("<module moniker=\"Alerts\"/>\n");
		outStr.append("<module moniker=\"Bookmarks\"/>\n");

		// Document Store appears only when enable_docstore_browser is "true" in any letter case;
		// the default is off.
		if ("true".equalsIgnoreCase(Configuration.getValue("enable_docstore_browser","false"))) {
			outStr.append("<module moniker=\"Document Store\"/>\n");
		}
		outStr.append("<module moniker=\"Last Visited\"/>\n");
		outStr.append("<module moniker=\"Selections\"/>\n");
		if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_SPECS_CONSOLE__view)) {
			outStr.append("<module moniker=\"Spec Explorer\"/>\n");
		}

		outStr.append("<module moniker=\"Trigo Applications\"/>\n");

		// Emits one CatalogExplorer entry per catalog label in the drop-down, escaped before being
		// placed in the attribute.
		String[] ctgs=CatalogCtrls.newDropDownCatalogs(ctx,"ctg_id").getOptionLabels();
		for (int i=0;i<ctgs.length;i++) {
			outStr.append("<module moniker=\"CatalogExplorer::" +StringUtils.escapeForHTML(ctgs[i]) +"\"/>\n");
		}

		int hierarchyListAction=ObjectActionInfo.Hierarchy__list;

		DbContainer[] allHierarchies=GenCtgCtrCategoryTreeTable.getByType(ctx,ctx.getCompanyId(),CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db);
		// hierarchies shared by all companies
		DbContainer[] sharedHierarchies=GenCtgCtrCategoryTreeTable.getByType(ctx,-2,CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db);
		// Company trees are listed before shared ones, each filtered per object group by the list
		// right. A name present in both sets is emitted twice.
		for (int i=0;i<allHierarchies.length;i++) {
			int objectGroupId=allHierarchies[i].getObjectGroupId();
			if (ctx.getSecurityContext().hasAccess(hierarchyListAction,objectGroupId)) {
				outStr.append("<module moniker=\"OrganizationExplorer::" +StringUtils.escapeForHTML(allHierarchies[i].getName()) +"\"/>\n");
			}
		}
		for (int i=0;i<sharedHierarchies.length;i++) {
			int objectGroupId=sharedHierarchies[i].getObjectGroupId();
			if (ctx.getSecurityContext().hasAccess(hierarchyListAction,objectGroupId)) {
				outStr.append("<module moniker=\"OrganizationExplorer::" +StringUtils.escapeForHTML(sharedHierarchies[i].getName()) +"\"/>\n");
			}
		}

		// Category trees are read only for the user's own company, not the shared -2 set.
		DbContainer[] catHierarchies=GenCtgCtrCategoryTreeTable.getByType(ctx,ctx.getCompanyId(),CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);

		for (int i=0;i<catHierarchies.length;i++) {
			int objectGroupId=catHierarchies[i].getObjectGroupId();
			if (ctx.getSecurityContext().hasAccess(hierarchyListAction,objectGroupId)) {
				outStr.append("<module moniker=\"CategoryTreeExplorer::" +StringUtils.escapeForHTML(catHierarchies[i].getName()) +"\"/>\n");
			}
		}

		return ModuleStateServerErrEnum.E_OK_ENUM;
	}

}
