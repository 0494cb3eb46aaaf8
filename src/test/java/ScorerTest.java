/*
 * Builds TileLists from raw tile indices with list and checks MahjongScorer's sorting, suit
 * grouping and tile lookup, Seat's chow candidates and the removal of runs and sets from those
 * lists; TableTest reuses list for its own hands.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The scorer's rules on hands built here. */
public class ScorerTest {
    static TileList list(int[] indices) {
        TileList list = new TileList();
        for (int i = 0; i < indices.length; i++) {
            list.addElement(new Tile(indices[i]));
        }
        return list;
    }

    @Test
    public void sortingGroupingAndFinding() {
        // After sortTiles, index 1 comes first and 130 last. groupBySuit indexes its groups by
        // suit minus one, as the lookup through new Tile(130).suit shows.
        TileList hand = list(new int[]{130, 40, 5, 1});
        MahjongScorer.sortTiles(hand);
        assertEquals(1, ((Tile) hand.elementAt(0)).order);
        assertEquals(130, ((Tile) hand.lastElement()).order);
        TileList[] groups = MahjongScorer.groupBySuit(hand);
        assertEquals(2, groups[0].size());
        assertEquals(1, groups[1].size());
        assertEquals(1, groups[new Tile(130).suit - 1].size());
        assertSame(hand.elementAt(1), MahjongScorer.findTile(hand, 1, 2));
        assertNull(MahjongScorer.findTile(hand, 2, 2));
        assertFalse("an honour and a tier-5 tile of the same slot differ", new Tile(113).isSame(new Tile(139)));
    }

    @Test
    public void chowCandidatesAndMeldRemoval() {
        Seat seat = new Seat();
        seat.hand = list(new int[]{1, 5, 13, 17, 120});
        Tile[][] grid = seat.chowCandidates(new Tile(9));
        assertEquals(3, grid[0].length);
        assertEquals(3, grid[1].length);
        assertEquals(3, grid[2].length);
        // For an honour discard the first candidate row is null rather than an empty array.
        assertNull("honours are never chowed", seat.chowCandidates(new Tile(121))[0]);
        TileList run = list(new int[]{1, 5, 9, 10});
        // Three of 1, 5, 9 and 10 are removed as a run, leaving one tile; removeSequenceOrTriplet
        // likewise leaves one of 1, 2, 3 and 5.
        assertEquals(1, MahjongScorer.removeFirstRun(run).size());
        TileList set = list(new int[]{1, 2, 3, 5});
        assertEquals(1, MahjongScorer.removeSequenceOrTriplet(set).size());
    }
}
