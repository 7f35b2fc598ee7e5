/*
 * Runs a job that takes a source and a destination category tree id and links the items filed
 * under each source category to that category's mapped destination categories. It then writes
 * default values of required attributes for items in those destination categories. execute loads
 * the tree map into m_map, which the private getters read. Inside one database transaction it
 * locks the hierarchies and catalogs named by queries, does the inserts and commits. Any exception
 * rolls everything back and leaves an error text with a reschedule form in m_returnValue, which
 * getReturnValue reports.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgItaItemAttributes;
import austin.gendb.GenCtgItaItemAttributesTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.IExecutable;
import austin.util.IProgress;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICategoryTreeMap;

import cyvalor.interfaces.ISpec;

public class CcmUpdateItems implements IExecutable
{
    /**
     * One static logger shared by every instance; it only receives debug tracing of the locking
     * and insert steps.
     */
    private static Logger logger = Logger.getLogger(CcmUpdateItems.class.getName());
    private IProgress m_progress = null;
    /**
     * Holds the text shown to the user: "processing..." at first, then the error form set in
     * execute, then either the success message or that form with the error appended.
     */
    private String m_returnValue = "processing...";
    /**
     * Assigned in execute from the source tree's map to the destination tree; the private getters
     * below dereference it, so they may only be called after that assignment.
     */
    private ICategoryTreeMap m_map = null;

    /**
     * Returns 0 while m_progress is null; otherwise reads the percentage while holding the
     * progress object's monitor.
     */
    public int getProgress()
    {
        if (m_progress == null)
        {
            return 0;
        }

        // Locking on the progress object makes this read wait for any other code that updates it
        // under the same monitor.
        synchronized (m_progress)
        {
            return m_progress.getPercentCompleted();
        }
    }

    private void setPercentCompleted(int p_percent)
    {

    }

    //indicate if the job kill failed
    public boolean _kill()
    {
        return false;
    }

    /**
     * execute compares only the number of entries in its map with this array's length, so exactly
     * two entries pass the check.
     */
    public String[] getRequiredParams()
    {
        String[] array =
            {
            "src_cat_tree_id",
            "dst_cat_tree_id"
        };
        return array;
    }

    public String[] getAddedParams()
    {
        String[] array =
            {};
        return array;
    }

    public String getDescription()
    {
        return "Updates the items that are mapped to the source categories to reflect the mapping of the source categories to destination categories in the destination hierarchy.";
    }

    /**
     * Each of these private getters forwards to m_map, so the company id, tree ids and trees all
     * come from the map built in execute.
     */
    private int getCompanyId()
    {
        return m_map.getCompanyId();
    }

    private int getSrcId()
    {
        return m_map.getSrcId();
    }

    private int getDstId()
    {
        return m_map.getDstId();
    }

    private ICategoryTree getSrc()
    {
        return m_map.getSrc();
    }

    private ICategoryTree getDst()
    {
        return m_map.getDst();
    }

    /**
     * Returns true only after the final commit; returns false on a wrong parameter count or on any
     * exception, which is caught below, rolled back and reported through m_returnValue.
     */
    public boolean execute(AustinContext context, HashMap p_map) throws
        AustinException
    {
        try
        {
            /* Make sure all the parameters were properly set. */
            if (p_map.size() != getRequiredParams().length)
            {
                // The text is appended to the initial value, so a map with one entry yields
                // "processing...Not enough parameters were passed. Requires 2 ..., given 1". No
                // transaction has started yet, but the finally block still runs cleanUp.
                m_returnValue += "Not enough parameters were passed. Requires " + getRequiredParams().length +
                    " paremeters, given " + p_map.size();
                return false;
            }

            context.getCompanyId();
            // Read once, so every item-category link and attribute row written by this run carries
            // the same version.
            int curVersion = context.getCatalogMgr().getCurrentVersion();

            int srcCtrId = Checks.checkCategoryTreeId( (String) p_map.get(
                "src_cat_tree_id"));
            int dstCtrId = Checks.checkCategoryTreeId( (String) p_map.get(
                "dst_cat_tree_id"));

            ICategoryTree ccmSrc = context.getCatalogMgr().getCategoryTreeById(
                srcCtrId);
            ICategoryTree ccmDst = context.getCatalogMgr().getCategoryTreeById(
                dstCtrId);
            // Must run before any getter below, since they all read m_map.
            m_map = ccmSrc.getCategoryTreeMap(ccmDst);

            // Set before any locking or writing, so an exception from here on appends its message
            // after this form, and the form posts both tree ids back to the map page for a rerun.
            // Success overwrites it.
            m_returnValue =
                "<script language='JavaScript'>function reschedule() { go_category_tree_map_form.submit(); }</script>" +
                "<form method=post name=go_category_tree_map_form action=" + Tools.getURL(context,ResourceList.PAGE_OBJ_LOAD_CCM_MAP) +
                " onsubmit='return true;'>" +
                    "<input type=hidden name=src_ctr_id value=" + getSrcId() + ">" +
                    "<input type=hidden name=dst_ctr_id value=" + getDstId() + ">" +
                "</form>" +
                "An error has been encountered while running the job." +
                            " <a href='' onClick='go_category_tree_map_form.submit(); return false'>You can reschedule the job immediately</a>. ";

            /* Start a transaction. */
            context.getDBContext().useTransaction();

            logger.debug("Start locking hierarchies");
            // Each returned row holds a hierarchy id in its first column; every one must be
            // master-locked before any data is changed.
            String[][] data = QueryExec.ccmRunGetLockCtrIds(context,
                getCompanyId(), getSrcId());

            for (int i = 0; i < data.length; i++)
            {
                logger.debug("Locking hierarchy ->" + data[i][0]);
                // A lock that cannot be taken throws, and the outer catch rolls back the
                // transaction and returns false.
                if (!context.getLockMgr().acquireMasterLock(LockObjectEnum.
                    CATEGORY_TREE_ENUM,
                    Checks.checkCategoryTreeId(data[i][0])))
                {
                    throw new AustinException(context.getMessage(ResourceList.
                        CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
                }
            }
            logger.debug("Done locking hierarchies");

            logger.debug("Start locking catalogs");
            // Same pattern for catalogs: each row's first column is a catalog id to lock, and a
            // refused lock aborts the job.
            data = QueryExec.ccmRunGetLockCtgIds(context, getCompanyId(),
                getCompanyId(), getSrcId());

            for (int i = 0; i < data.length; i++)
            {
                logger.debug("Locking catalog ->" + data[i][0]);
                if (!context.getLockMgr().acquireMasterLock(LockObjectEnum.
                    CATALOG_ENUM,
                    Checks.checkCatalogId(data[i][0])))
                {
                    throw new AustinException(context.getMessage(ResourceList.
                        CATALOG_ERROR_CATALOG_IN_USE, null));
                }
            }
            logger.debug("Done locking catalogs");

            logger.debug("Start update items");

            // Rows of source category ids, first column, for the source tree.
            data = QueryExec.ccmRunGetSrcCategories(context, getCompanyId(),
                getSrcId());
            for (int i = 0; i < data.length; i++)
            {
                // Only an AustinException for this source category skips it. Any other exception,
                // such as a NumberFormatException, reaches the outer catch and rolls back all
                // work.
                try
                {
                    ICategory srcCat = getSrc().getCategory(Checks.
                        checkCategoryId(data[i][0]));
                    // Each row names a destination tree id in column 0 and a destination category
                    // id in column 1 for this source category.
                    String[][] data2 = QueryExec.
                        ccmRunGetDstCategoriesForSrc(context,
                        getCompanyId(),
                        getSrcId(),
                        srcCat.getId());

                    for (int j = 0; j < data2.length; j++)
                    {
                        try
                        {
                            // The destination tree from the map is reused when the row names it.
                            // Otherwise the row's tree is loaded by id, so one source category can
                            // map into several trees.
                            ICategoryTree dstCat = getDst();
                            if (Checks.checkCategoryTreeId(data2[j][0]) !=
                                dstCat.getId())
                            {
                                dstCat = context.getCatalogMgr().
                                    getCategoryTreeById(
                                        Checks.checkCategoryTreeId(data2[j][0]));
                            }
                            ICategory destinationCategory =
                                dstCat.getCategory(Checks.
                                checkCategoryId(data2[j][1]));

                            // Rows give a catalog id in column 0 and an item id in column 1 for
                            // items of the source category, filtered by the destination tree id
                            // passed as a string.
                            String[][] data3 =
                                QueryExec.ccmRunGetItemsInSrcWithSecondCtr(context,
                                getCompanyId(),
                                getSrcId(),
                                srcCat.getId(),
                                getCompanyId(), (dstCat.getId() + ""));
                            for (int k = 0; k < data3.length; k++)
                            {
                                // Links each listed item to the destination category at
                                // curVersion.
                                ItemCategoryMapDb.checkAndInsertIcm(context,
                                    getCompanyId(),
                                    dstCat.getId(),
                                    destinationCategory.getId(),
                                    Checks.checkCatalogId(data3[k][0]),
                                    Checks.checkItemId(data3[k][1]),
                                    curVersion);
                            }

                            /* now add the items correspondingly in their ITA */

                            ArrayList specs = destinationCategory.getItemSpecs();
                            // Every item spec attached to the destination category is walked so
                            // its required attributes can get default values.
                            for (Iterator it = specs.iterator(); it.hasNext(); )
                            {
                                ISpec currentSpec = (ISpec) it.next();
                                logger.debug("get spec->" +
                                    currentSpec.getName());

                                // The list holds node ids as strings; the parseInt below turns
                                // each into the id used for every lookup.
                                ArrayList nodes = currentSpec.
                                    getOrderedAttributeList();

                                logger.debug("getting nodes->" + nodes);

                                for (int h = 0; h < nodes.size(); h++)
                                {
                                    int nodeId = Integer.parseInt( (String) nodes.
                                        get(h));
                                    logger.debug("process node->" + nodes);
                                    // Only required nodes get default values; optional ones are
                                    // skipped even when they have a default.
                                    if (currentSpec.getINode(nodeId).
                                        isRequired())
                                    {
                                        String defaultValue = currentSpec.getINode(
                                            nodeId).getDefaultValue();
                                        // Each typed value starts at the table default, so only
                                        // the column matching the node type carries the node's
                                        // default. A NUMBER node with default "2.5" gets 2.5
                                        // numeric, and its string and date columns keep the table
                                        // defaults.
                                        double defaultValueNumeric =
                                            GenCtgItaItemAttributesTable.
                                            VALUE_NUMERIC_DEFAULT_VALUE;
                                        String defaultValueString =
                                            GenCtgItaItemAttributesTable.VALUE_STRING_DEFAULT_VALUE;
                                        Date defaultValueDate = GenCtgItaItemAttributesTable.
                                            VALUE_DATE_DEFAULT_VALUE;

                                        logger.debug("Default value " +
                                            defaultValue +
                                            " found");

                                        /* if there is a default value for this node, then add it to all
                                           items given the destination category id */

                                        if (null != defaultValue)
                                        {
                                            // A null type skips the switch, yet rows are still
                                            // inserted with all three values at the table
                                            // defaults.
                                            austin.enum_.Enum nodeType = currentSpec.
                                                getINode(nodeId).getAttrType();

                                            if (null != nodeType)
                                            {
                                                switch (nodeType.num)
                                                {
                                                    case BasicTypeEnum.CURRENCY:
                                                    case BasicTypeEnum.INTEGER:
                                                    case BasicTypeEnum.NUMBER:
                                                    {
                                                        // Parsed as a double, so "7" is stored as 7.0 and
                                                        // fractions are kept. Text that is not a number
                                                        // throws NumberFormatException, which rolls back the
                                                        // whole job.
                                                        defaultValueNumeric =
                                                            Double.parseDouble(
                                                                defaultValue);
                                                        break;
                                                    }
                                                    case BasicTypeEnum.DATE:
                                                    {
                                                        // Date defaults are parsed by the context's date
                                                        // handling in its date-time-with-seconds form.
                                                        defaultValueDate =
                                                            context.getDateContext().
                                                            getDatefromDateTimeWithSeconds(
                                                                defaultValue);
                                                        break;
                                                    }
                                                    case BasicTypeEnum.STRING:
                                                    {
                                                        defaultValueString =
                                                            defaultValue;
                                                        break;
                                                    }
                                                    // Any type not listed stores the text unchanged in
                                                    // the string column, the same as STRING.
                                                    default:
                                                    {
                                                        defaultValueString =
                                                            defaultValue;
                                                        break;
                                                    }

                                                }
                                            }

                                            logger.debug("Get items to update \n ctid->" +
                                                getSrcId() +
                                                "\n cmpid->" + getCompanyId() +
                                                "\n cat_id->" +
                                                srcCat.getId() +
                                                "\n node_id->" +
                                                nodeId);

                                            // Rows of items in the destination category selected
                                            // for this node; column 1 is the item id and column 0
                                            // is passed as the row's second constructor argument.
                                            String[][] currentItaResult =
                                                QueryExec.ccmGetItemsForMod(
                                                context,
                                                getCompanyId(),
                                                dstCat.getId(),
                                                destinationCategory.
                                                getId(),
                                                getCompanyId(),
                                                nodeId);

                                            logger.debug(
                                                "Found default value to add for node-> " +
                                                nodeId + " totalling " +
                                                currentItaResult.length +
                                                " ita added");
                                            // useBatch before the loop and commitBatch after it
                                            // group this node's inserts together. They stay inside
                                            // the transaction opened earlier and become permanent
                                            // only at the final commit.
                                            context.getDBContext().useBatch();
                                            for (int k = 0; k < currentItaResult.
                                                length; k++)
                                            {
                                                logger.debug(
                                                    "Add Value for item id-> " +
                                                    currentItaResult[k][1]);

                                                // Each row carries all three typed values plus the
                                                // run's version as the first version and
                                                // CatalogMgr.LATEST_VERSION after it.
                                                GenCtgItaItemAttributesTable.
                                                    insert(context,
                                                    new GenCtgItaItemAttributes(
                                                        getCompanyId(),
                                                        Integer.parseInt(
                                                            currentItaResult[k][
                                                            0]),
                                                        Integer.parseInt(
                                                            currentItaResult[k][
                                                            1]),
                                                        nodeId,
                                                        defaultValueNumeric,
                                                        defaultValueString,
                                                        defaultValueDate,
                                                        curVersion,
                                                        CatalogMgr.LATEST_VERSION,
                                                        0,
                                                        0));
                                            }

                                            context.getDBContext().commitBatch();

                                        }

                                    }
                                }
                            }
                        }
                        catch (AustinException e)
                        {
                            // skip to next --> 2nd is not ok
                        }
                    }
                }
                catch (AustinException e)
                {
                    // skip to next --> 1st is not ok
                }
            }
            // A single commit covers every link and attribute row of the run, so a failure
            // anywhere before it leaves none of them.
            context.getDBContext().commit();
            // Replaces the error form, so a successful run shows only this message.
            m_returnValue = "Items mapped to the hierarchy <b>" +
                getSrc().getName()
                + "</b> are all updated to reflect the hierarchy mapping";
        }
        catch (Exception e)
        {
            /* Something bad happened, roll it all back. */
            context.getDBContext().rollback();
            // Appended after the reschedule form, giving "...Error occured while executing
            // ccmUpdateItems: " followed by the exception's toString.
            m_returnValue += "Error occured while executing ccmUpdateItems: " +
                e;
            return false;
        }
        finally
        {
            // Runs on every path, including the early return for a wrong parameter count.
            context.getDBContext().cleanUp();
        }

        return true;
    }

    public String getReturnValue()
    {
        // The null check falls back to the initial text.
        if (m_returnValue == null)
        {
            return "processing...";
        }

        return m_returnValue;
    }

    /* Runs the job once with sample parameters. */
    public static void main(String[] args) throws AustinException
    {
        // Sample run: source tree "4", destination tree "2", company 1.
        HashMap params = new HashMap();
        params.put("src_cat_tree_id", "4");
        params.put("dst_cat_tree_id", "2");

        AustinContext context = new AustinContext();
        context.getSecurityContext().setCompanyId(1);
        // An unknown company code is only reported; the job still runs.
        if (!context.getSecurityContext().setEffCmpUsingCode("acme"))
        {
            System.err.println("--- Unknown company code <acme>");
        }

        IExecutable job = new CcmUpdateItems();

        try
        {
            job.execute(context, params);
        }
        catch (Exception e)
        {
            System.err.println("Caught exception: " + e);
        }

        // Exits with status 1 whatever the job returned.
        System.exit(1);
    }
}
