/*
 * Registers security object types. Each public static int field names a type and starts with a
 * sequential id from 0 to 317. The first static block maps each starting id to a list of action
 * names formed as the field name, two underscores and an action word. The second static block
 * reads type rows from the database. For each row whose name matches an int field, it converts
 * that type's action names to action ids, stores the row and the ids under the database id, and
 * overwrites the field with that id. Reflection by field name links rows to fields, and the three
 * public lookups read only the database-keyed tables.
 */
package austin.security;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.gendb.GenSecObtObjectType;
import austin.util.Checks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;

/**
 * Every member is static and nothing here creates an instance. The fields are not final, so they
 * are not compile-time constants, and reading any of them, even Catalog, triggers class
 * initialization. That runs both static blocks, including the database query, once, on the thread
 * that first touches the class.
 */
public class ObjectTypeInfo
{
	//Types
	public static int Catalog = 0;
	/**
	 * The declared values are only starting ids. They run from 0 to 317 in declaration order with
	 * no gaps, and the first static block uses them as the keys of object_types_actions_map. Once
	 * the second static block finds a database row with the same name, it replaces the value with
	 * the database id. Any code reading the field after that sees the database id, not the number
	 * written here.
	 */
	public static int Hierarchy = 1;
	public static int Selection = 2;
	public static int Spec = 3;
	public static int Import = 4;
	public static int SelectionMembers = 5;
	public static int Screen = 6;
	
	/**
	 * Keys are compared by value, so two fields given the same starting value would share one key
	 * in object_types_actions_map. The second put would replace the first list, and the adds for
	 * both types would then land in that single list. A new type therefore needs a value no other
	 * field uses.
	 */
	public static int DocStore = 7;
	public static int Script = 8;
	public static int Scheduler = 9;

