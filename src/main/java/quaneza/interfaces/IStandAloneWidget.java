package quaneza.interfaces;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/** A widget tree that can be plugged onto any page. */
public interface IStandAloneWidget
{
    public void plug(HttpServletRequest a_req, Writer a_w);

    public IWidget getTopWidget();

    public void setKey(String a_sKey);

    public String getKey();

    public void freeWidget();

    public void setValid(boolean a_bValid);
}
