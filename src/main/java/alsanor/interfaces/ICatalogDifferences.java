package alsanor.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
import austin.error.AustinException;

import java.util.HashMap;

/**
 * The items added, deleted, modified or left unchanged between two versions of a catalog.
 */
public interface ICatalogDifferences {

    public int getItemsCount( AustinContext ctx, DiffTypeEnum ct ) throws AustinException;
    public HashMap getItems( AustinContext ctx, DiffTypeEnum ct ) throws AustinException;
}
