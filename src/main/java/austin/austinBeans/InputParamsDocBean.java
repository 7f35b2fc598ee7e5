/*
 * A document bean for a saved set of input parameter values that belongs to a script's input spec.
 * setForScript files the bean in a directory named after that spec and records the spec's id.
 * getInputParamsDocPaths then lists the doc-store subtree of that directory.
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.util.Checks;

public class InputParamsDocBean extends DocBean
{
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/InputParamsDocBean.java#1 $";
	private final static String cvsTagName = "$Name:  $";

	
	public InputParamsDocBean()
	{
		super();
	
		setType("Input Parameters Value Set");
	}	
	
	public String getInputSpecId()
	{
		// Passes Checks.SPEC_ID_DEFAULT_VALUE, converted to text, as the default value.
		return getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db,""+Checks.SPEC_ID_DEFAULT_VALUE);
	}

	public void setInputSpecId(String spec_id)
	{
		setAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db,spec_id);
	}
	
	public void setForScript(AustinContext ctx, ScriptBean script)
	{
		String dir = DirectoriesEnum.INPUT_PARAMS_DIR_ENUM.str;
		String name = script.getInputSpecName();
		// The trailing slash keeps the result a directory path: a spec named "orders" gives the
		// input-params directory followed by "orders/".
		setDir(dir+name+"/");
		setInputSpecId(script.getInputSpecId());
	}
	
	public String [] getInputParamsDocPaths(AustinContext ctx)
		throws AustinException
	{
		String dir = getDir();
		return ctx.getDocStoreMgr().getSubTree(dir);
	}
}
