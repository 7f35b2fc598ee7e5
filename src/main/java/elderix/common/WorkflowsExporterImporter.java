/*
 * Exports and imports workflows as XML entities. Each has a name, description and container type,
 * then one Step group per step holding its performers, exit values with their next steps,
 * attribute collection names, script, notifications and flags. _export looks each selected
 * workflow up by name, and writeStep serialises its steps. _import skips workflows that already
 * exist; otherwise importWorkflow builds a new one in two passes and saves it with toDB. The first
 * pass creates the steps and resolves performers and collections by name; the second wires each
 * exit to its next steps. A name that cannot be resolved raises AustinException, which _import
 * turns into pending.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.IAttrGroup;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

import elderix.utils.ExportImportLogger;

/**
 * Workflows with their steps: type, performers (users and roles by name), exit values and the
 * steps they lead to, attribute collections (by name), script and flags. A workflow that exists is
 * kept; one whose performers or collections are not there yet stays pending.
 */
public class WorkflowsExporterImporter extends AbstractExporterImporter
{
    /**
     * Element names shared by writeStep and importWorkflow. Changing one makes files written with
     * the old name unreadable by the import.
     */
    private static final String XML_NAME = "Name";
    private static final String XML_DESC = "Description";
    private static final String XML_CONTAINER_TYPE = "ContainerType";
    private static final String XML_STEP = "Step";
    private static final String XML_TYPE = "Type";
    private static final String XML_PERFORMER = "Performer";
    private static final String XML_EXIT = "Exit";
    private static final String XML_VALUE = "Value";
    private static final String XML_NEXT = "Next";
    private static final String XML_GROUP = "AttributeCollection";
    private static final String XML_SCRIPT = "Script";
    private static final String XML_ENTRY_NOTIFICATIONS = "EntryNotifications";
    private static final String XML_DEADLINE_NOTIFICATIONS = "DeadlineNotifications";
    private static final String XML_ADD = "AddEntries";
    private static final String XML_RECATEGORIZE = "Recategorize";
    private static final String XML_RESERVE = "ReserveEntries";

