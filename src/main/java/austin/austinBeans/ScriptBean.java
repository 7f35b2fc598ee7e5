/*
 * Holds one document-store script in memory: its name, its content and a map of document
 * attributes, with its folder derived from the script type. The spec, input-spec and marketplace
 * setters store both an id and a display name, looking the name up at set time. fromDb loads
 * content and attributes from the folder followed by the name, and toDB writes them back, creating
 * the document when it is missing. The search methods list the type's folder and filter its
 * documents by attribute.
 */
package austin.austinBeans;

import alsanor.common.ScriptManager;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.FileEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.StringUtils;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import selnovel.interfaces.IDoc;

/**
 * A script of the document store being chosen or edited: its type (a ScriptTypeEnum int value,
 * which gives its folder), name, content and the attributes kept on its document (spec, input
 * parameters spec, destination, whether it is JSP-like, catalog).
 */
public class ScriptBean implements INamed
{
   private AustinContext m_ctx;
   private int m_iScriptType;
   private String m_sName = "";
   private String m_sContent = "";
   private boolean m_bEditingMode = false;
   private HashMap m_attributes = new HashMap();
   private String m_sMarketplaceName = "";

   public ScriptBean(AustinContext ctx, int scriptType)
   {
      m_ctx = ctx;
      m_iScriptType = scriptType;
   }

   private ScriptTypeEnum getScriptTypeEnum()
   {
      // Returns null when the int matches no script type, and getType and getDir then receive that
      // null.
      return ScriptTypeEnum.getEnumFromIntValue(m_iScriptType);
   }

   /** The folder of the scripts of the type. */
   public String getDir() throws AustinException
   {
      return ScriptManager.getScriptDirectoryByType(getScriptTypeEnum());
   }

   public int getScriptType()
   {
      return m_iScriptType;
   }

   public String getType()
   {
      ScriptTypeEnum type = getScriptTypeEnum();
      // A type whose label is X gives "X Script", and an unknown type gives just "Script".
      return (type == null ? "" : type.toString(m_ctx) + " ") + "Script";
   }

   public String getName()
   {
      return m_sName;
   }

   public void setName(String name)
   {
      m_sName = name;
   }

   public String getContent()
   {
      return m_sContent;
   }

   public void setContent(String content)
   {
      m_sContent = content;
   }

   public boolean getEditingMode()
   {
      return m_bEditingMode;
   }

   public void setEditingMode(boolean richEditing)
   {
      m_bEditingMode = richEditing;
   }

   /**
    * Returns null when the attribute was never set or loaded, so callers default it with
    * checkString.
    */
   private String attr(String name)
   {
      return (String) m_attributes.get(name);
   }

   public void setCatalogId(int catalogId)
   {
      m_attributes.put(DocAttrsEnum.CATALOG_ID_ENUM.db, "" + catalogId);
   }

   public String getSpecId()
   {
      return StringUtils.checkString(attr(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db), "");
   }

   public String getSpecName()
   {
      return StringUtils.checkString(attr(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db), "");
   }

   public void setSpecId(AustinContext ctx, int specId) throws AustinException
   {
      // A negative id, or one the catalog does not know, clears both entries to "", which keeps
      // the id and the name in step.
      ISpec spec = specId < 0 ? null : ctx.getCatalogMgr().getSpecById(specId);
      m_attributes.put(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, spec == null ? "" : "" + specId);
      m_attributes.put(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, spec == null ? "" : spec.getName());
   }

   public String getInputSpecId()
   {
      // The defaults "-1" and "None" match what setInputSpecId stores for no spec, so an unset
      // input spec and a cleared one read the same.
      return StringUtils.checkString(attr(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db), "-1");
   }

   public String getInputSpecName()
   {
      return StringUtils.checkString(attr(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM.db), "None");
   }

   /** -1 means no input parameters. */
   public void setInputSpecId(AustinContext ctx, int specId) throws AustinException
   {
      ISpec spec = specId < 0 ? null : ctx.getCatalogMgr().getSpecById(specId);
      m_attributes.put(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db, spec == null ? "-1" : "" + specId);
      m_attributes.put(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM.db, spec == null ? "None" : spec.getName());
   }

