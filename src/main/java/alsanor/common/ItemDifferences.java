/*
 * Works out, per attribute, how one catalog item changed between a start and an end catalog
 * version, and returns a map from attribute node path to a DiffTypeEnum db code. The constructor
 * fetches the old copy of the item from the start version of its catalog. getDifferences then runs
 * calculateDifferences, which either gives every attribute one status through setAllStatus or
 * compares each attribute's old and new value. All results are written into the single shared
 * m_attributeStatus map.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemDifferences;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

public class ItemDifferences implements IItemDifferences {
   private AustinContext m_ctx;

   private IItem m_newItem;

   private IItem m_oldItem;

   private GenCtgVerVersion m_startVersion;

   private GenCtgVerVersion m_endVersion;

   private ArrayList m_addedAttributes;

   private ArrayList m_deletedAttributes;

   private ArrayList m_modifiedAttributes;

   private ArrayList m_unchangedAttributes;

   /**
    * Keyed by EntryNode path, with DiffTypeEnum db codes as values; getDifferences hands back this
    * same map object rather than a copy.
    */
   private HashMap m_attributeStatus;

   private static Logger logger = Logger.getLogger(ItemDifferences.class
         .getName());

   public ItemDifferences(AustinContext context, IItem newItem,
         GenCtgVerVersion startVersion, GenCtgVerVersion endVersion)
         throws AustinException {
      m_ctx = context;
      m_newItem = newItem;
      m_startVersion = startVersion;
      m_endVersion = endVersion;
      // the old item is the same item as it was in the start version of its catalog
      if (null != m_newItem) {
         // The old item is looked up only when a new item is given, so startVersion and the
         // context's catalog manager must be non-null in that case.
         m_oldItem = m_ctx.getCatalogMgr().getCatalogByIdVersion(
               m_newItem.getCatalogId(), m_startVersion.getId())
               .getItemById(m_newItem.getId());
      }
      m_addedAttributes = new ArrayList();
      m_deletedAttributes = new ArrayList();
      m_modifiedAttributes = new ArrayList();
      m_unchangedAttributes = new ArrayList();
      m_attributeStatus = new HashMap();
   }

   private void calculateDifferences() throws AustinException {
      // 1. **If either version of the item is missing, or both versions are
      //    the same, mark all attributes of the item with one status

      if (null == m_newItem && null == m_oldItem) {
         logger
               .error("both versions of the item are null...something is wrong");
         return;
      }
      // No old copy means the item did not exist at the start version, so each attribute of the
      // new item is reported as added.
      if (null == m_oldItem) {
         setAllStatus(m_newItem, DiffTypeEnum.ADDED_ENUM);
         return;
      }
      if (null == m_newItem) {
         setAllStatus(m_oldItem, DiffTypeEnum.DELETED_ENUM);
         return;
      }
      // Equal start and end version ids leave nothing to compare, so every attribute is marked
      // unchanged without reading any values.
      if (m_startVersion.getId() == m_endVersion.getId()) {
         setAllStatus(m_newItem, DiffTypeEnum.UNCHANGED_ENUM);
         return;
      }

      // 2. **Union of Attributes on the elements
      HashSet nodes = m_newItem.getUnionOfAttributes(m_oldItem);
      for (Iterator i = nodes.iterator(); i.hasNext();) {
         EntryNode node = (EntryNode) i.next();
         AttrValue newValue = m_newItem.getAttributeValue(node.getId());
         AttrValue oldValue = m_oldItem.getAttributeValue(node.getId());

         if (null == newValue && null == oldValue) {
            logger
                  .error("node not found in both versions of the item...something is wrong");
            continue;
         } else if (null == oldValue) {
            m_attributeStatus.put(node.getPath(), DiffTypeEnum.ADDED_ENUM.db);
            continue;
         } else if (null == newValue) {
            m_attributeStatus
                  .put(node.getPath(), DiffTypeEnum.DELETED_ENUM.db);
            continue;
         } else if (!newValue.equals(oldValue)) {
            m_attributeStatus.put(node.getPath(),
                  DiffTypeEnum.MODIFIED_ENUM.db);
            continue;
         }
         m_attributeStatus
               .put(node.getPath(), DiffTypeEnum.UNCHANGED_ENUM.db);
      }

   }

   private void setAllStatus(IItem item, DiffTypeEnum status)
         throws AustinException {
      TreeSet attributes = item.getAttributeSet();
      // Iteration order does not matter, because each entry is keyed by node path.
      HashSet nodes = new HashSet(attributes);
      for (Iterator i = nodes.iterator(); i.hasNext();) {
         EntryNode node = (EntryNode) i.next();
         m_attributeStatus.put(node.getPath(), status.db);
         // The switch overwrites the entry just stored; a num matching none of ADDED, DELETED or
         // MODIFIED falls to default and becomes unchanged.
         switch (status.num) {
         case DiffTypeEnum.ADDED: {
            m_attributeStatus.put(node.getPath(), DiffTypeEnum.ADDED_ENUM.db);
            break;
         }
         case DiffTypeEnum.DELETED: {
            m_attributeStatus
                  .put(node.getPath(), DiffTypeEnum.DELETED_ENUM.db);
            break;
         }
         case DiffTypeEnum.MODIFIED: {
            m_attributeStatus.put(node.getPath(),
                  DiffTypeEnum.MODIFIED_ENUM.db);
            break;
         }
         default: {
            m_attributeStatus.put(node.getPath(), DiffTypeEnum.UNCHANGED_ENUM.db);
            break;
         }
         }
      }

   }

   public HashMap getDifferences() throws AustinException {
      // Each call recomputes into the same map without clearing it, so paths stored by an earlier
      // call stay in the result.
      calculateDifferences();
      return m_attributeStatus;
   }
}
