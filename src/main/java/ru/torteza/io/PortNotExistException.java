/*
 * PortNotOpenException subclass declared by open and reopen for missing ports; all four
 * constructors just forward message and cause.
 */
package ru.torteza.io;

public class PortNotExistException extends PortNotOpenException {
	
	private static final long serialVersionUID = 1L;
	
	public PortNotExistException() {
		super();
	}

	public PortNotExistException(String message) {
		super(message);
	}

    public PortNotExistException(String message, Throwable cause) {
        super(message, cause);
    }

    public PortNotExistException(Throwable cause) {
    	super(cause);
    }

}
