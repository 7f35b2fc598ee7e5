/*
 * Sets or clears the permission for one attribute collection in a category access privilege's
 * holder map. It looks up the collection id by name, then either stores a new holder that carries
 * the first character of the permission string, or removes the entry when the permission is null.
 * It returns true on success. A null privilege or name returns false; any exception, including an
 * unknown collection name, is logged and also yields false.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import alsanor.interfaces.ICtgAccessPrv;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;

public class GenSetAccessPrvOperation
extends COperation
{

    protected IOperation m_iopCap = null;
    protected IOperation m_iopAttrGroupName = null;
    protected IOperation m_iopPermission = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopCap = (IOperation)paramArrayList.get(0);
        m_iopAttrGroupName = (IOperation)paramArrayList.get(1);
        m_iopPermission = (IOperation)paramArrayList.get(2);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        ICtgAccessPrv varCap = (ICtgAccessPrv)((m_iopCap != null) ? m_iopCap.invoke( paramHM ) : null);
        String varAttrGroupName = (String)((m_iopAttrGroupName != null) ? m_iopAttrGroupName.invoke( paramHM ) : null);
        String varPermission = (String)((m_iopPermission != null) ? m_iopPermission.invoke( paramHM ) : null);
        try
        {
            // Only the privilege and the name are checked here; a null permission is not a
            // failure, because it selects removal below.
            if ( (varCap == null) || (varAttrGroupName == null) )
            {
                return new Boolean(false);
            }

            Map hmAttrGroupHolder = varCap.getHmAttrGroupHolder();

            int groupId = AttrGroup.getIdByName(ctx, varAttrGroupName);
            if(groupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
            {
                //  Invalid name. No such attribute collection
                throw new AustinException("Invalid Attribute Collection Name: "
                + varAttrGroupName);
            }

            if (null != varPermission)
            {
                AttrGroupHolder agh = new AttrGroupHolder(groupId);
                // Only the first character of the permission is kept. An empty permission string
                // throws here, and the catch turns that into false.
                agh.setViewable(varPermission.charAt(0));
                // Keys are the decimal string form of the id; for example, group id 17 is stored
                // under "17", replacing any existing entry for that key.
                hmAttrGroupHolder.put(groupId + "", agh);
            }
            else
            {
                hmAttrGroupHolder.remove(groupId + "");
            }
            ret = new Boolean(true);
        }
        catch (Exception e)
        {
            Logger log = Logger.getLogger("setAccessPrv");
            log.error("Exception caught",e);
            ret = new Boolean(false);
        }

        return
            ret;

    }

}
