/**
 * Map key built from a string.
 */
public class Test {

    private final String value;

    public Test(String value) {
        this.value = value;
    }
}
