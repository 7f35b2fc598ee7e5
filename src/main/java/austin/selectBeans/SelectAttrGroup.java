package austin.selectBeans;

import austin.austinBeans.AttrGroupBean;
import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSynAgrAttrGroup;
import austin.gendb.GenSynAgrAttrGroupTable;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Class SelectAttrGroup.
 * Create, select, delete an attribute collection (which is a set of attributes bonded together)
 */
public class SelectAttrGroup
extends DropDownSelectBean
{
  // Id
  private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectAttrGroup.java#1 $";
  private static final String cvsTagName="$Name$";

  CatalogBean m_ctgBean = null;

  /**
   * Constructor
   */
  public SelectAttrGroup( AustinContext austinContext, AttrGroupBean attrGroupBean , CatalogBean ctgBean ) throws AustinException {
    super( austinContext, attrGroupBean );
    prefix = "sel_attr_group";
    m_ctgBean = ctgBean;
  }

  /**
   * Return the current status of the object (after getting from the request what has to be gotten).
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @return The current status of the object as a String.
   @exception AustinException Exception thrown during the process.
   */
  public StringBuffer getCurrent( HttpServletRequest request )
    throws AustinException {

    // The initial value (the currently chosen item)
    initialValue = StringUtils.checkString( ((AttrGroupBean)bean).getAttrGroupName(), "");

    // Create the form mappings
    fmSelect = new FormMapping(
			       url,
			       getSelectBeanString(),
			       nextSequence,
			       new String[] { "sel_attr_group_name", "sel_attr_group_id"}
			       );
    this.fmEdit = null;
    this.fmView = null;
    this.fmNew = new FormMapping(
			     Tools.getURL( ctx, ResourceList.PAGE_OBJ_ATTR_GROUP_CREATE ),
			     "new",
			     2,
			     null
			     );

    // What is in the dropdown, build options
    GenSynAgrAttrGroup[] attrGroupArray = GenSynAgrAttrGroupTable.getByCompany( ctx, ctx.getCompanyId() );
    if ( null != attrGroupArray && 0 != attrGroupArray.length ) {
      String[] texts = new String[ attrGroupArray.length ];
      String [] keys = new String [ attrGroupArray.length ];
      for ( int i = 0 ; i < attrGroupArray.length ; i ++ ) {
	texts[i] = attrGroupArray[i].getAttrGroupName();
	keys[i] = "" + attrGroupArray[i].getAttrGroupId();
      }
      this.selectTxts = texts;
      this.selectValues = keys;

    }

    return super.getCurrent( request );
  }


  public StringBuffer getAfter(){
    return new StringBuffer(
			     "<table><tr><td>"
			     + "Selected attribute collection: <b>" + bean.getName() + "</b>."
			     + "</td></tr></table>\n"
			     );
  }

  public StringBuffer getBefore(){
    // Top part
    return new StringBuffer(
			     "<table border=0><tr><td>"
			     + "Select attribute collection"
			     + "</td></tr></table>\n"
			     );
  }

  /**
   * Do the selection process on the information from the request.
   <BR>This methods incorporate the information.
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @exception AustinException Exception thrown during the process.
   */
  public void doSelect( HttpServletRequest request ) throws AustinException {
    // Store the request
    setRequest( request );

    // Fill the attribute group bean with the relevant information
    ((AttrGroupBean)bean).setAttrGroupName( StringUtils.checkString( request.getParameter("sel_attr_group_name"), "") );
    ((AttrGroupBean)bean).setAttrGroupId( StringUtils.checkInt( request.getParameter("sel_attr_group_id"),  -1 ) );
  }

}
