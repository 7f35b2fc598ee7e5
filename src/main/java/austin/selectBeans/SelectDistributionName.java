/*
 * Wraps one Distribution in a NamedBean so that the generic text-field step can edit its name
 * under the element name dist_name. getCurrent reloads the name from the Distribution before the
 * parent renders. doSelect lets the parent handle the post, then copies a non-empty posted name
 * onto the Distribution.
 */
package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

public class SelectDistributionName extends SelectTextFieldBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java" +
            "/austin/selectBeans/SelectDistributionName.java#1 $";
    private static final String cvsTagName = "$Name$";

    private Distribution dist;

    public SelectDistributionName(AustinContext ctx, Distribution dist) throws AustinException{
        super(ctx, new NamedBean(dist, "distribution name", dist.getName()), "dist_name",
            "[]{}:\\/\"'#@<>,*|");

        this.dist = dist;
	}
    
    /**
     * Reloading the name and initialValue here means a name changed on the Distribution elsewhere
     * appears on the next render.
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        Distribution dist = (Distribution) ((NamedBean) bean).getBean();
        ((NamedBean) bean).setName(dist.getName());
        initialValue = StringUtils.checkString(dist.getName(), "");

        return super.getCurrent(request);
    }

    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);

        super.doSelect(request);

        // if the name is valid, set it to the dist
        String name = StringUtils.checkString(request.getParameter(this.elementName), "");
        // An empty or missing name leaves the Distribution unchanged.
        if (null != name && !name.equals("")) {
            ((Distribution) ((NamedBean) bean).getBean()).setName(name);
            setElementValue(name);

            // set the name to the actual dist. otherwise things like name-changing wont work
            dist.setName(name);
        }
    }

    /**
     * Unlike doSelect, this updates only the Distribution held by the NamedBean and the element
     * value, and does not touch the dist field directly.
     */
    public void setName(String _dist_name) throws AustinException{
        // Check that the name is valid before setting it
        String name = _dist_name;
        if (null != name && !name.equals("")) {
            ((Distribution) ((NamedBean) bean).getBean()).setName(name);
            setElementValue(name);
        }
	}
}
