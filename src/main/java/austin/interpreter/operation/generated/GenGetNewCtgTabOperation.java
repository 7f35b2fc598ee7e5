/*
 * Script operation that builds a new CtgTab from an ICtgView and a name, optionally setting its
 * ordered attribute group list from a map of rows. _invoke reads the AustinContext from the
 * message context, evaluates the three arguments, and returns the new tab. It returns null when
 * the name is empty or when building the tab throws.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;
import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;

public class GenGetNewCtgTabOperation extends COperation {
    protected IOperation m_iopCtgView = null;
    protected IOperation m_iopName = null;
    protected IOperation m_iopRows = null;

    /**
     * The list must hold at least three operations, in the order view, name, rows, since each is
     * read by its index.
     */
    protected void _init(ArrayList iopl) throws AustinException {
        m_iopCtgView=(IOperation) iopl.get(0);
        m_iopName=(IOperation) iopl.get(1);
        m_iopRows=(IOperation) iopl.get(2);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        AustinContext ctx = (AustinContext) COperation.getVariable(msg_ctx, ScriptContextEnum.CTX_ENUM.db);
        ICtgView p1=(m_iopCtgView!=null) ? (ICtgView) m_iopCtgView.invoke(msg_ctx) : null;
        String p2=(m_iopName!=null) ? (String) m_iopName.invoke(msg_ctx) : null;
        HashMap p3=(m_iopRows!=null) ? (HashMap) m_iopRows.invoke(msg_ctx) : null;

        // action
        try {
    		CtgTab new_tab = null;

    		if( !p2.equals( "" ) ) {
    		    	new_tab =  new CtgTab(ctx ,p2,p1);
    			// set ordered groups list to new ctg tab
    			if( p3 != null ) {
    				ArrayList new_ordered_groups = new ArrayList(p3.size());
    				// Rows are read by the string keys "0" up to size-1, so the map must be keyed
    				// by consecutive indexes; keys "0" and "1" give two group ids in that order.
    				for (int i = 0; i < p3.size(); i++) {
    					AttrGroup row = (AttrGroup) p3.get(""+i);
    					new_ordered_groups.add(row.getId()+"");
    				}
    				new_tab.setOrderedAttrGroupList(new_ordered_groups);
    			}
    		}
    		return new_tab;
    	} catch (Exception e) {
    	    	// A failure is printed to standard output and logged under GenGetNewCtgTab, and
    	    	// the script receives null instead of an exception.
    	    	System.out.println("getnewctgtab Exception thrown->"+e);
    	    	Logger log = Logger.getLogger("GenGetNewCtgTab");
    	    	log.error("Exception caught", e);
    		return null;
    	}
    }

}
