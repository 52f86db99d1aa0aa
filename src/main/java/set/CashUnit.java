/*
 * Identified money unit tagged as note, coin or virtual; the two-argument constructor defaults to
 * note, and equality and ordering are inherited from the parent classes.
 */
package set;

public class CashUnit extends IdentityMoneyUnit {

    private static final long serialVersionUID = 2206386566200628873L;
    public static final int VIRTUAL = 2;
    public static final int NOTE = 3;
    public static final int COIN = 4;
    private int type; // NOTE, COIN или VIRTUAL

    public CashUnit(int id, Sum nominal, int type) {
        super(id, nominal);
        // Any other value is rejected before assignment, so type always holds one of the three
        // constants.
        if (type != NOTE && type != COIN && type != VIRTUAL)
            throw new IllegalArgumentException("Type " + type + " is not supported");
        this.type = type;
    }

    public CashUnit(int id, Sum nominal) {
        this(id, nominal, NOTE);
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Any type that is neither NOTE nor COIN prints as virtual.
        return "CashUnit[id=" + id + ",nominal=" + nominal + ",currency=" + nominal.getCurrency2() + ",type=" + ((type == NOTE) ? "note" : ((type == COIN) ? "coin" : "virtual")) + ']';
    }
}
