/**
 * Declares a single start operation that takes no arguments and returns nothing.
 */
public interface InterfaceTest {

    void start();
}
