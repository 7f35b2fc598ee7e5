/*
 * Edits one entry node whose value points at a related catalog item, using a catalog drop-down, a
 * primary-key text box, a view button and a browse button. The node's value is either a numeric
 * item id or, when no item matches, the raw "catalogId|key" pair. setCtrlsFromEntryNode decodes
 * that value into the two controls, and setEntryNodeFromCtrls encodes the controls back.
 * initDropDownCtgs must run before any entry node is set, because decoding falls back to the first
 * catalog it records. Button clicks arrive in _onchange, which answers with one-time JavaScript
 * that opens a popup or shows an alert.
 */
package alsanor.widgets;

import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenCtgItmItemTable;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.LinkedHashMap;
import austin.util.StringUtils;

import java.io.Writer;

import alsanor.common.CatalogMgr;

import cyvalor.common.DbEntry;
import cyvalor.common.EntryNode;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ClickableImageWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.TextBoxWidget;

//==============================================================================================================================
//RelationshipWidget
//
//==============================================================================================================================


public class RelationshipWidget extends AbstractWidget                                       
{
	private static Logger logger = Logger.getLogger(RelationshipWidget.class.getName());
	
	/**
	 * These property names are handled by _setProperty; PROPERTY_RELATED_ITEM_ID is instead
	 * written by setEntryNodeFromCtrls with the resolved id or pair.
	 */
	public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
	public static final IWidget.IPropertyName PROPERTY_ENTRY_NODE = new IWidget.PropertyName("entryNode");
	public static final IWidget.IPropertyName PROPERTY_ONCHANGE = new IWidget.PropertyName("onchange");
	
	public static final IWidget.IPropertyName PROPERTY_RELATED_ITEM_ID = new IWidget.PropertyName("relatedItemId");
	
	// The widgets                               
	public static final IWidget.IWidgetName WIDGET_DROPDOWN_CTGS = new IWidget.WidgetName("wDropDownCtgs", "DDC", "rendering/DropDownWidget");
	public static final IWidget.IWidgetName WIDGET_TEXTBOX_PK = new IWidget.WidgetName("wTextBoxPK", "TBP", "rendering/TextBoxWidget");
    public static final IWidget.IWidgetName WIDGET_VIEWITMBTN = new IWidget.WidgetName("wViewItmBtn", "VIB", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_BROWSEBTN = new IWidget.WidgetName("wBrowseBtn", "BRB", "rendering/ClickableImageWidget");

    protected TextBoxWidget wTextBoxPK;
    protected DropDownWidget wDropDownCtgs;
    protected ClickableImageWidget wViewItmBtn;
    protected ClickableImageWidget wBrowseBtn;
    
	/**
	 * Receives the encoded item value whenever the controls change; when null, only
	 * PROPERTY_RELATED_ITEM_ID is updated.
	 */
	protected WorkEntryHolder m_wWorkEntryHolder = null;

	protected EntryNode m_entryNode;

	/**
	 * Holds the first catalog key from initDropDownCtgs and serves as the catalog when the node
	 * value names none. It becomes null if no catalog is accessible.
	 */
	protected String m_sDefaultSelectedValue = "";


	
	protected void _init() throws Exception 
	{	
		wTextBoxPK = (TextBoxWidget)buildWidget(WIDGET_TEXTBOX_PK);
		wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_SIZE, 16);
		// Key text and drop-down selection changes are delivered synchronously, so _onchange can
		// re-encode the entry node from them.
		wTextBoxPK.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);

