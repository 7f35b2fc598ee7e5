/*
 * Saves a category tree, produced by a child operation, to the database from a script. Validation
 * errors are collected while saving. Each call copies the error writers, stats and current line
 * from the context map into instance fields. logValidationError then uses those fields to write an
 * error entry and the failing line. A performance-log iteration brackets the save, and the
 * collected errors are returned as a map.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import alsanor.common.Item;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.ValidationError;

/**
 * Instance fields hold per-call state, so one instance must not be invoked concurrently by
 * different scripts.
 */
public class SaveCategoryTreeOperation extends COperation {
  /** The writer for detailed error lines. */
  Writer        lineWriter;

  /** The writer for error lines. */
  Writer        errWriter;

  /** The stats collection object. */
  ScriptStats   stats;

  /** The current error line, ready to fill in invalid portions. */
  String        errLine;
  IOperation  m_iopCategoryTreeObj;

  private static Logger    logger  = Logger.getLogger(Item.class.getName());

  protected void _init (ArrayList al) throws AustinException {
    m_iopCategoryTreeObj = (IOperation)al.get(0);
  }

  protected Object _invoke (HashMap map) throws AustinException {
    lineWriter = (Writer)map.get(ScriptContextEnum.ERR_LINES_ENUM.db);
    errWriter = (Writer)map.get(ScriptContextEnum.ERR_ENUM.db);
    stats = (ScriptStats)map.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);
    errLine = (String)map.get(ScriptContextEnum.LINE_ENUM.db);

    AustinContext ctx = (AustinContext)COperation.getVariable(map, ScriptContextEnum.CTX_ENUM.db);

        String perfStr = "Script::run::SaveCategoryTreeOperation";
        // The matching endIteration sits in the finally block, so the timing is closed even when
        // toDB throws.
        ctx.getPerfLog().beginIteration(perfStr);
    ArrayList validationErrors = new ArrayList();
    try {


    Integer iAction = (Integer)COperation.getVariable(map,
        ScriptContextEnum.ACTION_ENUM.db);

    // This value is passed unchanged to toDB as its first argument.
    int accumulateErrors = 2;  
    ICategoryTree categoryTree = (ICategoryTree)m_iopCategoryTreeObj.invoke(map); 
    // toDB adds validation failures to validationErrors instead of throwing for them.
    categoryTree.toDB(accumulateErrors, validationErrors, SaveEventTypeEnum.SCRIPT_SAVE_CTR_ENUM);
    if( validationErrors.size()!= 0 ) {
      logValidationError(ctx, categoryTree, validationErrors,errLine);      
    }
    
    } finally {
      ctx.getPerfLog().endIteration(perfStr);
    }
    
    // Returns null when the save raised no validation errors. Otherwise it returns a map built
    // from the error list by ScriptUtils.buildHashMapFromArray.
    return (validationErrors.size() > 0) ? ScriptUtils.buildHashMapFromArray(validationErrors) : null;
  }
  
  /**
   * Relies on errWriter, lineWriter and stats having been set by _invoke in the same call.
   */
  private void logValidationError(AustinContext ctx, ICategoryTree categoryTree, List validationErrors,String errorLine) {
    try {
      StringBuffer errString = new StringBuffer(100);
      
      errString.append("(Validation Errors: ");
      
      for (Iterator iter= validationErrors.iterator(); iter.hasNext(); ) {
        ValidationError validationError = (ValidationError) iter.next();            
        // Each error is rendered with the script context when one is available, and with the
        // error's own context otherwise.
        errString.append(validationError.toString((ctx != null ? ctx : validationError.getContext() ) ));
      }
      errString.append(")");
      
      String errorString = "Validation of this category tree failed. Category tree has been left unmodified. " + errString.toString();
      // The tree name is HTML-escaped before it is written, while the message itself is written as
      // is.
      ScriptLog.writeError(stats,errWriter, StringUtils.escapeForHTML(categoryTree.getName()),errorString);
      ScriptLog.writeErrorLine(stats,lineWriter,errorLine);       
    } catch (Exception e) {
      logger.error("Error writing log for saveCategoryTree script save");
    }
    
  }
}
