/*
 * Drop-down step for choosing a syndication type on a SyndicationTypeBean. getCurrent loads the
 * labels and db names from SyndicationTypeEnum into the DropDownSelectBean fields and then lets
 * the superclass render them. doSelect maps the posted db name back to the enum and stores both
 * the enum and its localized name on the bean.
 */
package austin.selectBeans;

import austin.austinBeans.SyndicationTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSyndicationType extends DropDownSelectBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSyndicationType.java#1 $";
    private static final String cvsTagName = "$Name$";

    public SelectSyndicationType(AustinContext ctx, SyndicationTypeBean bean) throws AustinException {
        super(ctx, bean);
        this.prefix = "syndication_type";
    }

    public SyndicationTypeBean  getBean() {
        return (SyndicationTypeBean) this.bean;
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        // Pre-selects the bean's current type by its localized text, falling back to "" when that
        // text is null.
        this.initialValue = StringUtils.checkString( getBean().getSyndicationType().toString(ctx), "");
        this.sort = false;
        this.fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"", "sel_syndication_type"});
        this.fmEdit = null;
        this.fmView = null;
        this.fmNew = null;
        this.viewOnly = false;

        this.selectTxts = SyndicationTypeEnum.getStrValues(ctx);
        this.selectValues = SyndicationTypeEnum.getDbNames();

        return super.getCurrent(request);
    }

    public void doSelect(HttpServletRequest request) throws  AustinException {
        setRequest(request);
        // The parameter name is getSelectBeanString(), the same string handed to FormMapping
        // above; a missing parameter is turned into "" before the lookup.
        SyndicationTypeEnum selectedType = SyndicationTypeEnum.getEnumFromDbName(
                StringUtils.checkString(request.getParameter( getSelectBeanString()), "") );
        getBean().setSyndicationType(selectedType);
        // The name stored is the label for ctx's locale at the time of selection, not the db name.
        getBean().setSyndicationName(selectedType.toString(ctx));
    }
}
