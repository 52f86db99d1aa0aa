/*
 * Immutable set of serial line settings: speed, data bits, stop bits and parity. Both constructors
 * go through the same checks, so an instance always has a positive speed and no null fields;
 * failures throw IllegalArgumentException. SerialPort reads the getters to build its native
 * parameter call.
 */
package ru.torteza.io.serial;

public class SerialParams {
    private final int speed;
    private final DataBits dataBits;
    private final StopBits stopBits;
    private final Parity parity;

    public SerialParams(int speed) {
        // Defaults are eight data bits, one stop bit and no parity, so only the speed has to be
        // chosen.
        this(speed, DataBits.Eight, StopBits.One, Parity.None);
    }

    public SerialParams(int speed, DataBits dataBits, StopBits stopBits, Parity parity) {
        if(speed <= 0)
            throw new IllegalArgumentException("Скорость указана неверно");
        if(dataBits == null)
            throw new IllegalArgumentException("Нуждаюсь в DataBits");
        if(stopBits == null)
            throw new IllegalArgumentException("Нуждаюсь в StopBits");
        if(parity == null)
            throw new IllegalArgumentException("Нуждаюсь в Parity");
        this.speed = speed;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    public DataBits getDataBits() {
        return dataBits;
    }

    public Parity getParity() {
        return parity;
    }

    public int getSpeed() {
        return speed;
    }

    public StopBits getStopBits() {
        return stopBits;
    }

    @Override
    public String toString() {
        // Data and stop bits use their display names while parity is appended through its own
        // toString, so new SerialParams(9600) gives a string starting "9600," and containing ",1,"
        // for the stop bits.
        return Integer.toString(speed)  + ',' + dataBits.getName() + ',' + stopBits.getName() + ',' + parity;
    }

}
