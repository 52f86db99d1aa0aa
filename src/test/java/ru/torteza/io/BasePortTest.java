/*
 * Checks BasePort's Java and native version strings, argument checks made before any native call,
 * and StopBits lookup by display name.
 */
package ru.torteza.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;

public class BasePortTest {

	@Test
	public void loadsTheNativeLibrary() {
		assertEquals("3.5.0", BasePort.getVersion());
		assertFalse(BasePort.getNativeVersion().isEmpty());
	}

	@Test
	public void checksArgumentsBeforeNativeCalls() {
		Port port = new SerialPort("/dev/ttyVS0");
		// The port is never opened, yet each call must fail with IllegalArgumentException: a count
		// of 0, and a last argument of 0 or 256 in the three-argument read.
		assertThrows(IllegalArgumentException.class, () -> port.tryRead(0));
		assertThrows(IllegalArgumentException.class, () -> port.read(0));
		assertThrows(IllegalArgumentException.class, () -> port.read(1, (byte) 0xAA, 0));
		assertThrows(IllegalArgumentException.class, () -> port.read(1, (byte) 0xAA, 256));
	}

	@Test
	public void stopBitsByDisplayName() {
		assertEquals(StopBits.OneHalf, StopBits.value("1.5"));
		assertThrows(IllegalArgumentException.class, () -> StopBits.value("One"));
		assertThrows(IllegalArgumentException.class, () -> StopBits.value(""));
	}
}
