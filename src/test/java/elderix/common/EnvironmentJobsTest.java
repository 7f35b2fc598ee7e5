/*
 * Exports objects of one company into a zip archive in its document store by running scripts,
 * copies the archive into a second company's store, imports it there with the environment
 * importer, and then checks what arrived. The class setup builds the source data once in acme: a
 * company attribute, an object group, a role with access to that group, a user holding the role,
 * and a spec with a category tree, a catalog and one mapped item. Both contexts and the database
 * are shared by all tests of the class, so objects a test creates remain for the tests that run
 * after it. exportToDemoco and importJob carry an archive from export through upload to import.
 * Catalog content import needs its script in democo's store before the import runs.
 */
package elderix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.db.TestDB;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.gendb.GenSecCotCompanyAttrib;
import austin.gendb.GenSecCotCompanyAttribTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.engine.Script;
import austin.util.Progress;
import austin.util.common.Attributes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

import alsanor.interfaces.ICatalog;

import elderix.utils.ExportImportLogger;

import ralsanix.common.Job;
import welvelix.common.Distribution;

/**
 * A company's environment exported by a script to a zip in the document store, and imported
 * into another company by the EnvironmentImporter job.
 */
public class EnvironmentJobsTest
{
    /**
     * Source company context, built once in environment() and shared by every test; each export
     * reads from it.
     */
    static AustinContext acme;
    /**
     * Destination company context: archives are uploaded to its document store and imported into
     * it.
     */
    static AustinContext democo;

    /**
     * Runs a script in ctx with two variables, out and a fresh Progress as progress, and returns
     * everything the script wrote to out; a script that writes nothing yields the empty string.
     */
    static String run(AustinContext ctx, String script)
    {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        vars.put("progress", new Progress());
        Script.getScript(ctx, new StringReader(script)).run(ctx, vars);
        return sw.toString();
    }

    @BeforeClass
    public static void environment() throws Exception
    {
        // The schema comes first, then both contexts. Every row below is written in acme only, so
        // anything that later appears in democo came through the import.
        TestDB.createSchema();
        acme = AustinContext.getInitializedContext("acme", "Admin");
        democo = AustinContext.getInitializedContext("democo", "Admin");
        int cmp = acme.getCompanyId();
        GenSecCotCompanyAttribTable.insert(acme, new GenSecCotCompanyAttrib(cmp, "env.color", "blue"));
        // Each id is drawn from its table's sequence before the insert, so the role access and
        // user role rows below can refer to it.
        int group = GenSecObgObjectGroupTable.getSequence(acme);
        GenSecObgObjectGroupTable.insertAll(acme, new GenSecObgObjectGroup(group, cmp, "EnvGroup", "env group"));
        int role = GenSecRolRoleTable.getSequence(acme);
        GenSecRolRoleTable.insertAll(acme, new GenSecRolRole(role, cmp, "EnvRole", "env role"));
        // Grants the role access to the group with the value 7, which the test later reads back in
        // democo to show the grant was carried over.
        acme.getDBContext().executeUpdate(QueryXML.SEC_INS_ROLE_ACCESS, new int[] { cmp, role, group, 7 }, null);
        int user = GenSecScuUserTable.getSequence(acme);
        // The password column holds the literal "hash", and democo must later return it unchanged,
        // so the import has to copy the stored value as is.
        GenSecScuUserTable.insertAll(acme, new GenSecScuUser(user, "Y", "envuser", "hash", "Env", "User", cmp, "", "env@example.com",
                                                              "", "", "", 0, ""));
        acme.getDBContext().executeUpdate(QueryXML.SEC_INS_USER_ROLE, new int[] { cmp, user, role }, null);
        // Defines the primary spec EnvSpec with attributes id and name, which the script below
        // looks up by name.
        IMutableSpec spec = TestDB.primarySpec(acme, "EnvSpec", new String[] {"id", "name"});
        // Builds EnvTree with the path Hand/Hammers and saves it before the catalog EnvCatalog is
        // created over it, then saves item E1, named Claw, mapped to Hand/Hammers.
        run(acme, "spec = getSpecByName(\"EnvSpec\");\nctr = newCategoryTree(spec, \"EnvTree\");\n"
                  + "buildCategory(ctr, \"Hand/Hammers\", \"/\");\nsaveCategoryTree(ctr);\nctg = newCatalog(spec, \"EnvCatalog\", ctr);\n"
                  + "item = ctg.newCtgItem();\nitem.setCtgItemAttrib(\"EnvSpec/id\", \"E1\");\nitem.setCtgItemAttrib(\"EnvSpec/name\", \"Claw\");\n"
                  + "item.mapCtgItemToCategory(ctr.getCategoryByPath(\"Hand/Hammers\", \"/\"));\nitem.saveCtgItem();\n");
    }

