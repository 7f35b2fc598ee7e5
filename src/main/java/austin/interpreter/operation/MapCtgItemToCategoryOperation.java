/*
 * Adds one catalog item to one category, unless the category sits in a hierarchy that allows items
 * only on leaf nodes and the category has sub-categories. In that case it writes an error and maps
 * nothing. _init stores the operations that yield the item, the category and an optional add flag.
 * _invoke evaluates them against the script variables and either calls the item's mapping method
 * or reports the rejection through logError.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

/**
 * Operation which is used to map a Category item onto secondary category of same
 * catalog.
 *
  */
public class MapCtgItemToCategoryOperation extends COperation {
    /**
     * These three values are reloaded from the script variables at the start of every _invoke, so
     * logError relies on _invoke having stored them first.
     */
    Writer m_err;
    Writer m_errLines;
    String m_sOriginalLine;

    IOperation m_iopItemObj = null;
    IOperation m_iopCategoryObj = null;
    /**
     * Optional third parameter; when it is absent or evaluates to null, the mapping is made with
     * the flag set to true.
     */
    protected IOperation m_iopBAddToPicture = null;

    protected void _init (ArrayList alParams) throws austin.error.AustinException {

       // Parameters are positional: index 0 yields the item and index 1 the category, so a list
       // with fewer than two entries fails here.
       m_iopItemObj = (IOperation) alParams.get(0);
       m_iopCategoryObj = (IOperation) alParams.get(1);

       if (alParams.size() > 2)
       {
          m_iopBAddToPicture = (IOperation) alParams.get(2);
       }
    }
// end of _init()

    protected Object _invoke (HashMap hmVariables) throws austin.error.AustinException {
        m_err = (Writer) getVariable(hmVariables,ScriptContextEnum.ERR_ENUM.db);
        m_errLines = (Writer) getVariable(hmVariables,ScriptContextEnum.ERR_LINES_ENUM.db);
        m_sOriginalLine = (String) getVariable(hmVariables,ScriptContextEnum.LINE_ENUM.db);

        IItem i = (IItem) m_iopItemObj.invoke(hmVariables);
        ICategory c = (ICategory) m_iopCategoryObj.invoke(hmVariables);

        //log the delim for failed items
      String sDelim = (String) getVariable(hmVariables, ScriptContextEnum.CAT_DELIMITER_ENUM.db);
      ScriptStats script_stats = (ScriptStats) getVariable(hmVariables, ScriptContextEnum.SCRIPT_STATS_ENUM.db);

        Boolean bAddToPicture = null;
        if(m_iopBAddToPicture != null)
        {
             bAddToPicture = (Boolean) m_iopBAddToPicture.invoke(hmVariables);
        }

      //default delimiter
      if(sDelim == null || "".equals(sDelim)) sDelim = "----";

       // The rejection returns null, just as the success path does, so callers can't tell the two
       // apart by the result. The message lists each full path of the category, tab-indented, one
       // per line; a node with two paths gives two such lines.
       if(c.getCategoryTree().itemsOnlyOnLeaves() && c.hasChildren())
       {
          ArrayList alPaths = c.getFullPaths(sDelim, false);
          String sPaths = "";
            for(int iC=0; iC < alPaths.size(); iC++)
            {
               sPaths += "	" + (String)alPaths.get(iC)+"\n";
         }
            logError(script_stats, "Tried to map an item to a hierarchy node that has sub-categories when the hierarchy does not allow it.  The hierarchy node in question is: \n"+sPaths, i.getPrimaryKey());

         return null;
       }

        // Defaults to true when no flag operation was given or it produced null.
        boolean bAdd = true;
        if(bAddToPicture!=null )
           bAdd = bAddToPicture.booleanValue();

        i.addToCategoryMapAndCCMCategories(c,bAdd);
        return null;
    }
// end of _invoke()

    protected void logError(ScriptStats ss_pass,String sMessage, String sPrimaryKey) throws AustinException
   {
        // The item key and the message are HTML-escaped for the error writer, while the second
        // writer gets the original script line unchanged.
        ScriptLog.writeError(ss_pass, m_err, StringUtils.escapeForHTML(sPrimaryKey), StringUtils.escapeForHTML(sMessage));
        ScriptLog.writeErrorLine(ss_pass, m_errLines, m_sOriginalLine);
   }

}
