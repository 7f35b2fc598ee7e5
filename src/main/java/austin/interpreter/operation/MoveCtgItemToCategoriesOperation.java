/*
 * Assigns one catalog item to every category held as a value in a map, skipping each category that
 * sits in a leaf-only hierarchy but has sub-categories, and logging an error for it. _init stores
 * the item, category-map and optional flag operations. _invoke evaluates them, filters the
 * categories, then passes the accepted list to either moveToCategories or
 * addToCategoryMapAndCCMCategories depending on the flag. The error writers and the script line
 * are reloaded by each _invoke before logError uses them.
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
import java.util.Iterator;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

/**
 * Operation which is used move a Category item to categories of the same
 * catalog.
 *
  */
public class MoveCtgItemToCategoriesOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/MoveCtgItemToCategoriesOperation.java#1 $";
   private static final String cvsTagName = "$Name:  $";

   /**
    * Positional parameters: 0 is the item, 1 is a HashMap of categories, and the optional 2 is a
    * Boolean flag.
    */
   IOperation m_iopItemObj = null;
   IOperation m_iopCategoryHmObj = null;
   IOperation m_iopAdd = null;

   Writer m_err;
   Writer m_errLines;
   String m_sOriginalLine;


   protected void _init (ArrayList alParams) throws austin.error.AustinException
   {
       m_iopItemObj = (IOperation) alParams.get(0);
       m_iopCategoryHmObj = (IOperation) alParams.get(1);

       if(alParams.size() > 2)
          m_iopAdd = (IOperation) alParams.get(2);
  }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws austin.error.AustinException
   {
      m_err = (Writer) getVariable(hmVariables,ScriptContextEnum.ERR_ENUM.db);
      m_errLines = (Writer) getVariable(hmVariables,ScriptContextEnum.ERR_LINES_ENUM.db);
      m_sOriginalLine = (String) getVariable(hmVariables,ScriptContextEnum.LINE_ENUM.db);
      IItem i = (IItem) m_iopItemObj.invoke(hmVariables);
      HashMap hmCategoryHm = (HashMap)m_iopCategoryHmObj.invoke(hmVariables);
      Boolean bAdd = null;
      if(m_iopAdd != null)
      {
          bAdd = (Boolean) m_iopAdd.invoke(hmVariables);
      }

      // The flag defaults to false, which selects moveToCategories; only an explicit true selects
      // addToCategoryMapAndCCMCategories.
      boolean bToHash = false;
      if(bAdd != null)
      {
          bToHash = bAdd.booleanValue();
      }

       //log the delim for failed items
      String sDelim = (String) getVariable(hmVariables, ScriptContextEnum.CAT_DELIMITER_ENUM.db);

      ArrayList alCtgs = new ArrayList();
      //default delimiter
      if(sDelim == null || "".equals(sDelim)) sDelim = "----";

      // Only the map's values are used; each must be an ICategory, and the keys play no part.
      Iterator iter = hmCategoryHm.values().iterator();
      while(iter.hasNext())
      {
         ICategory c = (ICategory)iter.next();
         ScriptStats script_stats = (ScriptStats) getVariable(hmVariables, ScriptContextEnum.SCRIPT_STATS_ENUM.db);

         // A rejected category is logged and skipped, but the loop continues. With three
         // categories, one of them a parent node in a leaf-only hierarchy, two are applied and one
         // error is written.
         if(c.getCategoryTree().itemsOnlyOnLeaves() && c.hasChildren())
         {
            ArrayList alPaths = c.getFullPaths(sDelim, false);
            String sPaths = "";
            for(int iC=0; iC < alPaths.size(); iC++)
            {
                sPaths += "\t" + (String)alPaths.get(iC)+"\n";
            }
            logError(script_stats, "Tried to move an item to a hierarchy node that has sub-categories when the hierarchy does not allow it.  The hierarchy node in question is: \n"+sPaths, i.getPrimaryKey());
         }
         else
         {
            alCtgs.add(c);
         }
      }

      // This runs even when every category was rejected, so the chosen method then receives an
      // empty list.
      if(!bToHash)
         i.moveToCategories(alCtgs);
      else
         i.addToCategoryMapAndCCMCategories(alCtgs);

      return null;
   }
// end of _invoke()


    protected void logError(ScriptStats ss_pass,String sMessage, String sPrimaryKey) throws AustinException
    {
        // The key and message are HTML-escaped for the error writer; the original script line goes
        // to the line writer as is.
        ScriptLog.writeError(ss_pass, m_err, StringUtils.escapeForHTML(sPrimaryKey), StringUtils.escapeForHTML(sMessage));
        ScriptLog.writeErrorLine(ss_pass, m_errLines, m_sOriginalLine);
    }
}
