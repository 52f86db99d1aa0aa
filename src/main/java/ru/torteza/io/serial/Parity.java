package ru.torteza.io.serial;

/**
 * Codes are passed to setParamsNative and must match the values the native side expects.
 */
public enum Parity {
    /**
     * Codes are explicit, so reordering constants does not change them.
     */
    None(0), Odd(1), Even(2), Mark(3), Space(4);

    private final int code;
    private Parity(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
