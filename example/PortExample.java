import ru.torteza.io.Port;
import ru.torteza.io.PortId;
import ru.torteza.io.PortScanner;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.BU;

/**
 * Scans the ports, opens the first argument's port and its peer (the second argument), sends a
 * frame with a start byte one way and reads it on the other side.
 */
public class PortExample {

	public static void main(String[] args) throws Exception {
		for (PortId id : PortScanner.scan())
			System.out.println(id.getType() + " " + id.getName());
		Port port = PortScanner.createPort(args[0]);
		if (port == null) {
			System.out.println("Port " + args[0] + " was not found");
			return;
		}
		SerialPort peer = new SerialPort(args[1]);
		port.open();
		peer.open();
		try {
			byte[] frame = { 0x13, (byte) 0xAA, 0x01, 0x02, 0x03 };
			port.write(frame);
			System.out.println("sent: " + BU.toString(frame));
			// read(4, 0xAA) should skip the leading 0x13 and return the four bytes from the start
			// byte on: AA 01 02 03.
			System.out.println("read: " + BU.toString(peer.read(4, (byte) 0xAA)));
			System.out.println("port: " + port.asStr());
		} finally {
			port.close();
			peer.close();
		}
	}
}
