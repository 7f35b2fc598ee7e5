/*
 * Command-line client that makes one RPC-style SOAP call through Axis and prints either the string
 * result or the fault details. main reads the endpoint URL, operation namespace and operation name
 * from the first three arguments and forwards the rest as string parameters to invokeSoap, which
 * builds a new Service and Call on each invocation.
 */
package cyveza.test;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class SOAPClient {

    public static Object invokeSoap(String url, String namespace, String operation, Object[] params)
        throws Exception {
        // Passing null for paramTypes skips the parameter declarations and the string return type
        // set below.
        return invokeSoap(url, namespace, operation, params, null);
    }

    public static Object invokeSoap(
        String url,
        String namespace,
        String operation,
        Object[] params,
        Object[] paramTypes)
        throws Exception {
        Service service = new Service();
        Call call = (Call) service.createCall();
        call.setTargetEndpointAddress(new URL(url));
        call.setOperationName(new QName(namespace, operation));

        // paramTypes needs at least as many entries as params; each entry is cast to String and
        // used as the name of the matching IN parameter, typed by looking up the argument's Java
        // class in the call's type mapping.
        if (paramTypes != null) {
            for (int i = 0; i < params.length; i++) {
                call.addParameter(
                    (String) paramTypes[i],
                    call.getTypeMapping().getTypeQName(params[i].getClass()),
                    ParameterMode.IN);
            }
            // The return type is declared only on the named-parameter path; the untyped path
            // leaves it unset.
            call.setReturnType(Constants.XSD_STRING);
        }
        return call.invoke(params);
    }

    public static void main(String[] args) {
        String url = args[0];
        String namespace = args[1];
        String operation = args[2];
        // Every argument after the third becomes a parameter, so exactly three arguments means a
        // call with none.
        Object[] params = new Object[args.length - 3];
        System.arraycopy(args, 3, params, 0, args.length - 3);
        try {
            System.out.println("Called SOAP service at URL    '" + url + "'");
            System.out.println("Operation namespace was       '" + namespace + "'");
            System.out.println("Operation name was            '" + operation + "'");
            for (int i = 0; i < params.length; i++) {
                System.out.println("Parameter " + (i + 1) + " was               '" + params[i] + "'");
            }
            // A non-String result fails this cast and reaches the generic Exception handler.
            String result = (String) invokeSoap(url, namespace, operation, params);
            System.out.println("SOAP call was successful.");
            System.out.println("Result was                    '" + result + "'");
        } catch (AxisFault af) {
            System.out.println("SOAP call was UNSUCCESSFUL.");
            QName faultCode = af.getFaultCode();
            // Fault code and actor may be absent, so each is printed only when non-null.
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