    /** the catalog content import script that the environment import runs, in democo's document store */
    static void installCatalogContentImportScript() throws Exception
    {
        // Stores the classpath resource's text under scripts/ctg_import in democo's store. Tests
        // whose archives carry catalog content call this before importing.
        democo.getDocStoreMgr().create("scripts/ctg_import/environment_catalog_content_import.script", false).setContent(
            new String(EnvironmentJobsTest.class.getResourceAsStream("/elderix/scripts/environment_catalog_content_import.script")
                       .readAllBytes(), "UTF-8"));
    }

    /**
     * Inserts a job row for democo's user that carries the archive path, then calls
     * EnvironmentImporter.execute in this thread with the same doc_store_path and job_desc, so the
     * import has finished when this method returns.
     */
    static void importJob(String archive) throws Exception
    {
        Attributes p = new Attributes();
        p.setValue("doc_store_path", archive);
        p.setValue("job_desc", "Import " + archive);
        new Job(democo, ExecutableEnum.ENVIRONMENT_IMPORTER_ENUM, "Import " + archive, democo.getSecurityContext().getUserId(),
                democo.getCompanyId(), p, 'R').insertToDb();
        HashMap params = new HashMap();
        params.put("doc_store_path", archive);
        params.put("job_desc", "Import " + archive);
        new EnvironmentImporter().execute(democo, params);
    }

    @Test
    public void exportedEnvironmentIsImportedIntoAnotherCompany() throws Exception
    {
        // Exports every company attribute, ACG object, role, primary spec and hierarchy, plus the
        // user envuser, the catalog and tree content by name, and the item-to-category map between
        // EnvCatalog and EnvTree.
        run(acme, "eoc = new EnvObjectContainer();\n"
                  + "addAllObjectsToExport(eoc, \"COMPANY_ATTRIBUTES\");\naddAllObjectsToExport(eoc, \"ACG\");\n"
                  + "addAllObjectsToExport(eoc, \"ROLES\");\naddObjectByNameToExport(eoc, \"envuser\", \"USERS\");\n"
                  + "addAllObjectsToExport(eoc, \"PRIMARY_SPEC\");\naddAllObjectsToExport(eoc, \"HIERARCHY\");\n"
                  + "addObjectByNameToExport(eoc, \"EnvCatalog\", \"CATALOG\");\n"
                  + "addObjectByNameToExport(eoc, \"EnvTree\", \"HIERARCHYCONTENT\");\n"
                  + "addObjectByNameToExport(eoc, \"EnvCatalog\", \"CATALOGCONTENT\");\nsetItemCategoryMapToExport(eoc, \"EnvCatalog\", \"EnvTree\");\n"
                  + "exportEnv(eoc, \"archives/acme_env.zip\");\n");
        // Each company has its own document store, so the archive is moved through a temporary
        // local file: downloaded from acme's store and uploaded to democo's under the same path.
        File zip = File.createTempFile("env", ".zip");
        zip.deleteOnExit();
        acme.getDocStoreMgr().download(acme.getDocStoreMgr().get("archives/acme_env.zip"), zip.getPath());
        democo.getDocStoreMgr().upload(zip.getPath(), "archives/acme_env.zip");
        // Category tree content is imported by a script read from democo's store, so that script
        // is installed here alongside the catalog content script.
        democo.getDocStoreMgr().create("scripts/ctr_import/environment_category_tree_content_import.script", false).setContent(
            new String(getClass().getResourceAsStream("/elderix/scripts/environment_category_tree_content_import.script")
                       .readAllBytes(), "UTF-8"));
        installCatalogContentImportScript();

        importJob("archives/acme_env.zip");

        int cmp = democo.getCompanyId();
        assertEquals("blue", GenSecCotCompanyAttribTable.getByCompanyAttribName(democo, cmp, "env.color").getAttribValue());
        GenSecScuUser user = GenSecScuUserTable.getByUserCompany(democo, "envuser", cmp);
        assertEquals("hash", user.getPassword());
        assertEquals("env@example.com", user.getUserEmail());
        // Only one role was assigned, so the first row must hold EnvRole in column 2.
        String[][] roles = democo.getDBContext().executeQuery(QueryXML.SEC_GET_ROLES_FOR_USER, new int[] { user.getUserId(), cmp }, null);
        assertEquals("EnvRole", roles[0][2]);
        GenSecRolRole role = GenSecRolRoleTable.getByRoleName(democo, "EnvRole", cmp);
        // In an access row, column 0 holds the value 7 granted in setup and column 1 the group id.
        // The group id is compared with democo's own EnvGroup id, so the grant must point at the
        // imported group.
        String[][] access = democo.getDBContext().executeQuery(QueryXML.SEC_GET_ROLE_ACCESS, new int[] { role.getRoleId() }, null);
        assertEquals("7", access[0][0]);
        assertEquals(GenSecObgObjectGroupTable.getByName(democo, "EnvGroup", cmp).getId(), Integer.parseInt(access[0][1]));
        ISpec spec = democo.getCatalogMgr().getSpecByName("EnvSpec", cmp);
        // The imported spec must have the same attribute paths, in the same order, as the source
        // spec.
        assertEquals(acme.getCatalogMgr().getSpecByName("EnvSpec", acme.getCompanyId()).getOrderedAttributePathList(),
                     spec.getOrderedAttributePathList());
        assertEquals("EnvSpec", democo.getCatalogMgr().getCategoryTreeByName("EnvTree").getSpec().getName());
        assertEquals("EnvTree", democo.getCatalogMgr().getCatalogByName("EnvCatalog").getPrimaryCategoryTree().getName());
        // The imported category at Hand/Hammers must keep the code Hammers; writeln adds the
        // trailing newline.
        assertEquals("Hammers\n", run(democo, "ctr = getCategoryTreeByName(\"EnvTree\");\n"
                                              + "out.writeln(getCategoryCode(ctr.getCategoryByPath(\"Hand/Hammers\", \"/\")));\n"));
        // Item E1 must come back with the name Claw and the first category path Hand/Hammers,
        // which shows that both the catalog content and the item-category map arrived.
        assertEquals("Claw Hand/Hammers\n", run(democo, "item = getCtgByName(\"EnvCatalog\").getCtgItemByPrimaryKey(\"E1\");\n"
                                                        + "out.writeln(item.getCtgItemAttrib(\"EnvSpec/name\") + \" \" + item.getCtgItemCategoryPaths(\"/\")[0]);\n"));
    }

