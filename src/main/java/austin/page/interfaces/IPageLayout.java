package austin.page.interfaces;

import austin.error.AustinException;

/**
 * A page layout a company defines: a named page of modules, saved with toDB (0 inserts it).
 */
public interface IPageLayout {

    public void setName(String newName);

    public int toDB(int mode) throws AustinException;
}
