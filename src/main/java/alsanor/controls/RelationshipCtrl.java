/*
 * A composite input control that identifies a related item through a catalog drop-down and a
 * primary key text field, and keeps the item id as its own value. init and setValue take an id,
 * and setValues queries the item's primary key, catalog id and catalog name to fill both
 * sub-controls. reSyncValue and the "value" property work the other way: they look up the id from
 * the catalog and key through getItmId. toString renders a SelectItemByBrowsingCtrl that shares
 * both sub-controls, and getDisplayString renders a read-only link that opens the item in a popup.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenCtgItmItemTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.Checks;
import austin.web.webobjects.controls.Ctrl;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;

import java.util.Set;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;

public class RelationshipCtrl extends InputCtrl
{
	/**
	 * Appended to this control's name to name the sub-controls, so a control named "rel" owns
	 * "rel_ctg" and "rel_primary_key"; they also form the first segment of the property paths
	 * below.
	 */
	public static String CTG_CTRL_NAME_SUFFIX = "_ctg";
	public static String PRIM_KEY_CTRL_NAME_SUFFIX = "_primary_key";

	private static Logger logger = Logger.getLogger( RelationshipCtrl.class.getName() );
	private AustinContext m_ctx;
	private int m_iVersionId;
	private String m_sCtgName;
	private SelectInputCtrl m_ctgCtrl;
	private TextInputCtrl m_primKeyCtrl;
	/**
	 * hasProperty answers from the set built from these names, before deferring to the superclass.
	 */
	private static final String[] PROPERTY_STRINGS =
	{
		PRIM_KEY_CTRL_NAME_SUFFIX + "/text",
		CTG_CTRL_NAME_SUFFIX + "/selectedValue",
		"value",
		"enabled",
		"onchange"
	};
	/**
	 * Returned by getPostBackProps: the key field's text and the catalog's selected value.
	 */
	private static String[] POSTBACK_PROPERTIES =
	{
		PRIM_KEY_CTRL_NAME_SUFFIX + "/text",
		CTG_CTRL_NAME_SUFFIX + "/selectedValue"
	};

	private static final Set PROPERTY_SET =
		Ctrl.initPropertySet(PROPERTY_STRINGS);

	public RelationshipCtrl(AustinContext ctx, String name, int iVersionId) throws
		AustinException
	{
		super(ctx, name);
		m_ctx = ctx;
		m_iVersionId = iVersionId;
		// Stays empty until setValues fetches a catalog name, and getDisplayString returns ""
		// while it is empty.
		m_sCtgName = "";
		m_ctgCtrl = CatalogCtrls.newDropDownCatalogs(ctx, name + CTG_CTRL_NAME_SUFFIX);
		m_primKeyCtrl = new TextInputCtrl(ctx, name + PRIM_KEY_CTRL_NAME_SUFFIX, "", 40);
		m_primKeyCtrl.setLength(10);
		m_primKeyCtrl.setTextAreaAllowed(false);
	}

	public String getJSName()
	{
		return "relationship_ctrl";
	}

	public String getNameForCtgCtrl()
	{
		return m_ctgCtrl.getName();
	}

	public String getNameForPrimKeyCtrl()
	{
		return m_primKeyCtrl.getName();
	}

	/**
	 * The value is parsed as a number and truncated, so "42.0" or "42.7" becomes "42", and then
	 * setValues fills the sub-controls. Any exception clears the value to "". ctg and primKey are
	 * only defaults: each is applied only if its sub-control is still empty afterwards, so data
	 * found from the id wins.
	 */
	public void init(String[] values, IContainer ctg, String primKey)
	{
		if ( values != null && values.length > 0 && values[0] != null && !"".equals(values[0]))
		{
			try
			{
				super.setValue( "" + ( new Double( values[0] ) ).intValue() );
				setValues();
			}
			catch ( Exception e )
			{
				super.setValue( "" );
			}
		}
		else
		{
			super.setValue( "" );
		}
		if (ctg != null && ctg instanceof ICatalog)
		{
			if (m_ctgCtrl.getValue() == null || m_ctgCtrl.getValue().equals(""))
			{
				m_ctgCtrl.setValue( "" + ctg.getId());
			}
		}
		if (primKey != null && primKey != "") {
			if ( m_primKeyCtrl.getValue() == null || m_primKeyCtrl.getValue().equals(""))
			{
				m_primKeyCtrl.setValue(primKey);
			}
		}
	}

	public void init(String[] values)
	{
		init(values, null, null);
	}

	/**
	 * Routing through init means every assigned id also refreshes the catalog and key controls.
	 */
	public void setValue(String value)
	{
		init(new String[] {value});
	}

	/**
	 * Runs only when the current value is a valid item id and expects exactly one row holding the
	 * primary key, the catalog id and the catalog name, in that order. With zero or several rows
	 * the sub-controls are left unchanged and an error is logged. Exceptions are logged, not
	 * rethrown.
	 */
	private void setValues()
	{
		try
		{
			if ( Checks.isItemIdValid( super.getValue() ) )
			{
				String[][] sItemData = QueryExec.getItmPrimKeyAndCtgName(m_ctx, m_ctx.getCompanyId(),
						m_ctx.getCompanyId(), Checks.checkItemId( super.getValue() ),
						m_iVersionId, m_iVersionId);

				if (sItemData != null && sItemData.length == 1 )
				{
					String primKey = sItemData[0][0];
					String ctgId = sItemData[0][1];
					m_ctgCtrl.setValue( ctgId );
					m_primKeyCtrl.setValue( primKey );
					m_sCtgName = sItemData[0][2];
				}
				else
				{
					logger.error( "Incorrect number related item details fetched with id=[" +
						super.getValue() + "]" + " and version_id=[" + m_iVersionId + "]" );
				}
			}
		}
		catch (Exception e)
		{
			logger.error( "Failed to fetch related item details with id=[" +
				super.getValue() + "]" + " and version_id=[" + m_iVersionId + "]: " + e );
		}
	}

	/**
	 * looks up the item id from the catalog and primary key controls and
	 * stores it as the value when it is valid
	 */
	public void reSyncValue()
	{
		// If no item matches, the stored value is left as it was, unlike reading the "value"
		// property, which clears it or sets "-1".
		int iItmId = RelationshipCtrl.getItmId( m_ctx, Checks.checkCatalogId( m_ctgCtrl.getValue() ),
		                                        m_primKeyCtrl.getValue(), m_iVersionId );

		if ( Checks.isItemIdValid( iItmId ) )
		{
			super.setValue( iItmId + "" );
		}
	}

	/**
	 * sets the catalog and primary key controls, then looks up the item id
	 */
	public void reSyncValue( String sCtgId, String sPrimKey )
	{
		m_ctgCtrl.setValue( sCtgId );
		m_primKeyCtrl.setValue( sPrimKey );
		reSyncValue();
	}

	/**
	 * Uses CatalogMgr.LATEST_VERSION as the version.
	 */
	public static int getItmId( AustinContext ctx, int iCtgId , String primary_key )
	{
		return getItmId( ctx, iCtgId , primary_key, CatalogMgr.LATEST_VERSION );
	}

	/**
	 * Any exception from the lookup or from reading its id gives the result of
	 * Checks.checkItemId(null), which callers test with isItemIdValid.
	 */
	public static int getItmId( AustinContext ctx, int iCtgId , String primary_key, int version_id )
	{
		int iItmId;

		try
		{
			iItmId = GenCtgItmItemTable.getByPrimaryKeyVersion( ctx, ctx.getCompanyId(),
																	iCtgId , primary_key,
																	version_id, version_id
																).getId();
		}
		catch (Exception e)
		{
			iItmId = Checks.checkItemId( null );
		}

		return iItmId;
	}

	public String getDisplayString(boolean defaultCatalogId)
	{
		// Both the catalog name, set only by setValues, and the key text must be non-empty to
		// produce a link.
		if (!(m_sCtgName.length() > 0 && m_primKeyCtrl.getValue().length() > 0))
		{
			return "";
		}
		
		String url = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY);
		String scriptTag = "";

		// The popup call carries the current item id, version id and catalog id as query
		// parameters. The catalog name and key text are HTML-escaped before they become the link
		// text.
		scriptTag =
				"<a href onclick='openTrigoPopupWin(\"" + url + "?name=popup_item" +
				"&bStandAlone=true" +
				"&doit=edit_items" +
				"&item_ids=" + super.getValue() +
				"&version_id=" + m_iVersionId +
				"&catalog_id=" + Checks.checkCatalogId( m_ctgCtrl.getValue() ) +
				"&category_tree_id=" + Checks.CATEGORY_TREE_ID_DEFAULT_VALUE +
				"&category_id=" + -3 +
				"&detached=true" +
				"\", 768, 1024, 0, 0); return false;' >" + "" + escapeHtml(m_sCtgName) +
				": " + escapeHtml(m_primKeyCtrl.getValue()) + "</a>";

		return scriptTag;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "A&B" becomes "A&amp;B"; null
	 * gives "".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String toString()
	{
		String scriptTag = "";

		if (!"".equals(super.getValue()))
		{
			String url = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY);

			scriptTag =
				"<a href onclick='openTrigoPopupWin(\"" + url + "?name=popup_item" +
				"&bStandAlone=true" +
				"&doit=edit_items" +
				"&item_ids=" + super.getValue() +
				"&version_id=" + m_iVersionId +
				"&catalog_id=" + Checks.checkCatalogId( m_ctgCtrl.getValue() ) +
				"&category_tree_id=" + Checks.CATEGORY_TREE_ID_DEFAULT_VALUE +
				"&category_id=" + -3 +
				"&detached=true" +
				"\", 768, 1024, 0, 0); return false;' >" + "" + escapeHtml(m_sCtgName) +
				": " + escapeHtml(m_primKeyCtrl.getValue()) + "</a>";
		}

		// pass keyboard focus on to the primary key input
		m_primKeyCtrl.setProperty("focus", getFocus() ? Boolean.TRUE : Boolean.FALSE);
		
		SelectItemByBrowsingCtrl itemSelectorCtrl = null;
		try
		{
			// Because this control's own name is passed, the browsing control renames the shared
			// drop-down to the name it already has, name + "_ctg", and its hidden input carries
			// this control's name.
			itemSelectorCtrl = new SelectItemByBrowsingCtrl(m_ctx, getName(), m_ctgCtrl, m_primKeyCtrl);
		} catch (AustinException e)
		{
			e.printStackTrace();
		}
		
		// Attaching the form registers both sub-controls with it, so the popup script can address
		// them through form handles.
		if (null != getForm() && null != itemSelectorCtrl)
		{
			itemSelectorCtrl.setForm(getForm());
		}
		
		// If the browsing control could not be built, nothing is rendered.
		scriptTag = (null != itemSelectorCtrl ) ? itemSelectorCtrl.toString():"";

		return scriptTag;
	}

	public boolean hasProperty(String prop)
	{
		return PROPERTY_SET.contains(prop) || super.hasProperty(prop);
	}

	public String[] getPostBackProps()
	{
		return POSTBACK_PROPERTIES;
	}

	/**
	 * "value" looks up the item id for the catalog and primary key entered;
	 * it is "-1" when a key is entered but no item matches
	 */
	public Object getProperty(String prop)
	{
		if (prop != null)
		{
			// Each read of "value" reruns the lookup and overwrites the stored value. With a match
			// it stores the id, with a key but no match it stores "-1", and with an empty key it
			// stores "".
			if ( prop.equals("value") )
			{
				int iItmId = RelationshipCtrl.getItmId( m_ctx, Checks.checkCatalogId( m_ctgCtrl.getValue() ),
				                                        m_primKeyCtrl.getValue(), m_iVersionId );

				if ( Checks.isItemIdValid( iItmId ) )
				{
					super.setValue( iItmId + "" );
				}
				else if ( !"".equals(m_primKeyCtrl.getValue()))
				{
					super.setValue( "-1" );
				}
				else
				{
					super.setValue( "" );
				}
				return getValue();
			}
			else if (prop.equals("enabled"))
			{
				// Only the catalog drop-down is asked, although setProperty sets "enabled" on both
				// sub-controls.
				return m_ctgCtrl.getProperty("enabled");
			}
			else
			{
				return super.getProperty(prop);
			}
		}
		// A null property name gives null.
		return null;
	}

	public void setProperty(String prop, Object value)
	{
		if ( prop != null )
		{
			// Must be tested before the endsWith("text") branch, because "helptext" ends with
			// "text" and would otherwise reach only the key field.
			if ( prop.equals("helptext") )
			{
				m_ctgCtrl.setProperty( prop, value );
				m_primKeyCtrl.setProperty( prop, value );
			}
			else if ( prop.endsWith("text") )
			{
				m_primKeyCtrl.setProperty( "text", value );
			}
			else if ( prop.endsWith("selectedValue") )
			{
				m_ctgCtrl.setProperty( "selectedValue", value);
			}
			else if (prop.equals("enabled") || prop.equals("onchange"))
			{
				m_ctgCtrl.setProperty(prop, value);
				m_primKeyCtrl.setProperty(prop, value);
			}
			else if ( prop.equals( "uniqueId" ) )
			{
				// The sub-controls' unique ids follow the same "/"-joined paths as the postback
				// properties.
				m_ctgCtrl.setUniqueId( value + "/" + CTG_CTRL_NAME_SUFFIX );
				m_primKeyCtrl.setUniqueId( value + "/" + PRIM_KEY_CTRL_NAME_SUFFIX );
				super.setProperty(prop, value);
			}
			else if ( prop.equals("value") )
			{
				// The value must be a Long, or the cast throws. A null, Long.MIN_VALUE or invalid
				// id clears all three values. A valid id is narrowed to int, and setValues
				// refreshes the sub-controls.
				Long sItemId = (Long)value;
				if ( sItemId != null && sItemId.longValue() != Long.MIN_VALUE &&
					 Checks.isItemIdValid( (int)sItemId.longValue() ) )
				{
					super.setValue( (int)sItemId.longValue()+ "" );
					setValues();
				}
				else
				{
					m_primKeyCtrl.setValue("");
					m_ctgCtrl.setValue("");
					super.setValue( "" );
				}
			}
			else
				super.setProperty(prop, value);
		}
	}
}
