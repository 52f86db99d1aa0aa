/*
 * Base for ports whose I/O runs through native methods bound to the library that Loader's static
 * initializer loads. Public methods check their arguments in Java and then delegate to the
 * matching native call. The framed read builds on readByte and read(int) to skip bytes until a
 * start byte appears. open and the port type are left to subclasses, and reopen combines them with
 * close.
 */
package ru.torteza.io;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.io.utils.BU;

public abstract class BasePort extends Loader implements Port {

	protected final String name;
	/**
	 * Starts at -1 and is reset to -1 by close.
	 */
	protected int fd;	
	/**
	 * Defaults to 100. setTimeout stores any value unchecked, and no call in this class reads it.
	 */
	protected int timeout;

	public BasePort(String name) {
		if (name == null || name.isEmpty())
			throw new IllegalArgumentException("'name' is required");
		this.name = name;
		this.timeout = 100;
		this.fd = -1;
	}

	@Override
	public String getName() {
		return name;
	}	


	@Override
	public void close() {
		// The native close runs first, and only then is fd reset.
		closeNative();
		fd = -1;
	}

	@Override
	public void reopen() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException {
		if (this.isOpen())
			this.close();
		this.open();
	}

	@Override
	public boolean isOpen() {
		return isOpenNative();
	}

	@Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}


	@Override
	public int avaliable() throws IOException {
		return avaliableNative();
	}

	@Override
	public byte[] tryRead() throws IOException {
		return tryReadNative();
	}

	@Override
	public byte[] tryRead(int maxSize) throws IOException {
		if (maxSize <= 0) 
			throw new IllegalArgumentException("Max size is wrong: " + maxSize + ", value must be positive");
		return tryReadNative(maxSize);
	}

	@Override
	public byte[] read() throws IOException {
		return readNative();
	}

	@Override
	public byte[] read(int needs) throws IOException {
		if (needs <= 0) 
			throw new IllegalArgumentException("Count is wrong: " + needs + ", value must be positive");
		return readNative(needs);
	}

	@Override
	public byte[] read(int needs, byte start) throws IOException {
		// Scans at most 24 bytes for the start byte.
		return this.read(needs, start, 24);
	}

		@Override
		public byte[] read(int needs, byte start, int depth) throws IOException {
			if (needs <= 0) 
				throw new IllegalArgumentException("Count is wrong: " + needs + ", value must be positive");
			if (depth <= 0 || (depth & 0xff) != depth)
				throw new IllegalArgumentException("Depth is wrong: " + depth + ", value must be in range [0..255]");
			List<Byte> garbage = null;
			for (int i = 0; i < depth; i++) {
				int b = this.readByte();
				if (b == BU.c(start)) {
					if (needs > 1) {
						byte[] oth = this.read(needs - 1);
						// The result is sized from needs, so any entries past what oth returns
						// stay zero.
						byte[] res = new byte[needs];
						res[0] = start;
						System.arraycopy(oth, 0, res, 1, oth.length);
						return res;
					} else {
						return new byte[] { start };
					}
				}
				// Created lazily; because depth is at least 1, the list is non-null whenever the
				// exception below is thrown.
				if (garbage == null) {
	
					garbage = new LinkedList<Byte>();
				}
				garbage.add(BU.c(b));
			}
			// The message lists every byte skipped while searching.
			throw new IOException("Can't find start byte " + BU.toHex(start) + ", readed: " + BU.toString(garbage));
		}

	@Override
	public int readByte() throws IOException {
		// Goes through read(int), so the count check and native read apply.
		byte[] res = this.read(1);
		return BU.c(res[0]);
	}
	
	@Override
	public void write(byte ...data) throws IOException {
		// A null or empty array writes nothing, while the single-byte overload always calls the
		// native write.
		if (data != null && data.length > 0)
			writeNative(data);
	}

	@Override
	public void write(byte data) throws IOException {
		writeNative(data);
	}


	private native boolean isOpenNative();

	private native void closeNative();

	private native int avaliableNative() throws IOException;

	private native byte[] tryReadNative() throws IOException;

	private native byte[] tryReadNative(int maxSize) throws IOException;

	private native byte[] readNative() throws IOException;

	private native byte[] readNative(int needs) throws IOException;

	private native void writeNative(byte[] data) throws IOException;

	private native void writeNative(byte data) throws IOException;

	private static native String getVersionNative();

	protected boolean isInterrupt() {
		// isInterrupted reads the flag without clearing it.
		return Thread.currentThread().isInterrupted();
	}

	public static String getVersion() {
		return "3.5.0";
	}

	/**
	 * Asks the loaded native library for its own version, whereas getVersion returns a constant
	 * from the Java side.
	 */
	public static String getNativeVersion() {
		return getVersionNative();
	}

}
