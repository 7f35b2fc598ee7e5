package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICtgAccessPrv;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

public class CtgViewUtils {
   public static ArrayList getListOfAllAttribs(AustinContext ctx, IContainer ctgOrCtr, boolean bCheckAccess) throws AustinException {
      // 3 = primary and secondary attributes
      return getListOfAllAttribs(ctx, ctgOrCtr, 3, bCheckAccess);
   }

   /**
    * Collects the visible attribute nodes of a container.
    *
    * @param iAttribKind bit mask: 1 = primary attributes, 2 = secondary attributes
    */
   public static ArrayList getListOfAllAttribs(AustinContext ctx, IContainer ctgOrCtr, int iAttribKind, boolean bCheckAccess) throws AustinException {
      ArrayList alAttribs = new ArrayList();
      ICtgAccessPrv CAP = ctx.getCtgViewMgr().getCAPByCtgUser(ctgOrCtr);

      if ((iAttribKind & 1) == 1) {
         ArrayList alPNodes = ctgOrCtr.getOrderedPrimaryAttributeNodes();
         for (Iterator it = alPNodes.iterator(); it.hasNext();) {
            INode node = (INode) it.next();
            if (!node.isHidden()) {               
               // With bCheckAccess false, every non-hidden node is taken whatever its permissions.
               if (!bCheckAccess || CAP.isPermissionAvailable(node)) {
                  alAttribs.add(new ViewNodeHolder(node));
               }
            }
         }
      }

      if ((iAttribKind & 2) == 2) {
         ArrayList alSNodes = ctgOrCtr.getSecondaryAttributeNodes();
         for (Iterator it = alSNodes.iterator(); it.hasNext();) {
            INode node = (INode) it.next();
            // Secondaries are marked with type 2.
            if (!node.isHidden() && (!bCheckAccess || CAP.isPermissionAvailable(node))) {
               ViewNodeHolder ivn = new ViewNodeHolder(node);
               ivn.setType(2);
               alAttribs.add(ivn);
            }
         }
      }

      return alAttribs;
   }

   
   
   public static String[][] getSelectOptionsTextValues(AustinContext ctx, IContainer ctgOrCtr, boolean bShowReadOnly, boolean bShowCatSize, boolean bAllPath) throws AustinException {
      // Defaults to locale filtering on, with no extra locale set.
      return getSelectOptionsTextValues(ctx, ctgOrCtr, bShowReadOnly, bShowCatSize, bAllPath, true, null);
   }
  
    /*
     * Constructs a two dimensional String array containing the first column (index 0) that contains
     * the strings to be displayed and the second column (index 1) that contains the flattened node values,
     * which can be used in drop down lists or as column names in result sets.
     *
     * If both bShowReadOnly and bCatSize are set, "(V+E)" is appended for editable attributes and "(V)" for
     * attributes which are not editable. This decision is based on CtgAccessPrv objects.
     *
     * @param	ctx	AustinContext
     * @param	ctgOrCtr		ICatalog or ICategoryTree
     * @param	bShowReadOnly	boolean
     * @param	bCatSize		boolean
     * @param	bAllPath		boolean
     *
     * @result	A (String [][]) of display strings and values for a drop down box
     * @throws AustinException
     */
   public static String[][] getSelectOptionsTextValues(AustinContext ctx, IContainer ctgOrCtr, boolean bShowReadOnly, boolean bCatSize, boolean bAllPath, boolean bFilterByLocale) throws AustinException {
      return getSelectOptionsTextValues(ctx, ctgOrCtr, bShowReadOnly, bCatSize, bAllPath, bFilterByLocale, null);
   }

   
   
