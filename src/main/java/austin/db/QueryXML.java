/*
 * Maps each named SQL query to a small integer id and loads the query text and its parameter
 * letters from XML resources once, when the class is first initialized. The static block calls
 * load, which finds the id fields by reflection and writes each field's index into it. Load then
 * fills three parallel arrays indexed by that id: field names, SQL and parameter letters. It
 * parses each resource listed in FILES in turn and stores the text of every query element under
 * the id of the field with the same name. Problems are logged and collected in a list instead of
 * failing class loading. Callers read ids from the fields and look up the SQL, the parameter
 * letters and the name through the static getters, and countMarks supplies the '?' count used to
 * check each params attribute.
 */
package austin.db;

import austin.logger.Logger;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The named queries. Each public static int field is the id of one query; the static block
 * numbers the fields and reads the SQL from the XML files under austin/db/queries/:
 * <pre>
 *   &lt;queries&gt;
 *     &lt;query name="FIELD_NAME" params="is"&gt;select ... where a = ? and b = ?&lt;/query&gt;
 *   &lt;/queries&gt;
 * </pre>
 * params has one letter per '?', in order: 'i' binds the next value of the int[] argument, 's'
 * the next value of the String[] argument. Add a field in the section of its part with a one-line edit and
 * its query to the part's file.
 */
public class QueryXML {
    /**
     * Static initializers run in textual order, so this is set before the static block runs.
     * problem() logs through it while load is still running, so it must stay declared above that
     * block.
     */
    private static Logger logger = Logger.getLogger(QueryXML.class.getName());

    /** the query files, one per part **/
    static final String[] FILES = {
        "core.xml", "util.xml", "gendb.xml", "entry.xml", "catalog.xml", "script.xml", "web.xml",
        "workflow.xml", "services.xml", "console.xml", "misc.xml"
    };

    // ==== core (core.xml). QueryExec: one id per method, the method name in capitals without a final Q ====
    public static int CCM_GET_ITEMS_FOR_MOD;
    /**
     * Like every id field, this holds 0 until the static block has run and then holds the field's
     * index among the fields load collects. A class that reads it first triggers initialization of
     * this class, so it sees the assigned index rather than 0.
     */
    public static int CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR;
    public static int CCM_RUN_GET_LOCK_CTG_IDS;
    public static int CCM_RUN_GET_LOCK_CTR_IDS;
    public static int CCM_RUN_GET_SRC_CATEGORIES;
    /**
     * Being non-final, the field is not a compile-time constant, so other classes read its value
     * at run time instead of copying a number into their own class files when they are compiled.
     */
    public static int CHECK_USER_LOGIN;
    public static int DEL_EEM_BY_SRC_ENTRY;
    public static int DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE;
    public static int EEM_EXISTS;
    public static int FULL_MKT_LIST;
    public static int GET_ADDED_ITEM_IDS;
    public static int GET_ADDED_ITEMS_COUNT;
    public static int GET_AGGREGATION_QUEUE_ID;
    public static int GET_ALL_ATTR_GROUPS;
    public static int GET_ALL_ATTR_GROUPS_OF_TYPE;
    public static int GET_ALL_CATALOGS_LINKED_TO_THIS_CATALOG;
    public static int GET_ALL_CHILDREN_FOR_NODE_ID;
    public static int GET_ALL_REPORTS;
    public static int GET_ALL_ROLE_ID_FOR_COMPANY;
    public static int GET_CA_COMPLETED_STEP_JOBS;
    public static int GET_CA_ENTRY_COUNT;
    public static int GET_CA_STEP_ENTRY_COUNT;
    public static int GET_CAT_COUNT_IN_CATEGORY;
    public static int GET_CATEGORY_IDS_FOR_ITEM_IN_TREE;
    public static int GET_COL_AREA_ENTRIES_COUNT_IN_STEPS;
    public static int GET_COL_AREA_ENTRY_LOCK_ID;
    public static int GET_COL_AREA_ENTRY_LOCKED_COUNT;
    public static int GET_COL_AREA_ENTRY_LOCKED_COUNT_IN_STEP;
    public static int GET_COLLABORATION_AREA_FOR_AGGREGATION;
    public static int GET_CURRENT_DB_TIME;
    public static int GET_DELETED_ITEM_IDS;
    public static int GET_DELETED_ITEMS_COUNT;
    public static int GET_DESCENDENT_CAT_IDS;
    public static int GET_DST_ENTRIES_FOR_SRC_ENTRY;
    public static int GET_EPR_COUNT;
    public static int GET_IDS_FOR_INACTIVE_JVMS;
    public static int GET_INH_CTG_ID_NAMES_FOR_CMP;
    public static int GET_INH_CTR_ID_NAMES_FOR_CMP;
    public static int GET_ITA_FOR_ITEM_PK;
    public static int GET_ITEM_COUNT_IN_CTG_CTR_VER;
    public static int GET_ITEM_COUNT_IN_CTG_VER;
    public static int GET_ITM_PRIM_KEY_AND_CTG_NAME;
    public static int GET_LOOKUPS_BY_COMPANY;
    public static int GET_MAPPED_CATEGORIES_FOR_CATEGORY;
    public static int GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE;
    public static int GET_MODIFIED_ATTRS_ITEM_IDS;
    public static int GET_MODIFIED_ATTRS_ITEMS_COUNT;
    public static int GET_MODIFIED_ICMS_ITEM_IDS;
    public static int GET_MODIFIED_ICMS_ITEMS_COUNT;
    public static int GET_MODIFIED_ITEM_IDS_INH;
    public static int GET_MODIFIED_ITEMS_COUNT_INH;
    public static int GET_MODIFIED_ITEM_IDS;
    public static int GET_MODIFIED_ITEMS_COUNT;
    public static int GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK;
    public static int GET_NEXT_RUNNABLE_SCHEDULE;
    public static int GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK;
    public static int GET_OBJECT_ACTIONS;
    public static int GET_OBJECT_TYPES;
    public static int GET_OLDEST_ENTRY_PROCESSOR_RUN;
    public static int GET_PERF_PROFILE;
    public static int GET_PERF_PROFILE_BY_SCHEDULE_INDEX;
    public static int GET_RECATEGORIZING_COLLABORATION_AREAS;
    public static int GET_REPORTS_BY_TYPE;
    public static int GET_SELECTION_USE_COUNT_IN_AGGREGATE_UPDATE;
    public static int GET_SELECTION_USE_COUNT_IN_SYN;
    public static int GET_SELECTIONS_LIST;
    public static int GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY;
    public static int GET_SPEC_DISPLAY_PATH_NODE_IDS_ROOT_NODE_INFO_FOR_CTR;
    public static int GET_SPEC_ID_BY_NODE_ID;
    public static int GET_SPEC_MAP_LIST_BY_TYPE;
    public static int GET_SPECS_BY_COMPANY_AND_TYPE;
    public static int GET_UNCHANGED_ITEM_IDS;
    public static int GET_UNCHANGED_ITEMS_COUNT;
    public static int GET_USAGE_COUNT_FOR_MONTH;
    public static int GET_USER_DATA;
    public static int IS_LEAF_CATEGORY;
    public static int LEFT_NAV_GET_LAST_WINDOW;
    public static int LEFT_NAV_LOCK_CMP_MODULES;
    public static int LEFT_NAV_LOCK_USER_MODULES;
    public static int MKT_LIST;
    public static int POPULATE_RGM_FOR_COLLAB_RULES;
    public static int UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID;
    public static int UPD_PASSWD;
    public static int UPDATE_AGD_NEXT_VERSION;
    public static int UPDATE_AGN_NEXT_VERSION;
    public static int UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET;
    public static int UPDATE_NOA_NEXT_VERSION;
    public static int UPDATE_NOD_NEXT_VERSION;
    public static int UPDATE_NOH_CHILD_NEXT_VERSION;
    public static int UPDATE_NOH_PARENT_NEXT_VERSION;
    public static int UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE;
    public static int UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET;
    public static int UPDATE_USAGE_COUNT_FOR_MONTH;
    public static int VIEW_NODE_SEARCH;
    public static int GET_LKP_TIMESTAMP;
    public static int GET_ACTIONABLES_FOR_USER;
    public static int CCM_RUN_GET_DST_CATEGORIES_FOR_SRC;

