/*
 * Collects input parameters for a script before it runs. Setting the script path looks up the
 * script's document and its input spec id. With no valid spec, it publishes an empty parameter map
 * at once. Otherwise it builds a scratch item of that spec, an entry-node editor over it and a Run
 * button. Clicking Run flattens the item's entry tree into a map of path to value, publishes it
 * and advances the done counter, so the done property changes on every completion.
 */
package alsanor.widgets;

import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import selnovel.interfaces.IDoc;

import cyvalor.common.EntryNode;
import cyvalor.common.WorkEntry;
import cyvalor.interfaces.ISpec;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TextButtonWidget;

public class InputParamsWidget extends AbstractWidget
{
  private static Logger logger = Logger.getLogger(InputParamsWidget.class.getName());


  // ------ public static constant symbols ------ 
  public static final IPropertyName PROPERTY_SCRIPTPATH  = new PropertyName("scriptPath");
  public static final IPropertyName PROPERTY_INPUTPARAMS = new PropertyName("inputParams");
  /**
   * Holds m_nDone as a decimal string; each completion increments it, so the value differs from
   * every earlier one even when the parameters are the same.
   */
  public static final IPropertyName PROPERTY_DONE        = new PropertyName("done");

  public static final IWidgetName   WIDGET_WWORKENTRYHOLDER = new WidgetName("wWorkEntryHolder", "WEH", "content/WorkEntryHolder");
  public static final IWidgetName   WIDGET_WRUN             = new WidgetName("wRun", "RUN", "rendering/TextButtonWidget");
  public static final IWidgetName   WIDGET_WPARAMS          = new WidgetName("wParams", "PRM", "content/EntryNodeWidget");


  // ------ instance data ------ 
  private TextButtonWidget m_wRun;
  private EntryNodeWidget  m_wParams;
  /**
   * Scratch item built from the input spec; it holds the values the user types, which Run reads
   * back from its master node.
   */
  private IItem            m_dummyItem;
  /**
   * Name of the input spec, used both to find the root entry node and to strip that prefix from
   * each node path.
   */
  private String           m_sSpecName;
  /**
   * True only when the current script path resolved to a document with a valid input spec id;
   * rendering depends on it.
   */
  private boolean          m_bNeedParams;
  private int              m_nDone;


  public InputParamsWidget()
  {
    m_wRun       = null;
    m_wParams    = null;
    m_dummyItem  = null;
    m_bNeedParams = false;
    m_nDone = 0;
  }


  protected void _init() throws AustinException
  {
    // Listening for the button's clicked property routes Run clicks to _onchange.
    m_wRun = (TextButtonWidget) buildWidget(WIDGET_WRUN);
    m_wRun.setProperty(TextButtonWidget.PROPERTY_LABEL, "Run");
    m_wRun.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

    setProperty(PROPERTY_SCRIPTPATH, "");
    setProperty(PROPERTY_INPUTPARAMS, new HashMap());
    setProperty(PROPERTY_DONE, m_nDone + "", IWidget.CANCEL);
  }


  protected void _setProperty(IWidget.IPropertyName pn, Object value, IWidget.ISetPropertyFlag flag) throws Exception
  {
    if (pn.equals(PROPERTY_SCRIPTPATH))
    {
      String sScriptPath = AbstractWidget.extractString(value);
      IDoc   doc = m_ctx.getDocStoreMgr().get(sScriptPath, false);
      // Stays at the default when no document is found, which leaves m_bNeedParams false.
      int    nInputSpecId = Checks.SPEC_ID_DEFAULT_VALUE;
      m_bNeedParams = false;

      if (null != doc)
      {
        nInputSpecId = Checks.checkSpecId(doc.getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db));
        m_bNeedParams = Checks.isSpecIdValid(nInputSpecId);
      }

      // Without an input spec there is nothing to ask for, so an empty map is published and done
      // advances immediately, with no Run click.
      if (!m_bNeedParams)
      {
        setProperty(PROPERTY_INPUTPARAMS, new HashMap());
        setProperty(PROPERTY_DONE, "" + (++m_nDone));
      }
      else
      {
        // A fresh catalog is bound to the input spec so that newItem creates an item carrying that
        // spec's entry tree.
        ICatalog              catalog = m_ctx.getCatalogMgr().newCatalog();
        ISpec                 spec    = m_ctx.getCatalogMgr().getSpecById(nInputSpecId);
        WorkEntryHolder       weh;

        m_sSpecName = spec.getName();
        catalog.setSpec(spec);
        m_dummyItem = catalog.newItem();

        // The entry-node widget gets this holder, which wraps the dummy item as a work entry,
        // alongside the item's master node.
        weh = (WorkEntryHolder) buildWidget(WIDGET_WWORKENTRYHOLDER);
        weh.setProperty(WorkEntryHolder.PROPERTY_WORKENTRY,  new WorkEntry(m_dummyItem));

        m_wParams = (EntryNodeWidget) buildWidget(WIDGET_WPARAMS);
        m_wParams.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, weh);
        m_wParams.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, m_dummyItem.getMasterNode());
      }

      // Redraw, because the form appears or disappears along with m_bNeedParams.
      invalidate();
    }
  }



  protected void _onchange(String pn) throws AustinException
  {
    // Only a clicked change from the Run button is handled; any other change does nothing here.
    if (m_wRun.computeRelativePath(pn).equals(IActionWidget.PROPERTY_CLICKED))
    {
      EntryNode en;
      HashMap    hmParams = new HashMap();
      ArrayList alHierarchy = new ArrayList();
      int i;

      // Start from the entry node named after the spec under the item's master node.
      alHierarchy.add(m_dummyItem.getMasterNode().getEntryNode(m_sSpecName));

      // flatten the node tree breadth-first; index 0 is the spec root itself
      for (i = 0; i < alHierarchy.size(); i++)
        alHierarchy.addAll(((EntryNode) alHierarchy.get(i)).getChildren());

      // Starting at 1 keeps the root itself out of the map. substring(length + 1) drops the spec
      // name and the one character after it, so with spec name Input (5 characters) each key is
      // the node path from index 6 on.
      for (i = 1; i < alHierarchy.size(); i++)
      {
        en = (EntryNode) alHierarchy.get(i);
        hmParams.put(en.getPath().substring(m_sSpecName.length() + 1), en.getValue().getValue());
      }

      // Parameters are set before done is incremented, the same order as the branch with no input
      // spec.
      setProperty(PROPERTY_INPUTPARAMS, hmParams);
      setProperty(PROPERTY_DONE, "" + (++m_nDone));
    }
  }



  protected void _render(Writer w) throws Exception
  {
    // Nothing is written when no parameters are needed.
    if (m_bNeedParams)
    {
      w.write("<table border=0 width=\"100%\">");
      w.write("<tr>");
      w.write("<td style=\"border:1 solid #a4a4a4\">");
      m_wParams.render(w, this);
      w.write("</td>");
      w.write("</tr>");
      w.write("<tr>");
      w.write("<td>");
      w.write("<hr>");
      w.write("<center>");
      m_wRun.render(w, this);
      w.write("</center>");
      w.write("</td>");
      w.write("</tr>");
      w.write("</table>");
    }
  }


}