   /** Report scripts run with input parameters. */
   public boolean scriptTypeRequiresParams()
   {
      // Compares against the int value of the REPORT type, which is looked up by its db name on
      // each call.
      return ScriptTypeEnum.getEnumFromDbName("REPORT").num == m_iScriptType;
   }

   public String getMarketplaceId()
   {
      return StringUtils.checkString(attr(FileEnum.ATTR_MKTPLACE_ID_ENUM.db), "");
   }

   public String getMarketplaceName()
   {
      return m_sMarketplaceName;
   }

   public void setMarketplaceId(AustinContext ctx, int mktId) throws AustinException
   {
      m_attributes.put(FileEnum.ATTR_MKTPLACE_ID_ENUM.db, "" + mktId);
      m_sMarketplaceName = "";
      // Rows are read as an id followed by a name. The name from the last row whose id matches
      // wins, and it stays "" when no row matches.
      String[][] markets = QueryExec.mktList(ctx);
      for (int i = 0; markets != null && i < markets.length; i++) {
         if (("" + mktId).equals(markets[i][0])) m_sMarketplaceName = markets[i][1];
      }
   }

   public String getJspLike()
   {
      // This may be null, since no default is applied.
      return attr(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db);
   }

   public void setJspLike(String jspLike)
   {
      m_attributes.put(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, jspLike);
   }

   /** Whether the user may change scripts. */
   public boolean isEditable(AustinContext ctx)
   {
      return ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
   }

   /** The paths of the scripts of the type. */
   public String[] getScriptPaths(AustinContext ctx) throws AustinException
   {
      return ctx.getDocStoreMgr().getSubTree(getDir());
   }

   /**
    * The paths of the scripts of the type whose attributes match: names[i] must have (equal[i]
    * true) or must not have (equal[i] false) the value values[i].
    */
   public String[] getScriptWithAttributes(AustinContext ctx, String[] names, String[] values, boolean[] equal)
      throws AustinException
   {
      String[] paths = getScriptPaths(ctx);
      ArrayList result = new ArrayList();
      // For example, names {"a"}, values {"x"} and equal {false} keep each script whose attribute
      // a is not "x". A missing attribute or a null value counts as "".
      for (int i = 0; paths != null && i < paths.length; i++) {
         IDoc doc = ctx.getDocStoreMgr().get(paths[i], true);
         // A path whose document cannot be read is left out.
         boolean match = doc != null;
         for (int j = 0; match && j < names.length; j++) {
            boolean same = StringUtils.checkString(values[j], "").equals(StringUtils.checkString(doc.getAttribute(names[j]), ""));
            // A null equal array makes every condition an equality. values, and equal when it is
            // given, must be at least as long as names.
            match = (equal == null || equal[j]) ? same : !same;
         }
         if (match) result.add(paths[i]);
      }
      return (String[]) result.toArray(new String[result.size()]);
   }

   /** Reads the content and attributes of the script of the name. */
   public void fromDb(AustinContext ctx) throws AustinException
   {
      IDoc doc = ctx.getDocStoreMgr().get(getDir() + m_sName);
      if (doc == null) {
         throw new AustinException("Script " + getDir() + m_sName + " does not exist");
      }
      m_sContent = doc.getContent();
      // The attributes are copied into a new map, so later setters change only this bean until
      // toDB is called.
      m_attributes = new HashMap(doc.getAttributes());
   }

   /** Writes the script's content and attributes, creating its document when missing. */
   public void toDB(AustinContext ctx) throws AustinException
   {
      String path = getDir() + m_sName;
      IDoc doc = ctx.getDocStoreMgr().get(path);
      // A missing document is created at the path, and then the content and each attribute in the
      // map are written to it.
      if (doc == null) doc = ctx.getDocStoreMgr().create(path);
      doc.setContent(m_sContent);
      for (Iterator it = m_attributes.entrySet().iterator(); it.hasNext();) {
         Map.Entry e = (Map.Entry) it.next();
         doc.setAttribute((String) e.getKey(), (String) e.getValue());
      }
   }
}
