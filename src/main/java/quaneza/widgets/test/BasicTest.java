/*
 * Builds a demonstration page of widgets. _init obtains each widget through buildWidget using one
 * of the static IWidgetName constants, configures it with setProperty, and for every widget except
 * the back button builds a WidgetIntrospector that points at it. _render then writes the back
 * button, a horizontal rule, the ten introspectors in a fixed order, and a script that sets the
 * top document title. The widget fields are the state shared between the two methods, so _init
 * must run before _render or the first render call dereferences null. Each cast assumes
 * buildWidget returns the matching class for its name; a mismatch throws ClassCastException.
 */
package quaneza.widgets.test;

import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.BackButtonWidget;
import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.ClickableImageWidget;
import quaneza.widgets.DropDownWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.LabelWidget;
import quaneza.widgets.MultiPagerWidget;
import quaneza.widgets.PureImageWidget;
import quaneza.widgets.TabsWidget;
import quaneza.widgets.TextBoxWidget;
import quaneza.widgets.TextButtonWidget;
import quaneza.widgets.WidgetIntrospector;

/**
 * rendering example.
 *  BasicTest.
 */
public class BasicTest extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(BasicTest.class.getName());


    /**
     * The back button widget
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");

    /**
     * The text button widget
     */
    public static final IWidget.IWidgetName WIDGET_WTEXTBTN = new IWidget.WidgetName("wTextBtn", "TBO", "rendering/TextButtonWidget");

    /**
     * The text button widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WTEXTBTNINTROSPECTOR = new IWidget.WidgetName("wTextBtnIntrospector", "TXI", "rendering/WidgetIntrospector");

    /**
     * The image button widget
     */
    public static final IWidget.IWidgetName WIDGET_WIMGBTN = new IWidget.WidgetName("wImgBtn", "IMB", "rendering/ImageButtonWidget");

    /**
     * The image button widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WIMGBTNINTROSPECTOR = new IWidget.WidgetName("wImgBtnIntrospector", "IMI", "rendering/WidgetIntrospector");

    /**
     * The clickable image widget
     */
    public static final IWidget.IWidgetName WIDGET_WCLKIMG = new IWidget.WidgetName("wClkImg", "CIM", "rendering/ClickableImageWidget");

    /**
     * The clickable image widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WCLKIMGINTROSPECTOR = new IWidget.WidgetName("wClkImgIntrospector", "CII", "rendering/WidgetIntrospector");

    /**
     * The pure image widget
     */
    public static final IWidget.IWidgetName WIDGET_WPUREIMG = new IWidget.WidgetName("wPureImg", "PIM", "rendering/PureImageWidget");

    /**
     * The pure image widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WPUREIMGINTROSPECTOR = new IWidget.WidgetName("wPureImgIntrospector", "PII", "rendering/WidgetIntrospector");

    /**
     * The check box widget
     */
    public static final IWidget.IWidgetName WIDGET_WCHKBOX = new IWidget.WidgetName("wChkBox", "CHB", "rendering/CheckBoxWidget");

    /**
     * The check box widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WCHKBOXINTROSPECTOR = new IWidget.WidgetName("wChkBoxIntrospector", "CHI", "rendering/WidgetIntrospector");

    /**
     * The text box widget
     */
    public static final IWidget.IWidgetName WIDGET_WTEXTBOX = new IWidget.WidgetName("wTextBox", "TXB", "rendering/TextBoxWidget");

    /**
     * The text box widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WTEXTBOXINTROSPECTOR = new IWidget.WidgetName("wTextBoxIntrospector", "TOI", "rendering/WidgetIntrospector");

    /**
     * The label widget
     */
    public static final IWidget.IWidgetName WIDGET_WLABEL = new IWidget.WidgetName("wLabel", "LBL", "rendering/LabelWidget");

    /**
     * The label widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WLABELINTROSPECTOR = new IWidget.WidgetName("wLabelIntrospector", "LBI", "rendering/WidgetIntrospector");

    /**
     * The drop down widget
     */
    public static final IWidget.IWidgetName WIDGET_WDROPDOWN = new IWidget.WidgetName("wDropDown", "DRD", "rendering/DropDownWidget");

    /**
     * The drop down widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WDROPDOWNINTROSPECTOR = new IWidget.WidgetName("wDropDownIntrospector", "DDI", "rendering/WidgetIntrospector");


    /**
     * The pager widget
     */
    public static final IWidget.IWidgetName WIDGET_WPAGER = new IWidget.WidgetName("wPager", "PGR", "rendering/MultiPagerWidget");

    /**
     * The pager widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WPAGERINTROSPECTOR = new IWidget.WidgetName("wPagerIntrospector", "PGI", "rendering/WidgetIntrospector");

    /**
     * The tabs widget
     */
    public static final IWidget.IWidgetName WIDGET_WTABS = new IWidget.WidgetName("wTabs", "TBS", "rendering/TabsWidget");

    /**
     * The tabs widget introspector
     */
    public static final IWidget.IWidgetName WIDGET_WTABSINTROSPECTOR = new IWidget.WidgetName("wTabsIntrospector", "TBI", "rendering/WidgetIntrospector");



    /**
     * BackButton widget
     */
    private quaneza.widgets.BackButtonWidget wBackButton;

    /**
     * TextButton widget
     */
    private quaneza.widgets.TextButtonWidget wTextBtn;

    /**
     * TextButton widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wTextBtnIntrospector;

    /**
     * ImageButton widget
     */
    private quaneza.widgets.ImageButtonWidget wImgBtn;

    /**
     * ImageButton widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wImgBtnIntrospector;

    /**
     * ClickableImage widget
     */
    private quaneza.widgets.ClickableImageWidget wClkImg;

    /**
     * ClickableImage widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wClkImgIntrospector;

    /**
     * PureImage widget
     */
    private quaneza.widgets.PureImageWidget wPureImg;

    /**
     * PureImage widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wPureImgIntrospector;

    /**
     * CheckBox widget
     */
    private quaneza.widgets.CheckBoxWidget wChkBox;

    /**
     * CheckBox widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wChkBoxIntrospector;

    /**
     * TextBox widget
     */
    private quaneza.widgets.TextBoxWidget wTextBox;

    /**
     * TextBox widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wTextBoxIntrospector;

    /**
     * Label widget
     */
    private quaneza.widgets.LabelWidget wLabel;

    /**
     * Label widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wLabelIntrospector;

    /**
     * DropDown widget
     */
    private quaneza.widgets.DropDownWidget wDropDown;

    /**
     * DropDown widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wDropDownIntrospector;

    /**
     * Pager widget
     */
    private quaneza.widgets.MultiPagerWidget wPager;

    /**
     * Pager widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wPagerIntrospector;

    /**
     * Tabs widget
     */
    private quaneza.widgets.TabsWidget wTabs;

    /**
     * Tabs widget introspector
     */
    private quaneza.widgets.WidgetIntrospector wTabsIntrospector;



    /* (non-Javadoc)
     * @see quaneza.widgets.AbstractWidget#_init()
     */
    protected void _init() throws Exception {

        // BackButton
        wBackButton = (BackButtonWidget) buildWidget(WIDGET_WBACKBUTTON);




        // TextButton
        wTextBtn = (TextButtonWidget) buildWidget(WIDGET_WTEXTBTN);

        // Label and tooltip are plain display strings. The access key constant comes from
        // IActionWidget rather than TextButtonWidget, and the image button and clickable image
        // below use that same constant.
        wTextBtn.setProperty(TextButtonWidget.PROPERTY_LABEL, "TextButtonWidget");
        wTextBtn.setProperty(TextButtonWidget.PROPERTY_TOOLTIP, "TextButtonWidget - Tooltip");
        // Access keys used across this page are T, I, C, D, N, P and G, and each is used once. A
        // new widget should take a letter not already in that set.
        wTextBtn.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "T");

        // TextButton widget introspector
        wTextBtnIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WTEXTBTNINTROSPECTOR);
        // The introspector receives the widget instance itself, not its IWidgetName. Because this
        // comes after the setProperty calls above, the button is fully configured when it is
        // handed over. Each later widget follows the same build, configure, then introspect order.
        wTextBtnIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wTextBtn);



        // ImageButton
        wImgBtn = (ImageButtonWidget) buildWidget(WIDGET_WIMGBTN);

        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_LABEL, "ImageButtonWidget");
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "ImageButtonWidget - Tooltip");
        wImgBtn.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "I");


        // custom style
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");

        // All four colour properties receive the same six-hex-digit string, written without a
        // leading '#'. DetachableBasicTest uses that same value for its detach button's plain
        // background.
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
        wImgBtn.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");

        // ImageButton widget introspector
        wImgBtnIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WIMGBTNINTROSPECTOR);
        wImgBtnIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wImgBtn);

        // ClickableImage

        wClkImg = (ClickableImageWidget) buildWidget(WIDGET_WCLKIMG);

        // src is a URI
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC, "/locales/en_US/images/rendering/refresh.gif");

        wClkImg.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "C");
        // Width and height are passed as strings, not numbers, which is the same form the pure
        // image below uses for its 200 by 180 size.
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, "ClickableImageWidget - Tooltip");

        // ClickableImage widget introspector
        wClkImgIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WCLKIMGINTROSPECTOR);
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wClkImg);


        // PureImage
        wPureImg = (PureImageWidget) buildWidget(WIDGET_WPUREIMG);

        wPureImg.setProperty(PureImageWidget.PROPERTY_WIDTH, "200");
        wPureImg.setProperty(PureImageWidget.PROPERTY_HEIGHT, "180");
        wPureImg.setProperty(PureImageWidget.PROPERTY_BORDER, "2");
        // The src uses the same URI prefix as the clickable image,
        // '/locales/en_US/images/rendering/', and only the file name differs.
        wPureImg.setProperty(PureImageWidget.PROPERTY_SRC, "/locales/en_US/images/rendering/state_dirty.gif");
        // Unlike the buttons, this widget has no tooltip property here; the tooltip-like text goes
        // into the alt property instead.
        wPureImg.setProperty(PureImageWidget.PROPERTY_ALT, "PureImageWidget - Tooltip");

        // PureImage widget introspector
        wPureImgIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WPUREIMGINTROSPECTOR);
        wPureImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wPureImg);



        // CheckBox
        wChkBox = (CheckBoxWidget) buildWidget(WIDGET_WCHKBOX);

        // The extra property takes a raw attribute string with single quotes inside double-quoted
        // Java text. The drop-down below is given the identical string.
        wChkBox.setProperty(CheckBoxWidget.PROPERTY_EXTRA, "onchange='submitForm()'");

        // CheckBox widget introspector
        wChkBoxIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WCHKBOXINTROSPECTOR);
        wChkBoxIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wChkBox);



        // TextBox
        wTextBox = (TextBoxWidget) buildWidget(WIDGET_WTEXTBOX);
        wTextBox.setProperty(TextBoxWidget.PROPERTY_VALUE, "TextBoxWidget");
        // The value is a boolean true rather than a string, so setProperty accepts values of
        // different types. The pager below also gets Boolean and int values.
        wTextBox.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);

        // TextBox widget introspector
        wTextBoxIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WTEXTBOXINTROSPECTOR);
        wTextBoxIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wTextBox);



        // Label
        wLabel = (LabelWidget) buildWidget(WIDGET_WLABEL);

        wLabel.setProperty(LabelWidget.PROPERTY_LABEL, "LabelWidget");

        // Label widget introspector
        wLabelIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WLABELINTROSPECTOR);
        wLabelIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wLabel);



        // DropDown
        wDropDown = (DropDownWidget) buildWidget(WIDGET_WDROPDOWN);

        // creating input options using a hash map
        HashMap options = new HashMap();
        // The options map pairs short codes with display names. HashMap iteration order is
        // unspecified, so display order is supplied separately in orderedOptions.
        options.put("fr", "France");
        options.put("us", "United States");
        options.put("jp", "Japan");

        // order of the options
        HashMap orderedOptions = new HashMap();
        // Keys are positions written as strings, "0" through "2", and each value is a key of
        // options. For example, position "0" holds "us", which options maps to "United States".
        orderedOptions.put("0", "us");
        orderedOptions.put("1", "fr");
        orderedOptions.put("2", "jp");

        wDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, options);
        wDropDown.setProperty(DropDownWidget.PROPERTY_ORDERED_OPTIONS, orderedOptions);

        // selects "us" by default
        wDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, "us");
        wDropDown.setProperty(DropDownWidget.PROPERTY_EXTRA, "onchange='submitForm()'");
        // For the drop-down, the access key constant is taken from DropDownWidget rather than from
        // IActionWidget, which the buttons use.
        wDropDown.setProperty(DropDownWidget.PROPERTY_ACCESSKEY, "D");


        // DropDown widget introspector
        wDropDownIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WDROPDOWNINTROSPECTOR);
        wDropDownIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wDropDown);


        // Each line of the suggestion text joins '\n' with '<br>', so it breaks both as plain text
        // and as HTML. It shows snippets that read the widget's "options" and "orderedOptions"
        // properties and return a modified map, and the trailing empty string adds nothing. Only
        // this introspector and the tabs introspector are given suggestions.
        wDropDownIntrospector.setSuggestions("// options \n<br>hm = widget.getWidgetProperty(\"options\");\n<br>hm[\"uk\"] = \"United Kingdom\"; \n<br>return hm; " +
        "\n\n<br>// orderedOptions " +
        "\n<br>hm = widget.getWidgetProperty(\"orderedOptions\");\n<br>hm.add(\"uk\"); " +
                "\n<br>return hm; \n\n<br>" +
        "");



        // Pager
        wPager = (MultiPagerWidget) buildWidget(WIDGET_WPAGER);
        // Multi mode is passed as Boolean.FALSE. List size and maximum window size are int
        // literals that are autoboxed, and both are 100.
        wPager.setProperty(MultiPagerWidget.PROPERTY_MULTI_MODE, Boolean.FALSE);
        wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, 100);
        wPager.setProperty(MultiPagerWidget.PROPERTY_MAXWINDOWSIZE, 100);

        // The pager takes three separate access-key properties, N, P and G, and none of them
        // repeats a key used by another widget on this page.
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT, "N");
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS, "P");
        wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_GO, "G");

        // Pager widget introspector
        wPagerIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WPAGERINTROSPECTOR);
        wPagerIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wPager);


        // Tabs
        wTabs = (TabsWidget) buildWidget(WIDGET_WTABS);

        // Tabs widget introspector
        wTabsIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WTABSINTROSPECTOR);
        // The tabs widget gets no properties of its own. The suggestion below shows a loop that
        // adds "Tab #0" through "Tab #9", ten entries.
        wTabsIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wTabs);

        // suggestions
        wTabsIntrospector.setSuggestions("hm = [];\n" +
        "<br>for (i=0; i<10; i++) { hm.add(\"Tab #\" + i); }\n" +
        "<br>return hm;\n\n<br><br>");


    }

    /* (non-Javadoc)
     * @see quaneza.widgets.AbstractWidget#_render(java.io.Writer)
     */
    protected void _render(Writer writer) throws Exception {

        // The back button is rendered first and on its own because it has no introspector. Every
        // render call here passes this page as the second argument.
        wBackButton.render(writer, this);


        // A literal HTML rule separates the back button from the introspector views.
        writer.write("<hr>");


        // render widgets introspectors views
        wTextBtnIntrospector.render(writer, this);
        // Introspectors are rendered in the same order they were built in _init. The introspected
        // widgets themselves are never passed to render in this method; only their introspectors
        // are.
        wImgBtnIntrospector.render(writer, this);
        wClkImgIntrospector.render(writer, this);
        wPureImgIntrospector.render(writer, this);
        wChkBoxIntrospector.render(writer, this);
        wTextBoxIntrospector.render(writer, this);
        wLabelIntrospector.render(writer, this);
        wDropDownIntrospector.render(writer, this);
        wPagerIntrospector.render(writer, this);
        wTabsIntrospector.render(writer, this);



        // getClass() gives the runtime class, e.g. "quaneza.widgets.test.BasicTest". A
        // Java class name holds no quote, so it cannot end the single-quoted string early.
        writer.write("<script>top.document.title='" + this.getClass().getName() + "';</script>\n");

    }
}
