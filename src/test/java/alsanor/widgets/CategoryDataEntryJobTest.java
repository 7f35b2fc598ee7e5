/*
 * Walks the category data entry screen over HTTP. start makes the primary spec CdSpec, with id as
 * key and a name node, and a tree CdTree on it, keeping the tree and root ids. The test adds Hand
 * and Power under the root, finds both in the tree listing and renames Hand. Each result is read
 * back from the store through stored.
 */
package alsanor.widgets;

import static austin.appsvr.current.web.WebApplicationTest.get;
import static austin.appsvr.current.web.WebApplicationTest.loggedIn;
import static austin.appsvr.current.web.WebApplicationTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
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

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IMutableSpec;

/** The category data entry screen: child categories added under the root, browsed, one of them edited. */
public class CategoryDataEntryJobTest
{
    /**
     * Ids of CdTree and of its root category, posted as ctr_id, add_parent_id and
     * selected_category.
     */
    private static int s_nTree;
    private static int s_nRoot;

    @BeforeClass
    public static void start() throws Exception
    {
        WebApplicationTest.start();
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("CdSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("CdSpec/id");
        spec.setPrimaryKeyAttributePath("CdSpec/id");
        spec.newNode("CdSpec/name");
        spec.toDB(DatabaseActionEnum.INSERT);
        Script.getScript(ctx, new StringReader("saveCategoryTree(newCategoryTree(getSpecByName(\"CdSpec\"), \"CdTree\"));\n"))
              .run(ctx, new HashMap());
        ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByName("CdTree");
        s_nTree = tree.getId();
        // The root's id is the parent that every add posts.
        s_nRoot = tree.getRootCategory(true).getId();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebApplicationTest.stop();
    }

    /**
     * Finds the tree by name on each call and returns the category at that path, so the test sees
     * what the posts saved.
     */
    private static ICategory stored(String a_sPath) throws Exception
    {
        return AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCategoryTreeByName("CdTree").getCategoryByPath(a_sPath, "/");
    }

    /**
     * Returns the full name of the first form field whose name matches the pattern, and fails the
     * test if none does. The widget number at the end of the name is read from the page rather
     * than fixed.
     */
    private static String field(String a_sPage, String a_sNameRegex)
    {
        Matcher m = Pattern.compile("name=\"(" + a_sNameRegex + ")\"").matcher(a_sPage);
        assertTrue(a_sNameRegex, m.find());
        return m.group(1);
    }

    private static final String SAVE = "/Main/wStandAloneCategoryEdit/wDataEntryBottomBar/wSave/wSave/clicked";

    @Test
    public void childCategoriesAreAddedBrowsedAndEdited() throws Exception
    {
        HttpClient c = loggedIn();
        String sAdd = "/alsanor/category_data_entry?doit=add_category&ctr_id=" + s_nTree + "&add_parent_id=" + s_nRoot + "&quantity=1";
        // Each pass opens a fresh add form for one child of the root and saves it with key and
        // name: Hand with Hand tools, then Power with Power tools.
        for (int i = 0; i < 2; i++)
        {
            String s = get(c, sAdd).body();
            post(c, sAdd, field(s, "[^\"]*wPkNodeWidget/value/\\d+"), (i == 0) ? "Hand" : "Power",
                 field(s, "[^\"]*wRootNodeWidget/value/\\d+"), (i == 0) ? "Hand tools" : "Power tools", SAVE, "1");
        }
        assertEquals("Power tools", stored("Power").getAttributeValue("CdSpec/name"));

        // The root's tree listing must show each child's key and name side by side.
        String s = get(c, "/alsanor/category_data_entry?doit=edit_tree&ctr_id=" + s_nTree + "&version_id=999999999&selected_category=" + s_nRoot).body();
        assertTrue(s, s.indexOf("\"Hand\", \"Hand tools\"") > 0 && s.indexOf("\"Power\", \"Power tools\"") > 0);

        String sEdit = "/alsanor/category_data_entry?doit=view_category&ctr_id=" + s_nTree + "&category_id=" + stored("Hand").getId()
                       + "&version_id=999999999";
        s = get(c, sEdit).body();
        // Only the name is posted, and stored("Hand") still finds the renamed category afterwards.
        post(c, sEdit, field(s, "[^\"]*wRootNodeWidget/value/\\d+"), "Hand tools and clamps", SAVE, "1");
        assertEquals("Hand tools and clamps", stored("Hand").getAttributeValue("CdSpec/name"));
    }
}
