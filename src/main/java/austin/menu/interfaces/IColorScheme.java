package austin.menu.interfaces;

import austin.context.AustinContext;

/**
 * The colors and images of one top layout of a look: C1 and C2 are two of the look's colors (or
 * CSS class names); the separator image goes between menu entries.
 */
public interface IColorScheme {

    public String getSeparatorImgTag(AustinContext ctx);

    public String getC1();

    public String getC2();
}
