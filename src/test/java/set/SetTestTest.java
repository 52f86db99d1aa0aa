/*
 * Runs SetTest.main with System.out captured and requires exactly a line of underscores, then
 * "true", with neither "EQUALS" nor "Hash:" anywhere in the output.
 */
package set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SetTestTest {

    @Test
    public void treeSetFindsTheUnitByCompareToAlone() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            SetTest.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String text = out.toString();
        // Converting line separators to \n lets one expected string match on every platform.
        assertEquals("_______________\ntrue", text.trim().replace(System.lineSeparator(), "\n"));
        assertFalse(text.contains("EQUALS"));
        assertFalse(text.contains("Hash:"));
    }
}
