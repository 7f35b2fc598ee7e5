package austin.selectBeans;

import austin.error.AustinException;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * This class handles a set of ISelectBeans to create a step by step
 * wizard interface for the user to choose multiple items.
 */
public class SelectBeanManager
{
    /**
     * Request paramater name (for a sequence).
     */
    public final static String SEQUENCE = "sequence";

    private austin.context.AustinContext m_ctx = null;
    private HttpServletRequest m_request = null;
    private String m_url = null;
    /**
     * Both default to an empty BackLink, so they are never null even when the request carries no
     * back link.
     */
    private BackLink m_current_back_links = new BackLink("");
    private BackLink m_new_back_links = new BackLink("");
    private String m_back_message = null;
    private String m_default_doit = null;

    private ISelectBean[] m_select_beans = null;
    private boolean[] m_displayBean = null;
    private boolean m_noSelect = false;
    private int m_subMenu = -1;
    private BackLink m_backLink = null;

    /**
     * The 1-based number of the current step among displayed steps; -1 until known.
     */
    private int m_sequence = -1;
    private int[] m_nextBackSequence = null;
    private boolean m_sequenceSet = false;
    /**
     * Maps each bean's select string to its array index, stored as a String. It is created only
     * inside the constructor loop, so it stays null when there are no beans. A later bean with the
     * same string replaces the earlier entry.
     */
    private HashMap m_name_to_index;
    
    /**
     * Constructor.
     *
     * @param ctx a fully initialized <code>AustinContext</code> object.
     * @param request the web request gives us parameters, session data,
     * etc.
     * @param subMenu submenu.
     * @param back_message a <code>String</code> used with backLinks to tell
     * the user what page they are going back to.
     * @param default_doit a <code>String</code> a default doit value to be
     * passed.
     * @param noSelect you can pretend to select beans that should be
     * selected.  Just pass in true and then setSequence to an index of your
     * choice.
     * @param select_beans the fully initialzed beans that will be
     * requested for input.
     *
     * @exception AustinException if something goes wrong.
     */
    public SelectBeanManager(austin.context.AustinContext ctx,
                             HttpServletRequest request,
                             int subMenu,
                             String back_message,
                             String default_doit,
                             boolean noSelect,
                             ISelectBean[] select_beans)
        throws AustinException
    {
        m_ctx = ctx;
        m_request = request;
        m_subMenu = subMenu;
        m_url = austin.menu.Tools.getURL(ctx,subMenu);
        m_backLink = new BackLink(request);
        // The request's back link becomes the current one only when it has a current entry;
        // otherwise the empty default stays.
        if (null != m_backLink.getCurrent())
            m_current_back_links = m_backLink;
        m_back_message = back_message;
        m_default_doit = default_doit;
        m_select_beans = select_beans;
        m_noSelect = noSelect;
        // Both arrays match the bean count, and every entry is reset inside the loop below.
        m_displayBean = new boolean[m_select_beans.length];
        m_nextBackSequence = new int[m_select_beans.length];
        String doit = austin.util.StringUtils.checkString(request.getParameter("doit"),"-1");

        for (int i = 0;i < m_select_beans.length;i++)
        {
            if (null == m_name_to_index)
            {
                m_name_to_index = new HashMap();
            }
            m_name_to_index.put(m_select_beans[i].getSelectBeanString(),"" + i);

            m_displayBean[i] = true;
            m_nextBackSequence[i] = -1;
            // Step i is numbered i+1, so its next step is i+2. With noSelect the caller chooses
            // the step through setSequence instead.
            if (!m_noSelect)
                m_select_beans[i].setNextSequence(i + 2);
            m_select_beans[i].setAustinContext(m_ctx);
            m_select_beans[i].setURL(m_url);
            m_select_beans[i].setCurrentBackLinks(m_current_back_links);

            String sAddDoit = "";
            if ((null != m_default_doit)
                && (!m_default_doit.equals("")))
                sAddDoit = "<input type=hidden name=doit value=" + m_default_doit + ">";

            // Should be the same over and over again
            m_new_back_links = m_backLink.addNewLink(austin.menu.Tools.getURL(ctx,subMenu),
                                                     m_back_message,
                                                     sAddDoit);
            m_select_beans[i].setNewBackLinks(m_new_back_links);
            // A bean that refuses the noSelect mode aborts construction with a localized error
            // naming it. Beans earlier in the array are already configured by then, and one of
            // them may already have run doSelect.
            if (!m_select_beans[i].setNoSelect(m_noSelect))
            {
                throw new AustinException(m_ctx.getMessage(austin.locale.ResourceList.SELECTBEANS_ERROR_NO_SEQUENCE,new Object[] {m_select_beans[i].getSelectBeanString()}));
            }

            // Only the bean named by the posted doit applies the request. This happens here, so
            // its state is updated before display renders it.
            if (doit.equals(m_select_beans[i].getSelectBeanString()))
            {
                m_select_beans[i].doSelect(m_request);
            }
        }
    }

