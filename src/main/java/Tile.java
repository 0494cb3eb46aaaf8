/**
 * Maps a tile index from 1 to 144 to a tier (kind), a position in that tier (rank), a slot (suit)
 * and a face. Indices 1-36, 37-72, 73-108 and 109-136 form tiers 1 to 4 with four indices per
 * rank, and 137-144 form tier 5 with two per rank.
 */
public final class Tile {
    public int rank;
    public boolean secondaryFlag;
    public int kind;
    public int suit;
    public int face;
    public boolean concealed;
    public boolean highlighted = false;
    public int order;

    public Tile(int tileIndex) {
        order = tileIndex;
        int[] ranges = {0, 36, 72, 108, 136, 144};
        int[] tierValues = {1, 2, 3, 4, 5};
        for (int i = 0; i < tierValues.length; i++) {
            if (tileIndex > ranges[i] && tileIndex <= ranges[i + 1]) {
                kind = tierValues[i];
                int step = i >= 4 ? 2 : 4;
                // Index 72 gives tier 2 and rank (72 - 36 - 1) / 4 + 1 = 9. An index of 0 or above
                // 144 leaves kind, rank and suit at 0.
                rank = (tileIndex - ranges[i] - 1) / step + 1;
                suit = kind;
                if (suit == 4)
                    suit = suit + rank - 1;
                break;
            }
        }
        // Faces run 0 to 33 over the first 136 indices, four indices per face, and 34 to 41 after
        // that, one per index.
        if (tileIndex <= 136)
            face = (tileIndex - 1) / 4;
        else
            face = tileIndex - 137 + 34;
    }

    public final boolean isTopTier() {
        return kind == 5;
    }

    public final boolean isTerminal() {
        return kind < 4 && (rank == 1 || rank == 9);
    }

    public final boolean isHonor() {
        return kind == 4;
    }

    /**
     * The cast throws ClassCastException for a non-Tile argument. Tier, slot and position are
     * compared, since tier 4 and tier 5 both use slot 5.
     */
    public final boolean isSame(Object tile) {
        // Tiles 137 and 138 compare equal despite faces 34 and 35.
        return kind == ((Tile) tile).kind && suit == ((Tile) tile).suit && rank == ((Tile) tile).rank;
    }
}
