package austin.selectBeans;

import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Class FormMapping.
 <BR>Let assume the button make a post into a form. Which must be dynamic and target an URL.
 <BR>This is to build this form and transfer the select information
 <p>The doit variable is transfered into a hidden form,
 <p>the doit2 variable is transfered into a hidden form,
 <p>the sequence variable is transfered into an hidden form, if it is set, that is if not -1.
 <p><strong>ONLY Text fields are transferred</strong>
 *
 */
public class FormMapping {
  // Id
  private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/FormMapping.java#1 $";
  private static final String cvsTagName="$Name$";


  // Where the form points
  String url;

  // What to give as doit for the server to go again
  String selectBeanString;

  // What mapping to do
  String mapping[];

  // Sequence value to pass to the server
  int nextSequence;

  String sExtraHTML;
  boolean extraflag = false;
  String sExtraVars[];

  // To transfer doit2 like the javascript function
  HttpServletRequest request = null;

  /**
   * Constructor without extra HTML
   */
  public FormMapping( String url, String selectBeanString, int nextSequence, String mapping[] ) {
    this( url, selectBeanString, nextSequence, mapping, null);
  }

  public FormMapping( String url, String selectBeanString, int nextSequence, String mapping[], String  sExtraHTML ) {
    this.url = url;
    this.selectBeanString = selectBeanString;
    this.nextSequence = nextSequence;
    this.mapping = mapping;
    this.sExtraHTML = sExtraHTML;
  }

  /**
   * setExtraJS
   */
  public void setExtraJS( String sExtraVars[] ) {
    extraflag = true;
    this.sExtraVars = sExtraVars;
  }


  /**
   * Set request.
   */
  public void setRequest(HttpServletRequest request) {
    this.request = request;
  }


  /**
   * Return a string that can be added to an HTML string to create the form, plus the HTML.
   <BR>If the variables are not set (ex: nextSequence = -1), then the variable is just not set.
   @param formName      the form name. Needed when using JS (ex setSubmitButton, only advantage.)
   @param HTML String that goes within the form
   @return a buffer with the String representing the form
   */
  public StringBuffer getHTMLFrom( String formName, String HTML ) {
    StringBuffer sb =
      new StringBuffer(
		       "<form method=post name=" + formName + " action='" + url + "' onsubmit='return check_" + formName + "()'>\n"
		       + "<input type=hidden name=doit value=" + selectBeanString + ">\n"
		       + "");
    String doit2Value = "";
    if( null != request ) {
      doit2Value = StringUtils.checkString(request.getParameter("doit2"), "");
    }
    // Keep the reflected value inside its quoted attribute
    if( null != doit2Value ) {
      doit2Value = StringUtils.replaceString( StringUtils.replaceString( doit2Value, "&", "&amp;" ), "\"", "&quot;" );
    }

    sb.append(
	      "<input type=hidden name=\"doit2\" value=\"" + doit2Value + "\">\n"
	      );
    if ( -1 != nextSequence ) {
      sb.append(
		"<input type=hidden name=sequence value=" + nextSequence + ">\n"
		);
    }

    if ( null != mapping ) {
      for ( int i = 0 ; i < mapping.length ; i ++ ) {
	if ( null != mapping[i] && ! "".equals( mapping[i] ) ) {
	  sb.append(
		    "<input type=hidden name=" + mapping[i] + ">\n"
		    );
	}
      }
    }
    // Put the extra vars
    if ( extraflag ) {
      for ( int i = 0 ; i < sExtraVars.length ; i +=2 ) {
	sb.append(
		  "<input type=hidden name=" + sExtraVars[i] + " value=" + sExtraVars[i+1] + ">\n"
		  );
      }
    }

    if ( null != HTML && ! "".equals( HTML ) ) {
      sb.append( HTML );
    }

    if ( null != sExtraHTML && ! "".equals( sExtraHTML ) ) {
      sb.append( sExtraHTML );
    }

    sb.append(
	      "</form>\n"
	      );
    return sb;
  }

  /**
   * Return the javascript code to do the mapping.
   @param formName      the form in the page where this code sits
   @param srcFormName   the form in the page where the select drop down sits
   @return a Buffer with the JS
   */
  public StringBuffer getJS( String formName, String srcFormName ) {
    StringBuffer sb = new StringBuffer(5000);
    sb.append( "function check_" + formName + "() {\n" );
    if ( null != mapping ) {
      sb.append(
		"  var fSelect = document." + srcFormName + ";\n"
		+ "  var fThis = document." + formName + ";\n"
		+ "  var selectValue = getSelectedValue(fSelect.dd_sel).value;\n"
		+ "  var selectTxt = getSelectedValue(fSelect.dd_sel).text;\n"
		+ "  var selectValues = (selectTxt + '|' + selectValue).split('|');\n"
		+ ""
		);
      for ( int i = 0 ; i < mapping.length ; i ++ ) {
	if ( null != mapping[i] && ! "".equals( mapping[i] ) ) {
	  sb.append(
		    "  fThis." + mapping[i] + ".value = selectValues[" + i + "];\n"
		    );
	}
      }

    }
    sb.append( "  return true;\n}\n" );
    return sb;
  }


}