    // ==== core (core.xml). security context ====
    public static int SEC_GET_USER_SETTINGS;
    /**
     * The section headers only group fields for the reader. Load matches query elements to fields
     * by name across all files in FILES, so a query listed under one header still loads if a
     * different file gives it.
     */
    public static int SEC_DEL_USER_SETTING;
    public static int SEC_INS_USER_SETTING;
    public static int SEC_GET_USER_ACCESS;
    public static int SEC_GET_ROLE_ACCESS;
    public static int SEC_GET_ROLE_ACCESS_FOR_GROUP;
    public static int SEC_DEL_ROLE_ACCESS_FOR_GROUP;
    public static int SEC_INS_ROLE_ACCESS;
    public static int SEC_GET_ROLES_FOR_USER;
    public static int SEC_GET_ROLES_FOR_USER_ALL_COMPANIES;
    public static int SEC_GET_ROLE;
    public static int SEC_GET_ROLE_SEQUENCE;
    public static int SEC_INS_ROLE;
    public static int SEC_INS_USER_ROLE;
    public static int SEC_GET_ACG_NAMES_FOR_ROLE;
    public static int SEC_GET_OBJECT_GROUP_IDS;
    public static int SEC_GET_OBJECT_GROUP_SEQUENCE;
    public static int SEC_INS_OBJECT_GROUP;
    public static int SEC_DEL_OBG_OBJECT_TYPES;
    public static int SEC_INS_OBG_OBJECT_TYPE;
    public static int SEC_INS_LOGIN;
    public static int SEC_SET_LOGOUT;
    public static int SEC_SET_LOGOUT_FOR_SERVER;
    public static int PRF_GET_SEQUENCE;
    public static int PRF_INSERT;

    // ==== util (util.xml) ====
    public static int UTIL_TREE_CHILD_CATEGORIES_ORDERED;
    /**
     * Only fields declared directly in this class are collected, so an int field placed in a
     * nested class or another class gets no id and no SQL.
     */
    public static int UTIL_TREE_CATEGORY_ITEMS_ORDERED;
    public static int UTIL_CCM_SRC_CTR_IDS_BY_DST_CTR;

