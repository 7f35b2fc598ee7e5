/*
 * Saves the uploaded parts of a multipart HTTP request and returns the stored documents as a
 * script value. The servlet request and the multipart request are read from the script's variable
 * map. The save directory and the character set come from argument operations captured in _init
 * and evaluated again on every _invoke. HTTPUtils writes the data, and only the values of its
 * result map are rebuilt into the returned map. A missing request yields null, and an IOException
 * is logged and rethrown wrapped in AustinException.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.Const;
import austin.util.MultipartRequest;
import austin.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class SaveMultipartRequestDataOperation
extends COperation  {

    private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SaveMultipartRequestDataOperation.java#2 $";
    private final static String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(SendPostOperation.class.getName());

	/**
	 * Evaluated on each call to give the target directory; null means null is passed on as the
	 * directory.
	 */
	protected IOperation m_iopSaveDir = null;
	protected IOperation m_iopCharSet = null;

	/**
	 * Index 0 is always read, so an empty list throws. The charset operation is taken only when
	 * the list has exactly two entries; with three or more it stays null and the default charset
	 * applies.
	 */
	protected void _init(ArrayList al) throws AustinException{
            m_iopSaveDir = (IOperation)al.get(0);
            if (al.size() == 2)
                m_iopCharSet = (IOperation)al.get(1);

	}

	protected Object _invoke(HashMap hmVariables) throws AustinException{
            Object oResponse = null;

            AustinContext austinContext = (AustinContext)getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);
            HttpServletRequest  request = (HttpServletRequest) getVariable(hmVariables, ScriptContextEnum.HTTP_REQUEST_ENUM.db);
	    MultipartRequest multi = (MultipartRequest) getVariable(hmVariables, ScriptContextEnum.MULTI_REQUEST_ENUM.db);
            Object oDocs = null;
	    // Both request objects must be in the variable map. If either is absent the operation
	    // returns null instead of failing.
	    if( (null == request) || (null == multi) )
            {
                return null;
            }
            String sSaveDir = null;
            if (null != m_iopSaveDir)
                sSaveDir = (String) m_iopSaveDir.invoke(hmVariables);
            // Default charset, replaced by the evaluated second argument when one was configured;
            // that result is cast to String.
            String sCharSet = StringUtils.checkString(Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
            if (null != m_iopCharSet)
                sCharSet = (String) m_iopCharSet.invoke(hmVariables);


            // Only IOException is caught here. AustinException from saving passes through
            // unchanged.
            try {
                return saveMultipartData(austinContext, request, multi, sSaveDir, sCharSet);
            } catch (IOException ioe) {
                logger.error("Error saving multipart request data", ioe);
                throw new AustinException(ioe);
            }
        }

    private HashMap saveMultipartData(AustinContext austinContext, HttpServletRequest request,
                                      MultipartRequest multi, String saveDir, String charSet)
                                  throws AustinException, IOException
    {
        // The keys of the HTTPUtils map are dropped; only its values go into the new map built by
        // ScriptUtils.
        HashMap idocHashMap = HTTPUtils.saveMultipartData(austinContext, request, multi, saveDir, charSet);
        return ScriptUtils.buildHashMapFromCollection(idocHashMap.values());
    }
}