	/**
	 * Fields from 10 to 312 carry the PAGE_OBJ_ prefix, and the prefix is part of the field name.
	 * A database row must use the full prefixed name, such as PAGE_OBJ_MY_HOME, for
	 * getObjectTypeId to match it during loading.
	 */
	public static int PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB = 10;
	public static int PAGE_OBJ_MY_HOME = 11;
	public static int PAGE_OBJ_MY_TASKLIST = 12;
	public static int PAGE_OBJ_CUSTOMIZE = 13;
	public static int PAGE_OBJ_SAVE_CUSTOMIZE = 14;
	public static int PAGE_OBJ_EDIT_PARAMS = 15;
	public static int PAGE_OBJ_SAVE_PARAMS = 16;
	public static int PAGE_OBJ_REQUEST_DETAIL = 17;
	public static int PAGE_OBJ_ALERT_ACTIONABLES = 18;
	public static int PAGE_OBJ_CUSTOM_PAGE = 19;
	public static int PAGE_OBJ_USER_SETTINGS = 20;
	public static int PAGE_OBJ_ADM_USER_VIEW = 21;
	public static int PAGE_OBJ_CONFIGURE_TABLE = 22;
	public static int PAGE_OBJ_SIGN_OUT = 23;
	public static int PAGE_OBJ_HELP_INTRO = 24;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT = 25;
	public static int PAGE_OBJ_CATALOG_PARENT = 26;
	public static int PAGE_OBJ_CTG_CONSOLE = 27;
	public static int PAGE_OBJ_CAT_CREATE = 28;
	public static int PAGE_OBJ_CTG_TAB_VIEW = 29;
	public static int PAGE_OBJ_CAT_FULL_SEARCH = 30;
	public static int PAGE_OBJ_ITEM_ROLLBACK = 31;
	public static int PAGE_OBJ_CAT_ITEM_LIST = 32;
	public static int PAGE_OBJ_ITEM_LIST_POPUP = 33;
	public static int PAGE_OBJ_CAT_ADD_MOD_ITEM = 34;
	public static int PAGE_OBJ_ITEM_DATA_ENTRY = 35;
	public static int PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH = 36;
	public static int PAGE_OBJ_DATA_ENTRY_VALIDATION = 37;
	public static int PAGE_OBJ_CATEGORY_DATA_ENTRY = 38;
	public static int PAGE_OBJ_CAT_BULK_EDIT = 39;
	public static int PAGE_OBJ_IMAGE_UPLOADER = 40;
	public static int PAGE_OBJ_ENTRY_PREVIEW = 41;
	public static int PAGE_OBJ_SHOW_INHERITANCE_PATHS = 42;
	public static int PAGE_OBJ_SHOW_INHERITANCE_ENTRIES = 43;
	public static int PAGE_OBJ_CAT_ROLLBACK = 44;
	public static int PAGE_OBJ_CTG_VIEW = 45;
	public static int PAGE_OBJ_CTR_VIEW = 46;
	public static int PAGE_OBJ_CATALOG_DETAIL = 47;
	public static int PAGE_OBJ_CONTAINER_PREVIEW = 48;
	public static int PAGE_OBJ_CATALOG_VERSION_STATISTICS = 49;
	public static int PAGE_OBJ_CAT_DIFFERENCES = 50;
	public static int PAGE_OBJ_CAT_ITEM_DIFFERENCES = 51;
	public static int PAGE_OBJ_SELECT_DIFF_CAT_ITEMS = 52;
	public static int PAGE_OBJ_SELECT_DIFF_TYPE = 53;
	public static int PAGE_OBJ_CAT_DELETE = 54;
	public static int PAGE_OBJ_CAT_USER_DEFINED_LOGS = 55;
	public static int PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT = 56;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN = 57;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE = 58;
	public static int PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT = 59;
	public static int PAGE_OBJ_CAT_CONTENT = 60;
	public static int PAGE_OBJ_CATEGORY_TREE_CONSOLE = 61;
	public static int PAGE_OBJ_CTR_CREATE = 62;
	public static int PAGE_OBJ_CTR_ROLLBACK = 63;
	public static int PAGE_OBJ_CTR_DELETE = 64;
	public static int PAGE_OBJ_CATEGORY_TREE_DETAIL = 65;
	public static int PAGE_OBJ_SELECT_MKT_CATEGORY = 66;
	public static int PAGE_OBJ_SELECT_SPEC_ATTRIB = 67;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_PARENT = 68;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE = 69;
	public static int PAGE_OBJ_CAT_MAP_CAT_GENERIC = 70;
	public static int PAGE_OBJ_LOAD_CCM_MAP = 71;
	public static int PAGE_OBJ_SELECTIONS_PARENT = 72;
	public static int PAGE_OBJ_SELECTIONS_CONSOLE = 73;
	public static int PAGE_OBJ_CAT_PREVIEW_SELECT = 74;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT = 75;
	public static int PAGE_OBJ_CAT_ITEM_LIST_POPUP = 76;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT_POPUP = 77;
	public static int PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC = 78;
	public static int PAGE_OBJ_EXPRESSION_EDITOR = 79;
	public static int PAGE_OBJ_VALIDATION_RULE_EDITOR = 80;
	public static int PAGE_OBJ_CAT_AGGREGATE_UPDATE = 81;
	public static int PAGE_OBJ_REPORTS = 82;
	public static int PAGE_OBJ_REPORT_CONSOLE = 83;
	public static int PAGE_OBJ_REPORT_DEF = 84;
	public static int PAGE_OBJ_REPORT_VIEW = 85;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE = 86;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_DETAIL = 87;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY = 88;
	public static int PAGE_OBJ_SUPPLIER_HISTORY = 89;
	public static int PAGE_OBJ_LKP_PARENT = 90;
	public static int PAGE_OBJ_LKP_MAIN = 91;
	public static int PAGE_OBJ_LKP_ADD = 92;
	public static int PAGE_OBJ_LKP_TABLE_POPUP = 93;
	public static int PAGE_OBJ_LKP_IMPORT_RES = 94;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY = 95;
	public static int PAGE_OBJ_FEEDS_MAIN = 96;
	public static int PAGE_OBJ_IMPORT_CENTER = 97;
	public static int PAGE_OBJ_ADD_NEW_FEED = 98;
	public static int PAGE_OBJ_FEED_FETCH_HANDLER = 99;
	public static int PAGE_OBJ_FETCH_PROCESS_PUSH_WWW = 100;
	public static int PAGE_OBJ_LOAD_PROCESS = 101;
	public static int PAGE_OBJ_SYNDICATION_MAIN = 102;
	public static int PAGE_OBJ_EXPORT_CENTER = 103;
	public static int PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD = 104;
	public static int PAGE_OBJ_COLLABORATION_TOP = 105;
	public static int PAGE_OBJ_COLLABORATION_CONSOLE = 106;
	public static int PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES = 107;
	public static int PAGE_OBJ_COLLABORATION_AREA_SETUP = 108;
	public static int PAGE_OBJ_QUEUE_TOP = 109;
	public static int PAGE_OBJ_QUEUE_CONSOLE = 110;
	public static int PAGE_OBJ_MESSAGE_CONSOLE = 111;
	public static int PAGE_OBJ_QUEUE_DETAIL = 112;
	public static int PAGE_OBJ_QUEUE_MSG_LIST = 113;
	public static int PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL = 114;
	public static int PAGE_OBJ_INVOKE_QUEUE = 115;
	public static int PAGE_OBJ_WBS_TOP = 116;
	public static int PAGE_OBJ_WBS_CONSOLE = 117;
	public static int PAGE_OBJ_TRANSACTION_CONSOLE = 118;
	public static int PAGE_OBJ_WBS_DETAIL = 119;
	public static int PAGE_OBJ_ADM_BROWSE_DOCSTORE = 120;
	public static int PAGE_OBJ_EDIT_SCRIPT = 121;
	public static int PAGE_OBJ_EDIT_INPUT_PARAMS = 122;
	public static int PAGE_OBJ_EDIT_DOC_ACCESS = 123;
	public static int PAGE_OBJ_EDIT_SUBSCRIPT = 124;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT = 125;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT = 126;
	public static int PAGE_OBJ_ADM_INVALIDATE_SCRIPT = 127;
	public static int PAGE_OBJ_INVOKER = 128;
	public static int PAGE_OBJ_DATA_SRC_PARENT = 129;
	public static int PAGE_OBJ_DATA_SRC_CONSOLE = 130;
	public static int PAGE_OBJ_DATA_SOURCE_CREATE = 131;
	public static int PAGE_OBJ_DISTRIBUTION_PARENT = 132;
	public static int PAGE_OBJ_DISTRIBUTION_TABLE = 133;
	public static int PAGE_OBJ_DISTRIBUTION = 134;
	public static int PAGE_OBJ_SELECT_DISTRIBUTION = 135;
	public static int PAGE_OBJ_DISTRIBUTION_GROUP = 136;
	public static int PAGE_OBJ_GENERATED_FILES = 137;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_SETUP = 138;
	public static int PAGE_OBJ_SCHEDULE_MAIN_PAGE = 139;
	public static int PAGE_OBJ_JOB_CONSOLE = 140;
	public static int PAGE_OBJ_JOB_DETAILS = 141;
	public static int PAGE_OBJ_SCH_SCHEDULE_MAIN = 142;
	public static int PAGE_OBJ_SCHEDULE_POPUP = 143;
	public static int PAGE_OBJ_COMPLETE_STATUS = 144;
	public static int PAGE_OBJ_UPDATE_SCHEDULE = 145;
	public static int PAGE_OBJ_ENTRY_PROCESSOR_RUNS = 146;
	public static int PAGE_OBJ_SCH_SCHEDULE_STATUS = 147;
	public static int PAGE_OBJ_SCHEDULE_RUN_INFO = 148;
	public static int PAGE_OBJ_SCHEDULE_RUN_PERF_INFO = 149;
	public static int PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO = 150;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO = 151;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE = 152;
	public static int PAGE_OBJ_SCHEDULE_STOP = 153;
	public static int PAGE_OBJ_CAT_SPEC = 154;
	public static int PAGE_OBJ_SPECS_CONSOLE = 155;
	public static int PAGE_OBJ_SPEC_TREE = 156;
	public static int PAGE_OBJ_ENTER_SPEC_TO_DB = 157;
	public static int PAGE_OBJ_SPEC_ENUM_POPUP = 158;
	public static int PAGE_OBJ_SUB_SPEC_POPUP = 159;
	public static int PAGE_OBJ_NODE_GROUP_ASSOCIATIONS = 160;
	public static int PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS = 161;
	public static int PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS = 162;
	public static int PAGE_OBJ_IMPORT_SPEC = 163;
	public static int PAGE_OBJ_IMPEXP_SPEC = 164;
	public static int PAGE_OBJ_SPEC_MAP_PARENT = 165;
	public static int PAGE_OBJ_MAPPING_CONSOLE = 166;
	public static int PAGE_OBJ_SPEC_MAP = 167;
	public static int PAGE_OBJ_INHERITANCE_RULE_CONSOLE = 168;
	public static int PAGE_OBJ_CREATE_INHERITANCE_RULE = 169;
	public static int PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT = 170;
	public static int PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE = 171;
	public static int PAGE_OBJ_EDIT_ATTRIBUTE_GROUP = 172;
	public static int PAGE_OBJ_SCRIPTS_PAGES = 173;
	public static int PAGE_OBJ_SCRIPTS_CONSOLE = 174;
	public static int PAGE_OBJ_ADM_SCRIPT_SANDBOX = 175;
	public static int PAGE_OBJ_ADM_ORG_USER = 176;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS = 177;
	public static int PAGE_OBJ_ADM_SEC_USER_ROLE_MAP = 178;
	public static int PAGE_OBJ_ADM_USR_PROFILE = 179;
	public static int PAGE_OBJ_USER_BRIEF_VIEW = 180;
	public static int PAGE_OBJ_ADM_SEC_ROLES = 181;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE = 182;
	public static int PAGE_OBJ_ROLE_SECURITY_ACCESS = 183;
	public static int PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP = 184;
	public static int PAGE_OBJ_ADM_ROLE_CONTROLLER = 185;
	public static int PAGE_OBJ_ROLE_TO_SCRIPT_MAP = 186;
	public static int PAGE_OBJ_MAP_CONTAINER_TO_LOCALES = 187;
	public static int PAGE_OBJ_ADM_COMPANY_ATTRIBUTES = 188;
	public static int PAGE_OBJ_ACG_PARENT = 189;
	public static int PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP = 190;
	public static int PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE = 191;
	public static int PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP = 192;
	public static int PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS = 193;
	public static int PAGE_OBJ_ACCESS_PARENT = 194;
	public static int PAGE_OBJ_CTG_ACCESS_CONSOLE = 195;
	public static int PAGE_OBJ_CTG_ACCESS_PRV = 196;
	public static int PAGE_OBJ_CTR_ACCESS_CONSOLE = 197;
	public static int PAGE_OBJ_CTR_ACCESS_PRV = 198;
	public static int PAGE_OBJ_ADM_ALG_PARENT = 199;
	public static int PAGE_OBJ_ADM_ALG_MAIN = 200;
	public static int PAGE_OBJ_ADM_ALG_VIEWLOG = 201;
	public static int PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW = 202;
	public static int PAGE_OBJ_CAL_COMPANY_PREFERENCE = 203;
	public static int PAGE_OBJ_EVENT_DETAILS = 204;
	public static int PAGE_OBJ_SITE_MAP = 205;
	public static int PAGE_OBJ_NO_PRIVILEGE = 206;
	public static int PAGE_OBJ_RENDERER = 207;
	public static int PAGE_OBJ_TEST_WIDGETS = 208;
	public static int PAGE_OBJ_CONSOLES = 209;
	public static int PAGE_OBJ_CHANGE_LOOK = 210;
	public static int PAGE_OBJ_ALERTS = 211;
	public static int PAGE_OBJ_SHOW_ALERT_SUBS = 212;
	public static int PAGE_OBJ_ALERT_SUB_DETAIL = 213;
	public static int PAGE_OBJ_SUBSCRIBE_ALERTS = 214;
	public static int PAGE_OBJ_SELECT_USER_IDS = 215;
	public static int PAGE_OBJ_ALERTS_DISPLAY = 216;
	public static int PAGE_OBJ_ALERT_DETAIL = 217;
	public static int PAGE_OBJ_STAGING_AREA_PARENT = 218;
	public static int PAGE_OBJ_STAGING_AREA_CONSOLE = 219;
	public static int PAGE_OBJ_STAGING_AREA_CREATE = 220;
	public static int PAGE_OBJ_WFL_TOP = 221;
	public static int PAGE_OBJ_WORKFLOW_CONSOLE = 222;
	public static int PAGE_OBJ_WORKFLOW_STEP_SETUP = 223;
	public static int PAGE_OBJ_SELECT_PERFORMERS = 224;
	public static int PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP = 225;
	public static int PAGE_OBJ_DISPLAY_WFL_NODES = 226;
	public static int PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES = 227;
	public static int PAGE_OBJ_WORKFLOW_EDIT_GUI = 228;
	public static int PAGE_OBJ_WORKFLOW_VIEW_GUI = 229;
	public static int PAGE_OBJ_WORKFLOW_SETUP = 230;
	public static int PAGE_OBJ_ITEM_WORKFLOW_STEP = 231;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB = 232;
	public static int PAGE_OBJ_AUD_SEARCH = 233;
	public static int PAGE_OBJ_ADM_DB_QUERY_DETAIL = 234;
	public static int PAGE_OBJ_ANALYZE_DB = 235;
	public static int PAGE_OBJ_ADM_PERF_MAIN = 236;
	public static int PAGE_OBJ_ADM_PERF_PROFILE = 237;
	public static int PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS = 238;
	public static int PAGE_OBJ_ADM_PERF_INFO = 239;
	public static int PAGE_OBJ_ADM_DB_PERF_INFO = 240;
	public static int PAGE_OBJ_SPEC_CACHE = 241;
	public static int PAGE_OBJ_ADM_CFG_PROPERTIES = 242;
	public static int PAGE_OBJ_TAIL_LOG = 243;
	public static int PAGE_OBJ_PROC_TAIL = 244;
	public static int PAGE_OBJ_ADM_SYSTEM_STATUS = 245;
	public static int PAGE_OBJ_IMPORT_ENV_MAIN = 246;
	public static int PAGE_OBJ_FETCH_EXECUTE = 247;
	public static int PAGE_OBJ_ADM_BLOB_SIZE_DIST = 248;
	public static int PAGE_OBJ_ADM_EFF_COMPANY = 249;
	public static int PAGE_OBJ_WIDGETS_UNIT_TESTS = 250;
	public static int PAGE_OBJ_ATTR_GROUP_CREATE = 251;
	public static int PAGE_OBJ_SHOPPING_CART = 252;
	public static int PAGE_OBJ_RPT_CHECK_PRICE = 253;
	public static int PAGE_OBJ_CTM_DETAIL = 254;
	public static int PAGE_OBJ_UST_MKT_ATTRIB = 255;
	public static int PAGE_OBJ_CAT_UP_RESPONSE = 256;
	public static int PAGE_OBJ_CATEGORY_ATTR = 257;
	public static int PAGE_OBJ_DISTRIBUTION_TOP = 258;
	public static int PAGE_OBJ_HELP_FOOTER = 259;
	public static int PAGE_OBJ_USAGE_REPORT = 260;
	public static int PAGE_OBJ_PO_SRCH_CONFIG = 261;
	public static int PAGE_OBJ_CAT_VERSIONS_SUMMARY = 262;
	public static int PAGE_OBJ_ALERTS_SERVER = 263;
	public static int PAGE_OBJ_SYSTEM_REPORTS = 264;
	public static int PAGE_OBJ_CHANGE_SUP_CMP_CODE = 265;
	public static int PAGE_OBJ_ADM_SEC_USERS = 266;
	public static int PAGE_OBJ_CTM_CONSOLE = 267;
	public static int PAGE_OBJ_DATA_ENTRY_ERROR = 268;
	public static int PAGE_OBJ_ENTER_LOGIN = 269;
	public static int PAGE_OBJ_ADM_USER_DETAILS = 270;
	public static int PAGE_OBJ_CATEGORY_TREE_PARENT = 271;
	public static int PAGE_OBJ_STATIC_ERROR = 272;
	public static int PAGE_OBJ_CTM_RULE_DETAIL = 273;
	public static int PAGE_OBJ_USAGE = 274;
	public static int PAGE_OBJ_CAT_UP_CTG_RESPONSE = 275;
	public static int PAGE_OBJ_HELP_HEADER = 276;
	public static int PAGE_OBJ_DISTRIBUTE_MGR = 277;
	public static int PAGE_OBJ_TRIGO_APPLICATION = 278;
	public static int PAGE_OBJ_SUPPLIERS = 279;
	public static int PAGE_OBJ_SUPPLIER_DETAIL = 280;
	public static int PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW = 281;
	public static int PAGE_OBJ_CAT_ATTRIBS = 282;
	public static int PAGE_OBJ_USG_DTLS = 283;
	public static int PAGE_OBJ_ADMIN_TOP = 284;
	public static int PAGE_OBJ_TRIGO_ENTERPRISE = 285;
	public static int PAGE_OBJ_LOAD_MGR = 286;
	public static int PAGE_OBJ_BOOKMARK_SERVER = 287;
	public static int PAGE_OBJ_TRIGO_MAIN = 288;
	public static int PAGE_OBJ_CTG_LEFT_NAV_PANE = 289;
	public static int PAGE_OBJ_PO_AGGREGATE_CONFIG = 290;
	public static int PAGE_OBJ_LKP_DETAIL = 291;
	public static int PAGE_OBJ_MENU_RIGHT_PANE = 292;
	public static int PAGE_OBJ_ADM_RUN_EXEC = 293;
	public static int PAGE_OBJ_SELECTION_SERVER = 294;
	public static int PAGE_OBJ_CTM_LKP_TABLE = 295;
	public static int PAGE_OBJ_ADM_LOG_INFO = 296;
	public static int PAGE_OBJ_SUPPLIER_TO_PO = 297;
	public static int PAGE_OBJ_DATA_SOURCE_HANDLER = 298;
	public static int PAGE_OBJ_PO_RECEIVE_YAHOO = 299;
	public static int PAGE_OBJ_SKU_PO_CONFIG = 300;
	public static int PAGE_OBJ_LKP_IMPORT = 301;
	public static int PAGE_OBJ_VIEW_SPEC = 302;
	public static int PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER = 303;
	public static int PAGE_OBJ_MODULE_STATE_SERVER = 304;
	public static int PAGE_OBJ_ERROR_DISPLAY = 305;
	public static int PAGE_OBJ_PRODUCT_HELP_POPUP = 306;
	public static int PAGE_OBJ_CATALOG_CONFIG = 307;
	public static int PAGE_OBJ_IMPEXP_WIDGETS = 308;
	public static int PAGE_OBJ_CATALOG_EXPLORER_SERVER = 309;
	public static int PAGE_OBJ_ADM_AUSTIN_ONLY = 310;
	public static int PAGE_OBJ_SC_SELECT_ITEMS = 311;
	public static int PAGE_OBJ_GATEWAY_MGR = 312;
	/**
	 * The last five fields, 313 to 317, return to the short unprefixed names used for 0 to 9. With
	 * CollaborationArea at 317, there are 318 starting ids, matching the initial capacity of 318
	 * given to the three tables below. That capacity is only a starting size, and the tables grow
	 * if more entries arrive.
	 */
	public static int Security = 313;
	public static int Admin = 314;
	public static int ObjectType = 315;
	public static int Workflow = 316;
	/**
	 * CollaborationArea closes the run at 317. A type added after it would take 318 and needs its
	 * own put in the first static block before any add for it. Otherwise the get in the second
	 * pass returns null and the add throws during class initialization.
	 */
	public static int CollaborationArea = 317;

