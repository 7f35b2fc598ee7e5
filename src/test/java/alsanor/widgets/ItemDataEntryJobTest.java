/*
 * Works the item data entry screen over HTTP as a user would and checks the stored items
 * afterwards. start runs once for the class and builds the spec DeSpec: key id, required name,
 * number price, date released, and color from the lookup table DeColors. It also builds the
 * catalog DeCatalog with its tree, a macro and a preview script both named De, and five items: D1,
 * D2 and D8 for the key search on D, and E1 and E2 for the rich search on E. Tests reach the pages
 * through field and search, which read widget names from each page, and check the store through
 * stored. The tests share these items and change some of them: D2's name, D8's deletion and D1's
 * categories.
 */
package alsanor.widgets;

import static austin.appsvr.current.web.WebApplicationTest.get;
import static austin.appsvr.current.web.WebApplicationTest.loggedIn;
import static austin.appsvr.current.web.WebApplicationTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.interpreter.engine.Script;

import java.io.StringReader;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;

/** The item data entry screen as a user works it: rich search, the multi edit grid, single edit, adding. */
public class ItemDataEntryJobTest
{
    /**
     * Admin context, catalog and ids, set in start and used by script, item and the tests.
     */
    private static AustinContext s_ctx;
    private static ICatalog s_catalog;
    private static int s_nTree;
    private static int s_nRoot;

