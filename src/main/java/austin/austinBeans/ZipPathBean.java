/*
 * Holds a document store path and a keep-path flag, and reports both in its name, for example
 * "Keep Path: false, DocStorePath: ".
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class ZipPathBean implements INamed
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/ZipPathBean.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    private String m_sDocStorePath = "";
    private boolean m_bKeepPath = false;

    public String getType()
    {
        return "zip path";
    }

    public String getName()
    {
        return "Keep Path: " + m_bKeepPath +
            ", DocStorePath: " + m_sDocStorePath;
    }

    public String getDocStorePath()
    {
        return m_sDocStorePath;
    }

    /**
     * Normalises to a path with no leading slash and exactly one trailing slash: null becomes "",
     * "//docs/a//" becomes "docs/a" after both loops and then "docs/a/", and "/" becomes ""
     * because an empty result gets no slash.
     */
    public void setDocStorePath(String sDocStorePath)
    {
        if (null == sDocStorePath) sDocStorePath = "";
        while (sDocStorePath.startsWith("/"))
        {
            sDocStorePath = sDocStorePath.substring(1);
        }
        while (sDocStorePath.endsWith("/"))
        {
            sDocStorePath = sDocStorePath.substring(0, sDocStorePath.length() - 1);
        }
        if (!sDocStorePath.equals("")) sDocStorePath += "/";
        m_sDocStorePath = sDocStorePath;
    }

    public boolean getKeepPath()
    {
        return m_bKeepPath;
    }

    public void setKeepPath(boolean bKeepPath)
    {
        m_bKeepPath = bKeepPath;
    }
}
