package austin.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program's main in a child JVM (the mains end with System.exit) with this JVM's class path
 * and TOP / TRIGO_ETC_DIR, and gives back what it wrote to standard output and error.
 */
public class MainRunner {

    public static String run(Class mainClass, String... args) throws Exception {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        String[] props = { "TOP", "TRIGO_ETC_DIR" };
        for (int i = 0; i < props.length; i++) {
            if (null != System.getProperty(props[i])) {
                cmd.add("-D" + props[i] + "=" + System.getProperty(props[i]));
            }
        }
        cmd.add(mainClass.getName());
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (null != System.getProperty("TOP")) {
            pb.directory(new File(System.getProperty("TOP")));
        }
        Process p = pb.start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        p.waitFor();
        return out.toString("UTF-8");
    }
}
