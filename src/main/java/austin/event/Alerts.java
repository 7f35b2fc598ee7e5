package austin.event;

import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.error.AustinException;
import austin.event.common.Oper;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.util.StringUtils;

import java.util.StringTokenizer;

/**
 * Alert conditions as the consoles show them. A condition is a list of clauses joined by '&',
 * each param|operation|value with an operation code of austin.event.common.Oper.
 */
public class Alerts {

    /**
     * The descriptions (joined by "<br>") of the company's enabled alerts on the event whose
     * condition asks for the parameter to equal the value, or "" when there is none.
     */
    public static String checkAlert(AustinContext ctx, String eventName, String paramName, String value)
        throws AustinException
    {
        GenEvtAldAlertDescription[] alerts = GenEvtAldAlertDescriptionTable.getByEventType(ctx, ctx.getCompanyId(),
                                                                                           AlertEnum.ENABLED_ENUM.db, eventName);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; alerts != null && i < alerts.length; i++) {
            for (StringTokenizer st = new StringTokenizer(alerts[i].getCondition(), "&"); st.hasMoreTokens();) {
                String[] clause = st.nextToken().split("\\|");
                if (clause.length == 3 && clause[0].equals(paramName) && clause[2].equals(value)
                    && (Integer.toString(Oper.INT_EQUAL_TO).equals(clause[1]) || Integer.toString(Oper.STR_EQUALS).equals(clause[1])))
                {
                    sb.append(sb.length() > 0 ? "<br>" : "").append(StringUtils.escapeForHTML(alerts[i].getAlertDescription()));
                    break;
                }
            }
        }
        return sb.toString();
    }

    /** the condition in words (HTML): "size Greater than 10 and user Equals bob" **/
    public static StringBuffer displayCondition(AustinContext ctx, String condition) {
        StringBuffer sb = new StringBuffer();
        for (StringTokenizer st = new StringTokenizer(condition == null ? "" : condition, "&"); st.hasMoreTokens();) {
            String[] clause = st.nextToken().split("\\|");
            if (clause.length != 3) {
                continue;
            }
            String oper;
            try {
                oper = Oper.Operations[Integer.parseInt(clause[1])];
            } catch (RuntimeException e) {
                oper = StringUtils.escapeForHTML(clause[1]);
            }
            sb.append(sb.length() > 0 ? " and " : "").append(StringUtils.escapeForHTML(clause[0])).append(' ').append(oper)
              .append(' ').append(StringUtils.escapeForHTML(clause[2]));
        }
        return sb;
    }
}
