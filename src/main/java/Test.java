/**
 * Map key built from a string; keys with equal strings are equal.
 */
public class Test {

    private final String value;

    public Test(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Test && value.equals(((Test) o).value);
    }

    @Override
    public int hashCode() {
        // Must agree with equals: keys with equal strings get equal hashes.
        return value.hashCode();
    }
}
