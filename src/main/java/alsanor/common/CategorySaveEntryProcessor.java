package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryProcessorTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norvano.common.LockInfo;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractEntrySet;
import cyvalor.common.AbstractSaveEntryProcessor;
import cyvalor.common.EntryProcessingLogger;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.ColAreaHistory;
import calrenor.common.events.EnterStepsEvent;
import calrenor.common.steps.FixitStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Save entry processor for Category entries.
 * All categories of a run are committed together in one transaction.
 */
public class CategorySaveEntryProcessor extends AbstractSaveEntryProcessor {

  private static Logger logger = Logger.getLogger(CategorySaveEntryProcessor.class.getName());

  protected HashMap m_hmCategoriesToCommit = new HashMap();
  private ArrayList m_alNewCategories = new ArrayList();
  private ArrayList  m_alExistingCategories = new ArrayList();

  /**
   * Validate and save the values in the entry list
   *
   * @param ctx
   * @param eplCategorys
   * @param iStart - the first entry to process
   * @param iEnd - the last entry to process + 1
   * @param dbAction
   * @param colArea
   * @param wsapEntryChangeStep
   * @param sComment
   * @exception AustinException
   */
  public CategorySaveEntryProcessor(
      AustinContext ctx, 
      IWorkEntryList eplCategorys,
      int iStart, 
      int iEnd, 
      DatabaseActionEnum dbAction, 
      ICollaborationArea colArea,
      IStepAtPath wsapEntryChangeStep, 
      String sComment) throws AustinException {

    super( ctx, eplCategorys, iStart, iEnd, dbAction, colArea, wsapEntryChangeStep, sComment);
  }

  /**
   * @return A displayable name for this runnable
   */
  public String getRunnableName() {
    return "CategorySaveEntryProcessor for ["
      + _workEntryList.getContainer().getName()
      + "] @ " + System.currentTimeMillis();
  }

  public String getType(){ return EntryProcessorTypeEnum.CATEGORY_SAVE_ENUM.db; }

