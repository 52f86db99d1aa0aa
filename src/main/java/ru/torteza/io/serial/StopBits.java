/*
 * Stop-bit settings, each with a numeric code for native code and a display name. value maps a
 * display name back to a constant, for example "1.5" gives OneHalf. Null, empty or unmatched names
 * throw IllegalArgumentException.
 */
package ru.torteza.io.serial;

public enum StopBits {
    One(10, "1"), OneHalf(15, "1.5"), Two(20, "2");
    private final int code;
    private final String name;
    private StopBits(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static StopBits value(String name) {
        if(name == null || name.isEmpty())
            throw new IllegalArgumentException("name is required");
        for (StopBits sb : StopBits.values()) {
            if(sb.getName().equals(name))
                return sb;
        }
        throw new IllegalArgumentException("name is wrong");
    }
}
