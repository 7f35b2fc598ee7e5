package austin.locale;

/**
 * A help page of the locale's layout.xml. Help pages may always be visited.
 */
public class AustinHelpPage extends AustinPage {

    public AustinHelpPage(String id, String name, String title, String url) {
        super(id, name, title, url, false);
    }
}
