/*
 * Lists the secondary item specs mapped to a category inside an expandable info panel. The entry
 * is not set directly. _init chains property pulls so that the work entry holder follows the work
 * list holder's active holder, and the entry follows that holder's entry. Each new entry
 * recomputes the spec list, and only category entries yield specs. Rendering writes either an
 * empty-list message or one row per spec, with its name, the catalogs it is limited to and an edit
 * link that opens the spec tree page in a popup.
 */
package alsanor.widgets;

import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;

import alsanor.interfaces.ICategory;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.ISpec;

import quaneza.interfaces.IWidget;

public class ItemCategorySpecsList extends quaneza.widgets.ExpandableInfoWidget
{
  private static Logger logger = Logger.getLogger(ItemCategorySpecsList.class.getName());


  // ------ public static constant symbols ------ 
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER  = new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");

  public static final IPropertyName PROPERTY_ENTRY        = new PropertyName("entry");


  // ------ instance data ------ 
  private ArrayList m_alSpecs;
  /**
   * Starts as an empty list and is rebuilt on each entry change.
   */
  private IEntry      m_entry;



  public ItemCategorySpecsList()
  {
    m_alSpecs       = new ArrayList();
    m_entry         = null;
  }



  protected void _init() throws Exception
  {
    // Runs the expandable panel's own setup before this widget's properties are declared.
    super._init();

    // All three start null, so the list renders its empty message until a holder supplies an
    // entry.
    setProperty(PROPERTY_WORKLIST_HOLDER,  null);
    setProperty(PROPERTY_WORKENTRY_HOLDER, null);
    setProperty(PROPERTY_ENTRY,         null);

    // The work entry holder is taken from the work list holder's active holder, and the entry is
    // then taken from that work entry holder.
    pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
    pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
  }



  protected void _setProperty(IWidget.IPropertyName pn, Object value, IWidget.ISetPropertyFlag flag) throws Exception
  {
    if (pn.equals(PROPERTY_ENTRY))
    {
      m_entry = (IEntry) value;

      // A null entry yields an empty list without calling getSpecs.
      if (m_entry == null)
        m_alSpecs = new ArrayList();
      else
        m_alSpecs = getSpecs(m_entry);

      invalidate();
    }
    else
      super._setProperty(pn, value, flag);
  }



  protected String getTitle()
  {
    return "Mapped Item Secondary Specs";
  }


  protected String getEmptyListMessage()
  {
    return "No item secondary specs found.";
  }



  protected ArrayList getSpecs(IEntry entry) throws AustinException
  {
    // Entries that are not categories have no mapped item specs, so they get an empty list.
    if (entry instanceof ICategory)
      return ((ICategory) entry).getItemSpecs();
    else
      return new ArrayList();  
  }



  protected void _renderBody(Writer w) throws Exception
  {
    // The spacer image holds the empty row at a height of 20 pixels.
    if ((m_entry == null) || (m_alSpecs.size() == 0)) 
    {
      w.write("&nbsp;<b>" + getEmptyListMessage() + "</b>");
      w.write("<img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=20 align=absmiddle>");
    }
    else
    {
      ISpec spec;
      String sBackgroundColor;

      for (int i = 0; i < m_alSpecs.size(); i++)
      {
        // Rows alternate shades, and index 0 gets the darker #e4e4e4.
        sBackgroundColor = (0 == i % 2) ? "#e4e4e4" : "#f4f4f4";
        spec = (ISpec) m_alSpecs.get(i);

        w.write("<table border=0 cellspacing=1 cellpadding=1 width=100%>");
        w.write("<tr>");
        w.write("<td bgcolor=\"" + sBackgroundColor + "\" nowrap>");
        // The spec name is HTML-escaped; the container list and the icon markup are written as
        // they are.
        w.write(StringUtils.escapeForHTML(spec.getName()));
        w.write("</td>");

        w.write("<td bgcolor=\"" + sBackgroundColor + "\" width=\"100%\" nowrap>");
        w.write(getContainerList(spec.getId()));
        w.write("</td>");

        w.write("<td bgcolor=\"" + sBackgroundColor + "\" align=right>");
        w.write(getIconForSpec(spec.getId()));
        w.write("</td>");

        w.write("</tr>");
        w.write("</table>");
      }  
    }
  }



  protected String getContainerList(int nSpecId) throws AustinException
  {
    // Only categories carry catalog restrictions, matching the check in getSpecs.
    if ((m_entry == null) || !(m_entry instanceof ICategory))
      return "";

    ICategory category = (ICategory) m_entry;
    ArrayList alItemContainerIds = category.getCtgIdsForItemSpecId(nSpecId);

    // An empty id list is shown as the spec applying to all catalogs.
    if (alItemContainerIds.size() == 0)
      return "[All Catalogs]";
    else
    {
      String sList = "[";

      // Each id passes through its string form and checkInt, which falls back to the default
      // catalog id if the string is not an integer; with ids 3 and 7 the result is "[" + name of 3
      // + ", " + name of 7 + "]".
      for (int i = 0; i < alItemContainerIds.size(); i++)
        sList = sList + "" + (i > 0 ? ", " : "") + m_ctx.getCatalogMgr().getCatalogNameById(StringUtils.checkInt("" + alItemContainerIds.get(i), Checks.CATALOG_ID_DEFAULT_VALUE));

      return sList + "]";  
    }
  }



  protected String getIconForSpec(int nSpecId)
  {
    MessageBundle.Image image = m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON);
    // The popup opens the spec tree page in view mode for this spec id, with the secondary spec
    // type, at 800 by 600. The edit button image is labelled with the localized secondary spec
    // type name.
    return "<a onclick='openTrigoPopupWin(\"" + 
            Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_SPEC_TREE) + 
            "?doit=view" + 
            "&specid=" + nSpecId + 
            "&spec_type=" + SpecTypeEnum.SECONDARY_SPEC_ENUM.db + 
            "\", 800, 600, 0, 0)' >" +
            image.toString(SpecTypeEnum.SECONDARY_SPEC_ENUM.toString(m_ctx), -1, -1, "absmiddle") +
           "</a>";
  
  }

}
