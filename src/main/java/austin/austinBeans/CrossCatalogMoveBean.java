/*
 * Carries the settings of a move between catalogs. These are the source and destination catalog,
 * category and hierarchy ids, plus four option flags. The class only stores these values. clear()
 * puts every field back to its declared default, so one instance can be reused for another move.
 */
package austin.austinBeans;

import cyvalor.interfaces.INamed;

public class CrossCatalogMoveBean implements INamed {

  private static final String cvsHeader       = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/CrossCatalogMoveBean.java#1 $";
  private static final String cvsTagName      = "$Name$";

	/**
	 * Type and name start as the same label; both can be changed by their setters and are restored
	 * by clear.
	 */
	private String m_type            = "Cross Catalog Move Bean";
	private String m_name            = "Cross Catalog Move Bean";
	/**
	 * Each id starts at -1, and clear restores -1.
	 */
	private int    m_srcCatalogId    = -1;
	private int    m_srcCategoryId   = -1;
	private int    m_srcCategoryTreeId = -1;
    /**
     * The destination ids mirror the source ids and start at -1 in the same way.
     */
    private int    m_dstCatalogId    = -1;
    private int    m_dstCategoryId   = -1;
	private int    m_dstCategoryTreeId = -1;
	/**
	 * All four option flags start false and are restored to false by clear.
	 */
	private boolean m_deleteItemsFromSrc = false;
	private boolean m_deleteCategoriesFromSrc = false;
	private boolean m_unassignItemsFromOtherCatalogs = false;
	private boolean m_moveCategorySpecs = false;

  /**
   * The values here must match the field declarations; a new field that is not reset here keeps
   * its old value when the bean is reused.
   */
  public void clear() {
    m_type                       = "Cross Catalog Move Bean";
		m_name                       = "Cross Catalog Move Bean";
		m_srcCatalogId               = -1;
		m_srcCategoryId              = -1;
		m_srcCategoryTreeId          = -1;
    m_dstCatalogId               = -1;
    m_dstCategoryId              = -1;
	m_dstCategoryTreeId          = -1;
	m_deleteItemsFromSrc         = false;
	m_deleteCategoriesFromSrc    = false;
	m_unassignItemsFromOtherCatalogs = false;
	m_moveCategorySpecs 		 = false;
  }

  /**
   * Returns the stored label, which setType can change, unlike the beans that return a fixed type.
   */
  public String getType() {
    return( m_type );
  }

  public void setType( String a_type ) {
    this.m_type = a_type;
  }

  public String getName() {
    return( m_name );
  }

  public void setName( String a_name ) {
    this.m_name = a_name;
  }

  public int getSrcCatalogId() {
    return( m_srcCatalogId );
  }

  public void setSrcCatalogId( int a_srcCatalogId ) {
    this.m_srcCatalogId = a_srcCatalogId;
  }

  public int getSrcCategoryId(){
    return( m_srcCategoryId );
  }

  public void setSrcCategoryId( int a_srcCategoryId ) {
    this.m_srcCategoryId = a_srcCategoryId;
  }
  
  public int getSrcCategoryTreeId(){
    return( m_srcCategoryTreeId );
  }

  public void setSrcCategoryTreeId( int a_srcCategoryTreeId ) {
    this.m_srcCategoryTreeId = a_srcCategoryTreeId;
  }
  
  public int getDstCatalogId() {
    return( m_dstCatalogId );
  }

  public void setDstCatalogId( int a_dstCatalogId ) {
    this.m_dstCatalogId = a_dstCatalogId;
  }

  public int getDstCategoryId(){
    return( m_dstCategoryId );
  }

  public void setDstCategoryId( int a_dstCategoryId ) {
    this.m_dstCategoryId = a_dstCategoryId;
  }

  public int getDstCategoryTreeId(){
    return( m_dstCategoryTreeId );
  }
  
  public void setDstCategoryTreeId( int a_dstCategoryTreeId ) {
    this.m_dstCategoryTreeId = a_dstCategoryTreeId;
  }
  
  public boolean getDeleteItemsFromSrc() {
  	return m_deleteItemsFromSrc;
  }
  
  public void setDeleteItemsFromSrc(boolean isEnabled) {
  	this.m_deleteItemsFromSrc = isEnabled;
  }
  
  public boolean getDeleteCategoriesFromSrc() {
  	return m_deleteCategoriesFromSrc;
  }
  
  public void setDeleteCategoriesFromSrc(boolean isEnabled) {
  	this.m_deleteCategoriesFromSrc = isEnabled;
  }
  
  public boolean getUnassignItemsFromOtherCatalogs() {
  	return m_unassignItemsFromOtherCatalogs;
  }
  
  public void setUnassignItemsFromOtherCatalogs(boolean isEnabled) {
  	this.m_unassignItemsFromOtherCatalogs = isEnabled;
  }
  
  public boolean getMoveCategorySpecs() {
	  return m_moveCategorySpecs;
  }
  
  public void setMoveCategorySpecs(boolean isEnabled) {
	  this.m_moveCategorySpecs = isEnabled;
  }
}
