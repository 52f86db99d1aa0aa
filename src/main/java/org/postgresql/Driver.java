/*
 * Prints a fixed message to standard output each time an instance is constructed.
 */
package org.postgresql;

public class Driver {
  public Driver() 
  {
	System.out.println("MY!!!!!");
  }
}
