/*
 * Tests name-based type guessing, then scanning and port creation while socat pseudo-terminals
 * stand at a serial, a parallel and a USB device name. Last, it sets the port.deny system property
 * and requires the serial name to vanish from both scanSerial and createPort.
 */
package ru.torteza.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.usb.UsbPort;

public class PortScannerTest {

	@Test
	public void suggestsTypeByName() {
		for (String name : new String[] { "COM1", "COM12", "/dev/ttyS0", "/dev/ttyUSB1", "/dev/ttyACM0", "/dev/serial/by-id/x", "VCOM1", "/dev/ttyVS0" })
			assertEquals(name, PortType.SerialPort, PortScanner.suggestType(name));
		for (String name : new String[] { "LPT1", "/dev/lp0", "VLPT1", "/dev/vlp0" })
			assertEquals(name, PortType.ParallelPort, PortScanner.suggestType(name));
		assertEquals(PortType.UsbPort, PortScanner.suggestType("/dev/usb/lp0"));
		// COM0 and /dev/ttyS123 are refused although they start like accepted names; the empty
		// string and null also give null rather than an exception.
		for (String name : new String[] { "COM0", "/dev/ttyS123", "", null })
			assertNull(name, PortScanner.suggestType(name));
	}

	@Test
	public void scansAndCreatesLinkedPorts() throws Exception {
		try (Pty serial = new Pty("/dev/ttyVS0", "/tmp/ttyVS0-peer");
				Pty parallel = new Pty("/dev/vlp0", "/tmp/vlp0-peer");
				Pty usb = new Pty("/dev/usb/lp9", "/tmp/lp9-peer")) {
			PortId[] ids = PortScanner.scan();
			assertTrue(Arrays.stream(ids).anyMatch(id -> id.getName().equals("/dev/ttyVS0") && id.getType() == PortType.SerialPort));
			assertTrue(Arrays.asList(PortScanner.scanSerial()).contains("/dev/ttyVS0"));
			assertEquals(PortType.SerialPort, PortScanner.getType("/dev/ttyVS0"));
			assertTrue(PortScanner.createPort("/dev/ttyVS0") instanceof SerialPort);
			// No device stands at /dev/ttyVS1, so createPort returns null instead of throwing.
			assertNull(PortScanner.createPort("/dev/ttyVS1"));

			assertTrue(Arrays.asList(PortScanner.scanParallel()).contains("/dev/vlp0"));
			assertTrue(PortScanner.createPort("/dev/vlp0") instanceof ParallelPort);
			// The USB scan must return exactly one name, so the whole array is compared.
			assertArrayEquals(new String[] { "/dev/usb/lp9" }, PortScanner.scanUsb());
			assertTrue(PortScanner.createPort("/dev/usb/lp9") instanceof UsbPort);

			// With this comma-separated value set, /dev/ttyVS0 must be missing from scanSerial and
			// createPort must return null for it.
			System.setProperty("port.deny", "nothing,ttyVS");
			try {
				assertFalse(Arrays.asList(PortScanner.scanSerial()).contains("/dev/ttyVS0"));
				assertNull(PortScanner.createPort("/dev/ttyVS0"));
			} finally {
				// Clearing in finally keeps the deny list from reaching other tests.
				System.clearProperty("port.deny");
			}
		}
	}
}
