/**
 * Implements start by printing "s" to standard output.
 */
public class InterfaceTestImpl implements InterfaceTest {
    @Override
    public void start() {
        System.out.println("s");
    }
    private void work(){
        System.out.println("w");
    }
}
