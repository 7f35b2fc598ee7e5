/*
 * Stand-in for the xlrd spreadsheet API that the Excel operations and austin.parsing.ExcelParser
 * use: a thin layer that hands on to JExcelAPI (jxl), which reads the workbook.
 */
package xlrd;

import java.io.File;
import java.io.IOException;

public class Workbook
{
    private jxl.Workbook m_workbook;

    private Workbook(jxl.Workbook workbook)
    {
        m_workbook = workbook;
    }

    /**
     * reads an Excel (.xls) file
     */
    public static Workbook getWorkbook(File file) throws IOException
    {
        try {
            return new Workbook(jxl.Workbook.getWorkbook(file));
        } catch (jxl.read.biff.BiffException e) {
            throw new IOException("Not a readable Excel file: " + file + " (" + e.getMessage() + ")");
        }
    }

    public Sheet getSheet(int nIndex)
    {
        return new Sheet(m_workbook.getSheet(nIndex));
    }

    public Sheet[] getSheets()
    {
        jxl.Sheet[] sheets = m_workbook.getSheets();
        Sheet[] result = new Sheet[sheets.length];
        for (int i = 0; i < sheets.length; i++) {
            result[i] = new Sheet(sheets[i]);
        }
        return result;
    }
}
