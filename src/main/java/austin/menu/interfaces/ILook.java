package austin.menu.interfaces;

import austin.context.AustinContext;
import austin.menu.SubMenu2;
import austin.util.ButtonList;

import javax.servlet.http.HttpServletRequest;

/**
 * How pages look: the HTML of paragraphs, wizards and tables, the colors and the style sheet. A
 * look is made by class name (austin.menu.common.<LookEnum db name>) and then given the context.
 */
public interface ILook {

    public void init(AustinContext ctx);

    public String getDbName();

    public String getName();

    public IColorScheme getColorScheme(String sScheme);

    public String getStyleSheet();

    public String getImageSuffix();

    public String getFontColor();

    public String getMainCellBackGround();

    public String getBodyBackGround();

    public String getInnerTableOddColor();

    public String getInnerTableEvenColor();

    public String getTableTitleBackGroundColor();

    public String getTableBackGroundColor();

    public String getTableHeaderLinkColor();

    public String getPerfFontColor();

    public boolean useVerticalAlternation();

    public String getTableClosingRow();

    public String getSubTableAttributes();

    public String getTableAttributes();

    public SubMenu2 getSelectedSubMenu(int page_id);

    public String displayRounded(int page_id, String title, String html);

    public String displayParagraph(int page_id, String title, int img, String body);

    public String displayParagraph(int page_id, String title, String selected);

    public String displayBottomRow(int width);

    public String startParagraph(int page_id, String title, int img);

    public String startParagraph(int page_id, String title, int img, HttpServletRequest request);

    public String startParagraph(int page_id, String title, int img, HttpServletRequest request, boolean bFullTableWidth);

    public String startParagraph(int page_id, String title, int img, HttpServletRequest request, String name,
        boolean bFullTableWidth);

    public String startNamedParagraph(int page_id, String title, int img, String name);

    public String endParagraph();

    public String startExpandableParagraph(int page_id, String title, String sId, int expand, boolean bFullTableWidth);

    public String startExpandableParagraph(int page_id, String title, String expand_text, int img,
        HttpServletRequest request, String link, boolean bForce, boolean bFullTableWidth);

    public String endExpandableParagraph();

    public String startWizard(int step, String title);

    public String endWizard();

    public String getScroller(int offset, ButtonList bl);
}
