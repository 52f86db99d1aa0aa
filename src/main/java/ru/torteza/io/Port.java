/*
 * Contract for a named, typed port: an open, close and reopen lifecycle, a timeout, reads that
 * return whatever is present or wait for a count, a read framed by a start byte, and writes of one
 * or many bytes. open and reopen report missing, busy or wrongly typed ports through their own
 * exception types.
 */
package ru.torteza.io;

import java.io.IOException;

public interface Port {
	

	public String getName();

	public String asStr();
	public PortType getType();
	
	public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;
	
	public void close();

	public void reopen() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;

	public boolean isOpen();



	public void setTimeout(int timeout) throws IOException;
	
	public int avaliable() throws IOException;
	
	public byte[] tryRead() throws IOException;

	public byte[] tryRead(int maxSize) throws IOException;

	public byte[] read() throws IOException;

	public byte[] read(int needs) throws IOException;

	/**
	 * BasePort implements this with a scan depth of 24 bytes.
	 */
	public byte[] read(int needs, byte start) throws IOException;

	public byte[] read(int needs, byte start, int depth) throws IOException;
	
	public int readByte() throws IOException;
	
	public void write(byte ...data) throws IOException;

	public void write(byte data) throws IOException;
	
}
