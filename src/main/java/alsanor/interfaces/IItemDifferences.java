package alsanor.interfaces;

import austin.error.AustinException;

import java.util.HashMap;

/**
 * The attributes of an item that differ between two versions of its catalog.
 */
public interface IItemDifferences {

    public HashMap getDifferences() throws AustinException;
}
