/*
 * Creates an access control group for the caller's effective company and returns the new group
 * record. The name operand is required and the description operand is optional. The operation
 * returns null, with no group created, when the name is null or empty or when the security context
 * denies the modify-roles action.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCreateAccessControlGroupOperation extends COperation {
  
  protected IOperation m_iopSACGName = null;
  protected IOperation m_iopSACGDesc = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopSACGName  = (IOperation) iops.get(varCnt++);
      
      
    // A one-element operand list leaves m_iopSACGDesc null, and the name is then used as the
    // description.
    if(iops.size() > varCnt){
      
        m_iopSACGDesc  = (IOperation) iops.get(varCnt++);
      
    }
    
    

  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
        
      java.lang.String  sACGName = null;
      
        if (m_iopSACGName != null) {
            
          sACGName  = (java.lang.String)m_iopSACGName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sACGDesc = null;
      
        if (m_iopSACGDesc != null) {
            
          sACGDesc  = (java.lang.String)m_iopSACGDesc.invoke(_globalVarMap);
            
        }
      
        

        
        
        // An empty or missing name stops here, before any security lookup, with a null result.
        if ((null == sACGName) || (sACGName.equals(""))) return null;

        // The group belongs to the effective company id of the security context, not to a company
        // chosen by the script.
        int intCompanyId = ctx.getSecurityContext().getEffCmpId();
            
        // Without the modify-roles permission the method falls through to return null, and no
        // exception is thrown.
        if (ctx.getSecurityContext().hasAccess(austin.security.ObjectActionInfo.Security__modify_roles_access)) {
          // An empty or absent description falls back to the name. For example, name "Editors"
          // with description "" stores "Editors" as the description.
          String sDesc = ((null == sACGDesc) || (sACGDesc.equals(""))) ? sACGName : sACGDesc;
          int iObgId = ctx.getSecurityContext().insertObjectGroup(sACGName,sDesc,intCompanyId);
          // The id returned by the insert is used to read the stored group back, and that row is
          // the result.
          return austin.gendb.GenSecObgObjectGroupTable.getById(ctx,iObgId);
        }
        return null;
      
    }
    
}
