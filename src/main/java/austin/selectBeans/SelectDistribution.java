/*
 * Lists a company's distributions in a dropdown, limited to chosen location modes, and points the
 * bound Distribution at the selected one. The constructors keep the database codes of the allowed
 * modes. getCurrent loads the company's distributions, keeps those whose type is allowed, and sets
 * up select, edit, view and new mappings before DropDownSelectBean renders. doSelect looks up the
 * posted id and copies that distribution's id and name into the bound bean.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

public class SelectDistribution extends DropDownSelectBean {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDistribution.java#1 $");
	private static final String cvsTagName = "$Name$";


	/**
	 * Database codes of the allowed location modes, compared with each distribution's type when
	 * the dropdown is built.
	 */
	protected ArrayList m_alDisplayTypes = null;

	public SelectDistribution(AustinContext ctx,
							  Distribution dist,
							  LocModeEnum[] newlmes) throws AustinException {
		super(ctx, dist);

		this.prefix = "dist";

		m_alDisplayTypes = new ArrayList(newlmes.length);
		for (int i=0; i<newlmes.length; i++) {
			m_alDisplayTypes.add(
				newlmes[i].db
			);
		}
	}

	public SelectDistribution(AustinContext ctx,
							  Distribution dist) throws AustinException {
		// The default set admits six modes, from FTP to staging area.
		this(ctx, dist,
			new LocModeEnum[] {
				LocModeEnum.FTP_ENUM,
				LocModeEnum.EMAIL_ENUM,
				LocModeEnum.POST_ENUM,
				LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM,
				LocModeEnum.CUSTOM_ENUM,
				LocModeEnum.STAGING_AREA_ENUM,
			});
	}

	public Distribution getBean() {
		return (Distribution)bean;
	}

	/**
	 * Keeps only distributions whose type is in the allowed list, as name labels paired by index
	 * with id values. For example, three distributions of which one has an unlisted type give two
	 * options. A null or empty input returns early and leaves the previous labels and values in
	 * place.
	 */
	protected void setSelectTextsAndValues(Distribution[] ds) {
		if (null == ds || 0 == ds.length) {
			return;
		}

		ArrayList altxts = new ArrayList();
		ArrayList alvalues = new ArrayList();
		for (int i=0; i<ds.length; i++) {
			if (m_alDisplayTypes.contains(ds[i].getDistributionType())) {
				altxts.add(ds[i].getName());
				alvalues.add(Integer.toString(ds[i].getDistributionId()));
			}
		}
		selectTxts = (String[])altxts.toArray(new String[altxts.size()]);
		selectValues = (String[])alvalues.toArray(new String[alvalues.size()]);
	}

	public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		StringBuffer buff = new StringBuffer();

		// The allowed codes are joined with "|" into a hidden dist_types field, e.g. codes a and b
		// give the value a|b. That markup is attached to the edit, view and new mappings below.
		buff.append("<input type=hidden name='dist_types' value='");
		for (int i=0; i<m_alDisplayTypes.size(); i++) {
			if (i > 0) buff.append("|");
			buff.append((String)m_alDisplayTypes.get(i));
		}
		buff.append("'>\n");

		// The current distribution's id preselects its entry, because option values are
		// distribution ids.
		initialValue = Integer.toString(((Distribution)bean).getDistributionId());

		fmSelect = new FormMapping(url, "sel_dist", nextSequence,
								   new String[] { "", "sel_dist_id" });
		fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION), "edit_dist",
								 3,
								 new String[] { "selected_distribution_name",
												"selected_distribution_id" },
								 buff.toString());
		fmView = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION), "view_dist",
								 3,
								 new String[] { "selected_distribution_name",
												"selected_distribution_id" },
								 buff.toString());

		// Creating a new distribution passes no field names and no sequence, only the hidden type
		// list.
		fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION), "new_dist",
								-1, null,
								buff.toString());

		viewOnly = false;

		// The options are rebuilt from the database on every render, for the company held in
		// eff_comp_id.
		setSelectTextsAndValues(Distribution.getByCompany(ctx, eff_comp_id));

		return super.getCurrent(req);
	}

	public void doSelect(HttpServletRequest req) throws AustinException {
		setRequest(req);
		Distribution dist_param = (Distribution)bean;
		// The posted id is looked up again, and its id and name are copied into the existing bean
		// object rather than replacing it, so anything holding that bean sees the new choice.
		Distribution dist = Distribution.getById(ctx,
					  Checks.checkDistId(req.getParameter("sel_dist_id")));
		((Distribution)bean).setDistributionId(dist.getDistributionId());
		((Distribution)bean).setName(dist.getName());
	}
}
