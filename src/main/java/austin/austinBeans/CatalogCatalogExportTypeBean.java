/*
 * Holds an export name and a CatalogCatalogExportTypeEnum choice, reported through INamed with a
 * fixed type label and the export name as the name. The fields are public, so they can be set
 * directly as well as through the setters.
 */
package austin.austinBeans;

import austin.enum_.gen.CatalogCatalogExportTypeEnum;

import cyvalor.interfaces.INamed;

public class CatalogCatalogExportTypeBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CatalogCatalogExportTypeBean.java#1 $";
    private static final String cvsTagName      = "$Name$";

   public String export_name = "";
   /**
    * CONTENT_ALL_ENUM is the starting choice, and init restores it.
    */
   public CatalogCatalogExportTypeEnum export_type = CatalogCatalogExportTypeEnum.CONTENT_ALL_ENUM;

   /**
    * Puts both fields back to their declared defaults, so a reused bean starts over.
    */
   public void init(){
       export_name = "";
       export_type = CatalogCatalogExportTypeEnum.CONTENT_ALL_ENUM;
   }

   public String getExportName() {
      return( export_name );
   }

   public void setExportName( String export_name ) {
      this.export_name = export_name;
   }

   public CatalogCatalogExportTypeEnum getExportType() {
      return( export_type );
   }

   public void setExportType( CatalogCatalogExportTypeEnum export_type ) {
      this.export_type = export_type;
   }

   public String getType() {
       return( "Catalog to Catalog Export Type" );
   }

   public String getName() {
       return( export_name);
   }
}
