package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CatalogViewEnum;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;

/**
 * Catalog views and access privileges from a script: a view over one attribute group shows only
 * that group's attributes, with the permission it was given; a (non-admin) role's access
 * privilege keeps the permission of each group.
 */
public class ViewAccessJobsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        CatalogScriptJobsTest.ctx = ctx;
        TestDB.primarySpec(ctx, "WSpec", new String[] {"id", "price", "cost"});
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Viewed");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("WSpec", ctx.getCompanyId()));
        ctg.toDB(0);
    }

    @Test
    public void viewLimitsAttributesAndAccessKeepsPermissions() {
        String out = CatalogScriptJobsTest.run(
            "ctg = getCtgByName(\"Viewed\");\n"
          + "pub = newAttrGroup(\"WPublic\", \"GENERAL\");\n"
          + "addAttributeToAttrGroup(pub, \"WSpec/id\");\n"
          + "addAttributeToAttrGroup(pub, \"WSpec/price\");\n"
          + "inner = newAttrGroup(\"WInner\", \"GENERAL\");\n"
          + "addAttributeToAttrGroup(inner, \"WSpec/cost\");\n"
          + "names = []; names[0] = \"WPublic\"; perms = []; perms[0] = \"E\";\n"
          + "v = setCtgView(newCtgView(ctg, \"Buyers\"), \"ITEM_EDIT\", names, perms);\n"
          + "out.writeln(saveCtgView(v));\n"
          + "v2 = getCtgViewByName(ctg, \"Buyers\");\n"
          + "forEachHmElement(getCtgViewAttribsList(v2), k, p) { out.writeln(p); }\n"
          + "out.writeln(getCtgViewPermission(v2, \"WPublic\"));\n"
          + "names[1] = \"WInner\"; perms[0] = \"V\"; perms[1] = \"N\";\n"
          + "createRole(\"Buyer\");\n"
          + "cap = setCtgAccessPrv(newCtgAccessPrv(ctg, \"Buyer\"), names, perms);\n"
          + "out.writeln(saveCtgAccessPrv(cap));\n"
          + "cap2 = getCtgAccessPrvByRole(ctg, \"Buyer\");\n"
          + "out.writeln(getCtgAccessPrvPermission(cap2, \"WPublic\") + getCtgAccessPrvPermission(cap2, \"WInner\"));\n");
        assertEquals("true\nWSpec/id\nWSpec/price\nE\ntrue\nVN\n", out);
        // without a view of its own, the catalog shows every attribute of its spec
        String[] all = ctx.getCtgViewMgr().getDefault(ctx.getCatalogMgr().getCatalogByName("Viewed"),
                                                      CatalogViewEnum.ITEM_EDIT_ENUM).getAttribPaths();
        assertTrue(java.util.Arrays.asList(all).containsAll(java.util.Arrays.asList(new String[] {"WSpec/id", "WSpec/price", "WSpec/cost"})));
    }
}
