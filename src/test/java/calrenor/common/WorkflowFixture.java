package calrenor.common;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.engine.Script;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IMutableSpec;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * Data of the workflow tests, in company acme: the spec WflSpec (id = key, name, note), the
 * attribute group WflNames (WflSpec/name), catalogs of items, users and roles, the review workflow
 * (Initial -> Edit -> Check -> Success / Failure) and collaboration areas over a catalog.
 */
class WorkflowFixture {

    static AustinContext ctx;

    static synchronized void setUp() {
        if (ctx != null)
            return;
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        ctx.getWorkflowMgr().processEventsSynchronously(true);
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("WflSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("WflSpec/id").addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "20");
        spec.setPrimaryKeyAttributePath("WflSpec/id");
        spec.newNode("WflSpec/name");
        spec.newNode("WflSpec/qty").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.INTEGER_ENUM.db);
        spec.toDB(DatabaseActionEnum.INSERT);
        run("g = newAttrGroup(\"WflNames\", \"GENERAL\");\n"
          + "addAttributeToAttrGroup(g, \"WflSpec/name\");\n");
    }

    /** runs a script as ctx's user, gives what it wrote to out **/
    static String run(String script) {
        return run(ctx, script);
    }

    static String run(AustinContext c, String script) {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        Script.getScript(c, new StringReader(script)).run(c, vars);
        return sw.toString().replace("\r", "");
    }

    /** a catalog of WflSpec items named by keys, each with the name "n-" + key **/
    static ICatalog catalog(String name, String[] keys) {
        StringBuffer sb = new StringBuffer("ctg = newCatalog(getSpecByName(\"WflSpec\"), \"" + name + "\", null);\n");
        for (int i = 0; i < keys.length; i++) {
            sb.append("item = ctg.newCtgItem();\n")
              .append("item.setCtgItemAttrib(\"WflSpec/id\", \"" + keys[i] + "\");\n")
              .append("item.setCtgItemAttrib(\"WflSpec/name\", \"n-" + keys[i] + "\");\n")
              .append("item.saveCtgItem();\n");
        }
        run(sb.toString());
        return ctx.getCatalogMgr().getCatalogByName(name);
    }

    /** the id of user name of acme, made when missing, in the given roles **/
    static int user(String name, String[] roles) {
        GenSecScuUser u = GenSecScuUserTable.getByUserCompany(ctx, name, ctx.getCompanyId());
        if (u == null) {
            u = new GenSecScuUser(GenSecScuUserTable.getSequence(ctx), "Y", name, "x", name, name, ctx.getCompanyId(),
                "", name + "@example.com", "", "", "", 0, "");
            GenSecScuUserTable.insertAll(ctx, u);
        }
        for (int i = 0; roles != null && i < roles.length; i++) {
            GenSecUrmUserRoleMap[] maps = GenSecUrmUserRoleMapTable.getByRole(ctx, role(roles[i]));
            boolean has = false;
            for (int m = 0; m < maps.length; m++)
                has |= maps[m].getUserId() == u.getUserId();
            if (!has)
                GenSecUrmUserRoleMapTable.insert(ctx, new GenSecUrmUserRoleMap(ctx.getCompanyId(), u.getUserId(), role(roles[i])));
        }
        return u.getUserId();
    }

    /** the id of role name of acme, made when missing **/
    static int role(String name) {
        GenSecRolRole r = GenSecRolRoleTable.getByRoleName(ctx, name, ctx.getCompanyId());
        if (r == null) {
            r = new GenSecRolRole(GenSecRolRoleTable.getSequence(ctx), ctx.getCompanyId(), name, name);
            GenSecRolRoleTable.insertAll(ctx, r);
        }
        return r.getRoleId();
    }

    /** a context of user name of acme, processing workflow events synchronously **/
    static AustinContext as(String name) {
        AustinContext c = AustinContext.getInitializedContext("acme", name);
        c.getWorkflowMgr().processEventsSynchronously(true);
        return c;
    }

    static WorkflowPerformer userPerformer(String name) {
        return new WorkflowPerformer(ctx, user(name, null), WorkflowPerformerTypeEnum.USER_ENUM);
    }

    static ArrayList list(Object[] a) {
        return new ArrayList(Arrays.asList(a));
    }

    /**
     * The review workflow: Initial -SUCCESS-> Edit (modify, attribute group WflNames) -DONE->
     * Check (of the given approval type, performed by checkers) -APPROVED-> Success,
     * -REJECTED-> Failure.
     */
    static IWorkflow reviewWorkflow(String name, WorkflowStepTypeEnum checkType, Object[] checkers) {
        IWorkflow w = ctx.getWorkflowMgr().newWorkflow(name, ContainerTypeEnum.CATALOG_ENUM);
        IWorkflowStep edit = w.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Edit");
        IWorkflowStep check = w.addStep(checkType, "Check");
        w.getInitialStep().addNextStep("SUCCESS", "Edit", false);
        edit.addNextStep("DONE", "Check", false);
        check.addNextStep("APPROVED", "Success", false);
        check.addNextStep("REJECTED", "Failure", false);
        edit.setAttributeGroups(list(new Object[] {cyvalor.common.AttrGroup.getByName(ctx, "WflNames")}));
        check.setPerformers(list(checkers));
        w.toDB(2);
        return ctx.getWorkflowMgr().getWorkflowByName(name);
    }

    /** a collaboration area over src running wfl, administered by Admin **/
    static ICollaborationArea area(String name, IWorkflow wfl, ICatalog src) {
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(name, wfl, src);
        ca.setAdminPerformers(list(new Object[] {userPerformer("Admin")}), WorkflowPerformerTypeEnum.USER_ENUM);
        ca.toDB(DatabaseActionEnum.UPDATE);
        return ctx.getWorkflowMgr().getCollaborationAreaByName(name);
    }

    static IStepAtPath step(ICollaborationArea ca, String textPath) {
        return StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), textPath);
    }

    /** the primary keys of the area's entries in the step, sorted **/
    static String keysIn(ICollaborationArea ca, String textPath) {
        IEntrySet es = ca.getAllEntriesInStep(step(ca, textPath));
        ArrayList keys = new ArrayList();
        for (java.util.Iterator it = es.getIterator(); it.hasNext();)
            keys.add(((IEntry) it.next()).getPrimaryKey());
        java.util.Collections.sort(keys);
        return keys.toString();
    }

    /** the area's entry with this key, as a set **/
    static IEntrySet entry(AustinContext c, ICollaborationArea ca, String key) {
        IEntry e = ca.getContainer().getEntryByPrimaryKey(key);
        return AbstractEntrySet.getEntrySet(c, ca.getContainer(), new IEntry[] {e});
    }

    /** moves the area's entry with this key out of the step with the exit value, as c's user **/
    static void move(AustinContext c, String caName, String key, String textPath, String exitValue) {
        ICollaborationArea ca = c.getWorkflowMgr().getCollaborationAreaByName(caName);
        IEntrySet es = entry(c, ca, key);
        es.setExitValues(textPath, exitValue);
        IStepAtPath sap = StepAtPath.getByTextPath(c, ca.getWorkflow().getId(), textPath);
        c.getWorkflowMgr().postEvent(new calrenor.common.events.LeaveStepEvent(c, ca, es, "", sap));
    }

    /** the name of the source item with this key **/
    static String name(ICatalog ctg, String key) {
        IEntry e = ctx.getCatalogMgr().getCatalogById(ctg.getId()).getEntryByPrimaryKey(key);
        return e == null ? null : String.valueOf(e.getAttributeValueUsingPath("WflSpec/name").getValue());
    }
}
