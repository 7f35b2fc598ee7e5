package austin.menu.interfaces;

import austin.context.AustinContext;

/**
 * The colors and images of one top layout of a look: C0..C9 are the look's colors (or CSS class
 * names), the images are those of the separators, the header and the suite.
 */
public interface IColorScheme {

    public String getSeparatorImgTag(AustinContext ctx);

    public String getHeaderImgSrc(AustinContext ctx);

    public String getSuiteImgSrc(AustinContext ctx);

    public String getC0();

    public String getC1();

    public String getC2();

    public String getC3();

    public String getC4();

    public String getC5();

    public String getC6();

    public String getC7();

    public String getC8();

    public String getC9();
}
