/*
 * Sends one of six fixed stock-quote request bodies to a SOAP endpoint and prints the reply or the
 * fault. main picks a body by integer index, invokeSoap creates a Call for the URL, and invoke
 * wraps the chosen XML in a SOAP envelope, sends it as a raw message and joins the response body
 * elements into one string. getMessageFromEnum maps out-of-range indices onto fixed bodies, so any
 * int selects a request.
 */
package cyveza.test;

import java.io.StringBufferInputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;

public class StockQuoteTest {
    /**
     * The ticker element is in the same namespace as the operation element, bound through one
     * prefix.
     */
    public static final String REQUEST =
          "<ibm:getStockQuote xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "  <ibm:ticker>IBM</ibm:ticker>\n"
        + "</ibm:getStockQuote>";

    /**
     * Same shape as REQUEST with another ticker value.
     */
    public static final String REQUEST_FOR_NON_IBM =
          "<ibm:getStockQuote xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "  <ibm:ticker>SNM</ibm:ticker>\n"
        + "</ibm:getStockQuote>";

    /**
     * Differs from REQUEST only in the prefix bound to the namespace and in indentation.
     */
    public static final String REQUEST_USING_DIFFERENT_PREFIX =
          "<ns1:getStockQuote xmlns:ns1=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "<ns1:ticker>IBM</ns1:ticker>\n"
        + "</ns1:getStockQuote>";

    /**
     * The ticker text carries a prefixed value instead of a plain symbol.
     */
    public static final String REQUEST_WITH_NAMESPACE_IN_MESSAGE =
          "<ibm:getStockQuote xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "  <ibm:ticker>ibm:IBM</ibm:ticker>\n"
        + "</ibm:getStockQuote>";

    /**
     * The inner ticker element redeclares the same prefix with the same namespace.
     */
    public static final String REQUEST_WITH_NAMESPACES_IN_ALL_TAGS =
          "<ibm:getStockQuote xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "  <ibm:ticker xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">IBM</ibm:ticker>\n"
        + "</ibm:getStockQuote>";

    /**
     * The ticker element has no prefix and no default namespace is declared, so it belongs to no
     * namespace.
     */
    public static final String BAD_REQUEST =
          "<ibm:getStockQuote xmlns:ibm=\"http://ibm.com/wpc/test/stockQuote\">\n"
        + "  <ticker>IBM</ticker>\n"
        + "</ibm:getStockQuote>";

    /**
     * Array order fixes the indices accepted on the command line: 0 is REQUEST, 5 is BAD_REQUEST.
     */
    public static final String[] REQUEST_ENUM =
        new String[] {
            REQUEST,
            REQUEST_FOR_NON_IBM,
            REQUEST_USING_DIFFERENT_PREFIX,
            REQUEST_WITH_NAMESPACE_IN_MESSAGE,
            REQUEST_WITH_NAMESPACES_IN_ALL_TAGS,
            BAD_REQUEST
        };

    public static Object invokeSoap(String url, int enumIndex)
        throws Exception {
        Service service = new Service();
        Call call = (Call) service.createCall();
        call.setTargetEndpointAddress(new URL(url));
        return invoke(call, enumIndex);
    }

    public static Object invoke(Call call, int enumIndex)
        throws Exception {
        // Built from the call's own SOAP constants and schema version so the hand-made envelope
        // matches the call's message context.
        SOAPEnvelope env =
            new SOAPEnvelope(
                call.getMessageContext().getSOAPConstants(),
                call.getMessageContext().getSchemaVersion());
        String msg = getMessageFromEnum(enumIndex);
        // The XML string is parsed into the body element; no operation name is set on the call, so
        // this element alone makes up the request body.
        env.addBodyElement(new SOAPBodyElement(new StringBufferInputStream(msg)));
        call.setRequestMessage(new Message(env));
        // The no-argument invoke sends the request message set just above.
        call.invoke();

        Message response = call.getMessageContext().getResponseMessage();
        // Returns null when the message context holds no response.
        if (response == null) {
            return null;
        }
        Vector responseEnvs = response.getSOAPEnvelope().getBodyElements();
        StringBuffer result = new StringBuffer();
        // Body elements are concatenated with no separator; a response with no body elements gives
        // an empty string.
        for (int i = 0; i < responseEnvs.size(); i++) {
            SOAPBodyElement sbe = (SOAPBodyElement) responseEnvs.get(i);
            result.append(sbe.toString());
        }
        return result.toString();
    }

    public static String getMessageFromEnum(int enumIndex) {
        // Indices past the end fall back to REQUEST and negatives to BAD_REQUEST: 7 gives REQUEST,
        // -1 gives BAD_REQUEST, 2 gives REQUEST_USING_DIFFERENT_PREFIX.
        if (enumIndex >= REQUEST_ENUM.length) {
            return REQUEST;
        } else if (enumIndex < 0) {
            return BAD_REQUEST;
        } else {
            return REQUEST_ENUM[enumIndex];
        }
    }

    public static void main(String[] args) {
        String url = args[0];
        // Parsed before the try block, so a non-numeric argument propagates out of main instead of
        // reaching the handlers below.
        int requestEnum = Integer.parseInt(args[1]);
        try {
            System.out.println("Called SOAP service at URL    '" + url + "'");
            // Uses the same index mapping as invoke, so the printed XML is the body that is sent.
            System.out.println("Request was       '" + getMessageFromEnum(requestEnum) + "'");
            String result = (String) invokeSoap(url, requestEnum);
            System.out.println("SOAP call was successful.");
            System.out.println("Result was                    '" + result + "'");
        } catch (AxisFault af) {
            System.out.println("SOAP call was UNSUCCESSFUL.");
            QName faultCode = af.getFaultCode();
            if (faultCode != null) {
                System.out.println("Fault code namespace was      '" + faultCode.getNamespaceURI() + "'");
                System.out.println("Fault code name was           '" + faultCode.getLocalPart() + "'");
            }
            System.out.println("Fault string was              '" + af.getFaultString() + "'");
            if (af.getFaultActor() != null) {
                System.out.println("Fault actor is                '" + af.getFaultActor() + "'");
            }
        } catch (Exception e) {
            System.out.print("Unexpected exception: ");
            e.printStackTrace();
        }
    }
}
