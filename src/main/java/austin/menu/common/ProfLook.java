/*
 * Renders the professional look as HTML strings. A paragraph is an outer table whose first row
 * holds a title table. That title table is colored by the page's color scheme and shows the top
 * layout's icon and an optional image before the title. Expandable paragraphs, categories and
 * wizards are all built on startParagraph and the shared title. init must run before any of them,
 * since they read the stored context and the icons init loads.
 */
package austin.menu.common;

import austin.context.AustinContext;
import austin.enum_.gen.IconTypeEnum;
import austin.enum_.gen.LookEnum;
import austin.menu.SubMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.util.ButtonList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The professional look, the default one: plain tables in the colors of ProfColorScheme, with
 * the icons of profLook.xml shown beside the titles of each top layout's pages.
 */
public class ProfLook extends DefaultLook {

    /** The styles of the look, among them the row classes the color schemes name. */
    public static final String STYLE_SHEET =
        "<style type=\"text/css\">\n"
        + "body, td { font-family: Arial, Helvetica, sans-serif; font-size: 9pt; }\n"
        + ".tablebean_inner_odd { background-color: #ffffff; }\n"
        + ".tablebean_odd_home { background-color: #fff3d6; }\n"
        + ".tablebean_odd_product { background-color: #e6f2ff; }\n"
        + "</style>\n";

    /**
     * Only names the look file; its icons are read later, in init, once a context exists.
     */
    public ProfLook() {
        sLookXML = "profLook.xml";
    }

    /**
     * Keeps the context for page look-ups and fills m_hmIcons from the file named in the
     * constructor.
     */
    public void init(AustinContext ctx) {
        m_ctx = ctx;
        loadLook(ctx, sLookXML, m_hmIcons);
    }

    public String getDbName() {
        return LookEnum.PROF_LOOK_ENUM.db;
    }

    public String getName() {
        return "Professional";
    }

    /** The scheme of the name; the HOME scheme for a name no scheme has. */
    public IColorScheme getColorScheme(String sScheme) {
        // A name getByName does not know gives null there, so the HOME scheme is returned instead;
        // for example "FOO" yields HOME.
        IColorScheme scheme = ProfColorScheme.getByName(sScheme);
        return scheme == null ? ProfColorScheme.getByName("HOME") : scheme;
    }

    private IColorScheme schemeOf(int page_id) {
        String name = null;
        try {
            // If the context throws for the page, name stays null and goes to getColorScheme,
            // whose HOME fallback applies when getByName finds nothing for it.
            name = m_ctx.getPageColorScheme(page_id);
        } catch (RuntimeException e) {
            // a page the layouts do not know: the default scheme
        }
        return getColorScheme(name);
    }

    /** The id of the top layout of the page, "" when no layout holds it. */
    private String topLayoutOf(int page_id) {
        SubMenu2 menu = m_ctx.getMenu(page_id);
        // getTopSubMenu follows the parent links up to the entry that has none; a page that no
        // menu holds gives "" as the icon key.
        return menu == null ? "" : menu.getTopSubMenu().getId();
    }

    public String getInnerTableOddColor() {
        return "#ffffff";
    }

    public String getInnerTableEvenColor() {
        return "#eeeeee";
    }

    public String getTableTitleBackGroundColor() {
        return "#b4b4b4";
    }

    public String getTableBackGroundColor() {
        return "#e4e4e4";
    }

    public String getPerfFontColor() {
        return "#757474";
    }

    public String getBodyBackGround() {
        return "#ffffff";
    }

    public String getTableHeaderLinkColor() {
        return "#000000";
    }

    public boolean useVerticalAlternation() {
        return false;
    }

    public String getTableClosingRow() {
        return "</table>\n";
    }

    public String getSubTableAttributes() {
        return "border=0 cellspacing=1 cellpadding=2 width='100%'";
    }

    public String getTableAttributes() {
        return "border=0 cellspacing=0 cellpadding=3";
    }

    public String getImageSuffix() {
        return "_prof";
    }

    public String getFontColor() {
        return "#000000";
    }

