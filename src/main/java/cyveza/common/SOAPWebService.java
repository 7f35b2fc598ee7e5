package cyveza.common;

import austin.enum_.gen.WebServiceStyleEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.ByteArrayInputStream;

import org.apache.axis.client.AdminClient;
import org.apache.axis.utils.Options;

import welvelix.common.WebService;

/**
 * A web service over SOAP/HTTP, served by Apache Axis under the program's web address
 * (trigo_web_url) + "/services". Deploying sends Axis's AdminService a WSDD that gives the
 * service to the script provider of its style (RPC/encoded or document/literal); undeploying
 * removes it.
 */
public class SOAPWebService extends WebService {

    private static Logger logger = Logger.getLogger(SOAPWebService.class.getName());

    /** the providers' names in WSDD (provider="java:NAME"), as their factories register them **/
    public static final String TRIGO_RPCPROVIDER_NAME = "TrigoRPC";
    public static final String TRIGO_DOCUMENTPROVIDER_NAME = "TrigoDocument";

    public static String getSoapBaseUrl() {
        return getTrigoUrl() + "/services";
    }

    protected void _deploy(boolean deploy) {
        String wsdd;
        if (deploy) {
            boolean rpc = WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.db.equals(getStyle());
            wsdd = "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
                + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
                + "<service name='" + getName() + "' provider='java:"
                + (rpc ? TRIGO_RPCPROVIDER_NAME + "' style='rpc' use='encoded'" : TRIGO_DOCUMENTPROVIDER_NAME
                   + "' style='document' use='literal'")
                + "/></deployment>";
        } else {
            wsdd = "<undeployment xmlns='http://xml.apache.org/axis/wsdd/'><service name='" + getName()
                + "'/></undeployment>";
        }
        String url = getSoapBaseUrl() + "/AdminService";
        try {
            String answer = new AdminClient().process(new Options(new String[] {"-l", url}),
                                                      new ByteArrayInputStream(wsdd.getBytes("UTF-8")));
            logger.debug("AdminService " + url + ": " + answer);
        } catch (Exception e) {
            throw new AustinException("Could not " + (deploy ? "deploy" : "undeploy") + " web service " + getName()
                                      + " at " + url + ": " + e, e);
        }
        setDeployed(deploy);
    }
}
