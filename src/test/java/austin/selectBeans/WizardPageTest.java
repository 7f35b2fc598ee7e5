package austin.selectBeans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.locale.ResourceList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The wizards, step by step as a user posts their forms: each step's form, the way back to a step, the refusal of a missing value, the object saved. */
public class WizardPageTest
{
    static AustinContext ctx;
    HttpSession session;

    @BeforeClass
    public static void context()
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    @Before
    public void newSession()
    {
        final Map attrs = new HashMap();
        session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpSession.class}, new InvocationHandler()
        {
            public Object invoke(Object p, Method m, Object[] a)
            {
                if (m.getName().equals("getAttribute"))
                    return attrs.get(a[0]);
                if (m.getName().equals("setAttribute"))
                    attrs.put(a[0], a[1]);
                if (m.getName().equals("removeAttribute"))
                    attrs.remove(a[0]);
                return null;
            }
        });
    }

    /** the page after posting the parameters (name, value, ...) in this session */
    String post(String wizard, int page, String... nameValues) throws Exception
    {
        final Map params = new LinkedHashMap();
        for (int i = 0; i < nameValues.length; i += 2)
            params.put(nameValues[i], new String[] {nameValues[i + 1]});
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class},
            new InvocationHandler()
            {
                public Object invoke(Object p, Method m, Object[] a)
                {
                    String s = m.getName();
                    if (s.equals("getSession"))
                        return session;
                    if (s.equals("getParameterNames"))
                        return Collections.enumeration(params.keySet());
                    if (s.equals("getParameterValues"))
                        return params.get(a[0]);
                    if (s.equals("getParameter"))
                        return params.containsKey(a[0]) ? ((String[]) params.get(a[0]))[0] : null;
                    return null;
                }
            });
        return WizardPage.render(ctx, req, wizard, page);
    }

    static String names(austin.gendb.GenCtgDsoDataSource[] a)
    {
        StringBuffer sb = new StringBuffer("|");
        for (int i = 0; i < a.length; i++)
            sb.append(a[i].getName()).append("|");
        return sb.toString();
    }

    @Test
    public void createsADataSourceStepByStep() throws Exception
    {
        int page = ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE;
        String html = post("data_source", page);
        assertTrue(html, html.contains("name=\"tf_dso_name_form\"") && html.contains("checkInvalidString(f.tf_dso_name"));
        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "", "sequence", "2");
        assertTrue(html, html.contains("sel_source_type"));
        html = post("data_source", page, "doit", "sel_source_type", "sel_source_type", "DOC_STORE", "sequence", "3");
        assertTrue(html, html.contains("sel_data_form"));
        html = post("data_source", page, "doit", "sel_data_source_details", "i_doc_store_path", "/feeds/in");
        assertTrue(html, html.contains("Please enter the data source name."));
        assertTrue(html, html.contains("name=\"tf_dso_name_form\""));

        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "Lsource", "sequence", "2");
        html = post("data_source", page, "doit", "select_step", "sequence", "1");
        assertTrue(html, html.contains("value=\"Lsource\"") && html.contains("select_step_form.sequence.value=1") == false);
        html = post("data_source", page, "doit", "sel_dso_name", "tf_dso_name", "Lsource", "sequence", "2");
        html = post("data_source", page, "doit", "sel_source_type", "sel_source_type", "DOC_STORE", "sequence", "3");
        html = post("data_source", page, "doit", "sel_data_source_details", "i_doc_store_path", "/feeds/in");
        assertTrue(html, html.contains("Data source Lsource created."));
        assertTrue(names(austin.gendb.GenCtgDsoDataSourceTable.getDataSourcesList(ctx, ctx.getCompanyId())).contains("|Lsource|"));
    }
}
