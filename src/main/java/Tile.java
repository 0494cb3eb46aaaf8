public final class Tile {
    public int position;
    public boolean secondaryFlag;
    public int tier;
    public int slot;
    public int group;
    public boolean primaryFlag;
    public boolean marked = false;
    public int index;

    /**
     * Indices 1-36, 37-72, 73-108, 109-136 and 137-144 give tiers 1-5. Four consecutive indices
     * share a position in tiers 1-4 and two share one in tier 5. For example, 40 gives tier 2 and
     * position (40-36-1)/4+1 = 1. An index of 0 or above 144 leaves tier and position at 0.
     */
    public Tile(int tileIndex) {
        index = tileIndex;
        int[] ranges = {0, 36, 72, 108, 136, 144};
        int[] tierValues = {1, 2, 3, 4, 5};
        for (int i = 0; i < tierValues.length; i++) {
            if (tileIndex > ranges[i] && tileIndex <= ranges[i + 1]) {
                tier = tierValues[i];
                int step = i >= 4 ? 2 : 4;
                position = (tileIndex - ranges[i] - 1) / step + 1;
                slot = tier;
                // In tier 4 the slot grows with position: index 120 gives position 3 and slot 6.
                if (slot == 4)
                    slot = slot + position - 1;
                break;
            }
        }
        // Groups run 0-33 for four-tile blocks up to 136, then 34-41 for single indices 137-144.
        if (tileIndex <= 136)
            group = (tileIndex - 1) / 4;
        else
            group = tileIndex - 137 + 34;
    }

    public final boolean isTopTier() {
        return tier == 5;
    }

    public final boolean isEdge() {
        return tier < 4 && (position == 1 || position == 9);
    }

    public final boolean isTierFour() {
        return tier == 4;
    }

    /**
     * The cast throws ClassCastException for a non-Tile argument. Only slot and position are
     * compared.
     */
    public final boolean sameAs(Object tile) {
        return slot == ((Tile) tile).slot && position == ((Tile) tile).position;
    }
}
