/*
 * Static helpers for rule selection. The two display methods return a fixed placeholder text.
 * getSequence picks the sequence number a request continues with, based on its "doit" parameter.
 */
package austin.selectBeans;

import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectRule {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectRule.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public static String displayFullSelect() {
        return "not implemented...";
    }

    public static String displaySelect() {
        return "not implemented...";
    }

    /**
     * Returns next sequence number to be processed.
     * Order: request-param "doit"==rule_edit_form_commit    -> maxSequence
     *        request-param "doit"==rule_edit_form_add|_del  -> maxSequence - 1
     *        otherwise                                       -> sequence
     */
    public static int getSequence(int sequence, int maxSequence, HttpServletRequest request) throws AustinException {
        // The "-1" fallback matches none of the three compared values, so whenever it is used the
        // caller's own sequence is returned unchanged.
        String s = StringUtils.checkString(request.getParameter("doit"),"-1");
        if (s.equals("rule_edit_form_commit")) {
            return maxSequence;
        } else  if (s.equals("rule_edit_form_add") || s.equals("rule_edit_form_del")) {        
            // For example, with maxSequence 5 an add or delete yields 4, one below what a commit
            // yields.
            return maxSequence - 1;
        } else return sequence;
    }
}
