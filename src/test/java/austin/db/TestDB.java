package austin.db;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecTypeEnum;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IMutableSpec;

/**
 * Creates the schema and first data of the tests' in-memory database once per JVM, and the
 * specs the tests build their catalogs on.
 */
public class TestDB {

    /** the Admin password of the test database **/
    public static final String ADMIN_PASSWORD = "admin-test";

    private static boolean s_created = false;

    public static synchronized void createSchema() {
        if (!s_created) {
            DBSetup.setup(new AustinContext(), ADMIN_PASSWORD);
            s_created = true;
        }
    }

    /**
     * Saves a primary spec of the context's company with a string node name/n for each of the
     * nodes, in order; the first is the primary key.
     */
    public static IMutableSpec primarySpec(AustinContext ctx, String name, String[] nodes) {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        for (int i = 0; i < nodes.length; i++) {
            spec.newNode(name + "/" + nodes[i]);
        }
        spec.setPrimaryKeyAttributePath(name + "/" + nodes[0]);
        spec.toDB(DatabaseActionEnum.INSERT);
        return spec;
    }

    /**
     * Saves a catalog of that name on the spec of that name and gives it back as stored.
     */
    public static ICatalog catalog(AustinContext ctx, String name, String specName) {
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(name);
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName(specName, ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);
        return ctx.getCatalogMgr().getCatalogByName(name);
    }
}
