package austin.menu.interfaces;

import austin.context.AustinContext;

/**
 * How pages look: the HTML of paragraphs, wizards and tables, the colors and the style sheet. A
 * look is made by class name (austin.menu.common.<LookEnum db name>) and then given the context.
 */
public interface ILook {

    public void init(AustinContext ctx);

    public String getDbName();

    public IColorScheme getColorScheme(String sScheme);

    public String getStyleSheet();

    public String getImageSuffix();

    public String displayParagraph(int page_id, String title, String selected);

    public String startParagraph(int page_id, String title, int img);

    public String endParagraph();

    public String startWizard(int step, String title);

    public String endWizard();
}
