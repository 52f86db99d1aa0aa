package ru.torteza.io;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A pseudo-terminal pair made by socat: the first end stands at a device name, the second is its
 * null-modem peer.
 */
public class Pty implements AutoCloseable {

	private final Process socat;

	public Pty(String device, String peer) throws Exception {
		Path link = Paths.get(device), other = Paths.get(peer);
		Files.createDirectories(link.getParent());
		// Old links are removed so the wait below cannot pass early.
		Files.deleteIfExists(link);
		Files.deleteIfExists(other);
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + peer)
				.inheritIO().start();
		// Polls up to 100 × 50 ms for both links; on timeout it returns without error.
		for (int i = 0; i < 100 && !(Files.exists(link) && Files.exists(other)); i++)
			Thread.sleep(50);
	}

	@Override
	public void close() throws Exception {
		socat.destroy();
		socat.waitFor();
	}
}
