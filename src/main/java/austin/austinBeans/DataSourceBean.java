package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.util.StringUtils;
import austin.util.common.Attributes;

import cyvalor.interfaces.INamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A data source of a company: where an import gets its file (FTP server, database, browser
 * upload, document store or staging area). Its settings are DataSourceEnum names to values; the
 * name and type are columns of tctg_dso_data_source, the rest is kept there flattened.
 */
public class DataSourceBean implements INamed
{
   private AustinContext m_ctx;
   private int m_iCompanyId;
   private Attributes m_attributes = new Attributes();
   private ServerBean m_server = new ServerBean();

   public DataSourceBean(AustinContext ctx, int companyId)
   {
      m_ctx = ctx;
      m_iCompanyId = companyId;
   }

   public String getType()
   {
      return "data source";
   }

   /** The label of the source's type, or null when it has no known type. */
   public String getName()
   {
      DataSourceTypeEnum type = DataSourceTypeEnum.getEnumFromDbName(get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
      return type == null ? null : type.toString(m_ctx);
   }

   /** The source's name and, in brackets, its type. */
   public String getDisplayString()
   {
      String name = StringUtils.checkString(get(DataSourceEnum.SOURCE_NAME_ENUM.db), "");
      String type = getName();
      return type == null ? name : name + " (" + type + ")";
   }

   public String get(String name)
   {
      return m_attributes.getValue(name);
   }

   public void set(String name, String value)
   {
      m_attributes.setValue(name, value);
   }

   /** Sets every setting of the map (names to String values). */
   public void setAll(HashMap values)
   {
      for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
         Map.Entry e = (Map.Entry) it.next();
         set((String) e.getKey(), e.getValue() == null ? null : e.getValue().toString());
      }
   }

   private String details()
   {
      Attributes details = Attributes.unflatten(m_attributes.flatten());
      details.deleteAttribute(DataSourceEnum.SOURCE_ID_ENUM.db);
      details.deleteAttribute(DataSourceEnum.SOURCE_NAME_ENUM.db);
      details.deleteAttribute(DataSourceEnum.SOURCE_TYPE_ENUM.db);
      return details.flatten();
   }

   /**
    * Saves the source as a new one and returns its id.
    */
   public int insert() throws AustinException
   {
      int id = GenCtgDsoDataSourceTable.getSequence(m_ctx);
      set(DataSourceEnum.SOURCE_ID_ENUM.db, "" + id);
      GenCtgDsoDataSourceTable.insertAll(m_ctx, new GenCtgDsoDataSource(m_iCompanyId, id,
         get(DataSourceEnum.SOURCE_NAME_ENUM.db), get(DataSourceEnum.SOURCE_TYPE_ENUM.db), details()));
      return id;
   }

   /**
    * Reads the source of the id; false when the company has none of that id.
    */
   public boolean getById(int id) throws AustinException
   {
      GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(m_ctx, m_iCompanyId);
      for (int i = 0; sources != null && i < sources.length; i++) {
         if (sources[i].getId() == id) {
            m_attributes = Attributes.unflatten(StringUtils.checkString(sources[i].getDetails(), ""));
            set(DataSourceEnum.SOURCE_ID_ENUM.db, "" + id);
            set(DataSourceEnum.SOURCE_NAME_ENUM.db, sources[i].getName());
            set(DataSourceEnum.SOURCE_TYPE_ENUM.db, sources[i].getType());
            return true;
         }
      }
      return false;
   }

   /** A button that puts the default port of the server type into the form field i_server_port. */
   public String defaultPortBTN()
   {
      m_server.typeOfServer = StringUtils.checkString(get(DataSourceEnum.DB_SERVER_TYPE_ENUM.db), ServerBean.SERVER_TYPES[0]);
      return m_server.defaultPortBTN();
   }

   /** A drop-down of the server types, named i_server_type. */
   public String typeOfServerDD()
   {
      m_server.typeOfServer = StringUtils.checkString(get(DataSourceEnum.DB_SERVER_TYPE_ENUM.db), ServerBean.SERVER_TYPES[0]);
      return m_server.typeOfServerDD();
   }
}
