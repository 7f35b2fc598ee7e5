/*
 * Walks the wizards step by step through WizardPage.render, as a user posting their forms would.
 * The request and session are reflection proxies. Each post names the wizard and page id and
 * passes name/value pairs, most often a doit value and a sequence number, then checks the HTML
 * returned and the rows saved. One static context, built once with a fresh schema as Admin of
 * acme, serves every test. Each test gets a new session, so the wizard state kept in session
 * attributes lasts only across the posts of one test. The schema is shared, so each test names its
 * objects differently. The upload field supplies the bytes of the one file part that every request
 * offers.
 */
package austin.selectBeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.austinBeans.DataSourceBean;
import austin.austinBeans.ScriptBean;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ItmFeedSemanticsEnum;
import austin.enum_.gen.LocModeEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.event.EventXML;
import austin.interpreter.engine.Script;
import austin.event.common.Oper;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenSchScjJobTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.locale.ResourceList;
import austin.util.common.Attributes;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISpecMap;

import calrenor.interfaces.ICollaborationArea;

import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

/** The wizards, step by step as a user posts their forms: each step's form, the way back to a step, the refusal of a missing value, the object saved. */
public class WizardPageTest
{
    /**
     * Shared by all tests and built once, so rows saved by one test are still there for the ones
     * after it.
     */
    static AustinContext ctx;
    /**
     * Replaced before each test, so a wizard left half-way in one test does not leak into the
     * next.
     */
    HttpSession session;
    /** the content of the file lkp.csv that the next post uploads, or null */
    byte[] upload;

