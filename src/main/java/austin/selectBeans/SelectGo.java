/*
 * A one-button form used as a select bean. The constructor builds an InputBean from a single
 * message bundle entry. getCurrent copies the current action URL and back links into that bean,
 * because SelectInputBean.getCurrent reads both from the bean when it renders.
 */
package austin.selectBeans;

import austin.austinBeans.InputBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.MessageBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * @stereotype Bean
 */

public class SelectGo extends SelectInputBean
{
    public SelectGo( AustinContext ctx, MessageBundle.Map msgBun )
    {
        super( ctx, new InputBean("", msgBun, msgBun.toString(), msgBun.toString(), "sel_go_form", "","", "sel_go", new BackLink(""))  );
    }


    public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
    {
        // url and currentBackLinks can change after construction, so they are copied on each
        // render.
        bean.setActionURL(url);
        bean.setCurrentBackLinks(currentBackLinks);
        return super.getCurrent(request);
    }


    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectGo.java#1 $";
    private static final String cvsTagName = "$Name$";

}
