/*
 * Puts a cash unit into a TreeSet, which stores and finds elements through compareTo by nominal,
 * then prints whether that unit is found.
 */
package set;

import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("empty-statement")
public class SetTest {

    public static void main(String[] args) throws InterruptedException {


        Set<CashUnit> set1 = new TreeSet<>();

        CashUnit u1 = new CashUnit(2, new Sum(100), CashUnit.NOTE);
        set1.add(u1);

        CashUnit geld = new CashUnit(102, new Sum(100), CashUnit.NOTE);

        System.out.println("_______________");


        System.out.println(set1.contains(u1));

    }
}
