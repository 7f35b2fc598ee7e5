package cyvalor.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.text.DecimalFormat;
import java.util.Date;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * Shows one attribute value of an entry for people to read: dates in the display format, currency
 * with two decimals, flags as Yes/No, passwords hidden; in HTML, images as images and links as
 * links.
 */
public class AttrView {

    private AustinContext m_ctx;
    private IEntry m_entry;
    private int m_occurrence;
    private AttrValue m_value;
    private BasicTypeEnum m_type;

    public AttrView(AustinContext ctx, IEntry entry, int nodeId, int occurrence, AttrValue value, BasicTypeEnum type) {
        m_ctx = ctx;
        m_entry = entry;
        m_occurrence = occurrence;
        m_value = value;
        m_type = (type == null && value != null ? value.getBasicType() : type);
    }

    public AttrView(AustinContext ctx, IItem item, int nodeId, int occurrence, AttrValue value, BasicTypeEnum type) {
        this(ctx, (IEntry)item, nodeId, occurrence, value, type);
    }

    public String toString() {
        return toString(false);
    }

    /**
     * The value as text, or as HTML (escaped, with images and links) when html is true; "" for no
     * value.
     */
    public String toString(boolean html) {
        if (m_value == null || m_value.isNull())
            return "";
        String s = m_value.getValueString();
        if (m_value.didTypeConversionFail() || m_type == null)
            return html ? StringUtils.escapeForHTML(s) : s;
        switch (m_type.num) {
        case BasicTypeEnum.CURRENCY:
            s = new DecimalFormat("#,##0.00").format(m_value.getValueDouble());
            break;
        case BasicTypeEnum.DATE: {
            Date d = m_value.getValueDate();
            if (d != null)
                s = m_ctx.getDateContext().formatJava4HtmlDateTime(d);
            break;
        }
        case BasicTypeEnum.FLAG:
            s = AttrValue.FLAG_TRUE.equals(s) ? "Yes" : "No";
            break;
        case BasicTypeEnum.PASSWORD:
            s = "********";
            break;
        case BasicTypeEnum.IMAGE:
        case BasicTypeEnum.THUMBNAIL_IMAGE:
        case BasicTypeEnum.IMAGE_URL:
        case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
            if (html)
                return "<img src=\"" + StringUtils.escapeForHTML(s) + "\" alt=\"\">";
            break;
        case BasicTypeEnum.URL:
            if (html)
                return "<a href=\"" + StringUtils.escapeForHTML(s) + "\">" + StringUtils.escapeForHTML(s) + "</a>";
            break;
        default:
            break;
        }
        return html ? StringUtils.escapeForHTML(s) : s;
    }
}
