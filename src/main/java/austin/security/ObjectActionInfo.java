/*
 * Maps object action names to integer ids and loads the matching action records from the database
 * once, while the class is initialized. Each public static int field is named after an object
 * action and starts with a compiled id. The static block queries the action rows. For each row
 * whose name equals a field, it writes the row's id into that field by reflection and stores the
 * row, built as a GenSecOacObjectAction, in object_actions_db under that id. Callers then read ids
 * from the fields or through getObjectActionId, and read records, names, sorted ids and the
 * highest id through the getters, which see only what the static block loaded.
 */
package austin.security;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.gendb.GenSecOacObjectAction;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;

public class ObjectActionInfo {


	/**
	 * Compiled ids run from 0 to 361 with no gaps, in declaration order. Each field name is the
	 * exact, case-sensitive object action name that database rows are matched against. The fields
	 * are not final because the static block rewrites them with setInt, which throws on a static
	 * final field; setObjectActionId would drop that failure silently. Being non-final, they are
	 * not compile-time constants, so other classes read the loaded value at run time rather than
	 * the number written here.
	 */
	public static int Catalog__list = 0;
	public static int Catalog__edit_catalog_views = 1;
	public static int Catalog__view_items = 2;
	public static int Catalog__add_items = 3;
	public static int Catalog__modify_items = 4;
	public static int Catalog__delete_items = 5;
	public static int Catalog__recategorize_items = 6;
	public static int Catalog__summary_items = 7;
	public static int Catalog__export = 8;
	public static int Catalog__attributes = 9;
	public static int Catalog__differences = 10;
	public static int Catalog__rollback = 11;
	public static int Catalog__search = 12;
	public static int Catalog__delete = 13;
	public static int Catalog__run_preview_script = 14;
	public static int Hierarchy__list = 15;
	public static int Hierarchy__edit_hierarchy_views = 16;
	public static int Hierarchy__view_hierarchy_nodes = 17;
	public static int Hierarchy__add_hierarchy_nodes = 18;
	public static int Hierarchy__modify_hierarchy_node_attributes = 19;
	public static int Hierarchy__delete_hierarchy_nodes = 20;
	public static int Hierarchy__recategorize_hierarchy_nodes = 21;
	public static int Hierarchy__summary_hierarchy_nodes = 22;
	public static int Hierarchy__specmap_hierarchy_nodes = 23;
	public static int Hierarchy__attributes = 24;
	public static int Hierarchy__rollback = 25;
	public static int Hierarchy__delete = 26;
	public static int Selection__list = 27;
	public static int Selection__edit_rule = 28;
	public static int Selection__delete = 29;
	public static int Spec__modify_spec = 30;
	public static int Spec__modify_spec_map = 31;
	public static int Import__list = 32;
	public static int Import__perform_import = 33;
	public static int Import__delete = 34;
	public static int SelectionMembers__view_items = 35;
	public static int SelectionMembers__add_items = 36;
	public static int SelectionMembers__modify_items = 37;
	public static int SelectionMembers__delete_items = 38;
	public static int SelectionMembers__recategorize_items = 39;
	public static int SelectionMembers__view_hierarchy_nodes = 40;
	public static int SelectionMembers__add_hierarchy_nodes = 41;
	public static int SelectionMembers__modify_hierarchy_node_attributes = 42;
	public static int SelectionMembers__delete_hierarchy_nodes = 43;
	public static int SelectionMembers__recategorize_hierarchy_nodes = 44;
	public static int SelectionMembers__specmap_hierarchy_nodes = 45;
	public static int Screen__view = 46;
	public static int DocStore__view_files = 47;
	public static int DocStore__delete_files = 48;
	public static int Script__create_modify_scripts = 49;
	public static int Scheduler__view_company_jobs = 50;
	/**
	 * Page view actions follow the same pattern, one field per page with the __view suffix, and
	 * continue the numbering from 51.
	 */
	public static int PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB__view = 51;
	public static int PAGE_OBJ_MY_HOME__view = 52;
	public static int PAGE_OBJ_MY_TASKLIST__view = 53;
	public static int PAGE_OBJ_CUSTOMIZE__view = 54;
	public static int PAGE_OBJ_SAVE_CUSTOMIZE__view = 55;
	public static int PAGE_OBJ_EDIT_PARAMS__view = 56;
	public static int PAGE_OBJ_SAVE_PARAMS__view = 57;
	public static int PAGE_OBJ_REQUEST_DETAIL__view = 58;
	public static int PAGE_OBJ_ALERT_ACTIONABLES__view = 59;
	public static int PAGE_OBJ_CUSTOM_PAGE__view = 60;
	public static int PAGE_OBJ_USER_SETTINGS__view = 61;
	public static int PAGE_OBJ_ADM_USER_VIEW__view = 62;
	public static int PAGE_OBJ_CONFIGURE_TABLE__view = 63;
	public static int PAGE_OBJ_SIGN_OUT__view = 64;
	public static int PAGE_OBJ_HELP_INTRO__view = 65;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT__view = 66;
	public static int PAGE_OBJ_CATALOG_PARENT__view = 67;
	public static int PAGE_OBJ_CTG_CONSOLE__view = 68;
	public static int PAGE_OBJ_CAT_CREATE__view = 69;
	public static int PAGE_OBJ_CTG_TAB_VIEW__view = 70;
	public static int PAGE_OBJ_CAT_FULL_SEARCH__view = 71;
	public static int PAGE_OBJ_ITEM_ROLLBACK__view = 72;
	public static int PAGE_OBJ_CAT_ITEM_LIST__view = 73;
	public static int PAGE_OBJ_ITEM_LIST_POPUP__view = 74;
	public static int PAGE_OBJ_CAT_ADD_MOD_ITEM__view = 75;
	public static int PAGE_OBJ_ITEM_DATA_ENTRY__view = 76;
	public static int PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH__view = 77;
	public static int PAGE_OBJ_DATA_ENTRY_VALIDATION__view = 78;
	public static int PAGE_OBJ_CATEGORY_DATA_ENTRY__view = 79;
	public static int PAGE_OBJ_CAT_BULK_EDIT__view = 80;
	public static int PAGE_OBJ_IMAGE_UPLOADER__view = 81;
	public static int PAGE_OBJ_ENTRY_PREVIEW__view = 82;
	public static int PAGE_OBJ_SHOW_INHERITANCE_PATHS__view = 83;
	public static int PAGE_OBJ_SHOW_INHERITANCE_ENTRIES__view = 84;
	public static int PAGE_OBJ_CAT_ROLLBACK__view = 85;
	public static int PAGE_OBJ_CTG_VIEW__view = 86;
	public static int PAGE_OBJ_CTR_VIEW__view = 87;
	public static int PAGE_OBJ_CATALOG_DETAIL__view = 88;
	public static int PAGE_OBJ_CONTAINER_PREVIEW__view = 89;
	public static int PAGE_OBJ_CATALOG_VERSION_STATISTICS__view = 90;
	public static int PAGE_OBJ_CAT_DIFFERENCES__view = 91;
	public static int PAGE_OBJ_CAT_ITEM_DIFFERENCES__view = 92;
	public static int PAGE_OBJ_SELECT_DIFF_CAT_ITEMS__view = 93;
	public static int PAGE_OBJ_SELECT_DIFF_TYPE__view = 94;
	public static int PAGE_OBJ_CAT_DELETE__view = 95;
	public static int PAGE_OBJ_CAT_USER_DEFINED_LOGS__view = 96;
	public static int PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view = 97;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view = 98;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE__view = 99;
	public static int PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT__view = 100;
	public static int PAGE_OBJ_CAT_CONTENT__view = 101;
	public static int PAGE_OBJ_CATEGORY_TREE_CONSOLE__view = 102;
	public static int PAGE_OBJ_CTR_CREATE__view = 103;
	public static int PAGE_OBJ_CTR_ROLLBACK__view = 104;
	public static int PAGE_OBJ_CTR_DELETE__view = 105;
	public static int PAGE_OBJ_CATEGORY_TREE_DETAIL__view = 106;
	public static int PAGE_OBJ_SELECT_MKT_CATEGORY__view = 107;
	public static int PAGE_OBJ_SELECT_SPEC_ATTRIB__view = 108;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view = 109;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view = 110;
	public static int PAGE_OBJ_CAT_MAP_CAT_GENERIC__view = 111;
	public static int PAGE_OBJ_LOAD_CCM_MAP__view = 112;
	public static int PAGE_OBJ_SELECTIONS_PARENT__view = 113;
	public static int PAGE_OBJ_SELECTIONS_CONSOLE__view = 114;
	public static int PAGE_OBJ_CAT_PREVIEW_SELECT__view = 115;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT__view = 116;
	public static int PAGE_OBJ_CAT_ITEM_LIST_POPUP__view = 117;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT_POPUP__view = 118;
	public static int PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view = 119;
	public static int PAGE_OBJ_EXPRESSION_EDITOR__view = 120;
	public static int PAGE_OBJ_VALIDATION_RULE_EDITOR__view = 121;
	public static int PAGE_OBJ_CAT_AGGREGATE_UPDATE__view = 122;
	public static int PAGE_OBJ_REPORTS__view = 123;
	public static int PAGE_OBJ_REPORT_CONSOLE__view = 124;
	public static int PAGE_OBJ_REPORT_DEF__view = 125;
	public static int PAGE_OBJ_REPORT_VIEW__view = 126;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view = 127;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_DETAIL__view = 128;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY__view = 129;
	public static int PAGE_OBJ_SUPPLIER_HISTORY__view = 130;
	public static int PAGE_OBJ_LKP_PARENT__view = 131;
	public static int PAGE_OBJ_LKP_MAIN__view = 132;
	public static int PAGE_OBJ_LKP_ADD__view = 133;
	public static int PAGE_OBJ_LKP_TABLE_POPUP__view = 134;
	public static int PAGE_OBJ_LKP_IMPORT_RES__view = 135;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY__view = 136;
	public static int PAGE_OBJ_FEEDS_MAIN__view = 137;
	public static int PAGE_OBJ_IMPORT_CENTER__view = 138;
	public static int PAGE_OBJ_ADD_NEW_FEED__view = 139;
	public static int PAGE_OBJ_FEED_FETCH_HANDLER__view = 140;
	public static int PAGE_OBJ_FETCH_PROCESS_PUSH_WWW__view = 141;
	public static int PAGE_OBJ_LOAD_PROCESS__view = 142;
	public static int PAGE_OBJ_SYNDICATION_MAIN__view = 143;
	public static int PAGE_OBJ_EXPORT_CENTER__view = 144;
	public static int PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD__view = 145;
	public static int PAGE_OBJ_COLLABORATION_TOP__view = 146;
	public static int PAGE_OBJ_COLLABORATION_CONSOLE__view = 147;
	public static int PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES__view = 148;
	public static int PAGE_OBJ_COLLABORATION_AREA_SETUP__view = 149;
	public static int PAGE_OBJ_QUEUE_TOP__view = 150;
	public static int PAGE_OBJ_QUEUE_CONSOLE__view = 151;
	public static int PAGE_OBJ_MESSAGE_CONSOLE__view = 152;
	public static int PAGE_OBJ_QUEUE_DETAIL__view = 153;
	public static int PAGE_OBJ_QUEUE_MSG_LIST__view = 154;
	public static int PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL__view = 155;
	public static int PAGE_OBJ_INVOKE_QUEUE__view = 156;
	public static int PAGE_OBJ_WBS_TOP__view = 157;
	public static int PAGE_OBJ_WBS_CONSOLE__view = 158;
	public static int PAGE_OBJ_TRANSACTION_CONSOLE__view = 159;
	public static int PAGE_OBJ_WBS_DETAIL__view = 160;
	public static int PAGE_OBJ_ADM_BROWSE_DOCSTORE__view = 161;
	public static int PAGE_OBJ_EDIT_SCRIPT__view = 162;
	public static int PAGE_OBJ_EDIT_INPUT_PARAMS__view = 163;
	public static int PAGE_OBJ_EDIT_DOC_ACCESS__view = 164;
	public static int PAGE_OBJ_EDIT_SUBSCRIPT__view = 165;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT__view = 166;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT__view = 167;
	public static int PAGE_OBJ_ADM_INVALIDATE_SCRIPT__view = 168;
	public static int PAGE_OBJ_INVOKER__view = 169;
	public static int PAGE_OBJ_DATA_SRC_PARENT__view = 170;
	public static int PAGE_OBJ_DATA_SRC_CONSOLE__view = 171;
	public static int PAGE_OBJ_DATA_SOURCE_CREATE__view = 172;
	public static int PAGE_OBJ_DISTRIBUTION_PARENT__view = 173;
	public static int PAGE_OBJ_DISTRIBUTION_TABLE__view = 174;
	public static int PAGE_OBJ_DISTRIBUTION__view = 175;
	public static int PAGE_OBJ_SELECT_DISTRIBUTION__view = 176;
	public static int PAGE_OBJ_DISTRIBUTION_GROUP__view = 177;
	public static int PAGE_OBJ_GENERATED_FILES__view = 178;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_SETUP__view = 179;
	public static int PAGE_OBJ_SCHEDULE_MAIN_PAGE__view = 180;
	public static int PAGE_OBJ_JOB_CONSOLE__view = 181;
	public static int PAGE_OBJ_JOB_DETAILS__view = 182;
	public static int PAGE_OBJ_SCH_SCHEDULE_MAIN__view = 183;
	public static int PAGE_OBJ_SCHEDULE_POPUP__view = 184;
	public static int PAGE_OBJ_COMPLETE_STATUS__view = 185;
	public static int PAGE_OBJ_UPDATE_SCHEDULE__view = 186;
	public static int PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view = 187;
	public static int PAGE_OBJ_SCH_SCHEDULE_STATUS__view = 188;
	public static int PAGE_OBJ_SCHEDULE_RUN_INFO__view = 189;
	public static int PAGE_OBJ_SCHEDULE_RUN_PERF_INFO__view = 190;
	public static int PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO__view = 191;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO__view = 192;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE__view = 193;
	public static int PAGE_OBJ_SCHEDULE_STOP__view = 194;
	public static int PAGE_OBJ_CAT_SPEC__view = 195;
	public static int PAGE_OBJ_SPECS_CONSOLE__view = 196;
	public static int PAGE_OBJ_SPEC_TREE__view = 197;
	public static int PAGE_OBJ_ENTER_SPEC_TO_DB__view = 198;
	public static int PAGE_OBJ_SPEC_ENUM_POPUP__view = 199;
	public static int PAGE_OBJ_SUB_SPEC_POPUP__view = 200;
	public static int PAGE_OBJ_NODE_GROUP_ASSOCIATIONS__view = 201;
	public static int PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS__view = 202;
	public static int PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS__view = 203;
	public static int PAGE_OBJ_IMPORT_SPEC__view = 204;
	public static int PAGE_OBJ_IMPEXP_SPEC__view = 205;
	public static int PAGE_OBJ_SPEC_MAP_PARENT__view = 206;
	public static int PAGE_OBJ_MAPPING_CONSOLE__view = 207;
	public static int PAGE_OBJ_SPEC_MAP__view = 208;
	public static int PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view = 209;
	public static int PAGE_OBJ_CREATE_INHERITANCE_RULE__view = 210;
	public static int PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT__view = 211;
	public static int PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view = 212;
	public static int PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view = 213;
	public static int PAGE_OBJ_SCRIPTS_PAGES__view = 214;
	public static int PAGE_OBJ_SCRIPTS_CONSOLE__view = 215;
	public static int PAGE_OBJ_ADM_SCRIPT_SANDBOX__view = 216;
	public static int PAGE_OBJ_ADM_ORG_USER__view = 217;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS__view = 218;
	public static int PAGE_OBJ_ADM_SEC_USER_ROLE_MAP__view = 219;
	public static int PAGE_OBJ_ADM_USR_PROFILE__view = 220;
	public static int PAGE_OBJ_USER_BRIEF_VIEW__view = 221;
	public static int PAGE_OBJ_ADM_SEC_ROLES__view = 222;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE__view = 223;
	public static int PAGE_OBJ_ROLE_SECURITY_ACCESS__view = 224;
	public static int PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP__view = 225;
	public static int PAGE_OBJ_ADM_ROLE_CONTROLLER__view = 226;
	public static int PAGE_OBJ_ROLE_TO_SCRIPT_MAP__view = 227;
	public static int PAGE_OBJ_MAP_CONTAINER_TO_LOCALES__view = 228;
	public static int PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view = 229;
	public static int PAGE_OBJ_ACG_PARENT__view = 230;
	public static int PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view = 231;
	public static int PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view = 232;
	public static int PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view = 233;
	public static int PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view = 234;
	public static int PAGE_OBJ_ACCESS_PARENT__view = 235;
	public static int PAGE_OBJ_CTG_ACCESS_CONSOLE__view = 236;
	public static int PAGE_OBJ_CTG_ACCESS_PRV__view = 237;
	public static int PAGE_OBJ_CTR_ACCESS_CONSOLE__view = 238;
	public static int PAGE_OBJ_CTR_ACCESS_PRV__view = 239;
	public static int PAGE_OBJ_ADM_ALG_PARENT__view = 240;
	public static int PAGE_OBJ_ADM_ALG_MAIN__view = 241;
	public static int PAGE_OBJ_ADM_ALG_VIEWLOG__view = 242;
	public static int PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view = 243;
	public static int PAGE_OBJ_CAL_COMPANY_PREFERENCE__view = 244;
	public static int PAGE_OBJ_EVENT_DETAILS__view = 245;
	public static int PAGE_OBJ_SITE_MAP__view = 246;
	public static int PAGE_OBJ_NO_PRIVILEGE__view = 247;
	public static int PAGE_OBJ_RENDERER__view = 248;
	public static int PAGE_OBJ_TEST_WIDGETS__view = 249;
	public static int PAGE_OBJ_CONSOLES__view = 250;
	public static int PAGE_OBJ_CHANGE_LOOK__view = 251;
	public static int PAGE_OBJ_ALERTS__view = 252;
	public static int PAGE_OBJ_SHOW_ALERT_SUBS__view = 253;
	public static int PAGE_OBJ_ALERT_SUB_DETAIL__view = 254;
	public static int PAGE_OBJ_SUBSCRIBE_ALERTS__view = 255;
	public static int PAGE_OBJ_SELECT_USER_IDS__view = 256;
	public static int PAGE_OBJ_ALERTS_DISPLAY__view = 257;
	public static int PAGE_OBJ_ALERT_DETAIL__view = 258;
	public static int PAGE_OBJ_STAGING_AREA_PARENT__view = 259;
	public static int PAGE_OBJ_STAGING_AREA_CONSOLE__view = 260;
	public static int PAGE_OBJ_STAGING_AREA_CREATE__view = 261;
	public static int PAGE_OBJ_WFL_TOP__view = 262;
	public static int PAGE_OBJ_WORKFLOW_CONSOLE__view = 263;
	public static int PAGE_OBJ_WORKFLOW_STEP_SETUP__view = 264;
	public static int PAGE_OBJ_SELECT_PERFORMERS__view = 265;
	public static int PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP__view = 266;
	public static int PAGE_OBJ_DISPLAY_WFL_NODES__view = 267;
	public static int PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES__view = 268;
	public static int PAGE_OBJ_WORKFLOW_EDIT_GUI__view = 269;
	public static int PAGE_OBJ_WORKFLOW_VIEW_GUI__view = 270;
	public static int PAGE_OBJ_WORKFLOW_SETUP__view = 271;
	public static int PAGE_OBJ_ITEM_WORKFLOW_STEP__view = 272;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB__view = 273;
	public static int PAGE_OBJ_AUD_SEARCH__view = 274;
	public static int PAGE_OBJ_ADM_DB_QUERY_DETAIL__view = 275;
	public static int PAGE_OBJ_ANALYZE_DB__view = 276;
	public static int PAGE_OBJ_ADM_PERF_MAIN__view = 277;
	public static int PAGE_OBJ_ADM_PERF_PROFILE__view = 278;
	public static int PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view = 279;
	public static int PAGE_OBJ_ADM_PERF_INFO__view = 280;
	public static int PAGE_OBJ_ADM_DB_PERF_INFO__view = 281;
	public static int PAGE_OBJ_SPEC_CACHE__view = 282;
	public static int PAGE_OBJ_ADM_CFG_PROPERTIES__view = 283;
	public static int PAGE_OBJ_TAIL_LOG__view = 284;
	public static int PAGE_OBJ_PROC_TAIL__view = 285;
	public static int PAGE_OBJ_ADM_SYSTEM_STATUS__view = 286;
	public static int PAGE_OBJ_IMPORT_ENV_MAIN__view = 287;
	public static int PAGE_OBJ_FETCH_EXECUTE__view = 288;
	public static int PAGE_OBJ_ADM_BLOB_SIZE_DIST__view = 289;
	public static int PAGE_OBJ_ADM_EFF_COMPANY__view = 290;
	public static int PAGE_OBJ_WIDGETS_UNIT_TESTS__view = 291;
	public static int PAGE_OBJ_ATTR_GROUP_CREATE__view = 292;
	public static int PAGE_OBJ_SHOPPING_CART__view = 293;
	public static int PAGE_OBJ_RPT_CHECK_PRICE__view = 294;
	public static int PAGE_OBJ_CTM_DETAIL__view = 295;
	public static int PAGE_OBJ_UST_MKT_ATTRIB__view = 296;
	public static int PAGE_OBJ_CAT_UP_RESPONSE__view = 297;
	public static int PAGE_OBJ_CATEGORY_ATTR__view = 298;
	public static int PAGE_OBJ_DISTRIBUTION_TOP__view = 299;
	public static int PAGE_OBJ_HELP_FOOTER__view = 300;
	public static int PAGE_OBJ_USAGE_REPORT__view = 301;
	public static int PAGE_OBJ_PO_SRCH_CONFIG__view = 302;
	public static int PAGE_OBJ_CAT_VERSIONS_SUMMARY__view = 303;
	public static int PAGE_OBJ_ALERTS_SERVER__view = 304;
	public static int PAGE_OBJ_SYSTEM_REPORTS__view = 305;
	public static int PAGE_OBJ_CHANGE_SUP_CMP_CODE__view = 306;
	public static int PAGE_OBJ_ADM_SEC_USERS__view = 307;
	public static int PAGE_OBJ_CTM_CONSOLE__view = 308;
	public static int PAGE_OBJ_DATA_ENTRY_ERROR__view = 309;
	public static int PAGE_OBJ_ENTER_LOGIN__view = 310;
	public static int PAGE_OBJ_ADM_USER_DETAILS__view = 311;
	public static int PAGE_OBJ_CATEGORY_TREE_PARENT__view = 312;
	public static int PAGE_OBJ_STATIC_ERROR__view = 313;
	public static int PAGE_OBJ_CTM_RULE_DETAIL__view = 314;
	public static int PAGE_OBJ_USAGE__view = 315;
	public static int PAGE_OBJ_CAT_UP_CTG_RESPONSE__view = 316;
	public static int PAGE_OBJ_HELP_HEADER__view = 317;
	public static int PAGE_OBJ_DISTRIBUTE_MGR__view = 318;
	public static int PAGE_OBJ_TRIGO_APPLICATION__view = 319;
	public static int PAGE_OBJ_SUPPLIERS__view = 320;
	public static int PAGE_OBJ_SUPPLIER_DETAIL__view = 321;
	public static int PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW__view = 322;
	public static int PAGE_OBJ_CAT_ATTRIBS__view = 323;
	public static int PAGE_OBJ_USG_DTLS__view = 324;
	public static int PAGE_OBJ_ADMIN_TOP__view = 325;
	public static int PAGE_OBJ_TRIGO_ENTERPRISE__view = 326;
	public static int PAGE_OBJ_LOAD_MGR__view = 327;
	public static int PAGE_OBJ_BOOKMARK_SERVER__view = 328;
	public static int PAGE_OBJ_TRIGO_MAIN__view = 329;
	public static int PAGE_OBJ_CTG_LEFT_NAV_PANE__view = 330;
	public static int PAGE_OBJ_PO_AGGREGATE_CONFIG__view = 331;
	public static int PAGE_OBJ_LKP_DETAIL__view = 332;
	public static int PAGE_OBJ_MENU_RIGHT_PANE__view = 333;
	public static int PAGE_OBJ_ADM_RUN_EXEC__view = 334;
	public static int PAGE_OBJ_SELECTION_SERVER__view = 335;
	public static int PAGE_OBJ_CTM_LKP_TABLE__view = 336;
	public static int PAGE_OBJ_ADM_LOG_INFO__view = 337;
	public static int PAGE_OBJ_SUPPLIER_TO_PO__view = 338;
	public static int PAGE_OBJ_DATA_SOURCE_HANDLER__view = 339;
	public static int PAGE_OBJ_PO_RECEIVE_YAHOO__view = 340;
	public static int PAGE_OBJ_SKU_PO_CONFIG__view = 341;
	public static int PAGE_OBJ_LKP_IMPORT__view = 342;
	public static int PAGE_OBJ_VIEW_SPEC__view = 343;
	public static int PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER__view = 344;
	public static int PAGE_OBJ_MODULE_STATE_SERVER__view = 345;
	public static int PAGE_OBJ_ERROR_DISPLAY__view = 346;
	public static int PAGE_OBJ_PRODUCT_HELP_POPUP__view = 347;
	public static int PAGE_OBJ_CATALOG_CONFIG__view = 348;
	public static int PAGE_OBJ_IMPEXP_WIDGETS__view = 349;
	public static int PAGE_OBJ_CATALOG_EXPLORER_SERVER__view = 350;
	public static int PAGE_OBJ_ADM_AUSTIN_ONLY__view = 351;
	public static int PAGE_OBJ_SC_SELECT_ITEMS__view = 352;
	public static int PAGE_OBJ_GATEWAY_MGR__view = 353;