   public static String[][] getSelectOptionsTextValues(AustinContext ctx, IContainer ctgOrCtr, boolean bShowReadOnly, boolean bCatSize, boolean bAllPath, Set hsAdditionalLocales) throws AustinException {
      return getSelectOptionsTextValues(ctx, ctgOrCtr, bShowReadOnly, bCatSize, bAllPath, true, hsAdditionalLocales);
   }

   
   
   
   public static String[][] getSelectOptionsTextValues(AustinContext ctx, IContainer ctgOrCtr, boolean bShowReadOnly, boolean bCatSize, boolean bAllPath, boolean bFilterByLocale, Set hsAdditionalLocales) throws AustinException {
      Set hsLocales = null;

      // The user's valid locales come from the catalog or from the category tree, depending on the
      // container type.
      if (ctgOrCtr instanceof ICatalog) {
         hsLocales = ctx.getSecurityContext().getValidLocalesForUserForCatalog(ctgOrCtr.getId());
      } else {
         hsLocales = ctx.getSecurityContext().getValidLocalesForUserForCategoryTree(ctgOrCtr.getId());
      }

      String ret[][] = new String[2][];

      // bShowReadOnly is passed as the access check flag, so when it is false, nodes without
      // permission are listed too.
      ArrayList alPrimaryNodes = getListOfAllAttribs(ctx, ctgOrCtr, 1, bShowReadOnly);
      ArrayList alSCStringValuePairs = getListOfAllAttribs(ctx, ctgOrCtr, 2, bShowReadOnly);

      int startIndex = 1;
      int si_col_index = -1;

      if (alSCStringValuePairs.size() > 0) {
         si_col_index = startIndex + alPrimaryNodes.size();
      }

      // Length is one header slot, then the primaries, then a second header slot only when
      // secondaries exist, then the secondaries. With 3 primary and 2 secondary nodes the length
      // is 1+3+1+2 = 7: header at 0, primaries at 1..3, secondary header at 4, secondaries at
      // 5..6. With no secondaries it is 1+3 = 4.
      String[] asStrings = new String[startIndex + alPrimaryNodes.size() + (si_col_index > 0 ? 1 : 0) + alSCStringValuePairs.size()];
      String[] asValues = new String[asStrings.length];

      // --- header entry of the primary attributes
      asValues[0] = "-1";

      if (ctgOrCtr instanceof ICatalog) {
         asStrings[0] = "-------- Catalog Attributes -------- ";
      }

      if (ctgOrCtr instanceof ICategoryTree) {
         asStrings[0] = "----- Category Tree Attributes ----- ";
      }

      ICtgAccessPrv CAP = ctx.getCtgViewMgr().getCAPByCtgUser(ctgOrCtr);

      for (int i = 1; i <= alPrimaryNodes.size(); i++) {
         ViewNodeHolder ivn = (ViewNodeHolder) alPrimaryNodes.get(i - 1);
         INode node = ivn.getNode(ctx);

         // --- locale check
         if (node.isLocaleNode() && (bFilterByLocale && !(hsLocales.contains(node.getLocale()) || (hsAdditionalLocales != null && hsAdditionalLocales.contains(node.getLocale()))))) {
            continue;
         }

         String sNodeDisplay = bAllPath ? node.getFullLocalizedPath(ctgOrCtr, ctx) : node.getLocalizedPath(ctx);

         // The suffix is added only when both bShowReadOnly and bCatSize are set: "(V+E)" if the
         // node is editable, "(V)" otherwise.
         if (bShowReadOnly && bCatSize) {
            if (CAP.isEditable(node)) {
               sNodeDisplay += "(V+E)";
            } else {
               sNodeDisplay += "(V)";
            }
         }

         asStrings[i] = sNodeDisplay;
         asValues[i] = ivn.flatten();
      }

      if (si_col_index > 0) {
         // "-1" marks header rows in the value column, as at index 0.
         asValues[si_col_index] = "-1";

         if (ctgOrCtr instanceof ICatalog) {
            asStrings[si_col_index] = "----- Item Secondary Attributes -----";
         }

         if (ctgOrCtr instanceof ICategoryTree) {
            asStrings[si_col_index] = "--- Category Secondary Attributes ---";
         }
      }

      for (int i = 1; i <= alSCStringValuePairs.size(); i++) {
         ViewNodeHolder ivn = (ViewNodeHolder) alSCStringValuePairs.get(i - 1);
         INode node = ivn.getNode(ctx);
         String sNodeDisplay = bAllPath ? node.getFullLocalizedPath(ctgOrCtr, ctx) : node.getLocalizedPath(ctx);

         if (bShowReadOnly && bCatSize) {
            if (CAP.isEditable(node)) {
               sNodeDisplay += "(V+E)";
            } else {
               sNodeDisplay += "(V)";
            }
         }

         // --- locale check
         if (node.isLocaleNode() && (bFilterByLocale && !(hsLocales.contains(node.getLocale()) || (hsAdditionalLocales != null && hsAdditionalLocales.contains(node.getLocale()))))) {
            continue;
         }

         // Secondaries are written after their header, from si_col_index + 1 onward.
         asStrings[si_col_index + i] = sNodeDisplay;
         asValues[si_col_index + i] = ivn.flatten();
      }

      ret[0] = asStrings;
      ret[1] = asValues;

      return (ret);
   }   