    // ==== generated tables (gendb.xml). GEN_<TABLE>_<METHOD> ====
    public static int GEN_APP_REQ_REQUEST_GETBYAPPROVER;
    /**
     * Adding or removing a field changes how many fields load collects and may change the ids of
     * other fields, so numeric ids should never be stored or compared across runs or builds.
     */
    public static int GEN_APP_REQ_REQUEST_GETBYID;
    public static int GEN_APP_REQ_REQUEST_GETBYREQUESTER;
    public static int GEN_APP_REQ_REQUEST_GETSEQUENCE;
    public static int GEN_APP_REQ_REQUEST_INSERT;
    public static int GEN_APP_REQ_REQUEST_INSERTALL;
    public static int GEN_APP_REQ_REQUEST_UPDATEALL;
    public static int GEN_APP_REQ_REQUEST_UPDATEINFO;
    public static int GEN_AUD_ALO_AUDIT_LOG_INSERT;
    public static int GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYSRCENTRYVERSION;
    public static int GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT;
    public static int GEN_CNT_ENT_ENTRY_INSERT;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPIDVERID;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPSPECNODEID;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_GETBYATTRGROUPSPECNODEVERSION;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_GETBYSPECVERSION;
    public static int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_INSERT;
    public static int GEN_CTG_AGL_ATTR_GROUP_LOCALE_DELBYATTRGROUPID;
    public static int GEN_CTG_AGL_ATTR_GROUP_LOCALE_GETBYATTRGROUPVERSION;
    public static int GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT;
    public static int GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID;
    public static int GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPIDVERID;
    public static int GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPSPECID;
    public static int GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPSPECNODEID;
    public static int GEN_CTG_AGN_ATTR_GROUP_NODE_INSERT;
    public static int GEN_CTG_ATG_ATTR_GROUP_DELBYID;
    public static int GEN_CTG_ATG_ATTR_GROUP_GETBYID;
    public static int GEN_CTG_ATG_ATTR_GROUP_GETBYNAME;
    public static int GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE;
    public static int GEN_CTG_ATG_ATTR_GROUP_INSERT;
    public static int GEN_CTG_ATG_ATTR_GROUP_INSERTALL;
    public static int GEN_CTG_ATG_ATTR_GROUP_UPDATE;
    public static int GEN_CTG_CAA_CATALOG_ATTRIBUTES_GETBYNAMEVALUEVERSION;
    public static int GEN_CTG_CAA_CATALOG_ATTRIBUTES_INSERT;
    public static int GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT;
    public static int GEN_CTG_CAT_CATEGORY_DELBYCATEGORYID;
    public static int GEN_CTG_CAT_CATEGORY_DELBYCATTREEID;
    public static int GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION;
    public static int GEN_CTG_CAT_CATEGORY_DELBYIDVERSION;
    public static int GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION;
    public static int GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION;
    public static int GEN_CTG_CAT_CATEGORY_GETBYIDVERSION;
    public static int GEN_CTG_CAT_CATEGORY_GETBYPRIMARYKEYVERSION;
    public static int GEN_CTG_CAT_CATEGORY_GETSEQUENCE;
    public static int GEN_CTG_CAT_CATEGORY_INSERT;
    public static int GEN_CTG_CAT_CATEGORY_INSERTALL;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYDSTCATTREEID;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYDSTCTRCATVERSION;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCATTREEID;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCTRCATVERSION;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCTRDSTCTRVERSION;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYALL;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCDSTCTRVERSION;
    public static int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_INSERT;
    public static int GEN_CTG_CFP_CAT_FULL_PATHS_INSERT;
    public static int GEN_CTG_CGM_CATALOG_CATALOG_MAP_DELBYSRCCTGID;
    public static int GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID;
    public static int GEN_CTG_CGM_CATALOG_CATALOG_MAP_INSERT;
    public static int GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT;
    public static int GEN_CTG_CSA_CAT_SYS_ATTR_INSERT;
    public static int GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT;
    public static int GEN_CTG_CTA_CATEG_TREE_ATTRIBUTE_INSERT;
    public static int GEN_CTG_CTG_CATALOG_GETBYID;
    public static int GEN_CTG_CTG_CATALOG_GETBYNAME;
    public static int GEN_CTG_CTG_CATALOG_GETBYTYPE;
    public static int GEN_CTG_CTG_CATALOG_GETSEQUENCE;
    public static int GEN_CTG_CTG_CATALOG_INSERT;
    public static int GEN_CTG_CTG_CATALOG_INSERTALL;
    public static int GEN_CTG_CTR_CATEGORY_TREE_GETBYCOMPANY;
    public static int GEN_CTG_CTR_CATEGORY_TREE_GETBYID;
    public static int GEN_CTG_CTR_CATEGORY_TREE_GETBYTYPE;
    public static int GEN_CTG_CTR_CATEGORY_TREE_GETSEQUENCE;
    public static int GEN_CTG_CTR_CATEGORY_TREE_INSERT;
    public static int GEN_CTG_CTR_CATEGORY_TREE_INSERTALL;
    public static int GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST;
    public static int GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE;
    public static int GEN_CTG_DSO_DATA_SOURCE_INSERT;
    public static int GEN_CTG_DSO_DATA_SOURCE_INSERTALL;
    public static int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID;
    public static int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE;
    public static int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERT;
    public static int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL;
    public static int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO;
    public static int GEN_CTG_FEE_FEED_GETBYID;
    public static int GEN_CTG_FEE_FEED_GETBYNAME;
    public static int GEN_CTG_FEE_FEED_GETSEQUENCE;
    public static int GEN_CTG_FEE_FEED_INSERT;
    public static int GEN_CTG_FEE_FEED_INSERTALL;
    public static int GEN_CTG_FLT_INH_FLAT_TARGETS_INSERT;
    public static int GEN_CTG_FTF_FETCHED_FILES_GETBYFEEDID;
    public static int GEN_CTG_FTF_FETCHED_FILES_INSERT;
    public static int GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMID;
    public static int GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT;
    public static int GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEM;
    public static int GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT;
    public static int GEN_CTG_ITM_ITEM_DELBYCATALOGID;
    public static int GEN_CTG_ITM_ITEM_DELBYCATALOGIDVERSIONID;
    public static int GEN_CTG_ITM_ITEM_DELBYID;
    public static int GEN_CTG_ITM_ITEM_DELBYIDGEVERSION;
    public static int GEN_CTG_ITM_ITEM_DELBYIDVERSION;
    public static int GEN_CTG_ITM_ITEM_GETBYCATALOGVERSION;
    public static int GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION;
    public static int GEN_CTG_ITM_ITEM_GETBYIDVERSION;
    public static int GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION;
    public static int GEN_CTG_ITM_ITEM_GETSEQUENCE;
    public static int GEN_CTG_ITM_ITEM_INSERT;
    public static int GEN_CTG_ITM_ITEM_INSERTALL;
    public static int GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION;
    public static int GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT;
    public static int GEN_CTG_NOD_NODE_DELBYIDVERSION;
    public static int GEN_CTG_NOD_NODE_GETSEQUENCE;
    public static int GEN_CTG_NOD_NODE_INSERT;
    public static int GEN_CTG_NOD_NODE_INSERTALL;
    public static int GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION;
    public static int GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION;
    public static int GEN_CTG_NOH_NODE_HIERARCHY_INSERT;
    public static int GEN_CTG_OBM_OBJECT_MAP_GETBYIDVERSION;
    public static int GEN_CTG_OBM_OBJECT_MAP_GETSEQUENCE;
    public static int GEN_CTG_OBM_OBJECT_MAP_INSERT;
    public static int GEN_CTG_OBM_OBJECT_MAP_INSERTALL;
    public static int GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPEANDPARENTID;
    public static int GEN_CTG_ODD_ORD_DETAIL_INSERT;
    public static int GEN_CTG_ORD_ORDERING_GETSEQUENCE;
    public static int GEN_CTG_ORD_ORDERING_INSERT;
    public static int GEN_CTG_ORD_ORDERING_INSERTALL;
    public static int GEN_CTG_RGM_RULE_GROUP_MAP_INSERT;
    public static int GEN_CTG_RUL_INHERITANCE_RULE_GETBYSRCOBJECTID;
    public static int GEN_CTG_RUL_INHERITANCE_RULE_GETSEQUENCE;
    public static int GEN_CTG_RUL_INHERITANCE_RULE_INSERT;
    public static int GEN_CTG_RUL_INHERITANCE_RULE_INSERTALL;
    public static int GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION;
    public static int GEN_CTG_SCA_SELECTED_CATEGORY_INSERT;
    public static int GEN_CTG_SEL_SELECTION_DELBYID;
    public static int GEN_CTG_SEL_SELECTION_GETBYCOMPANY;
    public static int GEN_CTG_SEL_SELECTION_GETBYID;
    public static int GEN_CTG_SEL_SELECTION_GETBYNAME;
    public static int GEN_CTG_SEL_SELECTION_GETSEQUENCE;
    public static int GEN_CTG_SEL_SELECTION_INSERT;
    public static int GEN_CTG_SEL_SELECTION_INSERTALL;
    public static int GEN_CTG_SEQ_SEQUENCE_GETALL;
    public static int GEN_CTG_SEQ_SEQUENCE_GETBYNAME;
    public static int GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE;
    public static int GEN_CTG_SEQ_SEQUENCE_INSERT;
    public static int GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE;
    public static int GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION;
    public static int GEN_CTG_SIT_SELECTED_ITEM_INSERT;
    public static int GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT;
    public static int GEN_CTG_SPC_SPECIFICATION_GETBYID;
    public static int GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE;
    public static int GEN_CTG_SPC_SPECIFICATION_INSERT;
    public static int GEN_CTG_SPC_SPECIFICATION_INSERTALL;
    public static int GEN_CTG_SRU_SELECTION_RULE_INSERT;
    public static int GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID;
    public static int GEN_CTG_SYN_SYNDICATION_GETBYID;
    public static int GEN_CTG_SYN_SYNDICATION_GETBYNAME;
    public static int GEN_CTG_SYN_SYNDICATION_GETSEQUENCE;
    public static int GEN_CTG_SYN_SYNDICATION_INSERT;
    public static int GEN_CTG_SYN_SYNDICATION_INSERTALL;
    public static int GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID;
    public static int GEN_CTG_TAR_INHERITANCE_TARGETS_INSERT;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_DELBYID;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCONTAINERIDCONTAINERTYPE;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYID;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYNAMECONTAINERIDTYPE;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_GETSEQUENCE;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_INSERT;
    public static int GEN_CTG_UDL_USER_DEFINED_LOGS_INSERTALL;
    public static int GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE;
    public static int GEN_CTG_VER_VERSION_GETSEQUENCE;
    public static int GEN_CTG_VER_VERSION_INSERT;
    public static int GEN_CTG_VER_VERSION_INSERTALL;
    public static int GEN_CTG_VER_VERSION_UPDBYID;
    public static int GEN_DIS_DGL_DISTRIBUTION_LIST_DELBYDISTRIBUTIONID;
    public static int GEN_DIS_DGL_DISTRIBUTION_LIST_DELBYGROUPID;
    public static int GEN_DIS_DGL_DISTRIBUTION_LIST_GETBYGROUPID;
    public static int GEN_DIS_DGL_DISTRIBUTION_LIST_INSERT;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_DELBYID;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYCOMPANY;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYID;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYNAME;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_GETSEQUENCE;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_INSERT;
    public static int GEN_DIS_DGP_DISTRIBUTION_GROUP_INSERTALL;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_DELBYID;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_GETBYCOMPANY;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_GETBYID;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_GETBYNAME;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_GETSEQUENCE;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_INSERT;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_INSERTALL;
    public static int GEN_DIS_DST_MKT_DISTRIBUTION_UPDATE;
    public static int GEN_DOC_DHI_DOC_HIERARCHY_GETSEQUENCE;
    public static int GEN_DOC_DHI_DOC_HIERARCHY_INSERT;
    public static int GEN_DOC_DOA_DOC_ATTRIBUTES_INSERT;
    public static int GEN_DOC_STA_STAGING_AREA_INSERT;
    public static int GEN_EVT_ACA_ACTIONABLE_ATTRIBUTES_GETBYACTIONABLEID;
    public static int GEN_EVT_ACA_ACTIONABLE_ATTRIBUTES_INSERT;
    public static int GEN_EVT_ACM_ACTIONABLE_MESSAGES_GETBYID;
    public static int GEN_EVT_ACM_ACTIONABLE_MESSAGES_GETSEQUENCE;
    public static int GEN_EVT_ACM_ACTIONABLE_MESSAGES_INSERT;
    public static int GEN_EVT_ACM_ACTIONABLE_MESSAGES_INSERTALL;
    public static int GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS;
    public static int GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE;
    public static int GEN_EVT_ACT_ACTIONABLES_INSERT;
    public static int GEN_EVT_ACT_ACTIONABLES_INSERTALL;
    public static int GEN_EVT_ADS_ALERT_SUBSCRIPTION_GETBYID;
    public static int GEN_EVT_ADS_ALERT_SUBSCRIPTION_INSERT;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYUSERCMP;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_GETSEQUENCE;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_INSERT;
    public static int GEN_EVT_ALD_ALERT_DESCRIPTION_INSERTALL;
    public static int GEN_EVT_QUE_QUEUE_INSERT;
    public static int GEN_PER_LFT_LEFTNAV_DELBYWINDOWID;
    public static int GEN_PER_LFT_LEFTNAV_GETBYWINDOWID;
    public static int GEN_PER_LFT_LEFTNAV_GETSEQUENCE;
    public static int GEN_PER_LFT_LEFTNAV_INSERT;
    public static int GEN_PER_LFT_LEFTNAV_INSERTALL;
    public static int GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE;
    public static int GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT;
    public static int GEN_PGC_MOD_MODULE_GETBYCLASSNAME;
    public static int GEN_PGC_MOD_MODULE_INSERT;
    public static int GEN_PGC_PFR_PREFERENCES_GETSEQUENCE;
    public static int GEN_PGC_PFR_PREFERENCES_INSERT;
    public static int GEN_PGC_PFR_PREFERENCES_INSERTALL;
    public static int GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETBYPAGENAME;
    public static int GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE;
    public static int GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERT;
    public static int GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL;
    public static int GEN_QUE_MQU_QUEUE_GETBYCOMPANY;
    public static int GEN_QUE_MQU_QUEUE_INSERT;
    public static int GEN_QUE_MQU_QUEUE_INSERTALL;
    public static int GEN_QUE_MQU_QUEUE_GETSEQUENCE;
    public static int GEN_QUE_MQU_QUEUE_UPDATE;
    public static int GEN_QUE_MQU_QUEUE_GETBYID;
    public static int GEN_QUE_MQU_QUEUE_GETBYNAME;
    public static int GEN_QUE_MSG_MESSAGE_GETPROCESSABLE;
    public static int GEN_QUE_MSG_MESSAGE_GETSEQUENCE;
    public static int GEN_QUE_MSG_MESSAGE_INSERT;
    public static int GEN_QUE_MSG_MESSAGE_INSERTALL;
    public static int GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_DELBYID;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_GETBYID;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_GETBYNAME;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_GETSEQUENCE;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_INSERT;
    public static int GEN_RPT_RPI_REPORT_INSTANCE_INSERTALL;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDLATEST;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERT;
    public static int GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL;
    public static int GEN_SCH_SCH_SCHEDULE_DELBYID;
    public static int GEN_SCH_SCH_SCHEDULE_GETBYID;
    public static int GEN_SCH_SCH_SCHEDULE_GETBYJOBID;
    public static int GEN_SCH_SCH_SCHEDULE_GETBYSCHEDULETYPE;
    public static int GEN_SCH_SCH_SCHEDULE_GETSEQUENCE;
    public static int GEN_SCH_SCH_SCHEDULE_INSERT;
    public static int GEN_SCH_SCH_SCHEDULE_INSERTALL;
    public static int GEN_SCH_SCH_SCHEDULE_UPDATE;
    public static int GEN_SCH_SCH_SCHEDULE_UPDENABLEDDISABLED;
    public static int GEN_SCH_SCH_SCHEDULE_UPDENABLEDDISABLEDBYJOBID;
    public static int GEN_SCH_SCH_SCHEDULE_UPDTIMEINFO;
    public static int GEN_SCH_SCH_SCHEDULE_UPDTYPEFORJOBID;
    public static int GEN_SCH_SCH_SCHEDULE_UPDTYPENEXTRUNNINGTIME;
    public static int GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID;
    public static int GEN_SCH_SCJ_JOB_GETSEQUENCE;
    public static int GEN_SCH_SCJ_JOB_INSERT;
    public static int GEN_SCH_SCJ_JOB_INSERTALL;
    public static int GEN_SCH_SSP_SCHEDULE_PARAMS_DELBYSCHEDULEID;
    public static int GEN_SCH_SSP_SCHEDULE_PARAMS_GETBYSCHEDULEID;
    public static int GEN_SCH_SSP_SCHEDULE_PARAMS_INSERT;
    public static int GEN_SEC_CAP_CTG_ACCESS_PRV_DELBYCAPID;
    public static int GEN_SEC_CAP_CTG_ACCESS_PRV_GETBYCAPID;
    public static int GEN_SEC_CAP_CTG_ACCESS_PRV_INSERT;
    public static int GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYUSER;
    public static int GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_DELBYOBJECTROLE;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETBYCOMPANY;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETBYOBJECTROLE;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETSEQUENCE;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_INSERT;
    public static int GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_INSERTALL;
    public static int GEN_SEC_CMP_COMPANY_GETBYCODE;
    public static int GEN_SEC_CMP_COMPANY_GETBYID;
    public static int GEN_SEC_CMP_COMPANY_GETBYNAME;
    public static int GEN_SEC_CMP_COMPANY_GETSEQUENCE;
    public static int GEN_SEC_CMP_COMPANY_INSERT;
    public static int GEN_SEC_CMP_COMPANY_INSERTALL;
    public static int GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME;
    public static int GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME;
    public static int GEN_SEC_COT_COMPANY_ATTRIB_INSERT;
    public static int GEN_SEC_CVI_CTG_VIEW_GETBYCMP;
    public static int GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT;
    public static int GEN_SEC_CVI_CTG_VIEW_GETBYNAME;
    public static int GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE;
    public static int GEN_SEC_CVI_CTG_VIEW_INSERT;
    public static int GEN_SEC_CVI_CTG_VIEW_INSERTALL;
    public static int GEN_SEC_OAC_OBJECT_ACTION_INSERT;
    public static int GEN_SEC_OBG_OBJECT_GROUP_GETBYID;
    public static int GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME;
    public static int GEN_SEC_OBG_OBJECT_GROUP_GETSEQUENCE;
    public static int GEN_SEC_OBG_OBJECT_GROUP_INSERT;
    public static int GEN_SEC_OBG_OBJECT_GROUP_INSERTALL;
    public static int GEN_SEC_OBT_OBJECT_TYPE_INSERT;
    public static int GEN_SEC_ROL_ROLE_GETBYCOMPANY;
    public static int GEN_SEC_ROL_ROLE_GETBYROLENAME;
    public static int GEN_SEC_ROL_ROLE_GETSEQUENCE;
    public static int GEN_SEC_ROL_ROLE_INSERT;
    public static int GEN_SEC_ROL_ROLE_INSERTALL;
    public static int GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID;
    public static int GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_INSERT;
    public static int GEN_SEC_SCU_USER_DELBYID;
    public static int GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME;
    public static int GEN_SEC_SCU_USER_GETBYID;
    public static int GEN_SEC_SCU_USER_GETBYUSERCOMPANY;
    public static int GEN_SEC_SCU_USER_GETBYUSERNAME;
    public static int GEN_SEC_SCU_USER_GETSEQUENCE;
    public static int GEN_SEC_SCU_USER_INSERT;
    public static int GEN_SEC_SCU_USER_INSERTALL;
    public static int GEN_SEC_SCU_USER_RESETPASSWD;
    public static int GEN_SEC_SCU_USER_UPDACTIVE;
    public static int GEN_SEC_SCU_USER_UPDUSRPROFILE;
    public static int GEN_SEC_URM_USER_ROLE_MAP_DELBYUSER;
    public static int GEN_SEC_URM_USER_ROLE_MAP_GETBYROLE;
    public static int GEN_SEC_URM_USER_ROLE_MAP_INSERT;
    public static int GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY;
    public static int GEN_SYN_AGR_ATTR_GROUP_INSERT;
    public static int GEN_UCP_UCP_USAGE_DETAIL_INSERT;
    public static int GEN_USG_USG_USAGE_EVENT_INSERT;
    public static int GEN_USR_USR_USAGE_REPORT_INSERT;
    public static int GEN_USR_USR_USAGE_REPORT_UPDATE;
    public static int GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID;
    public static int GEN_UTL_JHB_JVM_HEARTBEAT_INSERT;
    public static int GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID;
    public static int GEN_UTL_LCK_LOCK_INSERT;
    public static int GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID;
    public static int GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY;
    public static int GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE;
    public static int GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID;
    public static int GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME;
    public static int GEN_WBS_WBS_WEBSERVICE_INSERT;
    public static int GEN_WBS_WBS_WEBSERVICE_INSERTALL;
    public static int GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID;
    public static int GEN_WBS_WTR_TRANSACTION_GETSEQUENCE;
    public static int GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID;
    public static int GEN_WBS_WTR_TRANSACTION_INSERT;
    public static int GEN_WBS_WTR_TRANSACTION_INSERTALL;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCAENTRYID;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHID;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA;
    public static int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAENTRY;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCASTEP;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYID;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETSEQUENCE;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT;
    public static int GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERTALL;
    public static int GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID;
    public static int GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYSTEP;
    public static int GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE;
    public static int GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERT;
    public static int GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL;
    public static int GEN_WFL_CEM_COLL_ENTRY_MAPPING_DELBYCAENTRYID;
    public static int GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID;
    public static int GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT;
    public static int GEN_WFL_COA_COLLABORATION_AREA_DELBYID;
    public static int GEN_WFL_COA_COLLABORATION_AREA_GETBYDSTCONTAINER;
    public static int GEN_WFL_COA_COLLABORATION_AREA_GETBYID;
    public static int GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME;
    public static int GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER;
    public static int GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE;
    public static int GEN_WFL_COA_COLLABORATION_AREA_INSERT;
    public static int GEN_WFL_COA_COLLABORATION_AREA_INSERTALL;
    public static int GEN_WFL_COA_COLLABORATION_AREA_UPDATEISLOCKED;
    public static int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID;
    public static int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID;
    public static int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT;
    public static int GEN_WFL_SPT_STEP_PATH_GETBYID;
    public static int GEN_WFL_SPT_STEP_PATH_GETSEQUENCE;
    public static int GEN_WFL_SPT_STEP_PATH_INSERT;
    public static int GEN_WFL_SPT_STEP_PATH_INSERTALL;
    public static int GEN_WFL_STD_STEP_DEF_GETSEQUENCE;
    public static int GEN_WFL_STD_STEP_DEF_INSERT;
    public static int GEN_WFL_STD_STEP_DEF_INSERTALL;
    public static int GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY;
    public static int GEN_WFL_WFD_WORKFLOW_DEF_GETBYID;
    public static int GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE;
    public static int GEN_WFL_WFD_WORKFLOW_DEF_INSERT;
    public static int GEN_WFL_WFD_WORKFLOW_DEF_INSERTALL;
    public static int GEN_SEC_CVA_CTG_VIEW_ATTR_GROUP_INSERT;
    public static int GEN_SEC_CVT_CTG_VIEW_TAB_INSERT;
    public static int GEN_SEC_CVT_CTG_VIEW_TAB_GETSEQUENCE;
    public static int GEN_SEC_CVR_CTG_VIEW_TAB_ROW_INSERT;
    public static int GEN_CTG_SMP_SPEC_MAP_INSERT;
    public static int GEN_CTG_SMP_SPEC_MAP_GETSEQUENCE;
    public static int GEN_CTG_SME_SPEC_MAP_ENTRY_INSERT;

