/*
 * Builds a drop-down of saved search names for one catalog and stores the chosen name back into a
 * SearchParametersBean. getCurrent lists the documents under the bean's directory in the document
 * store, keeps those whose catalog id attribute equals the bean's catalog id, and puts a "
 * --NONE--" entry first. doSelect writes the posted name into the bean and then reloads the bean
 * from the database, so setName must come first. getAfter summarises the choice, and the attribute
 * filter only affects getSearchParametersList.
 */
package austin.selectBeans;

import austin.austinBeans.SearchParametersBean;
import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SearchTypeEnum;
import austin.error.AustinException;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class SelectSearchParameters extends DropDownSelectBean {

    private static final String cvsHeader
        = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSearchParameters.java#1 $";
    private static final String cvsTagName = "$Name$";

    /** search type */
    public static final String SEARCH_TYPE = "search_type";
    /** names and values of document attributes to filter the search parameters by */
    protected String[] asAttrNames=null;
    protected String[] asAttrValues=null;

    public SearchParametersBean getBean() {
        return (SearchParametersBean) bean;
    }

    public SelectSearchParameters(AustinContext context, SearchParametersBean bean) throws AustinException {
        super(context, bean);
        // The search type is used as an index into the database names, so each search type gets
        // its own form prefix.
        prefix = SearchTypeEnum.getDbNames()[bean.getSearchType()];
    }

    private int getCatalogId() throws AustinException {
        return ( (SearchParametersBean) bean).getCatalogId();
    }

    /**
     * The two arrays are stored as given, and their entries are read together by
     * getSearchParametersList.
     */
    public void filterByAttributes(String[] attrNames, String[] attrValues) {
                asAttrNames = attrNames;
                asAttrValues = attrValues;
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        initialValue = StringUtils.checkString(getBean().getName(),"");

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] { "", "sel_search_name"});

        new StringBuffer().append("<input type=hidden name=search_type value='").append(getBean().getSearchType())
            .append("'>").toString();
        new StringBuffer().append("<input type=hidden name=search_type value='").append(getBean().getSearchType())
            .append("'>").toString();
        fmView = null;
        fmEdit = null;
        fmNew = null;

        getSearchParametersList();
        ArrayList<String> alNames = new ArrayList<String>();

        String[] searches = null;
        // Each entry is a document path; only the last path element is shown to the user.
        searches = ctx.getDocStoreMgr().getSubTree(((SearchParametersBean) bean).getDir());

        // keep only the searches belonging to this catalog
        ArrayList alSearches = new ArrayList ();
        // A null subtree is treated as no saved searches, leaving just the " --NONE--" option.
        if (searches == null) {
            searches = new String[] {};
        }
        for (int i = 0; i < searches.length; i++) {
            String catalogId = ctx.getDocStoreMgr().get(searches[i], true).getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
            // Documents without a catalog id attribute are skipped; a non-numeric one makes
            // parseInt throw NumberFormatException out of getCurrent.
            if (catalogId != null && Integer.parseInt(catalogId) == getCatalogId()) {
                alSearches.add(StringUtils.getNameFromPath(searches[i]));
            }
        }
        searches = (String[]) alSearches.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        // " --NONE--" is always the first option, and a saved search with that exact name is not
        // added a second time.
        alNames.add(" --NONE--");
        if (searches != null && searches.length != 0) {
            for (int i = 0; i < searches.length; i++) {
                String name = StringUtils.getNameFromPath(searches[i]);
                if (name.equals(" --NONE--")) {
                    continue;
                }
                alNames.add(name);
            }

        }
        // Text and value are the same name, so the posted value is the search name itself; for
        // example a search stored at a/b/weekly is shown and submitted as "weekly".
        String[] texts = new String[alNames.size()];
        String[] values = new String[alNames.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = alNames.get(i);
            texts[i] = alNames.get(i);
        }
                
        selectTxts = texts;
        selectValues = values;
        return super.getCurrent(request);
    }

    /**
     * Returns search parameter paths, filtered by the stored attribute names and values when both
     * were set through filterByAttributes.
     */
    public String [] getSearchParametersList () throws AustinException {

        String[] sList;
        if (null != asAttrNames && null != asAttrValues) {
            sList = ((SearchParametersBean) bean).getSearchParametersWithAttributes (ctx, asAttrNames, asAttrValues);
        }
        else {
            sList = ((SearchParametersBean) bean).getSearchParametersPaths(ctx);
        }
        return sList;
    }


    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        // The bean name becomes an empty string when the parameter is absent.
        String search = StringUtils.checkString(request.getParameter("sel_search_name"), "");
        getBean().setName(search);
        ((SearchParametersBean) bean).fromDb(ctx);
    }

    public StringBuffer getAfter() {
        // A name of "-1" means nothing was chosen; a blank or null name is shown as " --NONE--".
        if ("-1".equals(getBean().getName())) {
            return new StringBuffer(new StringBuffer()
                .append("No ").append(getBean().getType()).append(" selected")
                .toString());
        } else {
            String name = getBean().getName();
            if (null == name || "".equals(name.trim())) {
                name = " --NONE--";
            }
            // The name is HTML-escaped before it goes between the bold tags.
            return new StringBuffer(new StringBuffer()
                .append("Selected ").append(getBean().getType()).append(": <b>")
                .append(StringUtils.escapeForHTML(name)).append("</b>")
                .toString());
        }
    }
}
