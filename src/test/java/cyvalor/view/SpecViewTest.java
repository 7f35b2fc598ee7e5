package cyvalor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.util.ButtonList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvalor.common.SpecJobsTest;

/**
 * The spec editor's page: the node tree, a node's details, and a node changed through the
 * details form and saved.
 */
public class SpecViewTest {

    static AustinContext ctx;
    static int id;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        SpecJobsTest.ctx = ctx;
        id = SpecJobsTest.newSpec("ViewSpec").toDB(0);
    }

    /** a request of the form's parameters (name, value, name, value...) */
    static HttpServletRequest request(String[] nameValues) {
        final Map params = new HashMap();
        for (int i = 0; i + 1 < nameValues.length; i += 2)
            params.put(nameValues[i], nameValues[i + 1]);
        return (HttpServletRequest)Proxy.newProxyInstance(SpecViewTest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    if (m.getName().equals("getParameter"))
                        return params.get(args[0]);
                    if (m.getName().equals("getParameterNames"))
                        return Collections.enumeration(params.keySet());
                    if (m.getName().equals("getParameterValues"))
                        return params.containsKey(args[0]) ? new String[] {(String)params.get(args[0])} : null;
                    return null;
                }
            });
    }

    static String page(boolean readOnly, String[] params) {
        SpecView view = new SpecView(ctx, ctx.getCatalogMgr().getMutableSpecById(id), readOnly);
        return view.getHTML(request(params), new ButtonList());
    }

    @Test
    public void treeDetailsAndSave() {
        String tree = page(true, new String[0]);
        assertTrue(tree, tree.indexOf("perform_node_action(\"detail\", \"ViewSpec/addr/city\")") > 0);
        assertTrue(tree, tree.indexOf("English (United States)") > 0);

        String detail = page(false, new String[] {"doit", "detail", "node_path", "ViewSpec/price"});
        assertTrue(detail, detail.indexOf("Details for price") > 0);
        assertTrue(detail, detail.indexOf("<option value=\"NUMBER\" selected>") > 0);

        page(false, new String[] {"doit", "save_spec", "detail_node_path", "ViewSpec/price",
            "_FIELD_name", "price", "_FIELD_MAX_OCCURRENCE", "5", "_FIELD_MIN_OCCURRENCE", "0", "_FIELD_TYPE", "NUMBER"});
        assertEquals(5, ctx.getCatalogMgr().getSpecById(id).getINode("ViewSpec/price").getMaxOccurrence());
    }
}
