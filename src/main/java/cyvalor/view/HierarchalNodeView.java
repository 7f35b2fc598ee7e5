/*
 * Serves as the base view for nodes in a tree. It builds the onclick scripts that collapse or
 * expand a node and decides whether a child may be added under it. Both scripts pass the node's
 * path to perform_node_action. canAdd combines read-only, sharing, localization, PERIOD-type and
 * primary-node checks.
 */
package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.error.AustinException;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.INode;

/**
 * Editor/renderer for a Node in a hierarchy
 */
public class HierarchalNodeView extends NodeView {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/view/HierarchalNodeView.java#1 $";
	private final static String cvsTagName = "$Name$";

	public HierarchalNodeView(AustinContext context, IMutableNode node_,
			boolean isReadOnly_) {
		super(context, node_, isReadOnly_);

	}

	/* @see iview.collapse */
	public String getExpandedJS() {
		// An expanded node gets the collapse action. For a path "a/b" the result is
		// onclick='perform_node_action("collapse", "a/b"); return false', where return false stops
		// the browser's default click handling.
		return new StringBuffer().append("onclick='perform_node_action(\"collapse\", \"").append(
				getPath()).append("\"); return false'").toString();

	}


	/* @see iview.collapse */
	public String getCollapsedJS() {
		return new StringBuffer().append("onclick='perform_node_action(\"expand\", \"").append(getPath()).append(
				"\"); return false'").toString();
	}

	/** @see iview.canAdd */
	public boolean canAdd() {
		// Starts as allowed. It is refused for a node that is read-only, shared, localized, a
		// locale node, or primary; for a non-root node of PERIOD type; for a node whose non-root
		// parent is of PERIOD type; and on any other exception.
		boolean rv = true;
		try {
			if (isReadOnly() || isSharedNode()
					|| getINode().isLocalized() || getINode().isLocaleNode())
				rv = false;
			else {
				try {
					if (!isRoot()) {
						if (BasicTypeEnum.PERIOD_ENUM == getINode().getAttrType())
							rv = false;
						else {
						    INode parent = getINode().getParent();
							if (!parent.isRoot() && BasicTypeEnum.PERIOD_ENUM == parent.getAttrType())
								rv = false;
						}
					}
				} catch (AustinException ae) {
					//permit if the attribute type cannot be determined
				}
				if (isPrimary())
					rv = false;
			}
		} catch (Exception e) {
			// Any failure in these checks refuses the add.
			rv = false;
		}

		return rv;
	}
	
}
