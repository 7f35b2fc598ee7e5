/*
 * Walks the rows of a jxl Sheet in order, returning each row's cell contents as strings and null
 * after the last row. No reader is used, so nextLine and nbLines play no part.
 */
package austin.parsing;

import java.io.IOException;

import jxl.Cell;
import jxl.Sheet;

/**
 * Simple Parser for the rows of an Excel sheet
 *
 */
public class ExcelParser extends Parser{
    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/parsing/ExcelParser.java#1 $";
	private final static String cvsTagName = "$Name:  $";

    Sheet m_sheet;
    int m_iNbRows;
    /**
     * This is the index of the next row to return. The row count is read once in the constructor.
     */
    int m_iCurrentRow=0;
    public ExcelParser(Sheet sheet){
        super(null);
        m_sheet=sheet;
        m_iNbRows = m_sheet.getRows();
    }

    public String[]  splitLine() throws IOException{
        String[] res;
        
        if (m_iCurrentRow==m_iNbRows){
            return null;
        }
        // Unlike the text parsers, blank rows are not skipped. The array is as long as the cell
        // array jxl gives for that row.
        Cell[] cellRow = m_sheet.getRow(m_iCurrentRow);
        res = new String[cellRow.length];

        for(int i=0;i<cellRow.length;i++){
            res[i] = cellRow[i].getContents();
        }
        m_iCurrentRow++;

        return res;
    }
}
