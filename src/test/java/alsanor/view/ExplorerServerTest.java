package alsanor.view;

import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.SaveEventTypeEnum;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.servlet.jsp.JspWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import quaneza.common.WidgetRequests;

/**
 * The catalog explorer's server answers its page's requests (doit) with the script the page
 * runs: the catalog's configuration, and the categories and items under a category.
 */
public class ExplorerServerTest {

    static AustinContext ctx;
    static ICatalog ctg;
    static ICategoryTree ctr;
    static ICategory hand;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "XSpec", new String[] {"id"});
        ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName("Aisles");
        ctr.toDB(0, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        ctr.scriptBuildCategory("Hand/Drills", "/", null);
        ctr.toDB(2, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        ctr = ctx.getCatalogMgr().getCategoryTreeByName("Aisles");
        hand = ctr.getCategoryByPath("Hand", "/");
        ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Explored");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("XSpec", ctx.getCompanyId()));
        ctg.setPrimaryCategoryTree(ctr);
        ctg.toDB(0);
        ctg = ctx.getCatalogMgr().getCatalogByName("Explored");
        IItem item = ctg.newItem();
        item.setAttributeValueUsingPath("XSpec/id", "Pliers", false);
        item.addToCategoryMapAndCCMCategories(hand);
        item.toDB(0, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
    }

    static String answer(String... params) throws IOException {
        final StringWriter sw = new StringWriter();
        JspWriter out = new JspWriter(8192, true) {
            public void write(char[] b, int off, int len) { sw.write(b, off, len); }
            public void newLine() { sw.write("\n"); }
            public void print(boolean b) { sw.write(String.valueOf(b)); }
            public void print(char c) { sw.write(c); }
            public void print(int i) { sw.write(String.valueOf(i)); }
            public void print(long l) { sw.write(String.valueOf(l)); }
            public void print(float f) { sw.write(String.valueOf(f)); }
            public void print(double d) { sw.write(String.valueOf(d)); }
            public void print(char[] s) { sw.write(s, 0, s.length); }
            public void print(String s) { sw.write(String.valueOf(s)); }
            public void print(Object o) { sw.write(String.valueOf(o)); }
            public void println() { newLine(); }
            public void println(boolean x) { print(x); newLine(); }
            public void println(char x) { print(x); newLine(); }
            public void println(int x) { print(x); newLine(); }
            public void println(long x) { print(x); newLine(); }
            public void println(float x) { print(x); newLine(); }
            public void println(double x) { print(x); newLine(); }
            public void println(char[] x) { print(x); newLine(); }
            public void println(String x) { print(x); newLine(); }
            public void println(Object x) { print(x); newLine(); }
            public void clear() { }
            public void clearBuffer() { }
            public void flush() { }
            public void close() { }
            public int getRemaining() { return 8192; }
        };
        new CatalogExplorerServer(ctx, WidgetRequests.request(params)).genJavaScript(out);
        return sw.toString();
    }

    @Test
    public void browsingAndConfiguration() throws IOException {
        String browse = answer("doit", "browseCategory", "ctgId", ctg.getId() + "", "ctrId", ctr.getId() + "",
                               "catId", hand.getId() + "", "verId", "999999999", "nid", "7");
        assertTrue(browse, browse.indexOf("Unexpected Error") < 0);
        assertTrue(browse, browse.contains("Drills"));
        assertTrue(browse, browse.contains("Pliers"));
        assertTrue(browse, browse.contains("tree.repaintChildren(nId);"));

        String conf = answer("doit", "renderConfiguration", "ctgId", ctg.getId() + "");
        assertTrue(conf, conf.contains("ctgExplorer.conf.init(versions, selections, trees);"));
        assertTrue(conf, conf.contains("'Entire Catalog'"));
        assertTrue(conf, conf.contains("Aisles"));

    }
}
