/*
 * A Vector of tiles with list helpers. subtract removes one equal element per entry, copy builds a
 * new list of the same element references, and append adds in place and returns this for chaining.
 */
import java.util.Vector;

public final class TileList extends Vector {

    public final TileList subtract(final TileList list) {
        for (int i = 0; i < list.size(); ++i) {
            this.removeElement(list.elementAt(i));
        }
        return this;
    }

    public final TileList copy() {
        final TileList list = new TileList();
        for (int i = 0; i < this.size(); ++i) {
            list.addElement(this.elementAt(i));
        }
        return list;
    }

    public final TileList append(final TileList list) {
        for (int i = 0; i < list.size(); ++i) {
            this.addElement(list.elementAt(i));
        }
        return this;
    }
}