    /**
     * Wraps the given add lines, each of which refers to eoc, between the container's creation and
     * exportEnv. It then moves the archive from acme's store to democo's through a temporary file
     * and imports it.
     */
    static void exportToDemoco(String script, String archive) throws Exception
    {
        run(acme, "eoc = new EnvObjectContainer();\n" + script + "exportEnv(eoc, \"" + archive + "\");\n");
        File zip = File.createTempFile("env", ".zip");
        zip.deleteOnExit();
        acme.getDocStoreMgr().download(acme.getDocStoreMgr().get(archive), zip.getPath());
        democo.getDocStoreMgr().upload(zip.getPath(), archive);
        importJob(archive);
    }

    @Test
    public void specsWhoseFileNamesMeetAreBothImported() throws Exception
    {
        // The two names differ only by a space against an underscore. Their different attributes,
        // a against b, let the assertions tell the two specs apart.
        TestDB.primarySpec(acme, "Pair A", new String[] {"id", "a"});
        TestDB.primarySpec(acme, "Pair_A", new String[] {"id", "b"});

        exportToDemoco("addObjectByNameToExport(eoc, \"Pair A\", \"PRIMARY_SPEC\");\n"
                       + "addObjectByNameToExport(eoc, \"Pair_A\", \"PRIMARY_SPEC\");\n", "archives/pair_env.zip");

        int cmp = democo.getCompanyId();
        assertNotNull(democo.getCatalogMgr().getSpecByName("Pair A", cmp));
        // democo's Pair_A must carry acme's Pair_A attributes, not those of Pair A.
        assertEquals(acme.getCatalogMgr().getSpecByName("Pair_A", acme.getCompanyId()).getOrderedAttributePathList(),
                     democo.getCatalogMgr().getSpecByName("Pair_A", cmp).getOrderedAttributePathList());
    }

    @Test
    public void importUpdatesTheDestinationOfAnExistingDistribution() throws Exception
    {
        // A distribution with the same name exists in both companies: FTP to out/new in acme,
        // EMAIL to out/old in democo. The assertions can therefore only pass if democo's copy was
        // updated from the archive.
        AustinContext[] ctxs = { acme, democo };
        for (int i = 0; i < ctxs.length; i++)
        {
            Distribution dist = new Distribution();
            dist.setName("EnvDist");
            dist.setCompanyId(ctxs[i].getCompanyId());
            dist.setDestinationType(i == 0 ? "FTP" : "EMAIL");
            dist.setLocalPath(i == 0 ? "out/new" : "out/old");
            dist.commitToDb(ctxs[i]);
        }

        exportToDemoco("addObjectByNameToExport(eoc, \"EnvDist\", \"DISTRIB\");\n", "archives/dist_env.zip");

        Distribution dist = Distribution.getByName(democo, "EnvDist");
        assertEquals("FTP", dist.getDestinationType());
        assertEquals("out/new", dist.getLocalPath());
    }

