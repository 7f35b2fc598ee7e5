package quaneza.widgets;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IStandAloneWidget;
import quaneza.interfaces.IWidget;

/** Represents a widget that can be plugged onto any page.
 * <p>
 * Plugging processes the request with the renderer and then renders the
 * sub-widget given by the <tt>subwidgetpath</tt> parameter, or the top
 * widget when that parameter is missing.
 *          
 */
public class StandAloneWidget implements IStandAloneWidget
{
	private static Logger logger = Logger.getLogger( StandAloneWidget.class.getName() );

	private AustinContext m_ctx = null;
	private IWidget       m_widget = null;
	private IRenderer     m_rend = null;
	private String        m_sWidgetPath = null;
	private String        m_sWidgetType = null;
	private String m_key;
	private int 		  m_nRefs = 0;
	private boolean 	  m_bValid = true;	
	
	/** Creates a stand-alone widget.
	 * @param  ctx the Austin context
	 * @param  rend the initialized renderer holding the top widget
	 */
	public StandAloneWidget( AustinContext ctx, IRenderer rend) throws AustinException
	{
		m_ctx = ctx;
		m_rend = rend;
		m_widget = rend.getTopWidget();
		m_sWidgetPath = m_widget.getWidgetPath();
		m_sWidgetType = m_widget.getWidgetType();
	}

	/** plugs the widget onto a page.
	 * @param req the HTTP request.
	 * @param w the output writer.
	 */
  public synchronized void plug(HttpServletRequest req,Writer w)
  {
  	String sSubWidgetPath = StringUtils.concatPath("/",StringUtils.checkString(req.getParameter("subwidgetpath"),this.getTopWidget().getWidgetPath()));
  	m_rend.processRequest(req);
  	m_rend.render(w,sSubWidgetPath);
	}

  public IWidget getTopWidget()
  {
		return m_widget;
	}
	
	public IRenderer getRenderer()
	{
		return m_rend;
	}
	
  // key, reference counting and validity
	public void setKey(String key){ m_key = key; }	
	public String getKey(){ return m_key; }	
	public int addRef(){ return ++m_nRefs; }
	public int release()
	{
		if (--m_nRefs<=0) 
			m_ctx.getRenderingMgr().freeStandAloneWidget(this);
		return m_nRefs;
	}
	public void freeWidget()
	{
		if (m_widget!=null)
			m_widget.freeWidget();	
	}
	public void setValid(boolean bValid){ m_bValid = bValid; }
	public boolean isValid(){ return m_bValid; }
}
