/*
 * Builds an HTML vertical bar chart and returns whatever HTMLBarChart.drawVerticalBars produces.
 * It evaluates four parameter operations: bar width, bar height, a map of lengths and a map of
 * labels. The two maps are keyed by index and are turned into parallel arrays. _init must run
 * before _invoke, because _invoke evaluates the operations that _init stores against the shared
 * global-variable map.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.jspTools.HTMLBarChart;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRenderVerticalBarsOperation extends COperation
{
	// parameters
	protected IOperation
		m_iopBarWidth	= null,
		m_iopBarHeight	= null,
		m_iopHmLengths	= null,
		m_iopHmLabels	= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopBarWidth	= (IOperation) alGIVen.get(0);
		m_iopBarHeight	= (IOperation) alGIVen.get(1);
		m_iopHmLengths	= (IOperation) alGIVen.get(2);
		m_iopHmLabels	= (IOperation) alGIVen.get(3);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		int i;
		Integer
			iBarWidth	= null,
			iBarHeight	= null,
			iLength	= null;
		HashMap
			hmLengths	= null,
			hmLabels	= null;
		int[] aiLengths	= null;
		String[] asLabels	= null;

		//////////////////////////////////////////////////////////////////////////////////////
		//// Get parameter/s.
		/////////////////////

		iBarWidth	= (Integer) ((m_iopBarWidth != null) ? m_iopBarWidth.invoke(hmGlVariables) : null);
		iBarHeight	= (Integer) ((m_iopBarHeight != null) ? m_iopBarHeight.invoke(hmGlVariables) : null);
		hmLengths	= (HashMap) ((m_iopHmLengths != null) ? m_iopHmLengths.invoke(hmGlVariables) : null) ;
		hmLabels	= (HashMap) ((m_iopHmLabels != null) ? m_iopHmLabels.invoke(hmGlVariables) : null) ;

		// The lengths map alone sets the bar count, so labels at indexes past its size are never
		// read.
		aiLengths	= new int[hmLengths.size()];
		asLabels	= new String[hmLengths.size()];

		for(i = 0; i < hmLengths.size(); i++)
		{
			// Keys are the decimal strings "0", "1" and so on, and a missing key or null value
			// gives a bar of length 0. For example, {"0":5, "2":3} has size 2, so it yields [5,
			// 0], and key "2" is never read.
			iLength = (Integer) hmLengths.get(Integer.toString(i));
			aiLengths[i] = (iLength == null) ? 0 : iLength.intValue();
			// Labels are read under the same string keys and passed through
			// StringUtils.checkString with "" as its second argument.
			asLabels[i] = StringUtils.checkString((String) hmLabels.get(Integer.toString(i)), "");
		}

		int iHeight = iBarHeight.intValue();

		return HTMLBarChart.drawVerticalBars(aiLengths, iBarWidth, iHeight, asLabels);
	}
}
