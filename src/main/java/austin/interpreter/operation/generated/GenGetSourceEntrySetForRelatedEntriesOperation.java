/*
 * Returns the entries related to a given entry for RelationshipDirectionEnum.FROM_ENUM and
 * MapTypeEnum.IIM_ENUM, optionally limited by a filter container. The entry argument is required
 * and the container argument is optional.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.RelationshipDirectionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

public class GenGetSourceEntrySetForRelatedEntriesOperation extends COperation {

  protected IOperation m_iopEntry = null;
  protected IOperation m_iopFilterContainer = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopEntry = (IOperation)(al.get(0));
    // The filter is only taken when a second argument was supplied; otherwise the field stays
    // null.
    if (al.size() > 1) {
      this.m_iopFilterContainer = (IOperation)(al.get(1));
    }
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    IEntry e = (null != this.m_iopEntry
        ? (IEntry)this.m_iopEntry.invoke(context) : null);
    IContainer cont = (null != this.m_iopFilterContainer
        ? (IContainer)this.m_iopFilterContainer.invoke(context) : null);
    // A null container is passed on when no filter argument exists or when it evaluated to null.
    return e.getRelatedEntries(RelationshipDirectionEnum.FROM_ENUM, cont, MapTypeEnum.IIM_ENUM);
  }
}
