package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Checks;

import javax.servlet.http.HttpServletRequest;

/**
 * Class ISelectBeanAdapter.
 <BR>Abstract class implementing some methods of IselectBean.
 <br>Remember, it takes an object and do stuff with it.

 */
abstract public class ISelectBeanAdapter
  implements  ISelectBean
{
  // Id
  private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/ISelectBeanAdapter.java#1 $";
  private static final String cvsTagName="$Name:  $";

  /**
   * Austin context
   */
  protected AustinContext ctx = null;

  /**
   * Effective company
   */
  protected int eff_comp_id = Checks.checkUserId(null);

  /**
   * Effective or initial user
   */
  protected int user_id = Checks.checkUserId(null);

  /**
   * base url to do posts.
   */
  protected String url = null;

  /**
   * Current Back Links
   */
  protected BackLink currentBackLinks = new BackLink( "" );

  /**
   * New back links
   */
  protected BackLink newBackLinks = new BackLink( "" );

  /**
   * Prefix mainly used to set the form names
   */
  protected String prefix = "";

  /**
   * True when nothing is selected initially and there is no select button
   */
  protected boolean noSelect = false;

  /**
   * sequence value if required
   */
  protected int sequence = -1;

  /**
   * next sequence value if required
   */
  protected int nextSequence = -1;

  /**
   * Request for some methods
   */
  protected HttpServletRequest request = null;

  /**
   * Handle of the segment we want.
   */
  protected String m_handle = null;

  /**
   * Return the current status of the object (after getting from the request what has to be gotten).
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @return The current status of the object as a String.
   @exception AustinException Exception thrown during the process.
   */
  abstract public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException ;


  /**
   * Return a text describing and locating the object before getting the information about its configuraton ?
   @return The current status of the object as a String.
   */
  abstract public StringBuffer getBefore();

  /**
   * Return a text describing and locating the object after getting the information about its configuraton ?
   @return The current status of the object as a String.
   */
  abstract public StringBuffer getAfter();


  /**
   * Return the string you need to stick with any forms.
   @return The string you need to stick with any forms: "sel_" followed by the prefix.
   */
  public String getSelectBeanString(){
    return "sel_" + prefix;
  }

  /**
   * Do the selection process on the object and the current information.
   <BR>This methods incorporate the information transfered by the client.
   <BR>This method should be called by default if nothing is done. Call getCurrent() to display the object.
   <BR>ex if you click Yes on a toggle button.
   <BR>Then do your stuff and call getCurrent() that is never done when the information is not ambiguous.
   <BR>ex toggle button answers yes or no, it is clear.
   <BR>ex      a list of streets for a given address. This list is taken by default or computed.
   <BR>ex      a list of addresses computed for a Zip and should be null such that we display the computed list.
   <BR> Make sure the fact it does not have to be computed is not screw up.
   <BR> Make sure the fact that all the elements you need are not there is not screw up.
   <br> ex: it was streets from 1990 to 1993, now it is streets from street 3 alphabetically.
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   @exception AustinException Exception thrown during the process.
   */
  public void doSelect( HttpServletRequest request ) throws AustinException {
    setRequest( request );
  }

  /**
   * Set request.
   @param HttpServletRequest request Request going to the server, reflecting the user action.
   */
  public void setRequest(HttpServletRequest request) {
    this.request = request;
  }

  /**
   * Set AustinContext.
   @param AustinContext austinContext austinContext.
   */
  public void setAustinContext( AustinContext austinContext ) {
    ctx = austinContext;
    eff_comp_id = austinContext.getCompanyId();
    user_id = austinContext.getSecurityContext().getUserId();
  }

  /**
   * Set URL. What URL we post on.
   @param String url.
   */
  public void setURL( String url ){
    this.url = url;
  }

  /**
   * Set The current back links<BR><BR>
   <BR>!!!! The get and set must be in the same order !!!!
   @param currentBackLinks The current back links
   */
  public void setCurrentBackLinks( BackLink currentBackLinks ) {
    this.currentBackLinks = currentBackLinks;
  }


  /**
   * Set The new back links<BR><BR>
   <BR>!!!! The get and set must be in the same order !!!!
   @param newBackLinks The new back links
   <BR>
   */
  public void setNewBackLinks( BackLink newBackLinks ) {
    this.newBackLinks = newBackLinks;
  }

  /**
   * Set the noSelect parameter.
   * In particular set the words to display to indicate that nothing is selected and that there is no button.
   @param boolean noSelect  noSelect if you want to get a frame with no selected object initially and the frame needs a select buttant (ex: select contact for a new callLog except that one in this campaign)
   @return false if it is not working, true if it is working. false if sequence is required and not given, illegal combination  of arguments.
   */
  public boolean setNoSelect(boolean noSelect) {
    this.noSelect = noSelect;
    // Make sure the combinaton makes sense
    if ( noSelect ) {
      if ( hasToBeSequenced() ) return false;
    }

    return true;
  }


  /**
   * Set the next sequence number. This is used in conjonction with hasToBeSequenced().
   @param int nextSequence next sequence number to use.
   */
  public void setNextSequence( int nextSequence ) {
    this.nextSequence = nextSequence;
    this.sequence = nextSequence - 1;
  }


  /**
   * Return true if this object needs to be sequenced. If you do not know, set it to [No].
   @return true if the object needs to be sequenced, false if it does not.
   */
  public boolean hasToBeSequenced() {
    return false;
  }



}