    // ==== specs and entries, cyvalor, alsanor.impexp (entry.xml) ====
    public static int GET_ATTR_GROUP_IDS_FOR_DYNAMIC_SPEC_NODE;
    /**
     * A field whose query no file gives still gets an id, but getSql and getParamKinds return null
     * for it and load records no problem. Leaving out a query therefore shows up only where the id
     * is used.
     */
    public static int GET_ATTR_GROUP_IDS_FOR_SPEC;
    public static int GET_ATTR_GROUP_IDS_FOR_SPEC_NODE;
    public static int GET_CAPS_USING_ATTR_GROUP;
    public static int GET_DYNAMIC_SPEC_IDS_FOR_ATTR_GROUP;
    public static int GET_INCLUDED_SPEC_NODE_IDS_FOR_ATTR_GROUP;
    public static int GET_ROOTNODE_ID_FOR_SPEC_ID;
    public static int GET_SEQ_VAL_FOR_UPDATE;
    public static int GET_VIEWS_USING_ATTR_GROUP;
    public static int SPEC_GET_BY_ID;
    public static int SPEC_GET_BY_NAME;
    public static int SPEC_GET_ID_BY_NAME;
    public static int SPEC_GET_NAME_BY_ID;
    public static int SPEC_GET_ALL;
    public static int SPEC_GET_ALL_TYPES;
    public static int SPEC_GET_ID_FOR_NODE;
    public static int SPEC_GET_ATTRIBUTES;
    public static int SPEC_GET_NODES;
    public static int SPEC_GET_NODE_ATTRIBUTES;
    public static int SPEC_GET_HIERARCHY;
    public static int SPEC_INSERT;
    public static int SPEC_DELETE_AT_VERSION;
    public static int SPEC_CLOSE;
    public static int SPA_INSERT;
    public static int SPA_DELETE_AT_VERSION;
    public static int SPA_CLOSE;
    public static int NOD_CLOSE;
    public static int NOA_CLOSE;
    public static int NOH_INSERT;
    public static int NOH_DELETE_AT_VERSION;
    public static int NOH_CLOSE;
    public static int RUL_GET_BY_ID;
    public static int RUL_GET_BY_NAME;
    public static int RUL_GET_ALL;
    public static int RUL_INSERT;
    public static int RUL_DELETE_AT_VERSION;
    public static int RUL_CLOSE;
    public static int TAR_GET;
    public static int TAR_INSERT;
    public static int TAR_DELETE_AT_VERSION;
    public static int TAR_CLOSE;
    public static int RGM_GET;
    public static int RGM_INSERT;
    public static int RGM_DELETE_AT_VERSION;
    public static int RGM_CLOSE;
    public static int FLT_DELETE_FOR_RULE;
    public static int FLT_INSERT;

