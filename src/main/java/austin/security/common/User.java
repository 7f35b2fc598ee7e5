/*
 * Wraps a generated user row as an ITrigoObject tied to a context, and offers static lookups of
 * the categories linked to a user entry through the entry-map table. The instance methods only
 * read the row's id and the context. getAttributeValue returns "" and setAttributeValue does
 * nothing. The static methods find entry-map rows whose source is the given entry at one version,
 * then resolve the destination ids through the catalog manager into category paths or ICategory
 * objects.
 */
package austin.security.common;

import austin.context.AustinContext;
import austin.db.Int2DProcessor;
import austin.db.QueryExec;
import austin.db.String2DProcessor;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.logger.Logger;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.List;

import alsanor.common.CatalogMgr;
import alsanor.common.Category;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.ITrigoObject;

public class User implements ITrigoObject  {
	public AustinContext m_ctx;
	
	private static Logger logger = Logger.getLogger(User.class.getName());
	private GenSecScuUser m_genSecScuUser;
	/**
	 * Passed as the container argument to the entry-map queries in getParentPathsForUser and
	 * getCategories.
	 */
	public static final int USER_CONTAINER_ID = -1;

	
	public User(AustinContext ctx, GenSecScuUser genSecScuUser) {
		m_ctx = ctx;
		m_genSecScuUser = genSecScuUser;
	}
	public String getType() {
		return "TDB";
	}
	public String getName() {
		return Integer.toString(getId());
	}
	public int getId() {
		return m_genSecScuUser.getUserId();
	}
	public ScriptContextEnum getScriptContextType() {
		return ScriptContextEnum.CURRENT_USER_ENUM;
	}

	public int getCompanyId() {
		return getContext().getCompanyId();
	}
	public AustinContext getContext() {
		return m_ctx;
	}
	public String getAttributeValue(String name) throws AustinException {
		return "";
	}
	public void setAttributeValue(String name, String value) throws AustinException {

	}
	public GenSecScuUser getGenSecScuUser() {
		return m_genSecScuUser;
	}
	
	/*
	 * returns the full paths of the categories associated with an entry
	 */
	public static List getParentPathsForUser(AustinContext ctx,int entry_id,int version) {
		// The same version goes in as both version bounds of the query. Column 0 of each row is
		// parsed as a destination entry id.
		int s=version;
		int c_id= ctx.getCompanyId();
		int u_name= User.USER_CONTAINER_ID ;
		
		
		
		String[][] res= QueryExec.getDstEntriesForSrcEntry(ctx,c_id,entry_id,u_name,s,s);
		MultiTypeList eds = new MultiTypeList(); 
		for(int i=0;i<res.length;i++) {
			eds.addInt(Integer.parseInt(res[i][0]));
		}
		// Paths are resolved at LATEST_VERSION, not at the version passed in. The result comes
		// from Arrays.asList, so it is fixed-size.
		return java.util.Arrays.asList(Category.getFullPaths(ctx, CatalogMgr.LATEST_VERSION,eds,"\uf8ff",true));
	}
	//to retrieve the list of categories associated with an entry
	public static List getCategories(AustinContext ctx ,int entry_id, int version_id) {
		
		int s = version_id;
		int c = ctx.getCompanyId();
		int u_name = USER_CONTAINER_ID;
		
		// Each row gives a category id in column 0 and a category tree id in column 1. The tree is
		// fetched per row at version s, and ids that have no category in their tree are skipped.
		int[][] vals = (int[][]) 
			QueryExec.getDstEntriesForSrcEntryQ(ctx, c, entry_id, u_name, s, s)
			.execute(Int2DProcessor.inst());
		List categories = new ArrayList();
		for(int i = 0;i < vals.length;i++)
		{
			int[] vi = vals[i];
			int ent = vi[0];
			int catTreeId = vi[1];
			ICategoryTree ctree = ctx.getCatalogMgr()
				.getCategoryTreeByIdVersion(catTreeId,s);
			ICategory cat = ctree.getCategory(ent);
			if ( null != cat ){
				categories.add(cat);
			}
		}
		return categories;
	}
	
	public static List getCategoriesForCategoryTreeId(AustinContext ctx ,int entry_id, int containerId,int s) 
	{
		// The tree is fetched once, because every row comes from the single container passed in.
		ICategoryTree ctree = ctx
		.getCatalogMgr()
		.getCategoryTreeByIdVersion(containerId,s);
		
		// The SQL selects rows whose source entry, destination container and next-version id match
		// the arguments. Only int values are appended.
		StringBuffer query=
			new StringBuffer("select EEM_DST_ENTRY_ID from EEM ")	;
		query.append( "WHERE ");
		query.append("EEM_SRC_ENTRY_ID = ")
		     .append(entry_id)
		     .append(" AND EEM_DST_CONTAINER_ID = ")
		     .append(containerId)
		     .append(" AND EEM_NEXT_VERSION_ID = ")
		     .append(s);
		     
		String[][] result = (String[][]) 
		ctx.getDBContext().newQuery(query.toString())
		.execute(String2DProcessor.inst());
		
		List categories = new ArrayList(result.length);
		
		for(int i = 0 ;i < result.length;i++) {
			// Unlike getCategories, this adds a null when a category is missing from the tree.
			categories.add(ctree.getCategory(Integer.parseInt(result[i][0])));
		}
		
		return categories;
	
	}


}
