package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * Class DropDownSelectBean.
 */
public abstract class DropDownSelectBean
extends SelectNamedBean {

  // The list of options available for the user
  String[] selectTxts = null;
  String[] selectValues = null;

  // The selected value if it is one already
  String initialValue = null;

  // View only true/false
  boolean viewOnly = false;

  // Sort arrays
  boolean sort = true;

  // The form mapping objects
  FormMapping fmSelect = null;
  FormMapping fmEdit = null;
  FormMapping fmNew = null;
  FormMapping fmView = null;
  FormMapping fmSkip = null;

  /**
   * Constructor
   * bean could also be set or given after at any moment.
   */
  public DropDownSelectBean( AustinContext austinContext, INamed bean ) {
    super( austinContext, bean );
  }

  /**
   * Return the current status of the object (after getting from the request what has to be gotten).
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @return The current status of the object as a String.
   @exception AustinException Exception thrown during the process.
   */
  public StringBuffer getCurrent( HttpServletRequest request )
    throws AustinException {

    return getCurrent( request, "" );
  }

  /**
   *  Return the current status of the object (after getting from the request what has to be gotten).
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @param String additionalHtml place to add some HTML within the FORM tags.
   @return The current status of the object as a String.
   @exception AustinException Exception thrown during the process.
   */
  public StringBuffer getCurrent( HttpServletRequest request, String additionalHtml )
    throws AustinException {

    // Form names, to be put somewhere and used.
    String SEL_FORM_NAME = prefix + "_sel_form";
    String VIEW_FORM_NAME = prefix + "_view_form";
    String EDIT_FORM_NAME = prefix + "_edit_form";
    String NEW_FORM_NAME = prefix + "_new_form";
    String SKIP_FORM_NAME = prefix + "_skip_form";


    // Page returned to display
    StringBuffer returnedObject = new StringBuffer(5000);
    StringBuffer javaScript = new StringBuffer(5000);

    // Java Script tags
    javaScript.append( "<script language=\"JavaScript\">\n");

    returnedObject.append(
			  "<table border=0>\n"
			  + "<tr>\n<td>\n"
			  );


    // Is there anything to select
    if( selectValues == null || selectValues.length == 0 ) {
      returnedObject.append(  "<td nowrap>No " + bean.getType() + " is available</td>\n" );
      if ( null != this.fmSkip ) {
	returnedObject.append(   "<td>"
				 + UtilBean.getSubmitButton( ctx, ctx.getMap( ResourceList.SELECTBEANS_MAP_SKIP  ), getAltSkip(), SKIP_FORM_NAME, true )
				 + "</td>\n" );
      }
      returnedObject.append( "<td width=100% ></td>\n"  );
    }
    // Yes there is something to select
    else {

      if ( null != fmSelect ) {
	fmSelect.setRequest( request );
	// Set form
	String sInto =
	  currentBackLinks.getIntoForm()
	  + "<td nowrap>" + ( noSelect ? ("Available " + bean.getType() + "s") : ("Select " + bean.getType())) + "</td>\n"
	  + "<td>" + UtilBean.dropDown( ctx, "dd_sel", selectValues, selectTxts, initialValue, "", sort ) + "</td>\n"
	  + ( noSelect ? "" :
	      ( "<td>"
		+ UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), getAltSelect(), SEL_FORM_NAME, true )
		+ "</td>\n"
		)
	      )
	  + ( null == fmSkip ? "" :
	      ( "<td>"
		+ UtilBean.getSubmitButton( ctx, ctx.getMap( ResourceList.SELECTBEANS_MAP_SKIP  ), getAltSkip(), SKIP_FORM_NAME, true )
		+ "</td>\n"
		)
	      )
	  ;
	// Get out with html and javascript
	returnedObject.append( fmSelect.getHTMLFrom( SEL_FORM_NAME, sInto + additionalHtml ) );
	javaScript.append( fmSelect.getJS( SEL_FORM_NAME, SEL_FORM_NAME )  );
      }

      // Is it a view only or not ?
      if( viewOnly ) {
	if( null != fmView ) {
  	  fmView.setRequest( request );

	  String sInto =
	    newBackLinks.getIntoForm()
	    + "<td width=100%></td>\n"
	    + "<td>" + UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.COMMON_IMAGE_VIEW_BUTTON  ), getAltView(), VIEW_FORM_NAME, true ) + "</td>\n";

	  // Get out with html and javascript
	  returnedObject.append( fmView.getHTMLFrom( VIEW_FORM_NAME, sInto ) );
	  javaScript.append( fmView.getJS( VIEW_FORM_NAME, SEL_FORM_NAME )  );
	}
	else {
	  returnedObject.append(   "<td width=100%></td>\n" );
	}
      }
      else {
        if( null != fmEdit ) {
  	  fmEdit.setRequest( request );

	  String sInto =
	    newBackLinks.getIntoForm()
	    + "<td width=100%></td>\n"
	    + "<td>" + UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.COMMON_IMAGE_EDIT_BUTTON  ), getAltEdit(), EDIT_FORM_NAME, true ) + "</td>\n";

	  // Get out with html and javascript
	  returnedObject.append( fmEdit.getHTMLFrom( EDIT_FORM_NAME, sInto ) );
	  javaScript.append( fmEdit.getJS( EDIT_FORM_NAME, SEL_FORM_NAME )  );
        }
	else {
	  returnedObject.append(   "<td width=100%></td>\n" );
	}
      }

    }

    // Set the skip form.
    if ( null != this.fmSkip ) {
      fmSkip.setRequest( request );
      // Set form
      String sInto =
	currentBackLinks.getIntoForm();

      // Get out with html and javascript
      returnedObject.append( fmSkip.getHTMLFrom( SKIP_FORM_NAME, sInto ) );
      javaScript.append( fmSkip.getJS( SKIP_FORM_NAME, SKIP_FORM_NAME )  );
    }



    if ( !viewOnly && null != fmNew ) {
      fmNew.setRequest( request );
      String sInto =
	newBackLinks.getIntoForm()
        + "<td>" + UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.COMMON_IMAGE_NEW_BUTTON  ), getAltNew(), NEW_FORM_NAME, true ) + "</td>\n";

      // Get out with html and javascript
      returnedObject.append( fmNew.getHTMLFrom( NEW_FORM_NAME, sInto ) );
      javaScript.append( fmNew.getJS( NEW_FORM_NAME, SEL_FORM_NAME )  );
    }



    returnedObject.append(
			  "</td>\n</tr>\n</table>\n\n"
			  );

    // Java Script tags
    javaScript.append( "</script>\n\n");

    javaScript.append( returnedObject );

    return javaScript;
  }

  /**
   * Set request.
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   */
  public void setRequest(HttpServletRequest request) {
    super.setRequest(request);

    if ( null != fmSelect ) fmSelect.setRequest( request );
    if ( null != fmEdit ) fmEdit.setRequest( request );
    if ( null != fmNew ) fmNew.setRequest( request );
    if ( null != fmView ) fmView.setRequest( request );
    if ( null != fmSkip ) fmSkip.setRequest( request );

  }


}
