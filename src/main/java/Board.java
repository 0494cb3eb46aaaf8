import java.util.Vector;

/**
 * The table of one hand: the wall, the discards and the melds of the four seats. Seats are 1
 * bottom (the player), 2 left, 3 top and 4 right; play passes from a seat to previousSeat.
 */
public final class Board {
    /** Melds of seats 1-4 at index 0-3, each a Vector of 3 or 4 tiles. */
    public static Vector[] melds = {new Vector(), new Vector(), new Vector(), new Vector()};

    /** The player's concealed hand. */
    public Vector hand;
    public Vector discards = new Vector();
    /** The wall, drawn from the front. */
    public Vector tiles = new Vector();
    /** Whether the player's last tile came from the wall. */
    public boolean selfDrawn;

    public static int previousSeat(int seat) {
        // Seat 1 wraps to 4, so play runs 1, 4, 3, 2 and back to 1.
        return seat == 1 ? 4 : seat - 1;
    }
}
