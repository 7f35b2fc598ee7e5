/*
 * Evaluates a workbook argument and a sheet-number argument, then returns the sheet at that index
 * from the workbook's getSheet.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Workbook;

public class GenGetExcelSheetOperation extends COperation {

  // properties
  protected IOperation m_iopBook = null;
  protected IOperation m_iopISheetNumber = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopBook = (IOperation) O_IopArguments.get(0);
    m_iopISheetNumber = (IOperation) O_IopArguments.get(1);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_sheet = null;

    Workbook excelBook;
    java.lang.Object O_excelBook = (m_iopBook != null) ? (jxl.Workbook)m_iopBook.invoke(structScriptVariables) : null;
    java.lang.Object O_iSheetNumber = (m_iopISheetNumber != null) ? (java.lang.Integer)m_iopISheetNumber.invoke(structScriptVariables) : null;

    excelBook = (Workbook) O_excelBook;
    // The sheet number is unboxed and the workbook is dereferenced without checks, so both
    // arguments must evaluate to non-null values. The index is passed unchanged to jxl, whose
    // sheet indexes start at zero.
    O_sheet = excelBook.getSheet(((Integer) O_iSheetNumber).intValue());

    return O_sheet;
  }
}
