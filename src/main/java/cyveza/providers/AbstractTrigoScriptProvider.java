package cyveza.providers;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenWbsWtrTransaction;
import austin.gendb.GenWbsWtrTransactionTable;
import austin.interpreter.engine.Script;
import austin.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.BasicProvider;
import org.apache.axis.utils.XMLUtils;
import org.xml.sax.InputSource;

import selnovel.interfaces.IDoc;

import welvelix.common.WebService;

/**
 * The base of the Axis providers of the web services whose implementation is a script. The
 * deployed service's name is the web service's name; each operation runs the function of the
 * same name of the implementation script, with the call's parameters in order, as the web
 * service's company, and answers with the function's return value. The script also sees
 * "operation" and "namespace", and its out/err/wrn go to the log. The service's WSDL is the
 * web service's WSDL document.
 */
public abstract class AbstractTrigoScriptProvider extends BasicProvider {

    protected static Logger logger = Logger.getLogger(AbstractTrigoScriptProvider.class.getName());

    /** where the requests and answers of services that keep them are stored **/
    public static final String TRANSACTIONS_DIR = "web_services/transactions/";

    /** nothing is known of a script's operations before it is called **/
    public void initServiceDesc(SOAPService service, MessageContext msgContext) throws AxisFault {
    }

    /** the web service's WSDL document, as the message context's "WSDL" **/
    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        String name = msgContext.getService().getName();
        AustinContext ctx = new AustinContext();
        try {
            WebService wbs = getWebService(ctx, name);
            IDoc wsdl = ctx.getDocStoreMgr().get(wbs.getWsdlDocPath());
            if (wsdl == null) {
                throw new AxisFault("No WSDL for web service " + name + " at " + wbs.getWsdlDocPath());
            }
            msgContext.setProperty("WSDL", XMLUtils.newDocument(new InputSource(wsdl.getContentReader())));
        } catch (AxisFault e) {
            throw e;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        } finally {
            ctx.cleanUp();
        }
    }

    /** the web service of that name, with the context set to its company **/
    static WebService getWebService(AustinContext ctx, String name) throws AxisFault {
        WebService wbs = WebService.getWebServiceByName(ctx, name);
        if (wbs == null) {
            throw new AxisFault("No web service named " + name);
        }
        ctx.getSecurityContext().setCompanyId(wbs.getCmpId());
        ctx.getSecurityContext().setEffCmpId(wbs.getCmpId());
        return wbs;
    }

    /**
     * Runs the operation's function of the service's script. params is the RPC parameters by
     * position ("0", "1"...) or the document request as one XML string.
     */
    protected Object _callTrigoScript(String serviceName, String operation, Object params, String namespace)
        throws AxisFault
    {
        AustinContext ctx = new AustinContext();
        try {
            WebService wbs = getWebService(ctx, serviceName);
            Script script = wbs.getImplScript();
            if (script.getFunctionFromAlias(operation) == null) {
                throw new AxisFault("The script of web service " + serviceName + " has no function " + operation);
            }
            ArrayList args = new ArrayList();
            if (params instanceof HashMap) {
                HashMap map = (HashMap) params;
                for (int i = 0; i < map.size(); i++) {
                    args.add(map.get(i + ""));
                }
            } else {
                args.add(params);
            }
            StringWriter log = new StringWriter();
            PrintWriter out = new PrintWriter(log, true);
            HashMap vars = new HashMap();
            vars.put(ScriptContextEnum.OUT_ENUM.db, out);
            vars.put(ScriptContextEnum.ERR_ENUM.db, out);
            vars.put(ScriptContextEnum.WRN_ENUM.db, out);
            vars.put("operation", operation);
            vars.put("namespace", namespace);
            ctx.getDBContext().useTransaction();
            Object answer = script.runFunction(ctx, vars, operation, args);
            storeTransaction(ctx, wbs, operation, params, answer);
            ctx.getDBContext().commit();
            if (log.getBuffer().length() > 0) {
                logger.info("web service " + serviceName + "." + operation + ":\n" + log);
            }
            return answer;
        } catch (AxisFault e) {
            ctx.getDBContext().rollback();
            throw e;
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            logger.error("web service " + serviceName + "." + operation + " failed", e);
            throw AxisFault.makeFault(e);
        } finally {
            ctx.cleanUp();
        }
    }

    /** keeps the request and the answer when the service asks for them **/
    private static void storeTransaction(AustinContext ctx, WebService wbs, String operation, Object params, Object answer)
        throws AustinException
    {
        if (!wbs.getStoreIncoming() && !wbs.getStoreOutgoing()) {
            return;
        }
        int id = GenWbsWtrTransactionTable.getSequence(ctx);
        String base = TRANSACTIONS_DIR + wbs.getName() + "/" + id + "_" + operation;
        String in = wbs.getStoreIncoming() ? store(ctx, base + "_in.xml", String.valueOf(params)) : null;
        String out = wbs.getStoreOutgoing() ? store(ctx, base + "_out.xml", String.valueOf(answer)) : null;
        GenWbsWtrTransactionTable.insertAll(ctx, new GenWbsWtrTransaction(id, wbs.getId(), wbs.getCmpId(), in, out, new Date()));
    }

    private static String store(AustinContext ctx, String path, String content) throws AustinException {
        IDoc doc = ctx.getDocStoreMgr().create(path, false);
        doc.setContent(content);
        return path;
    }
}