	/**
	 * Finds the int field whose name equals name exactly, case included, and returns its current
	 * value. Before the second static block updates a field, that value is the declared starting
	 * id; afterwards it is the database id. Any failure returns -1: a null or unknown name, or a
	 * name matching a field that is not an int, such as object_types_db, where getInt throws.
	 * Since -1 signals failure, a field that really holds -1 cannot be told apart from a missing
	 * one. Example: "Spec" gives 3 before loading.
	 */
	public static int getObjectTypeId(String name) {
		// Class.forName receives the class's own name as a string literal. Moving or renaming the
		// class without changing that literal makes every lookup return -1, and the second static
		// block then skips every database row. Calling this from the class's own static
		// initializer works because the JVM lets the thread that started initialization use the
		// class while it is still initializing.
		try {
			// First get the class object
			Class thisClass = Class.forName("austin.security.ObjectTypeInfo");
			// Get the Field object
			Field typeIdField = thisClass.getDeclaredField(name);
			//get the value of the declared field
			int typeId = typeIdField.getInt(ObjectTypeInfo.class);
			// For a static field, getInt ignores the object it is given, so ObjectTypeInfo.class
			// only fills the parameter. The value read is the single class-wide one, including any
			// change made earlier by setObjectTypeId.
			return typeId;
		}
		catch (Exception e) {
			// The catch covers ClassNotFoundException, NoSuchFieldException,
			// IllegalArgumentException for a non-int field, and runtime exceptions such as a
			// NullPointerException for a null name. None of them reaches the caller, whose only
			// signal is -1.
			return -1;
		}
	}

