package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.impexp.SpecXSDBridge;

/**
 * This transaction is used to import an XML Schema Definition (XSD) file into Austin.
 */
public class GenImportXSDOperation extends COperation {

	/**
	 * The absolute path to the XSD file.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopFilename = null;

	/**
	 * New spec name (EDIT_BOX).
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSpecName = null;

	/**
	 * The specification object type.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSpecType = null;

	/**
	 * The xPath of the spec field that will be the object's primary key (use in dedup mode OVRWR).
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopPrimaryKeyPath = null;

	/**
	 * The maximum number of ancestors a field can have in the spec - when generating single line spec objects.
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopMaxAncestors = null;

	/**
	 * The XSD's top level element namespace followed by a colon.
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopTopLevelNamespace = null;

	/**
	 * The XSD's top level element's name. This can be used to import 'elements' as if they were 'nodes'.
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopTopLevelName = null;

	/**
	 * The name of the resulting archive file (global catalog).
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopArchivedFilename = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		// All eight inputs are read by position, so the list must hold eight entries even when the
		// trailing arguments are optional. An optional argument that is not given is expected as a
		// null entry.
		m_iopFilename = (IOperation) inputs.get(0);
		m_iopSpecName = (IOperation) inputs.get(1);
		m_iopSpecType = (IOperation) inputs.get(2);
		m_iopPrimaryKeyPath = (IOperation) inputs.get(3);
		m_iopMaxAncestors = (IOperation) inputs.get(4);
		m_iopTopLevelNamespace = (IOperation) inputs.get(5);
		m_iopTopLevelName = (IOperation) inputs.get(6);
		m_iopArchivedFilename = (IOperation) inputs.get(7);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		String str1 = null;
		String str2 = null;
		String str3 = null;
		String str4 = null;
		String str5 = null;
		String str6 = null;
		String str7 = null;
		String str8 = null;

		// A null operation leaves its string null, and that null is passed on to the bridge
		// unchanged.
		str1 = (m_iopFilename != null) ? ((String) m_iopFilename.invoke(inputScopeVars)) : null;
		str2 = (m_iopSpecName != null) ? ((String) m_iopSpecName.invoke(inputScopeVars)) : null;
		str3 = (m_iopSpecType != null) ? ((String) m_iopSpecType.invoke(inputScopeVars)) : null;
		str4 = (m_iopPrimaryKeyPath != null) ? ((String) m_iopPrimaryKeyPath.invoke(inputScopeVars)) : null;
		// The maximum ancestor count arrives here as a String, not a number. Any conversion is
		// left to SpecXSDBridge.
		str5 = (m_iopMaxAncestors != null) ? ((String) m_iopMaxAncestors.invoke(inputScopeVars)) : null;
		str6 = (m_iopTopLevelNamespace != null) ? ((String) m_iopTopLevelNamespace.invoke(inputScopeVars)) : null;
		str7 = (m_iopTopLevelName != null) ? ((String) m_iopTopLevelName.invoke(inputScopeVars)) : null;
		// The eight strings go to the bridge constructor in the same order as the inputs were
		// read. Reordering either list would silently swap arguments.
		str8 = (m_iopArchivedFilename != null) ? ((String) m_iopArchivedFilename.invoke(inputScopeVars)) : null;

		// the spec file is always imported as XML
		return new SpecXSDBridge(context, str1, str2, str3, str4, str5, str6, str7, str8, SpecFileTypeEnum.XML_ENUM.db).toDB();
	}
}
