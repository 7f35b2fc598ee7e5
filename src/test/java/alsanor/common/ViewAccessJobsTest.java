/*
 * Sets up a catalog named Viewed on a three-attribute spec, then works with catalog views and
 * access privileges through scripts run by CatalogScriptJobsTest.run. The scripts create attribute
 * groups and roles, save views and privileges, and write their results to an output that is
 * compared as text. The Java side then reads default item-edit views, either for the admin context
 * or for new users given chosen roles. It checks which attribute paths those views list and which
 * nodes can be edited.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.DatabaseActionEnum;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICtgView;

import cyvalor.interfaces.ISpec;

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
        // Hands this context to CatalogScriptJobsTest's static field before its run helper is
        // used.
        CatalogScriptJobsTest.ctx = ctx;
        TestDB.primarySpec(ctx, "WSpec", new String[] {"id", "price", "cost"});
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Viewed");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("WSpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);
    }

    @Test
    public void viewLimitsAttributesAndAccessKeepsPermissions() {
        // The expected output follows the script step by step. Saving the view prints true, the
        // view's attribute list prints the two WPublic paths, and its WPublic permission prints E.
        // Saving the access privilege prints true, and the two group permissions concatenate to
        // VN.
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

    /** The view a user of several roles sees: a role's access privilege per group, the strongest one of the roles. */
    static ICtgView viewOf(String user, String[] roleNames) {
        java.util.ArrayList roles = new java.util.ArrayList();
        for (int i = 0; i < roleNames.length; i++) {
            roles.add(austin.gendb.GenSecRolRoleTable.getByRoleName(ctx, roleNames[i], ctx.getCompanyId()));
        }
        austin.security.SecurityUtils.createUser(ctx, user, "pw", "W", "User", "w@example.org", Boolean.TRUE, null, roles, true);
        AustinContext userCtx = AustinContext.getInitializedContext("acme", user);
        return userCtx.getCtgViewMgr().getDefault(userCtx.getCatalogMgr().getCatalogByName("Viewed"), CatalogViewEnum.ITEM_EDIT_ENUM);
    }

    @Test
    public void aUsersRolesGiveTheStrongestPermissionOfEachGroup() {
        // WHider gets V on WOpen (price) and N on WShut (cost). WReader gets V on WShut only, and
        // WFree gets no privilege on the catalog.
        CatalogScriptJobsTest.run(
            "ctg = getCtgByName(\"Viewed\");\n"
          + "open = newAttrGroup(\"WOpen\", \"GENERAL\");\naddAttributeToAttrGroup(open, \"WSpec/price\");\n"
          + "shut = newAttrGroup(\"WShut\", \"GENERAL\");\naddAttributeToAttrGroup(shut, \"WSpec/cost\");\n"
          + "createRole(\"WHider\"); createRole(\"WReader\"); createRole(\"WFree\");\n"
          + "names = []; names[0] = \"WOpen\"; names[1] = \"WShut\"; perms = []; perms[0] = \"V\"; perms[1] = \"N\";\n"
          + "saveCtgAccessPrv(setCtgAccessPrv(newCtgAccessPrv(ctg, \"WHider\"), names, perms));\n"
          + "one = []; one[0] = \"WShut\"; v = []; v[0] = \"V\";\n"
          + "saveCtgAccessPrv(setCtgAccessPrv(newCtgAccessPrv(ctg, \"WReader\"), one, v));\n");
        ISpec spec = ctx.getCatalogMgr().getSpecByName("WSpec", ctx.getCompanyId());
        ICtgView hidden = viewOf("whider", new String[] {"WHider"});
        java.util.List paths = java.util.Arrays.asList(hidden.getAttribPaths());
        // With WHider alone, price is listed and cost is not. id, which is in neither group, stays
        // editable, while price is read-only.
        assertTrue(paths.toString(), paths.contains("WSpec/price") && !paths.contains("WSpec/cost"));
        assertTrue(hidden.isEditable(spec.getINode("WSpec/id"), null) && !hidden.isEditable(spec.getINode("WSpec/price"), null));
        // another role that reads the hidden group shows it, read-only
        ICtgView read = viewOf("wreader", new String[] {"WHider", "WReader"});
        assertTrue(java.util.Arrays.asList(read.getAttribPaths()).contains("WSpec/cost") && !read.isEditable(spec.getINode("WSpec/cost"), null));
        // a role without an access privilege on the catalog may do everything
        ICtgView free = viewOf("wfree", new String[] {"WHider", "WFree"});
        // Together with WFree, cost is shown again and price becomes editable.
        assertTrue(java.util.Arrays.asList(free.getAttribPaths()).contains("WSpec/cost") && free.isEditable(spec.getINode("WSpec/price"), null));
    }
}
