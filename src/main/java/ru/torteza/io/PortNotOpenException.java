package ru.torteza.io;

import java.io.IOException;

/**
 * Parent of every checked open failure: a port that does not exist, is busy or is of the wrong kind.
 */
public class PortNotOpenException extends IOException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Being an IOException, open failures also pass through callers that declare only IOException.
	 */
	public PortNotOpenException() {
		super();
	}

	public PortNotOpenException(String message) {
		super(message);
	}

    public PortNotOpenException(String message, Throwable cause) {
        super(message, cause);
    }

    public PortNotOpenException(Throwable cause) {
    	super(cause);
    }

}