    // ==== catalogs, alsanor, norvano, ixvitor, milezo (catalog.xml) ====
    public static int GET_SELECTED_ENTRY_ATTRIBUTES_BY_VERSION;
    /**
     * Renaming a field here without renaming its query element leaves the field with null SQL. The
     * element is then logged as naming no field, and its SQL is dropped.
     */
    public static int UPDATE_LKP_TIMESTAMP;
    public static int LCK_COUNT_OWN;
    public static int LCK_COUNT_CONFLICTS;
    public static int LCK_INSERT;
    public static int LCK_COUNT;
    public static int LCK_DELETE_FOR_THREAD_ENTITY;
    public static int LCK_DELETE_FOR_THREAD;
    public static int LCK_DELETE_FOR_JVM;
    public static int LCK_DELETE_FOR_ENTITY;
    public static int CTG_GET_ID_BY_NAME;
    public static int CTG_GET_NAME_BY_ID;
    public static int CTG_GET_IDS_BY_TYPE;
    public static int CTG_GET_ROWS_BY_TYPE;
    public static int CTG_GET_ROWS_BY_TYPE_SPEC;
    public static int CAA_GET_CATALOG_IDS_BY_NAME_VALUE;
    public static int ITM_GET_CATALOG_ID;
    public static int CTR_GET_ID_BY_NAME;
    public static int CTR_GET_NAME_BY_ID;
    public static int CTR_GET_IDS_BY_TYPE;
    public static int CTR_GET_ROWS_BY_TYPE;
    public static int ICM_GET_ITEM_IDS_IN_CATEGORY;
    public static int ICM_GET_ITEM_KEYS_IN_CATEGORY;
    public static int VER_GET_CURRENT;
    public static int VER_DELETE_AFTER;
    public static int CAA_GET_BY_CATALOG_VERSION;
    public static int CAA_DELETE_NAME;
    public static int CAA_CLOSE_NAME;
    public static int CAA_INSERT;
    public static int CTG_UPDATE;
    public static int ORD_GET_BY_CATALOG_TREE;
    public static int ORD_CLOSE;
    public static int ITM_GET_ID_BY_PRIMARY_KEY;
    public static int ITM_GET_IDS_BY_CATALOG_VERSION;
    public static int ITA_GET_ITEM_IDS_BY_VALUE;
    public static int ITA_GET_BY_ITEM_VERSION;
    public static int ITA_DELETE_CURRENT;
    public static int ITA_CLOSE;
    public static int ITA_INSERT;
    public static int ITA_DELETE_ITEM_CURRENT;
    public static int ITA_CLOSE_ITEM;
    public static int ITM_DELETE_CURRENT;
    public static int ITM_CLOSE;
    public static int ICM_GET_BY_ITEM_VERSION;
    public static int ICM_DELETE_CURRENT;
    public static int ICM_CLOSE;
    public static int ICM_INSERT;
    public static int ICM_DELETE_ITEM_CURRENT;
    public static int ICM_CLOSE_ITEM;
    public static int CSM_GET_SPEC_IDS_BY_CATEGORY;
    public static int CSM_GET_BY_TREE_CATALOG;
    public static int CGM_GET_BY_DST_CTG;
    public static int CTA_GET_BY_TREE_VERSION;
    public static int CTA_DELETE_NAME;
    public static int CTA_CLOSE_NAME;
    public static int CTA_INSERT;
    public static int CTR_UPDATE;
    public static int CHI_GET_BY_TREE_VERSION;
    public static int CHI_DELETE_CURRENT;
    public static int CHI_CLOSE;
    public static int CHI_INSERT;
    public static int CFP_GET_BY_TREE_VERSION;
    public static int CFP_GET_CATEGORY_BY_PATH;
    public static int CAT_GET_TREE_ID;
    public static int CAT_GET_IDS_BY_TREE_VERSION;
    public static int CAT_GET_ID_BY_PRIMARY_KEY;
    public static int CAB_GET_CATEGORY_IDS_BY_VALUE;
    public static int CSM_GET_CATEGORY_IDS_BY_SPEC;
    public static int CSA_GET_CATEGORY_IDS_BY_VALUE;
    public static int CCM_GET_DST_TREES;
    public static int CAB_DELETE_TREE;
    public static int CAB_ROLLBACK_DELETE;
    public static int CAB_ROLLBACK_REOPEN;
    public static int CSA_DELETE_TREE;
    public static int CSA_ROLLBACK_DELETE;
    public static int CSA_ROLLBACK_REOPEN;
    public static int CSM_DELETE_TREE;
    public static int CSM_ROLLBACK_DELETE;
    public static int CSM_ROLLBACK_REOPEN;
    public static int CFP_DELETE_TREE;
    public static int CFP_ROLLBACK_DELETE;
    public static int CFP_ROLLBACK_REOPEN;
    public static int CHI_DELETE_TREE;
    public static int CHI_ROLLBACK_DELETE;
    public static int CHI_ROLLBACK_REOPEN;
    public static int CAT_DELETE_TREE;
    public static int CAT_ROLLBACK_DELETE;
    public static int CAT_ROLLBACK_REOPEN;
    public static int CTA_DELETE_TREE;
    public static int CTA_ROLLBACK_DELETE;
    public static int CTA_ROLLBACK_REOPEN;
    public static int CCM_DELETE_TREE;
    public static int CCM_ROLLBACK_DELETE;
    public static int CCM_ROLLBACK_REOPEN;
    public static int CTR_DELETE;
    public static int CSA_GET_BY_CATEGORY_VERSION;
    public static int CAB_GET_BY_CATEGORY_VERSION;
    public static int CSM_GET_BY_CATEGORY;
    public static int CCM_GET_BY_SRC_CATEGORY;
    public static int ICM_COUNT_IN_CATEGORY;
    public static int CAB_INSERT;
    public static int CAB_DELETE_CURRENT;
    public static int CAB_CLOSE;
    public static int CAB_DELETE_ITEM_CURRENT;
    public static int CAB_CLOSE_ITEM;
    public static int CSA_INSERT;
    public static int CSM_INSERT;
    public static int ICM_COPY_TO_CATEGORY;
    public static int ICM_INSERT_UNASSIGNED_FOR_CATEGORY;
    public static int ICM_DELETE_CATEGORY_CURRENT;
    public static int ICM_CLOSE_CATEGORY;
    public static int CAT_DELETE_CURRENT;
    public static int CAT_CLOSE;
    public static int CSA_DELETE_CURRENT;
    public static int CSA_CLOSE;
    public static int CSM_DELETE_CURRENT;
    public static int CSM_CLOSE;
    public static int CFP_DELETE_CURRENT;
    public static int CFP_CLOSE;
    public static int CHI_DELETE_CHILD_CURRENT;
    public static int CHI_CLOSE_CHILD;
    public static int CCM_CLOSE;
    public static int ITM_GET_ID_KEY_BY_PRIMARY_KEY;
    public static int SIT_GET_ITEM_IDS;
    public static int SCA_GET_CATEGORY_IDS;
    public static int SRU_GET;
    public static int SRU_DELETE;
    public static int SRU_INSERT;
    public static int SEL_GET_IDS_BY_CATALOG;
    public static int ITA_DELETE_CATALOG;
    public static int ICM_DELETE_CATALOG;
    public static int ITM_DELETE_CATALOG;
    public static int ODD_DELETE_CATALOG;
    public static int ORD_DELETE_CATALOG;
    public static int CAA_DELETE_CATALOG;
    public static int CTG_DELETE;
    public static int ITA_ROLLBACK_DELETE;
    public static int ITA_ROLLBACK_REOPEN;
    public static int ICM_ROLLBACK_DELETE;
    public static int ICM_ROLLBACK_REOPEN;
    public static int ITM_ROLLBACK_DELETE;
    public static int ITM_ROLLBACK_REOPEN;
    public static int CAA_ROLLBACK_DELETE;
    public static int CAA_ROLLBACK_REOPEN;
    public static int CVT_NEXT_ID;
    public static int CVT_GET_BY_VIEW;
    public static int CVT_INSERT;
    public static int CVT_DELETE;
    public static int CVR_GET_BY_TAB;
    public static int CVR_INSERT;
    public static int CVR_DELETE;
    public static int CVA_GET_BY_VIEW_TYPE;
    public static int CVA_DELETE_VIEW_TYPE;
    public static int CVA_INSERT;
    public static int CVA_DELETE_VIEW;
    public static int CVA_GET_VIEW_IDS_BY_ATTR_GROUP;
    public static int CVT_DELETE_VIEW;
    public static int CVR_DELETE_VIEW;
    public static int CVI_DELETE;
    public static int CVI_GET_BY_ID;
    public static int CDU_DELETE;
    public static int CDU_GET_VIEW_ID;
    public static int CDU_DELETE_VIEW;
    public static int SEL_GET_BY_CATALOG;
    public static int SEL_GET_BY_TREE;
    public static int SCA_COUNT_CATEGORY;
    public static int SIT_GET_SELECTIONS_BY_ITEM;
    public static int SCA_GET_SELECTIONS_BY_CATEGORY;
    public static int ICM_COUNT_ITEM_CATEGORY;
    public static int SMP_NEXT_ID;
    public static int SMP_GET_BY_ID;
    public static int SMP_GET_BY_NAME;
    public static int SMP_INSERT;
    public static int SMP_DELETE_CURRENT;
    public static int SMP_CLOSE;
    public static int SME_GET_BY_MAP;
    public static int SME_INSERT;
    public static int SME_DELETE_CURRENT;
    public static int SME_CLOSE;
    public static int INH_GET_ITEMS_INHERITING_FROM_ITEM;
    public static int INH_GET_ITEMS_INHERITING_FROM_CATEGORY;
    public static int SEL_GET_VISIBLE_BY_CATALOG;

