/*
 * Moves a set of workflow entries from one collaboration area into another area, whose name
 * travels in the event's comment. The instance methods only route the event to the static handler.
 * That handler opens a transaction if none is active, logs history, and then takes one of two
 * paths. When the source area reports no source entries for the set, each entry is cloned and
 * saved into the destination container, and an enter-steps event is posted for the clones.
 * Otherwise the entries are dropped from the source area, looked up again by id in the original
 * source container, and checked out into the destination.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.Iterator;

import alsanor.common.Category;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;
import cyvalor.interfaces.IUnique;

import calrenor.common.ColAreaHistory;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

/**
 * Event that we wish to move the specified set of Entries to a different collaboration area.
 */
public class MoveToOtherCollaborationAreaEvent extends AbstractWorkflowEvent
                                               implements IWorkflowEventHandler {


    private static final String cvsHeader = "$Header: //depot/dev/release/4_1_0/main/src/java/calrenor/common/events/MoveToOtherCollaborationAreaEvent.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * For this event the comment must hold the destination area's name, since the handler looks
     * that area up by this string.
     */
    public MoveToOtherCollaborationAreaEvent(AustinContext context,
                                             ICollaborationArea collaborationArea,
                                             IEntrySet entries, String comment,
                                             IStepAtPath sourceStepAtPath) {
        super(context, collaborationArea, entries, comment, sourceStepAtPath);
        setEventType(ColAreaEventTypeEnum.MOVETOOTHERCOLLABORATIONAREA_ENUM);
    }

    /**
     * The event is its own handler, so handleEvent runs the static logic on whatever event it is
     * given.
     */
    public IWorkflowEventHandler getHandler() {
        return this;
    }

    public void handleEvent(IWorkflowEvent iWorkflowEvent) throws AustinException {
        staticEventHandler(iWorkflowEvent);
    }

    /**
     * Rebuilds an entry set from string ids by resolving each id in the given container: items by
     * id for a catalog, categories by id for a category tree. For keys ["12", "40"] where 40
     * cannot be found, the result holds one entry and an error is logged for 40. An empty key list
     * still yields a set built from an empty list.
     */
    public static IEntrySet getSrcEntries(AustinContext ctxt, IContainer src_container, ArrayList src_keys) throws AustinException {
        IEntrySet resultSet = null;
        ArrayList resultList = new ArrayList();
        String entry_id = null;
        int entry_id_int = Checks.ITEM_ID_DEFAULT_VALUE;
        Object entry_item = null;

        for (Iterator iter = src_keys.iterator(); iter.hasNext();) {
            entry_id = (String) iter.next();

            // Each key must be a decimal integer string; anything else makes parseInt throw
            // NumberFormatException, which is not an AustinException.
            entry_id_int = Integer.parseInt(entry_id);
            entry_item = null;

            // Keys equal to the default item id are skipped silently, with no lookup and no log.
            if (entry_id_int != Checks.ITEM_ID_DEFAULT_VALUE) {
                // A container that is neither a catalog nor a category tree leaves entry_item
                // null, so every key is logged as not found.
                if (src_container instanceof ICatalog) {
                    entry_item = ((ICatalog) src_container).getItemById(entry_id_int);
                } else if (src_container instanceof ICategoryTree) {
                    entry_item = ((ICategoryTree) src_container).getCategory(entry_id_int);
                }

                // entries that cannot be found are logged and skipped
                if (entry_item == null) {
                    logger.error("MoveToOtherCAEvent.getSrcEntries, source entry lookup failure: source entry id=" +
                                 entry_id_int + " not found in source container id=" +
                                 src_container.getId());
                } else {
                    resultList.add(entry_item);
                }
            }
        } // end foreach entry_id


        resultSet = AbstractEntrySet.getEntrySet(ctxt, src_container, resultList);

        logger.debug(
                "MoveToOtherCAEvent.getSrcEntries, src entry set size=" +
                (resultSet != null ? (resultSet.getSize() + "") : "null"));
        return resultSet;
    }

    /**
     * Handles a MoveToOtherCollaborationAreaEvent.
     *
     * @param iWorkflowEvent IWorkflowEvent
     * @throws AustinException
     */
    public static void staticEventHandler(IWorkflowEvent iWorkflowEvent) throws
            AustinException {

        AustinContext ctxt = null;
        ICollaborationArea ca = null;
        String move_dest_col_area_name = null;
        ICollaborationArea move_dest_col_area = null;

        IEntrySet entrySet = null;
        ArrayList earry = null;

        int transaction_count = 0;
        IContainer dest_col_area_container_item, orig_src_container_item;
        ctxt = iWorkflowEvent.getContext();

        ca = iWorkflowEvent.getCollaborationArea();
        move_dest_col_area_name = iWorkflowEvent.getComment();	// the comment field carries the destination area name
        // Its container receives both the clones and the checked-out entries.
        move_dest_col_area = ctxt.getWorkflowMgr().getCollaborationAreaByName(
                move_dest_col_area_name);

        dest_col_area_container_item = move_dest_col_area.getContainer();
        orig_src_container_item = ca.getSrcContainer();

        entrySet = iWorkflowEvent.getEntrySet();

        try {

            // A transaction is opened only when the caller has none. transaction_count then marks
            // that this handler owns the commit or rollback, so an outer transaction is left for
            // its owner to finish.
            if (!ctxt.getDBContext().inTransaction()) {
                ctxt.getDBContext().useTransaction();
                transaction_count = 1;
            }


            ColAreaHistory.logColAreaEntryEvent(iWorkflowEvent);

            logger.debug("MoveToOtherCA event, src container=" + ca.getSrcContainer());
            // The result chooses the path: null leads to cloning, anything else to drop and
            // checkout.
            ITrigoObjectSet data = ca.getSrcEntries(entrySet);

            // ids of the source entries, used to look them up again after the drop
            ArrayList srcKeys = null;
            if (data == null) {

                //copy to first step.
                earry = new ArrayList();
                // The destination area's own source container id, recorded with each clone in
                // insertIntoCem.
                int orig_src_crc_id = move_dest_col_area.getSrcContainer().getId();

                Iterator iterator = entrySet.getIterator();
                IEntry sourceUnique = null;

                while (iterator.hasNext()) {

                    sourceUnique = (IEntry) (iterator.next());

                    // A clone that comes back null is logged and skipped, so one failed entry does
                    // not stop the rest.
                    IUnique copiedItem = sourceUnique.cloneEntry(false,
                            dest_col_area_container_item);

                    if (copiedItem == null) {
                        logger.debug("Error Cloning Entry.");
                        continue;
                    }


                    int ret = 0;

                    ArrayList attrErr = new ArrayList();

                    // Catalog items are inserted as new rows. For a category, the clone takes the
                    // source category's primary key and its whole category tree is saved with an
                    // update; ret stays 0 in that branch, so only attribute errors count as
                    // failure.
                    if (dest_col_area_container_item.getContainerType() == ContainerTypeEnum.CATALOG_ENUM) {
                        logger.debug(
                                "catalog is the container");
                        ret = ((IItem) copiedItem).toDB(DatabaseActionEnum.INSERT,
                                                        attrErr,
                                                        SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                    } else {
                        ((Category) copiedItem).setPrimaryKey(((Category)
                                sourceUnique).getPrimaryKeyValue().toString());
                        ((ICategory) copiedItem).getCategoryTree().toDB(DatabaseActionEnum.UPDATE,
                                attrErr, SaveEventTypeEnum.CA_WORKFLOW_ENUM);

                    }

                    // A clone is kept only when the insert returned 0 and no attribute errors were
                    // reported. Failed clones are logged and left out of earry, and nothing is
                    // rolled back for them.
                    if (ret != 0 || attrErr.size() > 0) {
                        logger.debug("Could save entry: invalid attrs: " +
                                     attrErr);

                    } else {

                        logger.debug("ret:[" + ret + "]");

                        // Registers the saved clone against the destination area before it joins
                        // the set that enters the workflow.
                        move_dest_col_area.insertIntoCem(move_dest_col_area.getId(), copiedItem.getId(),
                                         orig_src_crc_id,
                                         Checks.ITEM_ID_DEFAULT_VALUE);

                        earry.add(copiedItem);
                    }
                }
                // The clones enter the destination workflow at the step whose text path is
                // "Initial".
                IStepAtPath path = StepAtPath.getByTextPath(ctxt,
                        move_dest_col_area.getWorkflow().getId(),
                        "Initial");
                IEntrySet cloneEntrySet = AbstractEntrySet.getEntrySet(ctxt,
                        dest_col_area_container_item,
                        earry);
                EnterStepsEvent enterEvent = new EnterStepsEvent(ctxt,
                        move_dest_col_area, cloneEntrySet, "", null,
                        new IStepAtPath[]{path});

                // The enter-steps event is handed to the workflow manager through postEvent,
                // unlike the drop and checkout below, which run directly through their static
                // handlers.
                ctxt.getWorkflowMgr().postEvent(enterEvent);
            } // end case where have to clone items into new area
            else { // non-null case

                logger.debug("MoveToOtherCA event, ca.getSrcEntries size=" +
                             (data != null ? ("" + data.getSize()) : "null"));

                // Ids are captured as strings before the drop so the entries can be found again
                // afterwards in the original source container.
                srcKeys = new ArrayList();

                Iterator iterator = data.getIterator();

                while (iterator.hasNext()) {


                    IEntry entry = (IEntry) (iterator.next());
                    srcKeys.add(entry.getId() + "");

                }
                logger.debug("MoveToOtherCA event, srcKeys=" +
                             srcKeys);




                // The drop runs synchronously, before the entries are looked up again.
                DropEvent.staticEventHandler(new DropEvent(ctxt, ca,
                        entrySet, "MoveToOtherCA Drop",
                        null));

                IEntrySet origSrcEntrySet = null;

                // Ids that cannot be resolved in the source container are left out of the set that
                // is checked out.
                origSrcEntrySet = getSrcEntries(ctxt,
                        orig_src_container_item,
                        srcKeys);

                logger.debug(
                        "MoveToOtherCA event, third setSrcEntries size=" +
                        (origSrcEntrySet != null ? ("" + origSrcEntrySet.getSize()) : "null"));

                // Checkout into the destination happens only when that area is unlocked, and the
                // entries start at its "Initial" step.
                if (move_dest_col_area.isUnlocked()) {
                    IStepAtPath sourceStepAtPath = StepAtPath.getByTextPath(ctxt,
                            move_dest_col_area.getWorkflow().getId(),
                            "Initial");
                    CheckoutEvent ce = new CheckoutEvent(ctxt,
                            move_dest_col_area, origSrcEntrySet,
                            sourceStepAtPath);

                    logger.debug(
                            "Creation and synchronous processing of CheckoutEvent=" +
                            ce);
                    CheckoutEvent.staticEventHandler(ce);
                } else {
                    // With a locked destination only a debug message is written. The drop above
                    // has already run and is committed with the rest of the transaction.
                    logger.debug("Destination collaboration area=" +
                                 move_dest_col_area.getName() +
                                 " is locked; cannot do the requested move of " +
                                 origSrcEntrySet.getSize() +
                                 " entries from source collaboration area=" +
                                 ca.getName() + " into it");
                }
            } // end non-null case

            if (transaction_count > 0) {
                ctxt.getDBContext().commit();
            }

        } catch (AustinException re) {
            // Only an AustinException triggers this rollback, and the exception is rethrown
            // unchanged to the caller.
            if (transaction_count > 0) {

                ctxt.getDBContext().rollback();

            }
            throw re;
        }

    } // end staticEventHandler

}
