/*
 * Sets up an export (syndication) from five required names and an optional map of extra settings.
 * The map's recognised keys are unpacked into individual strings. The syndication type is resolved
 * to an enum, with CONTENT_ALL as the alternative. All values then go to a SyndicationCreator. It
 * returns "Done" on success. Any exception is printed to standard error and returned as an "Error
 * :" string instead of being thrown.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCreateExportOperation extends COperation {
  
  protected IOperation m_iopMarketSpecName = null;
  protected IOperation m_iopCatalogName = null;
  protected IOperation m_iopSpecMapName = null;
  protected IOperation m_iopExportScriptName = null;
  protected IOperation m_iopSyndicationName = null;
  /**
   * This is the only optional operand. A five-element list leaves it null, and every optional
   * setting then stays null.
   */
  protected IOperation m_iopOptionalArgs = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // The required operands are read strictly by position: market spec, catalog, spec map,
      // export script, then syndication name.
      m_iopMarketSpecName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopCatalogName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSpecMapName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopExportScriptName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSyndicationName  = (IOperation) iops.get(varCnt++);
      
      
    if(iops.size() > varCnt){
      
        m_iopOptionalArgs  = (IOperation) iops.get(varCnt++);
      
    }
    
    

  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
        
      java.lang.String  marketSpecName = null;
      
        if (m_iopMarketSpecName != null) {
            
          marketSpecName  = (java.lang.String)m_iopMarketSpecName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  catalogName = null;
      
        if (m_iopCatalogName != null) {
            
          catalogName  = (java.lang.String)m_iopCatalogName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  specMapName = null;
      
        if (m_iopSpecMapName != null) {
            
          specMapName  = (java.lang.String)m_iopSpecMapName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  exportScriptName = null;
      
        if (m_iopExportScriptName != null) {
            
          exportScriptName  = (java.lang.String)m_iopExportScriptName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  syndicationName = null;
      
        if (m_iopSyndicationName != null) {
            
          syndicationName  = (java.lang.String)m_iopSyndicationName.invoke(_globalVarMap);
            
        }
      
        
        
      java.util.HashMap  optionalArgs = null;
      
        if (m_iopOptionalArgs != null) {
            
          optionalArgs  = (java.util.HashMap)m_iopOptionalArgs.invoke(_globalVarMap);
            
        }
      
        

        
        
        try
        {
          // Each optional setting defaults to null when the map is absent or lacks its key.
          String sApproverUserName = null;
          String sCharsetName   = null;
          String sDistributionName   = null;
          String sDistributionGroupName   = null;
          String sSelectionName   = null;
          String sSynType        = null;
          String sDiffType       = null;
          String sParamsDocPath  = null;

          // Each value is cast to String, so a value of another type raises ClassCastException.
          // The catch below turns that into an error string. The params-path key is the only one
          // spelled with an "s" prefix, "sParamsDocPath".
          if(optionalArgs != null){
            sApproverUserName   = (String)optionalArgs.get("approverUserName");
            sCharsetName   = (String)optionalArgs.get("charsetName");
            sDistributionName = (String)optionalArgs.get("distributionName");
            sDistributionGroupName = (String)optionalArgs.get("distributionGroupName");
            sSelectionName = (String)optionalArgs.get("selectionName");
            sSynType       = (String)optionalArgs.get("synType");
            sDiffType      = (String)optionalArgs.get("diffType");
            sParamsDocPath = (String)optionalArgs.get("sParamsDocPath");
          }

          // The synType string and CONTENT_ALL's db name go to checkString as the original and the
          // alternative. The resulting db name is mapped back to an enum constant.
          String strSyndType = austin.util.StringUtils.checkString(sSynType,austin.enum_.gen.SyndicationTypeEnum.CONTENT_ALL_ENUM.db);
          austin.enum_.gen.SyndicationTypeEnum iSynType = austin.enum_.gen.SyndicationTypeEnum.getEnumFromDbName(strSyndType);
          // Arguments are passed by position, so their order must match the creator's constructor.
          // Reaching the next line counts as success.
          austin.setup.SyndicationCreator syndicationCreator = new austin.setup.SyndicationCreator(ctx,
            marketSpecName,
            catalogName,
            specMapName,
            exportScriptName,
            sApproverUserName,
            sCharsetName,
            sParamsDocPath,
            syndicationName,
            sDistributionName,
            sDistributionGroupName,
            sSelectionName,
            iSynType,
            sDiffType);
          // Success is reported on standard error and not through a logger.
          System.err.println("The Export <" + syndicationName + "> was created successfully");
          return "Done";
        }
        catch (Exception e)
        {
          // Exceptions are not rethrown. The script receives "Error :" followed by the exception
          // text, and must test the returned string to detect failure.
          e.printStackTrace(System.err);
          return "Error :" + e;
        }
      
    }
    
}
