package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

/**
 * represents a generic sql entity (table, sequence, trigger, view) that
 * can be created and dropped.
**/
public abstract class SqlEntity {
    /** create even if there already exist an entity with the same name **/
    public static final boolean CREATE_OR_REPLACE = true;

    /** drop without failing even if there is no entity with that name **/
    public static final boolean DROP_IF_EXISTS = true;

    /**
     * implicitely calls create(false)
    **/
    public void create() throws AustinException {
        // Without replace, creating an entity that already exists fails.
        create(false);
    }

    /**
     * entity name. must equal the name defined with creation
    **/
    public abstract String getName();

    /**
     * creates the entity and throws exception if creation failed.
     *
     * when createOrReplace is set to true and creation failed, the entity
     * is dropped and created again. if that fails, an exception is thrown.
    **/
    public abstract void create(boolean createOrReplace) throws AustinException;

    /**
     * implicitely calls drop(false) for conveniance.
    **/
    public boolean drop() throws AustinException {
        // Without dropIfExists, dropping an entity that is not there throws.
        return drop(false);
    }

    /**
     * <p>removes the entity. when dropIfExists is set to true, no exception
     * will be thrown when not there to be deleted.</p>
     *
     * <p>if drop failed, an exception is thrown, unless dropIfExists is
     * set to true.</p>.
     *
     * @return true if the entity was removed, false otherwise (i.e when
     *    it wasn't there to begin with).
     *
     * @throws AustinException
    **/
    public abstract boolean drop(boolean dropIfExists) throws AustinException;

    /**
     * The context whose database connection the create and drop statements run on.
     */
    public abstract AustinContext getContext();
}
