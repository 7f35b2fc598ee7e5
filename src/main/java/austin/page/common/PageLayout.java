package austin.page.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenPgcModModule;
import austin.gendb.GenPgcModModuleTable;
import austin.gendb.GenPgcPfrPreferences;
import austin.gendb.GenPgcPfrPreferencesTable;
import austin.gendb.GenPgcPgcPageCustomization;
import austin.gendb.GenPgcPgcPageCustomizationTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.page.interfaces.IPageLayout;

/**
 * Page layout backed by a page customization record
 *
 */
public class PageLayout implements IPageLayout{

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/page/common/PageLayout.java#1 $";
	private final static String cvsTagName = "$Name$";
	/**
	 * The logger's name comes from the class loaded by name; if that class cannot be found,
	 * loadClass throws an Error while this class is being initialized.
	 */
	private static Logger logger = Logger.getLogger(loadClass("austin.page.common.PageLayout").getName());
	
    GenPgcPgcPageCustomization m_pgcDb=null;
    AustinContext m_ctx = null;

    /** constructor for new page */
    public PageLayout(AustinContext ctx){
        this(ctx,null);
    }
    

    /** constructor with db parameter*/
    public PageLayout(AustinContext ctx, GenPgcPgcPageCustomization db){
        m_ctx=ctx;
        // With no record given, a new one is created that holds only the context's company id, so
        // m_pgcDb is never null after construction.
        if (null==db){
            db = new GenPgcPgcPageCustomization();
            db.setCompanyId(ctx.getCompanyId());
        }
        m_pgcDb=db;
    }

    /** gets the page type */
    public String getType(){
        return SessionBeanEnum.PAGE_LAYOUT_ENUM.db;
    }

    /** gets the page Script context type */
    public ScriptContextEnum getScriptContextType(){
        return ScriptContextEnum.CURRENT_PAGE_LAYOUT_ENUM;
    }

	/** gets the name of the page */
    public String getName(){
        return m_pgcDb.getPageName();
    }

	/** gets the page id */
    public int getId(){
        return m_pgcDb.getPageId();
    }

    public int getPageId(){
        return m_pgcDb.getPageId();
    }

    /** sets the page Name */
    public void setName(String newName){
        m_pgcDb.setPageName(newName);
    }

    /**
     * search for a page Layout object, based on the page name
     * Return the page layout if it exists, null if it does not.
     */
    public static IPageLayout getByName(AustinContext ctx, String name) throws AustinException {
        // The lookup is limited to the context's company; a missing page gives null, not an
        // exception.
        GenPgcPgcPageCustomization pgcDb = GenPgcPgcPageCustomizationTable.getByPageName(ctx,ctx.getCompanyId(),name);
        if (null!=pgcDb){ // found the page
            return new PageLayout(ctx, pgcDb);
        }
        else{ // no page found
            return null;
        }

    }

    /** 
     * save the page to database 
     * Returns 1 when mode 0 inserts a new page
     * Returns -1 for any other mode
     * */

    public int toDB(int mode) throws AustinException{
    	
        switch(mode){
        case 0:
        	// insert a new page
        	try{
        		// inserts the page customization row
        		int id = GenPgcPgcPageCustomizationTable.getSequence(m_ctx);
            	// The page id must be set before both inserts: the page row stores it and the
            	// preferences row below refers to it.
            	m_pgcDb.setPageId(id);
            	GenPgcPgcPageCustomizationTable.insertAll(m_ctx, m_pgcDb);
        		// inserts the preferences row for the default module
            	GenPgcModModule module = GenPgcModModuleTable.getByClassName(m_ctx,-1,"trigo_customization.samples2.SampleModuleOne");
            	int prefId = GenPgcPfrPreferencesTable.getSequence(m_ctx);
            	GenPgcPfrPreferences pref =  new GenPgcPfrPreferences(m_ctx.getCompanyId(), prefId,id, module.getModuleId(),0);
            	GenPgcPfrPreferencesTable.insertAll(m_ctx, pref);
            	return 1;
        	}catch(Exception e){
        		// Every failure in this block, including an AustinException from the table calls,
        		// is logged and rethrown wrapped in the localized cannot-save message.
        		logger.error("error saving page layout:" + e);
        		throw new AustinException(m_ctx.getMessage(ResourceList.PAGE_LAYOUT_ERROR_CANNOT_SAVE_PGL, null),e);        		
        	}

        // Only mode 0 writes anything.
        default:
        	return -1;

        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the static logger initializer
     * needs no try block.
     */
    static Class loadClass(String name){
    	try{
    		return Class.forName(name);
    	}
    	catch (ClassNotFoundException e){
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    	
    }

 
}
