/*
 * Drives a multi-step wizard that fills one object and then saves it. render takes the Wizard kept
 * in the session under "wizard_" plus its name, or builds a fresh one with newWizard, asks it for
 * select beans built around its fields, and lets a SelectBeanManager show the current step. Once
 * the last visible step is done, it calls check and then save inside one database transaction. The
 * Wizard instance must therefore survive between requests, while its beans are rebuilt on every
 * request. A missing value or a failed save sends the user back to the step that check recorded in
 * the wizard's step field.
 */
package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogVersionBean;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.CollaborationAreaBean;
import austin.austinBeans.ContainerTypeBean;
import austin.austinBeans.DataFeedBean;
import austin.austinBeans.DataSourceBean;
import austin.austinBeans.DiffTypeBean;
import austin.austinBeans.DistributionGroupBean;
import austin.austinBeans.DocBean;
import austin.austinBeans.EventConditionsBean;
import austin.austinBeans.EventGroupBean;
import austin.austinBeans.EventTypeBean;
import austin.austinBeans.InputParamsDocBean;
import austin.austinBeans.LookupTableBean;
import austin.austinBeans.MapBean;
import austin.austinBeans.NameValuePairBean;
import austin.austinBeans.ScriptBean;
import austin.austinBeans.SpecAttributeBean;
import austin.austinBeans.SpecBean;
import austin.austinBeans.SpecTypeBean;
import austin.austinBeans.StringBean;
import austin.austinBeans.SyndicationTypeBean;
import austin.austinBeans.UniqueBean;
import austin.austinBeans.UniqueObjectVersionBean;
import austin.austinBeans.UserIdsBean;
import austin.austinBeans.WorkflowBean;
import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptStats;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.setup.FeedCreator;
import austin.setup.SyndicationCreator;
import austin.util.Checks;
import austin.util.Const;
import austin.util.FileUtils;
import austin.util.MultipartRequest;
import austin.util.StringUtils;
import austin.util.common.Attributes;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import welvelix.common.Distribution;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

import alsanor.common.CatalogMgr;
import alsanor.common.MutableLookupTable;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IMutableLookupTable;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;

import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IMutableSpec;


/**
 * The page of a wizard that creates an object step by step: the wizard named by the init
 * parameter "wizard" (data_source, feed, distribution, schedule, lookup_table, spec, script, alert,
 * export, inheritance_rule, collaboration_area, hierarchy, lookup_import, catalog_rollback,
 * hierarchy_rollback) on the page named by "page" (a ResourceList field). Its select beans, run by a
 * SelectBeanManager, fill the object kept in the session; once past the last step the object is
 * checked and saved. A required value that is missing sends the user back to its step with its
 * message. A request with neither doit nor sequence (or doit new_...) starts the wizard anew; doit
 * edit starts it on the object of the request (the consoles' edit links), and doit doc_upload hands
 * the file a step uploads to the wizard.
 */
