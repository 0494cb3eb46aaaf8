import java.util.Vector;

/** One seat at the table: its hand and melds as the scorer keeps them, and how it won. */
public class Seat extends MahjongScorer {
    /** The claims the seat may make on the tile just discarded. */
    public Vector claims = new Vector();
    public boolean waiting;
    public boolean wonByDiscard;
    public boolean selfDrawn;

    public Seat() {
        // The hand starts empty; the deal fills it.
        hand = new TileList();
    }
}
