package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * Base class for select beans working on named objects: the default edit, view,
 * new and select alt texts are composed from the type of the named object.
 */
public abstract class SelectNamedBean extends ISelectBeanAdapter {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectNamedBean.java#1 $";
	private final static String cvsTagName= "$Name$";

    INamed bean = null;

	// Default alt tags
	private String m_altSelect = null;
	private String m_altEdit = null;
	private String m_altNew = null;
	private String m_altView = null;
	private String m_altSkip = null;
	
	/**
	* Use to create a new instance.
    * @param ctx     the context
    * @param bean    the named object which is selected
	*/
	public SelectNamedBean(AustinContext ctx, INamed bean) {

		this.bean = bean;

		setAustinContext( ctx );
	}
	
	/**
	 * @return alternate text to use with an edit-selected button
	 */
	public String getAltEdit(){
		if(m_altEdit==null)
			m_altEdit = "edit selected " + ((bean!=null)?bean.getType():"[Nothing selected]");
		return m_altEdit;
	}
	
	/**
	 * @return alternate text to use with a new button
	 */
	public String getAltNew(){
		if(m_altNew==null)
			m_altNew= "create new " + ((bean!=null)?bean.getType():"[None]");
		return m_altNew;
	}
	
	/**
	 * @return alternate text to use with a select button
	 */
	public String getAltSelect(){
		if(m_altSelect==null)
			m_altSelect = "select " + ((bean!=null)?bean.getType():"[None]");
		return m_altSelect;
	}
	
	
	/**
	 * @return alternate text to use with a skip button
	 */
	public String getAltSkip(){return m_altSkip;}
	
	/**
	 * @return alternate text to use with a view-selected button
	 */
	public String getAltView(){
		if(m_altView==null)
			m_altView = "view selected " + ((bean!=null)?bean.getType():"[None]");
		return m_altView;
	}
	
	
	/** 
	* Extend the StringBuffer with extended html from name and value.
	* i.e. "Select "+type.
	*/
	public StringBuffer getBefore() {
		
		return new StringBuffer( "<table border=0><tr><td>Select " +
			bean.getType() +
			"</td></tr></table>\n");
	}
	
	/**
	* Extend the StringBuffer with extended html telling the value of the currently
    * selected bean, e.g. "<td>Selected curve: <b>" + value + "</b>.</td>"
	*/
	public StringBuffer getAfter(){
		return getAfter(true);
	}
	
	public StringBuffer getAfter( boolean selected ){
			
		if( selected ){
			return new StringBuffer(
				"<table><tr><td>Selected " + 
				bean.getType() +
				": <b>" + 
				bean.getName() +
				"</b>." + 
				"</td></tr></table>\n");
		}
		
		return new StringBuffer(
			"<table><tr><td>Selected " + 
			bean.getType() +
			": <b>" + 
			"None Selected" +
			"</b>." + 
			"</td></tr></table>\n");
	}
	
	/**
	* Builds the html for the current selection step.
	*/
    
	abstract public StringBuffer getCurrent(HttpServletRequest request) throws AustinException;
	
		public void setBean(INamed bean){
			this.bean = bean;
		}
		
			public void setAltSelect( String altSelect ){
				m_altSelect = altSelect;
			}
		
				public void setAltEdit( String altEdit ){
				m_altEdit = altEdit;
			}
		
			public void setAltNew( String altNew ){
				m_altNew = altNew;
			}
		
			public void setAltView( String altView ){
				m_altView = altView;
			}
		
			public void setAltSkip( String altSkip ){
				m_altSkip = altSkip;
			}
		

    
}
