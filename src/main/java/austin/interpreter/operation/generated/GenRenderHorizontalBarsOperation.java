/*
 * Renders a horizontal bar chart as an HTML string through HTMLBarChart.drawHorizontalBars and
 * returns that string. Arguments are bar width, bar height, a map of bar lengths and a map of
 * labels. Both maps are keyed "0", "1" and so on, in bar order.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.jspTools.HTMLBarChart;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRenderHorizontalBarsOperation extends COperation {
					
protected IOperation m_iopBarWidth = null;
protected IOperation m_iopBarHeight = null;
protected IOperation m_iopHmLengths = null;
protected IOperation m_iopHmLabels = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopBarWidth = (IOperation)al.get(0);
	m_iopBarHeight = (IOperation)al.get(1);
	m_iopHmLengths = (IOperation)al.get(2);
	m_iopHmLabels = (IOperation)al.get(3);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					
					
	java.lang.Integer t_Integer;
Integer _barWidth = null;
t_Integer = m_iopBarWidth==null ? null : (Integer)m_iopBarWidth.invoke(hmContext);
	
	java.lang.Integer t_BarHeight;
Integer _barHeight = null;
t_BarHeight = m_iopBarHeight==null ? null : (Integer)m_iopBarHeight.invoke(hmContext);
	
	java.util.HashMap t_HashMap;
HashMap _hmLengths = null;
t_HashMap = m_iopHmLengths==null ? null : (HashMap)m_iopHmLengths.invoke(hmContext);
	
	java.util.HashMap t_HmLabels;
HashMap _hmLabels = null;
t_HmLabels = m_iopHmLabels==null ? null : (HashMap)m_iopHmLabels.invoke(hmContext);

  
_barWidth = t_Integer;
_barHeight = t_BarHeight;
_hmLengths = t_HashMap;
_hmLabels = t_HmLabels;

String s = null;

						// The size of the length map sets the bar count, and both maps are read at
						// keys "0" up to size minus 1. With lengths {"0":5,"1":null}, data is [5,
						// 0], because a null length counts as 0. A missing label is passed to
						// checkString with "" as its fallback.
						int[] data = new int[_hmLengths.size()];
String[] labels = new String[_hmLengths.size()];
for (int i=0;i<_hmLengths.size();i++) {
	Integer l1 = (Integer)_hmLengths.get(i+"");
	data[i] = (l1==null ? 0 : l1.intValue());
	labels[i] = StringUtils.checkString((String)_hmLabels.get(i+""),"");
}
s = HTMLBarChart.drawHorizontalBars(data,_barWidth,_barHeight,labels);
			
				
				
				
					return s;
				}
			}
