/*
 * Evaluates a workbook argument and returns a HashMap from each sheet's name to its jxl Sheet
 * object, so scripts can look sheets up by name.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;

public class GenGetExcelSheetsOperation extends COperation {

  // properties
  protected IOperation m_iopBook = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopBook = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_oMap = null;

    Workbook excelBook;
    java.lang.Object O_excelBook = (m_iopBook != null) ? (jxl.Workbook)m_iopBook.invoke(structScriptVariables) : null;

    excelBook = (Workbook) O_excelBook;
    // The map is created before the check, so a null sheet array still returns an empty map rather
    // than null.
    HashMap oMap = new HashMap();

    Sheet[] excelSheetArray = excelBook.getSheets();
    if( null != excelSheetArray )
    {
      int iTemp = 0;
      while( iTemp < excelSheetArray.length )
      {
        // A sheet whose name repeats an earlier one overwrites it, so the last sheet with that
        // name wins.
        oMap.put(excelSheetArray[iTemp].getName(), excelSheetArray[iTemp]);
        iTemp++;
      }
      O_oMap = oMap;
    }
    else
    {
      O_oMap = oMap;
    }

    return O_oMap;
  }
}
