package ru.torteza.io;

/**
 * A scanned port: its name and the type it was found as.
 */
public class PortId {

	private final String name;
	private final PortType type;

	/**
	 * Neither field is checked; a null is stored as given.
	 */
	public PortId(String name, PortType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public PortType getType() {
		return type;
	}

}
