/*
 * Loads user records for a console page. The constructor wraps the given id array in an
 * ArrayIdSource. For one window of those ids, fetchTrigoObjects builds a single SQL query against
 * tsec_scu_user and lays the results out as a User array in the same order as the ids. The fields
 * m_ctx, m_idSource and m_trigoObjectArray come from AbstractTrigoObjectSet and are filled here.
 */
package fenririo.user;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.common.User;
import austin.util.DelimitedStringTools;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

/**
    *  Represents a set of users that a given console object will work on.
    */
public class UserSet extends AbstractTrigoObjectSet
{
	private static Logger logger = Logger.getLogger( UserSet.class.getName() );

    private Set m_userIdSet = null;


    public UserSet(AustinContext ctx, int[] ids, boolean readOnly) throws AustinException
    {
        m_ctx = ctx;
        setReadOnly(readOnly);
        m_idSource = new ArrayIdSource(ids);
    }

    private Map populateGenScuMap(String sDelimIdList) throws AustinException
    {
        // Rows are limited both to the requested ids and to the context's company, so an id that
        // belongs to another company finds no row.
        String sql =
            "\n SELECT tsec_scu_user.* \n" +
            "   FROM tsec_scu_user\n" +
            "  WHERE " + DelimitedStringTools.fixInStatementMaxExpression ("scu_user_id in", sDelimIdList, false) + "\n" +
            "    AND scu_company_id = " + m_ctx.getCompanyId();

        Query q = new Query( m_ctx, sql, null);
        return (Map)q.execute( new GetGenScuByIdProcessor() );
    }


    protected void fetchTrigoObjects(int fromRow, int numberOfRows ) throws AustinException
    {
        int[] ids = m_idSource.getIds(fromRow, numberOfRows);

        String sDelimIdList = DelimitedStringTools.arrayToDelim( ids, "," );

        Map genScuMap = populateGenScuMap (sDelimIdList );

        m_trigoObjectArray = new User[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            String idAsString = ids[i] + "";
            // Keys are decimal id strings, so id 42 is looked up as "42". An id with no row leaves
            // a null slot at its position, so the array length always equals the number of ids in
            // the window.
            m_trigoObjectArray[i] = genScuMap.get(idAsString);
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            sb.append( "UserSet: size[" + getSize() );
            Iterator iter = getIterator();
            while ( iter.hasNext() )
            {
                User user = (User)iter.next();
                sb.append( "\n" + user );
            }
            sb.append( "]" );
        }
        catch (Exception e)
        {
            // If sizing or iterating fails, the exception is printed and the text built so far is
            // returned without the closing bracket.
            e.printStackTrace();
        }
        return sb.toString();
    }

}
