/*
 * Holds an entry selection as a GenCtgSelSelection record plus the container it belongs to. Type,
 * id, name and hidden flag are read and written straight through that record. Container and
 * version ids come from the container. Subclasses supply the entry set with its id source, the
 * leading with-clause and the persistence step. validate joins the with-clause to the count form
 * of the query, runs it through the context's database and turns the single returned cell into a
 * row count.
 */
package cyvalor.common;

import austin.db.SelectFromWhere;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.logger.Logger;
import austin.util.StringUtils;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

public abstract class AbstractEntrySelection extends AbstractTrigoObjectSelection implements IEntrySelection
{
	private static Logger logger = Logger.getLogger( AbstractEntrySelection.class.getName() );

	public IContainer m_container;
	public GenCtgSelSelection m_db_sel;
	/** can be set externally */
	public int m_object_group_id;
	
	public void setObjectGroupId( int object_group_id )
	{
		// A value of -1 is ignored and the previous group id stays, so -1 means "no group given".
		if( -1 != object_group_id )
			m_object_group_id = object_group_id;
	}
	
	public int getObjectGroupId() throws AustinException
	{
		return m_object_group_id;
	}
	
	public String getType()
	{
		// Only this getter tolerates a missing record. The other record accessors below
		// dereference m_db_sel directly, so setDBObj must have been called before any of them.
		return m_db_sel == null ? "" : m_db_sel.getSelectionType();
	}	
	
	public void setType(String type)
	{
		m_db_sel.setSelectionType( type );
	}
	
	public int getId()
	{
		return m_db_sel.getSelectionId();
	}
	
	public void setId( int id )
	{
		m_db_sel.setSelectionId( id );
	}
	
	public String getName()
	{
		return m_db_sel.getSelectionName();
	}
	
	public void setName( String name )
	{
		m_db_sel.setSelectionName( name );
	}
	
	public String getHiddenFlag()
	{
		return m_db_sel.getHiddenFlag();
	}

	public void setHiddenFlag( String hiddenFlag )
	{
		m_db_sel.setHiddenFlag( hiddenFlag );
	}
	
	public IContainer getContainer()
	{
		return m_container;
	}

	public void setDBObj( GenCtgSelSelection db_sel )
	{
		m_db_sel = db_sel;
	}
	
	public GenCtgSelSelection getDBObj()
	{
		return m_db_sel;
	}

	public void setContainer( IContainer container )
	{
		m_container = container;
	}
	
	/**
	 * Requires setContainer or an equivalent assignment first; with no container this and
	 * getVersionId throw a NullPointerException.
	 */
	public int getContainerId()
	{
		return getContainer().getId();
	}

	public int getVersionId()
	{
		return getContainer().getVersionId();
	}
	
	public int[] getEntryIds() throws AustinException
	{
		// The no-argument getIds asks the source for its size and fetches from 0 to that size, so
		// this returns every id the source holds.
		return getEntrySet().getIdSource().getIds();
	}
	
	public int delete( boolean deleteChildren ) throws AustinException
	{
		throw new RuntimeException( "not yet implemented" );
	}
	
	public int delete() throws AustinException
	{
		return delete( true );
	}
	
	public int validate() throws AustinException
	{
		// Stays -1 unless exactly one row comes back and its first cell parses as an integer. For
		// example, a result of [["42"]] gives 42, while zero rows or two rows give -1.
		int count = -1;
		boolean count_flag = true;
		// toSql leaves out the with-clause, so it is placed in front here; the count flag asks for
		// the count form of the query.
		String sql = getTopWithClause() + toSql( count_flag );
		
		logger.debug( "AbstractEntrySelection::validate() sql is [" + sql + "]" );
		
		// sql query to find out the number of rows selected via this selection
		String errorMessage = "Failed to validate this selection";
	
		System.out.println( "AbstractEntrySelection.validate executing sql = " + sql );	
		String[][] result = m_ctx.getDBContext().executeQuery( sql, errorMessage );
		if( (null != result) && (1 == result.length) )
		{
			count = StringUtils.checkInt( result[0][0], -1 );
		}
		
		return count;
	}

	/**
	 * Must not contain the with clause. Use getTopWithClause to ensure validity  
	 */
	public String toSql( boolean count_flag ) throws AustinException
	{
		SelectFromWhere sfw = toSqlQuery();
		if( null == sfw ) return null;
		String query;
		// The flag picks between the count query and the plain row query of the same
		// SelectFromWhere.
		if( count_flag )
		{
			query = sfw.getCountQuery();
		}
		else
		{
			query = sfw.getQuery(); 
		}
		return query;
	}

	public ITrigoObjectSet getTrigoObjectSet( boolean force ) throws AustinException
	{
		// force is not used; the entry set is returned as a trigo object set in every case.
		return getEntrySet();
	}
	
	/**
	 * Must be implemented by child classes. 
	 * The entry set returned must have _associated_ to it the Id source. This is MANDATORY
	 */
	public abstract IEntrySet getEntrySet() throws AustinException;
	
	/**
	 * Returns the id source (if any) associated to this selection
	 */
	public abstract IEntryIdSource getEntryIdSource();
	
	/**
	 * Its text is joined directly in front of the toSql output in validate.
	 */
	public abstract String getTopWithClause() throws AustinException;
	
	public abstract void toDB() throws AustinException;
}
