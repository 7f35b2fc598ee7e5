package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;
import alsanor.interfaces.ISpecMap;

import cyvalor.common.AttrValue;

/**
 * This class implements a script operation to get the mapped attribute value of a given IItem object.
 */
public class GetCtgItemMappedAttribOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCtgItemMappedAttribOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    private static Logger logger = Logger.getLogger(GetCtgItemMappedAttribOperation.class.getName());

    /**
     * the item object
     */
    IOperation m_iopItemObj = null;

    /**
     * the mapped attribute path object
     */
    IOperation m_iopItemMappedAttribPathObj = null;

    /**
     * Initializes the operation.
     *
     * @param operands list of operands -- item and mapped attribute path
     *
     * @throws AustinException of wrong op given
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // Both the item and the mapped attribute path operands are required.
        this.m_iopItemObj = (IOperation) operands.get(0);
        this.m_iopItemMappedAttribPathObj = (IOperation) operands.get(1);
    }


    /**
     * Get the value of the mapped attribute, run through the destination node script if one is set.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return the attribute value
     *
     * @throws AustinException if a database error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {
        //get  austin context
        AustinContext ctx = (AustinContext) COperation.getVariable(params, ScriptContextEnum.CTX_ENUM.db);

        //cast to the appropriate object
        IItem itemObj = (IItem) this.m_iopItemObj.invoke(params);
        //get the mapped attribute path
        String mappedAttribPath = (String) this.m_iopItemMappedAttribPathObj.invoke(params);
        // A spec map must be in the script context. The path is resolved to a node id on the
        // destination spec.
        ISpecMap specMapObj = (ISpecMap) COperation.getVariable(params, ScriptContextEnum.SPECMAP_ENUM.db);
        String attributeId = "" + specMapObj.getDstObject().getSpec().getNodeIdFromPath(mappedAttribPath);
        // The transform script is looked up by destination node id, not by path.
        String attributeValueScript = specMapObj.getScriptByDstNode(attributeId);

        AttrValue attributeValue = itemObj.getAttributeValueForMappedSpecAttributePath(specMapObj, mappedAttribPath);


        // A missing attribute value stays null rather than becoming the string "null".
        String attributeValueStr = (null == attributeValue) ? null : attributeValue.toString();

        // if there is a script set on attribute, run it

        Object desObject;
        // An empty script is treated the same as no script.
        if (null != attributeValueScript && !"".equals(attributeValueScript)) {
            //create a new hashmap holding the item and the destination attribute value
            HashMap attrParams = new HashMap();
            //put destination_attribute, mapping_value in attrParams
            desObject = attributeValueStr;

            // The script sees only "item" and "destination_attribute", not the caller's params. It
            // returns its result by reassigning "destination_attribute".
            attrParams.put("item", itemObj);
            attrParams.put("destination_attribute", desObject);
            // The script text is parsed again on every invocation.
            Script scriptObj = Script.getScript(ctx, new StringReader(attributeValueScript));

            //now run the script
            scriptObj.run((AustinContext) params.get(ScriptContextEnum.CTX_ENUM.db), attrParams);
            //get the result of the script run
            desObject = attrParams.get("destination_attribute");

        }
        else {
            //else, no attribute script, return attribute value unchanged
            desObject = attributeValueStr;
        }


        return desObject;
    }
}
