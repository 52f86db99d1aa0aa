/*
 * Checks Sum, which reports amounts in hundredths through getBasicSum: arithmetic and rounding,
 * ordering by amount alone while equality also needs the same currency, and text in the default
 * locale's currency. Also checks that money units are equal by id but ordered by nominal, and
 * CashUnit kinds.
 */
package set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class MoneyTest {

    @Test
    public void sumArithmeticRounds() {
        assertEquals(150, new Sum(1.5).getBasicSum());
        assertEquals(450, new Sum(1.5).mul(3).getBasicSum());
        // An int amount is taken as hundredths: 101 halved is 50.5, which gives 51. A double is in
        // whole units: 1.99 is 199, and intSum drops the fraction, leaving 100.
        assertEquals(51, new Sum(101).div(2).getBasicSum());
        assertEquals(100, new Sum(1.99).intSum().getBasicSum());
    }

    @Test
    public void sumOrdersByAmountButEqualsByCurrencyToo() {
        // compareTo sees only the amount, so 100 UAH and 100 USD compare as 0 yet are unequal; a
        // Sum without currency also differs from one in USD.
        assertEquals(0, new Sum(100, "UAH").compareTo(new Sum(100, "USD")));
        assertTrue(new Sum(99, "UAH").compareTo(new Sum(100, "UAH")) < 0);
        assertNotEquals(new Sum(100, "UAH"), new Sum(100, "USD"));
        assertNotEquals(new Sum(100), new Sum(100, "USD"));
        assertEquals(new Sum(100), new Sum(100));
    }

    @Test
    public void sumPrintsByDefaultLocale() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("uk-UA"));
            assertTrue(new Sum(1.5).toString().endsWith("грн."));
            Locale.setDefault(Locale.forLanguageTag("ne-NP"));
            assertTrue(new Sum(1.5).toString().endsWith("NRs"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void unitsEqualByIdAndOrderByNominal() {
        // Equal ids make units equal despite different nominals, while compareTo goes by nominal
        // and ignores the id.
        assertEquals(new IdentityMoneyUnit(1, new Sum(100)), new IdentityMoneyUnit(1, new Sum(200)));
        assertTrue(new CashUnit(2, new Sum(100)).compareTo(new CashUnit(1, new Sum(200))) < 0);
        assertEquals(0, new CashUnit(1, new Sum(100)).compareTo(new CashUnit(2, new Sum(100))));
    }

    @Test
    public void cashUnitKinds() {
        assertTrue(new CashUnit(1, new Sum(100), CashUnit.COIN).toString().contains("type=coin"));
        assertTrue(new CashUnit(1, new Sum(100)).toString().contains("type=note"));
        // The two-argument constructor gives a note, and a kind of 1 is refused.
        assertThrows(IllegalArgumentException.class, () -> new CashUnit(1, new Sum(100), 1));
    }
}
