/*
 * Loads one page of access-map rows for a list of map ids and hands them out in the order the ids
 * were given. Each row is a string array whose positions are the public constants below, and the
 * console reads those positions when it builds cells.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.db.Query;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;

import java.util.HashMap;
import java.util.Map;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

public class CatalogAccessSet extends AbstractTrigoObjectSet
{
	public static final int CMA_CAP_ID = 0;
	public static final int CONTAINER_ID = 1;
	public static final int CONTAINER_NAME = 2;
	public static final int ROL_ROLE_ID = 3;
	public static final int ROL_ROLE_NAME = 4;
	// SessionBeanEnum.CTG for a catalog, CATTREE for a category tree
	private int m_iContainerType = SessionBeanEnum.CTG;
	
	public CatalogAccessSet(AustinContext ctx, int[] ids, boolean readOnly, int containerType) throws AustinException
	{
		m_ctx = ctx;
		setReadOnly(readOnly);
		m_idSource = new ArrayIdSource( ids );
		m_iContainerType = containerType;
	}

	private Map populateTrigoObjectMap(String idList) throws AustinException
	{
		// The query text comes from SQLConstJava, built from the container type and the comma list
		// of ids.
		String sql = SQLConstJava.getPopulateTrigoObjectMapQuery(m_iContainerType, idList);
		String[][] result = new Query(m_ctx, sql, null).execute();

		Map map = new HashMap();

		for(int i = 0; i < result.length; i++) {
			String[] line = result[i];
			// A row without a role name is labelled "all_role", the same label the search and sort
			// queries give to role id -1.
			if(line[ROL_ROLE_NAME] == null) {
				line[ROL_ROLE_NAME] = "all_role";
			}
			// Rows are keyed by their cap id string; if an id repeats, the last row wins.
			map.put(line[CMA_CAP_ID], line);
		}

		return map;
	}


	protected void fetchTrigoObjects(int firstObjIdx, int objectsPerPage)
		throws AustinException
	{
		int[] ids = m_idSource.getIds(firstObjIdx, objectsPerPage);

		Map ACGMap = populateTrigoObjectMap(DelimitedStringTools.arrayToDelim(ids, ","));

		// Fill in the array with the objects filtered from the database result
		m_trigoObjectArray = new String[ids.length][];
		for(int i = 0; i < ids.length; i++) {
			// Looking up each ids[i] as a string keeps the id source's order, e.g. ids {7, 3} with
			// only 3 returned give {null, row of 3}; the null entry leaves an empty row in the
			// console.
			m_trigoObjectArray[i] = (String[])ACGMap.get(ids[i]+"");
		}
	}
}
