/*
 * Creates and stores one export syndication record, either from a command line through main or
 * from other code through the constructors. Main reads named parameters, checks that the company
 * and creator user exist, loads that user's security data into a new context, and then runs the
 * constructor in a database transaction. The constructor turns each name into an id for the
 * effective company and throws AustinException when the spec, catalog, spec map or approver is
 * missing. It joins the distribution ids into strings, may insert an approval request, and then
 * inserts the Syndication row. The security data must be loaded before the constructor runs,
 * because the effective company id is read from it.
 */
package austin.setup;

import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.RequestTypeEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.util.ScriptManager;
import austin.util.Checks;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.HashMap;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;
import welvelix.common.Syndication;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;

import cyvalor.common.DbContainer;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

/**
 * All of the work happens in the constructor, so a caller creates an instance only to cause the
 * inserts.
 */
public class SyndicationCreator {

    Syndication syn ;
    /**
     * Effective company id from the security context; the spec, catalog, approver and approval
     * request use it, while the selection lookup and the syndication row use
     * austinContext.getCompanyId().
     */
    int effCmpId ;

    /**
     * Creates an export syndication without a distribution group
     */
    public SyndicationCreator (AustinContext austinContext,
                               String specName,
                               String catalogName,
                               String mappingName,
                               String scriptFileName,
                               String requestApproverName,
                               String fileCharSet,
                               String paramsDocKey,
                               String synDisplayName,
                               String destinationName,
                               String selectionName,
                               SyndicationTypeEnum syndicationType,
                               String daTypeDb) throws AustinException {

        // Passes a null distribution group name, so the group id string stays empty.
        this (austinContext, specName, catalogName, mappingName, scriptFileName,
              requestApproverName, fileCharSet, paramsDocKey, synDisplayName,
              destinationName, null, selectionName, syndicationType, daTypeDb);
    }

