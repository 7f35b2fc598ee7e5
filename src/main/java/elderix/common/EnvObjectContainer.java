package elderix.common;

import austin.enum_.gen.ExportTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The objects of an environment export or import, by object type (ExportTypeEnum db names).
 * For an export it holds the names of the objects to export ("*" for all of a type) and the
 * catalog, hierarchy, hierarchy maps and item-to-category maps chosen; during an import it holds
 * the objects still pending (PendingImportObjInfo). add, addAll and the exporters work on the
 * current type (setType).
 */
public class EnvObjectContainer
{
    /** every object of a type */
    public static final String ALL = "*";

    private HashMap m_objects = new HashMap();
    private String m_sCurrentType = null;
    private String m_sCatalog = null;
    private String m_sHierarchy = null;
    private ArrayList m_hierarchyMaps = new ArrayList();
    private ArrayList m_itemCategoryMaps = new ArrayList();

    public void setType(String type)
    {
        m_sCurrentType = type;
    }

    public String getCurrentType()
    {
        return m_sCurrentType;
    }

    private ArrayList list(String type, boolean create)
    {
        ArrayList l = (ArrayList) m_objects.get(type);
        if (l == null && create)
        {
            l = new ArrayList();
            m_objects.put(type, l);
        }
        return l;
    }

    /**
     * Adds an object of the current type to export.
     */
    public void add(String name)
    {
        ArrayList l = list(m_sCurrentType, true);
        if (!l.contains(name))
        {
            l.add(name);
        }
    }

    /**
     * Exports every object of the current type, or of every type when none is set.
     */
    public void addAll()
    {
        String[] types = m_sCurrentType == null ? ExportTypeEnum.dbNames : new String[] { m_sCurrentType };
        for (int i = 0; i < types.length; i++)
        {
            ArrayList l = list(types[i], true);
            l.clear();
            l.add(ALL);
        }
    }

    /**
     * The types that have objects, in ExportTypeEnum order (types outside it last).
     */
    public ArrayList getObjTypeList()
    {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < ExportTypeEnum.dbNames.length; i++)
        {
            if (containsObjectsOfType(ExportTypeEnum.dbNames[i]))
            {
                ret.add(ExportTypeEnum.dbNames[i]);
            }
        }
        for (Iterator it = m_objects.keySet().iterator(); it.hasNext();)
        {
            String type = (String) it.next();
            if (!ret.contains(type) && containsObjectsOfType(type))
            {
                ret.add(type);
            }
        }
        return ret;
    }

    public Iterator getObjTypes()
    {
        return getObjTypeList().iterator();
    }

    public int getObjTypeSize()
    {
        return getObjTypeList().size();
    }

    /**
     * The objects of the type (names, or PendingImportObjInfo); empty when there are none.
     */
    public ArrayList getObjList(String type)
    {
        ArrayList l = list(type, false);
        return l == null ? new ArrayList() : l;
    }

    /**
     * An iterator over a copy of the type's objects, or null when there are none.
     */
    public Iterator getObjIterator(String type)
    {
        ArrayList l = list(type, false);
        return (l == null || l.isEmpty()) ? null : new ArrayList(l).iterator();
    }

    public boolean containsObjectsOfType(String type)
    {
        ArrayList l = list(type, false);
        return l != null && !l.isEmpty();
    }

    /**
     * Adds a pending object, unless one of the same file and name is there.
     */
    public void addObject(String type, PendingImportObjInfo info)
    {
        if (indexOf(type, info) < 0)
        {
            list(type, true).add(info);
        }
    }

    /**
     * Removes the pending object of the same file and name.
     */
    public void removeObjectFromList(String type, PendingImportObjInfo info)
    {
        int i = indexOf(type, info);
        if (i >= 0)
        {
            list(type, false).remove(i);
        }
    }

    private int indexOf(String type, PendingImportObjInfo info)
    {
        ArrayList l = list(type, false);
        for (int i = 0; l != null && i < l.size(); i++)
        {
            Object o = l.get(i);
            if (o instanceof PendingImportObjInfo)
            {
                PendingImportObjInfo p = (PendingImportObjInfo) o;
                if (same(p.sFilePath, info.sFilePath) && same(p.sObjName, info.sObjName))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * How many objects there are, over all types.
     */
    public int getCurrentObjectCount()
    {
        int n = 0;
        for (Iterator it = m_objects.values().iterator(); it.hasNext();)
        {
            n += ((ArrayList) it.next()).size();
        }
        return n;
    }

    public void setCatalog(String catalog)
    {
        m_sCatalog = catalog;
    }

    public Object getCatalog()
    {
        return m_sCatalog;
    }

    public void setHierarchy(String hierarchy)
    {
        m_sHierarchy = hierarchy;
    }

    public Object getHierarchy()
    {
        return m_sHierarchy;
    }

    /**
     * Exports the map between two hierarchies.
     */
    public void setHierarchyMap(String sourceHierarchy, String destinationHierarchy)
    {
        m_hierarchyMaps.add(new String[] { sourceHierarchy, destinationHierarchy });
    }

    /**
     * The hierarchy maps to export: {source hierarchy, destination hierarchy} pairs.
     */
    public ArrayList getHierarchyMaps()
    {
        return m_hierarchyMaps;
    }

    /**
     * Exports the mapping of the catalog's items to the categories of the hierarchy.
     */
    public void setItemCategoryMap(String catalog, String hierarchy)
    {
        m_itemCategoryMaps.add(new String[] { catalog, hierarchy });
    }

    /**
     * The item-to-category maps to export: {catalog, hierarchy} pairs.
     */
    public ArrayList getItemCategoryMaps()
    {
        return m_itemCategoryMaps;
    }
}
