/*
 * Links each device name to a serial peer through a socat pseudo-terminal pair, writes on the
 * device and requires the peer to receive the same bytes; the USB case also reads a byte sent
 * back.
 */
package ru.torteza.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;

import org.junit.Test;

import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.usb.UsbPort;

public class ParallelAndUsbPortTest {

	@Test
	public void parallelPortWrites() throws Exception {
		// The Pty is closed by try-with-resources only after the inner finally has closed both
		// ports, so socat outlives every use of them.
		try (Pty pty = new Pty("/dev/vlp0", "/tmp/vlp0-peer")) {
			ParallelPort port = new ParallelPort("/dev/vlp0");
			SerialPort peer = new SerialPort("/tmp/vlp0-peer");
			port.open();
			peer.open();
			try {
				port.write((byte) 0x1B, (byte) 0x40);
				assertArrayEquals(new byte[] { 0x1B, 0x40 }, peer.read(2));
				// A pseudo-terminal has no printer status: the system refuses the request
				assertThrows(IOException.class, port::isBusy);
				assertThrows(IOException.class, port::isError);
				assertThrows(IOException.class, port::isSelected);
				assertThrows(IOException.class, port::isPaperOut);
			} finally {
				port.close();
				peer.close();
			}
		}
	}

	@Test
	public void usbPortWritesAndReads() throws Exception {
		try (Pty pty = new Pty("/dev/usb/lp9", "/tmp/lp9-peer")) {
			UsbPort port = new UsbPort("/dev/usb/lp9");
			SerialPort peer = new SerialPort("/tmp/lp9-peer");
			port.open();
			peer.open();
			try {
				port.write((byte) 0x10, (byte) 0x04, (byte) 0x01);
				assertArrayEquals(new byte[] { 0x10, 0x04, 0x01 }, peer.read(3));
				peer.write((byte) 0x16);
				// Here the byte goes the other way: written by the serial peer and read through
				// the USB port.
				assertArrayEquals(new byte[] { 0x16 }, port.read(1));
			} finally {
				port.close();
				peer.close();
			}
		}
	}
}
