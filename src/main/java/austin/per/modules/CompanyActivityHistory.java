/*
 * Shows a company activity calendar for the events chosen in the panel's parameters. The doit
 * parameter is both a flag and a span. A value of -1 means nothing was chosen, so the current
 * month is used. Values above 1 give a summary covering that many months starting at month, and
 * other values give a single-month detail view. The form, body and title each read the same doit,
 * month and year parameters independently, so they agree without sharing any state.
 */
package austin.per.modules;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.event.EventsCalendar;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import trigo_customization.common.ModuleTools;
import trigo_customization.common.UserModule;

/** 
 * @see #getModuleHTML
 */

public class CompanyActivityHistory implements UserModule {
	private final static String cvsHeader =
		"$Header: //depot/dev/release/4_2_0/main/src/java/austin/per/modules/CompanyActivityHistory.java#1 $";
	private final static String cvsTagName = "$Name:  $";

	/** 
	 * Get the form for this portlet.
	 * @param context A context.
	 * @param _props Properties associated with this form
	 */
	public String getParamFormHTML(AustinContext context, String formName, HashMap _props) throws AustinException {
		int subMenu = Integer.parseInt(ModuleTools.getParamVal(_props, "__subMenu__", "1"));
		int doit = Integer.parseInt(ModuleTools.getParamVal(_props, "doit", "-1"));
		int month = Integer.parseInt(ModuleTools.getParamVal(_props, "month", "0"));
		int year = Integer.parseInt(ModuleTools.getParamVal(_props, "year", "0"));

		// Without a submitted form, the selection form is preset to the current month and year,
		// while doit stays -1.
		if (doit == -1) {
			Calendar cl = new GregorianCalendar();
			month = cl.get(Calendar.MONTH);
			year = cl.get(Calendar.YEAR);
		}

		return new EventsCalendar(context, subMenu, month, year).getUserEventsSelectionForm("per_form", doit);
	}

	/**
	 * Return the company activity calendar for the selected events.
	 * @param _props Parameters for module. 
	 * @return Calendar as HTML, or a message if no events are configured.
	 */
	public String getModuleHTML(HttpServletRequest request, AustinContext context, HashMap _props) throws AustinException {
		int subMenu = Integer.parseInt(ModuleTools.getParamVal(_props, "__subMenu__", "1"));
		Checks.checkCompanyId(ModuleTools.getParamVal(_props, "__effCmpId__", "default"));
		int doit = Integer.parseInt(ModuleTools.getParamVal(_props, "doit", "-1"));
		int month = Integer.parseInt(ModuleTools.getParamVal(_props, "month", "0"));
		int year = Integer.parseInt(ModuleTools.getParamVal(_props, "year", "0"));

		ArrayList eventsList = new ArrayList();

		// The selected events are gathered from every event group, each under a parameter named
		// after the group's abbreviation plus "_events".
		for (int n = 0; n < EventXML.groups.length; n++)
			eventsList.addAll(ModuleTools.getParamValues(_props, EventXML.groupsAbbr[n] + "_events"));

		// doit is set to 1 here so the later branch chooses the detail view for the current month.
		if (doit == -1) {
			Calendar cl = new GregorianCalendar();
			doit = 1;
			month = cl.get(Calendar.MONTH);
			year = cl.get(Calendar.YEAR);
		}

		EventsCalendar calendar = new EventsCalendar(context, subMenu, month, year);

		// When no events were passed in, the company's saved preference is used instead. If that
		// is also empty, a link to configure it is returned.
		if (eventsList.size() == 0)
			eventsList = calendar.getCompanyPreference();

		if (eventsList.size() == 0)
			return "Company event list has not been configured.  <a href=" + Tools.getURL(context, ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE) + ">Click here</a> to configure company event list.";

		// For example, doit=3 gives a three-month summary, while doit of 0 or 1 gives the
		// single-month detail.
		if (doit > 1) {
			return calendar.getCalendarTableSummary(false, doit, eventsList);
		} else {
			return calendar.getCalendarTableDetail(eventsList);
		}
	}

	/**
	 * Get the name of the portlet for the title
	 */
	public String getModuleName(AustinContext context, HashMap _props) throws AustinException {
		int doit = Integer.parseInt(ModuleTools.getParamVal(_props, "doit", "-1"));
		int month = Integer.parseInt(ModuleTools.getParamVal(_props, "month", "0"));
		int year = Integer.parseInt(ModuleTools.getParamVal(_props, "year", "0"));

		if (doit > 1) {
			return "" + context.getMessage(
                  ResourceList.ADMIN_INFO_ACTIVITY_HISTORY_TXT, null)+
					" (" + DateUtils.months[((month + 12) % 12)] + " - " + DateUtils.months[((month+doit-1+12)%12)] + " " + year + ")";
		} else if (doit == -1) { // It will display current month
			Calendar cl = new GregorianCalendar();
			month = cl.get(Calendar.MONTH);
			year = cl.get(Calendar.YEAR);
      doit = 1;
		}

		// This line covers doit of -1, 0 and 1. For -1 the current month is used; otherwise the
		// month parameter is used as given, without wrapping.
		return "" + context.getMessage( ResourceList.ADMIN_INFO_ACTIVITY_HISTORY_TXT, null)+
				" (" + DateUtils.months[month] + " " + year + ")";
	}

	public void cleanUpInstance(HashMap _props) throws AustinException {
	}
}
