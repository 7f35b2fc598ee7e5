/*
 * Shows a dropdown for choosing a data source's type and writes the chosen value back into that
 * data source. The constructor wraps the data source in a NamedBean labelled with the data
 * source's name. getCurrent fills the base dropdown's state and lets DropDownSelectBean render it.
 * doSelect reads the posted value, stores it as the source type and refreshes the label.
 */
package austin.selectBeans;

import austin.austinBeans.DataSourceBean;
import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectDataSourceType extends DropDownSelectBean {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/" +
					"selectBeans/SelectDataSourceType.java#1 $");
	private static final String cvsTagName = "$Name$";

	public SelectDataSourceType(AustinContext ctx, DataSourceBean ds) throws AustinException {
		super(ctx, new NamedBean(ds, "data source type", ds.getName()));
        prefix = "source_type";
	}

	public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		// The bound bean is the NamedBean built in the constructor, so unwrapping it yields the
		// same data source. A data source with no stored type preselects the push-WWW option.
		DataSourceBean ds = (DataSourceBean)((NamedBean)bean).getBean();
		initialValue =
			StringUtils.checkString(ds.get(DataSourceEnum.SOURCE_TYPE_ENUM.db),
									DataSourceTypeEnum.PUSH_WWW_ENUM.db);

		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
								   new String[] { "", "sel_source_type" });

		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Labels and values are parallel arrays, so the label at index i submits the value at
		// index i and both lists must name the three types in the same order. All of these fields
		// are set before the super call that renders them.
		selectTxts = new String[] { DataSourceTypeEnum.PULL_FTP_ENUM.toString(ctx),
									DataSourceTypeEnum.PUSH_WWW_ENUM.toString(ctx),
									DataSourceTypeEnum.DOC_STORE_ENUM.toString(ctx)
								  };
		selectValues = new String[] { DataSourceTypeEnum.PULL_FTP_ENUM.db,
									  DataSourceTypeEnum.PUSH_WWW_ENUM.db,
									  DataSourceTypeEnum.DOC_STORE_ENUM.db
									};

		return super.getCurrent(req);
	}

	public void doSelect(HttpServletRequest req) throws AustinException {
		setRequest(req);
		String sn = getSelectBeanString();
		// A missing parameter is stored as an empty string, not as the push-WWW default that
		// getCurrent uses for display.
		String ft_str = StringUtils.checkString(req.getParameter(sn), "");
		DataSourceBean ds = (DataSourceBean)((NamedBean)bean).getBean();
		ds.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, ft_str);
		((NamedBean)bean).setName(ds.getName());
	}

}
