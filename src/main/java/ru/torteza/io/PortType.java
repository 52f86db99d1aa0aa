/*
 * The three port kinds that scanning and name matching assign.
 */
package ru.torteza.io;

public enum PortType {
	SerialPort,
	ParallelPort,
	UsbPort;
}
