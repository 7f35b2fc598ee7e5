/*
 * Checks that the locale generator reproduces the committed outputs. It copies messages.xml into a
 * fresh temporary tree and runs austin.generate.GenLocale in a child JVM with TOP set to that
 * tree. It then compares each output, line by line, with the file of the same path under the real
 * TOP. The child uses the test's own java executable and class path. Its merged output becomes the
 * failure message if it exits with a non-zero code. Lines holding the generation time stamp are
 * dropped on both sides, so only content decides equality.
 */
package austin.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * GenLocale, run as its own program on a copy of messages.xml, makes the files committed in the
 * tree: ResourceList, the generated enums and the files of the web root.
 */
public class GenLocaleTest {

    /**
     * Root of the checked-in tree: the TOP system property, or else the working directory, made
     * absolute. The expected files are read from here, never from the temporary tree.
     */
    private static final Path TOP = Paths.get(System.getProperty("TOP", ".")).toAbsolutePath();

    /** The files GenLocale writes, relative to TOP, besides the enums. */
    private static final String[] OUTPUTS = {
        "src/main/java/austin/locale/ResourceList.java",
        "src/main/webapp/locales/en_US/lang.xml",
        "src/main/webapp/locales/en_US/layout.xml",
        "src/main/webapp/locales/en_US/privileges_main.xml",
        "src/main/webapp/site_map_main.jsp",
        "src/main/webapp/utils/localization_strings.jsp.include",
        "src/main/webapp/help/error_reference.html" };

    /**
     * Reads all lines as UTF-8 and drops each one that starts with the stamp prefix, so two runs
     * of the same input compare equal. A missing file throws IOException and fails the test.
     */
    private static List lines(Path p) throws IOException {
        // the generation time stamp of ResourceList differs from run to run
        return Files.readAllLines(p, StandardCharsets.UTF_8).stream()
            .filter(l -> !l.startsWith("*  Generated at ")).collect(Collectors.toList());
    }

    @Test
    public void regeneratesTheCommittedFiles() throws Exception {
        // New empty tree for each run, handed to the child as its TOP, so the child's outputs
        // never touch the committed files.
        Path tmp = Files.createTempDirectory("genlocale");
        // Output folders are created before the run so each output path has a parent; dirs[1] is
        // the enum folder listed after the run.
        String[] dirs = { "src/main/java/austin/locale", "src/main/java/austin/enum_/gen", "src/main/webapp/locales/en_US",
            "src/main/webapp/utils", "src/main/webapp/help" };
        for (int i = 0; i < dirs.length; i++) Files.createDirectories(tmp.resolve(dirs[i]));
        String messages = "src/main/java/austin/locale/messages.xml";
        // messages.xml is the only input copied, so every compared file must come from this run.
        Files.copy(TOP.resolve(messages), tmp.resolve(messages));
        // The etc folder is TRIGO_ETC_DIR if set, else src/test/etc under TOP. It is made absolute
        // before being passed on because the child's working directory is the temporary tree,
        // where a relative path would resolve elsewhere.
        String etc = System.getProperty("TRIGO_ETC_DIR", TOP.resolve("src/test/etc").toString());

        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-DTOP=" + tmp, "-DTRIGO_ETC_DIR=" + new File(etc).getAbsolutePath(),
            "austin.generate.GenLocale").directory(tmp.toFile()).redirectErrorStream(true).start();
        // Reading the whole output before waitFor keeps the child from blocking on a full pipe.
        // The text serves as the assertion message when the exit code is not 0.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());

        for (int i = 0; i < OUTPUTS.length; i++) {
            assertEquals(OUTPUTS[i], lines(TOP.resolve(OUTPUTS[i])), lines(tmp.resolve(OUTPUTS[i])));
        }
        // The enums are not listed by name. Every file the run put in the enum folder is compared
        // with the file of the same name under TOP, in sorted order so a failure always shows the
        // same file first.
        List generated = new ArrayList();
        try (Stream<Path> s = Files.list(tmp.resolve(dirs[1]))) {
            s.forEach(f -> generated.add(f.getFileName().toString()));
        }
        Collections.sort(generated);
        // Guards against a run that writes few or no enums, which would let the loop below pass
        // with nothing to compare.
        assertTrue(generated.size() > 90);
        for (int i = 0; i < generated.size(); i++) {
            String f = dirs[1] + "/" + generated.get(i);
            assertEquals(f, lines(TOP.resolve(f)), lines(tmp.resolve(f)));
        }
    }
}
