/*
 * Money amount stored as an int count of basic units (kopecks or cents) with an optional currency
 * code, mapped to XML attributes. Double values convert to and from basic units by a factor of
 * 100, and arithmetic returns new instances with the same currency. Ordering uses only the amount;
 * equality and hashing also use the currency.
 */
package set;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/** 
    Сумма денег.
    Базовые единицы измерения - копейки/центы.
    Храним сумму как целое
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sum", namespace = "http://vendor.example")
public class Sum implements Comparable<Sum>, Serializable {

    static final long serialVersionUID = -8630614555296427348L;

    // Валюта
    @XmlAttribute(name = "c")
    private String currency; // Может быть null

    // Сумма. В базовых единицах измерения (копейки/центы)
    @XmlAttribute(name = "s")
    private int sum;

    public Sum() {
    }

    public Sum(int sum) {
        this.sum = sum;
    }

    public Sum(double sum) {
        final double koef = 100;
        // Rounding before the cast matters: 0.29 * 100 is slightly below 29 in double arithmetic,
        // so a plain cast would store 28.
        this.sum = (int) Math.round(koef * sum);
    }

    public Sum(int sum, String currency) {
        this.sum = sum;
        this.currency = currency;
    }

    public Sum(double sum, String currency) {
        final double koef = 100;
        this.sum = (int) Math.round(koef * sum);
        this.currency = currency;
    }

    public Sum(Sum sum) {
        this(sum.sum);
    }

    public final int getBasicSum() {
        return sum;
    }

    public final Currency getCurrency() {
        if (currency == null) {
            return null;
        }
        return Currency.getInstance(currency);
    }

    public final String getCurrency2() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public final double getSum() {
        final double koef = 0.01;
        return sum * koef;
    }

    @Override
    public String toString() {
        // The default locale picks the format: Ukrainian language and Nepal country get a plain
        // number with a fixed suffix, everything else uses the locale's currency format.
        if ("uk".equals(Locale.getDefault().getLanguage())) {
            return NumberFormat.getNumberInstance().format(getSum()) + " грн.";
        }
        if ("NP".equals(Locale.getDefault().getCountry())) {
            return NumberFormat.getNumberInstance().format(getSum()) + " NRs";
        }
        return NumberFormat.getCurrencyInstance().format(getSum());
    }

    public Sum mul(int multiplier) {
        // Goes through whole units and the double constructor, which multiplies by 100 and rounds:
        // 150 basic units times 3 gives 1.5 * 3 = 4.5, stored as 450.
        return new Sum((getSum()) * multiplier, currency);
    }

    public Sum mul(double multiplier) {
        return new Sum((int) Math.round(getBasicSum() * multiplier), currency);
    }

    public Sum div(double divider) {
        // Divides the basic amount and rounds, so 1000 / 3 gives 333.
        return new Sum((int) Math.round(getBasicSum() / divider), currency);
    }

    public Sum intSum() {
        // The cast truncates toward zero, so 1234 basic units becomes 12 and is stored back as
        // 1200.
        int intSum = (int) getSum();
        return new Sum((double) intSum, currency);
    }

    public boolean isEmpty() {
        return sum == 0;
    }

    @Override
    public int compareTo(Sum other) {
        // Sign of the difference, so -1, 0 or 1; currency is ignored, so 100 USD and 100 EUR
        // compare equal.
        return (int) Math.signum(sum - other.sum);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Sum other = (Sum) obj;
        if (this.currency == null) {
            if (other.currency != null) {
                return false;
            } else {
                return this.sum == other.sum;
            }
        }
        if (this.currency.equals(other.currency)) {
            return this.sum == other.sum;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 47 * hash + (this.currency != null ? this.currency.hashCode() : 0);
        hash = 47 * hash + this.sum;
        return hash;
    }
}
