/*
 * Describes a data feed by its name, type, semantics, file spec id and document store path, all
 * kept as public strings. INamed reports the fixed type "data feed" and the feed name as the name.
 * init puts every field back to its declared default.
 */
package austin.austinBeans;

import austin.enum_.gen.FeedTypeEnum;

import cyvalor.interfaces.INamed;

//*****************************************************************************************
//
// CLASS DESCRIPTION:  This is a bean describing a data feed.
//
//*****************************************************************************************
public class DataFeedBean implements INamed
{
    private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/DataFeedBean.java#1 $";
    private static final String cvsTagName      = "$Name:  $";

   public String feed_name = "";
   /**
    * The feed type is stored as the enum's db string rather than the enum itself, and it starts as
    * the item-feed value.
    */
   public String feed_type = FeedTypeEnum.ITEM_FEED_ENUM.db;
   /**
    * Semantics and file spec id are strings; their defaults, "0" and "-1", are restored by init.
    */
   public String feed_semantics = "0";
   public String file_spec_id = "-1";
   public String doc_store_path = "";

   /**
    * Resets all five fields to the same values as their declarations, so a reused bean starts
    * over.
    */
   public void init(){
       feed_name = "";
       feed_type = FeedTypeEnum.ITEM_FEED_ENUM.db;
       feed_semantics = "0";
       file_spec_id = "-1";
       doc_store_path = "";
   }

   public String getFeedName() {
      return( feed_name );
   }

   public void setFeedName( String feed_name ) {
      this.feed_name = feed_name;
   }

   public String getFeedType() {
      return( feed_type );
   }

   /**
    * Any string is accepted; nothing checks it against FeedTypeEnum values.
    */
   public void setFeedType( String feed_type ) {
      this.feed_type = feed_type;
   }

   public String getFeedSemantics() {
      return( feed_semantics );
   }

   public void setFeedSemantics( String feed_semantics ) {
      this.feed_semantics = feed_semantics;
   }

   public String getFileSpecId() {
      return( file_spec_id );
   }

   public void setFileSpecId( String file_spec_id ) {
      this.file_spec_id = file_spec_id;
   }

   public String getDocStorePath() {
      return( doc_store_path );
   }
   public void setDocStorePath( String doc_store_path ) {
      this.doc_store_path = doc_store_path;
   }

   public String getType() {
       return( "data feed" );
   }

   public String getName() {
       return( feed_name );
   }
}
