/*
 * Models a bidirectional serial port whose line settings live in a SerialParams field. The
 * constructors store either the given settings or 9600 baud with eight data bits, one stop bit and
 * no parity. open runs the native open and then applies flush, parameters and flow control,
 * closing the port again if any of those steps throws IOException. Settings can be changed later
 * with setParams, which applies them at once, or with putParams, which only stores them for the
 * next open. Modem lines are driven and read through separate native calls.
 */
package ru.torteza.io.serial;

import java.io.IOException;

import ru.torteza.io.BidirectionPort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class SerialPort extends BidirectionPort {
    //====================================================================================================
    //  Переменные
    //====================================================================================================

    private SerialParams params;

    //====================================================================================================
    //  Конструкторы
    //====================================================================================================

    public SerialPort(String name) {
        super(name);
        // The default equals new SerialParams(9600), so getParams never returns null.
        params = new SerialParams(9600, DataBits.Eight, StopBits.One, Parity.None);
    }

    public SerialPort(String name, SerialParams params) {
        super(name);
        // A null argument is rejected here because open later reads every field of params.
        if(params == null)
            throw new IllegalArgumentException("Нуждаюсь в параметрах порта");
        this.params = params;
    }

    //====================================================================================================
    //  Тип порта
    //====================================================================================================

    public PortType getType() {
        return PortType.SerialPort;
    }

    //====================================================================================================
    //  Управление
    //====================================================================================================

    public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException{
        // The inherited fd is checked before isOpen; a positive value is reported as
        // PortBusyException, not as IllegalStateException.
        if(fd > 0)
            throw new PortBusyException("Port already open by commlogic");
        if(isOpen())
            throw new IllegalStateException("Port already open");
        // Order matters: stale buffered bytes are dropped first, then the stored parameters are
        // applied and flow control is reset to none. If one of them fails, the port is closed again.
        openNative(name);
        try {
            flush(Flush.RxTx);
            setParams(params);
            setFlow(Flow.None);
        } catch (IOException e) {
            // After close, the same exception is rethrown, so the caller sees the original failure
            // and the object is no longer open.
            close();
            throw e;
        }
    }

    public void setParams(SerialParams params) throws IOException {
        if(params == null)
            throw new IllegalArgumentException("Нуждаюсь в SerialParams");
        // The field is stored before the native call, so if the native call fails the new values
        // are still kept and will be applied on the next open.
        this.params = params;
        // Each enum is sent by its code; for example StopBits.OneHalf is sent as 15.
        setParamsNative(params.getSpeed(), params.getDataBits().getCode(),
                params.getStopBits().getCode(), params.getParity().getCode());
    }

    public void setFlow(Flow flow) throws IOException {
        // There is no null check here, so a null flow fails with NullPointerException when getCode
        // is called.
        setFlowNative(flow.getCode());
    }

    public void flush(Flush flush) throws IOException {
        flushNative(flush.getCode());
    }

    public void putParams(SerialParams params) {
        if(params == null) throw new IllegalArgumentException("Нуждаюсь в SerialParams");
        // Nothing is sent to the device; the stored values take effect on the next open or through
        // setParams.
        this.params = params;
    }

    //====================================================================================================
    //  Геттеры
    //====================================================================================================

    public SerialParams getParams() {
        return params;
    }

    //====================================================================================================
    //  Сигналы
    //====================================================================================================

    public void setRTS(boolean state) throws IOException {
        // RTS and DTR are outputs set through native calls, while CTS, RNG and DSR below are
        // inputs read on each call.
        setRtsNative(state);
    }

    public void setDTR(boolean state) throws IOException {
        setDtrNative(state);
    }

    public boolean isCTS() throws IOException {
        return isCtsNative();
    }

    public boolean isRNG() throws IOException {
        return isRngNative();
    }

    public boolean isDSR() throws IOException {
        return isDsrNative();
    }

    //====================================================================================================
    //  Native
    //====================================================================================================

    private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;
    private native void setFlowNative(int flow) throws IOException;
    private native void setParamsNative(int speed, int dataBits, int stopBits, int parity) throws IOException;
    private native void setRtsNative(boolean state) throws IOException;
    private native void setDtrNative(boolean state) throws IOException;
    private native void flushNative(int flush) throws IOException;
    private native boolean isCtsNative() throws IOException;
    private native boolean isRngNative() throws IOException;
    private native boolean isDsrNative() throws IOException;

    //====================================================================================================
    //  to String
    //====================================================================================================

    @Override
    public String toString() {
        // params is printed through SerialParams.toString, giving for example
        // "SerialPort[name=<name>,params=9600,...]".
        return "SerialPort[name=" + name +",params=" + params + ']';
    }

    public String asStr() {
        // Name and parameters are joined by a colon with no spaces, unlike SerialFmt, which uses a
        // comma and a space.
        return getName() + ":" + getParams();
    }
}
