/*
 * Abstract BasePort subclass that only passes the name up to BasePort.
 */
package ru.torteza.io;

public abstract class BidirectionPort extends BasePort {
    public BidirectionPort(String name) {
        super(name);
    }
}
