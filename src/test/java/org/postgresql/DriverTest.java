/*
 * Captures System.out while a Driver is constructed, restores it, and requires the constructor
 * alone to have printed exactly "MY!!!!!" after trimming.
 */
package org.postgresql;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DriverTest {

    @Test
    public void constructionPrintsItsLine() {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new Driver();
        } finally {
            System.setOut(saved);
        }
        assertEquals("MY!!!!!", out.toString().trim());
    }
}