    /**
     * Creates an export syndication
     */
    public SyndicationCreator (AustinContext austinContext,
                               String specName,
                               String catalogName,
                               String mappingName,
                               String scriptFileName,
                               String requestApproverName,
                               String fileCharSet,
                               String paramsDocKey,
                               String synDisplayName,
                               String destinationName,
                               String distributionGroupName,
                               String selectionName,
                               SyndicationTypeEnum syndicationType,
                               String daTypeDb) throws AustinException {

        DbContainer container = null;
        // The security context must already hold user data; main loads it through getUserData
        // before it calls this constructor.
        effCmpId = austinContext.getSecurityContext().getEffCmpId();

        // Retrieve spec.
        ISpec spec = null;
        // The spec must exist for the effective company, and the error text uses the spec type
        // label from the context.
        spec = austinContext.getCatalogMgr().getSpecByName(specName, effCmpId);
        if(null == spec) {
            throw new AustinException(
                SpecTypeEnum.MKT_SPEC_ENUM.toString(austinContext) +
                " <" + specName + "> does not exist.");
        }

        // Retrieve catalog.
        ICatalog catalog = null;
        // With no catalog name, a new catalog object comes from CatalogMgr instead of a lookup,
        // and its id is then used for selection matching and in the syndication row.
        if(null == catalogName) {
            catalog = austinContext.getCatalogMgr().newCatalog();
        } else {
            // The lookup by name returns only a container, so its id is used to load the full
            // catalog in a second step.
            container = GenCtgCtgCatalogTable.getByName(
                austinContext, effCmpId, catalogName);
            if(null == container) {
                throw new AustinException(
                    "Catalog <" + catalogName + "> does not exist.");
            }
            catalog = austinContext.getCatalogMgr().getCatalogById(
                container.getId());
        }

        // Retrieve spec map.
        IUnique specMap = null;
        // The spec map is looked up by name alone, without a company id.
        specMap = austinContext.getCatalogMgr().getSpecMapByName(mappingName);
        if(null == specMap) {
            throw new AustinException(
                "Spec Map <" + mappingName + "> does not exist.");
        }

        // Use the selection if one with this name exists for the catalog.

        int selectionId = Checks.checkSelectionId(null);

        // Only the first selection with this name is used, and only if it belongs to the catalog
        // found above; otherwise selectionId keeps the value from checkSelectionId(null).
        GenCtgSelSelection[] selections =
            GenCtgSelSelectionTable.getByName (austinContext, austinContext.getCompanyId(), selectionName);

        if ((selections != null) && (selections.length > 0) && (selections[0] != null) &&
            (selections[0].getCatalogId() == catalog.getId())){
            selectionId = selections[0].getSelectionId();
        }

        // Every syndication made here uses the latest catalog version as its limit.
        int limit = CatalogMgr.LATEST_VERSION;

        ScriptTypeEnum scriptType;
        // Only the full and diff content types are accepted; any other value, null included,
        // causes a RuntimeException and not an AustinException.
        if (syndicationType == SyndicationTypeEnum.CONTENT_ALL_ENUM ) {
            scriptType = ScriptTypeEnum.CTG_EXPORT_ENUM;
        } else if (syndicationType == SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM ) {
            scriptType = ScriptTypeEnum.CTG_DIFF_EXPORT_ENUM;
        } else {
            throw new RuntimeException("unexpected syndication type ["+syndicationType+"]");
        }

        // Stays -1 for a full export; a diff export stores the newest catalog version (the
        // latest state, which DbToMkt tags when it runs).
        int versionId = -1;
        // A diff export needs the catalog to have at least one version, because reading index 0 of
        // an empty array would throw.
        if (syndicationType == SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM) {

            // take the first entry of the descending ordered version list
            versionId = austinContext.getCatalogMgr().getDescOrderedVersionListForObject( catalog )[0].getId();
        }

        // The script path depends on the script type chosen above, so the same file name can
        // resolve differently for full and diff exports.
        String scriptFullPath =
            ScriptManager.getScriptPath(scriptType, scriptFileName);

        // Ids are joined with a trailing pipe, so ids 4 and 9 give "4|9|"; a null or empty name
        // leaves an empty string.
        String distributionIds = "";
        if (destinationName != null && !destinationName.equals("")) {
            Distribution[] dist = Distribution.getByNameList(austinContext,destinationName);

            for (int i=0; i< dist.length; i++) {
                distributionIds += dist[i].getDistributionId() + "|";
            }
        }

        // Built the same way as the distribution ids, and stays empty when the first constructor
        // delegates with a null group name.
        String distributionGroupIds = "";
        if (distributionGroupName != null && !distributionGroupName.equals("")) {
            DistributionGroup[] distGroups = DistributionGroup.getByNameList(austinContext,distributionGroupName);

            for (int i=0;i<distGroups.length;i++) {
                distributionGroupIds += distGroups[i].getDistributionGroupId() + "|";
            }
        }

        // requestId keeps the value from checkRequestId(null) unless an approver name is given.
        int requestId = Checks.checkRequestId (null);
        if (requestApproverName != null){
            // Retrieve approver user id;
            int approverId;
            // The approver must be a user of the effective company.
            GenSecScuUser approver = GenSecScuUserTable.getByUserCompany(austinContext ,
                                                                         requestApproverName ,
                                                                         effCmpId);

            if(null == approver) {
                throw new AustinException(
                    "Approver <" + requestApproverName + "> does not exist.");
            } else {
                approverId = approver.getUserId();
            }

            // create a new approval request
            GenAppReqRequest approvalRequest = new GenAppReqRequest();
            approvalRequest.setApproverId(approverId);
            approvalRequest.setStatus(RequestStatusEnum.NEW_ENUM.db);
            approvalRequest.setType (RequestTypeEnum.SYNDICATION_ENUM.db );
            approvalRequest.setCmpId(effCmpId);

            // The id is taken from the sequence before the insert so that the same id can be
            // stored in the syndication row.
            requestId = GenAppReqRequestTable.getSequence(austinContext);
            approvalRequest.setId (requestId);

            GenAppReqRequestTable.insertAll(austinContext, approvalRequest);
        }

        // generate compulsory param DA_TYPE
        if(syndicationType == SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM &&
           (null == daTypeDb || daTypeDb.length() == 0)) {
            // A diff export with a null or empty DA type falls back to the ALL diff type; a full
            // export keeps daTypeDb as passed, even if it is null.
            daTypeDb = DiffTypeEnum.ALL_ENUM.db;
        }

        // create the export
        GenCtgSynSyndication syndication = new GenCtgSynSyndication(
            austinContext.getCompanyId(),
            GenCtgSynSyndicationTable.SYNDICATION_ID_DEFAULT_VALUE,
            syndicationType.db,
            spec.getId(),
            scriptFullPath,
            scriptFileName,
            catalog.getId(),
            specMap.getId(),
            limit,
            catalog.getPrimaryCategoryTreeId(),
            versionId,
            daTypeDb,
            selectionId,
            Checks.checkJobId (null),
            distributionIds,
            distributionGroupIds,
            requestId,
            fileCharSet,
            paramsDocKey,
            synDisplayName);

        // create and insert the Syndication
        Syndication syn = new Syndication(austinContext, syndication);
        // No commit happens here, so both inserts belong to the caller's transaction, which main
        // commits or rolls back.
        syn.insert(austinContext);
    }

