/*
 * Serves the AJAX requests of a catalog explorer page by writing JavaScript that the browser runs.
 * genJavaScript reads the doit parameter and picks an action. Rendering actions write statements
 * that build or fill the client tree model. Changing actions return one callback call on
 * window.parent.CatalogExplorer[id], carrying an error string that is empty on success. Changes
 * first resolve their objects through getRequiredObjectsForItemSave or
 * getRequiredObjectsForCatSave, then save inside a transaction held by the shared context. Tree
 * rendering runs in order: displayTree and displayTreeSpecific write the root structure, then
 * browseCategory or browseToCategoryPath add children through renderItemsForCat.
 */
package alsanor.view;

import austin.context.AustinContext;
import austin.db.Int2DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.CatalogExplorerServerEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.OrderingElementType;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenCtgItmItemTable;
import austin.gendb.GenCtgOddOrdDetail;
import austin.gendb.GenCtgOddOrdDetailTable;
import austin.gendb.GenCtgOrdOrdering;
import austin.gendb.GenCtgSelSelectionTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.selectBeans.SelectCtgSelection;
import austin.selectBeans.SelectCtgVersion;
import austin.util.CallDebrisMethods;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import alsanor.common.CatalogMgr;
import alsanor.common.CategoryTree;
import alsanor.common.CtgView;
import alsanor.common.EntryDataGatherer;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import alsanor.interfaces.ISelection;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

public class CatalogExplorerServer
{
	/**
	 * Shared by all instances; the detailed failures of every action are logged here, while the
	 * client only receives short messages.
	 */
	protected static Logger logger =
		Logger.getLogger(CatalogExplorerServer.class.getName());

	/**
	 * Supplies the catalog manager, the DB transaction control and the security checks that every
	 * action uses.
	 */
	protected AustinContext ctx;
	/**
	 * Every action reads its parameters straight from this request rather than from method
	 * arguments, so an instance works only with the request given to its constructor.
	 */
	protected HttpServletRequest request;
	
	// Wording used for entries in the messages; subclasses may change it
	protected String m_itemNameLowerCase = "item";
	/**
	 * Used where a message starts with the entry word, for example in the "does not exist" error
	 * of getRequiredObjectsForItemSave and in the copy failure of copyItem.
	 */
	protected String m_itemNameCapitalized = "Item";
	
	public CatalogExplorerServer(AustinContext ctx,HttpServletRequest request)
	{
		this.ctx = ctx;
		this.request = request;
	}

	/**
	 * Writes the JavaScript response for the action named by the doit parameter.
	 */
	public void genJavaScript(JspWriter out)
		throws IOException
{
		// Any Throwable from an action is caught below and turned into a generic showError call,
		// so the client still gets runnable JavaScript. This includes a NumberFormatException from
		// Integer.parseInt on a missing or non-numeric id.
		try
		{
			/* Read the doit parameter and retrieve the CatalogExplorerServerEnum value that represents it */
			String doit = request.getParameter("doit");
			// A null result sends control to the else branch below, which only checks whether the
			// catalog still exists.
			CatalogExplorerServerEnum cese = CatalogExplorerServerEnum.getEnumFromDbName(doit);
			if (null != cese) {
				
				/*
				 * Subclasses may handle the action in myGenJavaScript; if it returns false
				 * the default actions below are used.
				 */
				if (!myGenJavaScript(out,cese)) {
					// The move, copy, remove and delete actions return a single callback
					// statement, which is written as is. The render, search and browse actions
					// write their statements to out themselves.
					switch(cese.num) {
						// render the configuration for the catalog's primary tree
						case CatalogExplorerServerEnum.RENDER_CONFIGURATION:
							{
								// This path always uses the catalog's primary tree and its latest
								// version. renderConfiguration(Writer) instead takes the version
								// and the tree from the request.
								int catalogId = Integer.parseInt(request.getParameter("ctgId"));
								ICatalog ctg = getCatalog(ctx,catalogId,CatalogMgr.LATEST_VERSION);
								renderConfiguration(out, ctg, ctg.getPrimaryCategoryTree());
								break;
							}
						case CatalogExplorerServerEnum.RENDER_SEARCH:
							renderSearch(out);break;
						case CatalogExplorerServerEnum.MOVE_ITEM:
							out.write(moveItem());break;
						case CatalogExplorerServerEnum.DELETE_ITEM:
							out.write(deleteItem());break;
						case CatalogExplorerServerEnum.REMOVE_ITEM:
							out.write(removeItem());break;
						case CatalogExplorerServerEnum.MOVE_CATEGORY:
							out.write(moveCategory());break;
						case CatalogExplorerServerEnum.REORDER_CATEGORY:
							out.write(reorderCategory());break;
						case CatalogExplorerServerEnum.COPY_CATEGORY:
							out.write(copyCategory());break;
						case CatalogExplorerServerEnum.REMOVE_CATEGORY:
							out.write(removeCategory());break;
						case CatalogExplorerServerEnum.DELETE_CATEGORY:
							out.write(deleteCategory());break;
						case CatalogExplorerServerEnum.COPY_ITEM:
							out.write(copyItem());break;
						// item search in the catalog
						case CatalogExplorerServerEnum.ITEM_SEARCH:
							entrySearch(out,ContainerTypeEnum.CATALOG_ENUM);break;
						// category search in the hierarchy
						case CatalogExplorerServerEnum.CATEGORY_SEARCH:
							entrySearch(out,ContainerTypeEnum.CATEGORY_TREE_ENUM);break;
						case CatalogExplorerServerEnum.DISPLAY_TREE:
							displayTree(out);break;
						case CatalogExplorerServerEnum.REFRESH_MODULE:
							refreshModule(out); break;
						case CatalogExplorerServerEnum.BROWSE_TO_CATEGORY_PATH:
							browseToCategoryPath(out);break;
						case CatalogExplorerServerEnum.GET_PATHS_FOR_CATEGORY:
							getPathsForCategory(out);break;
						case CatalogExplorerServerEnum.GET_PATHS_FOR_ITEM:
							getPathsForItem(out);break;
						case CatalogExplorerServerEnum.BROWSE_CATEGORY:
							browseCategory(out);break;
						// Reached by an enum value that has no case here and that myGenJavaScript
						// did not handle; the raw doit value is escaped before it is echoed.
						default:
							logger.error("Fell through switch");
							out.write("ctgExplorer.showError(\"Unexpected Error Occurred: " +
															"Invalid Action [" +
															StringUtils.escapeForJS(doit) +
															"]\");\n");										
							break;
					}					
				}
			}
			else
			{
				// Unknown action: only report whether the catalog has been deleted
				int catalogId = Integer.parseInt(request.getParameter("ctgId"));
				ICatalog ctg = getCatalog(ctx,catalogId,CatalogMgr.LATEST_VERSION);
				// When the catalog still exists, nothing at all is written, so the client receives
				// an empty response.
				if (ctg == null)
				{
					reportDeletedCatalog(out);					
				}
			}
		}
		catch (Throwable e)
		{
			// The error goes to the log, to standard output and to the stack trace, but the client
			// only sees the generic message.
			logger.error(e);
			System.out.println("e = " + e);
			e.printStackTrace();
			out.write("ctgExplorer.showError(\"Unexpected Error Occurred\");\n");
		}
	}

	/* 
	 * Writes the attribute names used by the search tab and shows the search panel.
	 */
	protected void renderSearch(Writer output)
		throws IOException, AustinException
	{
		// Both ids are required; a missing one makes parseInt throw, which is handled in
		// genJavaScript.
		int catId  = Integer.parseInt(request.getParameter("ctgId"));
		int ctrId  = Integer.parseInt(request.getParameter("ctrId"));

		ICatalog ctg = getCatalog(ctx,catId,CatalogMgr.LATEST_VERSION);
		if (ctg == null)
		{
			reportDeletedCatalog(output);
			return;
		}
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId,CatalogMgr.LATEST_VERSION);
		
		ISpec spec = ctg.getSpec();
		// These defaults are sent only when the catalog has no spec. The hierarchy values below
		// are always read from the tree.
		String catalogPkAttribute="UNDEFINED";
		String catalogDisplayAttribute="UNDEFINED";
		if (spec != null)
		{
			catalogPkAttribute = spec.getPrimaryKeyNode().getEntryNodeDisplayName(ctx);
			catalogDisplayAttribute = ctg.getDisplayAttributeForViewing().getEntryNodeDisplayName(ctx);
		}
		
		String hierarchyPkAttribute=ctr.getSpec().getPrimaryKeyNode().getEntryNodeDisplayName(ctx);
		String hierarchyDisplayAttribute = ctr.getDisplayAttributeForViewing().getEntryNodeDisplayName(ctx);
		String hierarchyPathAttribute = ctr.getPathAttribute().getEntryNodeDisplayName(ctx);

