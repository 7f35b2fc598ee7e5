package cyvalor.interfaces;

import austin.error.AustinException;

/**
 * An object whose data follows a spec: specs themselves, containers and lookup tables.
 */
public interface ISpecDriven extends IUnique, IVersioned {

    public ISpec getSpec() throws AustinException;

    public int getSpecId() throws AustinException;
}
