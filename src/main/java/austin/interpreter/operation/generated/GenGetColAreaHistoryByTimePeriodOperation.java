/*
 * Lists collaboration area history events whose change date falls in a given range. Init binds
 * three argument operations by position: area name, begin date and end date. On invoke, the name
 * is evaluated to a string and both bounds to Date objects. These values and the context from the
 * argument map go to the history helper, and its list is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import calrenor.common.ColAreaHistory;

/**
 * This function gets list of collaboration area history events for given changed date
 * scope
 */
public class GenGetColAreaHistoryByTimePeriodOperation extends COperation {

    // optional operation parameters: Collaboration Area Name ; Date From ; Date To
    protected IOperation m_iopColAreaName = null;

    protected IOperation m_iopBeginDate = null;

    protected IOperation m_iopEndDate = null;

    /**
     * The list must hold at least three operations, in the order name, begin, end.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColAreaName = (IOperation) vArgOps.get(0);
        m_iopBeginDate = (IOperation) vArgOps.get(1);
        m_iopEndDate = (IOperation) vArgOps.get(2);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);

        String sColAreaName = (m_iopColAreaName != null) ? (String) m_iopColAreaName.invoke(args) : null;
        // Each bound operand must yield a java.util.Date, since any other type fails the cast.
        Date beginDate = (m_iopBeginDate != null) ? (Date) m_iopBeginDate.invoke(args) : null;
        Date endDate = (m_iopEndDate != null) ? (Date) m_iopEndDate.invoke(args) : null;
        // An unbound bound is passed as null, and the helper decides what an open end means.
        return ColAreaHistory.getColAreaHistoryByDates(ctx, sColAreaName, beginDate, endDate);
    }

    public GenGetColAreaHistoryByTimePeriodOperation() {
        super();
    }

}
