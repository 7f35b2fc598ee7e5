/*
 * Inserts a new data source record for the context's company, built from a name, a type and an
 * optional map of further attributes. It returns "Done" on success. Any failure surfaces as an
 * AustinException.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCreateDataSourceOperation extends COperation {
  
  protected IOperation m_iopName = null;
  protected IOperation m_iopType = null;
  protected IOperation m_iopExtraAttribs = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopType  = (IOperation) iops.get(varCnt++);
      
      
    // A two-element operand list leaves m_iopExtraAttribs null, and no extra attributes are
    // applied.
    if(iops.size() > varCnt){
      
        m_iopExtraAttribs  = (IOperation) iops.get(varCnt++);
      
    }
    
    

  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
        
      java.lang.String  sName = null;
      
        if (m_iopName != null) {
            
          sName  = (java.lang.String)m_iopName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sType = null;
      
        if (m_iopType != null) {
            
          sType  = (java.lang.String)m_iopType.invoke(_globalVarMap);
            
        }
      
        
        
      java.util.HashMap  optional_attribs_params = null;
      
        if (m_iopExtraAttribs != null) {
            
          optional_attribs_params  = (java.util.HashMap)m_iopExtraAttribs.invoke(_globalVarMap);
            
        }
      
        

        
        
        try
        {
            // The bean is bound to the context and to the context's company id, so the record is
            // created under that company.
            austin.austinBeans.DataSourceBean dataSourceB = new austin.austinBeans.DataSourceBean(ctx, ctx.getCompanyId());
            // The name and type go in through the source-name and source-type enum keys, even if
            // null.
            dataSourceB.set(austin.enum_.gen.DataSourceEnum.SOURCE_NAME_ENUM.db,sName);
            dataSourceB.set(austin.enum_.gen.DataSourceEnum.SOURCE_TYPE_ENUM.db,sType);
            // setAll runs only for a non-null map, and only after the name and type have been set.
            if(null != optional_attribs_params){
                 dataSourceB.setAll(optional_attribs_params);
            }
            // Insertion happens only after every field has been set.
            dataSourceB.insert();
            // The script gets a fixed marker string and not the created record.
            return "Done";
        }
        catch (Exception e)
        {
             // Every exception, checked or not, is wrapped. The message is "Error" followed by the
             // exception's text, and the original is kept as the cause. GenCreateExportOperation
             // and GenCreateImportOperation instead return an error string.
             throw new austin.error.AustinException("Error"+ e,e);
        }
      
    }
    
}
