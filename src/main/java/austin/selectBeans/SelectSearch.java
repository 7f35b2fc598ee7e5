/*
 * Offers a two-entry drop-down that picks between a basic and an aggregate search and hands the
 * chosen type to the wrapped SearchBean. getCurrent fills the shared form fields and options
 * before delegating rendering to DropDownSelectBean; doSelect later reads the posted value back
 * from the same parameter name.
 */
package austin.selectBeans;

import austin.austinBeans.SearchBean;
import austin.context.AustinContext;
import austin.enum_.gen.SearchTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSearch extends DropDownSelectBean {

    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSearch.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * Constructor
     * 
     * @param context AustinContext object
     * @throws austin.error.AustinException
     */
    public SelectSearch(AustinContext context, SearchBean bean) throws AustinException {
        super(context, bean);
        viewOnly = false;
        prefix = "search";
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        // The first field name is left empty, so only the value parameter
        // "sel_aggregate_search_id" is mapped, and doSelect reads that name.
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"","sel_aggregate_search_id"});
        fmEdit = null;
        fmView = null;
        fmNew = null;

        selectTxts = new String[] {
            SearchTypeEnum.BASIC_SEARCH_ENUM.toString(ctx),
            SearchTypeEnum.AGGREGATE_SEARCH_ENUM.toString(ctx)
        };
        // Values pair with selectTxts by index: basic search submits "0", aggregate search submits
        // "2".
        selectValues = new String[] { "0", "2"  };

        return super.getCurrent(request);
    }
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
 
        // A missing or non-numeric parameter falls back to -1 before it reaches setBean.
        int searchType = StringUtils.checkInt(request.getParameter("sel_aggregate_search_id"), -1);
        ((SearchBean) bean).setBean(searchType);
    }
}
