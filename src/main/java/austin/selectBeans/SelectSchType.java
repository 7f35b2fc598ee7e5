/*
 * Drop-down step that chooses a schedule's type. getCurrent fills the inherited DropDownSelectBean
 * fields (initial value, option values and texts, form mapping) from ScheduleTypeEnum and the
 * schedule's current type, then leaves rendering to the parent. doSelect writes the posted type
 * back into the schedule. getAfter shows the chosen type's localized text.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import ralsanix.common.Schedule;

/**
 * class to select the type of a schedule
 */
public class SelectSchType extends DropDownSelectBean {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSchType.java#1 $";
    private static final String cvsTagName = "$Name$";

    private Schedule m_schedule;

    /**
     * Serves as this bean's prefix, as the extra field name given to the form mapping, and as the
     * request parameter that doSelect reads.
     */
    private static final String SEL_SCH_TYPE = "sch_type";

    public SelectSchType(AustinContext ctx, Schedule schedule) throws AustinException {
        super(ctx, schedule);
        m_schedule = schedule;
        prefix = SEL_SCH_TYPE;
    }

    public StringBuffer getCurrent(HttpServletRequest request)  throws AustinException {
        // get value
        ScheduleTypeEnum curValue = m_schedule.getSchTypeEnum();
        // The current type's db name pre-selects its option, with "" as the fallback.
        initialValue = StringUtils.checkString(curValue.db, "");
        sort = false;
        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
                new String[]{"", SEL_SCH_TYPE});
        // Option values are db names, so the posted value is a db name and can be looked up again
        // with getEnumFromDbName.
        selectValues = ScheduleTypeEnum.getDbNames();
        selectTxts = ScheduleTypeEnum.getStrValues(ctx);
        // Rendering is left to the inherited getCurrent once every inherited field has been set
        // for this request.
        return super.getCurrent(request);
    }

    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        // The parameter name must match SEL_SCH_TYPE, the name passed to the form mapping, or the
        // lookup receives no value.
        m_schedule.setSchType(ScheduleTypeEnum.getEnumFromDbName(request.getParameter(SEL_SCH_TYPE)));
    }

    public StringBuffer getAfter() {
        StringBuffer sb = new StringBuffer("<table> <tr>\n");
        sb.append("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED,
            new Object[]{m_schedule.getSchTypeEnum().toString(ctx)})
        ).append("</td>\n");
        sb.append("</tr></table>\n");
        return sb;
    }
}
