package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SearchTypeEnum;
import austin.error.AustinException;

import cyvalor.interfaces.INamed;

import selnovel.interfaces.IDoc;

/**
 * A saved search of a catalog: a document of the folder searches/<search type>/ whose content is
 * the search's parameters.
 */
public class SearchParametersBean implements INamed
{
   private int m_iSearchType;
   private int m_iCatalogId;
   private String m_sName = "";
   private String m_sContent = "";

   public SearchParametersBean(int searchType, int catalogId)
   {
      m_iSearchType = searchType;
      m_iCatalogId = catalogId;
   }

   public int getSearchType()
   {
      return m_iSearchType;
   }

   public int getCatalogId()
   {
      return m_iCatalogId;
   }

   public String getType()
   {
      return "search parameters";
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

   /** The folder of the saved searches of the type, ending with "/". */
   public String getDir()
   {
      return "searches/" + SearchTypeEnum.getDbNames()[m_iSearchType].toLowerCase() + "/";
   }

   public String[] getSearchParametersPaths(AustinContext ctx) throws AustinException
   {
      return ctx.getDocStoreMgr().getSubTree(getDir());
   }

   /** The saved searches whose attributes have the given values. */
   public String[] getSearchParametersWithAttributes(AustinContext ctx, String[] names, String[] values)
      throws AustinException
   {
      return ctx.getDocStoreMgr().getDocsWithAttributes(getDir(), names, values);
   }

   /** Reads the content of the search of the name. */
   public void fromDb(AustinContext ctx) throws AustinException
   {
      IDoc doc = ctx.getDocStoreMgr().get(getDir() + m_sName);
      if (doc == null) {
         throw new AustinException("Search " + getDir() + m_sName + " does not exist");
      }
      m_sContent = doc.getContent();
      String ctgId = doc.getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
      if (ctgId != null) {
         try {
            m_iCatalogId = Integer.parseInt(ctgId);
         } catch (NumberFormatException e) {
            // keeps the catalog it was made for
         }
      }
   }
}
