/*
 * Stand-in for the xlrd spreadsheet API: a cell of a sheet, handing on to JExcelAPI (jxl).
 */
package xlrd;

public class Cell
{
    private jxl.Cell m_cell;

    Cell(jxl.Cell cell)
    {
        m_cell = cell;
    }

    /**
     * the content of the cell as text, as the sheet shows it
     */
    public String getContents()
    {
        return m_cell.getContents();
    }
}