    @BeforeClass
    public static void context()
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    @Before
    public void newSession()
    {
        // The session proxy reads and writes this map through getAttribute, setAttribute and
        // removeAttribute. Any other method returns null, and for a method with a primitive result
        // the proxy then throws a NullPointerException.
        final Map attrs = new HashMap();
        session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpSession.class}, new InvocationHandler()
        {
            public Object invoke(Object p, Method m, Object[] a)
            {
                if (m.getName().equals("getAttribute"))
                    return attrs.get(a[0]);
                if (m.getName().equals("setAttribute"))
                    attrs.put(a[0], a[1]);
                if (m.getName().equals("removeAttribute"))
                    attrs.remove(a[0]);
                return null;
            }
        });
    }

    /** the page after posting the parameters (name, value, ...) in this session */
    String post(String wizard, int page, String... nameValues) throws Exception
    {
        // A LinkedHashMap keeps the posting order for getParameterNames. Each name maps to a
        // one-element array, a repeated name keeps only its last value, and an odd count of
        // arguments fails on the last name with an ArrayIndexOutOfBoundsException.
        final Map params = new LinkedHashMap();
        for (int i = 0; i < nameValues.length; i += 2)
            params.put(nameValues[i], new String[] {nameValues[i + 1]});
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class},
            new InvocationHandler()
            {
                public Object invoke(Object p, Method m, Object[] a)
                {
                    String s = m.getName();
                    // Every request of a test returns the same session, which is how a later step
                    // sees the answers of earlier ones.
                    if (s.equals("getSession"))
                        return session;
                    if (s.equals("getParameterNames"))
                        return Collections.enumeration(params.keySet());
                    if (s.equals("getParameterValues"))
                        return params.get(a[0]);
                    // getParameter gives the first value, or null for a name not posted.
                    if (s.equals("getParameter"))
                        return params.containsKey(a[0]) ? ((String[]) params.get(a[0]))[0] : null;
                    // Every request offers one part named file with the name lkp.csv; its stream
                    // wraps upload, so a stream read while upload is null throws a
                    // NullPointerException.
                    if (s.equals("getParts"))
                        return Collections.singleton(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Part.class}, new InvocationHandler()
                        {
                            public Object invoke(Object p, Method m, Object[] a)
                            {
                                return m.getName().equals("getName") ? "file" : m.getName().equals("getSubmittedFileName") ? "lkp.csv"
                                    : m.getName().equals("getInputStream") ? new ByteArrayInputStream(upload) : null;
                            }
                        }));
                    return null;
                }
            });
        // The shared context goes with every post, so what a step saves is visible to the checks
        // through ctx.
        return WizardPage.render(ctx, req, wizard, page);
    }

    static String names(austin.gendb.GenCtgDsoDataSource[] a)
    {
        // Names are joined between bars, so {A, B} gives "|A|B|" and contains("|Lsource|") matches
        // only a whole name.
        StringBuffer sb = new StringBuffer("|");
        for (int i = 0; i < a.length; i++)
            sb.append(a[i].getName()).append("|");
        return sb.toString();
    }

    @Test
    public void createsADataSourceStepByStep() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE;
        // A post with no fields opens the wizard at its first form.
        String html = post("data_source", page);
        assertTrue(html, html.contains("name=\"tf_dso_name_form\"") && html.contains("checkInvalidString(f.tf_dso_name"));
        // An empty name is let through at this step; the refusal comes only when the last step is
        // posted.
        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "", "sequence", "2");
        assertTrue(html, html.contains("sel_source_type"));
        html = post("data_source", page, "doit", "sel_source_type", "sel_source_type", "DOC_STORE", "sequence", "3");
        assertTrue(html, html.contains("sel_data_form"));
        // At the last step the missing name is reported and the name form comes back.
        html = post("data_source", page, "doit", "sel_data_source_details", "i_doc_store_path", "/feeds/in");
        assertTrue(html, html.contains("Please enter the data source name."));
        assertTrue(html, html.contains("name=\"tf_dso_name_form\""));

        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "Lsource", "sequence", "2");
        // Going back to step 1 must show the name stored earlier and contain no script that sets
        // the sequence to 1.
        html = post("data_source", page, "doit", "select_step", "sequence", "1");
        assertTrue(html, html.contains("value=\"Lsource\"") && html.contains("select_step_form.sequence.value=1") == false);
        // After going back, the steps are posted again from the name onward until the source is
        // created.
        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "Lsource", "sequence", "2");
        html = post("data_source", page, "doit", "sel_source_type", "sel_source_type", "DOC_STORE", "sequence", "3");
        html = post("data_source", page, "doit", "sel_data_source_details", "i_doc_store_path", "/feeds/in");
        assertTrue(html, html.contains("Data source Lsource created."));
        assertTrue(names(austin.gendb.GenCtgDsoDataSourceTable.getDataSourcesList(ctx, ctx.getCompanyId())).contains("|Lsource|"));
    }

    @Test
    public void showsTheSavedTablesOfADatabaseSource() throws Exception
    {
        DataSourceBean ds = new DataSourceBean(ctx, ctx.getCompanyId());
        // A pull-from-database source with selection type T and the table ORDERS; the bean is not
        // inserted before the step renders it.
        ds.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, DataSourceTypeEnum.PULL_DB_ENUM.db);
        ds.set(DataSourceEnum.DB_SELECTION_TYPE_ENUM.db, "T");
        ds.set(DataSourceEnum.DB_TABLES_ENUM.db, "ORDERS");
        SelectDataSourceDetails details = new SelectDataSourceDetails(ctx, ds);
        // The step is given an empty back link before getCurrent renders it.
        details.setCurrentBackLinks(new BackLink(""));
        String html = details.getCurrent(null).toString();
        // The form must show the stored type T checked and ORDERS in i_tables.
        assertTrue(html, html.contains("name=\"selected_type\" value=\"T\"") && html.contains("name=\"i_tables\" value=\"ORDERS\""));
    }

    @Test
    public void showsTheSessionWorkflowOfAWorkflowStepGivenNone() throws Exception
    {
        // With a null bean, getAfter must still render something that names the workflow.
        String html = new SelectWorkflow(ctx, null).getAfter().toString();
        assertTrue(html, html.contains("Workflow"));
    }

    @Test
    public void createsAFileSpec() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_CAT_SPEC;
        post("spec", page);
        post("spec", page, "doit", "sel_spec_name", "tf_spec_name", "LwizSpec", "sequence", "2");
        // Choosing the file type leads on to its detail form.
        String html = post("spec", page, "doit", "sel_spec_type", "sel_spec_type", SpecTypeEnum.FILE_SPEC_ENUM.db, "sequence", "3");
        assertTrue(html, html.contains("sel_spec_type_detail_form"));
        // CSV with a comma delimiter and a header line to ignore; posting this fourth step creates
        // the spec.
        html = post("spec", page, "doit", "sel_spec_type_details", "file_type", SpecFileTypeEnum.CSV_ENUM.db, "delimiter", ",", "ignore_header", "1",
                    "sequence", "4");
        assertTrue(html, html.contains("Spec LwizSpec created."));
        ISpec spec = ctx.getCatalogMgr().getSpecByName("LwizSpec", ctx.getCompanyId());
        assertEquals(SpecTypeEnum.FILE_SPEC_ENUM.db, spec.getType());
        assertEquals(SpecFileTypeEnum.CSV_ENUM.db, spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db));
    }

    @Test
    public void createsALookupTable() throws Exception
    {
        // A lookup spec with a key and a value node, keyed on key, is saved before the wizard so
        // that its spec step can offer it.
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("LwizLkpSpec");
        spec.setType(SpecTypeEnum.LKP_SPEC_ENUM.db);
        spec.newNode("LwizLkpSpec/key");
        spec.newNode("LwizLkpSpec/value");
        spec.setPrimaryKeyAttributePath("LwizLkpSpec/key");
        spec.toDB(DatabaseActionEnum.INSERT);

        // The import script reads lines from in through a CSV parser and adds one row per line,
        // taking the first field as key and the second as value, until splitLine returns null.
        ScriptBean script = new ScriptBean(ctx, ScriptTypeEnum.LKP_IMPORT_ENUM.num);
        script.setName("LwizLkp.script");
        script.setContent("parser = newCSVParser(in);\nattrs = parser.splitLine();\n"
                          + "while (null != attrs) { lkpAddRow(lkpTable, attrs[0], attrs[1]); attrs = parser.splitLine(); }\n");
        script.toDB(ctx);

        int page = ResourceList.PAGE_OBJ_LKP_ADD;
        post("lookup_table", page);
        post("lookup_table", page, "doit", "sel_lookup_table_name", "tf_lookup_table_name", "LwizLkp", "sequence", "2");
        String html = post("lookup_table", page, "doit", "sel_lookup_table_type", "sel_lookup_table_type", CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db,
                    "sequence", "3");
        // The spec list for this lookup type must offer the spec saved above.
        assertTrue(html, html.contains("LwizLkpSpec"));
        post("lookup_table", page, "doit", "sel_lookup_table_spec", "sel_lookup_table_spec", "" + spec.getId(), "sequence", "4");
        // Importing from a file leads on to the charset step.
        html = post("lookup_table", page, "doit", "sel_lookup_table_input_type", "sel_lookup_table_input_type", "Import Data From File",
                    "sel_lookup_table_input_type_value", "1", "sequence", "5");
        assertTrue(html, html.contains("sel_charset"));
        // After the charset comes the upload form, which must be multipart.
        html = post("lookup_table", page, "doit", "sel_sel_charset", "sel_charset", "Western European (ISO-8859-1)", "dd_sel", "ISO-8859-1", "sequence", "6");
        assertTrue(html, html.contains("enctype='multipart/form-data'"));
        // The file holds non-ASCII letters encoded in ISO-8859-1, so the value checked below comes
        // out right only when it is decoded with the charset chosen.
        upload = "a,\u00e9t\u00e9\nb,winter\n".getBytes("ISO-8859-1");
        html = post("lookup_table", page, "doit", "doc_upload", "fromfile", "1");
        // Cleared at once so that no later post carries this file.
        upload = null;
        // The upload page must name the file and offer the import script.
        assertTrue(html, html.contains("lkp.csv") && html.contains(">LwizLkp.script<"));
        html = post("lookup_table", page, "doit", "sel_LKP_IMPORT", "sel_script_name", "LwizLkp.script", "sequence", "8");
        assertTrue(html, html.contains("Lookup table LwizLkp created, lkp.csv imported"));
        // The value stored for key a, decoded from the upload.
        assertEquals("\u00e9t\u00e9", ctx.getLkpMgr().getByName("LwizLkp").getValuesForKey("a").getStringArray()[0]);

        // a file imported into the table
        page = ResourceList.PAGE_OBJ_LKP_IMPORT;
        // The import wizard on the existing table, this time with UTF-8 bytes.
        post("lookup_import", page);
        post("lookup_import", page, "doit", "sel_lookup_table", "sel_lookup_table", "" + ctx.getLkpMgr().getByName("LwizLkp").getId(), "sequence", "2");
        post("lookup_import", page, "doit", "sel_sel_charset", "sel_charset", "Unicode (UTF-8)", "dd_sel", "UTF-8", "sequence", "3");
        upload = "c,spring\n".getBytes("UTF-8");
        post("lookup_import", page, "doit", "doc_upload", "fromfile", "1");
        upload = null;
        html = post("lookup_import", page, "doit", "sel_LKP_IMPORT", "sel_script_name", "LwizLkp.script", "sequence", "5");
        assertTrue(html, html.contains("Lookup table LwizLkp: lkp.csv imported"));
        assertEquals("spring", ctx.getLkpMgr().getByName("LwizLkp").getValuesForKey("c").getStringArray()[0]);
    }

    @Test
    public void createsAScript() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_EDIT_SCRIPT;
        // The first post gives the type TRIGGER, which decides the steps: the next form asks for
        // an input spec and not for a spec.
        post("script", page, "script_type", "TRIGGER");
        String html = post("script", page, "doit", "sel_script_name", "tf_script_name", "Lwiz.trg", "sequence", "2");
        assertTrue(html, html.contains("sel_script_input_spec_id") && !html.contains("sel_script_spec_id"));
        // -1 is posted as the input spec id.
        post("script", page, "doit", "sel_script_params_specname", "sel_script_input_spec_id", "-1", "sequence", "3");
        post("script", page, "doit", "sel_script_jsp_like", "sel_script_jsp_like", "true", "sequence", "4");
        post("script", page, "doit", "sel_script_editing_mode", "sel_script_editing_mode", "false", "sequence", "5");
        // The content step is posted with sequence 8 straight after step 5. An unclosed <%= must
        // give a syntax error and the text area again.
        html = post("script", page, "doit", "sel_script_content", "textAreaName", "<%= 1 ", "sequence", "8");
        assertTrue(html, html.contains("Syntax error found in script") && html.contains("textAreaName"));
        html = post("script", page, "doit", "sel_script_content", "textAreaName", "one <%= 1 %>", "sequence", "8");
        assertTrue(html, html.contains("Lwiz.trg saved."));
        // The path is cut between "Script " (7 characters) and " saved.", so "Script P saved."
        // gives P.
        String path = html.substring(html.indexOf("Script ") + 7, html.indexOf(" saved."));
        assertEquals("one <%= 1 %>", ctx.getDocStoreMgr().get(path).getContent());
        // The jsp-like choice from step 4 is stored as the document attribute "true".
        assertEquals("true", ctx.getDocStoreMgr().get(path).getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
    }

    @Test
    public void schedulesAJob() throws Exception
    {
        // The job is inserted before the wizard starts, and the wizard receives it through job_id.
        Job job = new Job(ctx, ExecutableEnum.REPORTEXE_ENUM, "LwizJob", ctx.getSecurityContext().getUserId(), ctx.getCompanyId(),
                          new Attributes(), 'R');
        job.insertToDb();
        int page = ResourceList.PAGE_OBJ_UPDATE_SCHEDULE;
        post("schedule", page, "job_id", "" + job.getJobId());
        post("schedule", page, "doit", "sel_scheduledescription", "tf_scheduledescription", "Lnightly", "sequence", "2");
        post("schedule", page, "doit", "sel_sch_type", "sch_type", ScheduleTypeEnum.DAILY_ENUM.db, "sequence", "3");
        // Daily at 02:30; this detail step saves the schedule.
        String html = post("schedule", page, "doit", "sel_sch_details", "sel_hour", "2", "sel_minute", "30", "sequence", "4");
        assertTrue(html, html.contains("Schedule Lnightly of job LwizJob created"));
        Schedule[] schedules = Job.getById(ctx, job.getJobId()).getSchedules();
        // Exactly one schedule must be stored on the job.
        assertEquals(1, schedules.length);
        assertEquals(ScheduleTypeEnum.DAILY_ENUM, schedules[0].getSchTypeEnum());
    }

    @Test
    public void createsADistribution() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_DISTRIBUTION;
        post("distribution", page);
        post("distribution", page, "doit", "sel_dist_name", "tf_dist_name", "Lmail", "sequence", "2");
        String html = post("distribution", page, "doit", "sel_source_type", "sel_source_type", LocModeEnum.EMAIL_ENUM.db, "sequence", "3");
        // Either quoting of the email field name is accepted.
        assertTrue(html, html.contains("name=\"email\"") || html.contains("name=email"));
        html = post("distribution", page, "doit", "commit", "email", "buyer@example.org", "sequence", "4");
        assertTrue(html, html.contains("Distribution Lmail created."));
        assertEquals("buyer@example.org", Distribution.getByName(ctx, "Lmail").getEmail());
    }

    @Test
    public void createsAnImport() throws Exception
    {
        // The setup gives the import wizard something to list at each step: a doc-store data
        // source, a file spec, a primary spec, a catalog of that primary spec, and a
        // file-to-catalog map from file id to main id.
        DataSourceBean ds = new DataSourceBean(ctx, ctx.getCompanyId());
        ds.set(DataSourceEnum.SOURCE_NAME_ENUM.db, "LfeedSource");
        ds.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, DataSourceTypeEnum.DOC_STORE_ENUM.db);
        int source = ds.insert();
        IMutableSpec file = ctx.getCatalogMgr().newSpec();
        file.setName("LfeedFile");
        file.setType(SpecTypeEnum.FILE_SPEC_ENUM.db);
        file.newNode("LfeedFile/id");
        file.setPrimaryKeyAttributePath("LfeedFile/id");
        file.toDB(DatabaseActionEnum.INSERT);
        IMutableSpec main = ctx.getCatalogMgr().newSpec();
        main.setName("LfeedMain");
        main.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        main.newNode("LfeedMain/id");
        main.setPrimaryKeyAttributePath("LfeedMain/id");
        main.toDB(DatabaseActionEnum.INSERT);
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("LfeedCatalog");
        ctg.setSpec(main);
        ctg.toDB(DatabaseActionEnum.INSERT);
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db, file, ctg);
        map.setName("LfeedMap");
        map.addMapping("", "LfeedFile/id", "", "LfeedMain/id");
        map.toDB(DatabaseActionEnum.INSERT);

        int page = ResourceList.PAGE_OBJ_ADD_NEW_FEED;
        post("feed", page);
        post("feed", page, "doit", "sel_feed_name", "tf_feed_name", "LwizImport", "sequence", "2");
        post("feed", page, "doit", "sel_feed_type", "sel_feed_type", FeedTypeEnum.ITEM_FEED_ENUM.db, "sequence", "3");
        post("feed", page, "doit", "sel_feed_semantics", "sel_feed_semantics", ItmFeedSemanticsEnum.FEED_UPDATE_ENUM.db, "sequence", "4");
        post("feed", page, "doit", "sel_datasource", "source_id", "" + source, "sequence", "5");
        // Once the file spec is chosen, the catalog list must offer LfeedCatalog.
        String html = post("feed", page, "doit", "sel_spec", "sel_spec_id", "" + ctx.getCatalogMgr().getSpecByName("LfeedFile", ctx.getCompanyId()).getId(),
                           "sequence", "6");
        assertTrue(html, html.contains("LfeedCatalog"));
        // Once the catalog is chosen, the map list must offer LfeedMap.
        html = post("feed", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "7");
        assertTrue(html, html.contains("LfeedMap"));
        // The map step posted without spec_map_id is refused.
        html = post("feed", page, "doit", "sel_src_dst_map", "sequence", "8");
        assertTrue(html, html.contains("Please enter the spec map."));
        html = post("feed", page, "doit", "sel_src_dst_map", "spec_map_id", "" + map.getId(), "sequence", "8");
        assertTrue(html, html.contains("Import LwizImport created."));
        // The saved import must point to the catalog and the map that were chosen.
        assertEquals(ctg.getId(), GenCtgFeeFeedTable.getByName(ctx, ctx.getCompanyId(), "LwizImport").getCtgId());
        assertEquals(map.getId(), GenCtgFeeFeedTable.getByName(ctx, ctx.getCompanyId(), "LwizImport").getSpecMapId());
    }

    @Test
    public void createsAnAlert() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS;
        post("alert", page);
        // Event group 0 must list User disabled but not Catalog deleted.
        String html = post("alert", page, "doit", "sel_event_group", "sel_group_id", "0", "sequence", "2");
        assertTrue(html, html.contains("User disabled") && !html.contains("Catalog deleted"));
        // The event type id comes from EventXML, and its condition form shows a first operator
        // field, sel_oper_value0.
        html = post("alert", page, "doit", "sel_event_type", "sel_event_type_id", "" + EventXML.getEventId("USER_DISABLED"), "sequence", "3");
        assertTrue(html, html.contains("name=sel_oper_value0"));
        // The condition is posted as attribute|operator|value and is stored in that form, as
        // checked at the end.
        post("alert", page, "doit", "sel_", "condition_given", "username|" + Oper.STR_EQUALS + "|bob", "sequence", "4");
        int admin = ctx.getSecurityContext().getUserId();
        // Step 5, the description, is skipped, so after step 7 the wizard asks for it and shows
        // its text area.
        html = post("alert", page, "doit", "sel_select_user_id", "user_ids", "" + admin, "usernames", "Admin", "sequence", "6");
        // two groups chosen in the popup, which names them
        DistributionGroup[] groups = {new DistributionGroup(ctx), new DistributionGroup(ctx)};
        for (int i = 0; i < groups.length; i++)
        {
            groups[i].setDistributionGroupName("LalertGroup" + i);
            groups[i].commitToDb(ctx);
        }
        // Element 1 of the popup's choices must hold the names of both groups just saved.
        List names = Arrays.asList(ChoicePopup.choices(ctx, "distributions")[1]);
        assertTrue(names.toString(), names.contains("LalertGroup0") && names.contains("LalertGroup1"));
        // Each group id gets a G prefix, and the ids are joined with commas.
        html = post("alert", page, "doit", "sel_distribution_group", "dist_ids", "G" + groups[0].getDistributionGroupId() + ",G" + groups[1].getDistributionGroupId(),
                    "dist_names", "LalertGroup0, LalertGroup1", "sequence", "7");
        assertTrue(html, html.contains("Please enter the alert description.") && html.contains("name=ta_stringalertdescription"));
        // back at the description, the later steps post back what their forms show
        html = post("alert", page, "doit", "sel_stringalertdescription", "ta_stringalertdescription", "Bob is off", "sequence", "5");
        // The later steps are posted again with the values their forms show, read by field, so the
        // names chosen earlier must still be on the page.
        html = post("alert", page, "doit", "sel_select_user_id", "user_ids", field(html, "user_ids"), "usernames", field(html, "usernames"), "sequence", "6");
        assertEquals("LalertGroup0, LalertGroup1", field(html, "dist_names"));
        html = post("alert", page, "doit", "sel_distribution_group", "dist_ids", field(html, "dist_ids"), "dist_names", field(html, "dist_names"), "sequence", "7");
        assertTrue(html, html.contains("Alert Bob is off created."));
        GenEvtAldAlertDescription[] alerts = GenEvtAldAlertDescriptionTable.getByEventType(ctx, ctx.getCompanyId(), AlertEnum.ENABLED_ENUM.db, "USER_DISABLED");
        // The stored condition is the same attribute|operator|value string that was posted.
        assertEquals("username|" + Oper.STR_EQUALS + "|bob", alerts[0].getCondition());
        GenEvtAdsAlertSubscription sub = GenEvtAdsAlertSubscriptionTable.getById(ctx, alerts[0].getArlDescId(), ctx.getCompanyId());
        assertEquals(admin + "|", sub.getUserIdList());
        // The G prefixes are dropped, and each id is followed by a bar, so groups 5 and 6 give
        // "5|6|".
        assertEquals(groups[0].getDistributionGroupId() + "|" + groups[1].getDistributionGroupId() + "|", sub.getDistGrps());
    }

    /** the value that the page's field of the name holds, what its form posts */
    static String field(String html, String name)
    {
        // Looks for "name=" + name + " ", then for the first value=" after it, and skips those 7
        // characters. For <input name=user_ids value="3"> this gives 3. If the name is absent, the
        // search starts at 0 and picks the page's first value.
        int i = html.indexOf("value=\"", html.indexOf("name=" + name + " ")) + 7;
        return html.substring(i, html.indexOf('"', i));
    }

    @Test
    public void createsADifferenceExport() throws Exception
    {
        // The export needs a primary-spec catalog with a saved version, a market spec mapped from
        // it, an input spec with a saved parameter document, a diff-export script bound to both
        // specs, and a distribution.
        IMutableSpec main = TestDB.primarySpec(ctx, "LexpMain", new String[] {"id"});
        IMutableSpec mkt = ctx.getCatalogMgr().newSpec();
        mkt.setName("LexpMkt");
        mkt.setType(SpecTypeEnum.MKT_SPEC_ENUM.db);
        mkt.newNode("LexpMkt/sku");
        mkt.setPrimaryKeyAttributePath("LexpMkt/sku");
        mkt.toDB(DatabaseActionEnum.INSERT);
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("LexpCatalog");
        ctg.setSpec(main);
        ctg.toDB(DatabaseActionEnum.INSERT);
        ctx.getCatalogMgr().insertNewVersion(ctg, "exported", "");
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db, ctg, mkt);
        map.setName("LexpMap");
        map.addMapping("", "LexpMain/id", "", "LexpMkt/sku");
        map.toDB(DatabaseActionEnum.INSERT);
        IMutableSpec input = ctx.getCatalogMgr().newSpec();
        input.setName("LexpParams");
        input.setType(SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db);
        input.newNode("LexpParams/since");
        input.toDB(DatabaseActionEnum.INSERT);
        // The parameter document lies under the input spec's name, and its last path part, weekly,
        // is what the script step lists.
        ctx.getDocStoreMgr().create("params/LexpParams/weekly").setContent("since=7\n");
        ScriptBean script = new ScriptBean(ctx, ScriptTypeEnum.CTG_DIFF_EXPORT_ENUM.num);
        script.setName("Lexp.script");
        script.setSpecId(ctx, mkt.getId());
        script.setInputSpecId(ctx, input.getId());
        script.toDB(ctx);
        Distribution dist = new Distribution();
        dist.setName("LexpMail");
        dist.setEmail("buyer@example.org");
        dist.setCompanyId(ctx.getCompanyId());
        dist.commitToDb(ctx);

        int page = ResourceList.PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD;
        post("export", page);
        post("export", page, "doit", "sel_exportname", "tf_exportname", "Lexport", "sequence", "2");
        String html = post("export", page, "doit", "sel_syndication_type", "sel_syndication_type", SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM.db,
                           "sequence", "3");
        // Choosing the content-diff type brings the diff-type field and its popup page.
        assertTrue(html, html.contains("name=diff_type_names") && html.contains("/pages/select_diff_type.jsp"));
        // The diff types are posted as ids A and D with their names.
        post("export", page, "doit", "sel_diff_type", "diff_type_ids", "A,D", "diff_type_names", "Added, Deleted", "sequence", "4");
        // Jumping ahead to step 11 with no catalog is refused, and the catalog field is shown.
        html = post("export", page, "doit", "sel_dist", "sel_dist_id", "" + dist.getDistributionId(), "sequence", "11");
        assertTrue(html, html.contains("Please enter the catalog.") && html.contains("name=sel_ctg_id"));
        post("export", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "5");
        html = post("export", page, "doit", "sel_spec", "sel_spec_id", "" + mkt.getId(), "sequence", "6");
        assertTrue(html, html.contains("LexpMap"));
        html = post("export", page, "doit", "sel_src_dst_map", "spec_map_id", "" + map.getId(), "sequence", "7");
        assertTrue(html, html.contains(">Lexp.script<"));
        html = post("export", page, "doit", "sel_CTG_DIFF_EXPORT", "sel_script_name", "Lexp.script", "sequence", "8");
        assertTrue(html, html.contains(">weekly<"));
        // The parameters and the charset are both posted with sequence 9.
        post("export", page, "doit", "sel_script_input_params", "params_doc_path", "params/LexpParams/weekly", "sequence", "9");
        post("export", page, "doit", "sel_sel_charset", "sel_charset", "Unicode (UTF-16)", "dd_sel", "UTF-16", "sequence", "9");
        // No user is required, so the uid is -1.
        post("export", page, "doit", "sel_sel_user_id", "sel_name", " None Required", "sel_uid", "-1", "sequence", "10");
        html = post("export", page, "doit", "sel_dist", "sel_dist_id", "" + dist.getDistributionId(), "sequence", "11");
        assertTrue(html, html.contains("Export Lexport created."));
        GenCtgSynSyndication syn = GenCtgSynSyndicationTable.getByName(ctx, ctx.getCompanyId(), "Lexport");
        // The ids A and D are stored without the comma, as AD.
        assertEquals("AD", syn.getDiffTypes());
        assertEquals("UTF-16", syn.getCharsetName());
        assertEquals("params/LexpParams/weekly", syn.getParamsDocPath());
        // The distribution id is stored with a trailing bar.
        assertEquals(dist.getDistributionId() + "|", syn.getDistributions());
    }

    @Test
    public void createsAndEditsAnInheritanceRule() throws Exception
    {
        IMutableSpec spec = TestDB.primarySpec(ctx, "LinhSpec", new String[] {"id"});
        ICatalog[] ctgs = new ICatalog[3];
        for (int i = 0; i < ctgs.length; i++)
        {
            ctgs[i] = ctx.getCatalogMgr().newCatalog();
            ctgs[i].setName("LinhCtg" + i);
            ctgs[i].setSpec(spec);
            // Only the first catalog gets an inheritance key node, which is why only LinhCtg0 is
            // offered as a source.
            if (i == 0)
                ctgs[i].setAttributeValue(CatalogAttributeEnum.INHERITANCE_KEY_NODE_ID_ENUM.db, "" + spec.getINode("LinhSpec/id").getId());
            ctgs[i].toDB(DatabaseActionEnum.INSERT);
        }
        int page = ResourceList.PAGE_OBJ_CREATE_INHERITANCE_RULE;
        post("inheritance_rule", page);
        post("inheritance_rule", page, "doit", "sel_rulename", "tf_rulename", "LinhRule", "sequence", "2");
        String html = post("inheritance_rule", page, "doit", "sel_containerType", "SELECT_CONTAINER_TYPE_ID", "" + ContainerTypeEnum.CATALOG_ENUM.num,
                           "sequence", "3");
        assertTrue(html, html.contains(">LinhCtg0<") && !html.contains(">LinhCtg1<"));
        // Choosing a target before a source is refused.
        html = post("inheritance_rule", page, "doit", "sel_ctg_target", "sel_ctg_id", "" + ctgs[1].getId(), "sequence", "5");
        assertTrue(html, html.contains("Please enter the catalog."));
        post("inheritance_rule", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctgs[0].getId(), "sequence", "4");
        html = post("inheritance_rule", page, "doit", "sel_ctg_target", "sel_ctg_id", "" + ctgs[1].getId(), "sequence", "5");
        assertTrue(html, html.contains("Inheritance rule LinhRule saved."));
        InheritanceRule rule = InheritanceRule.getByNameVersion(ctx, "LinhRule", CatalogMgr.LATEST_VERSION);
        assertEquals(ctgs[0].getId(), rule.getSourceId());

        // the console's edit link: another target for the same rule
        html = post("inheritance_rule", page, "doit", "edit", "rule_id", "" + rule.getId());
        assertTrue(html, html.contains("value=\"LinhRule\""));
        // Only the target is posted again; the rule is saved with the new target in first place.
        html = post("inheritance_rule", page, "doit", "sel_ctg_target", "sel_ctg_id", "" + ctgs[2].getId(), "sequence", "5");
        assertTrue(html, html.contains("Inheritance rule LinhRule saved."));
        rule = InheritanceRule.getByNameVersion(ctx, "LinhRule", CatalogMgr.LATEST_VERSION);
        assertEquals(ctgs[2].getId(), ((InheritanceRule.InheritanceTarget) rule.getTargets().get(0)).getContainerId());
    }

    @Test
    public void createsAndEditsACollaborationArea() throws Exception
    {
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("LcoaSource");
        ctg.setSpec(TestDB.primarySpec(ctx, "LcoaSpec", new String[] {"id"}));
        ctg.toDB(DatabaseActionEnum.INSERT);
        // The script creates the workflow LcoaWfl for catalogs, maps its initial step's SUCCESS
        // exit to Success, saves it, and runs with an empty map so that the wizard's workflow step
        // can offer it.
        Script.getScript(ctx, new StringReader("wfl = newWorkflow(\"LcoaWfl\", \"catalog\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Success\");\nsaveWfl(wfl);\n")).run(ctx, new HashMap());
        int page = ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP;
        // new_col_area starts a fresh area before the name is posted.
        post("collaboration_area", page, "doit", "new_col_area");
        post("collaboration_area", page, "doit", "sel_collaborationareaname", "tf_collaborationareaname", "LcoaArea", "sequence", "2");
        String html = post("collaboration_area", page, "doit", "sel_stringdescription", "ta_stringdescription", "to check", "sequence", "3");
        assertTrue(html, html.contains(">LcoaWfl<"));
        // The last step with no workflow chosen is refused.
        html = post("collaboration_area", page, "doit", "sel_select_user_id", "user_ids", "" + ctx.getSecurityContext().getUserId(), "sequence", "7");
        assertTrue(html, html.contains("Please enter the workflow."));
        int wfl = ctx.getWorkflowMgr().getWorkflowByName("LcoaWfl").getId();
        post("collaboration_area", page, "doit", "sel_wfl", "sel_wfl_id", "" + wfl, "sequence", "4");
        post("collaboration_area", page, "doit", "sel_containerType", "SELECT_CONTAINER_TYPE_ID", "" + ContainerTypeEnum.CATALOG_ENUM.num, "sequence", "5");
        post("collaboration_area", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "6");
        html = post("collaboration_area", page, "doit", "sel_select_user_id", "user_ids", "" + ctx.getSecurityContext().getUserId(), "sequence", "7");
        assertTrue(html, html.contains("Collaboration area LcoaArea saved."));
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName("LcoaArea");
        assertEquals(ctg.getId(), ca.getSrcContainer().getId());
        // The user chosen at step 7 becomes an admin of the area.
        assertTrue(ca.isUserAdmin("Admin"));

        // the console's edit link: another description
        html = post("collaboration_area", page, "doit", "edit", "ca_id", "" + ca.getId());
        assertTrue(html, html.contains("value=\"LcoaArea\""));
        post("collaboration_area", page, "doit", "sel_stringdescription", "ta_stringdescription", "to approve", "sequence", "3");
        html = post("collaboration_area", page, "doit", "sel_select_user_id", "user_ids", "" + ctx.getSecurityContext().getUserId(), "sequence", "7");
        assertTrue(html, html.contains("Collaboration area LcoaArea saved."));
        assertEquals("to approve", ctx.getWorkflowMgr().getCollaborationAreaById(ca.getId()).getDesc());
    }

    @Test
    public void savesTheAreaOfAnEditLinkWhoseAreaIsGone() throws Exception
    {
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("LgoneSource");
        ctg.setSpec(TestDB.primarySpec(ctx, "LgoneSpec", new String[] {"id"}));
        ctg.toDB(DatabaseActionEnum.INSERT);
        Script.getScript(ctx, new StringReader("wfl = newWorkflow(\"LgoneWfl\", \"catalog\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Success\");\nsaveWfl(wfl);\n")).run(ctx, new HashMap());
        int page = ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP;
        // An edit link with an id of no area here; the steps go on as for a new area and save it
        // under the posted name.
        post("collaboration_area", page, "doit", "edit", "ca_id", "999999");
        post("collaboration_area", page, "doit", "sel_collaborationareaname", "tf_collaborationareaname", "LgoneArea", "sequence", "2");
        post("collaboration_area", page, "doit", "sel_wfl", "sel_wfl_id", "" + ctx.getWorkflowMgr().getWorkflowByName("LgoneWfl").getId(), "sequence", "4");
        post("collaboration_area", page, "doit", "sel_containerType", "SELECT_CONTAINER_TYPE_ID", "" + ContainerTypeEnum.CATALOG_ENUM.num, "sequence", "5");
        post("collaboration_area", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "6");
        String html = post("collaboration_area", page, "doit", "sel_select_user_id", "user_ids", "" + ctx.getSecurityContext().getUserId(), "sequence", "7");
        assertTrue(html, html.contains("Collaboration area LgoneArea saved."));
        assertNotNull(ctx.getWorkflowMgr().getCollaborationAreaByName("LgoneArea"));
    }

    @Test
    public void createsAHierarchy() throws Exception
    {
        IMutableSpec spec = TestDB.primarySpec(ctx, "LctrSpec", new String[] {"path", "label"});
        int page = ResourceList.PAGE_OBJ_CTR_CREATE;
        // new starts a fresh hierarchy wizard.
        post("hierarchy", page, "doit", "new");
        post("hierarchy", page, "doit", "sel_hierarchyname", "tf_hierarchyname", "LwizTree", "sequence", "2");
        post("hierarchy", page, "doit", "sel_tree_type", "sel_tree_type", CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db, "sequence", "3");
        String html = post("hierarchy", page, "doit", "sel_spec", "sel_spec_id", "" + spec.getId(), "sequence", "4");
        assertTrue(html, html.contains(">LctrSpec/label<"));
        // The label attribute is chosen at step 5 by its node id.
        post("hierarchy", page, "doit", "sel_sel_single_value_attribute_with_localized", "sel_single_value_attribute_with_localized",
             "" + spec.getINode("LctrSpec/label").getId(), "sequence", "5");
        // Step 6 with no path attribute is refused.
        html = post("hierarchy", page, "doit", "sel_sel_single_value_attribute_without_localized", "sequence", "6");
        assertTrue(html, html.contains("Please enter the path attribute."));
        html = post("hierarchy", page, "doit", "sel_sel_single_value_attribute_without_localized", "sel_single_value_attribute_without_localized",
                    "" + spec.getINode("LctrSpec/path").getId(), "sequence", "6");
        assertTrue(html, html.contains("Hierarchy LwizTree created."));
        ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByName("LwizTree");
        assertEquals(CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM, tree.getCategoryTreeTypeEnum());
        // The path attribute saved is the one chosen at step 6.
        assertEquals("LctrSpec/path", tree.getPathAttribute().getPath());
    }

    /** the version id of the rollback job stored for the container named, which runs at once */
    static String rollbackVersion(String name, ExecutableEnum exe) throws Exception
    {
        // The job is found by its description, "Rollback: " followed by the container name.
        Job job = new Job(ctx, GenSchScjJobTable.getByJobDescCmpId(ctx, ctx.getCompanyId(), "Rollback: " + name));
        assertEquals(exe.db, job.getExecutable());
        assertEquals(ScheduleTypeEnum.IMMEDIATE_ENUM, job.getSchedules()[0].getSchTypeEnum());
        // The rolled-back version is read from the job's version_id parameter.
        return job.getParams().getValue("version_id");
    }

    @Test
    public void schedulesRollbacks() throws Exception
    {
        TestDB.primarySpec(ctx, "LrbSpec", new String[] {"id"});
        ICatalog ctg = TestDB.catalog(ctx, "LrbCtg", "LrbSpec");
        // The version v1, named before, is what the version step must list and the job must hold.
        int v1 = ctx.getCatalogMgr().insertNewVersion(ctg, "before", "").getId();
        int page = ResourceList.PAGE_OBJ_CAT_ROLLBACK;
        post("catalog_rollback", page);
        String html = post("catalog_rollback", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "2");
        assertTrue(html, html.contains("value=\"" + v1 + "\""));
        // Jumping to the schedule step before a version is chosen is refused.
        html = post("catalog_rollback", page, "doit", "sel_sch", "sequence", "4");
        assertTrue(html, html.contains("Please enter the catalog version."));
        post("catalog_rollback", page, "doit", "sel_version", "ctg_ver_id", "" + v1, "ctg_ver_name", "before", "sequence", "3");
        html = post("catalog_rollback", page, "doit", "sel_sch", "sequence", "4");
        assertTrue(html, html.contains("Rollback of LrbCtg to before scheduled"));
        assertEquals("" + v1, rollbackVersion("LrbCtg", ExecutableEnum.ROLLBACK_ENUM));

        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName("LrbTree");
        // The tree is saved with an empty list and OTHER_ENUM, then given a version of its own for
        // the hierarchy rollback.
        ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        int t1 = ctx.getCatalogMgr().insertNewVersion(ctr, "first", "").getId();
        page = ResourceList.PAGE_OBJ_CTR_ROLLBACK;
        post("hierarchy_rollback", page);
        html = post("hierarchy_rollback", page, "doit", "sel_ctr", "sel_ctr_id", "" + ctr.getId(), "sequence", "2");
        assertTrue(html, html.contains("value=\"" + t1 + "\""));
        post("hierarchy_rollback", page, "doit", "sel_version", "ver_id", "" + t1, "ver_name", "first", "sequence", "3");
        html = post("hierarchy_rollback", page, "doit", "sel_sch", "sequence", "4");
        assertTrue(html, html.contains("Rollback of LrbTree to first scheduled"));
        assertEquals("" + t1, rollbackVersion("LrbTree", ExecutableEnum.ROLLBACK_CTR_ENUM));
    }

    @Test
    public void schedulesARollbackLaterThroughEditSchedule() throws Exception
    {
        TestDB.primarySpec(ctx, "LrbLaterSpec", new String[] {"id"});
        ICatalog ctg = TestDB.catalog(ctx, "LrbLater", "LrbLaterSpec");
        int v1 = ctx.getCatalogMgr().insertNewVersion(ctg, "before", "").getId();
        int page = ResourceList.PAGE_OBJ_CAT_ROLLBACK;
        post("catalog_rollback", page);
        post("catalog_rollback", page, "doit", "sel_ctg", "sel_ctg_id", "" + ctg.getId(), "sequence", "2");
        String html = post("catalog_rollback", page, "doit", "sel_version", "ctg_ver_id", "" + v1, "ctg_ver_name", "before", "sequence", "3");
        // the schedule step's Edit Schedule: the schedule wizard on the rollback's schedule, with its back link
        html = html.substring(html.indexOf("name=edit_schedule action"));
        // The value starts 22 characters after name=sBackLink value=" and ends at the next ">.
        String back = html.substring(html.indexOf("name=sBackLink value=\"") + 22, html.indexOf("\">", html.indexOf("name=sBackLink")));
        int sch = ResourceList.PAGE_OBJ_UPDATE_SCHEDULE;
        post("schedule", sch, "doit", "edit_schedule", "sBackLink", back);
        // Every post to the schedule wizard carries the back link.
        post("schedule", sch, "doit", "sel_sch_type", "sch_type", ScheduleTypeEnum.ONE_TIME_ENUM.db, "sequence", "2", "sBackLink", back);
        // Month 0 with day 1 and year 2030 is expected below as 2030-01-01, so months count from 0
        // here.
        html = post("schedule", sch, "doit", "sel_sch_details", "sel_hour", "3", "sel_minute", "30", "sel_day", "1", "sel_month", "0",
                    "sel_year", "2030", "sequence", "3", "sBackLink", back);
        // The result must show the one-time schedule and a form that leads back to the rollback
        // page.
        assertTrue(html, html.contains("Once at 03:30") && html.contains("action='/pages/cat_rollback.jsp'"));
        // its back button leads to the rollback's schedule step, which shows it; the job saved holds that time
        html = post("catalog_rollback", page, "sequence", "3", "sBackLink", "");
        assertTrue(html, html.contains("Schedule Information: <b>Once at 03:30"));
        post("catalog_rollback", page, "doit", "sel_sch", "sequence", "4");
        Schedule saved = new Job(ctx, GenSchScjJobTable.getByJobDescCmpId(ctx, ctx.getCompanyId(), "Rollback: LrbLater")).getSchedules()[0];
        assertEquals(ScheduleTypeEnum.ONE_TIME_ENUM, saved.getSchTypeEnum());
        // The stored next running time is formatted in the default time zone and must match the
        // time that was posted.
        assertEquals("2030-01-01 03:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.getNextRunningTime()));
    }
}