		wDropDownCtgs = (DropDownWidget)buildWidget(WIDGET_DROPDOWN_CTGS);
		wDropDownCtgs.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);			
		
		// Fills the drop-down and records m_sDefaultSelectedValue; this precedes the entry-node
		// property below, whose decoding relies on that default.
		initDropDownCtgs();
		
		MessageBundle.Image img = m_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON);
		wViewItmBtn = (ClickableImageWidget)buildWidget(WIDGET_VIEWITMBTN);
		wViewItmBtn.setProperty(ClickableImageWidget.PROPERTY_SRC, img.getSrc());
		wViewItmBtn.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, "View Related Item");
		wViewItmBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		img = m_ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON);
		wBrowseBtn = (ClickableImageWidget)buildWidget(WIDGET_BROWSEBTN);
		wBrowseBtn.setProperty(ClickableImageWidget.PROPERTY_SRC, img.getSrc());
		wBrowseBtn.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, "Select item by browsing");
		wBrowseBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		// Both properties start as null, so the controls stay unbound until a caller supplies a
		// node and a holder.
		setProperty(PROPERTY_ENTRY_NODE, null);
		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
	}  
	

	protected void _setProperty(IWidget.IPropertyName propName, Object value, IWidget.ISetPropertyFlag sync) throws Exception
	{		
		// A new node has its value decoded into the controls before invalidate() is called.
		if (propName.equals(PROPERTY_ENTRY_NODE)) 
		{     
			m_entryNode = (EntryNode)value;
			setCtrlsFromEntryNode();
			invalidate();	
		} 
		else if (propName.equals(PROPERTY_WORKENTRY_HOLDER)) 
		{     
			m_wWorkEntryHolder = (WorkEntryHolder)value;
		}     
		else if (propName.equals(PROPERTY_ONCHANGE)) 
		{
			wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_ONCHANGE, value);
			wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_ONCHANGE, value);			
		}
	}
	
	
	protected void _onchange(String relPathOfChanged) throws Exception
	{
		// An edit to either the key or the catalog re-encodes the node value; the buttons are
		// tested only after these.
		if (wTextBoxPK.computeRelativePath(relPathOfChanged).equals(TextBoxWidget.PROPERTY_VALUE) ||
			wDropDownCtgs.computeRelativePath(relPathOfChanged).equals(DropDownWidget.PROPERTY_SELECTED_VALUE))
		{
			setEntryNodeFromCtrls();
		}
		else if (wBrowseBtn.computeRelativePath(relPathOfChanged).equals(IActionWidget.PROPERTY_CLICKED))
        {
        	// The browse popup is opened for the catalog currently chosen in the drop-down and
        	// receives the key text box element as winArgs["form_name_handle"].
        	int nCtgId = wDropDownCtgs.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE);
        	
        	wBrowseBtn.setProperty(IActionWidget.PROPERTY_ONE_TIME_JS,
        		"var winArgs = new Array(); " +
				"winArgs[\"form_name_handle\"] = getElement(\"" +  wTextBoxPK.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE) + "\"); " +
				"openTrigoPopupWinWithArgs(" +
        			"\"" + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP) + "?doit=new" + 
					"&sequence=2" +
					"&catalog_id=" + nCtgId + 

				"\", 768, 1024, 0, 0, " + 
				"winArgs);");
        }
        else if (wViewItmBtn.computeRelativePath(relPathOfChanged).equals(IActionWidget.PROPERTY_CLICKED))
        {
        	// The catalog comes from the drop-down, not the node; the item id comes from the node
        	// value, with -1 passed as extractInt's fallback.
        	int nCtgId = wDropDownCtgs.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE);        	
        	int nItmId = AbstractWidget.extractInt("" + m_entryNode.getValue(), -1);
        	
        	// The same CatalogMgr.LATEST_VERSION value goes into this lookup and into version_id in the
        	// URL below; keep them equal.
        	DbEntry de = GenCtgItmItemTable.getByIdCtgVersion(m_ctx, m_ctx.getCompanyId(), nCtgId, nItmId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
        	// Only an item found at the latest version is opened; otherwise the click shows an
        	// alert.
        	if (null != de) 
        	{
		        wViewItmBtn.setProperty(IActionWidget.PROPERTY_ONE_TIME_JS,
				    "openTrigoWin(\"" + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY) +                   
						"?" + "name=popup_" + getTopWidget().getWidgetPath().substring(1) + 
						"&" + "bStandAlone=true" +
						"&" + "doit=modify_item_in_data_entry" +
						"&" + "item_id=" + nItmId +
						"&" + "version_id=" + CatalogMgr.LATEST_VERSION +
						"&" + "catalog_id=" + nCtgId + 
						"&" + "bCloseOnExit" + "=" + true +
					"\", 768, 1024, 0, 0);");
			}
			else
			{
		        wViewItmBtn.setProperty(IActionWidget.PROPERTY_ONE_TIME_JS,
		        	"alert(\"Item does not exit or has been deleted.\");");
			}
        }
	}

    
    /**
     * Lays out one table row: the "Catalog:" label, drop-down, "Key:" label, text box, view button
     * and browse button, each child rendering itself into its own cell.
     */
    protected void _render(Writer writer) throws Exception
    {
    	writer.write("<table border=0>");
    	writer.write("<tr>");
    	
    	writer.write("<td>");
    	writer.write("Catalog:&nbsp;");
    	writer.write("</td>");

    	writer.write("<td>");
    	wDropDownCtgs.render(writer, this);
    	writer.write("</td>");

    	writer.write("<td>");
    	writer.write("Key:&nbsp;");
    	writer.write("</td>");
    	
    	writer.write("<td>");
		wTextBoxPK.render(writer, this);
    	writer.write("</td>");
    	
    	writer.write("<td>");
    	wViewItmBtn.render(writer, this);
    	writer.write("</td>");

    	writer.write("<td>");
    	wBrowseBtn.render(writer, this);
    	writer.write("</td>");

		writer.write("</tr>");
		writer.write("</table>");
    }


	private void initDropDownCtgs() throws AustinException
	{
		LinkedHashMap lhmCtgs = new LinkedHashMap();
		int objectAction = ObjectActionInfo.Catalog__list;
		
		boolean bAdmin = m_ctx.getSecurityContext().isAdmin();
		// The user's object groups that permit Catalog__list are joined with commas, with "-1"
		// given to StringUtils.checkString as the fallback; together with the admin flag they
		// select the accessible catalogs.
		String objectGroups = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(objectAction),","),"-1");
		String[][] sCtgs = CatalogMgr.getCtgAccessibleByCompany(m_ctx,m_ctx.getCompanyId(),objectGroups,bAdmin);

		// Reset to null so the loop below can tell that no catalog has been seen yet.
		m_sDefaultSelectedValue = null;
		
		for (int i = 0; i < sCtgs.length; i++)
		{
			// Column 1 of each row is the option value, the catalog id later read by
			// setEntryNodeFromCtrls, and column 2 is its display text.
			String sKey = sCtgs[i][1];
			
			// remember the first catalog to select it
			if (m_sDefaultSelectedValue == null) 
			{
				m_sDefaultSelectedValue = sCtgs[i][1];
			}
			
			lhmCtgs.put(sKey, sCtgs[i][2]);
		}
		
		wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_OPTIONS, lhmCtgs);
		// Preselects the first catalog; with no rows the options are empty and the selection is
		// null.
		wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE,m_sDefaultSelectedValue);
	}



    /**
     * Runs after every key or catalog edit. A blank key makes the item value null. Otherwise the
     * key is looked up in the chosen catalog at the entry's version, giving the item id when found
     * and "catalogId|key" when not. For example, catalog "12" and key "ABC" with no match give
     * "12|ABC".
     */
    private void setEntryNodeFromCtrls() throws AustinException
    {
    	if (m_entryNode != null)
    	{
			
			String sKey = wTextBoxPK.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
			
			String sCtgId = wDropDownCtgs.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);			

    		String sItmId = null;
    		if (sKey.equals("") == false) 
    		{
				DbEntry deItm = GenCtgItmItemTable.getByPrimaryKeyVersion(m_ctx, m_ctx.getCompanyId(), Checks.checkCatalogId(sCtgId), sKey, m_entryNode.getEntry().getVersionId(), m_entryNode.getEntry().getVersionId());
				if (null != deItm) 
				{
					sItmId = deItm.getId() + "";
				}
				else
				{
					sItmId = sCtgId + "|" + sKey;
				}
    		}

    		
    		// The holder receives the value first, and then the same value is published as
    		// PROPERTY_RELATED_ITEM_ID.
    		if (m_wWorkEntryHolder != null) 
    		{
    			m_wWorkEntryHolder.setEntryNodeValue(m_entryNode, sItmId);
    		}

    		setProperty(PROPERTY_RELATED_ITEM_ID, sItmId);
    	}
    }
    

	/**
	 * Decodes the node value. A value containing "|" is split at its first bar, so "12|A|B" gives
	 * catalog "12" and key "A|B". Any other non-null value is treated as an item id and looked up
	 * for its key and catalog. A lookup that does not return exactly one row, or a null value,
	 * leaves key "" and the default catalog.
	 */
	private void setCtrlsFromEntryNode() throws AustinException
	{
		if (m_entryNode != null)
    	{
    		String sKey = "";
    		String sCtgId = m_sDefaultSelectedValue;
    		
			Object oItmValue = m_entryNode.getValue();
			String sItmName = (oItmValue == null) ? "" : oItmValue.toString();
			if (sItmName.indexOf("|") >= 0) 
			{
				sCtgId = sItmName.substring(0, sItmName.indexOf("|"));
				sKey = sItmName.substring(sItmName.indexOf("|") + 1);
			}
			else if (oItmValue != null)
			{
				// The company id is passed twice and the entry's version id twice, matching the
				// paired-version pattern of the other item lookups here.
				String[][] sDataArray = QueryExec.getItmPrimKeyAndCtgName(m_ctx, m_ctx.getCompanyId(), m_ctx.getCompanyId(), Checks.checkItemId(sItmName), m_entryNode.getEntry().getVersionId(), m_entryNode.getEntry().getVersionId());
				if ((sDataArray != null) && (sDataArray.length == 1))
				{
					sKey = sDataArray[0][0];
					sCtgId = sDataArray[0][1];
				}
			}

			// IWidget.CANCEL is passed as the flag here, unlike the plain setProperty calls used
			// for user-driven updates.
			wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_VALUE, sKey, IWidget.CANCEL);
			wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, sCtgId, IWidget.CANCEL);
		}
	}


        /**
         * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
         * NoClassDefFoundError that keeps the message.
         */
        static Class class$(String sClassName)
        {
                try
                {
                        return Class.forName(sClassName);
                } catch (ClassNotFoundException e)
                {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
}
