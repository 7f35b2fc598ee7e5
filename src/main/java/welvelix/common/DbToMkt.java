package welvelix.common;

import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.FileEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenCtgVerVersion;
import austin.gendb.GenCtgVerVersionTable;
import austin.interpreter.util.ScriptStats;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.IExecutable;
import austin.util.IProgress;
import austin.util.MultiTypeList;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import welvelix.interfaces.ICatalogGenerator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICatalogDifferences;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.ISpecMap;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ITrigoObjectSet;

/**
 * Exports a catalog to a marketplace as described by a syndication.
 */
public class DbToMkt implements IExecutable
{
  private static final String cvsHeader =
 "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/DbToMkt.java#2 $";
  private static final String cvsTagName =  "$Name:  $";
  public static final String sSYNDICATION_PENDING = "and is <b>pending approval</b>";
  
  private static Logger logger = Logger.getLogger(DbToMkt.class.getName());

  /**
   * the full outcome message of the last export
   */
  protected String m_completeOutcomeString = null;

  /**
   * the value returned by getReturnValue
   */
  protected String m_sReturnValue = null;

  /**
   * the progress of the running catalog generator
   */
  protected IProgress m_progress = null;

  /**
   * the syndication being exported
   */
  protected Syndication m_syn = null; 
  
  /**
   * Retrieves the required parameters for executing export
   * @return String[]
   */
  public String[] getRequiredParams()
  {
    return new String [] 
      { 
        "syn_id" 
      };  
  }

  /**
   * Retrieves array of parameters
   * @return String[]
   */
  public String[] getAddedParams()
  {
    return new String[ 0 ];
  }
  
  /**
   * Retrieves a description of this FS action
   * @return String
   */
  public String getDescription()
  {
    return "Upload a catalog to a marketplace";
  }
  
  /**
   * {@link austin.util.IExecutable#getProgress}
   */
  public int getProgress()
  {
    // m_progress stays null until the generator is created, so 0 is reported until then.
    if (null == m_progress) return 0;
    synchronized (m_progress)
    {
      return m_progress.getPercentCompleted();
    }    
  }
  
  /**
   * {@link austin.util.IExecutable#_kill()}
   */
  public boolean _kill()
  {
    // This always returns false, so a running export cannot be stopped through this call.
    return false;
  }

  /**
   * {@link austin.util.IExecutable#getReturnValue}
   */
  public String getReturnValue()
  {
    // "processing..." is returned until a failure path or recordEvent sets the value.
    return null == m_sReturnValue ? "processing..." : m_sReturnValue;
  }

  /**
   * {@link austin.util.IExecutable#getPercentCompleted}
   */
  public int getPercentCompleted()
  {
    return null == m_progress ? 0 : m_progress.getPercentCompleted();
  }

