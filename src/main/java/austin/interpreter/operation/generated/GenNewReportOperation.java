/*
 * Builds and stores a report from a report name, a script name and a distribution taken from
 * argument positions 0 to 2. _invoke fills a report-instance record with the context's company id,
 * both names and the distribution's id. It then has the report manager build a report from that
 * record under the distribution's name, inserts it and returns it.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Distribution;

import qualerix.interfaces.IReport;

public class GenNewReportOperation extends COperation {

  protected IOperation m_iopReportName = null;
  protected IOperation m_iopReportScriptName = null;
  protected IOperation m_iopDistribution = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopReportName = (IOperation)params.get(0);
    m_iopReportScriptName = (IOperation)params.get(1);
    m_iopDistribution = (IOperation)params.get(2);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_report_name = (m_iopReportName != null ? (String)m_iopReportName.invoke(ctxt) : null);
    String p_script_name = (m_iopReportScriptName != null ? (String)m_iopReportScriptName.invoke(ctxt) : null);
    Distribution dstb = (m_iopDistribution != null ? (Distribution)m_iopDistribution.invoke(ctxt) : null);
    // Both -1 values are fixed here and do not come from any argument.
    GenRptRpiReportInstance geninst = new GenRptRpiReportInstance(vctx.getCompanyId(),-1,p_script_name,p_report_name,
      dstb.getDistributionId(),-1);
    IReport inst = vctx.getReportMgr().buildReport(geninst,dstb.getName());
    inst.insert();
    return inst;
  }
}
