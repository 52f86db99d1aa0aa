/*
 * Exercises SerialPort on a socat pseudo-terminal pair rebuilt for each test: the port at
 * /dev/ttyVS0 writes and the peer at the other end reads. Tests cover parameters and their text
 * forms, reads that skip bytes before a start byte, non-blocking and timed reads, input flushing,
 * close and reopen, exclusive opening, refused modem-line requests and how open failures are
 * classed.
 */
package ru.torteza.io.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortNotOpenException;
import ru.torteza.io.Pty;
import ru.torteza.io.WrongTypePortException;
import ru.torteza.io.utils.SerialFmt;

public class SerialPortTest {

    private Pty pty;
    private SerialPort port;
    private SerialPort peer;

    @Before
    public void openPair() throws Exception {
        pty = new Pty("/dev/ttyVS0", "/tmp/ttyVS0-peer");
        port = new SerialPort("/dev/ttyVS0");
        peer = new SerialPort("/tmp/ttyVS0-peer");
        port.open();
        peer.open();
    }

    @After
    public void closePair() throws Exception {
        // Both ports close before socat stops, so neither outlives its pseudo-terminal.
        port.close();
        peer.close();
        pty.close();
    }

    /**
     * Polls every 20 ms, for about two seconds at most, then requires the waiting count to equal
     * the expected one, so extra bytes fail too.
     */
    private void waitFor(int count) throws Exception {
        for (int i = 0; i < 100 && peer.avaliable() < count; i++)
            Thread.sleep(20);
        assertEquals(count, peer.avaliable());
    }

    @Test
    public void readsFrameAfterGarbage() throws Exception {
        port.setParams(new SerialParams(19200, DataBits.Eight, StopBits.Two, Parity.Even));
        // asStr puts a colon after the name and joins baud, data bits, stop bits and parity with
        // commas; SerialFmt puts a comma and space after the name.
        assertEquals("/dev/ttyVS0:19200,8,2,Even", port.asStr());
        assertEquals("/dev/ttyVS0, 19200,8,2,Even", SerialFmt.format(port));
        port.write((byte) 0x13, (byte) 0x00, (byte) 0xAA, (byte) 0x01, (byte) 0x02);
        // The peer skips 0x13 and 0x00 before the start byte and returns three bytes, 0xAA
        // included.
        assertArrayEquals(new byte[] { (byte) 0xAA, 0x01, 0x02 }, peer.read(3, (byte) 0xAA));
    }

    @Test
    public void readsWhatWaits() throws Exception {
        port.write(new byte[] { 1, 2, 3 });
        waitFor(3);
        // tryRead(2) takes two of the three waiting bytes; the plain tryRead returns the rest,
        // then an empty array.
        assertArrayEquals(new byte[] { 1, 2 }, peer.tryRead(2));
        assertArrayEquals(new byte[] { 3 }, peer.tryRead());
        assertArrayEquals(new byte[0], peer.tryRead());
        port.write((byte) 0x80);
        assertEquals(0x80, peer.readByte());
        port.write((byte) 4);
        assertArrayEquals(new byte[] { 4 }, peer.read());
        peer.setTimeout(50);
        // With a 50 ms timeout and nothing sent, both read forms throw IOException instead of
        // blocking.
        assertThrows(IOException.class, () -> peer.read(1));
        assertThrows(IOException.class, peer::read);
    }

    @Test
    public void flushDropsInput() throws Exception {
        port.write(new byte[] { 1, 2 });
        waitFor(2);
        peer.flush(Flush.Rx);
        assertEquals(0, peer.avaliable());
    }

    @Test
    public void closesReopensAndStaysExclusive() throws Exception {
        port.close();
        assertFalse(port.isOpen());
        assertThrows(IOException.class, () -> port.write((byte) 1));
        port.reopen();
        assertTrue(port.isOpen());
        // Opening again, through the same object or a new one on the same name, fails with
        // PortBusyException, so reopen restores exclusive hold.
        assertThrows(PortBusyException.class, port::open);
        assertThrows(PortBusyException.class, () -> new SerialPort("/dev/ttyVS0").open());
    }

    @Test
    public void modemLinesReachTheSystem() {
        // A pseudo-terminal has no modem lines: the system refuses each request
        assertThrows(IOException.class, () -> port.setRTS(true));
        assertThrows(IOException.class, () -> port.setDTR(true));
        assertThrows(IOException.class, port::isCTS);
        assertThrows(IOException.class, port::isRNG);
        assertThrows(IOException.class, port::isDSR);
    }

    @Test
    public void openFailuresAreSplitByCause() throws Exception {
        // A missing device gives PortNotExistException and an ordinary file gives
        // WrongTypePortException, both caught as their parent PortNotOpenException.
        PortNotOpenException missing = assertThrows(PortNotOpenException.class, () -> new SerialPort("/dev/ttyVS9").open());
        assertTrue(missing instanceof PortNotExistException);
        File file = File.createTempFile("port", ".txt");
        file.deleteOnExit();
        PortNotOpenException notTty = assertThrows(PortNotOpenException.class, () -> new SerialPort(file.getPath()).open());
        assertTrue(notTty instanceof WrongTypePortException);
    }
}
