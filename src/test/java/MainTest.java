/*
 * Tests Main in two ways. Run in a separate JVM on the test's class path, it must exit with status
 * 1 and print the fr-FR and fr-JM tags. Called directly, format must ignore the default locale and
 * invert must negate its argument.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class MainTest {

    @Test
    public void printsFrenchTagsAndStopsWithStatusOne() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging error output into standard output lets one readAllBytes drain the child before
        // waitFor, so the child cannot stall on a full error pipe.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "Main")
                .redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, process.waitFor());
        assertTrue(out.contains("fr-FR"));
        assertTrue(out.contains("fr-JM"));
    }

    @Test
    public void formatIgnoresTheDefaultLocaleAndInvertNegates() {
        Locale saved = Locale.getDefault();
        try {
            // German writes decimals with a comma, so getting "1234.50" shows format ignores the
            // default locale; 1234567.891 also shows rounding to two places.
            Locale.setDefault(Locale.forLanguageTag("de-DE"));
            assertEquals("1234.50", Main.format(1234.5));
            assertEquals("1234567.89", Main.format(1234567.891));
        } finally {
            Locale.setDefault(saved);
        }
        assertFalse(Main.invert(true));
    }
}
