/*
 * Holds the text fields describing one catalog specification attribute: its id, name, item column,
 * table and owning catalog id. The fields are public strings. INamed reports the fixed type
 * "catalog attribute" and the attribute name as the name.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION: This class holds a Catalog Specification Attribute.
//
//*****************************************************************************************
public class CtgSpecAttributeBean implements INamed
{
      private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CtgSpecAttributeBean.java#1 $";
      private static final String cvsTagName      = "$Name:  $";

      /**
       * Every field starts as ""; ids are kept as strings, so nothing here parses or checks them.
       */
      public String attribId = "";
      public String attribName = "";
      public String attribItemColumn = "";
      public String attribTable = "";
      public String ctgId = "";

      /**
       * This is the only constructor, so a catalog id must be supplied; the other fields stay ""
       * until set.
       */
      public CtgSpecAttributeBean(String ctgId) {
          this.ctgId = ctgId;
      }

      public void setAttribName(String attribName){
          this.attribName = attribName;
      }

      public String getAttribName(){
          return this.attribName;
      }

      public void setAttribId(String attribId){
          this.attribId = attribId;
      }


      public String getAttribId(){
          return this.attribId;
      }

      public void setCtgId(String ctgId){
          this.ctgId = ctgId;
      }


      public String getCtgId(){
          return this.ctgId;
      }

      public void setAttribTable(String attribTable){
          this.attribTable = attribTable;
      }


      public String getAttribTable(){
          return this.attribTable;
      }

      public void setAttribItemColumn(String attribItemColumn){
          this.attribItemColumn = attribItemColumn;
      }


      public String getAttribItemColumn(){
          return this.attribItemColumn;
      }


      public String getType()
      {
        return "catalog attribute";
      }

      /**
       * Returns the same field as getAttribName.
       */
      public String getName()
      {
        return this.attribName;
      }

}
