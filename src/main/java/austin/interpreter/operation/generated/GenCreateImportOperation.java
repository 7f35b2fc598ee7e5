/*
 * Sets up a data import from nine required operands and an optional map of extra settings. It
 * first reads the recognised keys out of the map. For a collaboration-area import with a workflow
 * step path, it normalises that path against the workflow of the area named by the catalog or
 * category tree. If no script name was given, it generates a default import script from the file
 * spec. A FeedCreator then receives every value. It returns "Done" or an "Error :" string.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCreateImportOperation extends COperation {
  
  protected IOperation m_iopSImportName = null;
  protected IOperation m_iopSImportType = null;
  protected IOperation m_iopSSourceName = null;
  protected IOperation m_iopSFileSpecName = null;
  protected IOperation m_iopSCatalogName = null;
  protected IOperation m_iopSSpecMapName = null;
  protected IOperation m_iopSCategoryTreeName = null;
  protected IOperation m_iopSScriptName = null;
  protected IOperation m_iopSACGName = null;
  /**
   * This is the only optional operand. A nine-element list leaves it null, and only the defaults
   * below apply.
   */
  protected IOperation m_iopOptionalArgs = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // The required operands are read by position: import name, type, source, file spec, catalog,
      // spec map, category tree, script, then access control group name.
      m_iopSImportName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSImportType  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSSourceName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSFileSpecName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSCatalogName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSSpecMapName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSCategoryTreeName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSScriptName  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSACGName  = (IOperation) iops.get(varCnt++);
      
      
    if(iops.size() > varCnt){
      
        m_iopOptionalArgs  = (IOperation) iops.get(varCnt++);
      
    }
    
    

  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
        
      java.lang.String  importName = null;
      
        if (m_iopSImportName != null) {
            
          importName  = (java.lang.String)m_iopSImportName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  importType = null;
      
        if (m_iopSImportType != null) {
            
          importType  = (java.lang.String)m_iopSImportType.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sourceName = null;
      
        if (m_iopSSourceName != null) {
            
          sourceName  = (java.lang.String)m_iopSSourceName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  fileSpecName = null;
      
        if (m_iopSFileSpecName != null) {
            
          fileSpecName  = (java.lang.String)m_iopSFileSpecName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  catalogName = null;
      
        if (m_iopSCatalogName != null) {
            
          catalogName  = (java.lang.String)m_iopSCatalogName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  specMapName = null;
      
        if (m_iopSSpecMapName != null) {
            
          specMapName  = (java.lang.String)m_iopSSpecMapName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  categoryTreeName = null;
      
        if (m_iopSCategoryTreeName != null) {
            
          categoryTreeName  = (java.lang.String)m_iopSCategoryTreeName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  scriptName = null;
      
        if (m_iopSScriptName != null) {
            
          scriptName  = (java.lang.String)m_iopSScriptName.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  acgName = null;
      
        if (m_iopSACGName != null) {
            
          acgName  = (java.lang.String)m_iopSACGName.invoke(_globalVarMap);
            
        }
      
        
        
      java.util.HashMap  optionalArgs = null;
      
        if (m_iopOptionalArgs != null) {
            
          optionalArgs  = (java.util.HashMap)m_iopOptionalArgs.invoke(_globalVarMap);
            
        }
      
        

        
        
        // These are the defaults when the map is absent. The collaboration-area flag starts as
        // FALSE.
        String charsetName = null;
        String sWflStepPath = null;
        Boolean isCollaborationArea = Boolean.FALSE;
        String sPathVars = null;
        String sImportSemantic = null;
        String sApproverUserName = null;

        // The map keys carry type prefixes such as "sCharsetName" and "bIsCollaborationArea". The
        // value under "sParamsDocPath" goes into sPathVars. A value of the wrong type raises
        // ClassCastException here, outside the try block.
        if(optionalArgs != null){
          charsetName  = (String)optionalArgs.get("sCharsetName");
          // A map without this key sets the flag to null, and the following lines treat null as
          // false.
          isCollaborationArea = (Boolean)optionalArgs.get("bIsCollaborationArea");
          sWflStepPath = (String)optionalArgs.get("sWflStepPath");
          sPathVars = (String)optionalArgs.get("sParamsDocPath");
          sImportSemantic = (String)optionalArgs.get("sImportSemantic");
          sApproverUserName = (String)optionalArgs.get("sApproverUserName");
        }

        boolean bIsCollaborationArea = false;
        if (null != isCollaborationArea) bIsCollaborationArea = isCollaborationArea.booleanValue();

        // The step path is rewritten only when both the flag is true and a path is given.
        // Otherwise it passes through unchanged, possibly null.
        if(bIsCollaborationArea && (null != sWflStepPath)){
          // The area name stays "" for any feed type other than item or category tree.
          String areaName = "";
          // importType must be non-null here. An item feed names its area by catalog, and a
          // category tree feed by category tree.
          if(importType.equals(austin.enum_.gen.FeedTypeEnum.ITEM_FEED_ENUM.db)){
            areaName = catalogName;
          } else if(importType.equals(austin.enum_.gen.FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)){
            areaName = categoryTreeName;
          }
          // The area is found by name within the context's company, and its workflow id is read.
          // This runs before the try block, so a lookup failure propagates as an exception instead
          // of becoming an "Error :" string.
          int iWflId = austin.gendb.GenWflCoaCollaborationAreaTable.getByName(ctx,ctx.getCompanyId(),areaName).getWflId();
          // The raw path is replaced by the path that StepAtPath reports for it within that
          // workflow.
          sWflStepPath = new calrenor.common.steps.StepAtPath(ctx,sWflStepPath,iWflId).getPath();
        }
        try
        {
          // Only a null script name triggers generation. The default script comes from the spec
          // named by the file spec operand in the context's company.
          if(scriptName == null){
            cyvalor.interfaces.ISpec fileSpec = ctx.getCatalogMgr().getSpecByName(fileSpecName, ctx.getCompanyId());
            austin.interpreter.generation.GenerateImportScript generateImportScript = new austin.interpreter.generation.GenerateImportScript(ctx,fileSpec);
            scriptName = generateImportScript.generateDefault();
          }

          // Arguments are positional and must match the FeedCreator constructor's order. The
          // import semantic comes right after the type, and the step path comes last.
          austin.setup.FeedCreator feedCreator = new austin.setup.FeedCreator(ctx,
            importName,importType,sImportSemantic, sourceName,fileSpecName,catalogName,specMapName,categoryTreeName,
            scriptName,sApproverUserName,charsetName,sPathVars,acgName,sWflStepPath);
          System.err.println("The dataImport <" + importName + "> was created successfully");
          return "Done";
        }
        catch(Exception e)
        {
          // Failures inside the try block are printed to standard error and returned as "Error :"
          // plus the exception text, never thrown.
          e.printStackTrace(System.err);
          return "Error :" + e;
        }
      
    }
    
}
