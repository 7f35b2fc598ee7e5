/*
 * Exports inheritance rules through the spec export machinery and imports them by handing the
 * files to a MapsImporter.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.db.String1DListProcessor;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.List;

import alsanor.impexp.IBridge;
import alsanor.impexp.InheritanceRuleBridge;

import cyvalor.common.InheritanceRule;

import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

/**
 * Inheritance rules, as TrigoXML documents listed in INHERITANCE_RULE.lst, loaded back the way
 * MapsImporter loads specs and maps.
 */
public class InheritanceRuleExporterImporter extends SpecsExporter implements IEnvImporter
{
    /**
     * Lists every rule name of the current company; the type argument is not used.
     */
    protected ArrayList getNames(AustinContext ctx, String type) throws AustinException
    {
        return (ArrayList) ctx.getDBContext().newQuery(QueryXML.ENV_RULE_NAMES, new int[] { ctx.getCompanyId() }, null)
            .execute(String1DListProcessor.inst());
    }

    /**
     * A name with no rule in the company gives null instead of a bridge.
     */
    protected IBridge getBridge(AustinContext ctx, String type, String name) throws AustinException
    {
        InheritanceRule rule = ctx.getInheritanceRulesMgr().getInheritanceRuleByName(name, ctx.getCompanyId());
        return rule == null ? null : new InheritanceRuleBridge(ctx, rule);
    }

    /**
     * Delegates the whole import, pending handling included, to a new MapsImporter.
     */
    public void importEnv(AustinContext ctx, ArrayList files, EnvObjectContainer pending, ExportImportLogger expimpLogger)
        throws AustinException
    {
        new MapsImporter().importEnv(ctx, files, pending, expimpLogger);
    }
}
