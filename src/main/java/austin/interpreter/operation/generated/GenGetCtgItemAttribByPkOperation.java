/*
 * Reads one attribute value of the item with a given primary key straight from the item-attribute
 * table, without loading the item. The spec is found from the first segment of the attribute path,
 * the node from the full path, and a query keyed by node, catalog, version and primary key returns
 * the matching rows.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgItaItemAttributes;
import austin.gendb.GenCtgItaItemAttributesTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.common.AttrValue;
import cyvalor.common.SpecLoader;
import cyvalor.interfaces.INode;

public class GenGetCtgItemAttribByPkOperation extends COperation
{
   protected IOperation m_iopCtg = null;
   protected IOperation m_iopPk = null;
   protected IOperation m_iopSAttribPath = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopCtg = (IOperation)op.get(0);
      m_iopPk = (IOperation)op.get(1);
      m_iopSAttribPath = (IOperation)op.get(2);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      ICatalog ctg = m_iopCtg != null ? (ICatalog) m_iopCtg .invoke(ctx) : null;
      String pk = m_iopPk != null ? (String) m_iopPk .invoke(ctx) : null;
      String attribPath = m_iopSAttribPath != null ? (String) m_iopSAttribPath .invoke(ctx) : null;

      AttrValue attrValue = null;
      GenCtgItaItemAttributes[] gcitas = null;
      // The path must contain a slash, since indexOf returns -1 otherwise and substring(0, -1)
      // throws; "Spec/a/b" gives the first level "Spec".
      int indexOfSlash = attribPath.indexOf("/");
      String firstLevel = attribPath.substring(0, indexOfSlash);
      String restOfAttrPath = attribPath.substring(indexOfSlash+1);
      INode attrNode = SpecLoader.getByName(aContext, firstLevel, aContext.getCompanyId()).getINode(attribPath);
      int ctgId = ctg.getId();
      int attrNodeId = attrNode.getId();
      int ctvId = ctg.getVersionId();
      // The spec version id is set to the catalog version id, and the query receives catalog id,
      // version and spec version twice in the same order.
      int spvId = ctvId;
      gcitas = (GenCtgItaItemAttributes[]) QueryExec.getItaForItemPkQ(aContext,attrNodeId, ctgId,ctvId,spvId,pk,ctgId,ctvId,spvId).execute( GenCtgItaItemAttributesTable.inst());
      // Exactly one matching row is required; none or several yield null.
      if(gcitas.length!=1)
      {
        return null;
      }
      attrValue = new AttrValue(attrNode.getAttrType(),gcitas[0]);
      if (attrValue == null) return null;
      return attrValue.getValue();
   }
}
