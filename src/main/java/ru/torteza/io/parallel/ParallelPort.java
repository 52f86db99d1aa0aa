/*
 * Wraps a parallel port in the BasePort hierarchy. open checks the inherited open state, then
 * hands the stored name to a native open routine that can report a missing port, a port of the
 * wrong type or a busy port. The four status queries (busy, error, selected, paper out) each pass
 * straight to their own native method, and any IOException reaches the caller unchanged.
 */
package ru.torteza.io.parallel;

import java.io.IOException;

import ru.torteza.io.BasePort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class ParallelPort extends BasePort {
    //====================================================================================================
    //  Конструктор
    //====================================================================================================

    public ParallelPort(String name) {
        super(name);
    }

    //====================================================================================================
    //  Управление
    //====================================================================================================

    public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException{
        // A second open on an object that already reports isOpen fails with IllegalStateException
        // instead of opening the device again.
        if(isOpen())
            throw new IllegalStateException("Port already open");
        // name is the inherited field set by the constructor, so the port opened is always the one
        // this object was created for.
        openNative(name);
    }

    //====================================================================================================
    //  Тип порта
    //====================================================================================================

    public PortType getType() {
        return PortType.ParallelPort;
    }

    //====================================================================================================
    //  Статусы порта
    //====================================================================================================

    public boolean isBusy() throws IOException {
        // The result comes straight from the native query; nothing is cached, so each call reads
        // the current state again.
        return isBusyNative();
    }

    public boolean isError() throws IOException {
        return isErrorNative();
    }

    public boolean isSelected() throws IOException {
        return isSelectedNative();
    }

    public boolean isPaperOut() throws IOException {
        return isPaperOutNative();
    }

    //====================================================================================================
    //  to String
    //====================================================================================================

    public String asStr() {
        // Only the name is returned here, while SerialPort's asStr also appends its line
        // parameters.
        return getName();
    }

    //====================================================================================================
    //  Native
    //====================================================================================================

    private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;
    private native boolean isBusyNative() throws IOException;
    private native boolean isErrorNative() throws IOException;
    private native boolean isSelectedNative() throws IOException;
    private native boolean isPaperOutNative() throws IOException;
}
