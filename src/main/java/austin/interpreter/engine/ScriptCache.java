package austin.interpreter.engine;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Caches parsed scripts keyed by their full source text.
 */
class ScriptCache
{

    /**
     * logger
     */
    private static Logger logger = Logger.getLogger(ScriptCache.class.getName());

    /**
     * The cache
     */
    private static Map m_cache = Collections.synchronizedMap(new WeakHashMap());

    /**
     * to prevent the gc from clearing out the weak refs
     */
    private static final int HARD_REFS_SIZE = 256;

    /**
     * the hard refs array
     */
    private static Object[] hardRefs = new Object[HARD_REFS_SIZE];

    /**
     * the index for the refs array
     */
    private static int refIndex = 0;

    /**
     * checks the cache for the script source, adding it if it's not there
     *
     * @param source - the script source
     *
     * @exception AustinException if an error
     */
    private synchronized static Script cache(String source, boolean bJspLike, ArrayList alErrors, AustinContext ctx)
        throws AustinException
    {
        // Only successful parses are stored. A failing source throws before put, so it is parsed
        // again on the next call.
        // The mode is part of the key: the same text parses differently in jsp-like mode.
        String key = (bJspLike ? "J" : "S") + source;
        Script script = (Script)m_cache.get(key);

        if (script == null) {
            // Parsing runs under the class lock, so concurrent misses are parsed one at a time.
            script = Script._getScript(ctx, new StringReader(source), bJspLike, alErrors);
            // gc protection
            hardRefs[refIndex++] = key;
            // A ring of the last 256 sources keeps those keys strongly reachable, since
            // WeakHashMap drops entries whose key is otherwise unreferenced. The 257th insert
            // overwrites slot 0.
            refIndex %= HARD_REFS_SIZE;

            m_cache.put(key, script);
        }

        return script;
    }

    /**
     * get a Script object from a reader
     *
     * @param ctx the workflow context
     * @param reader the reader to pulll from
     * @param bJspLike makes the scanner jsp-aware
     * @param alErrors a list holding syntax errors
     * @exception AustinException if an error
     */
    public static Script getScript(AustinContext ctx, Reader reader, boolean bJspLike, ArrayList alErrors)
        throws AustinException
    {
        if (null != ctx) {
            ctx.getPerfLog().beginIteration("ScriptCache::getScript");
        }

        Script script = null;

        try {
            StringWriter writer = new StringWriter();
            char[] buf = new char[1024];
            int nRead = -1;

            // The caller's reader is read to the end and closed here.
            BufferedReader reader2 = new BufferedReader(reader);

            while ((nRead = reader2.read(buf)) != -1) {
                writer.write(buf, 0, nRead);
            }

            reader2.close();

            String script2 = writer.toString();

            // make sure the source ends with a line separator
            if (!script2.endsWith(System.getProperty("line.separator"))) {
                script2 = script2 + System.getProperty("line.separator");
            }

            script = cache(script2, bJspLike, alErrors, ctx);
        } catch (IOException e) {
            throw new AustinException(e);
        } catch (java.lang.Error e) {
            // Errors are wrapped too. RuntimeExceptions from reading pass through unwrapped.
            throw new AustinException(e);
        }

        // Reached only on success. When an exception is thrown, no endIteration is logged.
        if (null != ctx) {
            ctx.getPerfLog().endIteration("ScriptCache::getScript");
        }

        return script;
    }

    public static class UnitTest01
        extends TestCase
    {
        public UnitTest01(String sName) {
            super(sName);
        }
        public void testGC(){
            try {
                AustinContext ctx = new AustinContext();

                long lStartTime = System.currentTimeMillis();

                do {
                    // Seven doublings give 128 copies of the line. The random value makes each
                    // source a cache miss, for 80 seconds.
                    String s = "str = \"" + Math.random() + "\";\n";

                    for(int i=0;i<7;i++){
                        s = s + s;
                    }

                    getScript(ctx, new StringReader(s), false, new ArrayList());
                } while ((System.currentTimeMillis() - lStartTime) <= 80000L);
            } catch (Exception e){
                e.printStackTrace();
                Assert.fail("" + e);
            }
        }
    }
}