    @BeforeClass
    public static void start() throws Exception
    {
        WebApplicationTest.start();
        s_ctx = AustinContext.getInitializedContext("trigo", "Admin");
        IMutableSpec spec = s_ctx.getCatalogMgr().newSpec();
        spec.setName("DeSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("DeSpec/id");
        spec.setPrimaryKeyAttributePath("DeSpec/id");
        // A minimum occurrence of 1 makes name required, which the single edit test relies on when
        // it posts an empty name.
        spec.newNode("DeSpec/name").addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
        // price is typed as a number and released as a date, and singleEditSaves reads them back
        // as a Number and a Date.
        spec.newNode("DeSpec/price").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        spec.newNode("DeSpec/released").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.DATE_ENUM.db);
        // The lookup spec is stored before the table is made from it. The table must exist before
        // the color node, which names the table by its id.
        IMutableSpec colors = s_ctx.getCatalogMgr().newSpec();
        colors.setName("DeColorSpec");
        colors.setType(SpecTypeEnum.LKP_SPEC_ENUM.db);
        colors.newNode("DeColorSpec/key");
        colors.newNode("DeColorSpec/value");
        colors.setPrimaryKeyAttributePath("DeColorSpec/key");
        colors.toDB(DatabaseActionEnum.INSERT);
        // The table DeColors gets the keys r and b; the edit page must offer b as an option.
        Script.getScript(s_ctx, new StringReader("lkp = newLookupTable(getSpecByName(\"DeColorSpec\"), \"DeColors\");\n"
                                                 + "lkpAddRow(lkp, \"r\", \"red\");\nlkpAddRow(lkp, \"b\", \"blue\");\n")).run(s_ctx, new HashMap());
        IMutableNode color = spec.newNode("DeSpec/color");
        color.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
        color.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, "" + s_ctx.getLkpMgr().getByName("DeColors").getId());
        // DeSpec is stored only after color is added, so all five of its nodes go in together.
        spec.toDB(DatabaseActionEnum.INSERT);
        // Makes the tree DeTree and the catalog DeCatalog on DeSpec. The catalog's primary tree
        // and its root give the ids that add_item needs.
        Script.getScript(s_ctx, new StringReader("spec = getSpecByName(\"DeSpec\");\nctr = newCategoryTree(spec, \"DeTree\");\n"
                                                 + "saveCategoryTree(ctr);\nnewCatalog(spec, \"DeCatalog\", ctr);\n")).run(s_ctx, new HashMap());
        s_catalog = s_ctx.getCatalogMgr().getCatalogByName("DeCatalog");
        s_nTree = s_catalog.getPrimaryCategoryTreeId();
        s_nRoot = s_catalog.getPrimaryCategoryTree().getRootCategory(true).getId();
        // The macro sets price to 9.99, and the preview writes the name in bold followed by the
        // price. Both are found by their directory path plus /De.
        script(DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str, "current_item.setCtgItemAttrib(\"DeSpec/price\", \"9.99\");\n");
        script(DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str,
               "out.writeln(\"<b>\" + current_item.getCtgItemAttrib(\"DeSpec/name\") + \"</b> costs \" + current_item.getCtgItemAttrib(\"DeSpec/price\"));\n");
        // Keys starting with D answer the search for D, and E1 and E2 answer the rich search on E.
        // E2 is saved without a price for the is empty search, and D8 is the item the delete test
        // removes.
        item("D1", "Bolt", "1.5");
        item("D2", "Nut", "0.25");
        item("D8", "Spare", "0");
        item("E1", "Lock washer", "0.1");
        item("E2", "Gift", null);
    }

    /** A macro or preview script of the catalog, named De. */
    private static void script(String a_sDir, String a_sText) throws Exception
    {
        IDoc doc = s_ctx.getDocStoreMgr().create(a_sDir + "/De", false);
        doc.setContent(a_sText);
        // The container id and type attributes tie the document to DeCatalog.
        doc.setAttribute(DocAttrsEnum.CONTAINER_ID_ENUM, "" + s_catalog.getId());
        doc.setAttribute(DocAttrsEnum.CONTAINER_TYPE_ENUM, ContainerTypeEnum.CATALOG_ENUM.db);
    }

    private static void item(String a_sKey, String a_sName, String a_sPrice) throws Exception
    {
        IItem item = s_catalog.newItem();
        item.setPrimaryKey(a_sKey);
        item.setAttributeValueUsingPath("DeSpec/name", a_sName);
        // With a null price the attribute is left unset, which is what the is empty search on E2
        // needs.
        if (a_sPrice != null)
            item.setAttributeValueUsingPath("DeSpec/price", a_sPrice);
        item.toDB(DatabaseActionEnum.INSERT, SaveEventTypeEnum.OTHER_ENUM);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebApplicationTest.stop();
    }

    /** The stored item of the catalog with that primary key, read anew. */
    private static IItem stored(String a_sKey) throws Exception
    {
        // The catalog is found again by name on each call, so the item is read through the store
        // rather than through s_catalog.
        ICatalog catalog = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogByName("DeCatalog");
        // Selects the id of the row with this catalog and key whose next version id is 999999999,
        // the value the pages also take as version_id. No row gives null, which is how the delete
        // test sees that D8 is gone.
        String[][] rows = s_ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = " + catalog.getId()
                                                            + " and itm_primary_key = '" + a_sKey + "' and itm_next_version_id = 999999999");
        return (rows.length == 0) ? null : catalog.getItemById(Integer.parseInt(rows[0][0]));
    }

    /** The name of the field whose name matches a_sNameRegex (and, when given, shows a_sValue). */
    private static String field(String a_sPage, String a_sNameRegex, String a_sValue)
    {
        // When a value is given, the pattern also demands value="..." straight after the name,
        // with the value quoted so it matches literally. For example, passing "" matches only an
        // empty field, and null drops the value check.
        Matcher m = Pattern.compile("name=\"(" + a_sNameRegex + ")\"" + ((a_sValue == null) ? "" : " value=\"" + Pattern.quote(a_sValue) + "\""))
                           .matcher(a_sPage);
        assertTrue(a_sNameRegex + " " + a_sValue, m.find());
        return m.group(1);
    }

    /**
     * Name prefixes of the bottom bar buttons and the multi edit grid; posting "<button>/clicked"
     * with 1 presses a button.
     */
    private static final String BAR = "/Main/wItemDataEntryWidget/wDataEntryBottomBar/";
    private static final String GRID = "/Main/wItemDataEntryWidget/wMultiEdit/wMultiEditGrid/";

    @Test
    public void searchFindsItemsAndTheGridSavesTheMarkedRow() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId();
        String s = get(c, sPage).body();
        // The key field's name ends in a widget number that the page assigns, so it is read from
        // the page.
        String sKey = field(s, "[^\"]*wPkNodeWidget/value/\\d+", null);
        // the primary key begins with D (the predicate of a criteria starts as "begins with")
        s = post(c, sPage, sKey, "D", "/Main/wItemDataEntryWidget/wRichSearch/wSearchTopBar/wSearch/wSearchButton/clicked", "1").body();
        // the grid's cells are drawn from the rows of the page (cell/value/<column>/<row>)
        assertTrue(s, s.indexOf("new Array(\"D1\", \"Bolt\", \"1.5\", \"\", \"\", \"D2\", ") > 0);
        // Column 1 of row 1 is the name of D2, the second row. Marking only row 1's check box
        // before saving must store Hex nut for D2 and leave D1 as Bolt.
        post(c, sPage, GRID + "cell/value/1/1", "Hex nut", GRID + "rowHeader_1/wCheck/checked", "true", BAR + "wSave/wSave/clicked", "1");
        assertEquals("Hex nut", stored("D2").getAttributeValue("DeSpec/name"));
        assertEquals("Bolt", stored("D1").getAttributeValue("DeSpec/name"));
    }

    private static String search(HttpClient a_c, String a_sPage, String a_sKey) throws Exception
    {
        // Loads the search page fresh, types the key into the key criterion, presses Search and
        // returns the result page.
        String s = get(a_c, a_sPage).body();
        return post(a_c, a_sPage, field(s, "[^\"]*wPkNodeWidget/value/\\d+", null), a_sKey,
                    "/Main/wItemDataEntryWidget/wRichSearch/wSearchTopBar/wSearch/wSearchButton/clicked", "1").body();
    }

    /** A row of the grid: its header's spacer cell is followed by the cell of its icons, no cell closed twice or left open. */
    @Test
    public void aGridRowHeaderWritesEachCellOnce() throws Exception
    {
        String s = search(loggedIn(), "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId(), "D1");
        // The header's cells must appear in exactly this order, with nothing between them.
        assertTrue(s, s.indexOf("</td> <td width='100%'>&nbsp;</td><td valign='middle' nowrap>") > 0);
    }

    /** The keys the rich search finds beginning with E whose a_nAttr-th attribute (0 name, 1 price...) meets the predicate. */
    private static String richSearch(HttpClient a_c, String a_sPage, int a_nAttr, String a_sPred, String a_sValue) throws Exception
    {
        String s = get(a_c, a_sPage).body();
        // The first predicate selector of the root node widgets gives the shared name prefix and
        // the first attribute's index, and adding a_nAttr picks the attribute. For example, if the
        // first index is 4, a_nAttr 1 posts pred/5 and value/5 for price.
        Matcher m = Pattern.compile("name=\"([^\"]*wRootNodeWidget/)pred/(\\d+)/selectedValue\"").matcher(s);
        assertTrue(s, m.find());
        int n = Integer.parseInt(m.group(2)) + a_nAttr;
        // The key criterion E keeps the D items out, so only E1 and E2 can come back.
        s = post(a_c, a_sPage, field(s, "[^\"]*wPkNodeWidget/value/\\d+", null), "E", m.group(1) + "pred/" + n + "/selectedValue", a_sPred,
                 m.group(1) + "value/" + n, a_sValue, "/Main/wItemDataEntryWidget/wRichSearch/wSearchTopBar/wSearch/wSearchButton/clicked", "1").body();
        StringBuffer sb = new StringBuffer();
        // Collects, in page order, each quoted key of the form E plus one digit inside each new
        // Array(...), separated by spaces. If E1 and E2 both match, the result is "E1 E2" once the
        // trailing space is trimmed.
        for (m = Pattern.compile("new Array\\(.*?\\)").matcher(s); m.find();)
            for (Matcher k = Pattern.compile("\"(E\\d)\"").matcher(m.group()); k.find();)
                sb.append(k.group(1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void richSearchTakesTheChosenPredicateAndTheDecimalTyped() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId();
        // name contains washer finds only Lock washer. price is empty finds E2, saved without a
        // price. price equals 0.1 finds E1 from a decimal typed in the form.
        assertEquals("E1", richSearch(c, sPage, 0, "contains", "washer"));
        assertEquals("E2", richSearch(c, sPage, 1, "is empty", ""));
        assertEquals("E1", richSearch(c, sPage, 1, "equals", "0.1"));
    }

    @Test
    public void aMarkedItemIsClonedIntoTheGridAndAnotherDeleted() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId();
        search(c, sPage, "D1");
        // Marking row 0 (D1) and pressing Clone must add a copy after it in the grid, again
        // showing D1 and Bolt.
        String s = post(c, sPage, GRID + "rowHeader_0/wCheck/checked", "true", BAR + "wClone/wClone/clicked", "1").body();
        assertTrue(s, s.indexOf("new Array(\"D1\", \"Bolt\", \"1.5\", \"\", \"\", \"D1\", \"Bolt\"") > 0);

        search(c, sPage, "D8");
        // the delete asks first; the page posts the click again once confirmed
        post(c, sPage, GRID + "rowHeader_0/wCheck/checked", "true", BAR + "wDelete/wDelete/clicked", "1", BAR + "wDelete/wDelete/confirmed", "true");
        // No stored row for D8 means it was deleted, while D1 keeps its name.
        assertEquals(null, stored("D8"));
        assertEquals("Bolt", stored("D1").getAttributeValue("DeSpec/name"));
    }

    @Test
    public void singleEditRefusesAnEmptyRequiredValueAndRevertBringsTheStoredOneBack() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + stored("D1").getId() + "&version_id=999999999";
        String s = get(c, sPage).body();
        // The name field must show Bolt, so its name is taken from the field that holds that
        // value.
        String sName = field(s, "[^\"]*wRootNodeWidget/value/\\d+", "Bolt");
        String sBar = "/Main/wStandAloneItemEdit/wDataEntryBottomBar/";
        // Saving an empty required name must show the minimum occurrence error and leave Bolt
        // stored. Revert must then put Bolt back in the field.
        s = post(c, sPage, sName, "", sBar + "wSave/wSave/clicked", "1").body();
        assertTrue(s, s.indexOf("Minimum occurrence validation error for: name") > 0);
        assertEquals("Bolt", stored("D1").getAttributeValue("DeSpec/name"));
        s = post(c, sPage, sBar + "wRevert/wRevert/clicked", "1").body();
        field(s, "[^\"]*wRootNodeWidget/value/\\d+", "Bolt");
    }

    @Test
    public void singleEditSavesATextANumberADateAndALookupValue() throws Exception
    {
        HttpClient c = loggedIn();
        IItem item = stored("D2");
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + item.getId() + "&version_id=999999999";
        String s = get(c, sPage).body();
        // Reads the prefix and number of the first root node field; the other fields are found by
        // adding 1, 2 and 3 to that number.
        Matcher m = Pattern.compile("name=\"([^\"]*wRootNodeWidget/value/)(\\d+)\"").matcher(s);
        assertTrue(m.find());
        // the fields of name, price, released and color, in the order of the spec
        String sPrefix = m.group(1);
        int n = Integer.parseInt(m.group(2));
        assertTrue(s, s.indexOf("<option value=\"b\"") > 0);
        // The date is typed as year-month-day, and the color as the lookup key b rather than its
        // value blue.
        s = post(c, sPage, sPrefix + n, "Wing nut", sPrefix + (n + 1), "0.3", sPrefix + (n + 2), "2026-01-15", sPrefix + (n + 3), "b",
                 "/Main/wStandAloneItemEdit/wDataEntryBottomBar/wSave/wSave/clicked", "1").body();
        item = stored("D2");
        assertEquals("Wing nut", item.getAttributeValue("DeSpec/name"));
        // The price comes back as a Number and is compared as a double within 1e-9.
        assertEquals(0.3, ((Number) item.getAttributeValueUsingPath("DeSpec/price").getValue()).doubleValue(), 1e-9);
        assertEquals("b", item.getAttributeValue("DeSpec/color"));
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime((java.util.Date) item.getAttributeValueUsingPath("DeSpec/released").getValue());
        // Packs the date into one number, adding one to the month because Calendar counts months
        // from zero: 2026 * 10000 + 1 * 100 + 15 = 20260115, equal to the expected 2026 * 10000 +
        // 115.
        assertEquals(2026 * 10000 + 115, cal.get(java.util.Calendar.YEAR) * 10000 + (cal.get(java.util.Calendar.MONTH) + 1) * 100 + cal.get(java.util.Calendar.DAY_OF_MONTH));
        // the page shows what was saved
        assertTrue(s, s.indexOf("value=\"Wing nut\"") > 0);
    }

    @Test
    public void aRelationshipAttributeTakesTheRelatedItemsCatalogAndKey() throws Exception
    {
        IMutableSpec spec = s_ctx.getCatalogMgr().newSpec();
        spec.setName("DeRelSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("DeRelSpec/id");
        spec.setPrimaryKeyAttributePath("DeRelSpec/id");
        // The part attribute is of relationship type; the edit page offers a catalog drop-down and
        // a key box for it.
        spec.newNode("DeRelSpec/part").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.RELATIONSHIP_ENUM.db);
        spec.toDB(DatabaseActionEnum.INSERT);
        ICatalog kits = TestDB.catalog(s_ctx, "DeKits", "DeRelSpec");
        IItem kit = kits.newItem();
        kit.setPrimaryKey("K1");
        kit.toDB(DatabaseActionEnum.INSERT, SaveEventTypeEnum.OTHER_ENUM);
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + kits.getId() + "&item_id="
                       + kits.getItemIdByPrimaryKey("K1") + "&version_id=999999999";
        // The relationship widget's names are in single quotes, and the group keeps the prefix up
        // to and including its numbered widget.
        Matcher m = Pattern.compile("name='([^']*/wRelationship_\\d+/)wDropDownCtgs/selectedValue'").matcher(get(c, sPage).body());
        assertTrue(m.find());
        // Choosing DeCatalog and key D2 and then saving must store D2's item id as K1's part.
        post(c, sPage, m.group(1) + "wDropDownCtgs/selectedValue", "" + s_catalog.getId(), m.group(1) + "wTextBoxPK/value", "D2",
             "/Main/wStandAloneItemEdit/wDataEntryBottomBar/wSave/wSave/clicked", "1");
        // DeKits is found again by name, so K1 is read as stored.
        kits = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogByName("DeKits");
        assertEquals("" + stored("D2").getId(), String.valueOf(kits.getItemById(kits.getItemIdByPrimaryKey("K1")).getAttributeValue("DeRelSpec/part")));
        // "View Related Item" opens the related item of the other catalog
        String s = post(c, sPage, m.group(1) + "wViewItmBtn/clicked", "1").body();
        // The reply to View must point to D2 by item id, version and DeCatalog's id.
        assertTrue(s, s.indexOf("item_id=" + stored("D2").getId() + "&version_id=999999999&catalog_id=" + s_catalog.getId()) > 0);
    }

    @Test
    public void aMacroChangesTheItemAndAPreviewShowsItInItsPopup() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + stored("D1").getId() + "&version_id=999999999";
        String sBar = "/Main/wStandAloneItemEdit/wDataEntryBottomBar/";
        get(c, sPage);
        // Once the page is open, choosing the preview path /<dir>/De and pressing Go must answer
        // with an openTrigoWin call whose URL holds a renderer path.
        String s = post(c, sPage, sBar + "wPreview/wGoButton/selectedValue", "/" + DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str + "/De",
                        sBar + "wPreview/wGoButton/clicked", "1").body();
        Matcher m = Pattern.compile("openTrigoWin\\(\"[^\"]*(/quaneza/renderer[^\"]*)\"").matcher(s);
        assertTrue(s, m.find());
        // the popup shows what the preview wrote
        s = get(c, m.group(1)).body();
        // The popup writes the preview's HTML through frm.document.write with < written as \x3C.
        // The bold name and D1's stored price of 1.5 must appear in that form.
        assertTrue(s, s.indexOf("frm.document.write(") > 0 && s.indexOf("Bolt\\x3C/b> costs 1.5") > 0);

        // the macro's change is shown, not stored until saved
        s = post(c, sPage, sBar + "wMacro/wGoButton/selectedValue", "/" + DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str + "/De",
                 sBar + "wMacro/wGoButton/clicked", "1").body();
        assertTrue(s, s.indexOf("value=\"9.99\"") > 0);
        assertEquals("1.5", stored("D1").getAttributeValue("DeSpec/price"));
    }

    @Test
    public void aNewItemIsStoredWhenSaved() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=add_item&catalog_id=" + s_catalog.getId() + "&category_tree_id=" + s_nTree
                       + "&category_id=" + s_nRoot + "&quantity=1";
        String s = get(c, sPage).body();
        // Both fields of the new item must start empty; posting D3 and Washer and saving must
        // store the item.
        String sKey = field(s, "[^\"]*wPkNodeWidget/value/\\d+", "");
        String sName = field(s, "[^\"]*wRootNodeWidget/value/\\d+", "");
        post(c, sPage, sKey, "D3", sName, "Washer", "/Main/wStandAloneItemEdit/wDataEntryBottomBar/wSave/wSave/clicked", "1");
        assertEquals("Washer", stored("D3").getAttributeValue("DeSpec/name"));
    }

    @Test
    public void addingItemsUnderAMissingHierarchyShowsTheHierarchyError() throws Exception
    {
        // Adding under tree id 999999, which no setup here creates, must show the hierarchy error.
        String s = get(loggedIn(), "/alsanor/item_data_entry?doit=add_item&catalog_id=" + s_catalog.getId() + "&category_tree_id=999999"
                                   + "&category_id=" + s_nRoot + "&quantity=1").body();
        assertTrue(s, s.indexOf("hierarchy has been deleted or does not exist") > 0);
        // as when listing a category of it, or editing items with one of its categories
        s = get(loggedIn(), "/alsanor/item_data_entry?doit=modify_category_selection&catalog_id=" + s_catalog.getId()
                            + "&category_tree_id=999999&category_id=" + s_nRoot).body();
        assertTrue(s, s.indexOf("hierarchy has been deleted or does not exist") > 0);
        s = get(loggedIn(), "/alsanor/item_data_entry?doit=edit_items&catalog_id=" + s_catalog.getId() + "&version_id=999999999"
                            + "&category_tree_id=999999&category_id=" + s_nRoot + "&item_ids=" + stored("D1").getId()).body();
        assertTrue(s, s.indexOf("hierarchy has been deleted or does not exist") > 0);
    }

    /** A user of a role whose access privilege on the catalog hides price and makes name read-only; the Admin keeps both. */
    @Test
    public void accessPrivilegesHideOneGroupAndMakeAnotherReadOnly() throws Exception
    {
        // Creates the role DeBuyer and the user debuyer holding it.
        s_ctx.getSecurityContext().addRole("DeBuyer", "buys");
        java.util.ArrayList roles = new java.util.ArrayList();
        roles.add(austin.gendb.GenSecRolRoleTable.getByRoleName(s_ctx, "DeBuyer", s_ctx.getCompanyId()));
        austin.security.SecurityUtils.createUser(s_ctx, "debuyer", "pw", "De", "Buyer", "b@example.org", Boolean.TRUE, null, roles, true);
        HashMap vars = new HashMap();
        vars.put("role", roles.get(0));
        // The script gives the role the Default access group, puts price in DeHidden and name in
        // DeFixed, and saves the catalog's privilege for the role with N for DeHidden and V for
        // DeFixed.
        Script.getScript(s_ctx, new StringReader("setAllAccessControlGroupForRole(role, \"Default\");\n"
            + "hidden = newAttrGroup(\"DeHidden\", \"GENERAL\");\naddAttributeToAttrGroup(hidden, \"DeSpec/price\");\n"
            + "fixed = newAttrGroup(\"DeFixed\", \"GENERAL\");\naddAttributeToAttrGroup(fixed, \"DeSpec/name\");\n"
            + "names = []; names[0] = \"DeHidden\"; names[1] = \"DeFixed\"; perms = []; perms[0] = \"N\"; perms[1] = \"V\";\n"
            + "saveCtgAccessPrv(setCtgAccessPrv(newCtgAccessPrv(getCtgByName(\"DeCatalog\"), \"DeBuyer\"), names, perms));\n")).run(s_ctx, vars);
        // A separate client logs debuyer in with redirects off, so the login's 302 can be
        // asserted.
        HttpClient c = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
        assertEquals(302, post(c, "/login", "username", "debuyer", "password", "pw", "company", "trigo").statusCode());
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + stored("D1").getId() + "&version_id=999999999";
        String s = get(c, sPage).body();
        // For debuyer, the name is plain text, price has no label, and released keeps its label.
        assertTrue(s, s.indexOf("<span class='field'>Bolt</span>") > 0 && s.indexOf(">price<") < 0 && s.indexOf(">released<") > 0);
        // the search offers (as criteria and sort keys), and its grid shows, the same attributes, name read-only
        String sSearch = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId();
        String sGrid = search(c, sSearch, "D1");
        String sForm = get(c, sSearch).body();
        assertTrue(sForm, sForm.indexOf(">price<") < 0 && sForm.indexOf(">DeSpec/name<") > 0 && sForm.indexOf(">DeSpec/price<") < 0);
        // In D1's grid row the price cell is empty, and a second array with "readonly" in the
        // name's column must also be present.
        assertTrue(sGrid, sGrid.indexOf("new Array(\"D1\", \"Bolt\", \"\", \"\", \"-1\"") > 0
                          && sGrid.indexOf("new Array(\"\", \"readonly\", \"\", \"\", \"-1\"") > 0);
        // The Admin, logged in on its own client, still sees the price field with 1.5.
        field(get(loggedIn(), sPage).body(), "[^\"]*wRootNodeWidget/value/\\d+", "1.5");
    }

    /** The Hierarchy button of the single edit, in its replace mode: the item goes to the categories picked in its popup, and only those. */
    @Test
    public void theHierarchyPopupReplacesAnItemsCategories() throws Exception
    {
        // Adds categories De0 and De1 under DeTree's root, each with its own name, and saves the
        // tree.
        Script.getScript(s_ctx, new StringReader("ctr = getCategoryTreeByName(\"DeTree\");\nfor (i = 0; i < 2; i++) {\n"
                                                 + "  c = buildCategory(ctr, \"De\" + i, \"/\");\n  setCategoryAttrib(c, \"DeSpec/name\", \"De\" + i);\n}\n"
                                                 + "saveCategoryTree(ctr);\n")).run(s_ctx, new HashMap());
        // The tree is read after the script, so the new categories can be found by path.
        alsanor.interfaces.ICategoryTree tree = s_ctx.getCatalogMgr().getCategoryTreeById(s_nTree);
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + stored("D1").getId() + "&version_id=999999999";
        String sBar = "/Main/wStandAloneItemEdit/wDataEntryBottomBar/";
        String[] asCats = {"De1", "De0"};
        // Runs De1 first, then De0. Each pass opens the picker, selects one category, closes it
        // with Done and saves. After the second pass D1 must be in De0 alone, which shows De1 was
        // replaced and not kept.
        for (int i = 0; i < asCats.length; i++)
        {
            get(c, sPage);
            // Presses the Hierarchy button with selectedValue true, which opens its popup in
            // replace mode.
            post(c, sPage, sBar + "wCategoryPickerButton/wButton/selectedValue", "true", sBar + "wCategoryPickerButton/wButton/clicked", "1");
            post(c, sPage, sBar + "wCategoryPickerButton/wCategoryPicker/selected/" + tree.getCategoryByPath(asCats[i], "/").getId(), "true",
                 sBar + "wCategoryPickerButton/wCategoryPicker/wDone/clicked", "1");
            post(c, sPage, sBar + "wSave/wSave/clicked", "1");
            java.util.ArrayList cats = stored("D1").getCategoriesForCategoryTreeId(s_nTree);
            // When more or fewer than one category is stored, the test compares the list itself,
            // so the failure shows what was stored.
            assertEquals(asCats[i], (cats.size() == 1) ? ((alsanor.interfaces.ICategory) cats.get(0)).getCode() : "" + cats);
        }
    }
}
