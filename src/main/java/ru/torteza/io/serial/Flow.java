/*
 * Flow-control modes, each holding the integer code that SerialPort.setFlow passes to native code.
 */
package ru.torteza.io.serial;

public enum Flow {
    None(0), RtsCts(1), XonXoff(2), CtsDtr(3), DsrRts(4), DsrDtr(5);

    private final int code;
    private Flow(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