  /**
    * Create a catalog in the marketplace 
    * @param context the context
    * @param params action specific Params
    * "syn_id" the id of the syndication
    * @return true if everything was fine and marketplace was updated
    * @throws AustinException an austin exception
    */
  public boolean execute(AustinContext context, HashMap params) 
    throws AustinException 
  {
    // If the params are not ok
    if (params.size() < 1)
      throw new AustinException("Not enough parameters");
   
    String timerName_generate = "DbToMkt::execute-before-calling-CatalogGenerator::generate";
    context.getPerfLog().begin(timerName_generate);
    
    // get the syn_id from parameter list
    int syndicationId = StringUtils.checkInt(
      (String)params.get("syn_id"), Checks.checkSyndicationId(null));

    // These start empty so failure messages can be built before the names are known.
    String sCatalogName = "";
    String sSynName = "";
    
    try
    { 
      // firstly create a Syndication domain object
      m_syn = Syndication.getById(context, syndicationId);
      
      // check for syndication name
      if (m_syn!=null && m_syn.getGenSyn()!=null)
        sSynName = m_syn.getGenSyn().getName(); 
  
      // the syndication could not be found
      if (m_syn==null || m_syn.getGenSyn()==null)
      {
        m_sReturnValue = "The catalog export failed to run successfully. The syndication is invalid.";
        logger.info(m_sReturnValue);
        Enqueue.enQueueExportFailed(context, m_sReturnValue, context.getCompanyId()+"", "Unknown", sSynName);
        return false;
      }

      // then get the corresponding Catalog (may not be the latest)
      ICatalog cat = context.getCatalogMgr().getCatalogByIdVersion(
        m_syn.getGenSyn().getCatalogId(), m_syn.getGenSyn().getVersionId());
      
      // the catalog could not be found
      if (null == cat)
      {
        m_sReturnValue = "The catalog export failed to run successfully. The catalog is invalid.";
        logger.info(m_sReturnValue);
        // "Unknown" is passed as the catalog name because no catalog was loaded.
        Enqueue.enQueueExportFailed(context, m_sReturnValue, context.getCompanyId()+"", "Unknown", sSynName);
        return false;
      }

      sCatalogName = cat.getName();

      // security check
      int objectGroupId = cat.getObjectGroupId();
      int permission = ObjectActionInfo.Catalog__export;
      // Export needs the Catalog__export permission on the catalog's object group.
      if (!context.getSecurityContext().hasAccess(permission, objectGroupId))
      {
        m_sReturnValue = "The user does not have enough privileges to run catalog export.";
        logger.info(m_sReturnValue);
        Enqueue.enQueueExportFailed(context, m_sReturnValue, context.getCompanyId()+"", sCatalogName, sSynName);
        return false;
      }

      // if the catalog version is the latest one
      // insert a new version _before_ the last version
      GenCtgVerVersion genCtgVerVersionSyndication = context.getCatalogMgr().getVerByIdForObject(cat, m_syn.getGenSyn().getVersionId());
      // When the syndication's version is still the latest, a new version is inserted before the
      // last valid one and the catalog is reloaded at it. The export then reads this fixed
      // snapshot, not the live catalog. genCtgVerVersionSyndication becomes the end version for
      // differences, the spec version, the new versionId2 and the "ver_id" sent to approval.
      if (cat.isLatest())
      {
        genCtgVerVersionSyndication = context.getCatalogMgr().insertNewVersionBeforeLastValidVersion(cat,
         CtgVersionEnum.SYNDICATION_ENUM.db, "Catalog Export ("+
         StringUtils.getNameFromPath(m_syn.getGenSyn().getScriptPath())+")");
        // then get the corresponding Catalog (may not be the latest)
        cat = context.getCatalogMgr().getCatalogByIdVersion(
        m_syn.getGenSyn().getCatalogId(), genCtgVerVersionSyndication.getId());
      }

      // get the used category tree
      int catTreeId = m_syn.getGenSyn().getCatTreeId();
      // get the catalog's category tree if necessary
      ICategoryTree categoryTree = Checks.isCategoryTreeIdValid(catTreeId) ?
        cat.getCategoryTree(catTreeId) : 
        cat.getPrimaryCategoryTree();

      //***** CALCULATE SNAPSHOT
      if (null != categoryTree && categoryTree.isLatest())
        context.getCatalogMgr().insertNewVersion(categoryTree,
          CtgVersionEnum.SYNDICATION_ENUM.db, "Catalog Export");

      // The transaction starts only after the snapshot versions above have been inserted.
      context.getDBContext().useTransaction();
   
      // Get the marketplace Spec.
      ISpec mktSpec = context.getCatalogMgr().getSpecByIdVersion(
        m_syn.getGenSyn().getMktplaceSpecId(), genCtgVerVersionSyndication.getId());

      // get the map
      ISpecMap map = context.getCatalogMgr().getSpecMapById(
        m_syn.getGenSyn().getSpecMapId());
      
      ///////// Process syndication based on the itemset
        IItemSet itemSet = null;
        IItemSet itemSet_Deleted = null;

      // if the syndication is based on the entire catalog
      if (!Checks.isSelectionIdValid(m_syn.getGenSyn().getSelectionId()))
      {
        context.getPerfLog().begin("Fetching ItemSet for Catalog");
        itemSet = cat.getItemSet(true);
        context.getPerfLog().end("Fetching ItemSet for Catalog");
      }
      else // it is based on a selection
      {
        context.getPerfLog().begin("Fetching ItemSet for Selection");
        ISelection selection =
          context.getCatalogMgr().getSelection(context, cat, m_syn.getGenSyn().getSelectionId());
        itemSet = context.getCatalogMgr().getItemSet(selection, true);
        context.getPerfLog().end("Fetching ItemSet for Selection");
      }

      // get the differences information to be passed to the generator
      GenCtgVerVersion synDiffA = context.getCatalogMgr().getVerByIdForObject(cat, m_syn.getGenSyn().getVersionId2());
      if (synDiffA == null)
        synDiffA = new GenCtgVerVersion();
      austin.enum_.Enum diffType = SyndicationTypeEnum.getEnumFromDbName(m_syn.getGenSyn().getType());
      String s_diffTypes = m_syn.getGenSyn().getDiffTypes();
      HashMap hm_diffValues = new HashMap();

      // check if differences info is specified for this synd.
      if ((diffType.num == SyndicationTypeEnum.CONTENT_DIFF_VERSIONS) || (diffType.num == SyndicationTypeEnum.CONTENT_DIFF_SYND))
      {
        context.getPerfLog().begin("Doing additional processing for differences");

          CatalogVersionBean baseVersion = new CatalogVersionBean(synDiffA.getId(), "");
          CatalogVersionBean endVersion = new CatalogVersionBean(genCtgVerVersionSyndication.getId(), "");
        // get the differences information
        context.getPerfLog().begin("Doing additional processing for added, modified, unchanged");

        ICatalogDifferences iCatalogDifferences = context.getCatalogMgr().getCatalogDifferences
          (cat, baseVersion, endVersion);

        // calculate the added, modified, unchanged items
        ArrayList diffItemsIds = new ArrayList();

        // s_diffTypes is searched for substrings, so it must be non-null for CONTENT_DIFF_VERSIONS
        // and CONTENT_DIFF_SYND. The ALL code selects every category.
        boolean bAllDiffTypes = (s_diffTypes.indexOf(DiffTypeEnum.ALL_ENUM.db)>=0);

        if (bAllDiffTypes || (s_diffTypes.indexOf(DiffTypeEnum.ADDED_ENUM.db)>=0))
        {
          context.getPerfLog().begin("Calculating Added Items");
          // Maps from later categories overwrite earlier entries with the same key in
          // hm_diffValues. An id listed in two categories is added twice to diffItemsIds.
          hm_diffValues.putAll(iCatalogDifferences.getItems(context, DiffTypeEnum.ADDED_ENUM));
          diffItemsIds.addAll(iCatalogDifferences.getItems(context, DiffTypeEnum.ADDED_ENUM).keySet());
          context.getPerfLog().end("Calculating Added Items");
        }
        if (bAllDiffTypes || (s_diffTypes.indexOf(DiffTypeEnum.MODIFIED_ENUM.db)>=0))
        {
          context.getPerfLog().begin("Calculating Modified Items");
          hm_diffValues.putAll(iCatalogDifferences.getItems(context, DiffTypeEnum.MODIFIED_ENUM));
          diffItemsIds.addAll(iCatalogDifferences.getItems(context, DiffTypeEnum.MODIFIED_ENUM).keySet());
          context.getPerfLog().end("Calculating Modified Items");
        }
        if (bAllDiffTypes || (s_diffTypes.indexOf(DiffTypeEnum.UNCHANGED_ENUM.db)>=0))
        {
          context.getPerfLog().begin("Calculating Unchanged Items");
          hm_diffValues.putAll(iCatalogDifferences.getItems(context, DiffTypeEnum.UNCHANGED_ENUM));
          diffItemsIds.addAll(iCatalogDifferences.getItems(context, DiffTypeEnum.UNCHANGED_ENUM).keySet());
          context.getPerfLog().end("Calculating Unchanged Items");
        }

        // we got the list of all  the added, modified, unchanged items. We intersect them with the contents of the catalog or the selection to get the final list.
        // All non-existing (not found in the current catalog/selection) items are filtered out at this point.
        // We will continue with the selection being an itemset which contains only existing items
        context.getPerfLog().begin("Intersecting Ctg/Selection With Diff Items");
        // Only items that are in the current catalog or selection and in a chosen difference
        // category survive. For example, selection {1,2,3,4} with added {2,9} and modified {3}
        // gives commonIds {2,3}. Deleted items can never be in the current set, so they are
        // handled separately below.
        MultiTypeList mtl_selection = new MultiTypeList();
        int[] selectionItemIds = itemSet.getIdSource().getIds();
        for (int ix=0;ix<selectionItemIds.length;ix++){
          mtl_selection.addInt(selectionItemIds[ix]);
        }
        mtl_selection.retainAll(diffItemsIds);
        int[] commonIds = mtl_selection.toArrayInt();

        // change selected Item set
        itemSet = context.getCatalogMgr().getItemSet(cat, commonIds, true);
        context.getPerfLog().end("Intersecting Ctg/Selection With Diff Items");

        context.getPerfLog().end("Doing additional processing for added, modified, unchanged");

        if (bAllDiffTypes || (s_diffTypes.indexOf(DiffTypeEnum.DELETED_ENUM.db)>=0))
        {
          context.getPerfLog().begin("Doing additional processing for deleted");

          ICatalog previousCatalog = context.getCatalogMgr().getCatalogByIdVersion(cat.getId(), synDiffA.getId());
          context.getPerfLog().begin("Calculating Deleted Items");
          hm_diffValues.putAll(iCatalogDifferences.getItems(context, DiffTypeEnum.DELETED_ENUM));
          // and finally intersect those items with the selection of the older version
          MultiTypeList mtl_allDeleted = new MultiTypeList(iCatalogDifferences.getItems(context,
            DiffTypeEnum.DELETED_ENUM).keySet());
          context.getPerfLog().end("Calculating Deleted Items");
          // check if we are dealing with a selection. We need to do the intersection for the selection only
          MultiTypeList deletedFilterSet;
          // For a selection, deleted items are limited to those the selection held at the base
          // version. For example, old selection {5,6} with deleted {6,7} gives {6}. For a whole
          // catalog, every deleted item is kept.
          if (Checks.isSelectionIdValid(m_syn.getGenSyn().getSelectionId()))
          {
            context.getPerfLog().begin("Fetching ItemSet for Selection at Older Version");
            // create selection on previous version
            ISelection oldSelection = context.getCatalogMgr().getSelection(context, previousCatalog, m_syn.getGenSyn().getSelectionId());
            ITrigoObjectSet i_olderSelectionItems = context.getCatalogMgr().getItemSet(oldSelection, true);
            context.getPerfLog().end("Fetching ItemSet for Selection at Older Version");

            context.getPerfLog().begin("Intersecting Selection At Older Version With Deleted Items");

            MultiTypeList mtl_oldSelectionItems = new MultiTypeList();
            int[] aoldSelectionItemIds = i_olderSelectionItems.getIdSource().getIds();
            for (int ix=0;ix<aoldSelectionItemIds.length;ix++){
              mtl_oldSelectionItems.addInt(aoldSelectionItemIds[ix]);
            }
            mtl_oldSelectionItems.retainAll(mtl_allDeleted);

            context.getPerfLog().end("Intersecting Selection At Older Version With Deleted Items");

            // deleted items which were also part of the older selection
            deletedFilterSet = mtl_oldSelectionItems;
          } else {
            deletedFilterSet = mtl_allDeleted;
          }

          context.getPerfLog().begin("Fetching the ItemSet for Items at Older Version");
          // Deleted items exist only in the older catalog, so their item set is built from
          // previousCatalog.
          itemSet_Deleted = context.getCatalogMgr().getItemSet(previousCatalog, deletedFilterSet.toArrayInt(), true);
          context.getPerfLog().end("Fetching the ItemSet for Items at Older Version");


          context.getPerfLog().end("Doing additional processing for deleted");
        }
        context.getPerfLog().end("Doing additional processing for differences");
      }

      // the deleted items are only passed when they were calculated
      IItemSet[] itemSets;
      // The generator gets one item set, or two when deleted items were calculated. The second set
      // always holds the deleted items read at the base version.
      if (itemSet_Deleted == null)
        itemSets = new IItemSet[]{itemSet};
      else
        itemSets = new IItemSet[]{itemSet, itemSet_Deleted};

      // call the  generator and get the custom catalog output
      ICatalogGenerator generator_Iface = 
        context.getCatalogMgr().getCatalogGenerator(cat, categoryTree, 
          itemSets, 
        mktSpec, map, 
        m_syn.getGenSyn().getScriptPath(), m_syn.getGenSyn().getParamsDocPath(), 
        m_syn.getGenSyn().getCharsetName(), 
        synDiffA, genCtgVerVersionSyndication, hm_diffValues);

        context.getPerfLog().end(timerName_generate);

      // From here on, getProgress and getPercentCompleted report the generator's progress. Before
      // this they return 0.
      m_progress = generator_Iface;

      generator_Iface.setSyndicationName(sSynName);

      IDoc[] docs = generator_Iface.generate();

      String afterGenerateTag = "DbToMkt::execute-after-calling-CatalogGenerator::generate";
      context.getPerfLog().begin(afterGenerateTag);

      // update the second version of the syndication
      if ((diffType.num==SyndicationTypeEnum.CONTENT_DIFF_SYND) ||
        (diffType.num==SyndicationTypeEnum.IMAGE_DIFF_SYND))
      {
        GenCtgSynSyndication syn = m_syn.getGenSyn();
        syn.setVersionId2(genCtgVerVersionSyndication.getId());
        GenCtgSynSyndicationTable.updVersionId2ById(context, syn);
      }

      boolean bBypassAprovalWorkflow = generator_Iface.getBypassApprovalWorkflow();

      // recordEvent sets m_completeOutcomeString and m_sReturnValue. It must run before the file
      // summary and the request text below, which read them.
      recordEvent(context, m_syn.getGenSyn().getName(), cat.getName(), mktSpec.getName(), 
       generator_Iface.getStats(), generator_Iface.getDirPath(), docs, bBypassAprovalWorkflow, itemSet.getSize());

      // create a FileEntry
      HashMap attrs = new HashMap();
      // The entry is created with its type only. The same map, still holding the type, then
      // updates it with the remaining attributes.
      attrs.put(FileEnum.ATTR_TYPE_ENUM.db,
        FileEnum.TYPE_GENERATED_CATALOG_ENUM.db);
      int id = FileEntry.create(context,attrs);

      attrs.put(FileEnum.ATTR_MKTPLACE_ID_ENUM.db, 
        mktSpec.getCompanyId()+"");
      attrs.put(FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db,
        mktSpec.getName());
      attrs.put(FileEnum.ATTR_SYNDICATION_TYPE_ENUM.db,
        diffType.db);
      attrs.put("Files",
        Tools.getDocURL(context, generator_Iface.getDirPath()));
      // This holds the message recordEvent set: either the approval link or the full outcome.
      attrs.put(FileEnum.ATTR_SUMMARY_ENUM.db,
        m_sReturnValue);
      attrs.put(FileEnum.ATTR_SCRIPT_PATH_ENUM.db,
        m_syn.getGenSyn().getScriptPath());
      FileEntry.update(context,id,attrs);


      //Notify Request if the request ID is available
      if (Checks.isRequestIdValid(m_syn.getGenSyn().getRequestId()) &&
        !bBypassAprovalWorkflow)
      {
        GenAppReqRequest genAppReqRequest = GenAppReqRequestTable.getById(context,
          context.getCompanyId(), m_syn.getGenSyn().getRequestId());
        if (null == genAppReqRequest)
          throw new AustinException("The request could not be found.");

        //Set the parameter content and update the request
        IAttributes attr = new Attributes();
        // These keys are read back by sendCompletionMessages. "ver_id", "docpath",
        // "distribution_ids" and "distribution_group_ids" must keep the same names there.
        attr.addToValues("ver_id",genCtgVerVersionSyndication.getId()+"");
        attr.addToValues("distribution_group_ids",
          m_syn.getGenSyn().getDistributionGroups());
        attr.addToValues("distribution_ids",
          m_syn.getGenSyn().getDistributions());
        attr.addToValues("catalog_name",
          cat.getName());
        attr.addToValues("spec_name",
          mktSpec.getName());
        attr.addToValues("user_id",
          context.getSecurityContext().getUserId()+"");

        if (null != docs)
        {
          for (int i = 0; i < docs.length; i++)
          {
            attr.addToValues("docpath",docs[i].getPath());
            //Add document permission (approver user id) parameter to document
            docs[i].setAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM,
              genAppReqRequest.getApproverId()+"");
          }
        }

        //Add params to request
        genAppReqRequest.setParams(attr.flatten());
        genAppReqRequest.setRequestDate(new Date());
        genAppReqRequest.setRequesterId(context.getSecurityContext().getUserId());
        genAppReqRequest.setCmpId(context.getCompanyId());
        genAppReqRequest.setStatus(RequestStatusEnum.PENDING_ENUM.db);
        genAppReqRequest.setRequestTxt("The generation of a catalog export has been completed "+
          sSYNDICATION_PENDING+". <br>"+m_completeOutcomeString);
        GenAppReqRequestTable.updateInfo(context, genAppReqRequest);

        //Commit all
        context.getDBContext().commit();
        Enqueue.enQueueApprovalRequest(context,
          "The generation of a catalog export has been completed and is <b>pending approval</b> by "+
          UtilBean.displayUser(context,genAppReqRequest.getApproverId())+". <br>",
          context.getCompanyId()+"",
          genAppReqRequest.getApproverId()+"");
      } else
      {
        // Without approval the documents go straight to distribution. With null docs, nothing is
        // sent.
        context.getDBContext().commit();
        if (null != docs)
          QueueManager.handleOutBound(context, docs,
            m_syn.getGenSyn().getDistributions(),
            m_syn.getGenSyn().getDistributionGroups(),

            //Build pseudo-message.
            m_syn.getGenSyn().getName()+
              " export generated files for catalog : "+cat.getName() +
              " for "+SpecTypeEnum.MKT_SPEC_ENUM.toString(context)+ " : "+mktSpec.getName()+".");
      }

        context.getPerfLog().end(afterGenerateTag);

      return true;
    }

