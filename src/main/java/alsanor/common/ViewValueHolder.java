package alsanor.common;

import cyvalor.common.AttrGroupHolder;

/**
 * A permission that belongs to no particular attribute group: a view value ('V' viewable,
 * 'E' editable) that stands for every group, as CtgAccessPrv.FullHashMap hands it out.
 */
public class ViewValueHolder extends AttrGroupHolder
{
    public ViewValueHolder(char viewable)
    {
        super(-1, viewable, NO_ORDER);
    }
}