  /**
   * Process all of the entries in a single transaction
   *
   * @param lgr
   * @param eprRun
   * @param isResume
   * @return boolean - whether all saves were successful
   */
  public boolean processEntries(
      EntryProcessingLogger lgr,
      GenCtgEprEntryProcessorRun eprRun,
      boolean isResume) {

    boolean saved = false;
    AustinContext ctx = _ctx;
    // All per-entry saves from super.processEntries and the toDB call below share this one
    // transaction. It is committed only when every step succeeds; otherwise it is rolled back, so
    // no category of the run is stored alone.
    ctx.getDBContext().useTransaction();

    ICategoryTree ctr = (ICategoryTree) _workEntryList.getContainer();

    //save each of the entries and commit them
    try {
      // The base class calls _saveEntry for each entry, which fills m_hmCategoriesToCommit and the
      // new/existing lists. A false result skips the tree write and leads to the rollback.
      if (super.processEntries(lgr, eprRun, false)) {

        ArrayList alChangeRequests = new ArrayList();
        ctr.toDB( DatabaseActionEnum.UPDATE, alChangeRequests, m_hmCategoriesToCommit, true, SaveEventTypeEnum.DATA_ENTRY_ENUM);

        // Commit only when toDB produced no change requests. Any request leaves saved false and so
        // rolls back the whole run.
        if (alChangeRequests.size() == 0) {
          ctx.getDBContext().commit();
          saved = true;
        }

      }
    }
    catch (AustinException ae) {
      // The exception is logged and not rethrown. saved stays false, so the rollback below runs.
      logger.error(ae);
    }

    if (false == saved) {
      //roll back saves
      ctx.getDBContext().rollback();

      // After a rollback, every marked entry in [_start, _end) is told its save failed. Unmarked
      // entries get no notification.
      for (int i = _start; i < _end; i++) {
        if (_workEntryList.shallowGet(i).isMarked()) {
          _workEntryList.get(i).getEntry().notifySaved(false);
        }
      }

      return saved;
    }

    // This runs after the commit. Failures here are only logged and do not change the returned
    // true, because the categories are already stored.
    if (ctr.isCollaborationArea()) {
      // after the entries are saved in the col area, CEM or check out each new category

      try {

        ICollaborationArea colArea = ctx.getWorkflowMgr().getCollaborationAreaByContainer(ctr);
        CategoryTree ctrSrc = (CategoryTree) colArea.getSrcContainer();

        //collect the new categories that were added to the CEM or checked out
        ArrayList alEntriesToCheckIn = new ArrayList();
        for (int i=0; i < m_alNewCategories.size(); i=i+1) {
          Category ctgNew = (Category) m_alNewCategories.get(i);
          boolean checkoutSucceeded = true;

          // Finds the matching source category through the new category's first path mapped into
          // the source tree. getPaths() must therefore hold at least one path.
          ICategory ctgOld = ctrSrc.getCategoryByPathInsideOfCategoriesToCommit(CategoryTree.getChangedPathInCtr(
              ctrSrc,
              (String) ctgNew.getPaths().get(0)));

          // A null result means the category is not in the source tree: it is added to the CEM
          // with the default category id. Otherwise it is checked out against the source category,
          // and only successful checkouts move on to the step.
          if (null == ctgOld) {
            //a new entry so just add it
            colArea.insertIntoCem(
                    colArea.getId(),
                    ctgNew.getId(),
                    ctrSrc.getId(),
                    Checks.CATEGORY_ID_DEFAULT_VALUE);
          }
          else {
            checkoutSucceeded = colArea.targetedCheckout(ctgNew, ctgOld);
          }

          if (checkoutSucceeded) {
            alEntriesToCheckIn.add(ctgNew);
          }

        }

        // History is written only when there is a workflow step, since logChangedAttributesXML
        // reads its workflow name and path.
        if (null != m_wflStepAtPath) {
          for (int i =0; i < m_alExistingCategories.size(); i=i+1) {
            logChangedAttributesXML((IEntry)m_alExistingCategories.get(i));
          }
        }

        //move the collected entries into the workflow step
        if( alEntriesToCheckIn.size() > 0 ){

          IEntrySet esetCtr = AbstractEntrySet.getEntrySet( ctx, ctr, alEntriesToCheckIn );
          IStepAtPath[] wsapPath = new IStepAtPath[]{ m_wflStepAtPath };
          EnterStepsEvent evt = new EnterStepsEvent(ctx, colArea, esetCtr, "", null, wsapPath);

          ctx.getWorkflowMgr().postEvent(evt);
          logger.debug("CollaborationArea checkout  evt=" + evt);
        }

      }

      catch (AustinException ae) {
        logger.error(ae);
      }
    }

    return saved;
  }

