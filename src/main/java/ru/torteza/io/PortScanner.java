/*
 * Finds ports through native scans of serial, parallel and USB devices and drops names denied by
 * the port.deny system property. It also maps a name to its PortType and builds the matching Port
 * implementation. getType and createPort rescan the hardware on every call, while suggestType
 * decides from the name alone. Because the class extends Loader, the native library is loaded
 * before any native method here is used.
 */
package ru.torteza.io;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.usb.UsbPort;

public class PortScanner extends Loader {
	
    /**
     * Lists serial ports first, then parallel, then USB. A kind whose native scan returns null or
     * nothing adds no entries.
     */
    public static PortId[] scan(){
    	List<PortId> ports = new LinkedList<PortId>();
    	String[] com = scanSerialNative();
    	if (com != null && com.length > 0)
	    	for (String port : filter(com)) 
	    		ports.add(new PortId(port, PortType.SerialPort));
    	
    	String[] lpt = scanParallelNative();
    	if (lpt != null && lpt.length > 0)
	    	for (String port : filter(lpt)) 
	    		ports.add(new PortId(port, PortType.ParallelPort));
    	
    	String[] usb = scanUsbNative();
    	if (usb != null && usb.length > 0)
	    	for (String port : filter(usb)) 
	    		ports.add(new PortId(port, PortType.UsbPort));

    	return ports.toArray(new PortId[ports.size()]);
    }
	
	/**
	 * When the native scan finds nothing, returns the single default name from serialNameNative,
	 * unfiltered. A non-empty scan may still filter down to an empty array.
	 */
	public static String[] scanSerial() {
		String[] res = scanSerialNative();
		if (res != null && res.length > 0)
	    	return filter(res);
    	return new String[] { serialNameNative() };
	}
	
	public static String[] scanParallel() {
		String[] res = scanParallelNative();
		if (res != null && res.length > 0)
	    	return filter(res);
    	// Same fallback as scanSerial, using the native default parallel name.
    	return new String[] { parallelNameNative() };
	}
	
	public static String[] scanUsb() {
		String[] res = scanUsbNative();
    	// Has no fallback name: a null scan gives an empty array.
    	return res != null ? filter(res) : new String[0];
	}
	
	public static PortType getType(String name) {
		if (name == null || name.isEmpty())
			return null;
		// Returns the type of the first scanned port whose name matches exactly, so a name that is
		// absent or denied by port.deny yields null.
		for (PortId portId : scan()) {
			if (portId.getName().equals(name))
				return portId.getType();				
		}
		return null;
	}
	
	// Drops ports whose names contain any entry of the comma-separated "port.deny" property
	private static String[] filter(String[] ports) {
		// Entries are not trimmed and match as substrings: with "ttyS,USB", "/dev/ttyS0" and
		// "/dev/ttyUSB1" are dropped and "COM3" is kept. An empty entry, as in "a,,b", matches
		// every name.
		String denystr = System.getProperty("port.deny");
		if (denystr == null || denystr.isEmpty() || ports == null || ports.length == 0)
			return ports;
		
		List<String> res = new LinkedList<String>();
		String[] denys = denystr.split(",");
		for (String p : ports) {
			boolean deny = false;
			for (String d : denys) {
				if (!p.contains(d))
					continue;
				deny = true;
				break;
			}
			if (!deny)
				res.add(p);
		}
		return res.toArray(new String[res.size()]);
	}
	
	

	
	/**
	 * Uses only name patterns, without scanning. "COM1" and "COM10" match, but "COM0" does not,
	 * and tty and lp device names allow only one or two digits, so "/dev/ttyS123" gives null.
	 */
	public static PortType suggestType(String name) {
		if (name == null || name.isEmpty())
			return null;
		// Serial	
		if (name.matches("^COM[1-9]+[0-9]?$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyS[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyD[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyUSB[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyMP[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyACM[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyF[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/ttyM[0-9]{1,2}$")) return PortType.SerialPort;
		if (name.matches("^/dev/paylogic/.*$")) return PortType.SerialPort;
		if (name.matches("^/dev/serial/by-path/.*$")) return PortType.SerialPort;
		if (name.matches("^/dev/serial/by-id/.*$")) return PortType.SerialPort;
		// Parallel
		if (name.matches("^LPT[1-9]+[0-9]?$")) return PortType.ParallelPort;
		if (name.matches("^/dev/lp[0-9]{1,2}$")) return PortType.ParallelPort;
		// Usb
		if (name.matches("^/dev/usb/lp[0-9]{1,2}$")) return PortType.UsbPort;
		// Virtual
		if ("VCOM1".equals(name)) return PortType.SerialPort;
		if ("/dev/ttyVS0".equals(name)) return PortType.SerialPort;		
		if ("VLPT1".equals(name)) return PortType.ParallelPort;
		if ("/dev/vlp0".equals(name)) return PortType.ParallelPort;
		return null;
	}
	
	/**
	 * Relies on getType, so it scans the hardware; an unknown or denied name gives null.
	 */
	public static Port createPort(String name) {
			PortType type = getType(name);
			if (type == PortType.ParallelPort)
				return new ParallelPort(name);
			if (type == PortType.SerialPort)
				return new SerialPort(name);
			if (type == PortType.UsbPort)
				return new UsbPort(name);
			return null;
	}
	
	
	private static native String[] scanSerialNative();
	private static native String[] scanParallelNative();
	private static native String[] scanUsbNative();
    private static native String serialNameNative();
    private static native String parallelNameNative();

}
