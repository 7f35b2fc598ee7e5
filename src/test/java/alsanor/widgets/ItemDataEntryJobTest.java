package alsanor.widgets;

import static austin.appsvr.current.web.WebApplicationTest.get;
import static austin.appsvr.current.web.WebApplicationTest.loggedIn;
import static austin.appsvr.current.web.WebApplicationTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.interpreter.engine.Script;

import java.io.StringReader;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/** The item data entry screen as a user works it: rich search, the multi edit grid, single edit, adding. */
public class ItemDataEntryJobTest
{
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
        spec.newNode("DeSpec/name").addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
        spec.newNode("DeSpec/price").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        spec.toDB(0);
        Script.getScript(s_ctx, new StringReader("spec = getSpecByName(\"DeSpec\");\nctr = newCategoryTree(spec, \"DeTree\");\n"
                                                 + "saveCategoryTree(ctr);\nnewCatalog(spec, \"DeCatalog\", ctr);\n")).run(s_ctx, new HashMap());
        s_catalog = s_ctx.getCatalogMgr().getCatalogByName("DeCatalog");
        s_nTree = s_catalog.getPrimaryCategoryTreeId();
        s_nRoot = s_catalog.getPrimaryCategoryTree().getRootCategory(true).getId();
        if (s_catalog.getDefaultCoreAttributeGroupId() < 0)
        {
            // the view of a catalog shows its core attribute group: every attribute of the spec
            AttrGroup group = new AttrGroup(s_ctx.getCompanyId(), "DeCatalog core", AttributeGroupTypeEnum.GENERAL_ENUM, "");
            group.save(s_ctx);
            ISpec saved = s_catalog.getSpec();
            for (Iterator it = saved.getNodeList().iterator(); it.hasNext();)
                AttrGroup.add(s_ctx, group.getId(), new SpecNodeId(saved.getId(), ((INode) it.next()).getId()), false);
            s_ctx.getCtgViewMgr().cleanCacheForAttrGroup(group.getId());
            s_catalog.setAttributeValue(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db, "" + group.getId());
            s_catalog.toDB(2);
        }
        item("D1", "Bolt", "1.5");
        item("D2", "Nut", "0.25");
    }

    private static void item(String a_sKey, String a_sName, String a_sPrice) throws Exception
    {
        IItem item = s_catalog.newItem();
        item.setPrimaryKey(a_sKey);
        item.setAttributeValueUsingPath("DeSpec/name", a_sName);
        item.setAttributeValueUsingPath("DeSpec/price", a_sPrice);
        item.toDB(0, SaveEventTypeEnum.OTHER_ENUM);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebApplicationTest.stop();
    }

    /** The stored item of the catalog with that primary key, read anew. */
    private static IItem stored(String a_sKey) throws Exception
    {
        ICatalog catalog = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogByName("DeCatalog");
        String[][] rows = s_ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = " + catalog.getId()
                                                            + " and itm_primary_key = '" + a_sKey + "' and itm_next_version_id = 999999999");
        return (rows.length == 0) ? null : catalog.getItemById(Integer.parseInt(rows[0][0]));
    }

    /** The name of the field whose name matches a_sNameRegex (and, when given, shows a_sValue). */
    private static String field(String a_sPage, String a_sNameRegex, String a_sValue)
    {
        Matcher m = Pattern.compile("name=\"(" + a_sNameRegex + ")\"" + ((a_sValue == null) ? "" : " value=\"" + Pattern.quote(a_sValue) + "\""))
                           .matcher(a_sPage);
        assertTrue(a_sNameRegex + " " + a_sValue, m.find());
        return m.group(1);
    }

    private static final String BAR = "/Main/wItemDataEntryWidget/wDataEntryBottomBar/";
    private static final String GRID = "/Main/wItemDataEntryWidget/wMultiEdit/wMultiEditGrid/";

    @Test
    public void searchFindsItemsAndTheGridSavesTheMarkedRow() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_catalog.getId();
        String s = get(c, sPage).body();
        String sKey = field(s, "[^\"]*wPkNodeWidget/value/\\d+", null);
        // the primary key begins with D (the predicate of a criteria starts as "begins with")
        s = post(c, sPage, sKey, "D", "/Main/wItemDataEntryWidget/wRichSearch/wSearchTopBar/wSearch/wSearchButton/clicked", "1").body();
        // the grid's cells are drawn from the rows of the page (cell/value/<column>/<row>)
        assertTrue(s, s.indexOf("\"D1\", \"Bolt\", \"1.5\", \"D2\", \"Nut\", \"0.25\"") > 0);
        post(c, sPage, GRID + "cell/value/1/1", "Hex nut", GRID + "rowHeader_1/wCheck/checked", "true", BAR + "wSave/wSave/clicked", "1");
        assertEquals("Hex nut", stored("D2").getAttributeValue("DeSpec/name"));
        assertEquals("Bolt", stored("D1").getAttributeValue("DeSpec/name"));
    }

    @Test
    public void singleEditRefusesAnEmptyRequiredValueAndRevertBringsTheStoredOneBack() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=modify_item_in_data_entry&catalog_id=" + s_catalog.getId() + "&item_id="
                       + stored("D1").getId() + "&version_id=999999999";
        String s = get(c, sPage).body();
        String sName = field(s, "[^\"]*wRootNodeWidget/value/\\d+", "Bolt");
        String sBar = "/Main/wStandAloneItemEdit/wDataEntryBottomBar/";
        s = post(c, sPage, sName, "", sBar + "wSave/wSave/clicked", "1").body();
        assertTrue(s, s.indexOf("Minimum occurrence validation error for: name") > 0);
        assertEquals("Bolt", stored("D1").getAttributeValue("DeSpec/name"));
        s = post(c, sPage, sBar + "wRevert/wRevert/clicked", "1").body();
        field(s, "[^\"]*wRootNodeWidget/value/\\d+", "Bolt");
    }

    @Test
    public void aNewItemIsStoredWhenSaved() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_data_entry?doit=add_item&catalog_id=" + s_catalog.getId() + "&category_tree_id=" + s_nTree
                       + "&category_id=" + s_nRoot + "&quantity=1";
        String s = get(c, sPage).body();
        String sKey = field(s, "[^\"]*wPkNodeWidget/value/\\d+", "");
        String sName = field(s, "[^\"]*wRootNodeWidget/value/\\d+", "");
        post(c, sPage, sKey, "D3", sName, "Washer", "/Main/wStandAloneItemEdit/wDataEntryBottomBar/wSave/wSave/clicked", "1");
        assertEquals("Washer", stored("D3").getAttributeValue("DeSpec/name"));
    }
}
