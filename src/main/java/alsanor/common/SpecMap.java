/*
 * Holds a spec map in memory and keeps it in the database. load builds a map from the first header
 * row of a query, then fills m_map with one Hashtable per entry row. addMapping and setMap change
 * that list. The lookups (getAttributeMap, getScriptByDstNode, getMappedPath and the ordered path
 * list) scan it in list order and resolve paths to node ids through the specs of the source and
 * destination objects. toDB writes the header and the entries at the catalog manager's current
 * version, after checking the name and ending the stored rows of the same id.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SpecEntryType;
import austin.error.AustinException;
import austin.util.StringUtils;
import austin.util.TwoWayMap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ISpecDriven;

/**
 * A map from the attributes of a source object (a spec, catalog or category tree) to those of a
 * destination object. Its header is a row of tctg_smp_spec_map, its entries (source path,
 * destination path, and the script that computes a destination value) rows of
 * tctg_sme_spec_map_entry; both are versioned. Each entry of getMap() is a Hashtable keyed by
 * the SpecEntryType db names.
 */
public class SpecMap implements ISpecMap
{
    /**
     * Key under which an entry keeps its script; it is not one of the SpecEntryType names, and an
     * entry without a script has no such key.
     */
    public static final String SCRIPT = "SCRIPT";

    private AustinContext m_ctx;
    private int m_id = -1;
    private String m_name = "";
    private String m_type;
    private ISpecDriven m_src;
    private ISpecDriven m_dst;
    /**
     * One Hashtable per entry, in order; toDB stores each entry's position in this list with its
     * row.
     */
    private ArrayList m_map = new ArrayList();

    /**
     * A new map of type a_type (a SpecMapType db name) from a_src to a_dst.
     */
    public SpecMap(AustinContext ctx, String a_type, ISpecDriven a_src, ISpecDriven a_dst)
    {
        m_ctx = ctx;
        m_type = a_type;
        m_src = a_src;
        m_dst = a_dst;
    }

    public static ISpecMap getByIdVersion(AustinContext ctx, int id, int version) throws AustinException
    {
        // The id query takes the company, the id and the version twice; an id with no header row
        // gives null through load.
        return load(ctx, ctx.getDBContext().executeQuery(QueryXML.SMP_GET_BY_ID, new int[] {ctx.getCompanyId(), id, version, version}, null),
                     version);
    }

    /**
     * Null when the company has no map of that name.
     */
    public static ISpecMap getByNameVersion(AustinContext ctx, String name, int version) throws AustinException
    {
        return load(ctx, ctx.getDBContext().executeQuery(QueryXML.SMP_GET_BY_NAME, new int[] {ctx.getCompanyId(), version, version},
                                                         new String[] {name}), version);
    }

    private static ISpecMap load(AustinContext ctx, String[][] rows, int version) throws AustinException
    {
        // An empty header result means there is no such map, and null is returned.
        if (rows.length == 0)
        {
            return null;
        }
        // Only the first header row is used; its columns are read as id, name, type, source id,
        // source type, destination id and destination type.
        SpecMap map = new SpecMap(ctx, rows[0][2], object(ctx, StringUtils.checkInt(rows[0][3], -1), rows[0][4], version),
                                  object(ctx, StringUtils.checkInt(rows[0][5], -1), rows[0][6], version));
        // The id is set before the entry query because that query selects the entries by this id.
        map.m_id = StringUtils.checkInt(rows[0][0], -1);
        map.m_name = rows[0][1];
        String[][] entries = ctx.getDBContext().executeQuery(QueryXML.SME_GET_BY_MAP, new int[] {ctx.getCompanyId(), map.m_id, version, version}, null);
        for (int i = 0; i < entries.length; i++)
        {
            // entry reads the object ids from the source and destination built above, so the
            // header must be loaded before the entries.
            map.m_map.add(map.entry(entries[i][0], entries[i][1], entries[i][2]));
        }
        return map;
    }

    private static ISpecDriven object(AustinContext ctx, int id, String type, int version) throws AustinException
    {
        // This is the inverse of typeOf: the stored type string picks the catalog or category-tree
        // lookup, and any other value, null included, is read as a spec.
        if (SessionBeanEnum.CTG_ENUM.db.equals(type))
        {
            return ctx.getCatalogMgr().getCatalogByIdVersion(id, version);
        }
        if (SessionBeanEnum.CATTREE_ENUM.db.equals(type))
        {
            return ctx.getCatalogMgr().getCategoryTreeByIdVersion(id, version);
        }
        return ctx.getCatalogMgr().getSpecByIdVersion(id, version);
    }

