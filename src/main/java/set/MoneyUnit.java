/*
 * Holds a nominal Sum; sorted collections such as TreeSet rely on compareTo, so two units with
 * equal nominals count as one element there, even when subclasses give them different ids.
 */
package set;

import java.io.Serializable;

/**
 * Base unit whose equality compares nominals only between objects of exactly the same class.
 * Units are ordered by nominal.
 */
public abstract class MoneyUnit implements Comparable<MoneyUnit>, Serializable {

    static final long serialVersionUID = -8561497515501481827L;
    protected Sum nominal;

    public MoneyUnit(Sum nominal) {
        this.nominal = nominal;
    }

    public Sum getNominal() {
        return nominal;
    }

    @Override
    public boolean equals(Object other) {

        System.out.println("EQUALS2");

        if (this == other) { return true; }
        if (other == null) { return false; }
        // An exact class check, unlike instanceof, keeps a subclass instance from equalling a base
        // instance with the same nominal.
        if (other.getClass() != this.getClass()) { return false; }

        MoneyUnit unit = (MoneyUnit)other;
        return nominal.equals(unit.getNominal());
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // A null nominal contributes 0 here, so hashing does not fail on it.
        hash = 89 * hash + (this.nominal != null ? this.nominal.hashCode() : 0);
        return hash;
    }

    @Override
    public int compareTo(MoneyUnit other) {
        // Delegates to Sum.compareTo, which looks only at basic amounts, so currency never affects
        // the order.
        return nominal.compareTo(other.getNominal());
    }

    @Override
    public String toString() {
        return "MoneyUnit[" + nominal + "]";
    }
}