	/**
	*  This object action allows a role to add, update and delete a user in the company.
	*/
	public static int Security__modify_users = 354;

	/**
	*  This object action defines the access to update the permissions of the role.
	*/
	public static int Security__modify_roles_access = 355;
	/**
	 * The remaining groups carry the numbering up to 361, the value max_oac_id starts from.
	 */
	public static int Admin__access = 356;
	public static int Workflow__list = 357;
	public static int Workflow__edit = 358;
	public static int Workflow__delete = 359;
	public static int CollaborationArea__list = 360;
	public static int CollaborationArea__checkout_entries = 361;
	/**
	 * Starts at the highest compiled id, 361, and is only ever raised. The static block lifts it
	 * to any larger id in the query result, including ids of rows whose names match no field. So
	 * it can exceed every key in object_actions_db: an extra row with id 400 and an unknown name
	 * leaves max_oac_id at 400 with no record stored for 400.
	 */
	public static int max_oac_id = 361;

	/**
	 * Initial capacity 362 equals the count of compiled ids, 0 through 361.
	 */
	public static Hashtable object_actions = new Hashtable(362);
    /**
     * Records keyed by boxed Integer id. It is filled only by the static block, and only for rows
     * whose name matches a field here, so it stays empty if the query fails. It is the source for
     * every lookup method below.
     */
    public static Hashtable object_actions_db = new Hashtable(362);

