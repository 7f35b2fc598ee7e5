/*
 * Builds a comma-separated list of the locales that a security role may use in a container. Two
 * argument operations are bound by position: the container and the role record. On invoke, both
 * are evaluated and the role id and container id are passed to the locale utilities. Those
 * utilities return the locales, which are then joined into one string.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IUnique;

public class GenGetContainerLocalesForRoleOperation extends COperation {

    // optional operation parameters: Container ; Security Role
    protected IOperation m_iopContainer = null;

    protected IOperation m_iopRole = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopContainer = (IOperation) vArgOps.get(0);
        m_iopRole = (IOperation) vArgOps.get(1);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx =
                (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);
        IUnique container = (m_iopContainer != null) ? (IContainer) m_iopContainer.invoke(args) : null;
        GenSecRolRole role = (m_iopRole != null) ? (GenSecRolRole) m_iopRole.invoke(args) : null;

        // The empty string is the result whenever the role or the container is missing.
        String ret = "";
        if (role != null && container != null) {
            // A catalog container uses the catalog locale lookup, and any other container is
            // treated as a category tree. Both branches format their locale list with the same CSV
            // helper.
            if (container instanceof ICatalog) ret = LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCatalog(ctx, role.getRoleId(), container.getId())); else ret = LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCategoryTree(ctx, role.getRoleId(), container.getId()));
        }
        return ret;
    }

    public GenGetContainerLocalesForRoleOperation() {
        super();
    }

}