    public static void main(String[] args) throws AustinException {

        // check number of arguments input
        if( args.length <6 ) {
            // With fewer than six arguments the usage text is printed and the process exits with
            // status 0.
            System.err.println(
                "\nUsage: " +
                "java austin.setup.SyndicationCreator \n" +
                "-company_code=cmpCode \n" +
                "-market_spec_name=mktSpecName \n" +
                "-catalog_name=catalogName \n" +
                "-spec_map_name=specMapName \n" +
                "-export_script_name=exportScriptName \n" +
                "-creator_user_name=creatorUserName \n" +
                "-syndication_name=synName \n" +
                "[-approver_user_name=ApproverUserName] \n" +
                "[-charset_name=CharsetName] \n" +
                "[-distribution_name=NAME] \n" +
                "[-selection_name=NAME] \n" +
                "[-syn_type=TYPE] \n" +
                "[-diff_type=TYPE]" );
            System.exit(0);
        }

        // parse arguments into a HashMap
        final HashMap inputParams = TestUtils.parseInputParameters(args);

        // check company code
        final String companyCode =
            StringUtils.checkString((String)inputParams.get("company_code"), null);

        // check market spec name
        final String mktSpecName =
            StringUtils.checkString(
                (String)inputParams.get("market_spec_name"), null);

        // check catalog name
        final String catalogName =
            StringUtils.checkString(
                (String)inputParams.get("catalog_name"), null);

        // check spec map name
        final String specMapName =
            StringUtils.checkString(
                (String)inputParams.get("spec_map_name"), null);

        // check export script name
        final String scriptName =
            StringUtils.checkString(
                (String)inputParams.get("export_script_name"), null);

        // check creator user name
        final String creatorName =
            StringUtils.checkString(
                (String)inputParams.get("creator_user_name"), null);

        // check approver user name
        final String approverName =
            StringUtils.checkString(
                (String)inputParams.get("approver_user_name"), null );

        // check file charset
        final String fileCharSet =
            StringUtils.checkString(
                (String)inputParams.get("charset_name"),
                Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);

        // check params doc path
        final String paramsDocKey =
            StringUtils.checkString(
                (String)inputParams.get("params_doc_path"),"");

        // check syndication name
        final String synDisplayName =
            StringUtils.checkString(
                (String)inputParams.get("syndication_name"),null);

        final String distributionName =
            StringUtils.checkString(
                (String)inputParams.get("distribution_name"),null);

        final String selectionName =
            StringUtils.checkString(
                (String)inputParams.get("selection_name"),null);

        // If syn_type is omitted it defaults to the db value of the full content type, which makes
        // a full export.
        final String _syndicationType =
            StringUtils.checkString(
                (String)inputParams.get("syn_type"),SyndicationTypeEnum.CONTENT_ALL_ENUM.db);
        // The db name becomes an enum here, and the constructor later rejects anything that is not
        // one of the two export types.
        final SyndicationTypeEnum syndicationType =
            SyndicationTypeEnum.getEnumFromDbName(_syndicationType);

        // diff_type is read without checkString and may be null; for a diff export the constructor
        // then falls back to the ALL type.
        final String diffType =
                (String)inputParams.get("diff_type");

        // The syndication name is checked before any context or database work begins.
        if (synDisplayName==null || synDisplayName.equals("")) {
            throw new RuntimeException("syndication name not specified");
        }

        final AustinContext austinContext = new AustinContext();

        // check whether user can use this company
        // validate companyCode
        try
        {
            // The company is looked up by its code, and the creator must then be a user of that
            // company.
            GenSecCmpCompany company = GenSecCmpCompanyTable
                    .getByCode(austinContext, companyCode);
            if (company == null)
            {
                throw new AustinException("Invalid Company <" + companyCode
                        + "> does not exist.");
            }

            GenSecScuUser user = GenSecScuUserTable.getByUserCompany(austinContext,
                    creatorName, company.getCompanyId());
            if (user == null)
            {
               throw new AustinException("Invalid User <" + creatorName
                        + "> does not exist.");
            }
            // Loads the creator's security data into the context, which supplies the effective
            // company id the constructor reads.
            austinContext.getSecurityContext().getUserData(user.getUserId(),
                    user.getCompanyId());
        }
        catch (AustinException e)
        {
              // Any AustinException from the company or user checks is replaced with the
              // invalid-user message, including the one for an unknown company.
              throw new AustinException("Invalid User <" + creatorName
                        + "> does not exist.");
        }


        // start transaction
        austinContext.getDBContext().useTransaction();
        // The approval request insert and the syndication insert happen inside this transaction,
        // so they are committed together or rolled back together.
        try {
            SyndicationCreator synCreator = new SyndicationCreator(
                austinContext, mktSpecName, catalogName, specMapName, scriptName,
                approverName, fileCharSet, paramsDocKey, synDisplayName, distributionName, selectionName,
                syndicationType, diffType);

            // The commit is reached only if the constructor finished without throwing.
            austinContext.getDBContext().commit();

            // print success
            System.out.println(
                "The export was created successfully.");
        } catch (Exception e) {
            // do your rollback
            austinContext.getDBContext().rollback();

            // The exception is printed and not rethrown, so success and failure both reach the
            // same exit call.
            e.printStackTrace(System.err);
        }

        // The process always exits with status 0 here, after a commit or after a rollback.
        System.exit(0);

    }
}