    protected String getExportImportType()
    {
        return "Workflows";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.WORKFLOW_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // abortXML stays true unless at least one workflow entity is written.
        abortXML = true;
        String[][] names = context.getDBContext().executeQuery(QueryXML.ENV_WFL_NAMES, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(names[i][0]))
                {
                    continue;
                }
                IWorkflow wfl = context.getWorkflowMgr().getWorkflowByName(names[i][0]);
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_NAME, wfl.getName());
                writeEntityAttribute(output, XML_DESC, wfl.getDesc());
                writeEntityAttribute(output, XML_CONTAINER_TYPE, wfl.getContainerType());
                // Steps are written in the iteration order of the map that getSteps returns.
                for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();)
                {
                    writeStep(output, (IWorkflowStep) it.next());
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + wfl.getName() + "]", i + 1, names.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting workflows", e);
        }
    }

    private void writeStep(Writer output, IWorkflowStep step) throws IOException, AustinException
    {
        writeGroupHeader(output, XML_STEP);
        writeEntityAttribute(output, XML_NAME, step.getName());
        writeEntityAttribute(output, XML_DESC, step.getDesc());
        // The step type and performer type are written by their db names, so importWorkflow can
        // map them back through getEnumFromDbName.
        writeEntityAttribute(output, XML_TYPE, step.getStepType().db);
        ArrayList performers = step.getPerformers();
        for (int j = 0; performers != null && j < performers.size(); j++)
        {
            WorkflowPerformer p = (WorkflowPerformer) performers.get(j);
            writeGroupHeader(output, XML_PERFORMER);
            writeEntityAttribute(output, XML_TYPE, p.getType().db);
            writeEntityAttribute(output, XML_NAME, p.getName());
            writeGroupFooter(output, XML_PERFORMER);
        }
        // Each exit value becomes an Exit group holding its Value and one Next per step it leads
        // to; "" + writes each next step in its string form.
        for (Iterator ev = step.getExitValues().iterator(); ev.hasNext();)
        {
            String exit = (String) ev.next();
            writeGroupHeader(output, XML_EXIT);
            writeEntityAttribute(output, XML_VALUE, exit);
            for (Iterator n = step.getNextStepsForExitValue(exit).iterator(); n.hasNext();)
            {
                writeEntityAttribute(output, XML_NEXT, "" + n.next());
            }
            writeGroupFooter(output, XML_EXIT);
        }
        ArrayList groups = step.getAttributeGroups();
        // Only the collection names are written; import resolves each name again with
        // AttrGroup.getByName.
        for (int j = 0; groups != null && j < groups.size(); j++)
        {
            writeEntityAttribute(output, XML_GROUP, ((IAttrGroup) groups.get(j)).getName());
        }
        writeEntityAttribute(output, XML_SCRIPT, step.getScriptPath());
        writeEntityAttribute(output, XML_ENTRY_NOTIFICATIONS, step.getEntryNotifications());
        writeEntityAttribute(output, XML_DEADLINE_NOTIFICATIONS, step.getDeadlineNotifications());
        // Import treats only the exact text "true" as set, so any other string form of a flag
        // reads back as false.
        writeEntityAttribute(output, XML_ADD, "" + step.getAddEntriesFlag());
        writeEntityAttribute(output, XML_RECATEGORIZE, "" + step.getRecategorizeFlag());
        writeEntityAttribute(output, XML_RESERVE, "" + step.getReserveEntriesFlag());
        writeGroupFooter(output, XML_STEP);
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            if (!shouldImport(name))
            {
                continue;
            }
            // An existing workflow of that name is kept as it is and cleared from pending; the
            // file's version is not applied.
            if (context.getWorkflowMgr().getWorkflowByName(name) != null)
            {
                expimpLogger.logInfo(context, "workflow [" + name + "] exists, kept");
                setPending(name, false);
                continue;
            }
            try
            {
                importWorkflow(context, nodes[i], name);
                setPending(name, false);
                expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
            }
            catch (AustinException e)
            {
                expimpLogger.logInfo(context, "workflow [" + name + "] pending: " + e.getMessage());
                setPending(name, true);
            }
        }
    }

    private void importWorkflow(AustinContext context, AustinNode node, String name) throws AustinException
    {
        // The new workflow is owned by the current user's id as text, and its container type comes
        // from the exported db name.
        IWorkflow wfl = context.getWorkflowMgr().newWorkflow("" + context.getSecurityContext().getUserId(),
            ContainerTypeEnum.getEnumFromDbName(node.getValue(XML_CONTAINER_TYPE)));
        wfl.setName(name);
        wfl.setDesc(node.getValue(XML_DESC, false));
        AustinNode[] steps = node.getNodes(XML_STEP, false);
        for (int s = 0; steps != null && s < steps.length; s++)
        {
            String stepName = steps[s].getValue(XML_NAME);
            ArrayList performers = new ArrayList();
            AustinNode[] ps = steps[s].getNodes(XML_PERFORMER, false);
            for (int j = 0; ps != null && j < ps.length; j++)
            {
                WorkflowPerformerTypeEnum type = WorkflowPerformerTypeEnum.getEnumFromDbName(ps[j].getValue(XML_TYPE));
                // performerId throws when the user or role is missing. That aborts the whole
                // workflow before toDB, so nothing of it is saved.
                performers.add(new WorkflowPerformer(context, performerId(context, type, ps[j].getValue(XML_NAME)), type));
            }
            ArrayList groups = new ArrayList();
            AustinNode[] gs = steps[s].getNodes(XML_GROUP, false);
            for (int j = 0; gs != null && j < gs.length; j++)
            {
                IAttrGroup ag = AttrGroup.getByName(context, gs[j].getValue());
                if (ag == null)
                {
                    // A missing collection aborts the workflow the same way, leaving it pending.
                    throw new AustinException("no attribute collection [" + gs[j].getValue() + "]");
                }
                groups.add(ag);
            }
            // A LinkedHashSet keeps exit values in file order and drops a repeated value.
            LinkedHashSet exits = new LinkedHashSet();
            AustinNode[] es = steps[s].getNodes(XML_EXIT, false);
            for (int j = 0; es != null && j < es.length; j++)
            {
                exits.add(es[j].getValue(XML_VALUE));
            }
            IWorkflowStep step = wfl.getStep(stepName);
            // If the new workflow already holds a step of this name, only its description,
            // performers, collections and script are set; its type, exits, notifications and flags
            // stay as they were.
            if (step == null)
            {
                // Flags come from comparing with "true", so a missing or differently cased value
                // gives false. The null argument leaves that parameter unset.
                step = wfl.addStep(stepName, steps[s].getValue(XML_DESC, false),
                    WorkflowStepTypeEnum.getEnumFromDbName(steps[s].getValue(XML_TYPE)), performers, exits, null, groups,
                    steps[s].getValue(XML_SCRIPT, false), steps[s].getValue(XML_ENTRY_NOTIFICATIONS, false),
                    steps[s].getValue(XML_DEADLINE_NOTIFICATIONS, false), "true".equals(steps[s].getValue(XML_ADD)),
                    "true".equals(steps[s].getValue(XML_RECATEGORIZE)), "true".equals(steps[s].getValue(XML_RESERVE)));
            }
            else
            {
                step.setDesc(steps[s].getValue(XML_DESC, false));
                step.setPerformers(performers);
                step.setAttributeGroups(groups);
                step.setScriptPath(steps[s].getValue(XML_SCRIPT, false));
            }
        }
        // Next steps are wired only after every step exists, because an exit may name a step that
        // appears later in the file. Example: step A's exit "ok" leads to B, and B comes after A.
        for (int s = 0; steps != null && s < steps.length; s++)
        {
            // Each step is looked up again by its name from the file, so the first pass must have
            // created or found every named step.
            IWorkflowStep step = wfl.getStep(steps[s].getValue(XML_NAME));
            AustinNode[] es = steps[s].getNodes(XML_EXIT, false);
            for (int j = 0; es != null && j < es.length; j++)
            {
                LinkedHashSet next = new LinkedHashSet();
                AustinNode[] ns = es[j].getNodes(XML_NEXT, false);
                for (int k = 0; ns != null && k < ns.length; k++)
                {
                    next.add(ns[k].getValue());
                }
                step.setNextStepsForExitValue(es[j].getValue(XML_VALUE), next, true);
            }
        }
        // The workflow is saved only after both passes succeed, so a failure in either pass stores
        // nothing.
        wfl.toDB(context.getCompanyId());
    }

    private static int performerId(AustinContext context, WorkflowPerformerTypeEnum type, String name) throws AustinException
    {
        // A USER performer is looked up as a user in the company; every other performer type is
        // looked up as a role by name. If neither lookup finds a match, the exception names the
        // missing performer.
        if (type == WorkflowPerformerTypeEnum.USER_ENUM)
        {
            GenSecScuUser u = GenSecScuUserTable.getByUserCompany(context, name, context.getCompanyId());
            if (u != null)
            {
                return u.getUserId();
            }
        }
        else
        {
            GenSecRolRole r = GenSecRolRoleTable.getByRoleName(context, name, context.getCompanyId());
            if (r != null)
            {
                return r.getRoleId();
            }
        }
        throw new AustinException("no performer [" + name + "]");
    }
}
