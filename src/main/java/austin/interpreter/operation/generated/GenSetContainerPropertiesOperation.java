/*
 * Sets several container properties from a map and then saves the container. Each map key names a
 * ContainerAttributeEnum constant, and its value is cast to the type that property needs and
 * written to the container. Once every key is applied, a catalog is updated in the database, or a
 * category tree is updated and checked for rejected entries.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;

public class GenSetContainerPropertiesOperation extends COperation {

	protected IOperation m_iopContainer = null;
	protected IOperation m_iopProperties = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopContainer = (IOperation)lstParams.get(0);
		m_iopProperties = (IOperation)lstParams.get(1);
		
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final IContainer container = (IContainer)(m_iopContainer!=null?m_iopContainer.invoke(hmVariables):null);
		final HashMap htProperties = (HashMap)(m_iopProperties!=null?m_iopProperties.invoke(hmVariables):null);
		
		// A failure partway through the loop leaves the earlier keys applied in memory but
		// unsaved, and which keys came first depends on HashMap order.
		for(Iterator it = htProperties.keySet().iterator();it.hasNext();)
		{
			final String _p_ = (String)it.next();
			final Object _v_ = htProperties.get(_p_);
			austin.enum_.Enum enum_ = null;
			try
			{
				// The key gets "_ENUM" appended before lookup, so "SCRIPT_NAME" resolves to
				// SCRIPT_NAME_ENUM; any lookup failure is rethrown with the key named in the
				// message.
				enum_ = (ContainerAttributeEnum)ScriptUtils.getEnumFromStringName("ContainerAttributeEnum",_p_+"_ENUM");
			}catch(Exception e)
			{
				throw new AustinException("Invalid property specified ["+_p_+"]",e);
			}		
			// The script names and SEQUENCE_START (9) take strings, USER_DEFINED_CORE_ATTRIBUTE_GROUP
			// (8) takes an attribute group stored as its id, and DISPLAY_ATTRIBUTE takes a node. Any
			// other known property is rejected. 8 and 9 keep their numbers, as the constants of those
			// two are their positions 7 and 8.
			switch(enum_.num)
			{
				case ContainerAttributeEnum.SCRIPT_NAME:
				case ContainerAttributeEnum.PRE_SCRIPT_NAME:
				case ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME:
				case ContainerAttributeEnum.ENTRY_BUILD_SCRIPT:
				case 9:
					// A value of the wrong Java type fails on these casts with a
					// ClassCastException rather than an AustinException.
					container.setAttributeValue(enum_.db,(String)_v_);
					break;
				case 8:
					container.setAttributeValue(enum_.db,((IAttrGroup)_v_).getId()+"");
					break;				
				case ContainerAttributeEnum.DISPLAY_ATTRIBUTE:					
					container.setDisplayAttribute((INode)_v_);
					break;
				default:
					throw new AustinException("Invalid property specified");
			}
		}
		
		if(container instanceof ICatalog)
		{
			((ICatalog)container).toDB(DatabaseActionEnum.UPDATE);
		}
		else if(container instanceof ICategoryTree)
		{
			ArrayList validEntries = new ArrayList();
			((ICategoryTree)container).toDB(DatabaseActionEnum.UPDATE,validEntries,SaveEventTypeEnum.SCRIPT_SAVE_CTR_ENUM);
			// Anything that toDB leaves in this list makes the save count as failed and raises an
			// error naming the hierarchy.
			if(validEntries.size() > 0)
			{
				throw new AustinException("Unable to set properties for hierarchy ["+container.getName()+"]");
			}
		}	
		return null;
	}	
}
