/*
 * Returns the effective company name held by the running script's security context. The context is
 * read from the argument map under the context key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetCompanyNameOperation extends COperation {

    public GenGetCompanyNameOperation() {
        super();
    }

    /**
     * The operation takes no arguments, so init stores nothing.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {

    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);
        // The value comes from the security context, not from any argument.
        return ctx.getSecurityContext().getEffCmpName();
    }

}
