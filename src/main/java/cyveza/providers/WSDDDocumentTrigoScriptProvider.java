/*
 * Lets a WSDD deployment refer to the document-style provider by the name in
 * SOAPWebService.TRIGO_DOCUMENTPROVIDER_NAME; each newProviderInstance call builds a fresh
 * DocumentTrigoScriptProvider.
 */
package cyveza.providers;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

import cyveza.common.SOAPWebService;

public class WSDDDocumentTrigoScriptProvider extends WSDDProvider {

    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception {
        return new DocumentTrigoScriptProvider();
    }

    public String getName() {
        return SOAPWebService.TRIGO_DOCUMENTPROVIDER_NAME;
    }

}