   public static ArrayList collapseToTopLevel(AustinContext ctx, IEntry entry, ArrayList alNodeIds) throws AustinException {
      return collapseToTopLevel(ctx, entry, alNodeIds, true);
   }

   /**
    * Maps the given node ids to the distinct ids of their toplevel parents.
    *
    * @param bFilterByLocale if set, nodes not to be displayed for the entry's valid locales are skipped
    * @return ArrayList of toplevel node ids as strings
    * @throws AustinException
    */
   public static ArrayList collapseToTopLevel(AustinContext ctx, IEntry entry, ArrayList alNodeIds, boolean bFilterByLocale) throws AustinException {
      ArrayList alTopLevelIds = new ArrayList(alNodeIds.size());
      for (int i = 0; i < alNodeIds.size(); i++) {
         INode node = entry.getNode(Checks.checkNodeId((String) alNodeIds.get(i)));
         if (!bFilterByLocale || node.bDisplayNodeForLocale(ctx, entry.getValidLocaleSet())) {
            // Ids are stored as strings, and each top-level id appears once, in order of first
            // occurrence.
            String sTopLevelId = "" + getTopLevelParent(node).getId();
            if (!alTopLevelIds.contains(sTopLevelId)) {
               alTopLevelIds.add(sTopLevelId);
            }
         }
      }
      return alTopLevelIds;
   }


   /**
    * Returns the toplevel parent of a given node.
    *
    * @param node
    * @return INode
    * @throws AustinException
    */
   public static INode getTopLevelParent(INode node) throws AustinException {
      if (null != node) {
         // A locale node whose grandparent is the root counts as top level itself, not its parent.
         if (node.isLocaleNode() && node.getParent().getParent().isRoot()) {
            return node; // a locale node directly below a toplevel node is its own toplevel parent
         }
      }

      INode nRoot = node.getSpec().getRootNode();

      INode nCurrNode = node;
      INode nCurrParent = null;
      // Climbs until the parent is the spec root and returns the node just below it, so the node
      // must lie below that root.
      do {
         nCurrParent = nCurrNode.getParent();
         if (nCurrParent == nRoot) {
            break;
         } else {
            nCurrNode = nCurrParent;
         }
      } while (true);

      return nCurrNode;
   }

   
   /**
    * Returns the full path of a node in a Linked List.
    *
    * @param node
    * @return LinkedList
    */
   public static LinkedList getFullPath(INode node) {
      // The list is built root first: for root -> a -> b the result is [root, a, b], with the root
      // included.
      LinkedList llCumPath = new LinkedList();
      INode tempNode = node;

      while (true) {
         if (!tempNode.isRoot()) {
            llCumPath.addFirst(tempNode);
            tempNode = tempNode.getParent();
         } else {
            llCumPath.addFirst(tempNode);
            break;
         }
      }

      return llCumPath;
   }

   
   /**
    * from array of master nodes list complete nodes with part paths of each master node
    *
    * @param vNode
    * @return
    */
   public static ArrayList splitNodes(ArrayList vNode) {
      LinkedList tempLL;
      ArrayList vCompleteNodes = new ArrayList();
      for (int i = 0; i < vNode.size(); i++) {
         tempLL = getFullPath((INode) (vNode.get(i)));
         for (Iterator iter = tempLL.iterator(); iter.hasNext();) {
            INode element = (INode) iter.next();
            // Shared ancestors are kept once, at first occurrence. Paths [r, a, b] and [r, a, c]
            // give [r, a, b, c].
            if (!vCompleteNodes.contains(element)) {
               vCompleteNodes.add(element);
            }
         }


      }
      return vCompleteNodes;

   }

   
   /**
    * Comparator for sorting node lists either by spec order or hierarchically.
    */
   public static class NodeComparator implements Comparator {

