package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.locale.ResourceList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

import jxl.Workbook;

/**
 * Operation which opens an Excel workbook from a document or a file name.
 *
  */
public class NewExcelBookOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NewExcelBookOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

   IOperation m_iopDoc = null;

   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws austin.error.AustinException
   {
       if(alParams.size() > 0)
           m_iopDoc = (IOperation)alParams.get(0);

   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws austin.error.AustinException
    {
        AustinContext austinContext = (AustinContext) getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);
        try
        {
            Object oRet = null;
            File f = null;
            // Without a parameter, the document in the script context supplies its temporary file.
            if(null == m_iopDoc)
            {
               IDoc doc = (IDoc)getVariable(hmVariables,ScriptContextEnum.DOC_ENUM.db);
               f = doc.getTmpFile();
            }
            else
            {
                Object o = m_iopDoc.invoke(hmVariables);
                // A String is treated as a filesystem path. Any other value is cast to IDoc, so
                // other types fail the cast.
                if(o instanceof String)
                { //assume it is a filename
                    String sFile = (String)o;
                    f = new File(sFile);
                }
                else
                {
                    IDoc doc = (IDoc)o;
                    // use the document's temporary file
                    f = doc.getTmpFile();
                }
            }

            return Workbook.getWorkbook(f);
        }
        catch (Exception e)
        {
            throw new AustinException(austinContext.getMessage(ResourceList.FILE_ERROR_EXCEL_ERROR,null));
        }
    }
// end of _invoke()


}
// end of NewExcelBookOperation.java
