package austin.web.webobjects;

import austin.context.AustinContext;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.validators.IInputValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * An HTML form: its controls, the checks of their values and of several values together. The
 * check function it writes (getJSValidationCode) gathers the error texts of every check and
 * shows them, returning false, when any check fails.
 */
public class Form {

    private String m_sName;
    private List m_ctrls = new ArrayList();
    private List m_validators = new ArrayList();

    public Form(AustinContext ctx, String name) {
        m_sName = name;
    }

    public String getName() {
        return m_sName;
    }

    /**
     * Adds the control and makes this its form.
     */
    public void addCtrl(InputCtrl ctrl) {
        m_ctrls.add(ctrl);
        ctrl.setForm(this);
    }

    public void addValidator(IFormValidator validator) {
        m_validators.add(validator);
    }

    /**
     * Sets each control from the request's values of its name.
     */
    public void populateCtrls(HttpServletRequest request) {
        for (Iterator it = m_ctrls.iterator(); it.hasNext();) {
            InputCtrl ctrl = (InputCtrl) it.next();
            ctrl.init(request.getParameterValues(ctrl.getName()));
        }
    }

    public String getJSCheckFunctionName() {
        return "check_" + m_sName;
    }

    /** The call of the check function, true when every value is valid. */
    public String getJSCheckFunction() {
        return getJSCheckFunctionName() + "()";
    }

    /**
     * The check function of the form.
     */
    public String getJSValidationCode() {
        StringBuffer sb = new StringBuffer();
        sb.append("function ").append(getJSCheckFunctionName()).append("()\n{\n");
        sb.append("   var errors = \"\";\n");
        for (Iterator it = m_ctrls.iterator(); it.hasNext();) {
            IInputValidator validator = ((InputCtrl) it.next()).getCtrlValidator();
            if (validator != null) {
                sb.append("   errors += ");
                validator.render(sb);
                sb.append(";\n");
            }
        }
        for (Iterator it = m_validators.iterator(); it.hasNext();) {
            sb.append("   errors += ");
            ((IFormValidator) it.next()).render(sb);
            sb.append(";\n");
        }
        sb.append("   if (errors != \"\") {\n      alert(errors);\n      return false;\n   }\n   return true;\n}\n");
        return sb.toString();
    }

    /**
     * The opening tag of the form, posting to the current page.
     */
    public String toString() {
        return "<form name=\"" + m_sName + "\" method=\"post\" onsubmit=\"return " + getJSCheckFunction() + ";\">";
    }
}
