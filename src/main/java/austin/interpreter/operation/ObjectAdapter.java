package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Operation which adapts a method of an arbitrary object, invoking it
 * by name through reflection.
 */
public class ObjectAdapter extends COperation {
    public static final String SCRIPT_PREFIX = "";

    private String m_sMethodName;

    /**
     * Constructor for an ObjectAdapter.
     *
     * <p>Execution Details:
     * <ul>
     * <li> Creates a object to adapt to method s.
     * </ul>
     * </p>
     * @param s A <code>String</code> that is the name of a method to adapt.
     */
    public ObjectAdapter(String s) {
        m_sMethodName = SCRIPT_PREFIX + s;
    }

    /**
     * Invokes the adapted method on the result of the first child, passing
     * the results of the remaining children as arguments.
     *
     * @param hm A <code>HashMap</code> containing the current state
     *        of the variables.
     *
     * @return the value returned by the adapted method.
     */
    protected Object _invoke(HashMap hm) throws austin.error.AustinException {

        try {
            // Child 0 yields the target object; the remaining children yield the arguments in
            // order.
            IOperation iOperationObject =
                (IOperation) m_alChildren.get(0);
            Object o = iOperationObject.invoke(hm);

            Object[] oa = new Object[m_alChildren.size() - 1];

            Class[] ca = new Class[oa.length];
            for (int i=0; i<oa.length; i++) {
                oa[i] = ((IOperation) m_alChildren.get(i+1)).invoke(hm);
                // Parameter types are taken from the runtime classes, so only public methods
                // declared with exactly those types (or a primitive for its wrapper) are found. A
                // method taking a superclass or an interface does not match, and a null argument
                // throws here.
                ca[i] = oa[i].getClass();
            }

            Method m = getMethod(o.getClass(), ca);
            System.out.println("o.getClass() is ["+o.getClass()+"]");
            System.out.println("method is ["+m+"]");

            return m.invoke(o, oa);

        } catch (AustinException e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new AustinException("Adapted Object Invokation Failed", t);
        }
    }
    // end of _invoke()

    /**
     * The public method of the adapted name that takes the classes ca, a primitive parameter
     * taking its wrapper (boolean the script's Boolean, int an Integer, double a Double).
     */
    private Method getMethod(Class c, Class[] ca) throws NoSuchMethodException {
        try {
            return c.getMethod(m_sMethodName, ca);
        } catch (NoSuchMethodException e) {
            Method[] am = c.getMethods();
            for (int i=0; i<am.length; i++) {
                Class[] cp = am[i].getParameterTypes();
                boolean bMatch = am[i].getName().equals(m_sMethodName) && cp.length == ca.length;
                for (int j=0; bMatch && j<cp.length; j++) {
                    bMatch = (cp[j].isPrimitive() ? MethodType.methodType(cp[j]).wrap().returnType() : cp[j]) == ca[j];
                }
                if (bMatch) {
                    return am[i];
                }
            }
            throw e;
        }
    }

}
// end of ObjectAdapter.java