    catch (AustinException x)
    {
      // The rollback comes first so that the commit inside resetAppRequestStatus does not also
      // commit the failed export's work. Only AustinException is caught here.
      context.getDBContext().rollback();
      logger.error(x);
      if (m_syn != null && m_syn.getGenSyn() != null)
        resetAppRequestStatus(context, m_syn.getGenSyn().getRequestId());
      Enqueue.enQueueExportFailed(context,
        "Error in completing the export: "+sSynName+
        " for catalog: "+sCatalogName, context.getCompanyId()+"", sCatalogName, sSynName);

      m_sReturnValue = "There was an error in running this export";
      return false;
    }
    finally
    {
      context.getDBContext().cleanUp();
    }
        }

  /**
   * Reset state of request
   * @param context the AustinContext
   * @throws AustinException on error
   * @param requestId id of request
   */
  public static void resetAppRequestStatus(AustinContext context,
   int requestId) throws AustinException
  {
    GenAppReqRequest genAppReqRequest = GenAppReqRequestTable.getById(context,
      context.getCompanyId(), requestId);

    // If no request is found, nothing is changed or committed. Otherwise the request goes back to
    // NEW with empty params.
    if (null != genAppReqRequest)
    {
      //add params to request
      genAppReqRequest.setParams(new Attributes().flatten());
      genAppReqRequest.setRequestDate(new Date());
      genAppReqRequest.setStatus(RequestStatusEnum.NEW_ENUM.db);
      genAppReqRequest.setRequestTxt("The generation of a catalog export could not be "+
        "completed due to an error.");
      GenAppReqRequestTable.updateInfo(context, genAppReqRequest);
      context.getDBContext().commit();
    }
  }

  /**
   * Sends the completion message
   * @param context the AustinContext
   * @throws AustinException on error
   * @param genAppReqRequest the GenAppReqRequest
   */
  public static void sendCompletionMessages(AustinContext context,
    GenAppReqRequest genAppReqRequest) throws AustinException
  {
    //Get params from the request.
    IAttributes attr = Attributes.unflatten(genAppReqRequest.getParams());
    ArrayList docPaths = attr.getValues("docpath");

    int numberOfDocuments = 0;
    if (null != docPaths)
      numberOfDocuments = docPaths.size();

    for (int i = 0; i < numberOfDocuments; i++)
    {
      // Documents are sent one at a time, each in a one-element array.
      IDoc[] docs = new IDoc[1];
      docs[0] = context.getDocStoreMgr().get((String) docPaths.get(i));

      //Remove document permission parameter
      docs[0].setAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM, null);
      QueueManager.handleOutBound(context,
        docs,
        attr.getValue("distribution_ids"),
        attr.getValue("distribution_group_ids"),
        null);
    }

    // rename the exported versions now that the approval has happened
      ArrayList al = attr.getValues("ver_id");
      int numberOfVersions = 0; if (null != al) numberOfVersions = al.size();
      for (int i=0;i<numberOfVersions;i++)
      {
        // An id that cannot be parsed falls back to GenCtgVerVersionTable.ID_DEFAULT_VALUE.
        int versionId = StringUtils.checkInt((String)al.get(i), GenCtgVerVersionTable.ID_DEFAULT_VALUE);
        GenCtgVerVersion od = new GenCtgVerVersion();
        // Only the id and the name are set on this object before updById.
        od.setId(versionId);
        // set the tag _after_ the APPROVAL takes place
        od.setName("Verified Syndication");
        GenCtgVerVersionTable.updById(context, od);
      }
  }

  /**
   * Records the completion event and updates the state of the request.
   * For request case it will prepare the notification message and notify the
   * party who approves it.
   * @param context the AustinContext
   * @throws AustinException on error
   * @param stats the ScriptStats
   * @param dirPath the doc the docs have been dropped to
   * @param docs the docs generated
   * @param bBypassAprovalWorkflow do we need to bypass the approval workflow
   * @param itemCount the number of items processed
   * @param syndicationName the name of the processed syndication
   * @param catalogName the name of the processed catalog
   * @param specName the name of the processed specification
   */
  protected void recordEvent(AustinContext context, String syndicationName,
     String catalogName, String specName, ScriptStats stats, String dirPath,
     IDoc[] docs, boolean bBypassAprovalWorkflow, int itemCount) throws AustinException
  {
    Tools.getDocURL(context, dirPath);
    m_completeOutcomeString =
      constructOutcomeString(context, syndicationName,
      catalogName, specName, stats, dirPath, docs);

    if (Checks.isRequestIdValid(m_syn.getGenSyn().getRequestId()) &&
      !bBypassAprovalWorkflow)
    {
      // The message links to the request detail page for this syndication's request.
      m_sReturnValue = "The Export of the catalog <b>"+
        catalogName+"</b> for <b>"+specName+"</b> has been completed and is"+
        " in the <a href='"+
        Tools.getURL(context, ResourceList.PAGE_OBJ_REQUEST_DETAIL)+
        "?doit=get_by_id&request_id="+ m_syn.getGenSyn().getRequestId()+"'>approval workflow</a>.";
    } else
    {
      m_sReturnValue = m_completeOutcomeString;
    }
    Enqueue.enQueueDbToMkt(context,
    m_sReturnValue,
    m_syn.getGenSyn().getSyndicationId()+"",
    context.getCompanyId()+"",
    catalogName,
    itemCount+""
  );
  }

  /**
   * Constructs an outcome string for the event
   * @param context the AustinContext
   * @throws AustinException on error
   * @param stats the ScriptStats
   * @param dirPath the doc the docs have been dropped to
   * @param docs the docs generated
   * @param catalogName the name of the processed catalog
   * @param specName the name of the processed specification
   * @param syndicationName the name of the processed syndication
   * @return String the outcome message
   */
  protected String constructOutcomeString(AustinContext context, String syndicationName,
    String catalogName, String specName, ScriptStats stats, String dirPath, IDoc[] docs)
      throws AustinException
  {
    String sDirUrl = context.getPageURL(ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)+
      "?docstore_selected_path=";
    StringBuffer outcome = new StringBuffer();

    String fileName = null;
    // if we reached here just create the message outcome string
    if (null != docs)
    {
      // create the outcome
      outcome.append(context.getMessage(ResourceList.SYNDICATION_INFO_OUTCOME_STATEMENT,
        new String[]{
          syndicationName, context.getPageURL(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)+
          "?docstore_selected_path="+ URLEncoder.encode(dirPath)
        }));

      // "<ul>" is opened on both branches so the closing tag at the end always has a match. The
      // warning and error messages appear inside the list.
      outcome.append("<ul>");
      // add next a link for each individual file
      for (int i=0;i<docs.length;i++)
      {
        sDirUrl = Tools.getDocURL(context, docs[i].getPath());
        fileName = StringUtils.getNameFromPath(docs[i].getPath());
        outcome.append("<li><a href='"+sDirUrl+"' target=_new>" + fileName + "</a>");
      }
    }
    else
    {
      // A null docs array produces the error text instead of file links. stats must still be
      // non-null.
      outcome.append("There was an error in running this export");
      outcome.append("<ul>");
    }
    outcome.append(stats.getWarningMsg(context, dirPath));
    outcome.append(stats.getErrorMsg(context, dirPath));
    outcome.append("</ul>");
    return outcome.toString();
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // The test harness
  public static void main(String[] args)
  {
    // printUsage ends the process.
    if (args.length<1 || ( "--help".equals(args[0])))
      printUsage(0);

    HashMap phm = TestUtils.parseInputParameters(args);
    AustinContext context = new AustinContext();

    context.getDBContext().useTransaction();
      
    try
    {
      String username = (String)phm.get("username");
      String password = (String)phm.get("password");
      String companyCode = (String)phm.get("company_code");
      String syndicationId = (String)phm.get("syndication_id");
      String syndicationName = (String)phm.get("syndication_name");

      // A username, password and company code are required, plus either a syndication id or name.
      if (null == username || null == password || null == companyCode || 
        (null == syndicationId && null == syndicationName))
        printUsage(0);

      if (!context.getSecurityContext().validate(username, password, companyCode))
      {
        System.out.println("Invalid user provided [" + username + " @ " + companyCode +"]");
        throw new Exception();
      }
      
      // When both are given, the name takes precedence over the id.
      if (syndicationName != null)
      {  // if syndication name was set, the corresponding exist id is fetched
        syndicationId = GenCtgSynSyndicationTable.getByName(context, 
           context.getSecurityContext().getEffCmpId(), syndicationName).getSyndicationId() + "";
      }
        
      // successful validation log the user
      System.out.println("Running as [" + username + " @ " + companyCode + "]");

      DbToMkt dtm = new DbToMkt();
      HashMap hm = new HashMap();
      hm.put("syn_id", syndicationId);
      // The boolean result of execute is not checked.
      dtm.execute(context, hm);
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    finally 
    {
      context.getDBContext().cleanUp();
    }
    
    // The process always pauses 30 seconds and then exits with status 1, whatever the outcome.
    try {Thread.sleep(30000);}catch (java.lang.InterruptedException ie){}
    System.exit(1);
  }
  
  /**
   * Prints usage of the main method
   */
  public static void printUsage(int returnCode)
  {
    System.out.println("Usage:\n" + 
      "-username=xxx " + "-password=yyy " + 
        "-company_code=zzz\n" +
      "-syndication_id=aaa\n" +
      "--help"
     );
    System.exit(returnCode);
  }  

}