    // ==== script engine and doc store (script.xml) ====
    public static int DOC_GET_BY_PATH;
    /**
     * Load picks up any public static non-final int declared in this class. A helper constant of
     * that shape added here would also be given an id and have its value overwritten.
     */
    public static int DOC_GET_BY_ID;
    public static int DOC_GET_CHILDREN;
    public static int DOC_GET_SUBTREE;
    public static int DOC_GET_SUBTREE_WITH_ATTRIBUTE;
    public static int DOC_UPDATE_PATH;
    public static int DOC_TOUCH;
    public static int DOC_DELETE;
    public static int DOC_ATTR_GET;
    public static int DOC_ATTR_DELETE;
    public static int DOC_ATTR_DELETE_ALL;
    public static int DOC_CONTENT_GET;
    public static int DOC_CONTENT_INSERT;
    public static int DOC_CONTENT_DELETE;

    // ==== web application and widgets (web.xml) ====

    // ==== workflow, calrenor (workflow.xml) ====
    public static int GET_CA_HISTORY_BY_DATES;
    /**
     * The GEN_ prefix means nothing to load; fields with it in this section are numbered and
     * matched by name exactly like those in the generated-tables section.
     */
    public static int IS_CHECKED_OUT_CATEGORY;
    public static int WFL_WFD_GET_BY_NAME;
    public static int WFL_WFD_UPDATE;
    public static int WFL_WFD_DELETE;
    public static int WFL_STD_GET_BY_WFL;
    public static int WFL_STD_UPDATE;
    public static int WFL_STD_DELETE;
    public static int WFL_STD_DELETE_BY_WFL;
    public static int WFL_SPT_GET_BY_PATH;
    public static int WFL_SPT_DELETE_BY_ROOT_WFL;
    public static int WFL_SPT_DELETE_UNDER_PATH;
    public static int WFL_COA_COUNT_BY_WFL;
    public static int WFL_CAE_COUNT_BY_WFL;
    public static int WFL_CAE_DELETE_IN_OTHER_STEPS;
    public static int GEN_WFL_WFG_WORKFLOW_GRAPH_INSERT;
    public static int GEN_WFL_WFG_WORKFLOW_GRAPH_GETBYWFLID;
    public static int GEN_WFL_WFG_WORKFLOW_GRAPH_DELBYWFLID;
    public static int GEN_WFL_STP_STEP_PERFORMER_INSERT;
    public static int GEN_WFL_STP_STEP_PERFORMER_GETBYWFLID;
    public static int GEN_WFL_STP_STEP_PERFORMER_DELBYWFLID;
    public static int GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_INSERT;
    public static int GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_GETBYWFLID;
    public static int GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_DELBYWFLID;

