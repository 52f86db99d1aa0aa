/*
 * PortNotOpenException subclass thrown by open and reopen for busy ports; each constructor passes
 * straight to the superclass.
 */
package ru.torteza.io;

public class PortBusyException extends PortNotOpenException {
	
	private static final long serialVersionUID = 1L;
	
	public PortBusyException() {
		super();
	}

	public PortBusyException(String message) {
		super(message);
	}

    public PortBusyException(String message, Throwable cause) {
        super(message, cause);
    }

    public PortBusyException(Throwable cause) {
    	super(cause);
    }


}