    private static String typeOf(ISpecDriven object)
    {
        // Catalog and category tree are tested first; every other object is stored with the spec
        // type.
        if (object instanceof ICatalog)
        {
            return SessionBeanEnum.CTG_ENUM.db;
        }
        if (object instanceof ICategoryTree)
        {
            return SessionBeanEnum.CATTREE_ENUM.db;
        }
        return SessionBeanEnum.SPEC_ENUM.db;
    }

    private Hashtable entry(String srcPath, String dstPath, String script)
    {
        // Hashtable refuses null values, so null paths are stored as empty strings and the script
        // key is added only for a non-empty script; getScriptByDstNode then returns null for such
        // entries.
        Hashtable entry = new Hashtable();
        // The object ids are taken from the map's source and destination objects at the time the
        // entry is made.
        entry.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, m_src.getId() + "");
        entry.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, m_dst.getId() + "");
        entry.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, StringUtils.checkString(srcPath, ""));
        entry.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, StringUtils.checkString(dstPath, ""));
        if (!StringUtils.isEmpty(script))
        {
            entry.put(SCRIPT, script);
        }
        return entry;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getType()
    {
        return m_type;
    }

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public ISpecDriven getSrcObject()
    {
        return m_src;
    }

    public ISpecDriven getDstObject()
    {
        return m_dst;
    }

    public ArrayList getMap()
    {
        // Returns the field itself, so a caller's changes to the list change this map.
        return m_map;
    }

    public void setMap(ArrayList map)
    {
        // Null becomes an empty list, so the scans never meet a null list.
        m_map = (map == null) ? new ArrayList() : map;
    }

    public void addMapping(String srcObjectId, String srcPath, String dstObjectId, String dstPath) throws AustinException
    {
        // The entry goes to the end of the list; list order decides which entry the lookups find
        // first.
        m_map.add(entry(srcPath, dstPath, null));
    }

    /**
     * The mapping of one node of the source spec to one of the destination spec.
     */
    public void addMapping(int srcObjectId, int srcNodeId, int dstObjectId, int dstNodeId) throws AustinException
    {
        // Nodes are looked up by id in each side's spec; a missing source node is reported before
        // a missing destination node.
        INode src = m_src.getSpec().getINode(srcNodeId);
        INode dst = m_dst.getSpec().getINode(dstNodeId);
        if (src == null || dst == null)
        {
            throw new AustinException("Spec map [" + m_name + "]: no node " + (src == null ? srcNodeId : dstNodeId));
        }
        // Entries store paths rather than node ids, so the ids are turned into the nodes' paths.
        addMapping(srcObjectId + "", src.getPath(), dstObjectId + "", dst.getPath());
    }

    /**
     * "destination object id|destination node id" -> "source object id|source node id".
     */
    public TwoWayMap getAttributeMap() throws AustinException
    {
        TwoWayMap map = new TwoWayMap();
        ISpec srcSpec = m_src.getSpec();
        ISpec dstSpec = m_dst.getSpec();
        for (int i = 0; i < m_map.size(); i++)
        {
            Map entry = (Map) m_map.get(i);
            // Each entry's paths are resolved back to node ids in the current specs; for source 3,
            // node 5 and destination 7, node 12 the pair put is "7|12" -> "3|5".
            int srcNode = srcSpec.getNodeIdFromPath((String) entry.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db));
            int dstNode = dstSpec.getNodeIdFromPath((String) entry.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db));
            map.put(m_dst.getId() + "|" + dstNode, m_src.getId() + "|" + srcNode);
        }
        return map;
    }

    /**
     * The script of the entry of the destination node (an id), or null.
     */
    public String getScriptByDstNode(String dstNodeId) throws AustinException
    {
        ISpec dstSpec = m_dst.getSpec();
        for (int i = 0; i < m_map.size(); i++)
        {
            Map entry = (Map) m_map.get(i);
            String path = (String) entry.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db);
            // A match on either the resolved node id or the raw path counts, so "12" finds the
            // entry whose destination path resolves to node 12; the first matching entry wins.
            if (dstNodeId.equals(dstSpec.getNodeIdFromPath(path) + "") || dstNodeId.equals(path))
            {
                return (String) entry.get(SCRIPT);
            }
        }
        return null;
    }

    /**
     * The destination paths, in the order of the entries.
     */
    public ArrayList getOrderedMappedSpecAttributePathList() throws AustinException
    {
        ArrayList paths = new ArrayList();
        for (int i = 0; i < m_map.size(); i++)
        {
            String path = (String) ((Map) m_map.get(i)).get(SpecEntryType.DST_ENTRY_NAME_ENUM.db);
            // Empty paths are skipped, and a repeated path keeps the position of its first entry.
            if (!StringUtils.isEmpty(path) && !paths.contains(path))
            {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * The source path mapped to the destination path, or the other way round; null if none.
     */
    public String getMappedPath(String path)
    {
        for (int i = 0; i < m_map.size(); i++)
        {
            Map entry = (Map) m_map.get(i);
            // Within one entry the destination side is tested first, so a path that is both the
            // source and the destination of one entry returns that entry's source path.
            if (path.equals(entry.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db)))
            {
                return (String) entry.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db);
            }
            if (path.equals(entry.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db)))
            {
                return (String) entry.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db);
            }
        }
        return null;
    }

    /**
     * action INSERT inserts (a name another map of the company has is refused), UPDATE updates, DELETE deletes;
     * the header and the entries take a new version.
     */
    public void toDB(int action) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // Rows are written at the catalog manager's current version, not at a version of the
        // source or destination objects.
        int version = m_ctx.getCatalogMgr().getCurrentVersion();
        if (action != DatabaseActionEnum.DELETE)
        {
            // The name is checked against the company's latest stored maps: a match with another
            // id refuses the write, and a new map (id -1) is refused by any match. DELETE skips
            // this check.
            String[][] same = m_ctx.getDBContext().executeQuery(QueryXML.SMP_GET_BY_NAME,
                new int[] {companyId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION}, new String[] {m_name});
            if (same.length > 0 && StringUtils.checkInt(same[0][0], -1) != m_id)
            {
                throw new AustinException("A spec map named [" + m_name + "] already exists");
            }
        }
        // For a stored map, header and entry rows already at this version are deleted, and the
        // close queries are given version - 1 for the older rows, before anything new is written.
        if (m_id >= 0)
        {
            int[] ints = new int[] {companyId, m_id, version};
            m_ctx.getDBContext().executeUpdate(QueryXML.SMP_DELETE_CURRENT, ints, null);
            m_ctx.getDBContext().executeUpdate(QueryXML.SMP_CLOSE, new int[] {version - 1, companyId, m_id}, null);
            m_ctx.getDBContext().executeUpdate(QueryXML.SME_DELETE_CURRENT, ints, null);
            m_ctx.getDBContext().executeUpdate(QueryXML.SME_CLOSE, new int[] {version - 1, companyId, m_id}, null);
        }
        if (action == DatabaseActionEnum.DELETE)
        {
            // A delete stops here; with id -1 it has touched no row.
            return;
        }
        if (m_id < 0)
        {
            // A new map takes its id from the first cell of the next-id query; a value that does
            // not parse leaves -1.
            m_id = StringUtils.checkInt(m_ctx.getDBContext().executeQuery(QueryXML.SMP_NEXT_ID, new int[0], null)[0][0], -1);
        }
        // typeOf writes the object types that object() reads back when the map is loaded.
        m_ctx.getDBContext().executeUpdate(QueryXML.SMP_INSERT, new int[] {companyId, m_id, m_src.getId(), m_dst.getId(), version},
                                           new String[] {m_name, m_type, typeOf(m_src), typeOf(m_dst)});
        for (int i = 0; i < m_map.size(); i++)
        {
            Map entry = (Map) m_map.get(i);
            // The list index is stored with each entry row, so the entries keep their order.
            m_ctx.getDBContext().executeUpdate(QueryXML.SME_INSERT, new int[] {companyId, m_id, i, version},
                new String[] {(String) entry.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db), (String) entry.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db),
                              (String) entry.get(SCRIPT)});
        }
    }
}
