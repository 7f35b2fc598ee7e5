/*
 * Builds a drop-down of a catalogue's internal versions and applies the chosen one by reloading
 * that version of the catalogue. The constructors all chain into the six-argument one; the shorter
 * forms take the version from SessionBeanBasket.getCtgVer and default to no avoided version, no
 * script and the latest version shown. getCurrent fills the options from getCtgVersions before
 * handing off to the parent's rendering. doSelect reads the two fields named in the select mapping
 * back from the request. The catalogue bean is shared with the caller, so selecting replaces the
 * catalogue it holds.
 */
package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.util.Const;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;

/**
 * UI Bean for selecting the internal version of a cataloguer catalogue
 */
public class SelectCtgVersion extends DropDownSelectBean {
    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectCtgVersion.java#1 $";
    private final static String cvsTagName = "$Name$";

    /**
     * Catalogue Object
     */
    private CatalogBean ctgBean = null;
    
    /**
     * does not allow selection of this version or version after 
     * it!
     */
    private CatalogVersionBean avoidThisOne = null;
    
    /**
     * When false, the first entry of the version summary is dropped from the list.
     */
    private boolean showLatest = true;
    
    /**
     * Set by getCurrent(request, extra) and kept afterwards, so later calls to getCurrent(req)
     * still pass it on to the select mapping.
     */
    private String[] extra;
    
    /**
     * Catalogue Version Object
     */
    private CatalogVersionBean ctgver = null;

    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean)
            throws AustinException {
        this(ctx, ctgBean, SessionBeanBasket.getCtgVer(ctx), null, null, true);
    }
    
    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean, String js)
            throws AustinException {
        this(ctx, ctgBean, SessionBeanBasket.getCtgVer(ctx), null, js, true);
    }

    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean, boolean showLatest)
            throws AustinException {
        this(ctx, ctgBean, SessionBeanBasket.getCtgVer(ctx), null, null, showLatest);
    }

    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean,
            CatalogVersionBean ctgver) throws AustinException {
        this(ctx, ctgBean, ctgver, null, null, true);
    }
    
    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean,
            CatalogVersionBean ctgver, CatalogVersionBean avoidThisOne)
            throws AustinException
    {
        this(ctx, ctgBean, ctgver, avoidThisOne, null, true);
    }
    
    public SelectCtgVersion(AustinContext ctx, CatalogBean ctgBean,
            CatalogVersionBean ctgver, CatalogVersionBean avoidThisOne, String js, 
            boolean showLatest)
            throws AustinException
    {
        // ctgver must not be null: getWhichString is called on it below, and setType then
        // overwrites its type on every construction.
        super(ctx, ctgver);
        this.ctgver = ctgver;
        this.ctgBean = ctgBean;
        this.avoidThisOne = avoidThisOne;
        // The js argument is kept as the parent's initialValue.
        this.initialValue = js;
        this.showLatest = showLatest;
        this.prefix = "version"+ctgver.getWhichString();
        this.ctgver.setType("catalog version");   
    }
    
    /**
     * Replaces the "catalog version" type set in the constructor, so it must be called after
     * construction to take effect.
     */
    public void setCtgVerType(String s)
    {
        ctgver.setType(s);
    }

    /**
     * retrieves the combo box
     * @param request
     * @param extra
     * @return
     * @throws AustinException 
     */
    public StringBuffer getCurrent(HttpServletRequest request, String[] extra) 
    throws AustinException 
    {
        this.extra = extra;
        return getCurrent(request);
    }
    
    public StringBuffer getCurrent (HttpServletRequest req) throws AustinException
    {

        // The field names "ctg_ver_name" and "ctg_ver_id" must match the parameters read in
        // doSelect.
        this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                new String[] { "ctg_ver_name", "ctg_ver_id" });
        if(extra != null)
            this.fmSelect.setExtraJS(extra);
        this.fmEdit = null;
        this.fmView = null;
        this.fmNew = null;

        this.viewOnly = false;
        // Sorting is off so the options keep the order getCtgVersions builds, which decides which
        // entry is dropped or shown bare.
        this.sort = false;
        
        String[][] selections = getCtgVersions(ctx, ctgBean.getBean(), avoidThisOne, showLatest);
        
        this.selectTxts = selections[0];
        this.selectValues = selections[1];
        
        return super.getCurrent(req);
    }

    public void doSelect(HttpServletRequest req) throws AustinException
    {
        setRequest(req);

        // A missing or invalid id falls back to the latest version and a missing name to "-1". The
        // catalogue is then reloaded for whatever id results.
        int id = StringUtils.checkInt(req.getParameter("ctg_ver_id"),CatalogMgr.LATEST_VERSION);
        String name = StringUtils.checkString(req.getParameter("ctg_ver_name"),"-1");
        ((CatalogVersionBean)this.bean).setName(name);
        ((CatalogVersionBean)this.bean).setId(id);
        // Reloads the catalogue at the chosen version, keeping the current catalogue's id.
        ctgBean.setBean(ctx.getCatalogMgr().getCatalogByIdVersion(ctgBean.getBean().getId(),id));
    }

    public boolean hasToBeSequenced()
    {
        return true;
    }
    
    /**
     * Lists every version with the latest one included and nothing filtered out.
     */
    public static String[][] getCtgVersions(AustinContext ctx, ICatalog ctg)
        throws AustinException
    {
        return getCtgVersions(ctx, ctg, null, true);
    }
    
    private static String[][] getCtgVersions(AustinContext ctx, ICatalog ctg, CatalogVersionBean avoidThisOne, boolean showLatest)
        throws AustinException
    {
        ArrayList v = ctx.getCatalogMgr().getVersionSummaryForObject(ctg);
        
        // Keeps only versions with an id strictly below the avoided one: avoiding id 5 among ids
        // 7, 5 and 3 leaves only 3.
        if(avoidThisOne != null)
        {
            ArrayList worklist = v;
            v = new ArrayList();
            for(int i=0; i<worklist.size(); i++)
            {
                if(avoidThisOne.getId() > ((GenCtgVerVersion)worklist.get(i)).getId())
                    v.add(worklist.get(i));
            }
        }

        String[] selectTxts = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
        String[] selectValues = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
        int avoidCorrection = 0;

        // An empty list leaves both arrays empty. With showLatest false, index 0 is skipped: three
        // versions give two options built from entries 1 and 2, and a single version gives none.
        if (0 != v.size()) {
            avoidCorrection = 0;
            if(showLatest)
            {
                selectTxts = new String[v.size()];
                selectValues = new String[v.size()];
            }
            else
            {
                avoidCorrection= 1;
                selectTxts = new String[v.size()-1];
                selectValues = new String[v.size()-1];
            }

            int j=avoidCorrection;

            for (int i = 0; i < selectTxts.length; i++) {
                GenCtgVerVersion cver = (GenCtgVerVersion) v.get(j);
                // Only the latest version, when it is shown and nothing is avoided, shows the bare
                // name. Every other entry gets " on " plus its formatted date.
                selectTxts[i] = cver.getName()
                        + (j == 0 && avoidThisOne == null ? ""
                                : " on "
                                        + ctx.getDateContext().formatJava4HtmlDateTime(cver.getDate()));
                selectValues[i] = Integer.toString(cver.getId());
                j++;
            }
        }
        return new String[][] { selectTxts, selectValues };
    }
}