    // ==== scheduler, feeds, exports, reports (services.xml) ====
    public static int GEN_SCH_SJP_JOB_PARAMS_INSERT;
    public static int GEN_SCH_SJP_JOB_PARAMS_GETBYJOBID;
    public static int GEN_SCH_SJP_JOB_PARAMS_DELBYJOBID;
    public static int SCH_JOB_GETBYID;
    public static int SCH_JOB_UPDATE;
    public static int SCH_JOB_DELBYID;
    public static int SCH_SCC_GET_LAST_RUN_BY_JOB_ID;
    public static int CTG_SYN_DELBYID;
    public static int CTG_FEE_DELBYID;
    public static int CTG_FTF_DELBYFEEDID;
    public static int CTG_FEN_GETSEQUENCE;
    public static int GEN_CTG_FEN_FILE_ENTRY_INSERT;
    public static int GEN_CTG_FEN_FILE_ENTRY_GETBYFILEID;
    public static int GEN_CTG_FEN_FILE_ENTRY_DELBYFILEID;
    public static int CTG_VER_DELBYID;
    public static int ENV_CMP_ATTRIBS;
    public static int ENV_FEED_NAMES;
    public static int ENV_SYN_NAMES;
    public static int SCH_JOB_GETBYCOMPANY;
    public static int ENV_AGN_BY_GROUP;
    public static int ENV_SPEC_MAP_NAMES;
    public static int ENV_RULE_NAMES;
    public static int ENV_WFL_NAMES;
    public static int ENV_COA_NAMES;

    // ==== consoles, fenririo (console.xml) ====

    // ==== events, queues, services (services.xml) ====
    public static int EVT_QUE_GET_TOP;
    /**
     * This is the last id field. The private fields below are not public ints, so load's filter
     * skips them.
     */
    public static int EVT_QUE_DELETE_BY_ID;

    /**
     * Holds the field name for each id. It is filled for every id from the fields themselves, so
     * no entry is null.
     */
    private static String[] s_names;
    /**
     * Holds, for each id, the trimmed text of the last query element that named the field, or null
     * when no file gave one.
     */
    private static String[] s_sql;
    /**
     * Holds the parameter letters for each id, stored alongside the SQL even when they failed the
     * check in load. An element with no params attribute stores the empty string, since DOM
     * getAttribute returns "" for an absent attribute.
     */
    private static String[] s_kinds;
    /**
     * This must be initialized above the static block. problem() adds to this list during load, so
     * if the block came first the list would still be null and the first problem would throw a
     * NullPointerException inside class initialization.
     */
    private static List s_problems = new ArrayList();

    static {
        // Runs once, when the class is first initialized. An exception escaping here becomes an
        // ExceptionInInitializerError and leaves the class unusable. Load reports file and query
        // problems to the list instead of throwing, and only a failure to assign a field escapes.
        load();
    }

