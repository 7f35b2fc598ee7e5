package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.AustinTarArchive;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Constructor for an AustinTarArchive operation: a new, empty tar archive of the given file name,
 * filled by addCtgFileToTarArchive and stored by closeDeleteTarArchive.
 *
  */
public class NewAustinTarArchiveOperation extends COperation
{
    protected IOperation m_iopArchiveFileName = null;


   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws AustinException
   {
      m_iopArchiveFileName = (IOperation) alParams.get(0);
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
      String sArchiveFileName = (String) m_iopArchiveFileName.invoke(hmVariables);

      return new AustinTarArchive(sArchiveFileName);
   }
}
// end of NewAustinTarArchiveOperation.java