	static {

		// Load the object actions from the database and overwrite the ids of the matching static fields
		AustinContext context = new AustinContext();
		// Any exception from the query is logged but not rethrown, and oacs stays null. The fields
		// then keep their compiled values, object_actions_db stays empty, getObjectAction returns
		// null for every id and getObjectActionName returns "".
		String[][] oacs = null;
		try {
			// The query runs while the class is being initialized, with a fresh AustinContext,
			// before any caller can read the fields.
			oacs = QueryExec.getObjectActions(context);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (oacs != null) {
			int id = 0;
			String name = null;
			String desc = null;
			int objectTypeId = 0;
			String companyType = null;
			String defaultObg = null;

			// Each row is read by position: column 0 is the id, 1 the name, 2 the description, 3
			// the object type id, 4 the company type and 5 the value set as defaultObg. A row with
			// fewer than six entries throws ArrayIndexOutOfBoundsException outside the try, which
			// escapes the static initializer as ExceptionInInitializerError.
			for (int i = 0; i < oacs.length; i++) {
				// Both numeric columns pass through Checks.checkObjectTypeId to get an int from
				// the string column.
				id = Checks.checkObjectTypeId(oacs[i][0]);
				name = oacs[i][1];
				desc = oacs[i][2];
				objectTypeId = Checks.checkObjectTypeId(oacs[i][3]);
				companyType = oacs[i][4];
				defaultObg = oacs[i][5];

				// The record is built for every row but is kept only when the name check below
				// succeeds.
				GenSecOacObjectAction oac = new GenSecOacObjectAction();
				oac.setId(id);
				oac.setName(name);
				oac.setDesc(desc);
				oac.setObjectTypeId(objectTypeId);
				oac.setCompanyType(companyType);
				oac.setDefaultObg(defaultObg);

				// A name matches only if a declared int field of exactly that name exists;
				// otherwise getObjectActionId returns -1 and the row is skipped. With duplicate
				// names, the field ends up with the last row's id while entries for every matching
				// id stay in the map. For example, rows (5, "Workflow__edit") then (9,
				// "Workflow__edit") leave the field at 9 with map keys 5 and 9. A later row with a
				// duplicate id replaces the earlier record.
				if (getObjectActionId(name) != -1) {
					// This block must come after the field declarations. Static initializers run
					// in textual order, so if the block came earlier, the field initializers would
					// run afterwards and overwrite the loaded ids with the compiled ones.
					setObjectActionId(name, id);
					object_actions_db.put(new Integer(id), oac);
				}

				// Checked for every row, whether or not its name matched a field.
				if (max_oac_id < id)
					max_oac_id = id;
			}
		}

	}

	// Reads the static field named after the object action; -1 if there is none
	public static int getObjectActionId(String name) {
		try {
			// The Class is cached in objectActionInfoClass on first use. Calling Class.forName on
			// this class from inside its own static initializer is allowed, because the
			// initializing thread gets the class back without waiting for initialization to
			// finish.
			Class c = (objectActionInfoClass == null)
				? (objectActionInfoClass = loadClassByName("austin.security.ObjectActionInfo")) : objectActionInfoClass;
			// getInt ignores its object argument for a static field. Any exception gives -1: no
			// such field, a null name, or a field that is not an int, such as object_actions. A
			// field that exists and holds -1 cannot be told apart from a missing one.
			return c.getDeclaredField(name).getInt(c);
		} catch (Exception e) {
			return -1;
		}
	}
	/**
	 * Writes the loaded id into the field named after the action. Any failure, such as a missing,
	 * non-int or final field, is dropped silently and leaves the field unchanged. Only the static
	 * block calls it, after getObjectActionId has shown the field can be read as an int.
	 */
	private static void setObjectActionId(String name, int value) {
		try {
			Class c = (objectActionInfoClass == null)
				? (objectActionInfoClass = loadClassByName("austin.security.ObjectActionInfo")) : objectActionInfoClass;
			c.getDeclaredField(name).setInt(c, value);
		} catch (Exception e) {
		}
	}
	/**
	 * Returns the current max_oac_id, which is at least 361 and may belong to a row that has no
	 * record in object_actions_db.
	 */
	public static int getMaxObjectActionId() {
		return max_oac_id;
	}

	/**
	 * Looks the record up twice and returns its name, or an empty string when no record was loaded
	 * for the id.
	 */
	public static String getObjectActionName(int id) {
		if (null != getObjectAction(id))
			return getObjectAction(id).getName();
		else
			return "";
	}
	/**
	 * Returns null for any id with no loaded record, which includes every compiled id when the
	 * query failed. Pass the current field value rather than a remembered compiled number, since
	 * loading may have changed it.
	 */
	public static GenSecOacObjectAction getObjectAction(int id) {
		return (GenSecOacObjectAction) object_actions_db.get(new Integer(id));
	}
	/**
	 * Copies the keys into a new list, so callers get their own list and changing it does not
	 * touch the map. With no records it returns an empty list rather than null.
	 */
	public static ArrayList getObjectActionIds() {
		ArrayList keys = new ArrayList();
		Set set = object_actions_db.keySet();
		if (null != set && set.size() > 0)
			keys = new ArrayList(set);
		// Sorts ascending by Integer natural order, e.g. keys {9, 0, 5} come back as [0, 5, 9].
		Collections.sort(keys);
		return keys;

	}
	public static GenSecOacObjectAction[] getObjectActions() {
		ArrayList keys = getObjectActionIds();
		int count = 0;
		if (null != keys)
			count = keys.size();
		ArrayList al = new ArrayList(count);
		GenSecOacObjectAction val = null;
		// Walks the sorted ids, so the array comes out in ascending id order. The null check drops
		// any id that is no longer present when its record is fetched.
		for (int j = 0; j < count; j++) {
			val = getObjectAction(((Integer) keys.get(j)).intValue());
			if (null != val)
				al.add(val);
		}
		// toArray with a zero-length typed array allocates one of exactly the collected size; an
		// empty map gives an empty array.
		return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[0]);

	}

	/**
	 * Cached Class for this class, set by the first reflective lookup during the static block. The
	 * declaration has no initializer, so static initialization does not reset it after the block
	 * has set it. Adding "= null" here would clear the cache after the block ran and force a new
	 * lookup.
	 */
	static Class objectActionInfoClass;
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. Because that is an Error and not an
	 * Exception, it passes through the catch (Exception) blocks of the two reflective helpers
	 * instead of becoming -1 or being ignored.
	 */
	static Class loadClassByName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
