package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

import cyvalor.common.AttrValue;

/**
 * The return value of this function is a map of attributes that has been populated
 * by finding the specmap attributes that match the attributes of the given element.
 * If a specmap script is set, it is run on that map and its result is returned instead.
 */
public class GetCtgItemMappedAttribsOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCtgItemMappedAttribsOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    private static Logger logger =
        Logger.getLogger(austin.interpreter.operation.GetCtgItemMappedAttribsOperation.class.getName());

    IOperation m_iopItemObj = null;

    protected void _init(java.util.ArrayList alParams)
    throws AustinException {
        // The first parameter must evaluate to an IItem when invoked.
        m_iopItemObj = (IOperation)alParams.get(0);
    }

    protected Object _invoke(java.util.HashMap ctx)
    throws AustinException {
        IItem item = (IItem)m_iopItemObj.invoke(ctx);
        ISpecMap specMap= (ISpecMap)getVariable(ctx,ScriptContextEnum.SPECMAP_ENUM.db);
        HashMap mappedAttribs=new HashMap();
        String attribPath=null;
        AttrValue av=null;
        Script script = (Script)getVariable(ctx,ScriptContextEnum.SPECMAP_SCRIPT_ENUM.db);
        // Paths are visited in the specmap's order; a path whose value is null is left out of the
        // map instead of being stored as null.
        ArrayList mappedPathList =                    
            specMap.getOrderedMappedSpecAttributePathList();
        for (int i = 0; i < mappedPathList.size(); i++) {
            attribPath = (String)mappedPathList.get(i);                    
            //the result is typed value
            av= 
                item.getAttributeValueForMappedSpecAttributePath(specMap, attribPath);
            if(null!=av)
                mappedAttribs.put(attribPath, av.toString());
        }
        // The script gets a new context holding only the item and the map under the destination
        // key; whatever the script leaves under that key is returned, so it may replace the map.
        if(script!=null){
        	HashMap scriptCtx=new HashMap();
        	scriptCtx.put("item", item);
        	scriptCtx.put(ScriptContextEnum.SPECMAP_SCRIPT_DEST_ATTRIB_ENUM.db, mappedAttribs);
        	script.run((AustinContext)ctx.get(ScriptContextEnum.CTX_ENUM.db), scriptCtx);
        	return scriptCtx.get(ScriptContextEnum.SPECMAP_SCRIPT_DEST_ATTRIB_ENUM.db);
        }else{
			return mappedAttribs;
        }        
    }
}
