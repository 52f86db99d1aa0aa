/*
 * Adds an integer id and makes equality and hashing depend on it alone, replacing the
 * nominal-based rules; both methods print a trace line on each call.
 */
package set;

public class IdentityMoneyUnit extends MoneyUnit {

    protected int id;

    public IdentityMoneyUnit(int id, Sum nominal) {
        super(nominal);
        this.id = id;
    }

    public int getId() {
        return id;
    }


    @Override
    public boolean equals(Object other) {

        System.out.println("EQUALS1");

        if (this == other) { return true; }
        if (other == null) { return false; }
        // Subclasses pass this check, so units of different subclasses with equal ids are equal.
        if (!(other instanceof IdentityMoneyUnit)) { return false; }

        IdentityMoneyUnit oth = (IdentityMoneyUnit)other;

        return id == oth.id;

    }

    @Override
    public int hashCode() {

        int hash = 5;
        hash = 41 * hash + this.id;

        System.out.println("Hash: " + hash);

        return hash;
    }

    @Override
    public String toString() {
            return "IdentityMoneyUnit[" + id + "," + nominal + "]";
    }


}
