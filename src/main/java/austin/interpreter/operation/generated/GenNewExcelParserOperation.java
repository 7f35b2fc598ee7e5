/*
 * Wraps a spreadsheet sheet in an ExcelParser for scripts: _init keeps the sheet operation from
 * position 0, and _invoke evaluates it and passes the result, or null when that operation is
 * absent, to the parser's constructor.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.parsing.ExcelParser;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

public class GenNewExcelParserOperation extends COperation {

  protected IOperation m_iopSheet = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopSheet = (IOperation)params.get(0);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    Sheet p_sheet = (m_iopSheet != null ? (Sheet)m_iopSheet.invoke(ctxt) : null);
    return new ExcelParser(p_sheet);
  }
}