		// Each value is escaped for a double-quoted JS string literal. The statements set the
		// search state, mark it loaded, then show and refresh the panel, in that order.
		output.write("ctgExplorer.search.catalogPkAttribute = \"" + StringUtils.escapeForJS(catalogPkAttribute) + "\"; ");
		output.write("ctgExplorer.search.catalogDisplayAttribute = \"" + StringUtils.escapeForJS(catalogDisplayAttribute) + "\"; ");
		output.write("ctgExplorer.search.hierarchyPkAttribute = \"" + StringUtils.escapeForJS(hierarchyPkAttribute) + "\"; ");
		output.write("ctgExplorer.search.hierarchyDisplayAttribute = \"" + StringUtils.escapeForJS(hierarchyDisplayAttribute) + "\"; ");
		output.write("ctgExplorer.search.hierarchyPathAttribute = \"" + StringUtils.escapeForJS(hierarchyPathAttribute) + "\"; ");
		output.write("ctgExplorer.search.loaded = true; ");
		output.write("ctgExplorer.search.toggleSearch(true); ");
		output.write("ctgExplorer.search.refresh(); ");
	}

	/**
	 * Renders the configuration (versions, trees, selections) for the catalog,
	 * version and tree named in the request.
	 */
	protected void renderConfiguration(Writer output)
		throws IOException, AustinException
	{
		// The version comes from the request, so the configuration of an older catalog version can
		// be rendered too.
		int catId = Integer.parseInt(request.getParameter("ctgId"));
		int verId = Integer.parseInt(request.getParameter("verId"));
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		// A catalog that cannot be loaded at this version counts as deleted, and the explorer is
		// told to close.
		ICatalog ctg = getCatalog(ctx,catId,verId);
		if (ctg == null)
		{
			reportDeletedCatalog(output);
			return;
		}
		ICategoryTree ctr =
			ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId,verId);
		renderConfiguration(output, ctg, ctr);
	}

	protected void refreshModule(Writer out)
		throws IOException, AustinException
	{
		// The configuration is written before the tree. Both calls read the same ctgId, verId and
		// ctrId parameters, so they describe the same catalog and version.
		renderConfiguration(out);
		displayTree(out);
	}


	/**
	 * Lets subclasses handle an action; returns true if it was handled.
	 */
	protected boolean myGenJavaScript(JspWriter out, CatalogExplorerServerEnum e)
		throws IOException
	{
		// The default returns false, so genJavaScript always falls through to its own switch. An
		// override that returns true must write the whole response for that action itself.
		return false;
	}

	protected void renderTrees(Writer output, ICatalog ctg) throws IOException, AustinException
	{
		boolean first=true;
		// The output is a JS array literal of [name, id] pairs; for two trees it reads "var trees
		// = [\n['Alpha','12']\n,['beta','7']\n];".
		output.write("var trees = [\n");
		List trees = ctg.getCategoryTreeList();

		// Sort trees by name, ignoring case
		Collections.sort (trees, new Comparator () {
			public boolean equals(Object t) {return true;}
			public int compare(Object a, Object b) {
				return (((ICategoryTree) a).getName().toUpperCase()).compareTo(((ICategoryTree) b).getName().toUpperCase());
			}
		});
		
		for (Iterator iter = trees.iterator(); iter.hasNext(); )
		{
			ICategoryTree tree = (ICategoryTree)iter.next();
			// The comma goes before every element except the first, so the literal never ends with
			// a trailing comma.
			output.write((first ? "" : ","));
			// The id is written as a JS string, not a number.
			output.write("['" + StringUtils.escapeForJS(tree.getName()) + "','" + tree.getId() + "']\n");
			first = false;
		}
		output.write("];\n");
	}


	/**
	 *This function generates the javascript code to render catalog versions
	 */
	protected void renderVersions( AustinContext ctx, Writer output, ICatalog ctg )
		throws IOException, AustinException
	{

		int i;
		boolean first = true;
		output.write("var versions = [\n");

		/* Call the data layer to retrieve version info for the catalog */
		String[][] dbout = SelectCtgVersion.getCtgVersions(ctx, ctg);

		// The two rows are parallel: entry i of the names belongs to entry i of the ids, so both
		// rows must be at least as long as the names row.
		String[]	verNamesArray	= dbout[0],
			verIDsArray		= dbout[1];

		/**
		 * Iterate through the list of DB results, formatting each row as a javascript array
		 */
		for (i=0; i<verNamesArray.length; i++)
		{
			// Each version becomes a [name, id] pair, with the same leading-comma rule as
			// renderTrees.
			output.write((first ? "" : ",") + "['" + StringUtils.escapeForJS(verNamesArray[i]) + "','" + verIDsArray[i] + "']\n");
			first = false;
		}
		output.write("];\n");
	}


	/**
	 * Writes the versions, trees and selections of the catalog and initialises
	 * the client configuration with them.
	 */
	protected void renderConfiguration(Writer output, ICatalog ctg, ICategoryTree ctr)
		throws IOException, AustinException
	{
		// The order matters: the versions, trees and selections variables must all be written
		// before conf.init refers to them. setVersions and setTrees run as soon as their array
		// exists.
		renderVersions(ctx,output,ctg);
		
		output.write("ctgExplorer.conf.setVersions(versions);\n");
		renderTrees(output,ctg);
		output.write("ctgExplorer.conf.setTrees(trees);\n");
		renderSelections(output,ctg);
		output.write("ctgExplorer.conf.init(versions, selections, trees);\n");		
		output.write("ctgExplorer.conf.refresh();\n");
	}


	/**
	 * Writes the selections array: each entry holds the name, the id string
	 * (type|id|tree id) and whether the user may edit the selection's rule.
	 */
	protected void renderSelections(Writer output, ICatalog ctg)
		throws IOException
	{
		output.write("var selections = [\n");

		// Only the selections that getAccessibleCtgSelections returns are listed. The edit flag
		// below is checked separately for each one.
		SelectCtgSelection.AccessibleCtgSelectionInfo[] sels = SelectCtgSelection.getAccessibleCtgSelections(ctx, ctg);
		// The first entry is always the pseudo-selection for the whole catalog, with id and tree
		// id -1 and no edit right. Because of it, every later entry starts with a comma.
		output.write("['Entire Catalog', '" +
						 SelectionTypeEnum.ENTIRECATALOG_ENUM.db +
						 "|-1|-1', false]\n");

		for (int i=0; i<sels.length; i++)
		{
			// The edit right is checked against selAcgId, while the id string below is built from
			// selId.
			int selId = sels[i].selAcgId;
			boolean canEdit =
				ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__edit_rule, selId);
			
			// For a selection with selId 42 and selCtrId 7, the string reads "<type>|42|7". The
			// client receives all three parts in one string.
			String fullId = sels[i].selType.db + "|" + sels[i].selId + "|" + sels[i].selCtrId;
			
			// canEdit is written as a bare JS boolean.
			output.write(",['" + StringUtils.escapeForJS(sels[i].selName) +  "','" + fullId + "', " + canEdit + "]\n");

		}
		
		// Close the javascript array initialisation expression
		output.write("];\n");

	}

	/**
	 * Deletes the item and reports the result to the client.
	 */ 
	protected String deleteItem()
	{
		// The explorer id is only echoed back, so the callback reaches the same client explorer
		// that sent the request.
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int ctgId =  Checks.checkCatalogId(request.getParameter("ctgId"));
		String err = "";

		try
		{
			StringBuffer errBuff = new StringBuffer(); 
			RequiredObjects reqOb = new RequiredObjects();

			// Only the catalog and the item are looked up; the tree and both categories are passed
			// as IGNORE_FIELD.
			if ( getRequiredObjectsForItemSave(ctx, errBuff, itemId, ctgId, RequiredObjects.IGNORE_FIELD, RequiredObjects.IGNORE_FIELD, RequiredObjects.IGNORE_FIELD, reqOb) )
			{
				IItem item = reqOb.item;
				ArrayList errors = new ArrayList();
				// The transaction starts before toDB, so a delete that reports errors can be
				// rolled back instead of committed.
				ctx.getDBContext().useTransaction();
				item.toDB(DatabaseActionEnum.DELETE, errors, SaveEventTypeEnum.DELETE_ENUM);
				if (errors.size() == 0)
				{
					err = "";
					ctx.getDBContext().commit();
				} else {
					// The collected save errors become the message for the client, and nothing
					// from the delete is kept.
					err = StringUtils.formatErrors(errors);
					ctx.getDBContext().rollback();
				}
			} else {
				err = errBuff.toString();
				
			}
		} catch (Throwable t) {
			err = "Failed to delete item: Unexpected error occurred";
			logger.debug(err,t);
			ctx.getDBContext().rollback();
		}

		// The callback always receives the item id and the error string, which is empty after a
		// successful commit.
		return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemDelete(" + itemId + ", '" + StringUtils.escapeForJS(err) + "');";
	}

	/** 
	 * Copies the item into the destination category of the tree.
	 */
	protected String copyItem()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
		String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
		String err = "";
		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();

			// The tree and the destination category are required. The source category is not
			// looked up for a copy.
			if ( getRequiredObjectsForItemSave(ctx, errBuff, itemId, ctgId, ctrId, RequiredObjects.IGNORE_FIELD, dstCatId, reqOb) )
			{
				ICategoryTree ctr = reqOb.ctr;
				ICategory dstCat = reqOb.dstCat;
				// When the tree allows items only on leaves, any destination that has child ids is
				// rejected before anything changes.
				if ( ctr.itemsOnlyOnLeaves() && dstCat.getChildrenIds().size() != 0 )
				{
					err = "Failed to copy " + m_itemNameLowerCase + " This tree can only have " + m_itemNameLowerCase + "s on it's leaves. Please refresh the tree to see the latest changes made to it.";
				} else {

					IItem item = reqOb.item;
					// add the destination to the item's categories in this tree
					ArrayList newCtrCats = item.getCategoriesForCategoryTreeId(ctrId);
			
					// The list already holds the item's current categories in this tree. Adding
					// the destination and passing the full list on keeps every existing link, so a
					// copy adds one link.
					newCtrCats.add(dstCat);			
					// recategorize saves in its own transaction and returns the save errors, which
					// are formatted into the client message.
					ArrayList l1 = recategorize(ctx, ctr, item, newCtrCats, SaveEventTypeEnum.LEFT_PANE_COPY_ENUM);
					err = StringUtils.formatErrors(l1);
				}
			} else {
				err = errBuff.toString();
			}  
		} catch (Throwable t) {
			// No rollback is needed here: recategorize rolls back on an Exception before
			// rethrowing it, so this handler only reports.
			logger.debug("Unexpected Error Copying " + m_itemNameCapitalized,t);
			err = "Error Occurred.  " +	m_itemNameCapitalized + " was not been copied";
			
		}
		// srcCtgExplorerId may be absent; toJSStringOrNull then writes a bare null instead of a
		// quoted string.
		return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemCopy(" + itemId + ", " + dstCatId + ", " + toJSStringOrNull(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(err) + "');";
	}

	/**
	 * Moves the item from its source category to the destination category.
	 */
	protected String moveItem()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int oldCatId = Checks.checkCategoryId(request.getParameter("srcCatId"));
		int newCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));

		String err = "";
		try
		{
			RequiredObjects reqOb = new RequiredObjects();
			StringBuffer errBuff = new StringBuffer();
			// Both categories are resolved through the tree. An id of -3, the client's
			// 'Unassigned' category, is not looked up.
			if ( getRequiredObjectsForItemSave(ctx, errBuff, itemId, ctgId, ctrId, oldCatId, newCatId, reqOb) )
			{
				IItem item = reqOb.item;
				IUnique oldCat = reqOb.srcCat;
				ICategory newCat = reqOb.dstCat;
				ICategoryTree ctr = reqOb.ctr;
				// The leaf rule is checked on the destination only, as in copyItem.
				if ( ctr.itemsOnlyOnLeaves() && newCat.getChildrenIds().size() != 0 )
				{
					err = "Failed to move item: This tree can only have items on it's leaves.  Please refresh the tree to see the latest changes made to it.";
				} else {

					ArrayList newCtrCats = item.getCategoriesForCategoryTreeId(ctrId);
					// remove from old category
					Iterator it = newCtrCats.iterator();
					// Every entry whose id matches the source category is removed through the
					// iterator, so the list can change while it is walked. The destination is
					// appended afterwards, so a move is a remove followed by an add on the full
					// category list.
					while (it.hasNext()) { if (((ICategory)(it.next())).getId() == oldCat.getId()) { it.remove(); } }
					newCtrCats.add(newCat);			
					// The save event is RECATEGORIZE here, whereas copyItem uses LEFT_PANE_COPY.
					ArrayList l1 = recategorize(ctx, ctr, item, newCtrCats, SaveEventTypeEnum.RECATEGORIZE_ENUM);
					err = StringUtils.formatErrors(l1);
				}
			} else {
				err = errBuff.toString();
			}
		} catch (Throwable t) {
			err = "Failed to move item: Unexpected error occurred.";
			logger.debug(err,t);
		}
		// Read after the try, so it is still echoed when the move failed.
		String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
		// The callback gets both the old and the new category ids, so the client can update both
		// nodes whatever the outcome.
		return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemMove(" + itemId + "," + oldCatId + ", " + newCatId + ", " + toJSStringOrNull(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(err) + "');";
	}

	private static String toJSStringOrNull(String s)
	{
		// For null the output is the bare JS null; any other value is escaped and wrapped in
		// single quotes, so it stands as a literal.
		return (s == null) ? "null" : "'" + StringUtils.escapeForJS(s) + "'";
	}

	/**
	 * Objects looked up before a save; IGNORE_FIELD marks an id that is not looked up.
	 */
	static protected class RequiredObjects
	{
		/**
		 * Integer.MIN_VALUE as the skip marker keeps it apart from -1 and -3, which carry their
		 * own meaning in this class.
		 */
		public static int IGNORE_FIELD = Integer.MIN_VALUE;
		/**
		 * Each field is filled only by the lookup whose id was given and is otherwise left null.
		 * Item saves use ctg, ctr, item, srcCat and dstCat; category saves use ctr, cat, parentCat
		 * and newParentCat.
		 */
		public ICatalog ctg;
		public ICategoryTree ctr;
		public IItem item;
		public ICategory srcCat;
		public ICategory dstCat;
		public ICategory cat;
		public ICategory parentCat;
		public ICategory newParentCat;
	}
	
	/**
	 * Looks up the objects named by the ids and stores them in reqOb.
	 * Ids equal to IGNORE_FIELD are skipped, as are category ids of -3.
	 * Returns false, with a message in err, if an object does not exist.
	 */
	protected boolean getRequiredObjectsForItemSave(AustinContext ctx, StringBuffer err, int itemId, int ctgId, int ctrId, int oldCatId, int newCatId, RequiredObjects reqOb) throws AustinException
	{

		// The tree is resolved first because both categories are looked up through it. When ctrId
		// is IGNORE_FIELD, the category ids are ignored as well.
		if (ctrId != RequiredObjects.IGNORE_FIELD)
		{
			reqOb.ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
			if (reqOb.ctr == null) { err.append("Error: hierarchy does not exist or has been deleted."); return false; }
			if ( !(oldCatId == -3) && (oldCatId != RequiredObjects.IGNORE_FIELD) )
			{
				// An AustinException from getCategory is treated like a missing category, so the
				// caller gets an error message instead of an exception.
				try { reqOb.srcCat = reqOb.ctr.getCategory(oldCatId); } catch (AustinException e) { reqOb.srcCat = null; }
				if (reqOb.srcCat == null) { err.append("Error: Source category does not exist or has been deleted."); return false; }
			}
			if ( !(newCatId == -3) && (newCatId != RequiredObjects.IGNORE_FIELD) )
			{
				try { reqOb.dstCat = reqOb.ctr.getCategory(newCatId); } catch (AustinException e) { reqOb.dstCat = null; }
				if (reqOb.dstCat == null) { err.append("Error: Destination category does not exist or has been deleted."); return false; }
			}
		}
		// The item can only be found through the catalog, so itemId is ignored whenever ctgId is
		// IGNORE_FIELD.
		if (ctgId != RequiredObjects.IGNORE_FIELD)
		{
			reqOb.ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
			if (reqOb.ctg == null) { err.append("Error: Catalog does not exist or has been deleted."); return false; }
			if (itemId != RequiredObjects.IGNORE_FIELD)
			{
				reqOb.item = reqOb.ctg.getItemById(itemId);
				if (reqOb.item == null) { err.append("Error: " + m_itemNameCapitalized + " does not exist or has been deleted."); return false; }
			}
		}
		// Lookups stop at the first missing object, so err holds at most one message. Because the
		// tree is checked first, a missing tree is reported even when the catalog is missing too.
		return true;
	}

	/**
	 * Looks up the tree and categories named by the ids and stores them in reqOb.
	 * Ids equal to IGNORE_FIELD are skipped, as are category ids of -3.
	 * Returns false, with a message in err, if an object does not exist.
	 */
	protected boolean getRequiredObjectsForCatSave(AustinContext ctx, StringBuffer err, int ctrId, int catId, int oldParentCatId, int newParentCatId, RequiredObjects reqOb) throws AustinException
	{
		// Same pattern as the item variant, but all three category ids are resolved inside the
		// tree. With ctrId set to IGNORE_FIELD, it returns true and fills nothing.
		if (ctrId != RequiredObjects.IGNORE_FIELD)
		{
			reqOb.ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
			if (reqOb.ctr == null) { err.append("Error: hierarchy does not exist or has been deleted."); return false; }
			if ( !(catId == -3) && (catId != RequiredObjects.IGNORE_FIELD) )
			{
				try { reqOb.cat = reqOb.ctr.getCategory(catId); } catch (AustinException e) { reqOb.cat = null; }
				// The category being acted on is reported as the source category, whichever action
				// asked for it.
				if (reqOb.cat == null) { err.append("Error: Source category does not exist or has been deleted."); return false; }
			}
			if ( !(oldParentCatId == -3) && (oldParentCatId != RequiredObjects.IGNORE_FIELD) )
			{
				try { reqOb.parentCat = reqOb.ctr.getCategory(oldParentCatId); } catch (AustinException e) { reqOb.parentCat = null; }
				if (reqOb.parentCat == null) { err.append("Error: Parent category does not exist or has been deleted."); return false; }
			}
			if ( !(newParentCatId == -3) && (newParentCatId != RequiredObjects.IGNORE_FIELD) )
			{
				try { reqOb.newParentCat = reqOb.ctr.getCategory(newParentCatId); } catch (AustinException e) { reqOb.newParentCat = null; }
				if (reqOb.newParentCat == null) { err.append("Error: New parent category does not exist or has been deleted."); return false; }
			}
		}
		return true;
	}

	/**
	 * Removes the item from its source category; the client is told whether
	 * the item is left without categories in the tree.
	 */
	protected String removeItem()
	{

		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int oldCatId = Checks.checkCategoryId(request.getParameter("srcCatId"));
		// This action reads srcCtrId and srcCtgId instead of the ctrId and ctgId names the other
		// item actions use.
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("srcCtrId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("srcCtgId"));
		String err = "";
		boolean noCategoriesLeft = false;

		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();

			// Only the source category is needed; nothing is added to the item.
			if ( getRequiredObjectsForItemSave(ctx, errBuff, itemId, ctgId, ctrId, oldCatId, RequiredObjects.IGNORE_FIELD, reqOb) )
			{
				ICategoryTree ctr = reqOb.ctr;
				IUnique cat = reqOb.srcCat;
				IItem item = reqOb.item;
				ArrayList newCtrCats = item.getCategoriesForCategoryTreeId(ctrId);
				Iterator it = newCtrCats.iterator();
				// The same iterator filter as in moveItem removes every link to the source
				// category.
				while (it.hasNext()) { if (((ICategory)(it.next())).getId() == cat.getId()) { it.remove(); } }
				ArrayList l1 = recategorize(ctx, ctr, item, newCtrCats, SaveEventTypeEnum.DELETE_ENUM);
				err = StringUtils.formatErrors(l1);
				// The value is taken from the list after the removal. An item in categories 4 and
				// 9 that loses 4 keeps [9], giving false; losing its only category gives true,
				// which tells the client the item now sits in no category of this tree.
				noCategoriesLeft = ( newCtrCats.size() == 0 );
			} else {
				err = errBuff.toString();
			}
		} catch (Throwable t) {
			err =  "Failed to remove " +  m_itemNameLowerCase + ": Unexpected error occurred.";
			logger.debug(err,t);
		}
		return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemRemove(" + itemId + ", " + oldCatId + ", " + noCategoriesLeft + ", '" + StringUtils.escapeForJS(err) + "');";
	}

	/*
	 * Sets the item's categories within the tree and saves it in a transaction.
	 * Returns the save errors; the transaction is rolled back if there are any.
	 */
	protected ArrayList recategorize(AustinContext ctx, ICategoryTree ctr, IItem item, ArrayList newCtrCats, SaveEventTypeEnum saveEvent) throws Exception
		{
			try
			{

				// The categories are changed in memory first. The transaction is opened only for
				// the save that follows.
				item.recategorizeToCategoriesWithinCtr(ctr, newCtrCats);			
				ArrayList err = new ArrayList();
				
				ctx.getDBContext().useTransaction();
				
				item.toDB(DatabaseActionEnum.UPDATE, err, true, saveEvent);

				// The transaction is committed only when the save reported no errors. Either way,
				// the list goes back to the caller to be formatted.
				if (err.size() == 0)
				{
					ctx.getDBContext().commit();
				} else {
					ctx.getDBContext().rollback();
				}
				return err;
			} catch (Exception e) {
				// The rollback happens before rethrowing, so callers such as copyItem and moveItem
				// only report the failure.
				ctx.getDBContext().rollback();
				throw e;
			}

		}

	/**
	 * Handle onCategoryCopy: adds the category as a child of the new parent.
	 */
	protected String copyCategory()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int catToCopyId = Checks.checkCategoryId(request.getParameter("catToCopyId"));
		int parentCatId = Checks.checkCategoryId(request.getParameter("catNewParentId"));
		int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
		String err = "";

		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();

			// The category and its new parent are required; the old parent is not looked up for a
			// copy.
			if ( getRequiredObjectsForCatSave(ctx, errBuff, ctrId, catToCopyId, RequiredObjects.IGNORE_FIELD, parentCatId, reqOb) )
			{
				ICategory parentCat = reqOb.newParentCat;
				ICategory cat = reqOb.cat;
				// This prevents a cycle. Copying A under its grandchild C is refused because
				// A.hasDescendent(C) is true.
				if (!cat.hasDescendent(parentCat))
				{
					// The new link is made in memory first. The whole tree is then saved in one
					// transaction.
					parentCat.addChild(cat);
					ctx.getDBContext().useTransaction(true);
					parentCat.getCategoryTree().toDB(
					                                 2,
					                                 new ArrayList(),
					                                 SaveEventTypeEnum.LEFT_PANE_COPY_ENUM );
					ctx.getDBContext().commit();
					err = "";
					// The notification is sent only after the commit. If it fails, that is only
					// logged and the copy stays saved.
					try
					{
						Enqueue.enQueueCategoryCopied(ctx,
						                              "Category, " +
						                              cat.getName() +
						                              ", copied successfully.",
						                              cat.getName(),
						                              parentCat.getName(),
						                              Integer.toString(catToCopyId),
						                              Integer.toString(parentCatId));
					} catch (Exception e) { logger.error("enqueue of category copy failed", e); }
				} else {
					err = "Failed to copy category: Cannot copy a category into one of it's descendents.";
				}
			} else {
				err = errBuff.toString();
			}
		} catch (AustinException se) {

			// A duplicate name is recognised by comparing the exception message with the localized
			// resource text. Any other AustinException gets the generic message, and both cases
			// roll back.
			String er = ctx.getMessage(ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND).toString();
				if (er.equals(se.getMessage()))
				{
					err = "Failed to copy category: another category with the same name already exists.";
				} else {
					err = "Failed to copy category: Unexpected error occurred.";
					logger.debug(err,se);
				} ctx.getDBContext().rollback();	
			} catch (Throwable t) {
				err = "Failed to copy category: Unexpected error occurred.";
				logger.debug(err,t); ctx.getDBContext().rollback();
		}

		// Unlike the item callbacks, the error here is placed inside double quotes.
		return
			"window.parent.CatalogExplorer['" +
			StringUtils.escapeForJS(ctgExplorerId) +
			"'].onCategoryCopy(" +
			catToCopyId +
			", " +
			parentCatId +
			", " +
			"\"" + StringUtils.escapeForJS(err) + "\");";
	}


	/**
	 * Handle OnCategoryMove
	 */
	protected String moveCategory()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		// The variable keeps its name but holds the catToMoveId parameter.
		int catToCopyId = Checks.checkCategoryId(request.getParameter("catToMoveId"));
		int parentCatId = Checks.checkCategoryId(request.getParameter("catNewParentId"));
		int oldCatParentId = Checks.checkCategoryId(request.getParameter("catOldParentId"));
		int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
		String err = "";
		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();

			// The category, its old parent and its new parent must all exist in the tree.
			if ( getRequiredObjectsForCatSave(ctx, errBuff, ctrId, catToCopyId, oldCatParentId, parentCatId, reqOb) )
			{
				ICategory parentCat = reqOb.newParentCat;
				ICategory oldCatParent = reqOb.parentCat;
				ICategory cat = reqOb.cat;

				// The same descendant check as in copyCategory prevents moving a category under
				// itself.
				if (!cat.hasDescendent(parentCat))
				{
					ctx.getDBContext().useTransaction(true);
					
					// The new link is added before the old one is removed. The single toDB call
					// below saves both changes together.
					parentCat.addChild(cat);
					oldCatParent.removeChild(cat);
					
					parentCat.getCategoryTree().toDB(
					                                 2,
					                                 new ArrayList(),
					                                 SaveEventTypeEnum.RECATEGORIZE_ENUM );
					ctx.getDBContext().commit();
					err = "";

					try
					{
						// Sent only after the commit; a failure here is logged and does not undo
						// the move.
						Enqueue.enQueueCategoryMoved(
						                             ctx,
						                             "Category, " +
						                             cat.getName() +
						                             ", moved successfully.",
						                             cat.getName(),
						                             oldCatParent.getName(),
						                             parentCat.getName(),
						                             Integer.toString(catToCopyId),
						                             Integer.toString(oldCatParentId),
						                             Integer.toString(parentCatId) );
					} catch (Exception e) { logger.error("enqueue of category move failed", e); }
				} else {
					err = "Move category failed: Cannot copy a category into one of it's descendents.";
				}
			} else {
				err = errBuff.toString();
			}
		}
		catch (AustinException se)
		{
			// The duplicate-name case is detected by message comparison, as in copyCategory, and
			// every failure path rolls back.
			String er = ctx.getMessage(ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND).toString();

			if (er.equals(se.getMessage()))
			{
				err =
					"Failed to move category: Another category with the same name already exists.";
			} else {
				err =
					"Failed to move category: Unexpected error occurred.";
				logger.debug(err,se);
			} ctx.getDBContext().rollback();
		} catch (Throwable t) {
			err = "Failed to move category: Unexpected error occurred.";
			logger.debug(err,t); ctx.getDBContext().rollback();
		}
		

		// The callback receives the moved category and both parent ids, so the client can relink
		// the node.
		return
			"window.parent.CatalogExplorer['" +
			StringUtils.escapeForJS(ctgExplorerId) +
			"'].onCategoryMove(" +
			catToCopyId +
			", " +
			oldCatParentId +
			", " + 
			parentCatId +
			", " +
			"\"" + StringUtils.escapeForJS(err) + "\");";
	}

	/**
	 * Handle onCategoryReorder: moves a child category or item before another
	 * child in the ordering of its parent.
	 */
	protected String reorderCategory()
	{
		String innerXml = "";
		String ctgExplorerId = request.getParameter("ctgExplorerId");
			// This id is read before the try, so anything this call throws is not turned into the
			// onCategoryReorder failure callback.
			int catToReorderId = Checks.checkCategoryId(request.getParameter("catToReorderId"));
			try {
				int catToInsertBeforeId = Checks.checkCategoryId(request.getParameter("catToInsertBeforeId"));
				int oldCatParentId = Checks.checkCategoryId(request.getParameter("catOldParentId"));
				int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
				int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
				// A type of "cat", in any case, reorders child categories, and any other value
				// reorders items. Without the parameter, objType stays null, the save block below
				// is skipped and the success callback is still returned.
				String childType = request.getParameter("type");
				austin.enum_.Enum objType = null;
				if ( null != childType )
				{
					if ( childType.equalsIgnoreCase("cat") )
					{
						objType = OrderingElementType.CATEGORY_CATEGORY_ENUM;
					} else {
						objType = OrderingElementType.CATEGORY_ITEM_ENUM;
					}
				}
				ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
				// getOrdering gives null when the catalog has no ordering for this tree; nothing
				// is reordered then.
				GenCtgOrdOrdering orderingDef = ctx.getCatalogMgr().getCatalogById(ctgId).getOrdering(ctr);
				if ( null != orderingDef && null != objType ) {
					ctx.getDBContext().useTransaction(true);
					try {
						// For a current version of 12, the old detail rows are closed at 11 and
						// the new ones are written for 12.
						int userVersion = ctx.getCatalogMgr().getCurrentVersion();
						int maxVersion = userVersion - 1;
						String[][] children = null;
						int rowsAffected = 0;
						if ( objType == OrderingElementType.CATEGORY_CATEGORY_ENUM ) {
							// The children are fetched in their present order before any row is
							// deleted. The first column of each row is the child id.
							children = CallDebrisMethods.treeExplorerExpandNodeWithOrdering(ctx, ctgId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION, ctrId, oldCatParentId, orderingDef.getId(),objType.db);
						} else {
							children = CallDebrisMethods.treeExplorerGetItemsInCategoryWithOrdering(ctx, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION,ctgId,ctrId,oldCatParentId,orderingDef.getId(),objType.db);
						}
						
						// delete this version's ordering details under the parent
						rowsAffected += GenCtgOddOrdDetailTable.delByOrderingVersionAndTypeAndParentId(ctx,ctx.getCompanyId(),orderingDef.getId(),objType.db,oldCatParentId,userVersion,CatalogMgr.LATEST_VERSION);
						// end the remaining ordering details at the previous version
						rowsAffected += QueryExec.updateOddNextVersionByParentOrderingAndType(ctx, maxVersion,ctx.getCompanyId(),orderingDef.getId(),oldCatParentId,objType.db,CatalogMgr.LATEST_VERSION);
						// One record object is reused for every insert below; only the child id
						// and the order change before each insert.
						GenCtgOddOrdDetail oddRec = new GenCtgOddOrdDetail(ctx.getCompanyId(),orderingDef.getId(),ctgId,ctrId,oldCatParentId,-1,objType.db,-1,userVersion,CatalogMgr.LATEST_VERSION);
						// re-insert the children in the new order, the moved one before catToInsertBeforeId
						int order = 0;
						boolean inserted = false;
						// For children [5, 8, 9], moving 9 before 8 proceeds as follows. Child 5
						// gets order 0. At child 8, 9 is inserted with order 1 and then 8 with
						// order 2. Child 9 itself is skipped, giving 5, 9, 8.
						for ( int j = 0; j < children.length; j++ ) {
							int childId = Integer.parseInt(children[j][0]);
							if ( childId == catToInsertBeforeId ) {
								oddRec.setChildId(catToReorderId);
								oddRec.setOrder(order++);
								GenCtgOddOrdDetailTable.insert(ctx,oddRec);
								inserted = true;
							}
							// The moved child is skipped where it used to stand, so it appears
							// only once, at its new place.
							if ( childId != catToReorderId ) {
								oddRec.setChildId(childId);
								oddRec.setOrder(order++);
								GenCtgOddOrdDetailTable.insert(ctx,oddRec);
							}
						}
						// When no child matches catToInsertBeforeId, the moved child goes last.
						// For children [5, 8, 9], moving 5 gives 8, 9, 5.
						if ( !inserted ) {
							oddRec.setChildId(catToReorderId);
							oddRec.setOrder(order++);
							GenCtgOddOrdDetailTable.insert(ctx,oddRec);
						}
						ctx.getDBContext().commit();
					} catch (Exception e) {
						e.printStackTrace();
						ctx.getDBContext().rollback();
						innerXml = "Reorder failed.";
						innerXml = StringUtils.escapeForJS(innerXml);
						return
							"window.parent.CatalogExplorer['" +
							StringUtils.escapeForJS(ctgExplorerId) +
							"'].onCategoryReorder('" +
							innerXml +
							"');";
					}
				}
				// The success callback ends with true for an item reorder and false for a category
				// reorder.
				return
					"window.parent.CatalogExplorer['" +
					StringUtils.escapeForJS(ctgExplorerId) +
					"'].onCategoryReorder('', " +
					catToReorderId +
					", " +
					oldCatParentId +
					", " +
					catToInsertBeforeId +
					", " +
					(objType == OrderingElementType.CATEGORY_ITEM_ENUM) +
					");";
			} catch ( Throwable t ) {
				innerXml = "Reorder failed.";
				innerXml = StringUtils.escapeForJS(innerXml);
				return
					"window.parent.CatalogExplorer['" +
					StringUtils.escapeForJS(ctgExplorerId) +
					"'].onCategoryReorder('" +
					innerXml +
					"');";
			}
	}

	/**
	 * Handle onCategoryRemove  
	 */
	protected String removeCategory()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int catToDeleteId = Checks.checkCategoryId(request.getParameter("catId"));
		int oldCatParentId = Checks.checkCategoryId(request.getParameter("catParentId"));
		int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
		String err = "";
		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();
			
			// The category and the parent it is removed from are required; no new parent is
			// involved.
			if ( getRequiredObjectsForCatSave(ctx, errBuff, ctrId, catToDeleteId, oldCatParentId, RequiredObjects.IGNORE_FIELD, reqOb) )
			{
				ICategoryTree ctr = reqOb.ctr;
				ICategory oldCatParent = reqOb.parentCat;
				ICategory cat = reqOb.cat;

				// don't allow to delete the only link
				if ( cat.getParentIds().size() > 1 )
				{
					ctx.getDBContext().useTransaction(true);
					// The link is cut in memory, and the tree is then saved with UPDATE inside the
					// transaction.
					oldCatParent.removeChild(cat);
					ctr.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.DELETE_ENUM );
					ctx.getDBContext().commit();
					err = "";
					try
					{
						// Sent only after the commit; an enqueue failure is logged and the removal
						// is kept.
						Enqueue.enQueueCategoryDelinked(
						                                ctx,
						                                "Category, " +
						                                cat.getName() +
						                                ", delinked successfully.",
						                                oldCatParent.getName(),
						                                cat.getName(),
						                                oldCatParentId + "",
						                                catToDeleteId + "");
					} catch (Exception e) { logger.error("enqueue of category copy failed", e); }
				} else {
					err = "Cannot remove this category from it's last parent.  Use 'Delete' to completely delete the category from the tree.";
				}
			} else {
				err = errBuff.toString();
			}
		} catch (Throwable t) {
			err = "Remove category failed: Unexpected error occurred.";
			logger.error(err,t); ctx.getDBContext().rollback();
		}

		return
			"window.parent.CatalogExplorer['" +
			StringUtils.escapeForJS(ctgExplorerId) +
			"'].onCategoryRemove(" +
			catToDeleteId +
			", " +
			oldCatParentId +
			", " + 
			"\"" + StringUtils.escapeForJS(err) + "\");";
	}


	/**
	 * Handle onCategoryDelete: deletes the category from the tree.
	 */
	protected String deleteCategory()
	{
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int catToDeleteId = Checks.checkCategoryId(request.getParameter("catId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		String err = "";
		try
		{
			StringBuffer errBuff = new StringBuffer();
			RequiredObjects reqOb = new RequiredObjects();
			
			// Only the tree and the category are looked up; neither parent is needed for a delete.
			if ( getRequiredObjectsForCatSave(ctx, errBuff, ctrId, catToDeleteId, RequiredObjects.IGNORE_FIELD, RequiredObjects.IGNORE_FIELD, reqOb) )
			{
				ICategoryTree ctr = reqOb.ctr;
				ICategory cat = reqOb.cat;
				ctx.getDBContext().useTransaction(true);
				// The category is deleted in memory, and the tree is then saved with UPDATE inside
				// the same transaction.
				cat.delete();
				ctr.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.DELETE_ENUM );
				ctx.getDBContext().commit();
				err = "";
				try
				{
					Enqueue.enQueueCategoryDeleted(ctx,
					                               "Category, " + cat.getName() + ", deleted successfully.",
					                               cat.getName(),
					                               cat.getId() + "");
				} catch (AustinException e) { logger.error("enqueue of category delete failed", e); }
			      } else {
	      			err = errBuff.toString();
	      		}
		} catch (AustinException e) {
			err = "Delete hierarchy failed: " + e;
			logger.error(err,e); ctx.getDBContext().rollback();
		
		}
		// The callback gets the deleted category id and the error, which is empty after a commit.
		return "window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onCategoryDelete(" + catToDeleteId + ", \"" + StringUtils.escapeForJS(err) + "\");";
	}


	/**
	 * Searches the items of the catalog or the categories of the tree and
	 * writes the matches to the client.
	 */
	protected void entrySearch(Writer output, ContainerTypeEnum ctr_or_ctgEnum)
		throws IOException
		{

		String searchStr = request.getParameter("searchStr");
		// verId is required; parseInt throws when it is missing.
		int verId = Integer.parseInt(request.getParameter("verId"));
		boolean forItems = (ctr_or_ctgEnum == ContainerTypeEnum.CATALOG_ENUM);
		int ctgId = Integer.parseInt(request.getParameter("ctgId") );
		// the catalog id for item searches, the tree id for category searches
		int catId = Integer.parseInt(request.getParameter(forItems ? "ctgId" : "ctrId") );
		String searchColumns = request.getParameter("searchColumns");
		// The search text is escaped for SQL search before it reaches the data gatherer.
		String searchStrSafeSql = StringUtils.escapeSqlSearch(searchStr);
		// When selId is absent or not a number, the default selection id is used, which
		// isSelectionIdValid then checks.
		int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		IContainer ctr = null;
		ISelection sel = null;
		boolean outputErrorAndReturn = false;
		boolean isOwnCtg = false;

		if ( forItems )
		{
			ctr = getCatalog(ctx, catId, verId);
			// isOwnCtg is true only for organization catalogs, and it is passed on as
			// forOrganizationExplorer.
			isOwnCtg = ctr != null && ((ICatalog)ctr).getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM;
		} else {
			// Without a tree id, category searches use the catalog's primary tree. A missing
			// catalog sets the flag and leaves ctr null.
			if ( catId == Checks.CATEGORY_TREE_ID_DEFAULT_VALUE )
			{
				ICatalog ctg = getCatalog(ctx, ctgId, verId);
				if ( ctg == null )
				{
					outputErrorAndReturn = true;
				} else {
					ctr = ctg.getPrimaryCategoryTree();
				}
			} else {
				ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(catId,verId);
			}

		}

		if (Checks.isSelectionIdValid(selId))
		{
			// For items, the selection is looked up through the catalog; for categories, by its id
			// alone.
			sel = forItems ? ctx.getCatalogMgr().getSelection(ctx,(ICatalog)ctr,selId) : ctx.getCatalogMgr().getSelection(ctx,selId);
		}

		// This also covers the case flagged above, because ctr stays null there, so the
		// deleted-catalog report is written once.
		if ( ctr == null )
		{
			reportDeletedCatalog(output);
			outputErrorAndReturn = true;
		}

		if ( outputErrorAndReturn )
		{
			return;
		}

		boolean restrictWithSelectionACGs = false;
		// Users without the view right still get results, but the gatherer is asked to restrict
		// them by selection access groups.
		if ( forItems )
		{
			// For Items, the acg is on the CATALOG
			if(	!ctx.getSecurityContext().hasAccessToObjectActionForUser(
				ctx.getSecurityContext().getUserId(),
				ctx.getCompanyId(),
				ObjectActionInfo.Catalog__view_items,
				((ICatalog)ctr).getObjectGroupId()) )
			{
				restrictWithSelectionACGs = true;
			}
		} else {
			// For categories, the acg is on the CATEGORY TREE
			if(	!ctx.getSecurityContext().hasAccessToObjectActionForUser(
				ctx.getSecurityContext().getUserId(),
				ctx.getCompanyId(),
				ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
				((ICategoryTree)ctr).getObjectGroupId()) )
			{
				restrictWithSelectionACGs = true;
			}
		}

		String typeName = (forItems ? "Item" : "Category");

	 EntryDataGatherer.InputData in = new EntryDataGatherer.InputData();
	 in.isItemQuery = forItems;
	 in.entryParentContainer = ctr;
	 in.catalogIdForItemsUnderParentCategory = ctr.getId();
	 in.verId = verId;
	 in.searchColumns = searchColumns;
	 in.searchStr = searchStrSafeSql;
	 in.selection = sel;
	 in.parentCategoryId = -3;
	 in.restrictWithSelectionACGs = restrictWithSelectionACGs;
	 in.ctx = ctx;
	 in.forOrganizationExplorer = isOwnCtg;
 	
	EntryDataGatherer.OutputData out = EntryDataGatherer.gatherData(in);
	 		
	 String[][] queryResults = out.queryResults;
		boolean displayNodeIsPrimaryKeyNode = out.displayNodeIsPrimaryKeyNode;
		boolean pkNodeIsString = out.pkNodeIsString;
		boolean displayNodeIsString = out.displayNodeIsString;
		String entryTypeLowercase = out.entryTypeLowercase;

		String nodeName = "";
		String displayName = "";
		String catEltId  = "";
		// The array is named itemMatches or categoryMatches. The callback below builds the array
		// name from entryTypeLowercase, so that value has to be "item" or "category" to match.
		String arrayName = (forItems ? "item" : "category") + "Matches";
		output.write("var "+arrayName+" = new Array(");

		for (int b=0; b<queryResults.length; b++)
		{
			if ( b > 0 )
			{
				output.write(",\n");
			}
			// Each result row holds the element id, the node name and the display name, in that
			// order.
			catEltId = queryResults[b][0];
			nodeName = queryResults[b][1];
			displayName = queryResults[b][2];

			// With a node name "SKU1" and a display name "Red shirt", the label is "Red shirt
			// (SKU1) "; when the display node is the primary key node, it is just "SKU1". The
			// result is written without extra quotes, so it stands as the JS argument itself.
			displayName = EntryDataGatherer.escapeForDisplay( (displayNodeIsPrimaryKeyNode) ? nodeName : (displayName + " (" + nodeName +") ") );
			// The element id is written as is, so it must be a numeric literal.
			output.write("new window.parent." + typeName + "(" + catEltId + ", " + displayName + ")");
		}
		output.write(");\n"); //closing the category matches array initialisation expression

		output.write("ctgExplorer.on" + typeName + "Search(" +  entryTypeLowercase +"Matches, true);\n");

	}

	/**
	 * The method is synchronized on this instance.
	 */
	protected synchronized void displayTree(Writer output)
		throws IOException, AustinException
	{
		// The value is lowercased, and Boolean.valueOf below gives true only for "true".
		String fruitful = StringUtils.checkString(request.getParameter("fruitful"),"false").toLowerCase();
		String lastSaved = null;
		// The user_id parameter allows reading another user's last saved
		// category tree setting to a user who may modify users; it defaults
		// to the current user
		int user_id = StringUtils.checkInt(request.getParameter("user_id"), -1);
		if (-1 == user_id || !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users))
		{
			user_id = ctx.getSecurityContext().getUserId();
		}
		try
		{
			// The current user's setting is read through getUserSettingValue; another user's
			// through the direct variant.
			if (user_id == ctx.getSecurityContext().getUserId())
			{
				lastSaved = ctx.getSecurityContext().getUserSettingValue(
						UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db,
						"DEFAULT_INSTANCE");
			} else {
				lastSaved = ctx.getSecurityContext().directGetUserSettingValue(
						user_id,
						UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db,
						"DEFAULT_INSTANCE");
			}
			// Remembered trees are used only when this value is exactly "true". Any other value,
			// or a failure while reading it, leaves them off.
			lastSaved = StringUtils.checkString(
					lastSaved, "false");
		} catch (Exception e) {
			e.printStackTrace();
			lastSaved = "false";
		}
		
		boolean bFruitful = Boolean.valueOf(fruitful).booleanValue();

		// get the catalog, by name if no id was given
		int id  = Integer.parseInt(request.getParameter("ctgId"));
		String windowSysId = request.getParameter("windowSysId");
		// An id of -1 means the catalog is looked up by its ctgName parameter instead. If it is
		// not found, an error is written and the explorer destroyed.
		if (id == -1)
		{
			String name = request.getParameter("ctgName");
			ICatalog ctg = null;
			try { ctg = ctx.getCatalogMgr().getCatalogByName(name); } catch (AustinException e) { ctg = null; }
			if (ctg == null)
			{
				output.write("ctgExplorer.showError(\"Catalog [" + StringUtils.escapeForJS(name) + "] has been deleted.\");\n");
				output.write("ctgExplorer.destroy();return;\n");
				return;
			}
			id = ctg.getId();
		}
		int verId = Integer.parseInt(request.getParameter("verId"));

		int rtrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int selId = StringUtils.checkInt(request.getParameter("selId"),
		                                 GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		String rtrIdString = null;

		// get catalog instance
		ICatalog ctg = getCatalog(ctx, id, verId);

		if (ctg == null) {
			reportDeletedCatalog(output);
			return;
		}
		ISelection sel  = null;
		try
		{
			// If the selection cannot be loaded, an error is shown and no tree is drawn.
			sel = Checks.isSelectionIdValid(selId) ?
				ctx.getCatalogMgr().getSelection(ctx, ctg, selId) : (ISelection) null ;
		} catch (AustinException e) {
			reportError(output, "Error retrieving selection. The selection may have been deleted. Not using a selection.");
			return;
		}
		
		int primeCtrId = ctg.getPrimaryCategoryTree().getId();
		
		// The remembered setting maps each windowSysId to a tree id. A window "w1" showing tree 7
		// stores w1 = "7", flattened into one user setting.
		IAttributes cas = new Attributes();
		
		// Remember the requested tree for this window in the user's settings
		if ( rtrId > Checks.CATEGORY_TREE_ID_DEFAULT_VALUE && lastSaved.equals("true"))
		{
			String rtrAttr = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(
				UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
					"DEFAULT_INSTANCE"), "");

				// If there are no attributes to update, make one.
				// Otherwise, operate on the existing attributes object
			if ( rtrAttr.equals("") || null == rtrAttr)
			{
				// With no stored setting, a fresh attributes object is started, and only this
				// window's entry goes in.
				cas.setHolder("my_object");
				if(null != windowSysId) cas.setValue(windowSysId, "" + rtrId);
				if (user_id == ctx.getSecurityContext().getUserId())
				{
					ctx.getSecurityContext().setUserSettingValue(
							UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE", cas.flatten());
				} else {
					ctx.getSecurityContext().directSetUserSettingValue(
							user_id,
							UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE", cas.flatten());
				}
			} else {
				// An existing setting is unflattened first, so the entries of other windows are
				// kept when this window's entry is replaced.
				cas = Attributes.unflatten(rtrAttr);
				if(null != windowSysId) cas.setValue(windowSysId, "" + rtrId);
				if (user_id == ctx.getSecurityContext().getUserId())
				{
					ctx.getSecurityContext().setUserSettingValue(
							UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE", cas.flatten());
				} else {
					ctx.getSecurityContext().directSetUserSettingValue(
							user_id,
							UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
							"DEFAULT_INSTANCE", cas.flatten());
				}
			}
		}
		// Use the tree remembered for this window, or the primary tree
		if ( lastSaved.equals("true") )
		{
			// This reads back the setting just written, so a requested tree wins; otherwise the
			// tree stored for this window is used.
			String rtrAttr = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(
					UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
					"DEFAULT_INSTANCE"), "");
			if ( !rtrAttr.equals("") ) {
				cas = Attributes.unflatten(rtrAttr);
				if (null != windowSysId )
				{
					rtrIdString = cas.getValue(windowSysId);
				}
			}
			// Without a windowSysId, rtrIdString stays null, and the primary tree is used even
			// when a tree id was requested.
			if ( rtrIdString != null )
			{
				rtrId = new Integer(rtrIdString).intValue();
			} else {
				rtrId = primeCtrId;
			}
		}
		// When no tree id was given and no remembered tree applied, the primary tree is used.
		if ( rtrId == Checks.CATEGORY_TREE_ID_DEFAULT_VALUE )
		{
			rtrId = primeCtrId;
		}

		// Fall back to the primary tree if the tree does not belong to the catalog
		String ictr = "" + rtrId;
		ICategoryTree rtr;
		
		// The check compares the tree id as a string, hence the conversion above. A tree that does
		// not belong to this catalog is replaced by the primary tree.
		if ( ctg.getCategoryTreeListIds().contains(ictr))
		{
			rtr =  ctx.getCatalogMgr().getCategoryTreeByIdVersion(rtrId,verId);
		} else {
			rtr =  ctx.getCatalogMgr().getCategoryTreeByIdVersion(primeCtrId, verId);
			rtrId = primeCtrId;
		}
		
		// Order definition or null.
		GenCtgOrdOrdering orderingDef = ctg.getOrdering(rtr);
		// Sent to the client as tree.ordered; reorderCategory saves something only when such an
		// ordering exists.
		boolean ordered = null != orderingDef;

		boolean itemsOnlyOnLeaves = rtr.itemsOnlyOnLeaves();

		// The tree is view only if the user may view items but not modify, add or delete them
		boolean viewOnly = false;
		int catalogObjectGroup = ctg.getObjectGroupId();
		// A user with only the view right gets viewOnly true, and a user with modify, add or
		// delete gets false. A user with none of these rights also gets false.
		if ( !(ctx.getSecurityContext()
		       .hasAccess(ObjectActionInfo.Catalog__modify_items, catalogObjectGroup)
		       ||
		       ctx.getSecurityContext()
		       .hasAccess(ObjectActionInfo.Catalog__add_items, catalogObjectGroup)
		       ||
		       ctx.getSecurityContext()
		       .hasAccess(ObjectActionInfo.Catalog__delete_items, catalogObjectGroup)) )
		{
			if ( ctx.getSecurityContext()
			     .hasAccess(ObjectActionInfo.Catalog__view_items, catalogObjectGroup) )
			{
				viewOnly = true;
			}
		} else {
			viewOnly = false;
		}
		// The statements set the explorer ids, create the tree with newTree, then set the flags on
		// it. The JS variables treeModel and tree declared here are used by the statements
		// displayTreeSpecific writes later, so that order must hold.
		output.write(														 
		             "\n ctgExplorer.ctrId = " + rtrId + "; " +
		             "\n" +
		             " ctgExplorer.primaryCtrId = " + primeCtrId + "; " +
		             "\n" +    								
		             " ctgExplorer.ctgId = " + id + "; " +
		             "\n" +
		             " ctgExplorer.fruitful = " + bFruitful +"; " +
		             "\n" +
		             " var itemsOnlyOnLeaves = " + itemsOnlyOnLeaves +"; " +
		             "\n" +    									    											   
		             " var viewOnly = " + viewOnly +"; " +
		             "\n" +
		             " " +
		             "\n" +
		             " " +
		             "\n" +
		             " var newItem, category; " +
		             "\n" +
		             " " +
		             "\n" +    	    											   
					 " ctgExplorer.newTree(); " +
		             "\n" +
		             " var treeModel = ctgExplorer.treeModel; "  +
		             "\n" +	  	    											   
		             " var tree = ctgExplorer.tree; " +
		             "\n" +
		             " tree.isEditable = " + "!viewOnly" + "; " +
		             "\n" +
		             " tree.isItemsOnlyOnLeaves = " + "itemsOnlyOnLeaves" + "; " +
   	    			 "\n" +
		             " tree.ordered = " + ordered + " ; "+
		             "\n" +		    											   	    											   
					 " ");
		// Add the 'Unassigned' category; subclasses may turn this off
		if (hasUnassignedCategory())
			output.write("var unassignedCategory = treeModel.newCategory(-3, 'Unassigned', 'Unassigned', 'Unassigned', false);");

		String rootCategoryName = rtr.getName();
		
		boolean rootCatIsLeaf = false;

		// The root category is labelled with the tree's name, not with a name of its own.
		int rootCategoryEltID = rtr.getRootCategoryId();
		int companyId = ctx.getCompanyId();
		// Organization catalogs always query the root category directly
		if (ctg.getCatalogTypeEnum().num != CatalogTypeEnum.ORGANIZATION_ENUM.num) {
			int hierarchyObjectGroupId = rtr.getObjectGroupId();
			
			// Without the hierarchy view right, rootCatIsLeaf turns true as soon as one returned
			// row has a positive number in column 5. A missing or non-numeric value counts as -1.
			if(!ctx.getSecurityContext().hasAccess(
						ObjectActionInfo.Hierarchy__view_hierarchy_nodes, 
						hierarchyObjectGroupId)) {
				// Without view access to the hierarchy, check the nodes the user can see
				String[][] details = 
					TrigoTreeView.getNodesForCategoryTree(ctx,rtr,rootCategoryEltID,ctg,verId,bFruitful,sel,true);
				if ( null != details ) {
					int j = 5;
					for (int i=0; i<details.length; i++) {
						rootCatIsLeaf =
							( (details.length > 0) && (StringUtils.checkInt(details[i][j],-1) > 0) )
							? true
							: false;
						if (rootCatIsLeaf) {
							break;
						}
					}
				}
			} else {
				String[][] rootCatChildrenNLeafCountParent =
				 QueryExec.isLeafCategoryQ(ctx,rootCategoryEltID,rtrId,companyId,verId,verId).execute();
				// The root is treated as a leaf when the query returns exactly one row.
				rootCatIsLeaf = ( rootCatChildrenNLeafCountParent.length == 1 )
					? true
					: false;
			}
		} else {
			String[][] rootCatChildrenNLeafCountParent =
			 QueryExec.isLeafCategoryQ(ctx,rootCategoryEltID,rtrId,companyId,verId,verId).execute();
			rootCatIsLeaf = ( rootCatChildrenNLeafCountParent.length == 1 )
				? true
				: false;
		}

		// The tree name is used for all three labels, and the leaf flag is the last argument.
		String root =	"var topCategory = treeModel.newCategory("
									+ rootCategoryEltID + ", "
									+ "\""
									+ StringUtils.escapeForJS(rootCategoryName)
									+ "\", \""
									+ StringUtils.escapeForJS(rootCategoryName)
									+ "\", \""
									+ StringUtils.escapeForJS(rootCategoryName)
									+ "\", "
									+ rootCatIsLeaf
									+ ");\n";

		// Write out JS statements to add the top category to the treemodel
		output.write( root );
		// This continues the same script and relies on the topCategory and unassignedCategory
		// variables written above.
		displayTreeSpecific(output, rtr, ctg, verId);

	}

	// Subclasses may return false to leave out the 'Unassigned' category
	protected boolean hasUnassignedCategory()
	{
		// Checked in displayTree and twice in displayTreeSpecific, so an override changes all
		// three places together.
		return true;
	}
	
	protected void displayTreeSpecific(Writer output, ICategoryTree rtr, ICatalog ctg, int verId)
		throws IOException, AustinException
	{
		String rootCategoryName = null;
		int rootCategoryEltID = -1;
		// Number of categories for a category
		int rootCatnbCat = -1;
		int rootCatnbItems = 0; 

		rootCategoryEltID = rtr.getRootCategoryId();
		rootCategoryName = rtr.getName();
		// Despite its name, this holds the tree's id, which the category count below takes as its
		// last argument.
		int rootCatEltID = rtr.getId();
		int ctgId = ctg.getId(); 
		
		// Only the root's child categories are counted; its item count is written from
		// rootCatnbItems.
		rootCatnbCat = QueryExec.getCatCountInCategory(
			ctx,rootCategoryEltID,verId,verId,rootCatEltID);
		output.write("treeModel.getCategory("+ rootCategoryEltID + ").nbItems = " + rootCatnbItems + ";\n");
		output.write("treeModel.getCategory("+ rootCategoryEltID + ").nbCats = " + rootCatnbCat + ";\n");
		int selId = StringUtils.checkInt(request.getParameter("selId"),
		                                 GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		ISelection sel  = null;

		// The selection is read again from the request. Unlike in displayTree, a failure here
		// propagates as an AustinException.
		sel = Checks.isSelectionIdValid(selId) ?
			ctx.getCatalogMgr().getSelection(ctx, ctg, selId) : (ISelection) null ;
		// ------------------setup unassigned category with proper number of items
		int nbUnassignedItems = TrigoTreeView.getItemsCountForUnassignedCategory(ctx,output,rtr,ctg,verId,sel);
		// Written only when there are unassigned items and the 'Unassigned' category exists in the
		// script.
		if ( nbUnassignedItems > 0 && hasUnassignedCategory() )
		{
			output.write("treeModel.getCategory(-3).nbItems = " + nbUnassignedItems + ";\n");
		}
		// ------------------------------------
		
		output.write("treeModel.rootNode = treeModel.newCategory(0, 'Root','Root', 'Root', true);\n");
		output.write("treeModel.rootNode.addCategory(topCategory);\n");
		if (hasUnassignedCategory())
			output.write("treeModel.rootNode.addCategory(" + "unassignedCategory" + ");\n");

 		// then set up class variables stating this user's 'user rights' for this catalog and this category tree
		ISecurityAccessHandler sah = ctx.getSecurityContext();
		int catalogObjGroupId = ctg.getObjectGroupId();
 		int ctrObjGroupId = rtr.getObjectGroupId();
 		// Item rights are checked on the catalog's object group and category rights on the tree's
 		// object group.
 		output.write("ctgExplorer.security.addItems = " + sah.hasAccess(ObjectActionInfo.Catalog__add_items, catalogObjGroupId) + ";\n");
 		
 		output.write("ctgExplorer.security.searchItems = " + sah.hasAccess(ObjectActionInfo.Catalog__search, catalogObjGroupId) + ";\n");
 		
 		output.write("ctgExplorer.security.deleteItems = " + sah.hasAccess(ObjectActionInfo.Catalog__delete_items, catalogObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.recategorizeItems = " + sah.hasAccess(ObjectActionInfo.Catalog__recategorize_items, catalogObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.addCategories = " + sah.hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, ctrObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.deleteCategories = " + sah.hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, ctrObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.recategorizeCategories = " + sah.hasAccess(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes, ctrObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.editCatalogAttributes = " + sah.hasAccess(ObjectActionInfo.Catalog__attributes, catalogObjGroupId) + ";\n");
 		output.write("ctgExplorer.security.editCategoryTreeAttributes = " + sah.hasAccess(ObjectActionInfo.Hierarchy__attributes, ctrObjGroupId) + ";\n");
 		
 		// disable the item search when the user may not search
 		output.write("if(!ctgExplorer.security.searchItems){ctgExplorer.search.disableItemSearch();}" + 
 		"tree.rootNode = treeModel.buildView(treeModel.rootNode);\nctgExplorer.setTree(tree);\n");

	}

	/**
	 * Displays the tree and expands it along the given category path.
	 */
	protected void browseToCategoryPath(Writer output)
	{
		try
		{
			int catalogId = Integer.parseInt(request.getParameter("ctgId"));
			int treeId = Integer.parseInt(request.getParameter("ctrId"));
			int verId = Integer.parseInt(request.getParameter("verId"));
			String path = request.getParameter("path");
			int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
			boolean showChildren = StringUtils.checkBoolean(request.getParameter("showChildren"), false );
			boolean fruitful = StringUtils.checkString(request.getParameter("fruitful"),"false").equalsIgnoreCase("true");
			ICategoryTree ctr = null;
			ICatalog ctg = getCatalog(ctx,catalogId,verId);
			if ( ctg == null )
			{
				reportDeletedCatalog(output);
				return;
			}

			ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(treeId,verId);


			// Here the selection is looked up by id alone, unlike the catalog-scoped lookup in
			// displayTree.
			ISelection sel = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelection(ctx, selId) : null;
			ArrayList pathStrs = StringUtils.deserialize(path,"\uf8ff");
			// The full tree is written first; displayTree reads the same request, so it draws the
			// same catalog, version and tree.
			displayTree(output);
			output.write("var tree = ctgExplorer.tree;var treeModel = ctgExplorer.treeModel;var nid = ctgExplorer.treeModel.rootNode.categories[0].nodes[0].eltId\n");
			String currentPath = "";

			for ( int p = 0; p < pathStrs.size(); p++ )
			{
				currentPath += (p > 0 ? "\uf8ff" : "") + (String)pathStrs.get(p);
				int currentPathId = ctr.getCategoryIdByPath(currentPath,"\uf8ff");
				// Every prefix except the last is expanded; the last is expanded only when
				// showChildren is set. With two parts and showChildren false, only "Men" is
				// opened.
				if (showChildren || (p < pathStrs.size() - 1))
				{
					TrigoTreeView.renderCatNodes(ctx, output, ctr, currentPathId, ctg, verId, fruitful, sel);
					renderItemsForCat(ctx, output,currentPathId,ctg,ctr,verId,sel);
					// Marks the newest node of that category as populated and expanded, so the
					// client does not request it again.
					output.write("var nodes = treeModel.getCategory(" + currentPathId + ").nodes; var node = nodes[nodes.length-1]; node.obj.isPopulated = true; node.isExpanded=true;\n");
				}
			}
			// An empty path opens the 'Unassigned' category instead.
			if ( path.length() == 0 )
			{
				// an empty path expands the unassigned category
				renderItemsForCat(ctx, output,-3,ctg,ctr,verId,sel);
				output.write("var nodes = treeModel.getCategory(-3).nodes; var node = nodes[nodes.length-1]; node.obj.isPopulated = true; node.isExpanded=true;\n");
			}
			output.write("ctgExplorer.setTree(tree);");
		} catch (IOException e) {
			logger.error("Error in browseToCategoryPath", e);
		} catch (AustinException se) {
			logger.error("Error in browseToCategoryPath", se);
			try { reportError(output, "Unexpected Error Occurred"); } catch (IOException ioe) { logger.error("Error in browseToCategoryPath", ioe); }
		}
	}

	protected List getCategoriesForItem(
		ICatalog ctg,
		int itemId,
		int ctrId,
		int verId)
	{
		// Returns null rather than an empty list when the item is not found. Otherwise it returns
		// the item's categories in the given tree.
		IItem itm = ctg.getItemById(itemId);
		return (itm == null) ? null : itm.getCategoriesForCategoryTreeId(ctrId);
	}


	/**
	 * Writes the display paths and paths of the categories the item is mapped
	 * to in the tree, with an error message if the item has been deleted.
	 */
	protected void getPathsForItem(Writer output)
		throws Exception
	{
		int itmId = -1;
		int ctrId = -1;
		int verId = -1;
		String err = "";
		List linkPaths = new ArrayList();
		// current category id
		int catId = -1;

		// The finally block below always writes displayPaths, paths, itemId, errStr and the
		// callback. It does so even after the deleted-catalog report or an error.
		output.write("var paths = null;\n");

		try
		{
			ctrId = Integer.parseInt(request.getParameter("ctrId"));
			itmId = Integer.parseInt(request.getParameter("itemId"));
			verId = Integer.parseInt(request.getParameter("verId"));
			int ctgId  = Integer.parseInt(request.getParameter("ctgId"));
			IUnique ctg = getCatalog(ctx,ctgId,verId);
			if ( ctg == null )
			{
				reportDeletedCatalog(output);
				return;
			}

			// The first column of each row is a category id. The ids are collected as strings
			// because getDisplayPathsForCategories takes them that way.
			int[][] distinctCatsForItemInCtr = 
			 (int[][]) QueryExec.getMappedCategoriesForItemInCategoryTreeQ(ctx,itmId,ctrId,ctgId,verId,verId).execute(Int2DProcessor.inst());
			ArrayList list = new ArrayList(distinctCatsForItemInCtr.length);
			for ( int i = 0; i < distinctCatsForItemInCtr.length; i++ )
			{
				catId = distinctCatsForItemInCtr[i][0];
				list.add(catId + "");
			}

			// Each element is a String[] whose index 0 is the display path and index 1 the path,
			// as the two writeArray calls below read them.
			linkPaths = CategoryTree.getDisplayPathsForCategories(ctx,list,verId,"\uf8ff","\uf8ff");
			if (linkPaths == null) { linkPaths = new ArrayList(); }

			// An error is set only when there are no paths and the item is missing in the latest
			// version. An existing item without categories gets empty arrays and no error.
			if (
				// Call returned null or no paths
			    (linkPaths == null || linkPaths.size() == 0)
			    &&
			    // Does the item still exist?
			    (GenCtgItmItemTable.getByIdCtgVersion(ctx,ctx.getCompanyId(),ctg.getId(),itmId,CatalogMgr.LATEST_VERSION,CatalogMgr.LATEST_VERSION) == null) )
			{
				err = "This " + m_itemNameLowerCase + " has been deleted.  Please retry your search to get up to date results.";
			}

		} catch (Throwable t) {
			err = "Unexpected Error Occurred.";
			logger.error("Failed to get paths for " + m_itemNameLowerCase + " [" + m_itemNameLowerCase + ":" + itmId + ", ctrId:" + ctrId + ", verId:" + verId + "])",t);
			System.out.println("e = " + t);
			t.printStackTrace();
		} finally {
			writeArray(output, "displayPaths", linkPaths, 0);
			writeArray(output, "paths", linkPaths, 1);
			// Written as a JS comment, it records the last category id read and has no effect in
			// the browser.
			output.write("//categoryId = " + catId + ";\n");
			output.write("var itemId = " + itmId + ";\n");
			output.write("var errStr = \"" + StringUtils.escapeForJS(err) + "\";\n");

			output.write("ctgExplorer.search.onGetItemPaths(itemId, displayPaths, paths, errStr);\n");
		}
	}

	protected void getPathsForCategory(Writer output)
	{
		// A missing or non-numeric id makes parseInt throw here, which genJavaScript handles.
		int catId = Integer.parseInt(request.getParameter("catId"));
		int verId = Integer.parseInt(request.getParameter("verId"));
		ArrayList catIdList = new ArrayList(1);
		catIdList.add(catId + "");
		List paths = CategoryTree.getDisplayPathsForCategories(ctx,catIdList,verId,"\uf8ff","\uf8ff");
		try
		{
			writeArray(output, "displayPaths", paths, 0);
			writeArray(output, "paths", paths, 1);
			output.write("ctgExplorer.search.onGetCategoryPaths(" + catId + ", displayPaths, paths);\n");
		} catch (IOException e) {
			// AustinException is thrown here without a throws clause, so it must be unchecked;
			// genJavaScript catches it.
			throw new AustinException(e);
		}
	}

	/**
	 * Writes a JavaScript array of the index-th element of each path.
	 */
	protected void writeArray(Writer output, String name, List paths, int index)
		throws IOException
	{
		// For paths [["A/B", "1/2"]] and index 0, this writes "var displayPaths = new
		// Array('A/B');". An empty list gives an empty array.
		output.write("var " + name + " = new Array(");
		boolean first = true;
		String[] pathArray;
		for (Iterator iter = paths.iterator(); iter.hasNext(); )
		{
			pathArray = (String[])iter.next();
			if (!first) { output.write(",\n"); }
			// Elements are always quoted strings. A single element therefore becomes a one-entry
			// array and never a length.
			output.write("'" + StringUtils.escapeForJS(pathArray[index]) + "'");
			first = false;
		}
		output.write(");\n");
	}


	/**
	 * Writes the child categories and items of a category and repaints its node.
	 */
	protected void browseCategory(Writer output)
		throws AustinException, IOException
	{
		int ctr0Id  = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int ctg0Id  = Checks.checkCatalogId(request.getParameter("ctgId"));
		int cat0Id  = Checks.checkCategoryId(request.getParameter("catId"));

		int verId  = Integer.parseInt(request.getParameter("verId"));
		int selId  = StringUtils.checkInt(request.getParameter("selId"),GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		// nid is parsed as an int but written to the client as a quoted string.
		int nId  = Integer.parseInt(request.getParameter("nid"));

		String fruitFlag = StringUtils.checkString(request.getParameter("fruitful"),"false");
		boolean bFruitful = fruitFlag.equalsIgnoreCase("true");

		output.write("var nId = '" + nId + "';\n" +
		             "var tree = ctgExplorer.tree;\n" +
		             "var treeModel = ctgExplorer.treeModel;\n");

		ICatalog ctg = getCatalog(ctx,ctg0Id,verId);
		if ( ctg == null )
		{
			reportDeletedCatalog(output);
			return;
		}
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctr0Id,verId);


		ISelection sel = null;
		try
		{
			// A selection that cannot be loaded stops the browse after an error message.
			sel = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelection(ctx,ctg,selId) : null;
		} catch (AustinException t) {
			reportError(output, "This selection may have been deleted: " + t);
			return;
		}

		// Child categories are written before items, and the repaint comes last, so the node is
		// redrawn with all its children.
		TrigoTreeView.renderCatNodes(ctx, output, ctr, cat0Id, ctg, verId,bFruitful,sel);
		renderItemsForCat(ctx, output, cat0Id,ctg,ctr,verId,sel);

		output.write("tree.repaintChildren(nId);\n");
	}

	/**
	 * Writes the items of a category, with each item's access rights, and
	 * marks the category as overflowing when the row limit is reached.
	 */
	protected void renderItemsForCat(AustinContext ctx,Writer output, int parentCatId, ICatalog view, ICategoryTree tree, int verId, ISelection sel) throws AustinException, IOException
	{
		// get the appropriate items for this category based on parentCatId
		int treeId = null==tree ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : tree.getId();
		boolean restrictWithSelectionACGs = false;
		
		// Test access
		if ( !(ctx.getSecurityContext()
		       .hasAccessToObjectActionForUser(
			       ctx.getSecurityContext().getUserId(),
			       ctx.getCompanyId(),
			       ObjectActionInfo.Catalog__view_items,
			   view.getObjectGroupId() ))
			)
		{
			restrictWithSelectionACGs = true;
		}
		
		EntryDataGatherer.InputData in = new EntryDataGatherer.InputData();

		// one row more than the limit so that overflow can be detected
		in.isItemQuery = true;
		// With a limit of 500, rowLimit is 501. A limit of 0 or less gives 0, which the checks
		// below treat as no limit.
		in.rowLimit = (EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT > 0) ? (EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT + 1) : 0;
		in.entryParentContainer = view;
		in.selection = sel;
		in.verId = verId;
		in.parentCategoryId = parentCatId;
		in.restrictWithSelectionACGs = restrictWithSelectionACGs;
		in.ctx = ctx;
		
		in.categoryTreeIdForChildrenUnderParentCategory = treeId;
		in.catalogIdForItemsUnderParentCategory = (null != view) ? view.getId() : Checks.CATALOG_ID_DEFAULT_VALUE;
		in.forOrganizationExplorer = (view.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
		in.parentCatalog = view;
		
		EntryDataGatherer.OutputData out = EntryDataGatherer.gatherData(in);
	 String[][] children = out.queryResults;
	
		String itemId  = "";
		String nodeName  = "";
		String displayName  = "";

		// With rowLimit 501, a result of 501 rows shows 500, and overflow is set below; a result
		// of 300 rows shows all 300.
		int nChildren = (in.rowLimit == 0 || children.length < in.rowLimit)
			? children.length : in.rowLimit - 1;

		String[] r = null;
		output.write("var parentCat = treeModel.getCategory(" + parentCatId + ");\n");

		int eltId;
		for (int b=0; b<nChildren; b++)
		{
			r = children[b];

			itemId = r[0];
			nodeName = r[1];
			displayName = r[2];
	    
			eltId = Integer.parseInt(itemId);
			// Access rights are fetched once for every item shown, keyed by object-action id.
			HashMap hm = CtgView.entryAccessPrivileges(ctx,view.getId(),treeId,true,eltId,verId);

		  	displayName = out.displayNodeIsPrimaryKeyNode ? nodeName : displayName;
			String js_sdn = EntryDataGatherer.escapeForDisplay(displayName);
			String js_nn = EntryDataGatherer.escapeForDisplay(nodeName);

			output.write(
				"var newItem = treeModel.newItem(" + r[0] + ", " + js_sdn + ", " + js_nn + ",\"\"" + ", null);\n");
			
			// access rights of the user on this item
			output.write( "newItem.security.modifyItems            = " + ((Boolean)hm.get(new Integer(ObjectActionInfo.SelectionMembers__modify_items))) + ";\n" );
			output.write( "newItem.security.deleteItems            = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__delete_items)) + ";\n" );
			output.write( "newItem.security.recategorizeItems      = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_items)) + ";\n" );
			output.write( "newItem.security.addItems               = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__add_items)) + ";\n" );
			output.write( "newItem.security.addCategories          = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes)) + ";\n" );
			output.write( "newItem.security.modifyCategoryNames       = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes)) + ";\n" );
			output.write( "newItem.security.modifyCategoryAttributes       = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes)) + ";\n" );

			output.write( "newItem.security.deleteCategories       = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes)) + ";\n" );
			output.write( "newItem.security.recategorizeCategories = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes)) + ";\n" );
			output.write( "newItem.security.specmapCategories      = " + hm.get(new Integer(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes)) + ";\n" );
			output.write("parentCat.addItem(newItem);\n");
	}

// Overflow is set only when exactly rowLimit rows came back, that is, when the extra row beyond
// the limit appeared.
if ((children.length == in.rowLimit) && (in.rowLimit != 0))
		{
			output.write("parentCat.overflow = true;\n");
		}
	}

	protected void reportDeletedCatalog(Writer output)
		throws IOException
	{
		// Callers return right after this call, except getPathsForItem, whose finally block still
		// appends its statements.
		reportError(output, "This explorer's catalog has been deleted.");
		output.write("ctgExplorer.destroy();return;\n");
	}

	protected void reportError(Writer output, String errstr)
		throws IOException
	{
		// errstr is placed between double quotes without escaping, so it must not contain a double
		// quote or a line break.
		output.write("ctgExplorer.showError(\"" + errstr + "\");\n");
	}

	/**
	 * Returns the catalog with the given id and version, or null if it cannot be loaded.
	 */
	protected ICatalog getCatalog(AustinContext ctx, int id, int verId)
	{
		ICatalog ctg = null;
		// An AustinException becomes null, and every caller treats null as a deleted catalog.
		try { ctg = ctx.getCatalogMgr().getCatalogByIdVersion(id,verId); } catch (AustinException e) { ctg = null; }
		return ctg;
	}


}
