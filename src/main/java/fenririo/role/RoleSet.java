/*
 * Loads pages of role objects for a fixed array of role ids and gives each one the number of
 * distinct users assigned to it. The base class calls fetchTrigoObjects with a slice of positions.
 * That slice's ids are joined into a comma list and used in two company-scoped queries, one for
 * role rows and one for per-role user counts, each returned as a map keyed by id string. The
 * results are merged in id order into the cached object array.
 */
package fenririo.role;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

public class RoleSet extends AbstractTrigoObjectSet {
/**
 * Cached Class for this type, filled on first use through classForName so that the logger can take
 * its name.
 */
static Class roleSetClass;
   /**
    *        DEBUG Logger.
    */
   private static Logger logger = Logger.getLogger( ( roleSetClass == null ? ( roleSetClass = classForName( "fenririo.role.RoleSet" ) ) : roleSetClass ).getName() );



   
   private Set m_roleIdSet = null;


   /**
    * The id array fixes the order and the size of the set, and the context supplies the company id
    * that every query filters on.
    */
   public RoleSet ( AustinContext ctx, int[] ids, boolean bReadOnly )	throws AustinException {
      m_ctx=ctx;
      setReadOnly(bReadOnly);
      m_idSource = new ArrayIdSource(ids);
   }

   private Map populateGenRolMap(String idList) throws AustinException {

      String sql = 
         new StringBuffer()
                    .append("\n  SELECT tsec_rol_role.* ")
                    .append("\n  FROM tsec_rol_role")
                    .append("\n  WHERE ")
                    .append(DelimitedStringTools.fixInStatementMaxExpression("rol_role_id in", idList, false))
                    .append("\n")
                    .append("  AND rol_company_id = " + m_ctx.getCompanyId())
                    .toString();
      
      return (Map)(new Query(m_ctx, sql, null)).execute(new GetGenRolByIdProcessor());
   }
   
   /**
    * COUNT DISTINCT counts a user once per role even if the user is mapped to it twice. The join
    * to tsec_scu_user keeps only users of the current company, and one user id is excluded by its
    * literal value. A role left with no users gets no row.
    */
   private Map populateGenNumberOfUsersMap(String idList) throws AustinException {

      String sql = 
         new StringBuffer()
                    .append("\n   SELECT urm_role_id, COUNT( DISTINCT urm_user_id ) ")
                    .append("\n     FROM tsec_urm_user_role_map, tsec_scu_user")
                    .append("\n    WHERE ")
                    .append(DelimitedStringTools.fixInStatementMaxExpression("urm_role_id in", idList, false))
                    .append("\n")
                    .append("      AND scu_company_id = " + m_ctx.getCompanyId())
                    .append("\n")
                    .append("      AND urm_user_id = scu_user_id ")
                    .append("\n")
                    .append("      AND urm_user_id != ")
                    .append(StringUtils.escapeSqlExact("-100001"))
                    .append("\n")
                    .append(" GROUP BY urm_role_id ")
                    .toString();
      
      return (Map)(new Query(m_ctx, sql, null)).execute(new GetGenNumberOfUsersByRolIdProcessor());
   }
   
   /**
    * This method populates the TrigoObjects into the trigoObject array.
    * @param nFrom the starting index
    * @param nCount the total number of trigoObjects to cached
    * @exception AustinException
    */
   protected void fetchTrigoObjects(int nFrom, int nCount)
      throws AustinException {

      int[] ids        = m_idSource.getIds(nFrom, nCount);
      String idList    = DelimitedStringTools.arrayToDelim(ids, ",");
      Map roleMap      = populateGenRolMap(idList);
      Map usersCountMap = populateGenNumberOfUsersMap(idList);
      // The array is rebuilt on every fetch and sized to the slice, so slot i holds the object for
      // ids[i].
      m_trigoObjectArray = new RoleObject[ids.length];
      for (int i = 0; i < ids.length; i++) {
         // Both maps are looked up by the id's decimal string, so ids {7, 12} use the keys "7" and
         // "12".
         String key = ids[i] + "";
         // Each id must match a role row of the current company, because the looked-up object is
         // used directly on the next lines.
         RoleObject obj = (RoleObject)(roleMap.get(key));
         Integer userCount = (Integer)(usersCountMap.get(key));
         // A role with no entry in the count map gets 0. With counts {"7"=3}, role 7 gets 3 and
         // role 12 gets 0.
         obj.setNumberOfUsers(userCount == null?0:userCount.intValue());
         m_trigoObjectArray[i] = obj;
      }
   }
   


   /**
    * @see java.lang.Object#toString()
    */
   public String toString() {
      StringBuffer sb = new StringBuffer("");
      // An exception while walking the set is printed and the partial text is returned without its
      // closing bracket.
      try {
         sb.append("RoleSet: size[").append( getSize());
         for ( Iterator iter = getIterator(); iter.hasNext(); ) {
            RoleObject obj = (RoleObject)iter.next();
            sb.append("\n").append( obj );
         }
         sb.append("]");
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
      return sb.toString();
   }



   /**
    * Turns the checked ClassNotFoundException into an unchecked error so that the static logger
    * initializer can call it.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

}
