/*
 * Offers a drop-down of the input-parameter documents of an InputParamsDocBean. Each option shows
 * the name from getNameFromPath and submits the full path. getCurrent points the select form back
 * to this bean, and the edit and new forms to the input-params edit page, both carrying the bean's
 * input spec id. doSelect stores only the name part of the chosen path in the bean.
 */
package austin.selectBeans;

import austin.austinBeans.InputParamsDocBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptInputParamsValues extends DropDownSelectBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectScriptInputParamsValues.java#1 $";

    private static final String cvsTagName =
        "$Name$";

    public static final String PARAMS_DOC_PATH = "params_doc_path";
    public static final String INPUT_SPEC_ID = "input_spec_id";
    public static final String EDIT = "edit";
    public static final String NEW = "new";

    /**
     * The constructor
     *
     * @param ctx                           Austin context
     * @param docBean                       Bean to be used
     */
    public SelectScriptInputParamsValues(AustinContext ctx, InputParamsDocBean docBean) {
        super(ctx, docBean);
        prefix = "script_input_params";
    }

    public InputParamsDocBean getBean() {
        return (InputParamsDocBean) bean;
    }
    /**
     * Returns the content of this bean as displayed at the current state of execution.
     * Shows the beans attributes and provides links to EditBean and SelectBean of itself.
     */
    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
        // This local url, the input-params edit page, shadows the field. The select form
        // deliberately uses this.url so it posts back to this bean.
        String url =Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS);
        initialValue = StringUtils.checkString(getBean().getPath(), "");
        // Keeps the options in the order getInputParamsDocPaths returns them.
        sort = false;

        fmSelect = new FormMapping(this.url, getSelectBeanString(), nextSequence,
                                   new String[] { "",
                                                  PARAMS_DOC_PATH });
        // Edit opens at sequence 2 with the selected path; new opens at sequence 1 and passes the
        // bean's directory as params_doc_path.
        fmEdit = new FormMapping(url, EDIT, 2,
                                     new String[] {"", PARAMS_DOC_PATH },
                                     "<input type=hidden name=" + INPUT_SPEC_ID +
                                     " value='" +  getBean().getInputSpecId() +
                                     "'>");

        fmNew = new FormMapping(url, NEW, 1, null,
                                    "<input type=hidden name=" + PARAMS_DOC_PATH +
                                    " value='" +  getBean().getDir() +
                                    "'>" + "<input type=hidden name=" + INPUT_SPEC_ID +
                                    " value='" +  getBean().getInputSpecId() +
                                    "'>");


        String[] texts = getBean().getInputParamsDocPaths(ctx);

        // Labels and values share an index. Entry i shows getNameFromPath(texts[i]) and submits
        // texts[i] unchanged.
        String[] paths = new String[texts.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = StringUtils.getNameFromPath(texts[i]);
        }

        selectTxts = paths;
        selectValues = texts;

        return super.getCurrent(req);
    }

    /*
     * Sets this bean from request and updates it.
     */
    public void doSelect(HttpServletRequest req) throws AustinException {
        setRequest(req);

         String path = StringUtils.checkString(req.getParameter(PARAMS_DOC_PATH), "");

        // Only the name derived from the submitted path is kept; an absent parameter becomes an
        // empty string first.
        getBean().setName(StringUtils.getNameFromPath(path));
    }
}