    /**
     * Gets the previously entered sequence id information for the first
     * occurrence of the given <code>ISelectBean</code>.
     *
     * @param bean a reference to <code>ISelectBean</code> that we want
     * the sequence id for.
     *
     * @return a <code>int</code> that represents the sequence id for the
     * given <code>ISelectBean</code>.
     */
    public int getIndexForBean(ISelectBean bean)
    {
        // Returns -1 when there are no beans, the name is unknown, or the stored index fails to
        // parse.
        if (null != m_name_to_index)
        {
            try
            {
                String index = (String)m_name_to_index.get(bean.getSelectBeanString());
                if (null != index)
                {
                    return Integer.parseInt(index);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Allows navigation to go back to a specific place (that you spcify) when
     * the user is completed with the choice of the given sequence id.
     *
     * @param index a <code>int</code> that represents the sequence id for the
     * given <code>ISelectBean</code>.
     * @param sequence a <code>int</code> adjustment to the current sequence
     * that you want the back to go to.
     */
    public void setNextBackSequenceForBean(int index,int sequence)
    {
        // Not bounds-checked. An unknown bean name resolves to -1 and raises
        // ArrayIndexOutOfBoundsException.
        m_nextBackSequence[index] = sequence;
    }

    /**
     * Allows navigation to go back to a specific place (that you spcify) when
     * the user is completed with the choice of the given name.
     *
     * @param bean_name a <code>String</code> that represents the name for the
     * given <code>ISelectBean</code>.
     * @param sequence a <code>int</code> adjustment to the current sequence
     * that you want the back to go to.
     */
    public void setNextBackSequenceForBean(String bean_name,int sequence)
    {
        setNextBackSequenceForBean(containsSelectBean(bean_name),sequence);
    }

    /**
     * Allows navigation to go back to a specific place (that you spcify) when
     * the user is completed with the choice of the given <code>ISelectBean</code>.
     *
     * @param bean a <code>ISelectBean</code> object.
     * @param sequence a <code>int</code> adjustment to the current sequence
     * that you want the back to go to.
     */
    public void setNextBackSequenceForBean(ISelectBean bean,int sequence)
    {
        setNextBackSequenceForBean(containsSelectBean(bean.getSelectBeanString()),sequence);
    }

    /**
     * Sets whether a "step" should display or not.
     *
     * @param index the sequence id we talking about here.
     * @param print whether the item should display or not.
     */
    private void setDisplayOptionForBean(int index,boolean print)
    {
        // Indexes at or past the end are ignored, but a negative index still throws.
        if ((null != m_displayBean)
            && (m_displayBean.length > index))
        {
            m_displayBean[index] = print;
        }
    }

    /**
     * Indicates that a "step" should not display.
     *
     * @param index the sequence id we talking about here.
     */
    public void hideBean(int index)
    {
        setDisplayOptionForBean(index,false);
    }

    /**
     * Indicates that a "step" should display.
     *
     * @param index the sequence id we talking about here.
     */
    public void showBean(int index)
    {
        setDisplayOptionForBean(index,true);
    }

    /**
     * Whether a "step" displays.
     *
     * @param index the sequence id we talking about here.
     * @return <code>true</code> if the bean should be displayed.
     */
    public boolean isBeanVisible(int index)
    {
        // Out-of-range indexes report the step as hidden.
        if ((null != m_displayBean)
            && (m_displayBean.length > index))
        {
            return m_displayBean[index];
        }
        return false;
    }

    /**
     * Gets what makes up the display.
     *
     * @param lookStep sends this value to the look to determine look.
     * @param pageTitle the title of the page.
     * @param pageMessage the message of the page.
     *
     * @return a <code>String</code> that represents the html.
     *
     * @exception AustinException if arguments or configuration not valid.
     */
    public String render(int lookStep,String pageTitle,String pageMessage)
        throws AustinException
    {
        StringBuffer alParams = new StringBuffer(128);
        alParams.append(m_ctx.getGUIContext().getLook().startWizard(lookStep,pageTitle));

        // Only the empty string skips the message; a null message is appended as the text "null".
        // A period is always added after it.
        if (!"".equals(pageMessage))
        {
            alParams.append("\n<table border='0' width='100%' "
                            + "cellspacing='0' cellpadding='2'>"
                            + "<tr><td>"
                            + pageMessage
                            + ".</td></tr></table>\n");
        }
        alParams.append(display());
        alParams.append(m_ctx.getGUIContext().getLook().endWizard());
        return alParams.toString();
    }

    /**
     * Gets what makes up the display.
     *
     * @return a <code>StringBuffer</code> that represents the html.
     *
     * @exception AustinException if arguments or configuration not valid.
     */
    public StringBuffer display()
        throws AustinException
    {
        StringBuffer sBuffer = new StringBuffer("");
        String doit = austin.util.StringUtils.checkString(m_request.getParameter("doit"),"-1");
        String doit2 = austin.util.StringUtils.checkString(m_request.getParameter("doit2"),"-1");

        // counts only the displayed steps; used for the step numbers
        int iCount = 0;
        int iNewSeq = 0;

        sBuffer.append("<table border='0' cellspacing='0' cellpadding='0' width='100%'>");
        // The clickable numbers of finished steps set the sequence field and submit this form.
        // doit2 is echoed inside a single-quoted attribute, so it is escaped.
        sBuffer.append("<form method=post name=select_step_form action='" + m_url + "' >"
                       + "<input type=hidden name=doit value=select_step>"
                       + "<input type=hidden name=doit2 value='" + escapeAttribute(doit2) + "'>"
                       + m_current_back_links.getIntoForm()+"\n"
                       + "<input type=hidden name=" + SEQUENCE + ">"
                       + "</form>");

        // In noSelect mode, visible beans are rendered in their current form with no step numbers
        // or states, and the method returns early.
        if (m_noSelect)
        {
            for (int i = 0;i < m_select_beans.length;i++)
            {
                if (m_displayBean[i])
                {
                    sBuffer.append("<tr><td nowrap align='left' width='100%'>");
                    sBuffer.append(m_select_beans[i].getCurrent(m_request));
                    sBuffer.append("</td></tr>");
                }
            }
            sBuffer.append("</table>");
            return sBuffer;
        }

        // Loads any posted sequence first. If none is known, the step after the bean named by doit
        // becomes current: array index + 2, so index 0 gives 2. An unknown doit gives -1 + 2 = 1,
        // the first step.
        getSequence();
        if (m_sequence < 0)
            m_sequence = (containsSelectBean(doit) + 2);

        for (int i = 0;i < m_select_beans.length;i++)
        {
            if (m_displayBean[i])
            {
                String sTmp = "";
                // A configured back sequence above 0 wins. Otherwise going back returns to this
                // step's own displayed number.
                if (m_nextBackSequence[i] > 0)
                    sTmp = "<input type=hidden name=sequence value=" + m_nextBackSequence[i] + ">";
                else
                    sTmp = "<input type=hidden name=sequence value=" + (iCount + 1) + ">";

                if ((null != m_default_doit)
                    && (!m_default_doit.equals("")))
                {
                    sTmp += "<input type=hidden name=doit value=" + m_default_doit + ">";
                }
                m_new_back_links = m_backLink.addNewLink(austin.menu.Tools.getURL(m_ctx,m_subMenu),
                                                         m_back_message,
                                                         sTmp);
                // Should be the same over and over again
                m_select_beans[i].setNewBackLinks(m_new_back_links);

                String selectBeanString = m_select_beans[i].getSelectBeanString();
                // After setSequence, every displayed step is counted to find the one numbered
                // m_sequence. The bean at the array index before it, or the first bean when it is
                // index 0, is given m_sequence as its next sequence. Each displayed step repeats
                // this with the same result.
                if (m_sequenceSet)
                {
                    iNewSeq = 0;
                    for (int j = 0;j < m_select_beans.length;j++)
                    {
                        if (m_displayBean[j])
                        {
                            iNewSeq++;
                            if (iNewSeq == getSequence())
                            {
                                selectBeanString = m_select_beans[(j>0)?j-1:0].getSelectBeanString();
                                m_select_beans[(j>0)?j-1:0].setNextSequence(m_sequence);
                            }
                        }
                    }
                }

                // Without a forced sequence, the bean matching doit makes the step after it
                // current. Its 0-based displayed position is iCount, so the second displayed step
                // gives 3. Steps already rendered in this loop keep the state chosen with the
                // earlier value.
                if ((doit.equals(selectBeanString)) && (!m_sequenceSet))
                {
                    m_sequence = iCount+2;
                    m_select_beans[i].setNextSequence(m_sequence);
                }

                sBuffer.append("<tr>");
                // Equal means this is the current step, showing the bean's input form. Greater
                // means the step is done: its number is clickable and it shows getAfter. Otherwise
                // the step is still ahead and shows getBefore.
                if ((m_sequence == (iCount+1)))
                {
                    sBuffer.append("<td class='wizard_current' valign='middle' width='12'><img src='/locales/en_US/images/table/wizard_current_arrow.gif' width='12' height='17' border='0'></td>");
                    sBuffer.append("<td class='wizard_current' valign='middle' width='20'>");
                    sBuffer.append("&nbsp;" + (iCount + 1) + "&nbsp;");
                    sBuffer.append("</td>");
                    sBuffer.append("<td nowrap align='left' valign='middle' width='100%' bgcolor='#edf1f2'>");
                    sBuffer.append(m_select_beans[i].getCurrent(m_request));
                    sBuffer.append("</td>");
                }
                else if (m_sequence > (iCount+1))
                {
                    sBuffer.append("<td class='wizard_before' valign='middle' width='12'><img src='/locales/en_US/images/newlook/spacer.gif' width='12' height='17' border='0'></td>");
                    sBuffer.append("<td class='wizard_before' valign='middle' width='20' ");
                    sBuffer.append("onclick='document.select_step_form." + SEQUENCE
                                   + ".value="+(iCount+1)+"; document.select_step_form.submit(); return false'>&nbsp;"
                                   + (iCount+1) + "&nbsp;");
                    sBuffer.append("</td>");
                    sBuffer.append("<td nowrap align='left' valign='middle' width='100%'>");
                    sBuffer.append(m_select_beans[i].getAfter());
                    sBuffer.append("</td>");
                }
                else
                {
                    sBuffer.append("<td class='wizard_after' valign='middle' width='12'><img src='/locales/en_US/images/newlook/spacer.gif' width='12' height='17' border='0'></td>");
                    sBuffer.append("<td class='wizard_after' valign='middle' width='20'>");
                    sBuffer.append("&nbsp;" + (iCount + 1) + "&nbsp;");
                    sBuffer.append("</td>");
                    sBuffer.append("<td nowrap align='left' valign='middle' width='100%'>");
                    sBuffer.append(m_select_beans[i].getBefore());
                    sBuffer.append("</td>");
                }
                sBuffer.append("</tr>");

                iCount++;
            }
        }
        sBuffer.append("</table>");
        return sBuffer;
    }

    /**
     * Encodes a value for use inside a quoted html attribute.
     *
     * @param value the text to encode.
     *
     * @return the encoded text.
     */
    private static String escapeAttribute(String value)
    {
        // Sixteen extra chars leave room for a few entity expansions. All five characters are
        // escaped, so the text cannot end a single- or double-quoted attribute.
        StringBuffer sb = new StringBuffer(value.length() + 16);
        for (int i = 0;i < value.length();i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the array index that represents the given <code>ISelectBean</code>.
     *
     * @param bean a <code>ISelectBean</code> object that is part of this
     * select bean manager.
     *
     * @return the int that represents the array index for the bean.
     */
    public int getSelectBeanSequenceId(ISelectBean bean)
    {
        return containsSelectBean(bean.getSelectBeanString());
    }

    /**
     * Returns the array index that represents the given <code>String</code>
     * version of the <code>ISelectBean</code>'s <code>getSelectBeanString()</code>.
     *
     * @param string a <code>String</code> that may or may not be the same as
     * one of the <code>ISelectBean</code>'s <code>getSelectBeanString()</code>
     * value.
     *
     * @return the int that represents the array index for the bean.
     */
    public int getSelectBeanSequenceId(String string)
    {
        return containsSelectBean(string);
    }

    /**
     * Used to verify that a SelectBeanManager contains a particular ISelectBean.
     *
     * @param string the 'string' representation of the ISelectBean in this
     * SelectBeanManager.
     *
     * @return an <code>int</code> value representing the location this
     * ISelectBean was found.  -1 if not found.
     */
    private int containsSelectBean(String string)
    {
        // The first bean with the matching string wins; -1 when none matches. A null string throws
        // NullPointerException.
        for (int i = 0;i < m_select_beans.length;i++)
        {
            if (string.equals(m_select_beans[i].getSelectBeanString()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Simple status check to determine if an item is being handled or not.
     *
     * @return a <code>boolean</code> indicating the status of information
     * processing.
     */
    public boolean isActive()
    {
        String sSelectBean = getSelectedBean();
        // Called partly for its side effect: a posted positive sequence is stored in m_sequence.
        int iSequence = getSequence();
        int iIndex = containsSelectBean(sSelectBean);
        String sDoIt = getDoIt();

        // A doit naming the first bean (index 0) does not by itself count as active; it needs a
        // later bean or a positive sequence.
        return ((iIndex > 0) ||(iSequence > 0));
    }

    /**
     * Indicates if the given value (as a String) is the current selected bean.
     *
     * @param sDropDown a <code>String</code> object that will be compared to
     * any of the protected String objects in the selectBean that is currently
     * being worked on.
     *
     * @return a <code>boolean</code> that indicates if the given parameter value
     * matches the selected bean's <code>sDropDown</code> value.
     */
    public boolean isBeanSelected(String sDropDown)
    {
        String sSelBean = getSelectedBean();

        if (sSelBean.equals(sDropDown))
        {
            int iIndex = containsSelectBean(sDropDown);
            // True only when the posted doit equals the given value and some bean carries that
            // string.
            return (iIndex >= 0) ? true: false;
        }
        return false;
    }

    /**
     * Indicates if the given bean is the current selected bean.
     *
     * @param bean a <code>ISelectBean</code> object that will be compared to
     * the protected selectBean that is currently being worked on.
     *
     * @return a <code>boolean</code> that indicates if the given parameter is the
     * actual bean being worked on.
     */
    public boolean isCurrentBean(ISelectBean bean)
    {
        // The bean's 0-based array index is turned into its 1-based displayed step, the numbering
        // m_sequence uses; an unknown or hidden bean is never current.
        return isCurrentBean(bean.getSelectBeanString());
    }
    
    /**
     * Indicates if the given bean is the current selected bean.
     *
     * @param beanName a <code>String</code> value representing a bean name
     *
     * @return a <code>boolean</code> that indicates if the given parameter is
     * the actual bean being worked on.
     */
    public boolean isCurrentBean(String beanName)
    {
        int index = getSelectBeanSequenceId(beanName);
        if (index < 0 || !isBeanVisible(index))
            return false;
        int step = 0;
        for (int i = 0; i <= index; i++)
            if (m_displayBean[i])
                step++;
        return isCurrentSequence(step);
    }
    
    /**
     * Indicates if the given value (as an int) is the current selected bean.
     *
     * @param iIndex an <code>int</code> object that will be compared to
     * the protected selectBean index that is currently being worked on.
     *
     * @return a <code>boolean</code> that indicates if the given parameter value
     * matches the selected bean's <code>sDropDown</code> value.
     */
    public boolean isBeanSelected(int iIndex)
    {
        // An index outside the bean array throws ArrayIndexOutOfBoundsException.
        return isBeanSelected(m_select_beans[iIndex].getSelectBeanString());
    }
    
    /**
     * Indicates if the given bean is the current selected bean.
     *
     * @param bean a <code>ISelectBean</code> object that will be compared to
     * the protected selectBean that is currently being worked on.
     *
     * @return a <code>boolean</code> that indicates if the given parameter is the
     * actual bean being worked on.
     */
    public boolean isBeanSelected(ISelectBean bean)
    {
        return isBeanSelected(bean.getSelectBeanString());
    }

    /**
     * Returns the protected sDropDown value as a String.  Used to determine what
     * bean is being worked on if there are multiple beans involved in this
     * selection process.
     *
     * @return a <code>String</code> that indicates what the protected
     * <code>"doit"</code> <code>request</code> parameter value is.
     */
    public String getSelectedBean()
    {
        return austin.util.StringUtils.checkString(m_request.getParameter("doit"),"-1");
    }

    /**
     * Indicates if the given value is the current sequence.
     *
     * @param value a <code>int</code> object that will be compared to
     * the current part of the sequence we're in.
     *
     * @return a <code>boolean</code> that indicates if the given parameter value
     * matches the protected sequence's value.
     */
    public boolean isCurrentSequence(int value)
    {
        // Called for its side effect of loading the posted sequence before the comparison.
        int sequence = getSequence();
        if (m_sequence == value)
            return true;
        return false;
    }

    /**
     * Returns the protected sequence value as a int.  Used to determine what
     * bean is being worked on if there are multiple beans involved in this
     * selection process.
     *
     * @return a <code>int</code> that indicates what the protected
     * <code>sequence</code> <code>request</code> parameter value is.
     */
    public int getSequence()
    {
        // Once setSequence has been called, the request is no longer read. A missing or
        // non-positive posted value leaves m_sequence unchanged.
        if (!m_sequenceSet)
        {
            int iSequence = austin.util.StringUtils.checkInt(m_request.getParameter(SEQUENCE),-1);
            if (iSequence > 0)
                m_sequence = iSequence;
        }
        return m_sequence;
    }

    /**
     * Returns the posted sequence value as a int.
     *
     * @return a <code>int</code> that indicates what the parameter request value is.
     */
    public static int getSequence(HttpServletRequest request)
    {
        return austin.util.StringUtils.checkInt(request.getParameter(SEQUENCE),-1);
    }
    
    /**
     * Sets the current sequence value.  Forces the proper page to be
     * displayed / worked on the next time through.
     *
     * @param sequence a <code>int</code> that indicates what step we'd be at
     * if we moved to this step now.
     */
    public void setSequence(int sequence)
    {
        // The flag stops getSequence from reading the request and switches display to the
        // forced-step path.
        m_sequenceSet = true;
        m_sequence = sequence;
    }
    
    /**
     * Indicates if the sequence has processed past the last step and is 
     * finished.
     *
     * @return a <code>boolean</code> that indicates whether the sequence is
     * complete or not.
     */
    public boolean isComplete()
    {
        // Complete once the sequence passes the full bean count, hidden steps included. With 3
        // beans, sequence 4 means done.
        return (m_select_beans.length < getSequence());
    }
    
    /**
     * Returns the protected DoIt value as a String.  Used to determine what
     * bean is being worked on if there are multiple beans involved in this
     * selection process.
     *
     * @return a <code>String</code> that indicates what the protected
     * <code>"doit"</code> <code>request</code> parameter value is.
     */
    private String getDoIt()
    {
        return austin.util.StringUtils.checkString(m_request.getParameter("doit"),"-1");
    }

    /**
     * Returns the number of beans in the manager.
     *
     * @return a <code>int</code> number of beans.
     */
    public int getBeanCount()
    {
        if (m_select_beans == null)
            return 0;

        return (m_select_beans.length);
    }
}
