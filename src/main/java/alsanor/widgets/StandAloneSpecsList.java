/*
 * Narrows the specs list to standalone specs. A category entry supplies the secondary specs
 * defining its attributes, any other entry supplies an empty list, and the container list text is
 * always empty.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.util.ArrayList;

import alsanor.interfaces.ICategory;

import cyvalor.interfaces.IEntry;

public class StandAloneSpecsList extends ItemCategorySpecsList {

    private static Logger logger = Logger.getLogger(StandAloneSpecsList.class.getName());

    protected String getTitle() {
        return "Standalone Specs";
    }

    protected String getEmptyListMessage() {
        return "No standalone specs found.";
    }

    /**
     * Entries that are not categories yield a new empty list rather than null.
     */
    protected ArrayList getSpecs(IEntry entry) throws AustinException {
        if (entry instanceof ICategory) {
            return ((ICategory)entry).getSecondarySpecsDefiningMyAttrs();
        }
        return new ArrayList();
    }

    protected String getContainerList(int value) throws AustinException {
        return "";
    }

    /**
     * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError with
     * the same message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
