/*
 * Offers the company's workflow definitions in a drop-down and, on submit, loads the chosen
 * workflow into a WorkflowBean. The constructor makes sure a WorkflowBean is present. getCurrent
 * fills option texts and ids from the definitions of eff_comp_id, with the current workflow
 * preselected. doSelect reads the sel_wfl_id field named in its form mapping.
 */
package austin.selectBeans;

import austin.austinBeans.WorkflowBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.locale.ResourceList;
import austin.util.Checks;
import austin.util.Const;
import austin.util.SessionBeanBasket;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Description: select workflow
 * </p>
 */
public class SelectWorkflow extends DropDownSelectBean {
  /**
   * defines the id of this object within the CVS repository
   */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectWorkflow.java#1 $";

  /**
   * defines the name of this object in the CVS repository
   */
  private static final String cvsTagName = "$Name$";

  WorkflowBean m_wflBean;

  public SelectWorkflow(AustinContext context,WorkflowBean obj) throws AustinException {
    super(context,obj);
    this.m_wflBean = obj;
    this.viewOnly = false;
    // A null bean is replaced by the session's WorkflowBean, which also becomes the parent's bean,
    // so later methods can use m_wflBean.
    if (m_wflBean == null)
      setBean(m_wflBean = SessionBeanBasket.getWorkflowBean(context));
    this.prefix = new StringBuffer().append("wfl").append(m_wflBean.getWhichString()).toString();
  }

  public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException {

    // Preselects the option matching the workflow the bean currently holds.
    this.initialValue = Integer.toString(m_wflBean.getBean().getId());
    // The name slot of the mapping is empty; only the id is posted back, as sel_wfl_id.
    this.fmSelect = new FormMapping(this.url, this.getSelectBeanString(),
                                    nextSequence,
                                    new String[] {
                                    "", "sel_wfl_id"});
    this.fmEdit = null;
    this.fmView = null;
    this.fmNew = null;
    String[][] data = null;
    GenWflWfdWorkflowDef[] wfdrecords = GenWflWfdWorkflowDefTable.getByCompany(ctx,eff_comp_id);
    int size = wfdrecords.length;

    // Keying by id string means definitions sharing an id keep only the last one, and options come
    // out in the HashMap's iteration order rather than the table's.
    HashMap map = new HashMap();
    String key = null;

      for (int r = 0; r < size; r++) {
        key = new StringBuffer().append(wfdrecords[r].getId()).append(
            "").
            toString();
        map.put(key, new String[] {
                key, wfdrecords[r].getName()});
      }

      data = (String[][]) map.values().toArray(Const.
          JAVA_LANG_STRING_EMPTY_ARRAY_2D);

    // With no definitions the option arrays are left as they were before this call.
    if (0 != data.length) {
      selectTxts = new String[data.length];
      selectValues = new String[data.length];
      for (int i = 0; i < data.length; i++) {
        selectTxts[i] = data[i][1];
        selectValues[i] = data[i][0];
      }
    }
    return super.getCurrent(request);
  }


  public StringBuffer getAfter() {
    // Shows the bean's type and the workflow name through a localized message.
    if (null != m_wflBean) {
      StringBuffer out = new StringBuffer("\n<table border=0><tr>\n");
      out.append(
          new StringBuffer().append("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,
                                                                  new Object[] { bean.getType(), m_wflBean.getName()} ))
          .append("</td>\n").toString());
      out.append("</tr></table>\n");
      return out;
    }
    return super.getAfter();
  }

  public void doSelect(HttpServletRequest request)
      throws AustinException {
    this.setRequest(request);

    // checkWorkflowId turns the posted string into the id that the workflow manager loads; the
    // result replaces the workflow inside m_wflBean.
    m_wflBean.setBean(ctx.getWorkflowMgr().getWorkflowById(Checks.checkWorkflowId(request.getParameter("sel_wfl_id"))));
  }

}
