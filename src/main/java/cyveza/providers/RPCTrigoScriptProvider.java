/*
 * Serves an RPC-style SOAP call by finding the RPC body, collecting its parameter values into a
 * map and passing them with the method name to _callTrigoScript. The script's return value is
 * wrapped as an RPCParam, which goes either into a "<method>Response" element or into a header
 * when the operation description marks the return as a header. As in the document provider, each
 * call registers its thread with FuzaoThread under a counter-based name and unregisters it in
 * finally. Every exception on the way is logged and rethrown as an AxisFault.
 */
package cyveza.providers;

import austin.util.FuzaoThread;

import java.util.HashMap;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCHeaderParam;
import org.apache.axis.message.RPCParam;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.BasicProvider;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;
import org.apache.axis.utils.Messages;

public class RPCTrigoScriptProvider extends AbstractTrigoScriptProvider{

    private static int threadCounter = 0;

    public void invoke (MessageContext messc) throws AxisFault {

        try{
            BasicProvider.log.debug("Entering 'invoke' method");

            BasicHandler service = messc.getService();

            FuzaoThread.registerThreadWithPool(service.getName() + "_" + getThreadCounter(),
                                                "default",false);

            // Get the incoming RPC request from the SOAP Body
            RPCElement body = null;

            // An empty OperationDesc is used when the context has none, so later getParameter and
            // getReturnQName calls run against its defaults instead of a null reference.
            OperationDesc operation = messc.getOperation();
            if (operation == null) {
                operation = new OperationDesc();
            }

            Vector bodies = messc.getRequestMessage().getSOAPEnvelope().getBodyElements();
            // The first RPCElement wins. Plain body elements that are not roots or that carry an
            // id are skipped, and the first remaining one whose index has a parameter description
            // is deserialized to that type and wrapped in an RPCElement named after the operation.
            for (int i = 0; i < bodies.size(); i++) {
                Object obj = bodies.get(i);
                if (obj instanceof RPCElement) {
                    body = (RPCElement)obj;
                    break;
                }
                SOAPBodyElement element = (SOAPBodyElement)obj;
                if (!element.isRoot() || element.getID() != null) {
                    continue;
                }
                ParameterDesc param = operation.getParameter(i);
                if (param != null) {
                    Object val = element.getValueAsType(param.getTypeQName());
                    body = new RPCElement("",operation.getName(),new Object[]{val});
                    break;

                }
            }

            if (body == null) {
                throw new AxisFault(Messages.getMessage("noBody00"));
            }
            String methodName = body.getMethodName();
            Vector parameters = body.getParams();
            int numParams = parameters.size();
            HashMap paramMap = new HashMap();
            BasicProvider.log.debug("Found " + numParams + " parameters");
            // Each value is converted to its declared Java type when one is known and written back
            // to the param, then stored under its position as a string key, so two parameters
            // become keys "0" and "1".
            for (int i = 0; i < numParams; i++) {
                RPCParam param = (RPCParam) parameters.get(i);
                BasicProvider.log.debug("Name of this parameter is " + param.getName());
                Object value = param.getObjectValue();
                ParameterDesc desc = param.getParamDesc();
                if (desc != null && desc.getJavaType() != null) {
                    value = JavaUtils.convert(value, desc.getJavaType());
                    //Being careful of primitives (e.g. int vs. Integer)
                    param.setObjectValue(value);
                }
                BasicProvider.log.debug("Parameter " + (i + 1) + " is '" + value + "'");
                paramMap.put(i + "", value);
            }


            // Prepare the outgoing RPC response message SOAP Body
            RPCElement resBody =
                    new RPCElement(methodName + "Response");
            resBody.setPrefix(body.getPrefix());
            String namespace = body.getNamespaceURI();
            resBody.setNamespaceURI(namespace);
            resBody.setEncodingStyle(messc.getEncodingStyle());

            Object ret = this._callTrigoScript(service.getName(),methodName,paramMap,namespace);


            // Always locate or prepare a response Message
            Message response = messc.getResponseMessage();
            SOAPEnvelope resEnv;
            if (response == null) {
                resEnv = new SOAPEnvelope(messc.getSOAPConstants());
                response = new Message(resEnv);
                messc.setResponseMessage(response);
            } else {
                resEnv = response.getSOAPEnvelope();
            }
            // The return value can be mapped to a response header
            QName returnQName = null;
            if (operation != null) {
                returnQName = operation.getReturnQName();
            }
            // Falls back to "<method>Return" in no namespace, e.g. getPriceReturn; for SOAP 1.2
            // the RPC result QName replaces either choice.
            if(returnQName == null) {
                returnQName =
                        new QName("", methodName + "Return");
            }

            if ( messc.getSOAPConstants() == SOAPConstants.SOAP12_CONSTANTS)  {
               // in the case of SOAP 1.2, the response is a result not a return
               returnQName = Constants.QNAME_RPC_RESULT;
            }

            RPCParam rpcParam = new RPCParam(returnQName,ret);
            if(operation != null) {
                rpcParam.setParamDesc(operation.getReturnParamDesc());
            }

            // A return flagged as a header goes into the envelope header; otherwise it becomes the
            // single parameter of the response element, which is added to the body in both cases.
            if(operation == null || operation.isReturnHeader())
                resEnv.addHeader(new RPCHeaderParam(rpcParam));
            else if (operation != null)
                resBody.addParam(rpcParam);

            resEnv.addBodyElement(resBody);

        } catch (Exception cce) {
            BasicProvider.entLog.debug(Messages.getMessage("toAxisFault00"), cce);
            cce.printStackTrace();
            throw AxisFault.makeFault(cce);
        } finally {
            FuzaoThread.unregisterThread();
        }
    }


    /**
     * This class keeps its own counter, separate from the document provider's, so the two number
     * their threads independently.
     */
    private static synchronized int getThreadCounter(){
        return threadCounter++;
    }

}
