package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;

/**
 * Arguments are a sheet, a row index and a column index, in that order.
 */
public class GenGetExcelCellOperation extends COperation {

  // properties
  protected IOperation m_iopSheet = null;
  protected IOperation m_iopIRow = null;
  protected IOperation m_iopICol = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopSheet = (IOperation) O_IopArguments.get(0);
    m_iopIRow = (IOperation) O_IopArguments.get(1);
    m_iopICol = (IOperation) O_IopArguments.get(2);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_strCellValue = null;

    java.lang.Object O_excelSheet = (m_iopSheet != null) ? (Sheet)m_iopSheet.invoke(structScriptVariables) : null;
    java.lang.Object O_iRow = (m_iopIRow != null) ? (java.lang.Integer)m_iopIRow.invoke(structScriptVariables) : null;
    java.lang.Object O_icol = (m_iopICol != null) ? (java.lang.Integer)m_iopICol.invoke(structScriptVariables) : null;

    // The row and the column are unboxed, so both must evaluate to non-null Integers; the sheet
    // takes the column first. The cell's content is returned as text from getContents.
    O_strCellValue = ((Sheet) O_excelSheet).getCell(((Integer) O_icol).intValue(), ((Integer) O_iRow).intValue()).getContents();

    return O_strCellValue;
  }
}
