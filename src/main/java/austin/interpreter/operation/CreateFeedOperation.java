/*
 * Builds a data feed from script operands and passes the values to FeedCreator. Nine operands are
 * required and are evaluated against the variable map, and optional trailing operands supply a
 * charset, a collaboration-area flag and a step path. _init must run before _invoke, because it
 * stores the operand list that _invoke reads by position. When the script name is null, a default
 * import script is generated from the file spec. Failures while the feed is created come back as
 * an "Error :" string instead of being thrown, and success returns "Done".
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflCoaCollaborationAreaTable;
import austin.interpreter.generation.GenerateImportScript;
import austin.interpreter.interfaces.IOperation;
import austin.setup.FeedCreator;
import austin.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISpec;

import calrenor.common.steps.StepAtPath;

public class CreateFeedOperation extends COperation {
   
   protected IOperation m_iopSFeedName;
   protected IOperation m_iopSFeedType;
   protected IOperation m_iopSSourceName;
   protected IOperation m_iopSFileSpecName;
   protected IOperation m_iopSCatalogName;
   protected IOperation m_iopSSpecMapName;
   protected IOperation m_iopSCategoryTreeName;
   protected IOperation m_iopSScriptName;
   protected IOperation m_iopSACGName;
   protected IOperation m_iopSCharsetName;
   protected IOperation m_iopBIsCollaborationArea;
   protected IOperation m_iopSStepPath;
   /**
    * Holds the whole operand list so that _invoke can look at the optional operands after index 8.
    * _init replaces it with the list it receives.
    */
   protected ArrayList alParams = new ArrayList();

   /**
    * Binds operands 0 to 8 by position, so the list must hold at least nine entries or get throws
    * IndexOutOfBoundsException. Optional entries from index 9 onward are resolved only at invoke
    * time.
    */
   public void _init(ArrayList al) throws AustinException{
      m_iopSFeedName = (IOperation)al.get(0);
      m_iopSFeedType = (IOperation)al.get(1);
      m_iopSSourceName = (IOperation)al.get(2);
      m_iopSFileSpecName = (IOperation)al.get(3);
      m_iopSCatalogName = (IOperation)al.get(4);
      m_iopSSpecMapName = (IOperation)al.get(5);
      m_iopSCategoryTreeName = (IOperation)al.get(6);
      m_iopSScriptName = (IOperation)al.get(7);
      m_iopSACGName = (IOperation)al.get(8);
      alParams = al;
   }
   protected Object _invoke(HashMap hm) throws AustinException{
      
      String sFeedName = (String)m_iopSFeedName.invoke(hm);
      String sFeedType = (String)m_iopSFeedType.invoke(hm);
      String sSourceName = (String)m_iopSSourceName.invoke(hm);
      String sFileSpecName = (String)m_iopSFileSpecName.invoke(hm);
      String sCatalogName = (String)m_iopSCatalogName.invoke(hm);
      String sSpecMapName = (String)m_iopSSpecMapName.invoke(hm);
      String sCategoryTreeName = (String)m_iopSCategoryTreeName.invoke(hm);
      String sScriptName = (String)m_iopSScriptName.invoke(hm);
      String sACGName = (String)m_iopSACGName.invoke(hm);
      // The charset stays at Const.CHARSET_VALUE unless operand 9 evaluates to a String.
      String charsetName = Const.CHARSET_VALUE;
      boolean isCollaborationArea = false;
      String stepPath = null;
      // The type that operand 9 evaluates to decides the layout. A String means charset at 9, flag
      // at 10 and step path at 11. A Boolean means no charset, flag at 9 and step path at 10. Any
      // other result leaves all three at their defaults.
      if (alParams.size()>9){
          Object charsetObj = alParams.get(9);
          if(null != charsetObj){
             m_iopSCharsetName = (IOperation) charsetObj;
             Object retObj = m_iopSCharsetName.invoke(hm);
             if( retObj instanceof String){
                charsetName = (String)retObj;
                if (alParams.size()>10){
                   Object isCAObj = alParams.get(10);
                   if(null != isCAObj){
                      m_iopBIsCollaborationArea = (IOperation)isCAObj;
                      retObj = m_iopBIsCollaborationArea.invoke(hm);
                      if( retObj instanceof Boolean){
                         isCollaborationArea = ((Boolean)retObj).booleanValue();
                         // Once the flag operand returns a Boolean, a step path operand may follow
                         // at index 11; without it the step path is treated as absent.
                         if (alParams.size()>11){
                            m_iopSStepPath = (IOperation)alParams.get(11);
                            stepPath = (String)m_iopSStepPath.invoke(hm);
                         }
                      }
                   }
                } 
             }else if( retObj instanceof Boolean){
                // In this layout the operand in the charset position is used as the flag, so
                // charsetName keeps its default.
                m_iopBIsCollaborationArea = (IOperation)charsetObj;
                isCollaborationArea = ((Boolean)m_iopBIsCollaborationArea.invoke(hm)).booleanValue();
                if (alParams.size()>10){
                   m_iopSStepPath = (IOperation)alParams.get(10);
                   stepPath = (String)m_iopSStepPath.invoke(hm);
                }
             }
          }
      }
      // The script context comes from the variable map under the db key of CTX_ENUM. It supplies
      // the company id and the catalog manager, and it is passed to FeedCreator.
      AustinContext myContext = (AustinContext)getVariable(hm, 
                                               ScriptContextEnum.CTX_ENUM.db);
      
      // Resolve the step path against the collaboration area's workflow
      if (isCollaborationArea && null != stepPath){
         // For item feeds the collaboration area takes the catalog's name, and for category tree
         // feeds it takes the category tree's name. Any other feed type leaves the name empty.
         String collaborationAreaName = "";
         if (sFeedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)){
         collaborationAreaName = sCatalogName;
      }else if (sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)){
         collaborationAreaName = sCategoryTreeName; 
         }
         // The area's workflow id anchors the step lookup, and StepAtPath turns the script's step
         // path into the path string given to FeedCreator. This runs outside the try below, so
         // exceptions from it propagate to the caller.
         GenWflCoaCollaborationArea genWflCoaObj = GenWflCoaCollaborationAreaTable.getByName(myContext, myContext.getCompanyId() , collaborationAreaName);
         int wflId = genWflCoaObj.getWflId();
         StepAtPath stepObj = new StepAtPath(myContext , stepPath , wflId );
         stepPath = stepObj.getPath();
      }
      try{
         // A null script operand result triggers generation of a default import script from the
         // named file spec, and the feed gets that generated name instead.
         if (sScriptName == null){
            ISpec spec = myContext.getCatalogMgr().getSpecByName(
                                                  sFileSpecName ,
                                                  myContext.getCompanyId());
            sScriptName = (new GenerateImportScript(myContext,spec)).
                          generateDefault();
         }
         // Only the constructor is called and the instance is not kept. The stderr success line is
         // reached only if the constructor returns without throwing.
         FeedCreator feedCreator = new FeedCreator(myContext, sFeedName, 
                                                   sFeedType, 
                                                   "", 
                                                   sSourceName, 
                                                   sFileSpecName,
                                                   sCatalogName, 
                                                   sSpecMapName, 
                                                   sCategoryTreeName, 
                                                   sScriptName,
                                                   null,
                                                   charsetName,
                                                   null,
                                                   sACGName,
                                                   stepPath);
         System.err.println("The dataFeed <"+sFeedName+"> was created successfully");
      }catch (Exception ex){
         ex.printStackTrace(System.err);
         return "Error :"+ex+"";
      }
      return "Done";
   }
}
