package cyvalor.view;

import austin.context.AustinContext;
import austin.db.String1DProcessor;
import austin.error.AustinException;
import austin.jspTools.TableBean;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.IMutableNode;

/**
 *  Here a PrimaryKeyNodeView extension has been created for sub-spec. SubSpecNodeView would 
 *  display the list of specs associated with the current spec.
 */
public class SubSpecNodeView extends PrimaryKeyNodeView
{
  /**
   * Method to create the SubSpecNodeView
   * @param ctx AustinContext 
   * @param inode 
   * @param readOnly
   */
  public SubSpecNodeView(AustinContext ctx, IMutableNode inode, boolean readOnly)
  {
    super(ctx, inode, readOnly);    
  }
  /**
   * Overrides true with false, so SpecView never shows the "Primary Key" label for this node view.
   */
  public boolean hasPrimaryKey()
  {
    return false;
  }
  
  @Override
  /**
   * Method is overridden to display the list of Specs asscoiated with the current SubSpec.
   * @param tb TableBean containing the current fields displayed for the node. The
   *        new row is added to it
   * @param request the current request
   */
  public void _getSpecDetails(TableBean tb, HttpServletRequest request)
  {
    try
    {
      TableBean subTb = new TableBean(request, m_ctx, subMenu, "", 0, null, null);
      subTb.setType(1);
      subTb.setMsgIfEmpty("No objects associated with this spec");
      String title = "Associated Specs";
      // Names of other specs with hierarchy rows whose parent or child is a node of this spec;
      // this spec itself is excluded. IN matches each spec once.
      String sql =  "select spc_name from tctg_spc_specification where spc_id IN " +
                            "(   select noh_spec_id " + 
                             "   from tctg_noh_node_hierarchy, tctg_nod_node, tctg_spc_specification" +
                            "    where nod_spec_id = " +getINode().getSpec().getId() +
                            "   AND (noh_parent_node_id = nod_id OR noh_child_node_id = nod_id) " 
                            + "   AND noh_spec_id != " +getINode().getSpec().getId() 
                         +  ")";
      String[] specName = (String []) m_ctx.getDBContext().newQuery(sql).execute(String1DProcessor.inst());    
      String[] objects = new String[1];
      // One array is reused; only its single cell changes between addRow calls.
      for(int i=0;i<specName.length;i++)
      {
        objects[0] = specName[i];
        subTb.addRow(objects);
      }        
      tb.addRow(new String[]{title, subTb.displayTable()});
    }
    catch(AustinException ex)
    {
      // A failed query is printed and swallowed, so tb gets no row for this section.
      ex.printStackTrace();
    }
  }
    
}
