/*
 * Loads the commlogic native library from the jar when the class is initialised.
 */
package ru.torteza.io;

import ru.torteza.io.utils.NativeUtils;

public class Loader {
	
	static {
		NativeUtils.loadLibraryFromJar("/ru/torteza/io/libs", "commlogic");
	}

}
