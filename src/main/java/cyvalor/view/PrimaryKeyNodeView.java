/*
 * Defines the node view used for nodes that may carry a primary key, built on HierarchalNodeView.
 * It supplies fixed lists of the basic types and schema facets the node may use. It reports that a
 * primary key is allowed. It overrides _getSpecDetails to add an Associated Catalogs row to the
 * node's detail table. That row comes from a query for catalogs whose spec-id attribute matches
 * this node's spec, and the result is rendered as a nested TableBean.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.db.String1DProcessor;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.util.SQLConstJava;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableNode;

public class PrimaryKeyNodeView extends HierarchalNodeView
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/view/PrimaryKeyNodeView.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  
  public PrimaryKeyNodeView(AustinContext ctx, IMutableNode inode, boolean readOnly)
  {
    super(ctx, inode, readOnly);
  }

  /** 
   * Returns all Austin Basic Types valid for a specific NodeView 
   */
  @Override
  public BasicTypeEnum[] getValidNodeAttrType()
  {
    ArrayList<BasicTypeEnum> l = new ArrayList<BasicTypeEnum>();
    l.add(BasicTypeEnum.BINARY_ENUM);
    l.add(BasicTypeEnum.CURRENCY_ENUM);
    l.add(BasicTypeEnum.DATE_ENUM);
    l.add(BasicTypeEnum.FLAG_ENUM);
    l.add(BasicTypeEnum.IMAGE_ENUM);
    l.add(BasicTypeEnum.IMAGE_URL_ENUM);
    l.add(BasicTypeEnum.INTEGER_ENUM);
    
    l.add(BasicTypeEnum.LOOKUP_TABLE_ENUM);
    l.add(BasicTypeEnum.NUMBER_ENUM);
    l.add(BasicTypeEnum.NUMBER_ENUMERATION_ENUM);
    l.add(BasicTypeEnum.PASSWORD_ENUM);
    
    // Skipped for localized nodes: counting the adds, a localized node gets 18 types and any other
    // node gets 19.
    if (!getINode().isLocalized())
      l.add(BasicTypeEnum.PERIOD_ENUM);

    l.add(BasicTypeEnum.RELATIONSHIP_ENUM);
    l.add(BasicTypeEnum.SEQUENCE_ENUM);
    l.add(BasicTypeEnum.STRING_ENUM);
    l.add(BasicTypeEnum.STRING_ENUMERATION_ENUM);
    l.add(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM);
    l.add(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM);
    l.add(BasicTypeEnum.URL_ENUM);
    // toArray with an empty array allocates a new array of the list's exact size, so each call
    // returns its own array.
    return l.toArray(new BasicTypeEnum[0]);
   }
  
  /**
   * Returns all valid NodeAttributes for a specific NodeView 
   */
  public SchemaFacetEnum[] getValidNodeAttr()
  {
    // A new 13-element array is built on each call, so a caller that edits the result does not
    // change what later calls return.
    SchemaFacetEnum[] sfe = new SchemaFacetEnum[] {
        SchemaFacetEnum.DEFAULT_VALUE_ENUM,
        SchemaFacetEnum.LOOKUP_TABLE_ENUM,
        SchemaFacetEnum.MINLENGTH_ENUM,
        SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
        SchemaFacetEnum.PATTERN_ENUM,
        SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM,
        SchemaFacetEnum.SEQUENCE_START_ENUM,
        SchemaFacetEnum.STRING_ENUMERATION_ENUM,
        SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM,
        SchemaFacetEnum.VALIDATION_RULE_ENUM,
        SchemaFacetEnum.VALUE_RULE_ENUM,
        SchemaFacetEnum.HELP_URL_ENUM,
        SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM
      };
    return sfe;
  }
  
  /**
   * Returns true if this NodeView allows a Primary Key to be associated with it. 
   */
  public boolean hasPrimaryKey()
  {
    // SubSpecNodeView overrides this to return false. SpecView.displayNodes reads it when deciding
    // whether to print the Primary Key label on the root.
    return true;
  }
  
  /**
   * Renders the list of catalogs that use this node's spec and adds it as a
   * row to the given TableBean.
   * 
   * @param tb TableBean containing the current fields displayed for the node. The
   *        new row is added to it
   * @param request the current request
   */   
  @Override
  public void _getSpecDetails(TableBean tb, HttpServletRequest request)
  {
    try
    {
      // A single-column sub-table with one catalog name per row; its rendered HTML becomes the
      // value cell of the row added to tb.
      TableBean subTb = new TableBean(request, m_ctx, subMenu, "", 0, null, null);
      subTb.setType(1);
      subTb.setMsgIfEmpty("No objects associated with this spec");
      String title = "Associated Catalogs";
      // Selects distinct catalog names whose spec-id attribute, cast to an integer, equals this
      // node's spec id, counting only attribute rows at CatalogMgr.LATEST_VERSION.
      String sql =
        " \n select distinct ctg_name from tctg_ctg_catalog, tctg_caa_catalog_attributes \n " +
        " where ctg_id = caa_catalog_id \n" +
        "    and caa_name = '" + ContainerAttributeEnum.SPEC_ID_ENUM.db + "'" + "\n" +
        "    and " + SQLConstJava.formatIntegerCast("CAA_VALUE") + " = " + getINode().getSpec().getId() + "\n" +
        "    and caa_next_version_id = " + CatalogMgr.LATEST_VERSION;
  
      // String1DProcessor turns the result into a String array of the one selected column. If no
      // names come back, no rows are added and the sub-table shows the empty message set above.
      String[] ctgName = (String []) m_ctx.getDBContext().newQuery(sql).execute(String1DProcessor.inst());    
      String[] objects = new String[1];
      for(int i=0;i<ctgName.length;i++)
      {
        objects[0] = ctgName[i];
        subTb.addRow(objects);
      }
      // The outer row pairs the title with the rendered sub-table.
      tb.addRow(new String[]{title, subTb.displayTable()});
    }
    catch(AustinException ex)
    {
      // If the query fails, the exception is printed and tb gets no Associated Catalogs row.
      ex.printStackTrace();
    }
  }
}