    @Test
    public void pendingContentPassImportsOnlyThePendingCatalog() throws Exception
    {
        // TwiceSpec exists in both companies, but only TwiceA is also created as a catalog in
        // democo; TwiceB's content has no matching catalog there.
        TestDB.primarySpec(acme, "TwiceSpec", new String[] {"id"});
        TestDB.primarySpec(democo, "TwiceSpec", new String[] {"id"});
        TestDB.catalog(acme, "TwiceA", "TwiceSpec");
        TestDB.catalog(acme, "TwiceB", "TwiceSpec");
        ICatalog ctg = TestDB.catalog(democo, "TwiceA", "TwiceSpec");
        installCatalogContentImportScript();
        // Baseline version count. The assertion below expects exactly two more, so importing
        // TwiceA again during the pending pass would fail it.
        int versions = democo.getCatalogMgr().getDescOrderedVersionListForObject(ctg).length;

        exportToDemoco("addObjectByNameToExport(eoc, \"TwiceA\", \"CATALOGCONTENT\");\n"
                       + "addObjectByNameToExport(eoc, \"TwiceB\", \"CATALOGCONTENT\");\n", "archives/twice_env.zip");

        // one import of TwiceA: its tags before and after the load
        assertEquals(versions + 2, democo.getCatalogMgr().getDescOrderedVersionListForObject(ctg).length);
    }

    @Test
    public void pendingObjectsOfTwoControlFilesAreEachImportedFromTheirOwn() throws Exception
    {
        TestDB.primarySpec(acme, "TwoFileSpec", new String[] {"id"});
        TestDB.primarySpec(democo, "TwoFileSpec", new String[] {"id"});
        // Each catalog is exported on its own with ContentExporter, so each of the two resulting
        // files lists only its own catalog.
        String type = ExportTypeEnum.CATALOGCONTENT_ENUM.db;
        ExportImportLogger log = new ExportImportLogger(new Progress());
        String[] files = new String[2];
        for (int i = 0; i < 2; i++)
        {
            TestDB.catalog(acme, "TwoFile" + i, "TwoFileSpec");
            EnvObjectContainer eoc = new EnvObjectContainer();
            eoc.setType(type);
            eoc.add("TwoFile" + i);
            // The first element of exportEnv's result is taken as the path of the exported file,
            // written under a new temporary directory.
            files[i] = (String) new ContentExporter().exportEnv(acme, eoc, Files.createTempDirectory("env").toString(), log).get(0);
        }
        // democo creates TwoFile1 before TwoFile0; the version baseline is taken on TwoFile1.
        ICatalog ctg = TestDB.catalog(democo, "TwoFile1", "TwoFileSpec");
        TestDB.catalog(democo, "TwoFile0", "TwoFileSpec");
        installCatalogContentImportScript();
        int versions = democo.getCatalogMgr().getDescOrderedVersionListForObject(ctg).length;
        ContentImporter importer = new ContentImporter();
        EnvObjectContainer pending = new EnvObjectContainer();
        pending.setType(type);
        // importEnv runs once on an empty container of the content type, with no file, before the
        // pending objects are added; the same importer then handles the pending pass.
        importer.importEnv(democo, null, pending, log);
        // Each pending entry pairs a catalog name with the file it was exported into, so TwoFile1
        // must be read from files[1], not files[0].
        pending.addObject(type, new PendingImportObjInfo(files[0], "TwoFile0"));
        pending.addObject(type, new PendingImportObjInfo(files[1], "TwoFile1"));

        importer.importPendingObjects(democo, pending);

        // TwoFile1 is found in its own control file: its tags before and after the load
        assertEquals(versions + 2, democo.getCatalogMgr().getDescOrderedVersionListForObject(ctg).length);
    }

    @Test
    public void archiveOfAnotherReleaseIsRefused() throws Exception
    {
        File zip = File.createTempFile("env", ".zip");
        zip.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("ImportEnvControl.xml"));
        out.write(("<ImportList version=\"4.1.0.0\" name=\"\"><Import type=\"COMPANY_ATTRIBUTES\" enable=\"true\">"
                   + "<File>COMPANY_ATTRIBUTES.xml</File></Import></ImportList>").getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("COMPANY_ATTRIBUTES.xml"));
        out.write(("<CompanyAttributes><COMPANY_ATTRIBUTES><Name>env.old</Name><Value>x</Value></COMPANY_ATTRIBUTES>"
                   + "</CompanyAttributes>").getBytes("UTF-8"));
        out.close();
        democo.getDocStoreMgr().upload(zip.getPath(), "archives/old_env.zip");

        importJob("archives/old_env.zip");

        // The attribute is absent after the import, so nothing from this archive was applied.
        assertNull(GenSecCotCompanyAttribTable.getByCompanyAttribName(democo, democo.getCompanyId(), "env.old"));
    }
}
