/*
 * Extends the generic search criteria with the container a search is bound to, and adds that
 * container's name to the text form built by the superclass.
 */
package cyvalor.common;

import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

import cyvalor.interfaces.IContainer;

public abstract class AbstractEntrySearchCriteria extends AbstractSearchCriteria
{
	private static Logger logger = Logger.getLogger( AbstractEntrySearchCriteria.class.getName() );
	
	protected IContainer m_container= null;
	
	public	AbstractEntrySearchCriteria( IContainer container, String type )
	{
		super( type );
		m_container = container;
	} // end constructor

	public String toString()
	{
		// With no container the whole text is empty, so the superclass's part is dropped too, not
		// only the CONTAINER line.
		if( null==m_container ) return "";
		String value = "";
		value += super.toString();
		value += "CONTAINER=[" + m_container.getName() + "]\n";
		return value ;
	} // end toString
}
