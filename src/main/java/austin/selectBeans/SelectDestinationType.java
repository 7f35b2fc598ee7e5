/*
 * Offers a dropdown of destination types for a Distribution and stores the chosen one on it. The
 * NamedBean around the distribution carries the localized label of its current type. getCurrent
 * feeds the dropdown state to DropDownSelectBean. doSelect writes the posted database name into
 * the distribution and relabels the NamedBean to match.
 */
package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.DestinationEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

public class SelectDestinationType extends DropDownSelectBean {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDestinationType.java#1 $");
	private static final String cvsTagName = "$Name$";

    private Distribution dist;

    public SelectDestinationType(AustinContext ctx, Distribution dist) throws AustinException {
        super(ctx, new NamedBean(dist, "destination type", 
                DestinationEnum.getEnumFromDbName(dist.getDestinationType()).toString(ctx)));
        this.dist = dist;
        prefix = "dest_type";
    }

    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		Distribution dist = (Distribution)((NamedBean)bean).getBean();
		// A distribution with no type preselects the empty value.
		initialValue = StringUtils.checkString(dist.getDestinationType(), "");

		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
								   new String[] { "", "sel_dest_type" });

		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Labels and database names both come from DestinationEnum and are paired by index, so the
		// label at i submits the name at i.
		selectTxts = DestinationEnum.getStrValues(ctx);
		selectValues = DestinationEnum.getDbNames();

		return super.getCurrent(req);
    }

	public void doSelect(HttpServletRequest req) throws AustinException {
		setRequest(req);
		String sn = getSelectBeanString();
		String ft_str = StringUtils.checkString(req.getParameter(sn), "");
		// this.dist is the same object the constructor wrapped in the NamedBean, so the label
		// computed next reads the value just set.
		this.dist.setDestinationType(ft_str);
	    ((NamedBean)bean).setName(DestinationEnum.getEnumFromDbName(dist.getDestinationType()).toString(ctx));
	}
}
