package cyveza.providers;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

import cyveza.common.SOAPWebService;

/**
 * This class contains the necessary methods to create a new instance of a RPCTrigoScriptProvider
 * from WSDD and makes sure that the WSDD gets the correct name.
 */
public class WSDDRPCTrigoScriptProvider extends WSDDProvider {

    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception {
        return new RPCTrigoScriptProvider();
    }

    public String getName() {
        return SOAPWebService.TRIGO_RPCPROVIDER_NAME;
    }

}
