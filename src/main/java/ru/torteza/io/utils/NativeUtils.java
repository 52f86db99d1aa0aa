/*
 * Copies a native library packaged as a classpath resource into a temporary file and loads it with
 * System.load. The resource file name is built from the base name, an "arm-" infix when os.arch is
 * arm, the JVM data-model property, and .dll on Windows or .so elsewhere. Any IOException is
 * wrapped in RuntimeException.
 */
package ru.torteza.io.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeUtils {
    private static final String WORD_SIZE = System.getProperty("sun.arch.data.model");
    private static final String ARCH = System.getProperty("os.arch");
    private static final String EXT = System.getProperty("os.name").toLowerCase().contains("win") ? ".dll" : ".so";

    private NativeUtils() {}

    public static void loadLibraryFromJar(String path, String name) throws RuntimeException {
        System.load(uploadLibrary(path, name));
    }

    public static String uploadLibrary(String path, String name) throws RuntimeException {
        // Resource paths are resolved against the classpath root, so the path must begin with "/".
        if (path == null || path.isEmpty() || !path.startsWith("/"))
            throw new IllegalArgumentException("Path is wrong");
        if (name == null || name.isEmpty())
            throw new IllegalArgumentException("Library name is wrong");
        try {
            // For name "serial" on a 64-bit, non-ARM Linux JVM this gives "serial-64.so".
            String fullName = name + "-" + ("arm".equalsIgnoreCase(ARCH) ? "arm-" : "") + WORD_SIZE + EXT;
            // The temp file gets the suffix ".so.sl" or ".dll.sl" and is marked to be deleted when
            // the JVM exits.
            File temp = File.createTempFile(name, EXT + ".sl");
            temp.deleteOnExit();
            return uploadLibrary(temp, path, fullName);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String uploadLibrary(File tempFile, String path, String name) throws IOException {
        byte[] buffer = new byte[1024];
        String fpath = (path + "/" + name).replaceAll("/{2,}", "/");
        InputStream is = NativeUtils.class.getResourceAsStream(fpath);
        if (is == null) throw new FileNotFoundException("File " + fpath + " was not found inside JAR.");
        OutputStream os = new FileOutputStream(tempFile);
        try {
            int readBytes;
            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
        } finally {
            // Both streams are closed even when copying fails; errors from close itself are
            // ignored.
            close(os);
            close(is);
        }
        return tempFile.getAbsolutePath();
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {}
        }
    }
}