	/**
	 * Writes t into the int field named name, using the same reflective lookup as getObjectTypeId.
	 * The write succeeds only because the fields are not final. Every failure, an unknown name
	 * included, is swallowed, so the caller cannot tell whether the write happened. In this class
	 * it is called only by the second static block, after getObjectTypeId has already resolved the
	 * same name.
	 */
	private static void setObjectTypeId(String name,int t) {
		// setInt on a static field also ignores its object argument. The new value replaces the
		// field's value for the whole class, so every later reader, getObjectTypeId included, sees
		// it.
		try {
			// First get the class object
			Class thisClass = Class.forName("austin.security.ObjectTypeInfo");
			// Get the Field object
			Field typeIdField = thisClass.getDeclaredField(name);
			//set the value of the declared field
			typeIdField.setInt(ObjectTypeInfo.class,t);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Holds one GenSecObtObjectType per loaded database row, keyed by the database id as an
	 * Integer. In this class it is written only by the second static block, and only for rows
	 * whose name matches an int field. A later row with the same id replaces the earlier one,
	 * because Hashtable.put overwrites. getObjectType and getObjectTypeIds read from it.
	 */
	public static Hashtable object_types_db = new Hashtable(318);
	/**
	 * Maps each declared starting id, 0 to 317, to an ArrayList of action-name strings. Its keys
	 * are the starting values, not database ids, and it is never rekeyed when the fields change.
	 * After loading it still answers only to starting ids. The second static block relies on this
	 * by reading it before it overwrites the field.
	 */
	public static Hashtable object_types_actions_map = new Hashtable(318);
	/**
	 * Maps a database type id to an ArrayList of Integer action ids, kept in the same order as the
	 * names in object_types_actions_map. Entries are put in the same branch and under the same key
	 * as those in object_types_db. When the second static block finishes, both database-keyed
	 * tables have the same key set.
	 */
	public static Hashtable object_types_actions_map_db = new Hashtable(318);
	static {
		// One local is reused for every type. Each step creates a fresh list and puts it in the
		// map, so the map keeps every list alive and reassigning the local leaves the earlier
		// lists untouched. Each type needs its own list: a list stored under two keys would make
		// both types report the combined actions.
		ArrayList object_types_actions;
		object_types_actions = new ArrayList();
		// Keys are boxed with new Integer, and Hashtable compares keys with equals, so a later get
		// using a different Integer of the same value finds this entry. This first pass creates a
		// list for every declared type, 0 through 317, before any name is added. That is why the
		// second pass can get and cast each list without a null check.
		object_types_actions_map.put(new Integer(Catalog),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Hierarchy),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Selection),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Spec),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Import),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(SelectionMembers),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Screen),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(DocStore),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Script),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Scheduler),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MY_HOME),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MY_TASKLIST),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CUSTOMIZE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SAVE_CUSTOMIZE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_PARAMS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SAVE_PARAMS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_REQUEST_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERT_ACTIONABLES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CUSTOM_PAGE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USER_SETTINGS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_USER_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CONFIGURE_TABLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SIGN_OUT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_HELP_INTRO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_CREATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_TAB_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_FULL_SEARCH),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ITEM_ROLLBACK),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ITEM_LIST),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ITEM_LIST_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ADD_MOD_ITEM),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ITEM_DATA_ENTRY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_ENTRY_VALIDATION),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_DATA_ENTRY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_BULK_EDIT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMAGE_UPLOADER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ENTRY_PREVIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SHOW_INHERITANCE_PATHS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SHOW_INHERITANCE_ENTRIES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ROLLBACK),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CONTAINER_PREVIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_VERSION_STATISTICS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_DIFFERENCES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ITEM_DIFFERENCES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_DIFF_CAT_ITEMS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_DIFF_TYPE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_DELETE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_USER_DEFINED_LOGS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_CONTENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_TREE_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_CREATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_ROLLBACK),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_DELETE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_TREE_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_MKT_CATEGORY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_SPEC_ATTRIB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_TREE_MAP_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_MAP_CAT_GENERIC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LOAD_CCM_MAP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECTIONS_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECTIONS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_PREVIEW_SELECT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_BROWSE_SELECT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ITEM_LIST_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_BROWSE_SELECT_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EXPRESSION_EDITOR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_VALIDATION_RULE_EDITOR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_AGGREGATE_UPDATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_REPORTS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_REPORT_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_REPORT_DEF),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_REPORT_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUPPLIER_HISTORY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_ADD),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_TABLE_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_IMPORT_RES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_FEEDS_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMPORT_CENTER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADD_NEW_FEED),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_FEED_FETCH_HANDLER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_FETCH_PROCESS_PUSH_WWW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LOAD_PROCESS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SYNDICATION_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EXPORT_CENTER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_COLLABORATION_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_COLLABORATION_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_COLLABORATION_AREA_SETUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_QUEUE_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_QUEUE_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MESSAGE_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_QUEUE_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_QUEUE_MSG_LIST),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_INVOKE_QUEUE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WBS_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WBS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TRANSACTION_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WBS_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_BROWSE_DOCSTORE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_SCRIPT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_INPUT_PARAMS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_DOC_ACCESS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_SUBSCRIPT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_VIEW_DOCUMENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_INVALIDATE_SCRIPT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_INVOKER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_SRC_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_SRC_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_SOURCE_CREATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTION_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTION_TABLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTION),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_DISTRIBUTION),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTION_GROUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_GENERATED_FILES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_SETUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_MAIN_PAGE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_JOB_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_JOB_DETAILS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCH_SCHEDULE_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_COMPLETE_STATUS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_UPDATE_SCHEDULE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ENTRY_PROCESSOR_RUNS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCH_SCHEDULE_STATUS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_RUN_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_RUN_PERF_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCHEDULE_STOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_SPEC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPECS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPEC_TREE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ENTER_SPEC_TO_DB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPEC_ENUM_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUB_SPEC_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_NODE_GROUP_ASSOCIATIONS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMPORT_SPEC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMPEXP_SPEC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPEC_MAP_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MAPPING_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPEC_MAP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_INHERITANCE_RULE_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CREATE_INHERITANCE_RULE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_ATTRIBUTE_GROUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCRIPTS_PAGES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SCRIPTS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_SCRIPT_SANDBOX),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_ORG_USER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_DISPLAY_USERS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_SEC_USER_ROLE_MAP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_USR_PROFILE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USER_BRIEF_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_SEC_ROLES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ROLE_SECURITY_ACCESS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_ROLE_CONTROLLER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ROLE_TO_SCRIPT_MAP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MAP_CONTAINER_TO_LOCALES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_COMPANY_ATTRIBUTES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ACG_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ACCESS_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_ACCESS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_ACCESS_PRV),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_ACCESS_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTR_ACCESS_PRV),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_ALG_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_ALG_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_ALG_VIEWLOG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAL_COMPANY_PREFERENCE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_EVENT_DETAILS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SITE_MAP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_NO_PRIVILEGE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_RENDERER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TEST_WIDGETS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CONSOLES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CHANGE_LOOK),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERTS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SHOW_ALERT_SUBS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERT_SUB_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUBSCRIBE_ALERTS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_USER_IDS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERTS_DISPLAY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERT_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_STAGING_AREA_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_STAGING_AREA_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_STAGING_AREA_CREATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WFL_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WORKFLOW_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WORKFLOW_STEP_SETUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_PERFORMERS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISPLAY_WFL_NODES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WORKFLOW_EDIT_GUI),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WORKFLOW_VIEW_GUI),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WORKFLOW_SETUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ITEM_WORKFLOW_STEP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_AUD_SEARCH),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_DB_QUERY_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ANALYZE_DB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_PERF_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_PERF_PROFILE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_PERF_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_DB_PERF_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SPEC_CACHE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_CFG_PROPERTIES),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TAIL_LOG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_PROC_TAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_SYSTEM_STATUS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMPORT_ENV_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_FETCH_EXECUTE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_BLOB_SIZE_DIST),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_EFF_COMPANY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_WIDGETS_UNIT_TESTS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ATTR_GROUP_CREATE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SHOPPING_CART),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_RPT_CHECK_PRICE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTM_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_UST_MKT_ATTRIB),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_UP_RESPONSE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_ATTR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTION_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_HELP_FOOTER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USAGE_REPORT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_PO_SRCH_CONFIG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_VERSIONS_SUMMARY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ALERTS_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SYSTEM_REPORTS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CHANGE_SUP_CMP_CODE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_SEC_USERS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTM_CONSOLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_ENTRY_ERROR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ENTER_LOGIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_USER_DETAILS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATEGORY_TREE_PARENT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_STATIC_ERROR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTM_RULE_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USAGE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_UP_CTG_RESPONSE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_HELP_HEADER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DISTRIBUTE_MGR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TRIGO_APPLICATION),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUPPLIERS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUPPLIER_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CAT_ATTRIBS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_USG_DTLS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADMIN_TOP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TRIGO_ENTERPRISE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LOAD_MGR),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_BOOKMARK_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_TRIGO_MAIN),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTG_LEFT_NAV_PANE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_PO_AGGREGATE_CONFIG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_DETAIL),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MENU_RIGHT_PANE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_RUN_EXEC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SELECTION_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CTM_LKP_TABLE),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_LOG_INFO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SUPPLIER_TO_PO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_DATA_SOURCE_HANDLER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_PO_RECEIVE_YAHOO),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SKU_PO_CONFIG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_LKP_IMPORT),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_VIEW_SPEC),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_MODULE_STATE_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ERROR_DISPLAY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_PRODUCT_HELP_POPUP),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_CONFIG),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_IMPEXP_WIDGETS),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_CATALOG_EXPLORER_SERVER),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_ADM_AUSTIN_ONLY),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_SC_SELECT_ITEMS),object_types_actions);

		// This is the put for 312, the last page id. The page range 10 to 312 has a list for every
		// value, with no gap.
		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(PAGE_OBJ_GATEWAY_MGR),object_types_actions);

		// The last five puts cover ids 313 to 317. With the puts above, the map now holds 318
		// entries, one per field, and every list is still empty.
		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Security),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Admin),object_types_actions);

		// ObjectType gets a list here, but no name is added to it in the second pass. A database
		// row named ObjectType therefore loads with an empty action-id list in
		// object_types_actions_map_db, rather than no entry at all.
		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(ObjectType),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(Workflow),object_types_actions);

		object_types_actions = new ArrayList();
		object_types_actions_map.put(new Integer(CollaborationArea),object_types_actions);


		// In the second pass, each get returns the list created above for that starting id; the
		// cast is needed because the Hashtable is raw. The ArrayList keeps the order of the add
		// calls, and the second static block walks it by index, so this order becomes the order of
		// the stored action ids. Catalog receives 15 names, the most of any type here.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Catalog));
		// These are plain strings, not checked when compiled. Each one is passed unchanged to
		// ObjectActionInfo.getObjectActionId during loading, so a misspelling only surfaces
		// through whatever id that method gives back.
		object_types_actions.add("Catalog__list");
		object_types_actions.add("Catalog__edit_catalog_views");
		object_types_actions.add("Catalog__view_items");
		object_types_actions.add("Catalog__add_items");
		object_types_actions.add("Catalog__modify_items");
		object_types_actions.add("Catalog__delete_items");
		object_types_actions.add("Catalog__recategorize_items");
		object_types_actions.add("Catalog__summary_items");
		object_types_actions.add("Catalog__export");
		object_types_actions.add("Catalog__attributes");
		object_types_actions.add("Catalog__differences");
		object_types_actions.add("Catalog__rollback");
		object_types_actions.add("Catalog__search");
		// Catalog__delete and Catalog__delete_items are different strings. They stay two separate
		// entries and are converted to action ids separately.
		object_types_actions.add("Catalog__delete");
		object_types_actions.add("Catalog__run_preview_script");

		// The prefix of each name repeats the field name of its type, but nothing checks this. The
		// second static block takes a list by key only, so a name added under the wrong key would
		// be attributed to that key's type.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Hierarchy));
		object_types_actions.add("Hierarchy__list");
		object_types_actions.add("Hierarchy__edit_hierarchy_views");
		object_types_actions.add("Hierarchy__view_hierarchy_nodes");
		object_types_actions.add("Hierarchy__add_hierarchy_nodes");
		object_types_actions.add("Hierarchy__modify_hierarchy_node_attributes");
		object_types_actions.add("Hierarchy__delete_hierarchy_nodes");
		object_types_actions.add("Hierarchy__recategorize_hierarchy_nodes");
		object_types_actions.add("Hierarchy__summary_hierarchy_nodes");
		object_types_actions.add("Hierarchy__specmap_hierarchy_nodes");
		object_types_actions.add("Hierarchy__attributes");
		object_types_actions.add("Hierarchy__rollback");
		object_types_actions.add("Hierarchy__delete");

		// Selection, with 3 names at starting id 2, and SelectionMembers, with 11 names at
		// starting id 5, are separate keys. Their lists never mix even though their names share a
		// prefix.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Selection));
		object_types_actions.add("Selection__list");
		object_types_actions.add("Selection__edit_rule");
		object_types_actions.add("Selection__delete");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Spec));
		object_types_actions.add("Spec__modify_spec");
		object_types_actions.add("Spec__modify_spec_map");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Import));
		object_types_actions.add("Import__list");
		object_types_actions.add("Import__perform_import");
		object_types_actions.add("Import__delete");

		// SelectionMembers puts both item names and hierarchy-node names into one list under
		// starting id 5. Once loaded, all 11 appear together as one type's action ids.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(SelectionMembers));
		object_types_actions.add("SelectionMembers__view_items");
		object_types_actions.add("SelectionMembers__add_items");
		object_types_actions.add("SelectionMembers__modify_items");
		object_types_actions.add("SelectionMembers__delete_items");
		object_types_actions.add("SelectionMembers__recategorize_items");
		object_types_actions.add("SelectionMembers__view_hierarchy_nodes");
		object_types_actions.add("SelectionMembers__add_hierarchy_nodes");
		object_types_actions.add("SelectionMembers__modify_hierarchy_node_attributes");
		object_types_actions.add("SelectionMembers__delete_hierarchy_nodes");
		object_types_actions.add("SelectionMembers__recategorize_hierarchy_nodes");
		object_types_actions.add("SelectionMembers__specmap_hierarchy_nodes");

		// From Screen onward most types get a single name. Screen, Script, Scheduler and Admin get
		// one each, DocStore gets two.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Screen));
		object_types_actions.add("Screen__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(DocStore));
		object_types_actions.add("DocStore__view_files");
		object_types_actions.add("DocStore__delete_files");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Script));
		object_types_actions.add("Script__create_modify_scripts");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Scheduler));
		object_types_actions.add("Scheduler__view_company_jobs");

		// Each PAGE_OBJ type, 303 of them from id 10 to 312, gets exactly one name: its own field
		// name plus __view, added in declaration order. A new page type needs three edits in step:
		// the field with the next free starting id, a put in the first pass, and an add here.
		// Leaving out the put makes this get return null and the add throw, which fails class
		// initialization.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB));
		object_types_actions.add("PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MY_HOME));
		object_types_actions.add("PAGE_OBJ_MY_HOME__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MY_TASKLIST));
		object_types_actions.add("PAGE_OBJ_MY_TASKLIST__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CUSTOMIZE));
		object_types_actions.add("PAGE_OBJ_CUSTOMIZE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SAVE_CUSTOMIZE));
		object_types_actions.add("PAGE_OBJ_SAVE_CUSTOMIZE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_PARAMS));
		object_types_actions.add("PAGE_OBJ_EDIT_PARAMS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SAVE_PARAMS));
		object_types_actions.add("PAGE_OBJ_SAVE_PARAMS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_REQUEST_DETAIL));
		object_types_actions.add("PAGE_OBJ_REQUEST_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERT_ACTIONABLES));
		object_types_actions.add("PAGE_OBJ_ALERT_ACTIONABLES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CUSTOM_PAGE));
		object_types_actions.add("PAGE_OBJ_CUSTOM_PAGE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USER_SETTINGS));
		object_types_actions.add("PAGE_OBJ_USER_SETTINGS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_USER_VIEW));
		object_types_actions.add("PAGE_OBJ_ADM_USER_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CONFIGURE_TABLE));
		object_types_actions.add("PAGE_OBJ_CONFIGURE_TABLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SIGN_OUT));
		object_types_actions.add("PAGE_OBJ_SIGN_OUT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_HELP_INTRO));
		object_types_actions.add("PAGE_OBJ_HELP_INTRO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT));
		object_types_actions.add("PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_PARENT));
		object_types_actions.add("PAGE_OBJ_CATALOG_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CTG_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_CREATE));
		object_types_actions.add("PAGE_OBJ_CAT_CREATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_TAB_VIEW));
		object_types_actions.add("PAGE_OBJ_CTG_TAB_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_FULL_SEARCH));
		object_types_actions.add("PAGE_OBJ_CAT_FULL_SEARCH__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ITEM_ROLLBACK));
		object_types_actions.add("PAGE_OBJ_ITEM_ROLLBACK__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ITEM_LIST));
		object_types_actions.add("PAGE_OBJ_CAT_ITEM_LIST__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ITEM_LIST_POPUP));
		object_types_actions.add("PAGE_OBJ_ITEM_LIST_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ADD_MOD_ITEM));
		object_types_actions.add("PAGE_OBJ_CAT_ADD_MOD_ITEM__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ITEM_DATA_ENTRY));
		object_types_actions.add("PAGE_OBJ_ITEM_DATA_ENTRY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH));
		object_types_actions.add("PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_ENTRY_VALIDATION));
		object_types_actions.add("PAGE_OBJ_DATA_ENTRY_VALIDATION__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_DATA_ENTRY));
		object_types_actions.add("PAGE_OBJ_CATEGORY_DATA_ENTRY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_BULK_EDIT));
		object_types_actions.add("PAGE_OBJ_CAT_BULK_EDIT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMAGE_UPLOADER));
		object_types_actions.add("PAGE_OBJ_IMAGE_UPLOADER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ENTRY_PREVIEW));
		object_types_actions.add("PAGE_OBJ_ENTRY_PREVIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SHOW_INHERITANCE_PATHS));
		object_types_actions.add("PAGE_OBJ_SHOW_INHERITANCE_PATHS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SHOW_INHERITANCE_ENTRIES));
		object_types_actions.add("PAGE_OBJ_SHOW_INHERITANCE_ENTRIES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ROLLBACK));
		object_types_actions.add("PAGE_OBJ_CAT_ROLLBACK__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_VIEW));
		object_types_actions.add("PAGE_OBJ_CTG_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_VIEW));
		object_types_actions.add("PAGE_OBJ_CTR_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_DETAIL));
		object_types_actions.add("PAGE_OBJ_CATALOG_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CONTAINER_PREVIEW));
		object_types_actions.add("PAGE_OBJ_CONTAINER_PREVIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_VERSION_STATISTICS));
		object_types_actions.add("PAGE_OBJ_CATALOG_VERSION_STATISTICS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_DIFFERENCES));
		object_types_actions.add("PAGE_OBJ_CAT_DIFFERENCES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ITEM_DIFFERENCES));
		object_types_actions.add("PAGE_OBJ_CAT_ITEM_DIFFERENCES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_DIFF_CAT_ITEMS));
		object_types_actions.add("PAGE_OBJ_SELECT_DIFF_CAT_ITEMS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_DIFF_TYPE));
		object_types_actions.add("PAGE_OBJ_SELECT_DIFF_TYPE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_DELETE));
		object_types_actions.add("PAGE_OBJ_CAT_DELETE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_USER_DEFINED_LOGS));
		object_types_actions.add("PAGE_OBJ_CAT_USER_DEFINED_LOGS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT));
		object_types_actions.add("PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN));
		object_types_actions.add("PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT));
		object_types_actions.add("PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_CONTENT));
		object_types_actions.add("PAGE_OBJ_CAT_CONTENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_TREE_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CATEGORY_TREE_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_CREATE));
		object_types_actions.add("PAGE_OBJ_CTR_CREATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_ROLLBACK));
		object_types_actions.add("PAGE_OBJ_CTR_ROLLBACK__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_DELETE));
		object_types_actions.add("PAGE_OBJ_CTR_DELETE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_TREE_DETAIL));
		object_types_actions.add("PAGE_OBJ_CATEGORY_TREE_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_MKT_CATEGORY));
		object_types_actions.add("PAGE_OBJ_SELECT_MKT_CATEGORY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_SPEC_ATTRIB));
		object_types_actions.add("PAGE_OBJ_SELECT_SPEC_ATTRIB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_TREE_MAP_PARENT));
		object_types_actions.add("PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_MAP_CAT_GENERIC));
		object_types_actions.add("PAGE_OBJ_CAT_MAP_CAT_GENERIC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LOAD_CCM_MAP));
		object_types_actions.add("PAGE_OBJ_LOAD_CCM_MAP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECTIONS_PARENT));
		object_types_actions.add("PAGE_OBJ_SELECTIONS_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECTIONS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_SELECTIONS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_PREVIEW_SELECT));
		object_types_actions.add("PAGE_OBJ_CAT_PREVIEW_SELECT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_BROWSE_SELECT));
		object_types_actions.add("PAGE_OBJ_CAT_BROWSE_SELECT__view");

		// PAGE_OBJ_CAT_ITEM_LIST_POPUP (76) and PAGE_OBJ_ITEM_LIST_POPUP (33) are different fields
		// with different keys. Each keeps its own one-name list even though the names overlap.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ITEM_LIST_POPUP));
		object_types_actions.add("PAGE_OBJ_CAT_ITEM_LIST_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_BROWSE_SELECT_POPUP));
		object_types_actions.add("PAGE_OBJ_CAT_BROWSE_SELECT_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC));
		object_types_actions.add("PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EXPRESSION_EDITOR));
		object_types_actions.add("PAGE_OBJ_EXPRESSION_EDITOR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_VALIDATION_RULE_EDITOR));
		object_types_actions.add("PAGE_OBJ_VALIDATION_RULE_EDITOR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_AGGREGATE_UPDATE));
		object_types_actions.add("PAGE_OBJ_CAT_AGGREGATE_UPDATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_REPORTS));
		object_types_actions.add("PAGE_OBJ_REPORTS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_REPORT_CONSOLE));
		object_types_actions.add("PAGE_OBJ_REPORT_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_REPORT_DEF));
		object_types_actions.add("PAGE_OBJ_REPORT_DEF__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_REPORT_VIEW));
		object_types_actions.add("PAGE_OBJ_REPORT_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_DETAIL));
		object_types_actions.add("PAGE_OBJ_USER_DEFINED_LOGS_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY));
		object_types_actions.add("PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUPPLIER_HISTORY));
		object_types_actions.add("PAGE_OBJ_SUPPLIER_HISTORY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_PARENT));
		object_types_actions.add("PAGE_OBJ_LKP_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_MAIN));
		object_types_actions.add("PAGE_OBJ_LKP_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_ADD));
		object_types_actions.add("PAGE_OBJ_LKP_ADD__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_TABLE_POPUP));
		object_types_actions.add("PAGE_OBJ_LKP_TABLE_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_IMPORT_RES));
		object_types_actions.add("PAGE_OBJ_LKP_IMPORT_RES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY));
		object_types_actions.add("PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_FEEDS_MAIN));
		object_types_actions.add("PAGE_OBJ_FEEDS_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMPORT_CENTER));
		object_types_actions.add("PAGE_OBJ_IMPORT_CENTER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADD_NEW_FEED));
		object_types_actions.add("PAGE_OBJ_ADD_NEW_FEED__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_FEED_FETCH_HANDLER));
		object_types_actions.add("PAGE_OBJ_FEED_FETCH_HANDLER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_FETCH_PROCESS_PUSH_WWW));
		object_types_actions.add("PAGE_OBJ_FETCH_PROCESS_PUSH_WWW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LOAD_PROCESS));
		object_types_actions.add("PAGE_OBJ_LOAD_PROCESS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SYNDICATION_MAIN));
		object_types_actions.add("PAGE_OBJ_SYNDICATION_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EXPORT_CENTER));
		object_types_actions.add("PAGE_OBJ_EXPORT_CENTER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD));
		object_types_actions.add("PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_COLLABORATION_TOP));
		object_types_actions.add("PAGE_OBJ_COLLABORATION_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_COLLABORATION_CONSOLE));
		object_types_actions.add("PAGE_OBJ_COLLABORATION_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES));
		object_types_actions.add("PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_COLLABORATION_AREA_SETUP));
		object_types_actions.add("PAGE_OBJ_COLLABORATION_AREA_SETUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_QUEUE_TOP));
		object_types_actions.add("PAGE_OBJ_QUEUE_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_QUEUE_CONSOLE));
		object_types_actions.add("PAGE_OBJ_QUEUE_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MESSAGE_CONSOLE));
		object_types_actions.add("PAGE_OBJ_MESSAGE_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_QUEUE_DETAIL));
		object_types_actions.add("PAGE_OBJ_QUEUE_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_QUEUE_MSG_LIST));
		object_types_actions.add("PAGE_OBJ_QUEUE_MSG_LIST__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL));
		object_types_actions.add("PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_INVOKE_QUEUE));
		object_types_actions.add("PAGE_OBJ_INVOKE_QUEUE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WBS_TOP));
		object_types_actions.add("PAGE_OBJ_WBS_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WBS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_WBS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TRANSACTION_CONSOLE));
		object_types_actions.add("PAGE_OBJ_TRANSACTION_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WBS_DETAIL));
		object_types_actions.add("PAGE_OBJ_WBS_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_BROWSE_DOCSTORE));
		object_types_actions.add("PAGE_OBJ_ADM_BROWSE_DOCSTORE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_SCRIPT));
		object_types_actions.add("PAGE_OBJ_EDIT_SCRIPT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_INPUT_PARAMS));
		object_types_actions.add("PAGE_OBJ_EDIT_INPUT_PARAMS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_DOC_ACCESS));
		object_types_actions.add("PAGE_OBJ_EDIT_DOC_ACCESS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_SUBSCRIPT));
		object_types_actions.add("PAGE_OBJ_EDIT_SUBSCRIPT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_VIEW_DOCUMENT));
		object_types_actions.add("PAGE_OBJ_ADM_VIEW_DOCUMENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT));
		object_types_actions.add("PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_INVALIDATE_SCRIPT));
		object_types_actions.add("PAGE_OBJ_ADM_INVALIDATE_SCRIPT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_INVOKER));
		object_types_actions.add("PAGE_OBJ_INVOKER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_SRC_PARENT));
		object_types_actions.add("PAGE_OBJ_DATA_SRC_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_SRC_CONSOLE));
		object_types_actions.add("PAGE_OBJ_DATA_SRC_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_SOURCE_CREATE));
		object_types_actions.add("PAGE_OBJ_DATA_SOURCE_CREATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTION_PARENT));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTION_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTION_TABLE));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTION_TABLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTION));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTION__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_DISTRIBUTION));
		object_types_actions.add("PAGE_OBJ_SELECT_DISTRIBUTION__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTION_GROUP));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTION_GROUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_GENERATED_FILES));
		object_types_actions.add("PAGE_OBJ_GENERATED_FILES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_SETUP));
		object_types_actions.add("PAGE_OBJ_DEFAULT_LAYOUT_SETUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_MAIN_PAGE));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_MAIN_PAGE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_JOB_CONSOLE));
		object_types_actions.add("PAGE_OBJ_JOB_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_JOB_DETAILS));
		object_types_actions.add("PAGE_OBJ_JOB_DETAILS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCH_SCHEDULE_MAIN));
		object_types_actions.add("PAGE_OBJ_SCH_SCHEDULE_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_POPUP));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_COMPLETE_STATUS));
		object_types_actions.add("PAGE_OBJ_COMPLETE_STATUS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_UPDATE_SCHEDULE));
		object_types_actions.add("PAGE_OBJ_UPDATE_SCHEDULE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ENTRY_PROCESSOR_RUNS));
		object_types_actions.add("PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCH_SCHEDULE_STATUS));
		object_types_actions.add("PAGE_OBJ_SCH_SCHEDULE_STATUS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_RUN_INFO));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_RUN_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_RUN_PERF_INFO));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_RUN_PERF_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCHEDULE_STOP));
		object_types_actions.add("PAGE_OBJ_SCHEDULE_STOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_SPEC));
		object_types_actions.add("PAGE_OBJ_CAT_SPEC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPECS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_SPECS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPEC_TREE));
		object_types_actions.add("PAGE_OBJ_SPEC_TREE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ENTER_SPEC_TO_DB));
		object_types_actions.add("PAGE_OBJ_ENTER_SPEC_TO_DB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPEC_ENUM_POPUP));
		object_types_actions.add("PAGE_OBJ_SPEC_ENUM_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUB_SPEC_POPUP));
		object_types_actions.add("PAGE_OBJ_SUB_SPEC_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_NODE_GROUP_ASSOCIATIONS));
		object_types_actions.add("PAGE_OBJ_NODE_GROUP_ASSOCIATIONS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS));
		object_types_actions.add("PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS));
		object_types_actions.add("PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMPORT_SPEC));
		object_types_actions.add("PAGE_OBJ_IMPORT_SPEC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMPEXP_SPEC));
		object_types_actions.add("PAGE_OBJ_IMPEXP_SPEC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPEC_MAP_PARENT));
		object_types_actions.add("PAGE_OBJ_SPEC_MAP_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MAPPING_CONSOLE));
		object_types_actions.add("PAGE_OBJ_MAPPING_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPEC_MAP));
		object_types_actions.add("PAGE_OBJ_SPEC_MAP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_INHERITANCE_RULE_CONSOLE));
		object_types_actions.add("PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CREATE_INHERITANCE_RULE));
		object_types_actions.add("PAGE_OBJ_CREATE_INHERITANCE_RULE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT));
		object_types_actions.add("PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE));
		object_types_actions.add("PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_ATTRIBUTE_GROUP));
		object_types_actions.add("PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCRIPTS_PAGES));
		object_types_actions.add("PAGE_OBJ_SCRIPTS_PAGES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SCRIPTS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_SCRIPTS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_SCRIPT_SANDBOX));
		object_types_actions.add("PAGE_OBJ_ADM_SCRIPT_SANDBOX__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_ORG_USER));
		object_types_actions.add("PAGE_OBJ_ADM_ORG_USER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_DISPLAY_USERS));
		object_types_actions.add("PAGE_OBJ_ADM_DISPLAY_USERS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_SEC_USER_ROLE_MAP));
		object_types_actions.add("PAGE_OBJ_ADM_SEC_USER_ROLE_MAP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_USR_PROFILE));
		object_types_actions.add("PAGE_OBJ_ADM_USR_PROFILE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USER_BRIEF_VIEW));
		object_types_actions.add("PAGE_OBJ_USER_BRIEF_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_SEC_ROLES));
		object_types_actions.add("PAGE_OBJ_ADM_SEC_ROLES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE));
		object_types_actions.add("PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ROLE_SECURITY_ACCESS));
		object_types_actions.add("PAGE_OBJ_ROLE_SECURITY_ACCESS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP));
		object_types_actions.add("PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_ROLE_CONTROLLER));
		object_types_actions.add("PAGE_OBJ_ADM_ROLE_CONTROLLER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ROLE_TO_SCRIPT_MAP));
		object_types_actions.add("PAGE_OBJ_ROLE_TO_SCRIPT_MAP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MAP_CONTAINER_TO_LOCALES));
		object_types_actions.add("PAGE_OBJ_MAP_CONTAINER_TO_LOCALES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_COMPANY_ATTRIBUTES));
		object_types_actions.add("PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ACG_PARENT));
		object_types_actions.add("PAGE_OBJ_ACG_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP));
		object_types_actions.add("PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE));
		object_types_actions.add("PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP));
		object_types_actions.add("PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS));
		object_types_actions.add("PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ACCESS_PARENT));
		object_types_actions.add("PAGE_OBJ_ACCESS_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_ACCESS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CTG_ACCESS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_ACCESS_PRV));
		object_types_actions.add("PAGE_OBJ_CTG_ACCESS_PRV__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_ACCESS_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CTR_ACCESS_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTR_ACCESS_PRV));
		object_types_actions.add("PAGE_OBJ_CTR_ACCESS_PRV__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_ALG_PARENT));
		object_types_actions.add("PAGE_OBJ_ADM_ALG_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_ALG_MAIN));
		object_types_actions.add("PAGE_OBJ_ADM_ALG_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_ALG_VIEWLOG));
		object_types_actions.add("PAGE_OBJ_ADM_ALG_VIEWLOG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW));
		object_types_actions.add("PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAL_COMPANY_PREFERENCE));
		object_types_actions.add("PAGE_OBJ_CAL_COMPANY_PREFERENCE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_EVENT_DETAILS));
		object_types_actions.add("PAGE_OBJ_EVENT_DETAILS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SITE_MAP));
		object_types_actions.add("PAGE_OBJ_SITE_MAP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_NO_PRIVILEGE));
		object_types_actions.add("PAGE_OBJ_NO_PRIVILEGE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_RENDERER));
		object_types_actions.add("PAGE_OBJ_RENDERER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TEST_WIDGETS));
		object_types_actions.add("PAGE_OBJ_TEST_WIDGETS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CONSOLES));
		object_types_actions.add("PAGE_OBJ_CONSOLES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CHANGE_LOOK));
		object_types_actions.add("PAGE_OBJ_CHANGE_LOOK__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERTS));
		object_types_actions.add("PAGE_OBJ_ALERTS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SHOW_ALERT_SUBS));
		object_types_actions.add("PAGE_OBJ_SHOW_ALERT_SUBS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERT_SUB_DETAIL));
		object_types_actions.add("PAGE_OBJ_ALERT_SUB_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUBSCRIBE_ALERTS));
		object_types_actions.add("PAGE_OBJ_SUBSCRIBE_ALERTS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_USER_IDS));
		object_types_actions.add("PAGE_OBJ_SELECT_USER_IDS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERTS_DISPLAY));
		object_types_actions.add("PAGE_OBJ_ALERTS_DISPLAY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERT_DETAIL));
		object_types_actions.add("PAGE_OBJ_ALERT_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_STAGING_AREA_PARENT));
		object_types_actions.add("PAGE_OBJ_STAGING_AREA_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_STAGING_AREA_CONSOLE));
		object_types_actions.add("PAGE_OBJ_STAGING_AREA_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_STAGING_AREA_CREATE));
		object_types_actions.add("PAGE_OBJ_STAGING_AREA_CREATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WFL_TOP));
		object_types_actions.add("PAGE_OBJ_WFL_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WORKFLOW_CONSOLE));
		object_types_actions.add("PAGE_OBJ_WORKFLOW_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WORKFLOW_STEP_SETUP));
		object_types_actions.add("PAGE_OBJ_WORKFLOW_STEP_SETUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_PERFORMERS));
		object_types_actions.add("PAGE_OBJ_SELECT_PERFORMERS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP));
		object_types_actions.add("PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISPLAY_WFL_NODES));
		object_types_actions.add("PAGE_OBJ_DISPLAY_WFL_NODES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES));
		object_types_actions.add("PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WORKFLOW_EDIT_GUI));
		object_types_actions.add("PAGE_OBJ_WORKFLOW_EDIT_GUI__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WORKFLOW_VIEW_GUI));
		object_types_actions.add("PAGE_OBJ_WORKFLOW_VIEW_GUI__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WORKFLOW_SETUP));
		object_types_actions.add("PAGE_OBJ_WORKFLOW_SETUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ITEM_WORKFLOW_STEP));
		object_types_actions.add("PAGE_OBJ_ITEM_WORKFLOW_STEP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB));
		object_types_actions.add("PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_AUD_SEARCH));
		object_types_actions.add("PAGE_OBJ_AUD_SEARCH__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_DB_QUERY_DETAIL));
		object_types_actions.add("PAGE_OBJ_ADM_DB_QUERY_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ANALYZE_DB));
		object_types_actions.add("PAGE_OBJ_ANALYZE_DB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_PERF_MAIN));
		object_types_actions.add("PAGE_OBJ_ADM_PERF_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_PERF_PROFILE));
		object_types_actions.add("PAGE_OBJ_ADM_PERF_PROFILE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS));
		object_types_actions.add("PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_PERF_INFO));
		object_types_actions.add("PAGE_OBJ_ADM_PERF_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_DB_PERF_INFO));
		object_types_actions.add("PAGE_OBJ_ADM_DB_PERF_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SPEC_CACHE));
		object_types_actions.add("PAGE_OBJ_SPEC_CACHE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_CFG_PROPERTIES));
		object_types_actions.add("PAGE_OBJ_ADM_CFG_PROPERTIES__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TAIL_LOG));
		object_types_actions.add("PAGE_OBJ_TAIL_LOG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_PROC_TAIL));
		object_types_actions.add("PAGE_OBJ_PROC_TAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_SYSTEM_STATUS));
		object_types_actions.add("PAGE_OBJ_ADM_SYSTEM_STATUS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMPORT_ENV_MAIN));
		object_types_actions.add("PAGE_OBJ_IMPORT_ENV_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_FETCH_EXECUTE));
		object_types_actions.add("PAGE_OBJ_FETCH_EXECUTE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_BLOB_SIZE_DIST));
		object_types_actions.add("PAGE_OBJ_ADM_BLOB_SIZE_DIST__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_EFF_COMPANY));
		object_types_actions.add("PAGE_OBJ_ADM_EFF_COMPANY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_WIDGETS_UNIT_TESTS));
		object_types_actions.add("PAGE_OBJ_WIDGETS_UNIT_TESTS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ATTR_GROUP_CREATE));
		object_types_actions.add("PAGE_OBJ_ATTR_GROUP_CREATE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SHOPPING_CART));
		object_types_actions.add("PAGE_OBJ_SHOPPING_CART__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_RPT_CHECK_PRICE));
		object_types_actions.add("PAGE_OBJ_RPT_CHECK_PRICE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTM_DETAIL));
		object_types_actions.add("PAGE_OBJ_CTM_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_UST_MKT_ATTRIB));
		object_types_actions.add("PAGE_OBJ_UST_MKT_ATTRIB__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_UP_RESPONSE));
		object_types_actions.add("PAGE_OBJ_CAT_UP_RESPONSE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_ATTR));
		object_types_actions.add("PAGE_OBJ_CATEGORY_ATTR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTION_TOP));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTION_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_HELP_FOOTER));
		object_types_actions.add("PAGE_OBJ_HELP_FOOTER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USAGE_REPORT));
		object_types_actions.add("PAGE_OBJ_USAGE_REPORT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_PO_SRCH_CONFIG));
		object_types_actions.add("PAGE_OBJ_PO_SRCH_CONFIG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_VERSIONS_SUMMARY));
		object_types_actions.add("PAGE_OBJ_CAT_VERSIONS_SUMMARY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ALERTS_SERVER));
		object_types_actions.add("PAGE_OBJ_ALERTS_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SYSTEM_REPORTS));
		object_types_actions.add("PAGE_OBJ_SYSTEM_REPORTS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CHANGE_SUP_CMP_CODE));
		object_types_actions.add("PAGE_OBJ_CHANGE_SUP_CMP_CODE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_SEC_USERS));
		object_types_actions.add("PAGE_OBJ_ADM_SEC_USERS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTM_CONSOLE));
		object_types_actions.add("PAGE_OBJ_CTM_CONSOLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_ENTRY_ERROR));
		object_types_actions.add("PAGE_OBJ_DATA_ENTRY_ERROR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ENTER_LOGIN));
		object_types_actions.add("PAGE_OBJ_ENTER_LOGIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_USER_DETAILS));
		object_types_actions.add("PAGE_OBJ_ADM_USER_DETAILS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATEGORY_TREE_PARENT));
		object_types_actions.add("PAGE_OBJ_CATEGORY_TREE_PARENT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_STATIC_ERROR));
		object_types_actions.add("PAGE_OBJ_STATIC_ERROR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTM_RULE_DETAIL));
		object_types_actions.add("PAGE_OBJ_CTM_RULE_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USAGE));
		object_types_actions.add("PAGE_OBJ_USAGE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_UP_CTG_RESPONSE));
		object_types_actions.add("PAGE_OBJ_CAT_UP_CTG_RESPONSE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_HELP_HEADER));
		object_types_actions.add("PAGE_OBJ_HELP_HEADER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DISTRIBUTE_MGR));
		object_types_actions.add("PAGE_OBJ_DISTRIBUTE_MGR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TRIGO_APPLICATION));
		object_types_actions.add("PAGE_OBJ_TRIGO_APPLICATION__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUPPLIERS));
		object_types_actions.add("PAGE_OBJ_SUPPLIERS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUPPLIER_DETAIL));
		object_types_actions.add("PAGE_OBJ_SUPPLIER_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW));
		object_types_actions.add("PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CAT_ATTRIBS));
		object_types_actions.add("PAGE_OBJ_CAT_ATTRIBS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_USG_DTLS));
		object_types_actions.add("PAGE_OBJ_USG_DTLS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADMIN_TOP));
		object_types_actions.add("PAGE_OBJ_ADMIN_TOP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TRIGO_ENTERPRISE));
		object_types_actions.add("PAGE_OBJ_TRIGO_ENTERPRISE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LOAD_MGR));
		object_types_actions.add("PAGE_OBJ_LOAD_MGR__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_BOOKMARK_SERVER));
		object_types_actions.add("PAGE_OBJ_BOOKMARK_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_TRIGO_MAIN));
		object_types_actions.add("PAGE_OBJ_TRIGO_MAIN__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTG_LEFT_NAV_PANE));
		object_types_actions.add("PAGE_OBJ_CTG_LEFT_NAV_PANE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_PO_AGGREGATE_CONFIG));
		object_types_actions.add("PAGE_OBJ_PO_AGGREGATE_CONFIG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_DETAIL));
		object_types_actions.add("PAGE_OBJ_LKP_DETAIL__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MENU_RIGHT_PANE));
		object_types_actions.add("PAGE_OBJ_MENU_RIGHT_PANE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_RUN_EXEC));
		object_types_actions.add("PAGE_OBJ_ADM_RUN_EXEC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SELECTION_SERVER));
		object_types_actions.add("PAGE_OBJ_SELECTION_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CTM_LKP_TABLE));
		object_types_actions.add("PAGE_OBJ_CTM_LKP_TABLE__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_LOG_INFO));
		object_types_actions.add("PAGE_OBJ_ADM_LOG_INFO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SUPPLIER_TO_PO));
		object_types_actions.add("PAGE_OBJ_SUPPLIER_TO_PO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_DATA_SOURCE_HANDLER));
		object_types_actions.add("PAGE_OBJ_DATA_SOURCE_HANDLER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_PO_RECEIVE_YAHOO));
		object_types_actions.add("PAGE_OBJ_PO_RECEIVE_YAHOO__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SKU_PO_CONFIG));
		object_types_actions.add("PAGE_OBJ_SKU_PO_CONFIG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_LKP_IMPORT));
		object_types_actions.add("PAGE_OBJ_LKP_IMPORT__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_VIEW_SPEC));
		object_types_actions.add("PAGE_OBJ_VIEW_SPEC__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER));
		object_types_actions.add("PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_MODULE_STATE_SERVER));
		object_types_actions.add("PAGE_OBJ_MODULE_STATE_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ERROR_DISPLAY));
		object_types_actions.add("PAGE_OBJ_ERROR_DISPLAY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_PRODUCT_HELP_POPUP));
		object_types_actions.add("PAGE_OBJ_PRODUCT_HELP_POPUP__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_CONFIG));
		object_types_actions.add("PAGE_OBJ_CATALOG_CONFIG__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_IMPEXP_WIDGETS));
		object_types_actions.add("PAGE_OBJ_IMPEXP_WIDGETS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_CATALOG_EXPLORER_SERVER));
		object_types_actions.add("PAGE_OBJ_CATALOG_EXPLORER_SERVER__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_ADM_AUSTIN_ONLY));
		object_types_actions.add("PAGE_OBJ_ADM_AUSTIN_ONLY__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_SC_SELECT_ITEMS));
		object_types_actions.add("PAGE_OBJ_SC_SELECT_ITEMS__view");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(PAGE_OBJ_GATEWAY_MGR));
		object_types_actions.add("PAGE_OBJ_GATEWAY_MGR__view");

		// The final adds cover the unprefixed types 313 to 317, except ObjectType. Security ends
		// with 2 names, Admin with 1, Workflow with 3 and CollaborationArea with 2.
		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Security));
		object_types_actions.add("Security__modify_users");
		object_types_actions.add("Security__modify_roles_access");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Admin));
		object_types_actions.add("Admin__access");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(Workflow));
		object_types_actions.add("Workflow__list");
		object_types_actions.add("Workflow__edit");
		object_types_actions.add("Workflow__delete");

		object_types_actions = (ArrayList)object_types_actions_map.get(new Integer(CollaborationArea));
		object_types_actions.add("CollaborationArea__list");
		object_types_actions.add("CollaborationArea__checkout_entries");

	}

	static {
		//db resources for object types
		AustinContext context = new AustinContext();
		// This block comes after the first one in the source, and Java runs static initializers in
		// textual order. Every actions list is therefore complete before any database row is
		// matched against it. The context object is local and is dropped once the query returns.
		String[][] object_types_info_arr2d = null;
		try {
			// The exception is logged but not rethrown, so that class init still completes without
			// database data. Both db maps stay empty and every field keeps its default, so
			// getObjectType returns null for every id and getObjectTypeIds returns an empty list.
			object_types_info_arr2d = QueryExec.getObjectTypes(context);
		}
		catch (Exception e) {
			// The trace goes only to standard error. No field records the failure, so later code
			// has no flag to test and can notice the problem only through empty lookups.
			e.printStackTrace();
		}
		// A null result, from a failed query or from QueryExec returning null, skips every row. An
		// empty array runs the loop zero times with the same outcome.
		if(object_types_info_arr2d != null){
			// Rows are handled one at a time in array order. Columns 0 to 3 are read without a
			// length check, so each row needs at least four entries; a shorter row throws
			// ArrayIndexOutOfBoundsException out of the static block and class initialization
			// fails.
			for(int i=0;i < object_types_info_arr2d.length;i++){
				// row columns: id, name, description, default object group
				int object_typ_id = Checks.checkObjectTypeId(object_types_info_arr2d[i][0]);
				// The name column is what ties the row to a field. It must equal a field name
				// exactly, such as Catalog or PAGE_OBJ_MY_HOME, or the row is dropped by the check
				// below.
				String object_typ_nm = object_types_info_arr2d[i][1];
				String object_typ_desc = object_types_info_arr2d[i][2];
				String object_typ_default_obg = object_types_info_arr2d[i][3];

				// A holder is built for every row, even one the name check then drops, and only
				// matched rows keep theirs. It stores the parsed id with the name, description and
				// default object group exactly as read.
				GenSecObtObjectType object_type_holder = new GenSecObtObjectType();
				object_type_holder.setId(object_typ_id);
				object_type_holder.setName(object_typ_nm);
				object_type_holder.setDesc(object_typ_desc);
				object_type_holder.setDefaultObg(object_typ_default_obg);
				// Rows whose name is not an int field of this class are skipped without a message.
				// They add nothing to either database-keyed table and change no field. Example: a
				// row named Catalogs fails getDeclaredField, so getObjectTypeId returns -1 here.
				if(getObjectTypeId(object_typ_nm) != -1){
					//action names declared above for this object type
					ArrayList object_types_actions = null;
					// This lookup must come before setObjectTypeId below. On the first row for a
					// name, the field still holds its declared value, which is the key of that
					// type's list. Example: for a row named Import with database id 40, the field
					// gives 4. The list under 4 holds Import__list, Import__perform_import and
					// Import__delete, and only afterwards is Import set to 40.
					object_types_actions = (ArrayList)object_types_actions_map.get(
						new Integer(getObjectTypeId(object_typ_nm)));
					// actionsSize stays 0 when no list was found. The loop below then runs zero
					// times and the stored id list is empty.
					int actionsSize = 0;
					// The null check matters once the field no longer holds a starting id. On a
					// second row with the same name, the field already holds the first row's
					// database id, and that value is used as the key here. It yields no list when
					// it lies outside 0 to 317, and another type's list when it falls inside that
					// range.
					if(null != object_types_actions){
						actionsSize = object_types_actions.size();
					}
					// The list is sized to the number of names so it does not grow. With no names
					// it is an empty list, not null, so every loaded type has an action-id entry.
					ArrayList objectActionIds = new ArrayList(actionsSize);
					for(int j=0 ; j<actionsSize;j++){
						// Each name is converted on its own by ObjectActionInfo.getObjectActionId
						// and boxed in list order, so position j of the id list matches position j
						// of the name list. Whatever value the method returns is stored as is;
						// nothing is filtered out here.
						int objectActionId = ObjectActionInfo.getObjectActionId((String)object_types_actions.get(j));
						objectActionIds.add(new Integer(objectActionId));
					}

					//store into new db  map after getting from the database (actions)
					object_types_actions_map_db.put(new Integer(object_typ_id),objectActionIds);
					// From here on the field holds the database id. Example: if the row named Spec
					// has id 57, Spec changes from 3 to 57 and getObjectTypeId("Spec") returns 57.
					// object_types_actions_map still keeps Spec's names under 3.
					setObjectTypeId(object_typ_nm,object_typ_id);
					//store into object types map db
					object_types_db.put(new Integer(object_typ_id),object_type_holder);
				}
			}
		}
	}

	/**
	 * Returns the holder stored for a database id, or null when no row with that id was loaded.
	 * Passing a starting id finds the right type only when the database happens to use the same
	 * number for it.
	 */
	public static GenSecObtObjectType getObjectType(int object_type_id){
		return (GenSecObtObjectType)object_types_db.get(new Integer(object_type_id));
	}

	/**
	 * Returns the stored ArrayList of Integer action ids itself, not a copy. A caller that adds or
	 * removes entries changes what every later caller gets. An id that was never loaded gives
	 * null, unlike a loaded type with no actions, such as ObjectType, which gives an empty list.
	 */
	public static ArrayList getObjectActionsForObjectType(int object_type_id){
		return (ArrayList)object_types_actions_map_db.get(new Integer(object_type_id));
	}


	/**
	 * Returns the loaded database ids in ascending order, as a new list on each call.
	 * Collections.sort uses Integer natural order, so keys 317, 0 and 12 come back as 0, 12, 317.
	 * When nothing was loaded, the first empty list is returned unchanged.
	 */
	public static ArrayList getObjectTypeIds(){
		ArrayList arr = new ArrayList();
		// keySet is a live view of the Hashtable. Copying it into a new ArrayList before sorting
		// makes the returned list independent of the table, so the caller can change it without
		// touching the table.
		Set keySet = object_types_db.keySet();
		if(null != keySet && keySet.size() > 0){
			arr = new ArrayList(keySet); //copy set to arraylist
		}
		// Sorting is needed because Hashtable key iteration follows no defined order, so the raw
		// copy could come back in any sequence.
		Collections.sort(arr);
		return arr;
	}


}
