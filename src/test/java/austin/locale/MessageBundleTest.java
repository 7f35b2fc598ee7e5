/*
 * Checks the look-ups a context makes through its locale's resources. A fresh context in its
 * default locale should give back English messages, image paths, map labels, enum labels and page
 * URLs. A context switched to a locale with no files of its own should still give the default
 * texts. Pages that belong to a layout should get that layout's colour scheme and menu. Each test
 * builds its own context, so a locale set in one test never reaches another.
 */
package austin.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;

import org.junit.Test;

/**
 * The look-ups a context hands on to the bundle of its locale.
 */
public class MessageBundleTest {

    @Test
    public void messageImageAndEnumLabelComeBackForTheContextsLocale() {
        AustinContext ctx = new AustinContext();
        // The one-element argument array fills the message's placeholder, so "jdoe" takes the
        // place that the second test shows as {0} when no arguments are given.
        assertEquals("User jdoe was added.", ctx.getMessage(ResourceList.SECURITY_INFO_USER_ADDED, new Object[] { "jdoe" }));
        // The image path is built under the locale's folder, en_US here, which shows the locale a
        // new context starts with.
        assertEquals("/locales/en_US/images/common/edit_button.gif", ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON).getSrc());
        assertEquals("Next", ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT).getText());
        assertEquals("Date", BasicTypeEnum.DATE_ENUM.toString(ctx));
        assertEquals("/home.html", ctx.getPageURL(ResourceList.PAGE_OBJ_MY_HOME));
    }

    @Test
    public void anErrorGivesItsLongDescriptionAndALocaleWithoutFilesTheDefaultTexts() {
        AustinContext ctx = new AustinContext();
        // The assertions below expect the same English texts as the default locale, so fr_FR falls
        // back to them.
        ctx.getLocaleContext().setLocale("fr_FR");
        assertEquals("No entry has the label x.", ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { "x" }));
        // without arguments the text comes back as written
        assertEquals("Schedule {0} was not found.", ctx.getMessage(ResourceList.SCHEDULER_ERROR_SCHEDULE_NOT_FOUND, null));
    }

    @Test
    public void pagesOfALayoutHaveItsColorSchemeAndMenu() {
        AustinContext ctx = new AustinContext();
        // The console page's layout gives it the CATALOG scheme and a menu whose top sub-menu
        // carries this id.
        assertEquals("CATALOG", ctx.getPageColorScheme(ResourceList.PAGE_OBJ_CTG_CONSOLE));
        assertEquals("MAIN_LAYOUT_CONTENT", ctx.getMenu(ResourceList.PAGE_OBJ_CTG_CONSOLE).getTopSubMenu().getId());
        // a page of no layout has neither
        assertNull(ctx.getMenu(ResourceList.PAGE_OBJ_GATEWAY_MGR));
        assertNull(ctx.getPageColorScheme(ResourceList.PAGE_OBJ_GATEWAY_MGR));
        // every page id up to LAST_PAGE has a page
        for (int i = 0; i < ResourceList.LAST_PAGE; i++) {
            assertTrue("page " + i, ctx.getPage(i) != null);
        }
    }
}
