/*
 * PortNotOpenException subclass declared by open and reopen for a port of the wrong type; its four
 * constructors just forward to the superclass.
 */
package ru.torteza.io;

public class WrongTypePortException extends PortNotOpenException {
	
	private static final long serialVersionUID = 1L;
	
	public WrongTypePortException() {
		super();
	}

	public WrongTypePortException(String message) {
		super(message);
	}

    public WrongTypePortException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongTypePortException(Throwable cause) {
    	super(cause);
    }

}
