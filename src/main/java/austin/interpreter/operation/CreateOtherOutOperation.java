/*
 * Creates a script file object named by the first operand and returns it to the script. The
 * charset comes from an explicit second operand when one is given. Otherwise it comes from the
 * script's charset variable, with Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE as the fallback.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptFileTools;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateOtherOutOperation extends COperation {
  
   protected IOperation m_iopName = null;
   protected IOperation m_iopCharsetValue = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopName = (IOperation) al.get(0);
      // The charset operand is bound only when exactly two operands are given, and any other count
      // leaves it null.
      if (al.size() == 2){
         m_iopCharsetValue = (IOperation) al.get(1);
      }
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      String scriptFileName = (String) m_iopName.invoke(hmVar);
     
      // The script's charset variable goes through checkString with the download default as its
      // fallback.
      String charsetValue = StringUtils.checkString((String)hmVar.get(
                                     ScriptContextEnum.CHARSET_ENUM.db),
                                     Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE
                                     );

      if (null != m_iopCharsetValue ){
         charsetValue = (String) m_iopCharsetValue.invoke(hmVar);
      }
      
      // The same name fills both of the first two name arguments of newScriptFile.
      Object sf = ScriptFileTools.newScriptFile(hmVar, 
                                                scriptFileName, 
                                                scriptFileName, 
                                                null,
                                                charsetValue);

      return sf;
   }
}