public class WizardPage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(WizardPage.class.getName());

    /** checks that the select beans' forms (and the user profile's) call before they post */
    public static final String SCRIPT =
        "<script language=\"JavaScript\">\n"
        + "function checkInvalidString(field, name, excluded) {\n"
        + "  var v = (field == null || field.value == null) ? '' : field.value;\n"
        + "  if (v.replace(/^\\s+|\\s+$/g, '') == '') return 'Please enter the ' + name + '.';\n"
        + "  for (var i = 0; excluded != null && i < excluded.length; i++)\n"
        + "    if (v.indexOf(excluded.charAt(i)) >= 0) return 'The ' + name + ' cannot contain any of the characters ' + excluded + '.';\n"
        + "  return '';\n"
        + "}\n"
        + "function checkText(field, name) {\n"
        + "  var v = (field == null || field.value == null) ? '' : field.value;\n"
        + "  return (v.replace(/^\\s+|\\s+$/g, '') == '') ? 'Please enter the ' + name + '.\\n' : '';\n"
        + "}\n"
        + "function getSelectedValue(select) { return select.options[select.selectedIndex]; }\n"
        + "function showFormError(s) { alert(s); return false; }\n"
        + "function showError(s) { alert(s); return false; }\n"
        + "</script>\n";

    /**
     * A wizard: the object it fills, its steps, the check of the object's required values and its
     * saving.
     */
    abstract static class Wizard
    {
        /** the steps, each time the page is asked (the beans keep no state of their own) */
        abstract ISelectBean[] beans(AustinContext a_ctx, HttpServletRequest a_req) throws AustinException;

        /** @return the message of a required value that is missing, or null */
        String check(AustinContext a_ctx)
        {
            // No required values by default, so a wizard that does not override check is saved as
            // soon as its last step is done.
            return null;
        }

        /** the step (1 the first) whose value check() finds missing */
        int step = 1;

        /** Saves the object. @return what the page tells the user */
        abstract String save(AustinContext a_ctx) throws AustinException;

        /** takes the file a step's form uploads (doit doc_upload). @return the step to show next */
        int upload(AustinContext a_ctx, HttpServletRequest a_req) throws AustinException
        {
            // By default an upload resumes at the first step.
            return 1;
        }

        /** hides the steps that do not apply */
        void hide(SelectBeanManager a_mgr)
        {
        }

        /**
         * Records the step to return to as a side effect, which render reads after showing the
         * message. Steps are numbered from 1 among the steps shown, not by array index. For
         * example, missing(4, "data source") sets step to 4 and returns "Please enter the data
         * source.".
         */
        String missing(int a_nStep, String a_sWhat)
        {
            step = a_nStep;
            return "Please enter the " + a_sWhat + ".";
        }
    }

    /** @return a new wizard of the name, for the request that starts it */
    static Wizard newWizard(String a_sName, final AustinContext a_ctx, HttpServletRequest a_req) throws AustinException
    {
        // Each branch returns an anonymous Wizard whose fields are built now, from the first
        // request's context and parameters; the final local values are captured by those fields.
        // Later requests reuse the instance from the session, so these parameters are read only
        // once per run. Any other name reaches the exception at the end.
        if ("data_source".equals(a_sName))
        {
            return new Wizard()
            {
                // The data source is bound to the company of the context that started the wizard.
                DataSourceBean ds = new DataSourceBean(a_ctx, a_ctx.getCompanyId());

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // The steps are name, type and details, in that order, matching the step
                    // numbers used in check.
                    return new ISelectBean[] {new SelectDataSourceName(ctx, ds), new SelectDataSourceType(ctx, ds),
                                              new SelectDataSourceDetails(ctx, ds)};
                }

                String check(AustinContext ctx)
                {
                    if (empty(ds.get(DataSourceEnum.SOURCE_NAME_ENUM.db)))
                        return missing(1, "data source name");
                    if (empty(ds.get(DataSourceEnum.SOURCE_TYPE_ENUM.db)))
                        return missing(2, "data source type");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    ds.insert();
                    return "Data source " + ds.get(DataSourceEnum.SOURCE_NAME_ENUM.db) + " created.";
                }
            };
        }
        if ("feed".equals(a_sName))
        {
            return new Wizard()
            {
                // feed keeps its beans in the order: name, type, semantics, data source, file
                // spec, catalog, spec map, hierarchy (indexes 0 to 7).
                DataFeedBean feed = new DataFeedBean();
                DataSourceBean ds = new DataSourceBean(a_ctx, a_ctx.getCompanyId());
                // The spec bean starts with an unsaved spec of file type, which sets the kind of
                // specs the spec step lists. check treats a negative id as no spec chosen.
                SpecBean spec = new SpecBean(specOfType(a_ctx, SpecTypeEnum.FILE_SPEC_ENUM));
                CatalogBean ctg = new CatalogBean(null);
                CategoryTreeBean ctr = new CategoryTreeBean(null, "");
                // The map bean shares the spec and catalog beans, so the choices made in those two
                // steps reach the spec map step.
                MapBean map = new MapBean(null, spec, ctg);

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    return new ISelectBean[] {new SelectFeedName(ctx, feed), new SelectDataFeedType(ctx, feed), new SelectFeedSemantics(ctx, feed),
                                              new SelectDataSource(ctx, ds), new SelectSpec(ctx, spec, "", SpecTypeEnum.FILE_SPEC_ENUM, "File"),
                                              new SelectCtg(ctx, ctg, Integer.valueOf(ObjectActionInfo.Catalog__list)), new SelectSpecMap(ctx, map, spec, ctg),
                                              new SelectCategoryTree(ctx, ctr, Integer.valueOf(ObjectActionInfo.Hierarchy__list))};
                }

                boolean isTreeFeed()
                {
                    // Read on every call, so changing the type in step 2 changes which steps are
                    // hidden and which values are checked on the next request.
                    return FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db.equals(feed.getFeedType());
                }

                void hide(SelectBeanManager mgr)
                {
                    // hideBean counts from 0, as the beans array does. A hierarchy feed hides the
                    // catalog (5) and the spec map (6); any other feed hides only the hierarchy
                    // (7).
                    mgr.hideBean(isTreeFeed() ? 5 : 7);
                    if (isTreeFeed())
                        mgr.hideBean(6);
                }

                String check(AustinContext ctx)
                {
                    if (empty(feed.getFeedName()))
                        return missing(1, "import name");
                    if (empty(ds.get(DataSourceEnum.SOURCE_NAME_ENUM.db)))
                        return missing(4, "data source");
                    if (spec.getBean().getId() < 0)
                        return missing(5, "file specification");
                    // Catalog and spec map are required only for a non-hierarchy feed. The order
                    // of these tests decides which missing step the user is sent to first.
                    if (!isTreeFeed() && ctg.getBean() == null)
                        return missing(6, "catalog");
                    if (!isTreeFeed() && map.getBean() == null)
                        return missing(7, "spec map");
                    // With catalog and spec map hidden, the hierarchy at index 7 is the sixth step
                    // shown, hence 6 here.
                    if (isTreeFeed() && ctr.getBean() == null)
                        return missing(6, "hierarchy");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // The names that do not apply to the feed's kind are passed as null: catalog
                    // and map for a hierarchy feed, the hierarchy for any other feed.
                    new FeedCreator(ctx, feed.getFeedName(), feed.getFeedType(), feed.getFeedSemantics(), ds.get(DataSourceEnum.SOURCE_NAME_ENUM.db),
                                    spec.getName(), isTreeFeed() ? null : ctg.getBean().getName(), isTreeFeed() ? null : map.getName(),
                                    isTreeFeed() ? ctr.getBean().getName() : null, null, null, null, null, null, null);
                    return "Import " + feed.getFeedName() + " created.";
                }
            };
        }
        if ("distribution".equals(a_sName))
        {
            return new Wizard()
            {
                // An empty Distribution that the three steps fill; its company is set only in
                // save.
                Distribution dist = new Distribution();

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // The details step gets its own page number and a back link built from the
                    // current request, which is rebuilt on every request.
                    return new ISelectBean[] {new SelectDistributionName(ctx, dist), new SelectDistributionType(ctx, dist),
                                              new SelectDistributionDetails(ctx, dist, ResourceList.PAGE_OBJ_DISTRIBUTION, new BackLink(req))};
                }

                String check(AustinContext ctx)
                {
                    if (empty(dist.getName()))
                        return missing(1, "distribution name");
                    if (empty(dist.getDistributionType()))
                        return missing(2, "distribution type");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // The company is taken from the context of the request that saves.
                    dist.setCompanyId(ctx.getCompanyId());
                    dist.commitToDb(ctx);
                    return "Distribution " + dist.getName() + " created.";
                }
            };
        }
        if ("schedule".equals(a_sName))
        {
            // Parsed from the request that starts the wizard and captured by it; save later loads
            // the job by this id.
            final int nJob = Checks.checkJobId(a_req.getParameter("job_id"));
            // a wizard's schedule step (SelectSch's Edit Schedule) opens it on that wizard's schedule: type and time
            final Schedule edited = "edit_schedule".equals(a_req.getParameter("doit"))
                ? (Schedule) a_req.getSession().getAttribute(SelectSch.EDITED + new BackLink(a_req).getFirstLink().sUrl) : null;
            // With a schedule taken from the session (key SelectSch.EDITED plus the first back
            // link's URL), the wizard changes that object directly and asks no description.
            // Otherwise it builds a new one-time schedule for the job.
            return new Wizard()
            {
                StringBean desc = new StringBean("schedule description", "");
                Schedule sch = (edited != null) ? edited : new Schedule(a_ctx, nJob, "", ScheduleTypeEnum.ONE_TIME_ENUM);

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // Editing skips the description step, so type and details become steps 1 and
                    // 2.
                    if (edited != null)
                        return new ISelectBean[] {new SelectSchType(ctx, sch), new SelectSchTypeDetails(ctx, sch, false)};
                    return new ISelectBean[] {new SelectName(ctx, desc), new SelectSchType(ctx, sch), new SelectSchTypeDetails(ctx, sch, false)};
                }

                String check(AustinContext ctx)
                {
                    // Only a new schedule needs a description.
                    if (edited == null && empty(desc.getName()))
                        return missing(1, "schedule description");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // the wizard that sent the user (the back link) saves its schedule
                    if (edited != null)
                        return "Schedule chosen: " + sch.explainSchedule();
                    // Job.getById may answer null. The exception then rolls back the transaction
                    // in render, and the wizard is shown again.
                    Job job = Job.getById(ctx, nJob);
                    if (job == null)
                        throw new AustinException("There is no job " + nJob + " to schedule.");
                    // Description and job id are set before the insert so that the stored row
                    // carries them.
                    sch.setDescription(desc.getName());
                    sch.setJobId(nJob);
                    sch.insertToDb();
                    return "Schedule " + desc.getName() + " of job " + job.getDescription() + " created: " + sch.explainSchedule();
                }
            };
        }
        if ("lookup_table".equals(a_sName))
        {
            return new Wizard()
            {
                // lookup_table keeps its beans in the order: name, type, spec, input type,
                // charset, file, script (indexes 0 to 6).
                LookupTableBean lkp = new LookupTableBean(a_ctx);
                // the input type "Import Data From File": the file's charset, the file, the import script
                NameValuePairBean charset = new NameValuePairBean("charset", "", Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE);
                DocBean file = new DocBean();
                ScriptBean script = new ScriptBean(a_ctx, ScriptTypeEnum.LKP_IMPORT_ENUM.num);

                boolean isImport()
                {
                    // The input type "1" selects importing. Any other value, including none chosen
                    // yet, creates an empty table and hides the last three steps.
                    return "1".equals(lkp.getLkpInputType());
                }

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // The upload step's form posts to the page of PAGE_OBJ_LKP_ADD; render then
                    // hands the file to upload below.
                    SelectDocUpload upload = new SelectDocUpload(ctx, file, austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_LKP_ADD));
                    upload.lkp_add = true;
                    return new ISelectBean[] {new SelectLookupTableName(ctx, lkp), new SelectLookupTableType(ctx, lkp), new SelectLookupTableSpec(ctx, lkp),
                                              new SelectLookupTableInputType(ctx, lkp), new SelectCharset(ctx, charset), upload,
                                              new SelectScript(ctx, script, SelectScript.B_NO_BUTTONS)};
                }

                void hide(SelectBeanManager mgr)
                {
                    // The loop stops at once for an import; otherwise it hides indexes 4, 5 and 6
                    // (charset, file and script).
                    for (int i = 4; !isImport() && i < 7; i++)
                        mgr.hideBean(i);
                }

                int upload(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // Stores the file under the uploaded-lookup folder plus the table name and a
                    // slash, read in the charset chosen in step 5, then returns 7 so that the
                    // script step is shown next. The table name must already be set, since it
                    // forms the folder.
                    keepUpload(ctx, req, file, DirectoriesEnum.LKP_UPLOADED_DIR_ENUM.str + lkp.getName() + "/", charset.getValue());
                    return 7;
                }

                String check(AustinContext ctx)
                {
                    if (empty(lkp.getName()))
                        return missing(1, "lookup table name");
                    // A spec id that is missing or not a number counts as -1, meaning none chosen.
                    if (StringUtils.checkInt(lkp.getLkpSpec(), -1) < 0)
                        return missing(3, "lookup table specification");
                    if (isImport() && empty(file.getName()))
                        return missing(6, "file to upload");
                    if (isImport() && empty(script.getName()))
                        return missing(7, "import script");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // The table is always created first. Only an import then runs the chosen
                    // script over the uploaded file and reports its statistics in the message.
                    IMutableLookupTable table = ctx.getLkpMgr().newLookupTable(lkp.getName(),
                        ctx.getCatalogMgr().getSpecById(StringUtils.checkInt(lkp.getLkpSpec(), -1)), lkp.getLkpType());
                    if (!isImport())
                        return "Lookup table " + lkp.getName() + " created.";
                    // update is reached through the MutableLookupTable class, so this cast expects
                    // the created table to be of that class.
                    ScriptStats stats = ((MutableLookupTable) table).update(script.getDir() + script.getName(), file.getPath(), "");
                    return "Lookup table " + lkp.getName() + " created, " + file.getName() + " imported (" + stats + ").";
                }
            };
        }
        if ("spec".equals(a_sName))
        {
            return new Wizard()
            {
                // One SpecTypeBean holds the name, type and file details that the three steps
                // fill.
                SpecTypeBean type = new SpecTypeBean();

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    return new ISelectBean[] {new SelectSpecName(ctx, type), new SelectSpecType(ctx, type), new SelectSpecTypeDetails(ctx, type)};
                }

                void hide(SelectBeanManager mgr)
                {
                    // Only a file spec has the details step (index 2); every other type hides it.
                    if (!SpecTypeEnum.FILE_SPEC_ENUM.db.equals(type.specType))
                        mgr.hideBean(2);
                }

                String check(AustinContext ctx)
                {
                    if (empty(type.name))
                        return missing(1, "spec name");
                    if (empty(type.specType))
                        return missing(2, "spec type");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
                    spec.setName(type.name);
                    spec.setType(type.specType);
                    // File type, delimiter and header flag are written only for a file spec,
                    // matching the step hidden for other types.
                    if (SpecTypeEnum.FILE_SPEC_ENUM.db.equals(type.specType))
                    {
                        spec.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, type.fileType);
                        spec.setAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db, type.delim);
                        spec.setAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db, type.ignoreHeader);
                    }
                    spec.toDB(DatabaseActionEnum.INSERT);
                    return "Spec " + type.name + " created.";
                }
            };
        }
        if ("script".equals(a_sName))
        {
            // The type comes from the starting request's script_type, defaulting to TRIGGER. A
            // name that resolves to no type also falls back to TRIGGER.
            ScriptTypeEnum t = ScriptTypeEnum.getEnumFromDbName(StringUtils.checkString(a_req.getParameter("script_type"), "TRIGGER"));
            final ScriptBean script = new ScriptBean(a_ctx, ((t == null) ? ScriptTypeEnum.getEnumFromDbName("TRIGGER") : t).num);
            return new Wizard()
            {
                // Steps in order: name, spec name, input spec, marketplace, jsp-like, editing
                // mode, content (indexes 0 to 6).
                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // the editor's form has no button of its own
                    return new ISelectBean[] {new SelectScriptName(ctx, script), new SelectScriptSpecName(ctx, script),
                                              new SelectScriptInputSpecName(ctx, script), new SelectScriptMarketplace(ctx, script),
                                              new SelectScriptJspLike(ctx, script), new SelectScriptEditingMode(ctx, script),
                                              new SelectScriptContent(ctx, script, req)
                    {
                        public StringBuffer getCurrent(HttpServletRequest r) throws AustinException
                        {
                            // Appends a Next button that submits the form named editor, so that
                            // the content step can be finished.
                            return super.getCurrent(r).append(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT), "editor", true));
                        }
                    }};
                }

                /** the scripts written for a spec: imports for a file spec, exports for a destination spec */
                boolean hasSpec()
                {
                    return hasDestination() || script.getScriptType() == ScriptTypeEnum.CTG_IMPORT_ENUM.num;
                }

                /** exports: their spec and marketplace are the destination's */
                boolean hasDestination()
                {
                    // Only the four catalog and image export types, full and difference, count as
                    // having a destination.
                    int n = script.getScriptType();
                    return n == ScriptTypeEnum.CTG_EXPORT_ENUM.num || n == ScriptTypeEnum.CTG_DIFF_EXPORT_ENUM.num || n == ScriptTypeEnum.IMG_EXPORT_ENUM.num
                        || n == ScriptTypeEnum.IMG_DIFF_EXPORT_ENUM.num;
                }

                void hide(SelectBeanManager mgr)
                {
                    // Hides index 1 (spec name) unless the script has a spec, and index 3
                    // (marketplace) unless it is an export.
                    if (!hasSpec())
                        mgr.hideBean(1);
                    if (!hasDestination())
                        mgr.hideBean(3);
                }

                String check(AustinContext ctx)
                {
                    if (empty(script.getName()))
                        return missing(1, "script name");
                    // The input spec step is third when the spec name step is shown and second
                    // when it is hidden.
                    if (script.scriptTypeRequiresParams() && StringUtils.checkInt(script.getInputSpecId(), -1) < 0)
                        return missing(hasSpec() ? 3 : 2, "input parameters spec");
                    ArrayList errors = new ArrayList();
                    try
                    {
                        // Parses the content only to collect syntax errors into the list, and a
                        // parse that throws adds its message instead. The jsp-like flag chosen
                        // earlier selects the parse mode, and null content parses as "".
                        Script.getScript(ctx, new StringReader(StringUtils.checkString(script.getContent(), "")), "true".equals(script.getJspLike()), errors);
                    }
                    catch (AustinException e)
                    {
                        errors.add(e.getMessage());
                    }
                    // the content is the last step
                    step = 5 + (hasSpec() ? 1 : 0) + (hasDestination() ? 1 : 0);
                    // The content's position runs from 5, with both optional steps hidden, to 7,
                    // with both shown. step stays set even without errors, so a failed save also
                    // returns to the content. The errors print in ArrayList form, as in "[first,
                    // second]".
                    return errors.isEmpty() ? null : "Syntax error found in script: " + errors;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    script.toDB(ctx);
                    return "Script " + script.getDir() + script.getName() + " saved.";
                }
            };
        }
        if ("alert".equals(a_sName))
        {
            return new Wizard()
            {
                // alert keeps its beans in the order: group, type, conditions, description, users,
                // distributions (indexes 0 to 5).
                EventGroupBean group = new EventGroupBean();
                EventTypeBean type = new EventTypeBean();
                EventConditionsBean cond = new EventConditionsBean();
                StringBean desc = new StringBean("alert description", "");
                UserIdsBean users = new UserIdsBean();
                DistributionGroupBean dists = new DistributionGroupBean();

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    SelectLongStringBean selDesc = new SelectLongStringBean(ctx, desc);
                    // Pre-fills the text step with the description entered so far, since the bean
                    // is rebuilt on every request.
                    selDesc.setInitialValue(desc.getName());
                    return new ISelectBean[] {new SelectEventGroup(ctx, group), new SelectEventType(ctx, type, group), new SelectEventConditions(ctx, cond, type),
                                              selDesc, new SelectUserIds(ctx, users), new SelectDistributionGroup(ctx, true, dists)};
                }

                String check(AustinContext ctx)
                {
                    if (group.groupName == null)
                        return missing(1, "event group");
                    // The event type id is an index into EventXML's tables. A type outside the
                    // group chosen in step 1 counts as missing, so changing the group forces a new
                    // type to be chosen.
                    if (type.eventTypeId == null || !group.groupName.equals(EventXML.eventGroup[Integer.parseInt(type.eventTypeId)]))
                        return missing(2, "event type");
                    if (empty(desc.getName()))
                        return missing(4, "alert description");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    int nCmp = ctx.getSecurityContext().getEffCmpId();
                    // The alert is stored enabled and owned by the current user and the effective
                    // company. Its id is replaced by the next sequence value before the insert.
                    GenEvtAldAlertDescription ald = new GenEvtAldAlertDescription(Checks.checkAlertDescId(null), AlertEnum.ENABLED_ENUM.db,
                        ctx.getSecurityContext().getUserId(), nCmp, EventXML.eventName[Integer.parseInt(type.eventTypeId)], cond.cond, desc.getName());
                    ald.setArlDescId(GenEvtAldAlertDescriptionTable.getSequence(ctx));
                    GenEvtAldAlertDescriptionTable.insertAll(ctx, ald);
                    // the popup joins the user ids by ","; a subscription lists them as id|id|
                    String sUsers = empty(users.userIds) ? "" : users.userIds.replace(',', '|') + "|";
                    // The subscription uses the new description's id, so it must be inserted after
                    // the description. For example, users "3,8" are stored as "3|8|", and no users
                    // as "".
                    GenEvtAdsAlertSubscriptionTable.insert(ctx, new GenEvtAdsAlertSubscription(ald.getArlDescId(), sUsers, nCmp, dists.getDistGrpsString(),
                                                                                                 dists.getDistsString()));
                    return "Alert " + desc.getName() + " created.";
                }
            };
        }
        if ("export".equals(a_sName))
        {
            return new Wizard()
            {
                // export keeps its beans in the order: name, type, diff type, catalog, spec, map,
                // script, parameters, charset, approver, distribution (indexes 0 to 10).
                StringBean name = new StringBean("export name", "");
                SyndicationTypeBean type = new SyndicationTypeBean();
                DiffTypeBean diff = new DiffTypeBean();
                CatalogBean ctg = new CatalogBean(null);
                SpecBean spec = new SpecBean(specOfType(a_ctx, SpecTypeEnum.MKT_SPEC_ENUM));
                MapBean map = new MapBean(null, ctg, spec);
                // the export script of a full export, of a difference export
                ScriptBean all = new ScriptBean(a_ctx, ScriptTypeEnum.CTG_EXPORT_ENUM.num);
                ScriptBean changes = new ScriptBean(a_ctx, ScriptTypeEnum.CTG_DIFF_EXPORT_ENUM.num);
                InputParamsDocBean params = new InputParamsDocBean();
                NameValuePairBean charset = new NameValuePairBean("charset", "", Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
                StringBean approver = new StringBean("approving authority", "");
                Distribution dist = new Distribution();

                boolean isDiff()
                {
                    // A syndication type whose database name contains DIFF is a difference export.
                    // That choice swaps the script, shows the diff type step (index 2) and moves
                    // every later step's number up by one.
                    return type.getSyndicationType().db.indexOf("DIFF") >= 0;
                }

                ScriptBean script()
                {
                    // Both script beans are kept, so switching the type back and forth keeps each
                    // choice of script.
                    return isDiff() ? changes : all;
                }

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // Built on every request around script(), so the script step follows the
                    // current type.
                    SelectScript selScript = new SelectScript(ctx, script(), SelectScript.B_NO_BUTTONS);
                    // the scripts written for the destination spec
                    selScript.filterByAttributes(new String[] {DocAttrsEnum.ATTR_SPEC_ID_ENUM.db}, new String[] {"" + spec.getBean().getId()});
                    return new ISelectBean[] {new SelectName(ctx, name), new SelectSyndicationType(ctx, type), new SelectDiffType(ctx, diff, true),
                                              new SelectCtg(ctx, ctg, Integer.valueOf(ObjectActionInfo.Catalog__list)),
                                              new SelectSpec(ctx, spec, "", SpecTypeEnum.MKT_SPEC_ENUM, "Destination"), new SelectSpecMap(ctx, map, ctg, spec),
                                              selScript, new SelectScriptInputParamsValues(ctx, params)
                    {
                        public StringBuffer getCurrent(HttpServletRequest r) throws AustinException
                        {
                            // the value sets of the input parameters spec of the script chosen
                            params.setForScript(ctx, script());
                            return super.getCurrent(r);
                        }
                    }, new SelectCharset(ctx, charset),
                                              new SelectUserID(ctx, approver), new SelectDistribution(ctx, dist)};
                }

                boolean hasParams()
                {
                    // A script whose input spec id is missing or not a number has no parameters
                    // step (index 7).
                    return StringUtils.checkInt(script().getInputSpecId(), -1) >= 0;
                }

                void hide(SelectBeanManager mgr)
                {
                    if (!isDiff())
                        mgr.hideBean(2);
                    if (!hasParams())
                        mgr.hideBean(7);
                }

                String check(AustinContext ctx)
                {
                    if (empty(name.getName()))
                        return missing(1, "export name");
                    // Every step number past the type is one lower when the diff step is hidden:
                    // the catalog is step 4 for a difference export and step 3 otherwise.
                    if (ctg.getBean() == null)
                        return missing(isDiff() ? 4 : 3, "catalog");
                    if (spec.getBean().getId() < 0)
                        return missing(isDiff() ? 5 : 4, "destination spec");
                    if (map.getBean() == null)
                        return missing(isDiff() ? 6 : 5, "spec map");
                    if (empty(script().getName()))
                        return missing(isDiff() ? 7 : 6, "export script");
                    if (hasParams() && empty(params.getName()))
                        return missing(isDiff() ? 8 : 7, "input parameters");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // the approver's user id (the select bean keeps it as the type), -1 for none
                    int nApprover = StringUtils.checkInt(approver.getType(), -1);
                    // The creator takes the approver's username, looked up from the id; an id
                    // below 0 passes null.
                    String sApprover = (nApprover < 0) ? null : GenSecScuUserTable.getById(ctx, nApprover).getUsername();
                    try
                    {
                        // The parameters path is passed only when the script has an input spec.
                        // The diff type ids are passed, with their commas removed, only for a
                        // difference export; for example, "1,3" becomes "13".
                        new SyndicationCreator(ctx, spec.getName(), ctg.getBean().getName(), map.getName(), script().getName(), sApprover, charset.getValue(),
                                               hasParams() ? params.getPath() : "",
                                               name.getName(), dist.getName(), null, type.getSyndicationType(),
                                               isDiff() ? diff.diff_type_ids.replace(",", "") : null);
                    }
                    catch (RuntimeException e)
                    {
                        // the creator makes full and difference content exports only
                        throw new AustinException(e.getMessage());
                    }
                    // Reached only when the creator returned without throwing.
                    return "Export " + name.getName() + " created.";
                }
            };
        }
        if ("inheritance_rule".equals(a_sName))
        {
            // the console's edit link opens the wizard on a rule
            final InheritanceRule edited = "edit".equals(a_req.getParameter("doit"))
                ? InheritanceRule.getByIdVersion(a_ctx, StringUtils.checkInt(a_req.getParameter("rule_id"), -1), CatalogMgr.LATEST_VERSION) : null;
            // The rule is loaded once, at the latest version, from the starting request's rule_id;
            // a missing id becomes -1.
            return new Wizard()
            {
                StringBean name = new StringBean("rule name", "");
                ContainerTypeBean type = new ContainerTypeBean();
                CatalogBean ctg = new CatalogBean(null);
                CategoryTreeBean ctr = new CategoryTreeBean(null, "");
                CatalogBean target = new CatalogBean(null, "target");

                {
                    // Pre-fills the fields from the rule being edited. This runs after the field
                    // initializers above, so the beans exist. The source type is set first because
                    // isCatalogRule decides whether the source is read as a catalog or a
                    // hierarchy.
                    if (edited != null)
                    {
                        name.setName(edited.getName());
                        type.setBean(edited.getSourceType());
                        if (isCatalogRule())
                            ctg.setBean(a_ctx.getCatalogMgr().getCatalogById(edited.getSourceId()));
                        else
                            ctr.setBean(a_ctx.getCatalogMgr().getCategoryTreeById(edited.getSourceId()));
                        // Only the first target is shown, and only for a catalog rule.
                        if (edited.getTargetSize() > 0 && isCatalogRule())
                            target.setBean(a_ctx.getCatalogMgr().getCatalogById(((InheritanceRule.InheritanceTarget) edited.getTargets().get(0)).getContainerId()));
                    }
                }

                boolean isCatalogRule()
                {
                    return ContainerTypeEnum.CATALOG_ENUM == type.getBean();
                }

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // Steps in order: name, source type, source catalog, source hierarchy, target
                    // catalog (indexes 0 to 4).
                    return new ISelectBean[] {new SelectName(ctx, name), new SelectContainerType(ctx, type), new SelectInheritanceCtg(ctx, ctg),
                                              new SelectInheritanceCtr(ctx, ctr), new SelectCtg(ctx, target, Integer.valueOf(ObjectActionInfo.Catalog__list))};
                }

                void hide(SelectBeanManager mgr)
                {
                    // Index 2 is the source catalog and index 3 the source hierarchy, so one of
                    // them is hidden. A hierarchy rule also hides the target catalog (4).
                    mgr.hideBean(isCatalogRule() ? 3 : 2);
                    if (!isCatalogRule())
                        mgr.hideBean(4);
                }

                String check(AustinContext ctx)
                {
                    if (empty(name.getName()))
                        return missing(1, "rule name");
                    if (isCatalogRule() ? ctg.getBean() == null : ctr.getBean() == null)
                        return missing(3, isCatalogRule() ? "catalog" : "hierarchy");
                    if (isCatalogRule() && target.getBean() == null)
                        return missing(4, "target catalog");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    int nSource = isCatalogRule() ? ctg.getBean().getId() : ctr.getBean().getId();
                    InheritanceRule rule = edited;
                    // another name or source makes a new rule (with the groups of the rule opened)
                    if (rule == null || !rule.getName().equals(name.getName()) || rule.getSourceType() != type.getBean() || rule.getSourceId() != nSource)
                    {
                        // A changed name, source type or source id builds a new rule, copying the
                        // edited rule's attribute groups, which are parsed from strings. An
                        // unchanged rule is saved in place.
                        rule = new InheritanceRule(ctx, name.getName(), nSource, type.getBean());
                        for (int i = 0; edited != null && i < edited.getAttrGroups().size(); i++)
                            rule.addGroup(Integer.parseInt((String) edited.getAttrGroups().get(i)));
                    }
                    // Targets are cleared before adding, so a catalog rule ends with exactly the
                    // chosen target and a hierarchy rule with none.
                    rule.resetTarget();
                    if (isCatalogRule())
                        rule.addTarget(target.getBean().getId(), ContainerTypeEnum.CATALOG_ENUM);
                    // Updates only while the rule is still the object being edited; a new rule is
                    // inserted.
                    rule.toDB(rule == edited ? DatabaseActionEnum.UPDATE_ENUM : DatabaseActionEnum.INSERT_ENUM);
                    return "Inheritance rule " + name.getName() + " saved.";
                }
            };
        }
        if ("collaboration_area".equals(a_sName))
        {
            // the console's edit link opens the wizard on an area
            final CollaborationAreaBean edited = "edit".equals(a_req.getParameter("doit"))
                ? new CollaborationAreaBean(a_ctx.getWorkflowMgr().getCollaborationAreaById(StringUtils.checkInt(a_req.getParameter("ca_id"), -1))) : null;
            // The area is looked up from the starting request's ca_id. The bean may then hold no
            // area, which both the initializer and save test.
            return new Wizard()
            {
                StringBean name = new StringBean("collaboration area name", "");
                StringBean desc = new StringBean("description", "");
                WorkflowBean wfl = new WorkflowBean(a_ctx);
                ContainerTypeBean type = new ContainerTypeBean();
                CatalogBean ctg = new CatalogBean(null);
                CategoryTreeBean ctr = new CategoryTreeBean(null, "");
                UserIdsBean admins = new UserIdsBean();

                {
                    if (edited != null && edited.getBean() != null)
                    {
                        ICollaborationArea ca = edited.getBean();
                        name.setName(ca.getName());
                        desc.setName(StringUtils.checkString(ca.getDesc(), ""));
                        wfl.setBean(ca.getWorkflow());
                        // The container type is set before the source is chosen, because isCatalog
                        // reads it.
                        type.setBean(ca.isContainerTypeCatalog() ? ContainerTypeEnum.CATALOG_ENUM : ContainerTypeEnum.CATEGORY_TREE_ENUM);
                        if (isCatalog())
                            ctg.setBean((ICatalog) ca.getSrcContainer());
                        else
                            ctr.setBean((ICategoryTree) ca.getSrcContainer());
                    }
                }

                boolean isCatalog()
                {
                    return ContainerTypeEnum.CATALOG_ENUM == type.getBean();
                }

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    SelectLongStringBean selDesc = new SelectLongStringBean(ctx, desc);
                    selDesc.setInitialValue(desc.getName());
                    // Steps in order: name, description, workflow, container type, catalog,
                    // hierarchy, admins (indexes 0 to 6).
                    return new ISelectBean[] {new SelectName(ctx, name), selDesc, new SelectWorkflow(ctx, wfl), new SelectContainerType(ctx, type),
                                              new SelectCtg(ctx, ctg, Integer.valueOf(ObjectActionInfo.Catalog__list)),
                                              new SelectCategoryTree(ctx, ctr, Integer.valueOf(ObjectActionInfo.Hierarchy__list)), new SelectUserIds(ctx, admins)};
                }

                void hide(SelectBeanManager mgr)
                {
                    // Index 4 is the catalog step and index 5 the hierarchy step; exactly one of
                    // them is hidden.
                    mgr.hideBean(isCatalog() ? 5 : 4);
                }

                String check(AustinContext ctx)
                {
                    if (empty(name.getName()))
                        return missing(1, "collaboration area name");
                    // No workflow chosen and a workflow with a negative id both count as missing.
                    if (wfl.getBean() == null || wfl.getBean().getId() < 0)
                        return missing(3, "workflow");
                    if (isCatalog() ? ctg.getBean() == null : ctr.getBean() == null)
                        return missing(5, isCatalog() ? "catalog" : "hierarchy");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    IContainer src = isCatalog() ? ctg.getBean() : ctr.getBean();
                    // An edited area is changed in place. Otherwise a new one is created from the
                    // current user's id, as text, the workflow and the source.
                    ICollaborationArea ca = (edited != null && edited.getBean() != null) ? edited.getBean()
                        : ctx.getWorkflowMgr().newCollaborationArea("" + ctx.getSecurityContext().getUserId(), wfl.getBean(), src);
                    ca.setName(name.getName());
                    ca.setDesc(desc.getName());
                    ca.setWorkflow(wfl.getBean());
                    ca.setSrcContainer(src);
                    // the popup joins the user ids by ","
                    if (!empty(admins.userIds))
                    {
                        // Each comma-separated id becomes a user performer. Admins are replaced
                        // only when some ids were chosen, so an empty choice leaves an edited
                        // area's admins as they were.
                        ArrayList users = new ArrayList();
                        String[] ids = admins.userIds.split(",");
                        for (int i = 0; i < ids.length; i++)
                            users.add(new WorkflowPerformer(ctx, Checks.checkUserId(ids[i]), WorkflowPerformerTypeEnum.USER_ENUM));
                        ca.setAdminPerformers(users, WorkflowPerformerTypeEnum.USER_ENUM);
                    }
                    // Saved with UPDATE for new and edited areas alike.
                    ca.toDB(DatabaseActionEnum.UPDATE);
                    return "Collaboration area " + name.getName() + " saved.";
                }
            };
        }
        if ("hierarchy".equals(a_sName))
        {
            return new Wizard()
            {
                StringBean name = new StringBean("hierarchy name", "");
                // The type defaults to the category tree type's database name.
                StringBean type = new StringBean("hierarchy type", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);
                SpecBean spec = new SpecBean(specOfType(a_ctx, SpecTypeEnum.PRIMARY_SPEC_ENUM));
                SpecAttributeBean display = new SpecAttributeBean(null);
                SpecAttributeBean path = new SpecAttributeBean(null);

                {
                    display.setType("display attribute");
                    path.setType("path attribute");
                }

                // Steps in order: name, type, spec, display attribute, path attribute (indexes 0
                // to 4).
                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // the display attribute may be localized, the path attribute may not
                    return new ISelectBean[] {new SelectName(ctx, name), new SelectTreeType(ctx, type), new SelectSpec(ctx, spec),
                                              new SelectSingleValueAttribute(ctx, display, spec, true), new SelectSingleValueAttribute(ctx, path, spec, false)};
                }

                String check(AustinContext ctx)
                {
                    if (empty(name.getName()))
                        return missing(1, "hierarchy name");
                    if (spec.getBean().getId() < 0)
                        return missing(3, "spec");
                    // Only the path attribute is required; the display attribute may be left
                    // empty.
                    if (path.getAttribute() == null)
                        return missing(5, "path attribute");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // The hierarchy is placed in the user's default object group.
                    ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(ctx, name.getName(), type.getName(), spec.getBean(), display.getAttribute(),
                                                                           path.getAttribute(), false, ctx.getSecurityContext().getDefaultObjectGroup().getId());
                    ArrayList errors = new ArrayList();
                    // Save errors come back in the list rather than as an exception, so they are
                    // turned into one here, which makes render roll back.
                    ctr.toDB(DatabaseActionEnum.INSERT, errors, SaveEventTypeEnum.OTHER_ENUM);
                    if (!errors.isEmpty())
                        throw new AustinException(StringUtils.formatErrors(errors));
                    return "Hierarchy " + name.getName() + " created.";
                }
            };
        }
        if ("lookup_import".equals(a_sName))
        {
            return new Wizard()
            {
                LookupTableBean lkp = new LookupTableBean(a_ctx);
                NameValuePairBean charset = new NameValuePairBean("charset", "", Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE);
                DocBean file = new DocBean();
                ScriptBean script = new ScriptBean(a_ctx, ScriptTypeEnum.LKP_IMPORT_ENUM.num);

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    SelectDocUpload upload = new SelectDocUpload(ctx, file, austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_LKP_IMPORT));
                    upload.lkp_import = true;
                    return new ISelectBean[] {new SelectLookupTable(ctx, lkp), new SelectCharset(ctx, charset), upload,
                                              new SelectScript(ctx, script, SelectScript.B_NO_BUTTONS)};
                }

                int upload(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // The folder uses the name of the table chosen in step 1, looked up by its id.
                    // The method returns 4, the script step.
                    keepUpload(ctx, req, file, DirectoriesEnum.LKP_UPLOADED_DIR_ENUM.str + ctx.getLkpMgr().getById(StringUtils.checkInt(lkp.getId(), -1)).getName() + "/",
                               charset.getValue());
                    return 4;
                }

                String check(AustinContext ctx)
                {
                    if (StringUtils.checkInt(lkp.getId(), -1) < 0)
                        return missing(1, "lookup table");
                    if (empty(file.getName()))
                        return missing(3, "file to upload");
                    if (empty(script.getName()))
                        return missing(4, "import script");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // The name is looked up by id again because the mutable table is fetched by
                    // name.
                    String sName = ctx.getLkpMgr().getById(StringUtils.checkInt(lkp.getId(), -1)).getName();
                    ScriptStats stats = ((MutableLookupTable) ctx.getLkpMgr().getMutableByName(sName)).update(script.getDir() + script.getName(), file.getPath(), "");
                    return "Lookup table " + sName + ": " + file.getName() + " imported (" + stats + ").";
                }
            };
        }
        if ("catalog_rollback".equals(a_sName))
        {
            return new Wizard()
            {
                CatalogBean ctg = new CatalogBean(null);
                CatalogVersionBean ver = new CatalogVersionBean();
                // An immediate schedule with no job yet; scheduleRollback attaches it to the new
                // job.
                Schedule sch = new Schedule(a_ctx, -1, "Rollback", ScheduleTypeEnum.IMMEDIATE_ENUM);

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    // The catalog step lists only catalogs the user may roll back, and the version
                    // step reads the catalog chosen there.
                    return new ISelectBean[] {new SelectCtg(ctx, ctg, Integer.valueOf(ObjectActionInfo.Catalog__rollback)), new SelectCtgVersion(ctx, ctg, ver),
                                              new SelectSch(ctx, sch, false)};
                }

                String check(AustinContext ctx)
                {
                    if (ctg.getBean() == null)
                        return missing(1, "catalog");
                    // A version id below 0 means none chosen.
                    if (ver.getId() < 0)
                        return missing(2, "catalog version");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    return scheduleRollback(ctx, ExecutableEnum.ROLLBACK_ENUM, "catalog_id", ctg.getBean().getId(), ctg.getBean().getName(), ver.getId(),
                                            ver.getName(), sch);
                }
            };
        }
        if ("hierarchy_rollback".equals(a_sName))
        {
            return new Wizard()
            {
                CategoryTreeBean ctr = new CategoryTreeBean(null, "");
                // A UniqueBean of the hierarchy session type that the version step reads. It is
                // pointed at the chosen hierarchy each time that step is shown.
                UniqueBean tree = new UniqueBean(null, SessionBeanEnum.CATTREE_ENUM.db, "", -1);
                UniqueObjectVersionBean ver = new UniqueObjectVersionBean();
                Schedule sch = new Schedule(a_ctx, -1, "Rollback", ScheduleTypeEnum.IMMEDIATE_ENUM);

                ISelectBean[] beans(AustinContext ctx, HttpServletRequest req) throws AustinException
                {
                    SelectUniqueObjectVersion selVer = new SelectUniqueObjectVersion(ctx, tree, ver)
                    {
                        public StringBuffer getCurrent(HttpServletRequest r) throws AustinException
                        {
                            // the versions of the hierarchy chosen in the step before
                            tree.setBean(ctr.getBean());
                            return super.getCurrent(r);
                        }
                    };
                    return new ISelectBean[] {new SelectCategoryTree(ctx, ctr, Integer.valueOf(ObjectActionInfo.Hierarchy__rollback)), selVer,
                                              new SelectSch(ctx, sch, false)};
                }

                String check(AustinContext ctx)
                {
                    if (ctr.getBean() == null)
                        return missing(1, "hierarchy");
                    if (ver.getId() < 0)
                        return missing(2, "hierarchy version");
                    return null;
                }

                String save(AustinContext ctx) throws AustinException
                {
                    // Same job as the catalog rollback, but with the hierarchy executable and the
                    // ctr_id parameter.
                    return scheduleRollback(ctx, ExecutableEnum.ROLLBACK_CTR_ENUM, "ctr_id", ctr.getBean().getId(), ctr.getBean().getName(), ver.getId(),
                                            ver.getName(), sch);
                }
            };
        }
        throw new AustinException("No wizard " + a_sName);
    }

    /** keeps the file that the request uploads in the document store folder, read in the charset */
    static void keepUpload(AustinContext a_ctx, HttpServletRequest a_req, DocBean a_file, String a_sDir, String a_sCharset) throws AustinException
    {
        // Parses the multipart request into a new temporary directory and takes its part named
        // file. With no file, the DocBean is left unchanged.
        File f = new MultipartRequest(a_req, FileUtils.newTempDirectory(a_ctx).getPath(), "UTF-8").getFile("file");
        if (f == null)
            return;
        try
        {
            // Folder and name are set before getPath is read, since the path is built from them.
            a_file.setDir(a_sDir);
            a_file.setName(f.getName());
            // create answers the document already stored at the path
            a_ctx.getDocStoreMgr().create(a_file.getPath()).setContent(new String(java.nio.file.Files.readAllBytes(f.toPath()), a_sCharset));
        }
        catch (IOException e)
        {
            // Rethrown as AustinException, the only checked exception the wizard methods declare.
            throw new AustinException("Could not read the uploaded file", e);
        }
    }

    /** stores the rollback job of a container (its id under the parameter name) to a version, and its schedule */
    static String scheduleRollback(AustinContext a_ctx, ExecutableEnum a_exe, String a_sParam, int a_nId, String a_sName, int a_nVersion,
                                   String a_sVersion, Schedule a_sch) throws AustinException
    {
        // The job's parameters are the container id, under the given name (catalog_id or ctr_id),
        // and version_id.
        Attributes params = new Attributes();
        params.setValue(a_sParam, "" + a_nId);
        params.setValue("version_id", "" + a_nVersion);
        // The job is owned by the current user and company. Its attached schedule decides when it
        // runs.
        Job job = new Job(a_ctx, a_exe, "Rollback: " + a_sName, a_ctx.getSecurityContext().getUserId(), a_ctx.getCompanyId(), params, Job.RECURRING);
        job.addSchedule(a_sch);
        job.insertToDb();
        return "Rollback of " + a_sName + " to " + a_sVersion + " scheduled: " + a_sch.explainSchedule();
    }

    static boolean empty(String a_s)
    {
        // Whitespace-only text counts as empty: "  " is empty, " a " is not.
        return a_s == null || a_s.trim().length() == 0;
    }

    /** an unsaved spec of the type (what a spec select bean lists the specs of) */
    static IMutableSpec specOfType(AustinContext a_ctx, SpecTypeEnum a_type)
    {
        IMutableSpec spec = a_ctx.getCatalogMgr().newSpec();
        // Only the type is set, so the spec is an unsaved template that the spec beans start from.
        spec.setType(a_type.db);
        return spec;
    }

    /**
     * The wizard's HTML for the request: its steps, or, past the last one, the outcome of saving.
     * The wizard is kept in the session under the wizard's name until it is saved.
     */
    static String render(AustinContext a_ctx, HttpServletRequest a_req, String a_sWizard, int a_nPage) throws AustinException
    {
        HttpSession session = a_req.getSession();
        // One session slot per wizard name. Different wizards can run side by side in one session,
        // but two runs of the same wizard share the slot.
        String sKey = "wizard_" + a_sWizard;
        Wizard w = (Wizard) session.getAttribute(sKey);
        String doit = StringUtils.checkString(a_req.getParameter("doit"), "");
        // A fresh wizard replaces the stored one when none is stored, when doit starts with new or
        // is edit or edit_schedule, or when the request has neither doit nor a sequence, such as
        // opening the page from a menu.
        if (w == null || doit.startsWith("new") || doit.equals("edit") || doit.equals("edit_schedule") || (doit.length() == 0 && a_req.getParameter(SelectBeanManager.SEQUENCE) == null))
        {
            w = newWizard(a_sWizard, a_ctx, a_req);
            session.setAttribute(sKey, w);
        }
        String sTitle = a_ctx.getPageTitle(a_nPage);
        BackLink back = new BackLink(a_req);
        // Beans are rebuilt from the wizard's current fields on every request, before the manager
        // is created around them.
        ISelectBean[] beans = w.beans(a_ctx, a_req);
        SelectBeanManager mgr = new SelectBeanManager(a_ctx, a_req, a_nPage, sTitle, "", false, beans);
        // Hiding follows the manager's creation and comes before the search for the last visible
        // step below, which depends on it.
        w.hide(mgr);
        if ("doc_upload".equals(doit))
            mgr.setSequence(w.upload(a_ctx, a_req));
        // Steps back from the end to the last visible index, stopping at 0. For example, a lookup
        // table that is not imported hides 4 to 6, so nLast becomes 3.
        int nLast = beans.length - 1;
        while (nLast > 0 && !mgr.isBeanVisible(nLast))
            nLast--;
        StringBuffer sb = new StringBuffer(SCRIPT);
        if (back.getCurrent() != null)
            sb.append(back.displayBackTable(a_ctx));
        String sMessage = "";
        // the last step's form of some wizards (the distribution details) posts doit=commit
        if ("commit".equals(doit))
            beans[nLast].doSelect(a_req);
        // past the last step: its form posted (some post no sequence), or a sequence past the end
        if (mgr.isComplete() || doit.equals(beans[nLast].getSelectBeanString()))
        {
            // Reached when the manager reports completion or when doit equals the last visible
            // step's select string; check then decides between saving and sending the user back.
            String sMissing = w.check(a_ctx);
            if (sMissing == null)
            {
                // The wizard leaves the session before saving, so that the next visit to a
                // finished wizard starts anew. A failed save puts it back below.
                session.removeAttribute(sKey);
                // Everything save writes shares this transaction: the commit follows save, and an
                // AustinException rolls all of it back.
                a_ctx.getDBContext().useTransaction();
                try
                {
                    String sDone = w.save(a_ctx);
                    a_ctx.getDBContext().commit();
                    // On success the result message is returned at once, without the manager's
                    // steps.
                    return sb.append(UtilBean.showResult(a_ctx, sDone)).toString();
                }
                catch (AustinException e)
                {
                    a_ctx.getDBContext().rollback();
                    // Restores the wizard, so that the user keeps every value entered and can
                    // correct it.
                    session.setAttribute(sKey, w);
                    sb.append(UtilBean.showError(a_ctx, "Could not save: " + e.getMessage()));
                }
            }
            else
                sb.append(UtilBean.showError(a_ctx, sMissing));
            // Shows the step named by check's last missing call. After a failed save this is the
            // step left from an earlier check, or 1 if none was missing.
            mgr.setSequence(w.step);
        }
        sb.append(mgr.display());
        return sb.toString();
    }

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        try
        {
            // The init parameter page names a field of ResourceList, read by reflection. An
            // unknown name throws and is shown as the error below.
            int nPage = ResourceList.class.getField(getInitParameter("page")).getInt(null);
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</title>");
            out.println("<link rel=\"stylesheet\" href=\"" + a_req.getContextPath() + "/quaneza/quaneza.css\">" + PageWriter.PAGE_SCRIPT
                        + "<script src=\"" + a_req.getContextPath() + "/quaneza/quaneza.js\"></script>" + "</head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p><h2>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage))
                        + "</h2>");
            // The wizard's name comes from the init parameter, so each servlet mapping runs one
            // wizard.
            out.println(render(ctx, a_req, getInitParameter("wizard"), nPage));
        }
        catch (Exception e)
        {
            logger.error("Wizard " + getInitParameter("wizard"), e);
            out.println(UtilBean.showError(ctx, "The wizard could not be shown", e));
        }
        finally
        {
            // Cleans up the database context on every request, after render's commit or rollback.
            ctx.getDBContext().cleanUp();
        }
        out.println("</body></html>");
    }
}
