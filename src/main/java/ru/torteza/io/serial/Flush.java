/*
 * Buffer choices for SerialPort.flush; each code goes unchanged to native flush.
 */
package ru.torteza.io.serial;

public enum Flush {
    Rx(0), Tx(1), RxTx(2);

    private final int code;
    private Flush(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
