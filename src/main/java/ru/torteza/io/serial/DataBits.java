package ru.torteza.io.serial;

public enum DataBits {
    /**
     * The code and the display name are the data-bit count.
     */
    Five(5, "5"), Six(6, "6"), Seven(7, "7"), Eight(8, "8");
    private final int code;
    private final String name;
    /**
     * Declaration order follows the count, so ordinal and compareTo rank Five lowest and Eight
     * highest.
     */
    private DataBits(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