      HashMap m_hmOrder;
      HashMap m_hmFullPath;
      boolean m_bOrderAsInSpec;
      int    m_iContainerSpecId;

      /**
       * Creates a comparator for the given nodes.
       *
       * @param nodes
       * @param bOrderAsInSpec false for hierarchical ordering
       * @throws AustinException
       */
      public NodeComparator(ArrayList nodes, boolean bOrderAsInSpec) throws AustinException {
         this(nodes, bOrderAsInSpec, -1);
      }

      /**
       * Creates a comparator for the given nodes, remembering their list position and full path.
       *
       * @param nodes
       * @param bOrderAsInSpec false for hierarchical ordering
       * @param iContainerSpecId spec id whose nodes are sorted first
       * @throws AustinException
       */
      public NodeComparator(ArrayList nodes, boolean bOrderAsInSpec, int iContainerSpecId) throws AustinException {
         // These maps hold each node's list position and full path, which hierarchical comparison
         // reads.
         m_hmOrder = new HashMap(nodes.size() * 2);
         m_hmFullPath = new HashMap(nodes.size() * 2);
         m_bOrderAsInSpec = bOrderAsInSpec;
         m_iContainerSpecId = iContainerSpecId;

         for (int i = 0; i < nodes.size(); i++) {
            INode node = (INode) nodes.get(i);
            m_hmFullPath.put(node, getFullPath(node));
            m_hmOrder.put(node, new Integer(i));
         }
      }
      
      /**
       *
       * Uses two hash maps to retrieve the order and fullpath values for the node belonging to the comparator
       * referenced lists
       *
       * @arg Node p1
       * @arg Node p2
       *
       * @result depending on the order
       *
       */
      public int compare(Object p1, Object p2) {
         INode node1 = (INode) p1;
         INode node2 = (INode) p2;

         if (m_bOrderAsInSpec) {
            // Nodes of the same spec are ordered by node order. Otherwise nodes of
            // m_iContainerSpecId come first, and other specs follow by ascending spec id.
            if (node1.getSpec().getId() == node2.getSpec().getId()) {
               return node1.getOrder() - node2.getOrder();
            }

            if (node1.getSpec().getId() == m_iContainerSpecId) {
               return -1;
            }

            if (node2.getSpec().getId() == m_iContainerSpecId) {
               return 1;
            }

            return node1.getSpec().getId() - node2.getSpec().getId();
         }

         // --- Hierarchical order
         LinkedList p1Path = (LinkedList) m_hmFullPath.get(node1);
         LinkedList p2Path = (LinkedList) m_hmFullPath.get(node2);
         Iterator it1 = p1Path.iterator();
         Iterator it2 = p2Path.iterator();

         // default
         INode comparableP1 = null, comparableP2 = null;

         while (it1.hasNext() && it2.hasNext()) {
            comparableP1 = (INode) it1.next();
            comparableP2 = (INode) it2.next();

            if (comparableP1 != comparableP2) {
               break;
            }
         }

         // Orders by list position of the first path element where the two paths differ. Every
         // node on both paths, root included, must have been in the constructor list, as
         // splitNodes produces. When one path is a prefix of the other, the last shared element is
         // compared with itself, so a node and its own descendant compare as equal.
         return ((Integer) m_hmOrder.get(comparableP1)).compareTo((Integer) m_hmOrder.get(comparableP2));
      }   
   }
}
