/*
 * Reports whether a named attribute group is viewable under a catalog access privilege, as a
 * string. Each call evaluates both operands, resolves the group name to an id through the database
 * context from the context map, and reads that id's holder from the privilege.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgAccessPrv;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;

public class GenGetCtgAccessPrvPermissionOperation extends COperation
{
   protected IOperation m_iopCap = null;
   protected IOperation m_iopAcName = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopCap = (IOperation)op.get(0);
      m_iopAcName = (IOperation)op.get(1);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      ICtgAccessPrv cap = m_iopCap != null ? (ICtgAccessPrv) m_iopCap.invoke(ctx) : null;
      String acName = m_iopAcName != null ? (String) m_iopAcName .invoke(ctx) : null;
      String ret = null;

      try{
          // Only an empty name skips the lookup and leaves the result null; a null name still goes
          // on to the lookup.
          if(!"".equals(acName))
          {
            int acId = AttrGroup.getIdByName(aContext, acName);

            // Holders are keyed by the id's decimal string, so id 42 is looked up under "42".
            AttrGroupHolder ag = (AttrGroupHolder)cap.getHmAttrGroupHolder()
             .get(acId + "");
            ret = ag.getViewable() + "";
          }

      }
      catch( Exception aE )
      {
        // Any exception inside the try is logged and turned into a null result instead of ending
        // the script.
        Logger.getLogger("GEnGetCtgAccessPrvPermission").error("Exception caught",aE);
        ret = null;
      }
      return ret;
   }
}
