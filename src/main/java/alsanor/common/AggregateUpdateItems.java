/*
 * Runs a script over the items of one catalog selection and writes the items the script saves as
 * one batch at the end. execute reads the catalog and selection from the parameters and takes a
 * slave lock on the catalog. It can start a transaction, binds the script variables, runs the
 * script, then closes the merge set and commits. The finally block rolls back when the run did not
 * finish, releases the merge set and releases the thread's locks. m_percent is shared: the script
 * can write it through this object, passed in as the progress variable, and pollers read it.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.IExecutable;
import austin.util.IProgress;
import austin.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ISelection;

/**
 * The aggregate update job: runs an aggregate update script over the items of a selection of a
 * catalog. The script finds the items under "items" and the catalog under "ctg"; the items it
 * saves (saveCtgItem) gather in an item merge set that writes them at the end as one new version.
 * Parameters: eff_comp_id, catalog_id, sel_id, scriptPath, params_path (a document of name=value
 * lines put into the script's variables), user_id, bUseTransaction (Boolean: the whole run in one
 * transaction).
 */
public class AggregateUpdateItems implements IExecutable, IProgress
{
    private static Logger logger = Logger.getLogger(AggregateUpdateItems.class.getName());

    /**
     * Written by the script through setPercentCompleted and set to 100 on success;
     * getPercentCompleted and getProgress both read this same field.
     */
    private int m_percent = 0;
    /**
     * Stays at this text while the job runs; execute replaces it with the counts on success or
     * with the lock message when the catalog is busy.
     */
    private String m_returnValue = "processing...";

    public int getPercentCompleted()
    {
        return m_percent;
    }

    public void setPercentCompleted(int percent)
    {
        m_percent = percent;
    }

    public int getProgress()
    {
        return m_percent;
    }

    public boolean _kill()
    {
        return false;
    }

    public String getReturnValue()
    {
        return m_returnValue;
    }

    public boolean execute(AustinContext ctx, HashMap params) throws AustinException
    {
        // checkInt gives -1 for a missing or non-numeric value; the null checks below then decide
        // whether the id names anything.
        int catalogId = StringUtils.checkInt((String) params.get("catalog_id"), -1);
        int selectionId = StringUtils.checkInt((String) params.get("sel_id"), -1);
        String scriptPath = (String) params.get("scriptPath");
        String paramsPath = (String) params.get("params_path");
        // Only a Boolean TRUE value turns the transaction on; a String "true" compares unequal and
        // leaves it off.
        boolean useTransaction = Boolean.TRUE.equals(params.get("bUseTransaction"));

        ICatalog catalog = ctx.getCatalogMgr().getCatalogById(catalogId);
        if (catalog == null)
        {
            throw new AustinException("Aggregate update: no catalog with id " + catalogId);
        }
        ISelection selection = ctx.getCatalogMgr().getSelection(ctx, catalog, selectionId);
        if (selection == null)
        {
            throw new AustinException("Aggregate update: no selection with id " + selectionId);
        }
        // The lock is asked for before the try, so a refused lock returns false without reaching
        // the finally block; the caller reads the reason from getReturnValue.
        if (!ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, catalogId))
        {
            m_returnValue = "Catalog [" + catalog.getName() + "] is currently in use";
            return false;
        }
        StringWriter out = new StringWriter();
        StringWriter err = new StringWriter();
        StringWriter errLines = new StringWriter();
        // Stays null until constructed, so the finally block releases the merge set only if it was
        // actually made.
        ItemMergeSet mergeSet = null;
        // Set just before the successful return, so an exception from the script, closeSet or
        // commit leaves it false and takes the rollback path.
        boolean done = false;
        if (useTransaction)
        {
            // Started before the script runs, so the script's writes and closeSet's writes fall
            // into the one transaction that the commit or rollback below ends.
            ctx.getDBContext().useTransaction();
        }
        try
        {
            Script script = ScriptUtils.getScript(ctx, scriptPath);
            ScriptStats stats = new ScriptStats();
            mergeSet = new ItemMergeSet(ctx, catalog, null, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM.num, this, stats, err,
                                        errLines);
            HashMap vars = new HashMap();
            // The params document is read first, so the fixed variables put afterwards replace any
            // entries of the same name.
            ScriptUtils.readParamsDoc(ctx, paramsPath, vars);
            vars.put(ScriptContextEnum.CTX_ENUM.db, ctx);
            vars.put(ScriptContextEnum.CTG_ENUM.db, catalog);
            vars.put(ScriptContextEnum.ITEMS_ENUM.db, selection.getItemSet(false));
            vars.put(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db, mergeSet);
            vars.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, stats);
            vars.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(out));
            vars.put(ScriptContextEnum.ERR_ENUM.db, new PrintWriter(err));
            vars.put(ScriptContextEnum.ERR_LINES_ENUM.db, new PrintWriter(errLines));
            vars.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
            script.run(ctx, vars);
            // closeSet writes the gathered items; it must come before the commit so those writes
            // are inside the transaction.
            ItemToDbQueue.Results results = mergeSet.closeSet();
            if (useTransaction)
            {
                ctx.getDBContext().commit();
            }
            m_percent = 100;
            // Example: 3 items modified, 2 added and an empty err buffer give "Items modified: 3,
            // added: 2"; any error text is appended after a newline.
            m_returnValue = "Items modified: " + results.getItemsModifiedCnt() + ", added: " + results.getItemsAddedCnt()
                            + (err.getBuffer().length() > 0 ? "\n" + err : "");
            done = true;
            return true;
        }
        finally
        {
            // done is false only when an exception is leaving the try; the finally block does not
            // catch it, so the caller still receives it after the rollback.
            if (!done)
            {
                logger.error("Aggregate update of catalog [" + catalog.getName() + "] failed: " + err);
                if (useTransaction)
                {
                    ctx.getDBContext().rollback();
                }
            }
            if (mergeSet != null)
            {
                mergeSet.release();
            }
            // Also frees the slave lock taken above, so a later run on the same thread can lock
            // the catalog again.
            ctx.getLockMgr().releaseLocksForThread();
        }
    }
}