    /** the query's SQL, or null when no file gives it **/
    public static String getSql(int id) {
        // The bounds check makes a negative or too-large id return null instead of throwing
        // ArrayIndexOutOfBoundsException. A caller therefore gets the same null for an id out of
        // range and for a valid id whose query no file gave.
        return (id >= 0 && id < s_sql.length) ? s_sql[id] : null;
    }

    /** one letter ('i' or 's') per '?', or null when the query has no SQL **/
    public static String getParamKinds(int id) {
        // Uses the same bounds check as getSql. A non-null result may still not match the SQL,
        // because load stores the letters even after recording a mismatch: params="i" on SQL with
        // two '?' is logged but still returned as "i".
        return (id >= 0 && id < s_kinds.length) ? s_kinds[id] : null;
    }

    /**
     * Returns the field name for ids 0 to size()-1 and "#" plus the number otherwise, so
     * getName(-1) is "#-1". It never returns null, which suits it for log and error messages.
     */
    public static String getName(int id) {
        return (id >= 0 && id < s_names.length) ? s_names[id] : ("#" + id);
    }

    /**
     * Counts the id fields, not the queries that have SQL; valid ids run from 0 to size()-1.
     */
    public static int size() {
        return s_names.length;
    }

    /** what went wrong while loading: unknown names, params that do not match the '?'s **/
    public static List getProblems() {
        // Returns the live list, not a copy, so a caller that clears or adds to it changes what
        // later callers see. The list is empty when every file loaded without complaint, and an
        // absent resource file adds nothing to it.
        return s_problems;
    }

    /**
     * Works in two phases: it assigns ids from reflection alone, then reads SQL from the files.
     * The first phase must finish first, because the files are matched to ids through the
     * name-to-id map it builds.
     */
    private static void load() {
        List fields = new ArrayList();
        // The order in which getDeclaredFields returns fields decides every id. The platform does
        // not promise that this is the order of declaration, so callers should use the fields and
        // never literal numbers.
        Field[] fs = QueryXML.class.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            int m = fs[i].getModifiers();
            // Only public static non-final int fields qualify. This excludes logger, FILES and the
            // private arrays. A public static final int would also be left out and keep its own
            // value.
            if (fs[i].getType() == int.class && Modifier.isStatic(m) && Modifier.isPublic(m) && !Modifier.isFinal(m)) {
                fields.add(fs[i]);
            }
        }
        // The three arrays share one length and one index, the id. s_sql and s_kinds start with
        // all entries null, and those nulls are what the getters report for queries that no file
        // gives.
        s_names = new String[fields.size()];
        s_sql = new String[fields.size()];
        s_kinds = new String[fields.size()];
        // This name-to-id lookup is used only while reading the files and is local, so after load
        // the only way from a name to an id is the field itself.
        java.util.HashMap byName = new java.util.HashMap();
        for (int i = 0; i < fields.size(); i++) {
            Field f = (Field) fields.get(i);
            try {
                // A null target is how Field.setInt addresses a static field. The field's id is
                // its position in the collected list, so ids are dense from 0 upward.
                f.setInt(null, i);
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped so it can leave the static block and fail class
                // initialization. Otherwise the field would keep its default of 0 and share id 0
                // with another field.
                throw new IllegalStateException(e.toString());
            }
            s_names[i] = f.getName();
            // Boxes the id for the raw HashMap. Field names are distinct within one class, so no
            // entry replaces another.
            byName.put(f.getName(), new Integer(i));
        }
        // Files are read in FILES order, and elements within each file in document order. When two
        // elements name the same field, in one file or in two, the later one's SQL and letters
        // replace the earlier ones after the duplicate is reported.
        for (int i = 0; i < FILES.length; i++) {
            // The path is relative to this class's package, so each file is looked up as
            // austin/db/queries/ followed by its name on the class path.
            InputStream in = QueryXML.class.getResourceAsStream("queries/" + FILES[i]);
            // An absent resource is skipped with no problem recorded. Its queries simply keep null
            // SQL unless another file gives them.
            if (in == null) {
                continue;
            }
            try {
                // Uses a fresh factory and builder for each file. The whole file is parsed before
                // any query is stored, so a file that fails to parse contributes no queries and is
                // reported once through the catch below.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                // getElementsByTagName matches query elements at any depth and in document order,
                // not only direct children of the root. The root element's own name is not
                // checked.
                NodeList nl = doc.getElementsByTagName("query");
                for (int k = 0; k < nl.getLength(); k++) {
                    Element e = (Element) nl.item(k);
                    // An element without a name attribute yields the empty string, which matches
                    // no field and is reported as an unknown name.
                    String name = e.getAttribute("name");
                    String kinds = e.getAttribute("params");
                    // getTextContent joins all the text beneath the element, including CDATA
                    // sections, so SQL containing '<' can be written inside CDATA or as &lt;. trim
                    // drops the whitespace and line breaks that come from the XML layout.
                    String sql = e.getTextContent().trim();
                    Integer id = (Integer) byName.get(name);
                    // An unknown name is reported and its element skipped, so a mistyped name
                    // never writes SQL under another query's id.
                    if (id == null) {
                        problem(FILES[i] + ": no QueryXML field " + name);
                        continue;
                    }
                    // Non-null SQL here means an earlier element already set this id. The report
                    // does not stop the store below, so the later definition wins.
                    if (s_sql[id.intValue()] != null) {
                        problem(FILES[i] + ": " + name + " given twice");
                    }
                    // The letters must be lower-case 'i' or 's' only, one for each '?' that
                    // countMarks finds. For "select x from t where a = ? and b = 'y?'" the count
                    // is 1, so params="i" or "s" passes. params="is" is reported as "has 1 '?'",
                    // and params="I" fails the pattern.
                    if (!kinds.matches("[is]*") || kinds.length() != countMarks(sql)) {
                        problem(FILES[i] + ": " + name + " has " + countMarks(sql) + " '?' but params=\"" + kinds + "\"");
                    }
                    // The SQL and letters are stored even after a reported mismatch or duplicate,
                    // so getProblems is the only way to learn that a query's letters may not fit
                    // its SQL.
                    s_sql[id.intValue()] = sql;
                    s_kinds[id.intValue()] = kinds;
                }
            } catch (Exception ex) {
                // Catches failures for this file only. Queries already stored from earlier files
                // stay, and the loop goes on to the next file.
                problem(FILES[i] + ": " + ex);
            } finally {
                // Closing in finally runs after both success and failure. in is non-null here
                // because the null case continued above.
                try {
                    in.close();
                } catch (java.io.IOException ex) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Each problem is both kept for callers, who can read it after startup through getProblems,
     * and logged at error level with the "QueryXML: " prefix.
     */
    private static void problem(String msg) {
        s_problems.add(msg);
        logger.error("QueryXML: " + msg);
    }

    /** the '?' outside quoted literals **/
    static int countMarks(String sql) {
        // Counts '?' placeholders, skipping any inside single-quoted literals. It only tracks
        // single quotes, so a '?' inside double quotes or an SQL comment is counted.
        int n = 0;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            // Each single quote flips the state, so a doubled quote inside a literal flips it
            // twice and leaves it quoted. In "where a = 'it''s ?' and b = ?" the first '?' lies
            // inside the literal and only the second is counted, giving 1.
            if (c == '\'') quoted = !quoted;
            else if (c == '?' && !quoted) n++;
        }
        // An unbalanced quote leaves the rest of the string quoted, so any '?' after it goes
        // uncounted. If params lists those marks, load reports a mismatch.
        return n;
    }
}
