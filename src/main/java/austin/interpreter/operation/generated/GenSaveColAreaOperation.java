package austin.interpreter.operation.generated;

import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

/**
 * Saves a collaboration area with toDB(UPDATE) and returns null. The single parameter must evaluate to
 * an area.
 */
public class GenSaveColAreaOperation extends COperation 
{

	//Parameter names
	protected IOperation
		m_iopColArea		= null;

	protected void _init(ArrayList alGIVen)
		throws AustinException
	{
		m_iopColArea		= (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
		throws AustinException
	{
		ICollaborationArea colAreaObj	= (m_iopColArea != null) ?
			(ICollaborationArea) m_iopColArea.invoke(hmGlVariables) : null;

		colAreaObj.toDB(DatabaseActionEnum.UPDATE);
		return null;
	}
}
