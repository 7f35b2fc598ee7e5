package trigo_customization.common;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the module interface of the outside customization package trigo_customization
 * (not available): a module of a user's home page. The page hands each call the module's
 * parameters (name to String or String[]), with __subMenu__, __user_id__ and __effCmpId__ set by
 * the page.
 */
public interface UserModule
{
    /** @return the form (inside the page's form formName) that sets the module's parameters */
    public String getParamFormHTML(AustinContext context, String formName, HashMap props) throws AustinException;

    /** @return the module's content */
    public String getModuleHTML(HttpServletRequest request, AustinContext context, HashMap props) throws AustinException;

    /** @return the module's title */
    public String getModuleName(AustinContext context, HashMap props) throws AustinException;

    /** Frees what the module holds for these parameters. */
    public void cleanUpInstance(HashMap props) throws AustinException;
}
