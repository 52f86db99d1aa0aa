/*
 * Formats a serial port as its name, a comma and a space, then its parameter string; a null port
 * gives null.
 */
package ru.torteza.io.utils;

import ru.torteza.io.serial.SerialPort;

public class SerialFmt {
    private SerialFmt() {}


    public static String format(SerialPort port) {
        if (port == null) return null;
        return port.getName() + ", " + port.getParams();
    }
}
