/*
 * Script operation that parses a String or an IDoc into a DOM document with DocUtils and wraps its
 * root element in an AustinNode. The node is stored in the variable map under the XML root key and
 * also returned, so later reads of that key in the same map get this node.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.AustinNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import selnovel.interfaces.IDoc;
import selnovel.util.DocUtils;

/**
 * Defines an operation created by new XmlDocumentOperation(what, ignoreSAXException);
 */
public class GenNewXmlDocumentOperation extends COperation {
	
    /**
     * First argument: the XML source, given either as markup text or as a stored document.
     */
    protected IOperation			m_iopObj			= null;
    protected IOperation			m_iopBIgnoreSAXException = null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopObj = (IOperation) p_alArguments.get(0);
        if (p_alArguments.size() > 1)
        	m_iopBIgnoreSAXException = (IOperation) p_alArguments.get(1);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        Object			oObj			= m_iopObj != null ? m_iopObj.invoke(p_hmVariables) : null;
        Boolean			bIgnoreSAXException	= m_iopBIgnoreSAXException!= null ? (Boolean) m_iopBIgnoreSAXException.invoke(p_hmVariables) : null;
        
        Document					rootXml			= null;
        
        // The two type checks are separate ifs, but at most one can match, because String is final
        // and does not implement IDoc.
        if (oObj instanceof String)
        {
        	rootXml = DocUtils.newDocument((String)oObj);
        }
        if (oObj instanceof IDoc)
        {
        	rootXml = DocUtils.newDocument((IDoc)oObj);
        }

        AustinNode austinXml = new AustinNode(rootXml.getDocumentElement());
        
        //Set the XML root variable in the script context
        p_hmVariables.put(ScriptContextEnum.XML_ROOT_ENUM.db, austinXml);

        // The same node instance that was put into the variable map is returned, so the script and
        // the map share one object.
        return austinXml;
    }
}
