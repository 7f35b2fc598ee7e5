package austin.selectBeans;

import austin.enum_.gen.CatalogCatalogExportTypeEnum;
import austin.error.AustinException;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides a drop down for the user to choose the Export Types
 * for a Catalog.
 */
public class SelectCatalogCatalogExportType
    extends DropDownSelectBean
{
    /**
    * CVS Revision Version.
    */
    private static final String cvsHeader
        = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectCatalogCatalogExportType.java#1 $";
    /**
    * CVS Tag Name.
    */
    private static final String cvsTagName = "$Name$";
	
    /**
     * Constructor.
     *
     * @param ctx a fully initialized <code>AustinContext</code> object.
     * @param bean the bean actually representing the choice in the 
     * database.
     *
     * @exception AustinException if something goes wrong.
     */
    public SelectCatalogCatalogExportType(austin.context.AustinContext ctx,austin.austinBeans.CatalogCatalogExportTypeBean bean)
        throws AustinException
    {
        super(ctx,bean);
        prefix = "export_type";
    }

    /**
     * The constructor only accepts this bean type, so the cast holds.
     */
    public austin.austinBeans.CatalogCatalogExportTypeBean getBean()
    {
        return (austin.austinBeans.CatalogCatalogExportTypeBean)this.bean;
    }

    /**
     * Returns what makes up the current selected export type.
     *
     * @param sRequest the web request gives us parameters, session data,
     * etc.
     *
     * @return a <code>StringBuffer</code> that represents the html.
     *
     * @exception AustinException if something goes wrong.
     */
    public StringBuffer getCurrent(HttpServletRequest sRequest)
        throws AustinException
    {
        // Shows the bean's current export type in the context's language. getExportType() must be
        // non-null here.
        initialValue = austin.util.StringUtils.checkString(getBean().getExportType().toString(ctx),"");
        // Texts and values come from two separate enum calls and pair up by index, so the list is
        // kept in enum order.
        sort = false;
        fmSelect = new FormMapping(url,getSelectBeanString(),
                                   nextSequence,
                                   new String[] {"","sel_export_type"});
        fmEdit = null;
        fmView = null;
        fmNew = null;
        viewOnly = false;
        selectTxts = CatalogCatalogExportTypeEnum.getStrValues(ctx);
        selectValues = CatalogCatalogExportTypeEnum.getDbNames();

        return super.getCurrent(sRequest);
    }

    /**
     * Does the select with the current parameters.
     *
     * @param request the web request gives us parameters, session data,
     * etc.
     *
     * @exception AustinException if something goes wrong.
     */
    public void doSelect(HttpServletRequest request)
        throws AustinException
    {
        setRequest(request);
        String sDropDown = austin.util.StringUtils.checkString(request.
                                                                getParameter(getSelectBeanString()),
                                                                "");
		// The posted value is the enum's database name, as offered by getDbNames below.
		CatalogCatalogExportTypeEnum cget =
		CatalogCatalogExportTypeEnum.getEnumFromDbName(sDropDown);
		
        getBean().setExportType(cget);
        // The stored name is the localized text of the chosen type, so it follows the context's
        // language at the time of selection.
        getBean().setExportName(cget.toString(ctx));
    }
}
