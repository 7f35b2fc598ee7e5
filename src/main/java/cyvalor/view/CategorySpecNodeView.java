/*
 * A node view that, although built on PrimaryKeyNodeView, reports no primary key and answers false
 * to isLink; CategoryTreeNodeView extends it.
 */
package cyvalor.view;

import austin.context.AustinContext;

import cyvalor.interfaces.IMutableNode;

/**
 * @See iNode
 */
public class CategorySpecNodeView extends PrimaryKeyNodeView
{
	public CategorySpecNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_)
	{
		super(context, node_, isReadOnly_);
	}

	/*@see iview.hasPrimaryKey
	 */
	public boolean hasPrimaryKey()
	{
		return false;
	}
	
	protected boolean isLink()
	{
		return false;
	}

}
