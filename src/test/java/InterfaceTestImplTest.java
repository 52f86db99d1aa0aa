/*
 * Swaps System.out for an in-memory stream, calls start on an InterfaceTestImpl through the
 * InterfaceTest type, restores the stream, and requires the trimmed output to be exactly "s".
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class InterfaceTestImplTest {

    @Test
    public void startPrintsS() {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            InterfaceTest test = new InterfaceTestImpl();
            test.start();
        } finally {
            // Restoring in finally keeps later tests printing to the console even if start throws.
            System.setOut(saved);
        }
        assertEquals("s", out.toString().trim());
    }
}
