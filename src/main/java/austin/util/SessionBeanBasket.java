package austin.util;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogVersionBean;
import austin.austinBeans.ContainerTypeBean;
import austin.austinBeans.SpecBean;
import austin.austinBeans.UniqueObjectVersionBean;
import austin.austinBeans.WorkflowBean;
import austin.context.AustinContext;
import austin.error.AustinException;

/**
 * The beans that the selection wizards of one session share: the catalog, catalog version,
 * specs, container type and workflow chosen last. Each getter makes an empty bean the first time
 * and keeps it in the session, so that later steps see what earlier steps chose.
 */
public class SessionBeanBasket {

    private static final String PREFIX = "SessionBeanBasket.";

    private static Object get(AustinContext ctx, String key) {
        return ctx.getSessionContext().getFromSession(PREFIX + key);
    }

    private static Object keep(AustinContext ctx, String key, Object bean) {
        ctx.getSessionContext().saveIntoSession(PREFIX + key, bean);
        return bean;
    }

    public static CatalogBean getCtg(AustinContext ctx) {
        Object o = get(ctx, "ctg");
        return (CatalogBean) (null != o ? o : keep(ctx, "ctg", new CatalogBean(null)));
    }

    public static CatalogVersionBean getCtgVer(AustinContext ctx) {
        Object o = get(ctx, "ctgVer");
        return (CatalogVersionBean) (null != o ? o : keep(ctx, "ctgVer", new CatalogVersionBean()));
    }

    /** The spec kept under a wizard's prefix. */
    public static SpecBean getSpec(AustinContext ctx, String prefix) {
        String key = "spec." + prefix;
        Object o = get(ctx, key);
        return (SpecBean) (null != o ? o : keep(ctx, key, new SpecBean(null)));
    }

    public static SpecBean getFileSpec(AustinContext ctx) {
        return getSpec(ctx, "file");
    }

    public static SpecBean getPkSpec(AustinContext ctx) {
        return getSpec(ctx, "pk");
    }

    public static SpecBean getMktSpec(AustinContext ctx) {
        return getSpec(ctx, "mkt");
    }

    public static UniqueObjectVersionBean getUniqueObjectVersion(AustinContext ctx) {
        Object o = get(ctx, "uniqueObjectVersion");
        return (UniqueObjectVersionBean) (null != o ? o : keep(ctx, "uniqueObjectVersion", new UniqueObjectVersionBean()));
    }

    public static ContainerTypeBean getContainerTypeBean(AustinContext ctx) {
        Object o = get(ctx, "containerType");
        return (ContainerTypeBean) (null != o ? o : keep(ctx, "containerType", new ContainerTypeBean()));
    }

    public static WorkflowBean getWorkflowBean(AustinContext ctx) throws AustinException {
        Object o = get(ctx, "workflow");
        return (WorkflowBean) (null != o ? o : keep(ctx, "workflow", new WorkflowBean(ctx)));
    }
}
