/*
 * Builds a spec from an XML string. The text is parsed into a DOM document, wrapped in an
 * AustinNode, and handed to a SpecBridge bound to the script's AustinContext; the result of its
 * toDB call is returned.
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

import alsanor.impexp.SpecBridge;

import selnovel.util.DocUtils;

public class GenLoadSpecFromXMLOperation extends COperation {

	protected IOperation m_iopSpecXml = null;
	protected void _init(ArrayList inList) throws AustinException {
		m_iopSpecXml = (IOperation)inList.get(0);
	}

	protected Object _invoke(HashMap context) throws AustinException {
		
		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		String sSpecXml = m_iopSpecXml != null ? (String) m_iopSpecXml.invoke(context) : null;
		Object spec = null;
		Document doc = DocUtils.newDocument(sSpecXml);
		AustinNode austinNode = new AustinNode(doc);
		SpecBridge sb = new SpecBridge(ctx, austinNode, false, false);
		// The value returned by toDB is passed to the script as it is, with no further conversion.
		spec = sb.toDB();
		
		return spec;
	}
}