  /**
   * Populate and validate an entry, collecting the validation errors,
   * and remember it for the commit if there were none
   * @param entryAE
   * @param listErrors
   */
  protected void _saveEntry(
      IEntry entryAE,
      List listErrors) throws AustinException {

    AustinContext ctx = _ctx;
    Category ctg = (Category) entryAE;

    //always a tree and the IEntry is a category
    int oldSize = listErrors.size();

    IContainer ctr = entryAE.getContainer();
    // Populate and validate
    ctr.getEntryPopulator().populateEntry(entryAE, listErrors);
    ctg.validate(listErrors);

    // A non-null LockInfo is reported as a validation error, which keeps the entry out of the
    // commit.
    LockInfo li = ctg.obtainNecessaryLocks();
    if( li != null ){
      listErrors.add(new ValidationError(ctx, li.toString( ctx )));
    }

    // Compares against the error count taken before this entry, so errors from earlier entries in
    // the shared list are not counted here.
    boolean hasErrors = listErrors.size() > oldSize;

    IContainer ctrCategory = ctg.getContainer();
    if ( ctrCategory.isCollaborationArea() ) { // don't allow adding an existing category

      // A new category in a collaboration area is rejected if its primary key already exists in
      // the area's source tree.
      if( ctg.isNew() ){
        IContainer containerSrcCtr = ctg.getContainer();
        ICategoryTree ctrSrc =
          (ICategoryTree) ctx.getWorkflowMgr().getCollaborationAreaByContainer( containerSrcCtr ).getSrcContainer();

        // if the category already exists in the source tree then error
        ICategory srcCategory = (ICategory) ctrSrc.getEntryByPrimaryKey( ctg.getPrimaryKey() );
        if ( null != srcCategory) {
          listErrors.add(
              new ValidationError(
                  ctx,
                  new StringBuffer().append("Category already exists in [").append( srcCategory.getName() ).append("]").toString() ));
        }
      } else {
        // When an existing category is edited at a workflow step other than a FixitStep, every
        // attribute outside the step's nodes is taken from the latest database version. For
        // example, with attributes {A, B, C} and step nodes {B}, A and C are reset and only B
        // keeps the edited value.
        if ( (null != m_wflStepAtPath) && !(m_wflStep instanceof FixitStep) ) {
          //pre-merge attributes if this is an edit (not new) and there is a workflow step
          IEntry existCategory = ctg.getLatestDatabaseVersion();
          // ensure merge of unchanged attributes at this workflow step
          ArrayList alStepElements = m_wflStep.getNodeIds();
          ArrayList alElements = new ArrayList( ctg.getContainer().getAttributesToProcess() );
          // from the total list, remove alStepElements to yield the list to copy over
          alElements.removeAll( alStepElements );
          // copy over the attributes that are not going to this step
          ctg.copyAttributes( existCategory, alElements );
        }
      }

    }

    // Only entries without errors from populate, validate and locking are queued for commit. They
    // are keyed by id, so a second entry with the same id replaces the first.
    if( !hasErrors ){
      Integer integerId = new Integer( ctg.getId() );
      m_hmCategoriesToCommit.put( integerId, ctg );

      if( ctg.isNewCategory() ){
        m_alNewCategories.add(ctg);
      } else {
        m_alExistingCategories.add(ctg);
      }
    }

  }

  /**
   *  create xml for the differences and store it in history
   *
   * @param entryAE
   * @exception AustinException passed through
   */
  private void logChangedAttributesXML(IEntry entryAE) throws AustinException {

    ICategory ctg = (ICategory) entryAE;

    String sDifferencesXML = buildCategoryDifferencesXML();

    HashMap hmmResults = new HashMap();
    ArrayList alResult = new ArrayList();
    alResult.add(sDifferencesXML);
    hmmResults.put("ENTRY_DIFFERENCES", alResult);

    // COMMENT is added only for a non-empty comment; getComment() must not return null.
    if (getComment().length() > 0) {
       ArrayList alComment = new ArrayList();
       alComment.add(getComment());
       hmmResults.put("COMMENT", alComment);
    }

    // Uses the category's first full path as its id in the history; that path is empty when it
    // cannot be determined.
    ColAreaHistory.logColAreaEntryEvent(
        _ctx,
        ColAreaEventTypeEnum.SAVEENTRY_ENUM,
        getUniqueIdForLock( ctg ),
        ctg.getCategoryTree().getName(),
        m_wflStepAtPath.getWorkflow().getName(),
        m_wflStepAtPath.getPathAsText(),
        hmmResults);
  }

  /**
   *  create an empty differences xml document for a category
   *
   * @return the xml text
   */
  private String buildCategoryDifferencesXML() {
    StringBuffer sb = new StringBuffer();

    sb.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    sb.append ("<EntryDifferencesXML>\n");

    sb.append ("</EntryDifferencesXML>\n");

    return sb.toString();
  }

  /**
   * Determine the first full path of the category, or an empty string if there is none
   *
   * @param iEntry
   * @return the first full path
   */
  protected String getUniqueIdForLock( IEntry iEntry ) {
    String sResult = "";

    ICategory ctg = (ICategory) iEntry;
    try {
      // get the first path of the category
      ArrayList alPaths = ctg.getFullPaths("/", true);
      // An empty path list or a failed lookup both yield an empty string instead of an exception.
      sResult = alPaths.size() > 0 ? (String) alPaths.get(0) : "";
    }
    catch (AustinException ae) {
      sResult = "";
    }

    return sResult;
  }

}