    public String getMainCellBackGround() {
        return "#ffffff";
    }

    public String getStyleSheet() {
        return STYLE_SHEET;
    }

    public String displayBottomRow(int width) {
        return "<tr><td colspan=\"" + width + "\" height=\"4\"></td></tr>\n";
    }

    /**
     * A negative offset is clamped, so -5 gives a 0-wide spacer cell; a null button list leaves
     * the second cell empty.
     */
    public String getScroller(int offset, ButtonList bl) {
        return "<table border=0 cellspacing=0 cellpadding=0><tr><td width=\"" + Math.max(offset, 0) + "\"></td><td>"
            + (bl == null ? "" : bl.toString()) + "</td></tr></table>\n";
    }

    private String title(int page_id, String title, int img, String name) {
        IColorScheme scheme = schemeOf(page_id);
        // The icon is keyed by the top layout id, so every page under one top layout shows the
        // same title icon.
        String icon = getIconImgTag(m_hmIcons, IconTypeEnum.TITLE_ENUM, topLayoutOf(page_id));
        // The title table is left open for the caller to continue. C2 colors the cell and C1 the
        // text, a non-null name becomes the table id, and an img below 0 adds no image.
        return "<table " + getTableAttributes() + " width=\"100%\"" + (name == null ? "" : " id=\"" + name + "\"") + ">\n"
            + "<tr><td bgcolor=\"" + scheme.getC2() + "\"><font color=\"" + scheme.getC1() + "\"><b>" + icon
            + (img >= 0 ? m_ctx.getImageString(img) : "") + StringUtils.checkString(title, "") + "</b></font></td></tr>\n";
    }

    public String startParagraph(int page_id, String title, int img, HttpServletRequest request, String name,
        boolean bFullTableWidth) {
        // The nesting matches endParagraph: outer table, row, cell, inner table, row, cell, div,
        // font.
        return "<table " + getTableAttributes() + (bFullTableWidth ? " width=\"100%\"" : "") + "><tr><td>\n"
            + title(page_id, title, img, name)
            + "<tr><td><div><font color=\"" + getFontColor() + "\">\n";
    }

    protected String displayCategory(int page_id, String title, int img, HttpServletRequest request, String html,
        boolean blnWriteHtmlBlockTags) {
        // With blnWriteHtmlBlockTags the content is wrapped in a p element; null content becomes
        // "" via checkString.
        String body = blnWriteHtmlBlockTags ? "<p>" + StringUtils.checkString(html, "") + "</p>" : StringUtils.checkString(html, "");
        return startParagraph(page_id, title, img, request, null, false) + body + endParagraph();
    }

    public String startExpandableParagraph(int page_id, String title, String expand_text, int img,
        HttpServletRequest request, String link, boolean bForce, boolean bFullTableWidth) {
        // The id comes from expand_text, so "opts" makes the collapsible row "opts_body"; without
        // a text the row is "expandable_body".
        String id = StringUtils.checkString(expand_text, "expandable");
        // A given link replaces the default handler. That handler toggles the body row between
        // hidden and shown, and returns false so the # href is not followed.
        String onclick = link != null ? link
            : "var e=document.getElementById('" + id + "_body'); e.style.display=(e.style.display=='none'?'':'none'); return false;";
        return "<table " + getTableAttributes() + (bFullTableWidth ? " width=\"100%\"" : "") + "><tr><td>\n"
            + "<a href=\"#\" onclick=\"" + onclick + "\">" + title(page_id, title, img >= 0 && bForce ? img : -1, null) + "</a>"
            + "<tr id=\"" + id + "_body\"><td><div><font color=\"" + getFontColor() + "\">\n";
    }

    public String endExpandableParagraph() {
        return endParagraph();
    }

    /**
     * A wizard is a full-width paragraph with no image, and its title table gets the id "wizard".
     */
    public String startWizard(int page_id, String title) {
        return startParagraph(page_id, title, -1, null, "wizard", true);
    }

    public String endWizard() {
        return endParagraph();
    }
}
