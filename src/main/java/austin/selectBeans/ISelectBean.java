package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;

import javax.servlet.http.HttpServletRequest;

/**
 * A select bean of a page: the control it renders (before, current choice, after), the choice it
 * takes from a request, and its place in the page's chain of select beans (SelectBeanManager).
 */
public interface ISelectBean {

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException;

    public StringBuffer getBefore();

    public StringBuffer getAfter();

    public String getSelectBeanString();

    public void doSelect(HttpServletRequest request) throws AustinException;

    public void setAustinContext(AustinContext austinContext);

    public void setURL(String url);

    public void setCurrentBackLinks(BackLink currentBackLinks);

    public void setNewBackLinks(BackLink newBackLinks);

    public boolean setNoSelect(boolean noSelect);

    public void setNextSequence(int nextSequence);
}
