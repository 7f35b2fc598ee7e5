/*
 * Stand-in for the xlrd spreadsheet API: a sheet of a workbook, handing on to JExcelAPI (jxl).
 */
package xlrd;

public class Sheet
{
    private jxl.Sheet m_sheet;

    Sheet(jxl.Sheet sheet)
    {
        m_sheet = sheet;
    }

    public String getName()
    {
        return m_sheet.getName();
    }

    public int getRows()
    {
        return m_sheet.getRows();
    }

    public int getColumns()
    {
        return m_sheet.getColumns();
    }

    /**
     * the cells of a row, up to its last cell that has content
     */
    public Cell[] getRow(int nRow)
    {
        jxl.Cell[] cells = m_sheet.getRow(nRow);
        Cell[] result = new Cell[cells.length];
        for (int i = 0; i < cells.length; i++) {
            result[i] = new Cell(cells[i]);
        }
        return result;
    }

    /**
     * the cell at a row and a column (both from 0), in that order
     */
    public Cell getCell(int nRow, int nColumn)
    {
        return new Cell(m_sheet.getCell(nColumn, nRow));
    }
}
