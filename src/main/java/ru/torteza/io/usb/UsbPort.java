/*
 * Represents a bidirectional USB port. open rejects a second call while isOpen is true and
 * otherwise passes the inherited name to native open, which can report a missing port, a port of
 * the wrong type or a busy port. Unlike SerialPort, it checks no fd and applies no parameters,
 * flush or flow control after opening. getType reports UsbPort and asStr gives only the name.
 */
package ru.torteza.io.usb;

import java.io.IOException;

import ru.torteza.io.BidirectionPort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class UsbPort extends BidirectionPort {
    //====================================================================================================
    //  Конструктор
    //====================================================================================================

    public UsbPort(String name) {
        super(name);
    }

    //====================================================================================================
    //  Тип порта
    //====================================================================================================

    public PortType getType() {
        return PortType.UsbPort;
    }

    //====================================================================================================
    //  Управление
    //====================================================================================================

    public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException{
        // The open-state check comes first, so the native routine is reached only for an object
        // that is not yet open.
        if(isOpen()) throw new IllegalStateException("Port already open");
        openNative(name);
    }

    //====================================================================================================
    //  to String
    //====================================================================================================

    public String asStr() {
        // No settings are kept for this port, so the name alone identifies it.
        return getName();
    }

    //====================================================================================================
    //  Native
    //====================================================================================================

    private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;
}
