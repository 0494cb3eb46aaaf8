/*
 * Tracks one player's concealed hand and declared melds, decides whether a set of tiles forms a
 * winning shape, and turns a winning hand into a named fan with a score. The meld methods move
 * tiles out of hand and store one representative tile per meld in fixedTiles, claimedTiles,
 * pendingList or kongList; the counting helpers weigh each representative as three tiles.
 * isWinningHand sets specialHand, which scoreHand reads, so it has to run first for
 * thirteen-orphans scoring to be picked. scoreHand tests patterns in a fixed priority and returns
 * at the first match, so its list holds at most one entry. Along the way it writes wind and dragon
 * flags into static MahjongCanvas fields.
 */
import java.util.Hashtable;
import java.util.Vector;

public class MahjongScorer {

    protected int count;
    /**
     * Concealed tiles. The constructor leaves this unassigned, so it must be set before addTile,
     * chowCandidates, the meld methods or scoreHand run.
     */
    protected TileList hand;
    /**
     * Rebuilt on each scoreHand call; each entry is a Hashtable holding "name" and "score".
     */
    private TileList fanList;
    protected Tile currentTile;
    protected Tile addedTile;
    /**
     * One representative tile per meld from addClaimedMeld or addKong. The count helpers add three
     * for each entry rather than one.
     */
    private TileList fixedTiles;
    /**
     * Same tiles addClaimedMeld puts in fixedTiles; matchesClaimed searches only this list.
     */
    protected TileList claimedTiles;
    private int quadCount;
    private int chowCount;
    /**
     * Lowest-order tile of each meld from addPendingTile. Any entry here makes isSpecialComplete
     * false and rules out the concealed all-runs fan.
     */
    private TileList pendingList;
    /**
     * First tile of each meld passed to addKongMeld.
     */
    private TileList kongList;
    /**
     * Set by takeTile, addKong and addKongMeld. When scoreHand reaches its last steps, this turns
     * the default fan into either the kong fan or no fan.
     */
    protected boolean changed;
    /**
     * True only when isWinningHand accepted the hand as thirteen orphans and not as a regular
     * shape.
     */
    private boolean specialHand;

    protected TileList pending;
    protected boolean callable;
    protected int[] counts;
    /**
     * Indexes 0 to 2 flag the numbered suits 1 to 3; index 3 flags any tile of suits 4 to 10.
     * scoreHand replaces the array on each call.
     */
    private boolean[] hasSuit;

    /**
     * Parallel to fanNames by index, so index 12 pairs the thirteen-orphans name with 64 and index
     * 15 pairs the kong fan with 8.
     */
    private static final int[] scoreTable = {1, 2, 4, 4, 16, 16, 32, 32, 32, 32, 64, 64, 64, 64, 64, 8};
    private static String[] fanNames = {"鸡胡", "平胡", "碰碰胡", "混一色",
            "清一色", "混碰", "清碰", "混幺九", "小三元", "小四喜", "字一色", "清幺九", "十三幺", "大三元", "大四喜", "杠开"};

    public MahjongScorer() {
        this.specialHand = false;
        this.fixedTiles = new TileList();
        this.claimedTiles = new TileList();
        this.pendingList = new TileList();
        this.kongList = new TileList();
        this.counts = new int[4];
        this.hasSuit = new boolean[4];
    }

    /**
     * Builds three chow options around the offered tile: slot 0 uses ranks r-2 and r-1, slot 1
     * uses r-1 and r+1, slot 2 uses r+1 and r+2. A slot stays null when a partner is missing. For
     * rank 5 with 3, 4 and 6 in hand, slots 0 and 1 are filled and slot 2 stays null because there
     * is no 7.
     */
    protected final Tile[][] chowCandidates(final Tile currentTile) {
        final Tile[][] array = new Tile[3][];
        this.currentTile = currentTile;
        if (currentTile == null) {
            return array;
        }
        // Kinds above 3 cannot form runs, so every slot stays null.
        if (currentTile.kind > 3) {
            return array;
        }
        final int kind = currentTile.kind;
        final int rank = currentTile.rank;
        final TileList tilesOfSameSuit = tilesOfSameSuit(this.hand, currentTile);
        // Partners come from the same-suit subset, matched by suit against the tile's kind and by
        // rank.
        final Tile find = findTile(tilesOfSameSuit, kind, rank - 2);
        final Tile find2 = findTile(tilesOfSameSuit, kind, rank - 1);
        final Tile find4 = findTile(tilesOfSameSuit, kind, rank + 1);
        final Tile find6 = findTile(tilesOfSameSuit, kind, rank + 2);
        if (find != null && find2 != null) {
            array[0] = new Tile[]{currentTile, find, find2};
        }
        if (find2 != null && find4 != null) {
            array[1] = new Tile[]{currentTile, find2, find4};
        }
        if (find4 != null && find6 != null) {
            array[2] = new Tile[]{currentTile, find4, find6};
        }
        return array;
    }

    /**
     * Appends without sorting; addedTile remembers the latest draw.
     */
    final protected void addTile(final Tile addedTile) {
        this.hand.addElement(addedTile);
        this.addedTile = addedTile;
    }

    /**
     * Removes the first element equal to obj, marks the hand changed and counts the removal in
     * chowCount.
     */
    final protected void takeTile(final Tile obj) {
        this.changed = true;
        ++this.chowCount;
        this.hand.removeElement(obj);
    }

    /**
     * obj represents the meld in both fixedTiles and claimedTiles. The tiles in list leave the
     * hand one occurrence each.
     */
    protected void addClaimedMeld(final Tile obj, final TileList list) {
        this.callable = true;
        this.fixedTiles.addElement(obj);
        this.claimedTiles.addElement(obj);
        this.removeTiles(list);
    }

    final protected void removeFromHand(final Tile obj) {
        this.hand.removeElement(obj);
    }

    /**
     * Matches on kind 4 and rank n2 alone. scoreHand passes ranks 1 to 4 for winds and 5 to 7 for
     * dragons.
     */
    private static boolean hasHonor(final TileList list, final int n, final int n2) {
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile;
            if ((tile = (Tile) list.elementAt(i)).kind == 4 && tile.rank == n2) {
                return true;
            }
        }
        return false;
    }

    protected static TileList tilesOfSameSuit(final TileList list, final Tile tile) {
        final TileList list2 = new TileList();
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile2 = (Tile) list.elementAt(i);
            if (tile.suit == tile2.suit) {
                list2.addElement(tile2);
            }
        }
        return list2;
    }

    /**
     * list needs at least two elements. Of the offered tile and those two, the one with the
     * smallest order is stored; with orders 12, 10 and 11, the order-10 tile is kept.
     */
    protected void addPendingTile(final Tile tile, final TileList list) {
        this.callable = true;
        final Vector pendingList = this.pendingList;
        final Tile tile2 = (Tile) list.firstElement();
        final Tile tile3 = (Tile) list.elementAt(1);
        // the lowest-ordered tile of the meld represents it
        Tile c = tile;
        if (tile2.order < c.order) {
            c = tile2;
        }
        if (tile3.order < c.order) {
            c = tile3;
        }
        pendingList.addElement(c);
        this.removeTiles(list);
    }

    /**
     * Always returns ten buckets indexed by suit minus one, so a suit outside 1 to 10 throws.
     * Input order is kept within each bucket, and the set-removal helpers rely on ascending rank.
     */
    protected static TileList[] groupBySuit(final TileList list) {
        final TileList[] array = new TileList[10];
        int n = 0;
        do {
            array[n] = new TileList();
        } while (++n < 10);
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile = (Tile) list.elementAt(i);
            array[tile.suit - 1].addElement(tile);
        }
        return array;
    }

    /**
     * Gives false at once when MahjongCanvas.checkKey18 holds. Otherwise it tests two shapes
     * independently and reports a win if either fits. As a side effect it sets specialHand for
     * scoreHand.
     */
    final protected boolean isWinningHand(final TileList list) {
        if (MahjongCanvas.checkKey18()) {
            return false;
        }

        final TileList[] groupBySuit = groupBySuit(list);
        // 常规和牌：只有一组将，其余都是面子
        boolean regular = false;
        int n = 0;
        boolean sizesOk = true;
        // Every suit bucket must hold a multiple of three tiles, except exactly one bucket, which
        // holds three times some number plus two and so carries the pair.
        for (int i = 0; i < 10; ++i) {
            final int rest = groupBySuit[i].size() % 3;
            if (rest == 2) {
                if (++n > 1) {
                    sizesOk = false;
                    break;
                }
            } else if (rest != 0) {
                sizesOk = false;
                break;
            }
        }
        if (sizesOk && n != 0) {
            regular = true;
            // Only the three numbered suits are decomposed; honor buckets pass on their size check
            // alone.
            for (int j = 0; j < 3 && regular; ++j) {
                final TileList group = groupBySuit[j];
                boolean ok;
                if (group.size() % 3 == 2) {
                    // 试着把每种点数当作将
                    ok = false;
                    // Tries each rank 1 to 9 as the pair by dropping its first two tiles. For
                    // 1,1,1,2,3, rank 1 leaves 1,2,3, which forms a run.
                    for (int k = 1; k < 10 && !ok; ++k) {
                        final TileList removeTile = new TileList();
                        int n3 = 0;
                        for (int l = 0; l < group.size(); ++l) {
                            final Tile tile2 = (Tile) group.elementAt(l);
                            if (n3 < 2 && tile2.rank == k) {
                                ++n3;
                            } else {
                                removeTile.addElement(tile2);
                            }
                        }
                        // The modulo test rejects ranks with fewer than two copies, since dropping
                        // one tile or none leaves a count that is not a multiple of three.
                        ok = removeTile.size() % 3 == 0 && canCompleteSets(removeTile);
                    }
                } else {
                    ok = canCompleteSets(group);
                }
                regular = ok;
            }
        }

        // 十三幺：14张全是幺九或字牌，最多一对重复
        boolean orphans = false;
        final TileList vector = list.copy();
        if (vector.size() == 14) {
            orphans = true;
            for (int n6 = 0; n6 < vector.size(); ++n6) {
                final Tile tile = (Tile) vector.elementAt(n6);
                if (!tile.isTerminal() && !tile.isHonor()) {
                    orphans = false;
                    break;
                }
            }
            if (orphans) {
                // n7 counts matching pairs across all passes; a single duplicate gives 1, and
                // three copies of one tile give 2, which fails.
                int n7 = 0;
                final int size = vector.size();
                for (int n8 = 0; n8 < size && orphans; ++n8) {
                    final Tile tile2 = (Tile) vector.elementAt(0);
                    vector.removeElementAt(0);
                    for (int n9 = 0; n9 < vector.size(); ++n9) {
                        final Tile tile3 = (Tile) vector.elementAt(n9);
                        if (tile2.rank == tile3.rank && tile2.suit == tile3.suit) {
                            ++n7;
                        }
                    }
                    if (n7 > 1) {
                        orphans = false;
                    }
                }
            }
        }
        // A hand that also fits the regular shape is scored through the normal path.
        this.specialHand = orphans && !regular;
        return regular || orphans;
    }

    /**
     * Recursive backtracking on a sorted single-suit list. It first removes the leading identical
     * group, then falls back to removing a run. A branch is explored only when the remainder is a
     * multiple of three. For 1,1,1,2,3,4, the triplet is taken, then 2,3,4 fails as a group and
     * succeeds as a run.
     */
    private boolean canCompleteSets(final TileList list) {
        if (list.size() == 0) {
            return true;
        }
        boolean b = false;
        final TileList vec;
        if ((vec = removeSequenceOrTriplet(list)).size() % 3 == 0) {
            b = canCompleteSets(vec);
        }
        final TileList vec2;
        if (!b && (vec2 = removeFirstRun(list)).size() % 3 == 0) {
            b = canCompleteSets(vec2);
        }
        return b;
    }

    /**
     * Returns a copy without the head tile and up to two identical tiles after it, so it drops 1,
     * 2 or 3 tiles; isSpecialComplete uses that count to spot pairs. The input is not modified.
     */
    protected static TileList removeSequenceOrTriplet(final TileList list) {
        final TileList list2 = list.copy();
        final Tile tile = (Tile) list2.firstElement();
        list2.removeElementAt(0);
        if (list2.size() > 0 && ((Tile) list2.firstElement()).isSame(tile)) {
            list2.removeElementAt(0);
            if (list2.size() > 0 && ((Tile) list2.firstElement()).isSame(tile)) {
                list2.removeElementAt(0);
            }
        }
        return list2;
    }

    /**
     * Drops the head tile and then the first tiles of rank r+1 and r+2, looking at rank only, so
     * the input must be one suit sorted ascending. For 3,4,4,5,6 the result is 4,6. The scan stops
     * early once a rank skips past the next needed one, so for 3,5 only the 3 is removed.
     */
    protected static TileList removeFirstRun(final TileList list) {
        final TileList list2 = list.copy();
        int n = ((Tile) list.firstElement()).rank + 1;
        list2.removeElementAt(0);
        int found = 0;
        for (int i = 0; i < list.size() && found < 2; ++i) {
            final Tile tile = (Tile) list.elementAt(i);
            if (tile.rank == n) {
                ++n;
                ++found;
                list2.removeElement(tile);
            } else if (tile.rank > n) {
                return list2;
            }
        }
        return list2;
    }

    /**
     * True when the list splits into leading identical groups with exactly one pair. For
     * 2,2,2,5,5,7,7,7 the passes remove 3, 2 and 3 tiles. Four identical tiles remove 3 and then
     * 1, which stops the loop with a leftover tile.
     */
    private boolean isSpecialComplete(final TileList list) {
        if (MahjongCanvas.checkKey1()) {
            return false;
        }
        TileList list2 = list.copy();
        // Any stored pendingList meld rules this shape out.
        if (this.pendingList.size() != 0) {
            return false;
        }
        // 只能拆成刻子和将
        int size;
        int pairs = 0;
        do {
            size = list2.size();
            list2 = removeSequenceOrTriplet(list2);
            if (size - list2.size() == 2) {
                ++pairs;
            }
        } while (list2.size() > 0 && size - list2.size() >= 2);
        return list2.size() == 0 && pairs == 1;
    }

    final protected boolean matchesClaimed(final Tile tile) {
        for (int i = 0; i < this.claimedTiles.size(); ++i) {
            if (tile.isSame((Tile) this.claimedTiles.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    final protected Tile findTile(final int n, final int n2) {
        return findTile(this.hand, n, n2);
    }

    /**
     * Returns the first tile with the given suit and rank, or null.
     */
    protected static Tile findTile(final TileList list, final int n, final int n2) {
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile;
            if ((tile = (Tile) list.elementAt(i)).suit == n && tile.rank == n2) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Each element of list removes one equal tile from the hand.
     */
    private void removeTiles(final TileList list) {
        this.hand.subtract(list);
    }

    /**
     * Like addClaimedMeld, but marks the hand changed and does not record the tile for
     * matchesClaimed.
     */
    protected void addKong(final Tile obj, final TileList list) {
        this.changed = true;
        this.fixedTiles.addElement(obj);
        ++this.chowCount;
        this.removeTiles(list);
    }

    /**
     * Only the first tile of list is kept, and it is later counted as three tiles like other meld
     * representatives.
     */
    protected void addKongMeld(final TileList list) {
        this.changed = true;
        ++this.quadCount;
        this.kongList.addElement(list.firstElement());
        this.removeTiles(list);
    }

    /**
     * Inserts before the first element with a strictly greater order, so equal orders land after
     * existing ones.
     */
    public static void insertSorted(final TileList list, final Tile tile) {
        if (list == null) {
            System.out.println("gggggwrong");
        }
        if (tile == null) {
            System.out.println("tttttwrong");
        }
        for (int n2 = 0; n2 < list.size(); ++n2) {
            if (tile.order < ((Tile) list.elementAt(n2)).order) {
                list.insertElementAt(tile, n2);
                return;
            }
        }
        list.addElement(tile);
    }

    /**
     * Insertion sort by order, in place; with equal orders the original sequence is kept.
     */
    public static void sortTiles(final TileList list) {
        final Vector copy = list.copy();
        list.removeAllElements();
        for (int i = 0; i < copy.size(); ++i) {
            insertSorted(list, (Tile) copy.elementAt(i));
        }
    }

    /**
     * Returns null when MahjongCanvas.checkKey1 holds. When b is false, the hand is scored with
     * MahjongCanvas.dealerCard added, or with lastCard if dealerCard is null. When b2 is true, the
     * basic fan is chosen over the kong check. The returned list holds at most one entry.
     */
    final public TileList scoreHand(boolean b, final boolean b2) {
        if (MahjongCanvas.checkKey1()) {
            return null;
        }
        this.fanList = new TileList();
        final TileList list = this.hand.copy();
        if (!b) {
            if (MahjongCanvas.dealerCard != null) {
                insertSorted(list, MahjongCanvas.dealerCard);
            } else {
                insertSorted(list, MahjongCanvas.lastCard);
            }
        }
        sortTiles(list);

        // Suit flags also count pendingList melds, which handFixedTiles below leaves out.
        Vector copy = list.copy().append(this.fixedTiles).append(this.pendingList).append(this.kongList);

        boolean[] hasSuit = new boolean[4];
        for (int i = 0; i < copy.size(); i++) {
            Tile t = (Tile) copy.elementAt(i);
            if (t.suit <= 3) {
                hasSuit[t.suit - 1] = true;
            } else if (t.suit <= 10) {
                hasSuit[3] = true;
            }
        }
        this.hasSuit = hasSuit;

        final TileList handFixedTiles = list.copy().append(this.fixedTiles).append(this.kongList);

        // Depends on an earlier isWinningHand call on this instance.
        if (this.specialHand) {
            //十三幺
            this.addFanEntry(12);
            return this.fanList;
        }

        //风牌 1-4
        int n5 = countWindHonors(this.fixedTiles) + countWindHonors(this.kongList);
        for (int j = 0; j < list.size(); ++j) {
            final Tile tile2;
            if ((tile2 = (Tile) list.elementAt(j)).kind == 4 && tile2.rank <= 4) {
                ++n5;
            }
        }
        // Concealed winds count one each and each meld representative counts three, so three wind
        // melds plus a wind pair gives 9 + 2 = 11.
        if (n5 == 11) {
            //风11枚
            this.addFanEntry(9);
            return this.fanList;
        }
        if (n5 == 12) {
            //风12枚
            this.addFanEntry(14);
            return this.fanList;
        }
        //判断：东南西北风
        final boolean b3 = hasHonor(handFixedTiles, 4, 1);
        final boolean b4 = hasHonor(handFixedTiles, 4, 2);
        final boolean b5 = hasHonor(handFixedTiles, 4, 3);
        final boolean b6 = hasHonor(handFixedTiles, 4, 4);
        // Counts each wind in handFixedTiles with every tile as one. A total of 1 means a meld
        // representative or a lone tile; 3 means a concealed triplet.
        final int[] array = new int[4];
        for (int k = 0; k < handFixedTiles.size(); ++k) {
            final Tile tile3 = (Tile) handFixedTiles.elementAt(k);
            if (tile3.kind == 4 && tile3.rank == 1) {
                ++array[0];
            } else if (tile3.kind == 4 && tile3.rank == 2) {
                ++array[1];
            } else if (tile3.kind == 4 && tile3.rank == 3) {
                ++array[2];
            } else if (tile3.kind == 4 && tile3.rank == 4) {
                ++array[3];
            }
        }
        //风圈
        if (b3 && MJGame.roundWind() == 1 && (array[0] == 1 || array[0] == 3)) {
            MahjongCanvas.hasWindRound = true;
        } else if (b4 && MJGame.roundWind() == 2 && (array[1] == 1 || array[1] == 3)) {
            MahjongCanvas.hasWindRound = true;
        } else if (b5 && MJGame.roundWind() == 3 && (array[2] == 1 || array[2] == 3)) {
            MahjongCanvas.hasWindRound = true;
        } else if (b6 && MJGame.roundWind() == 4 && (array[3] == 1 || array[3] == 3)) {
            MahjongCanvas.hasWindRound = true;
        } else {
            MahjongCanvas.hasWindRound = false;
        }
        //风位
        if (b3 && getWindPosition(MJGame.playerSeat) == 1 && (array[0] == 1 || array[0] == 3)) {
            MahjongCanvas.hasWindSeat = true;
        } else if (b4 && getWindPosition(MJGame.playerSeat) == 2 && (array[1] == 1 || array[1] == 3)) {
            MahjongCanvas.hasWindSeat = true;
        } else if (b5 && getWindPosition(MJGame.playerSeat) == 3 && (array[2] == 1 || array[2] == 3)) {
            MahjongCanvas.hasWindSeat = true;
        } else if (b6 && getWindPosition(MJGame.playerSeat) == 4 && (array[3] == 1 || array[3] == 3)) {
            MahjongCanvas.hasWindSeat = true;
        } else {
            MahjongCanvas.hasWindSeat = false;
        }

        //三元牌
        int n12 = countDragonHonors(this.fixedTiles) + countDragonHonors(this.kongList);
        for (int l = 0; l < list.size(); ++l) {
            final Tile tile4;
            if ((tile4 = (Tile) list.elementAt(l)).kind == 4 && tile4.rank >= 5) {
                ++n12;
            }
        }
        // Dragons weigh like winds, so two dragon melds plus a dragon pair gives 6 + 2 = 8.
        if (n12 == 8) {
            //三元8枚
            this.addFanEntry(8);
            return this.fanList;
        }
        if (n12 == 9) {
            //三元9枚
            this.addFanEntry(13);
            return this.fanList;
        }
        //判断：中发白
        final boolean b7 = hasHonor(handFixedTiles, 4, 5);
        final boolean b8 = hasHonor(handFixedTiles, 4, 6);
        final boolean b9 = hasHonor(handFixedTiles, 4, 7);
        final int[] array5 = new int[3];
        for (int n14 = 0; n14 < handFixedTiles.size(); ++n14) {
            final Tile tile5 = (Tile) handFixedTiles.elementAt(n14);
            if (tile5.kind == 4 && tile5.rank == 5) {
                ++array5[0];
            } else if (tile5.kind == 4 && tile5.rank == 6) {
                ++array5[1];
            } else if (tile5.kind == 4 && tile5.rank == 7) {
                ++array5[2];
            }
        }
        // Each dragon count of 1 or 3 sets ready and adds one to frameCounter3, so one call can
        // add up to three.
        if (b7 && (array5[0] == 1 || array5[0] == 3)) {
            MahjongCanvas.ready = true;
            MahjongCanvas.frameCounter3++;
        }
        if (b8 && (array5[1] == 1 || array5[1] == 3)) {
            MahjongCanvas.ready = true;
            MahjongCanvas.frameCounter3++;
        }
        if (b9 && (array5[2] == 1 || array5[2] == 3)) {
            MahjongCanvas.ready = true;
            MahjongCanvas.frameCounter3++;
        }

        //混幺九和清幺九
        final int n18 = countTerminals(list, this.fixedTiles, this.kongList);
        final int n19 = countHonors(list, this.fixedTiles, this.kongList);
        // A total of 14 means every tile is a terminal or an honor; both counts must be nonzero
        // for the mixed fan.
        if (countTerminals(list, this.fixedTiles, this.kongList) + countHonors(list, this.fixedTiles, this.kongList) == 14
                && n19 != 0 && n18 != 0) {
            //混幺九
            this.addFanEntry(7);
            return this.fanList;
        }
        if (n18 == 14) {
            //清幺九
            this.addFanEntry(11);
            return this.fanList;
        }
        if (countHeldSuits() == 0) {
            //字一色
            this.addFanEntry(10);
            return this.fanList;
        }
        // With one numbered suit, a hand of triplets and one pair takes the pung variants; index 3
        // of hasSuit picks mixed or pure.
        if (countHeldSuits() == 1) {
            if (this.isSpecialComplete(list)) {
                if (this.hasSuit[3]) {
                    //混碰
                    this.addFanEntry(5);
                    return this.fanList;
                }
                //清碰
                this.addFanEntry(6);
                return this.fanList;
            }
            if (this.hasSuit[3]) {
                //混一色
                this.addFanEntry(3);
                return this.fanList;
            }
            //清一色
            this.addFanEntry(4);
            return this.fanList;
        }

        // 门前清且只由顺子和一对将组成
        boolean b11;
        // Only a hand with no declared melds is tested.
        if (this.fixedTiles.size() == 0 && this.pendingList.size() == 0 && this.kongList.size() == 0) {
            final TileList vec = list.copy();
            sortTiles(vec);
            final TileList[] array13 = groupBySuit(vec);
            b11 = true;
            for (int n23 = 0; n23 < 10; ++n23) {
                // Any honor bucket of three or more tiles must hold a triplet, which rules out the
                // all-runs fan.
                if (n23 >= 3 && array13[n23].size() >= 3) {
                    b11 = false;
                    break;
                }
                if (array13[n23].size() % 3 == 2 && n23 < 3) {
                    // n24 starts at size plus two so the first loop test passes. Trace 2,2,3,4,5:
                    // g is 3, the pair of 2s goes, g becomes 4, and the next pass removes 3,4,5,
                    // leaving the bucket empty.
                    int g = ((Tile) array13[n23].firstElement()).rank + 1;
                    int n24 = array13[n23].size() + 2;
                    // The loop repeats while each step removes at least two tiles. The head pair
                    // is dropped when the next tile matches it, otherwise a whole run of three is
                    // removed. Leftover tiles mean the group is not all runs plus one pair.
                    while (array13[n23].size() >= 2 && n24 - array13[n23].size() >= 2) {
                        n24 = array13[n23].size();
                        final Tile tile8 = (Tile) array13[n23].elementAt(1);
                        if (tile8.rank == g - 1) {
                            array13[n23].removeElementAt(0);
                            array13[n23].removeElement(tile8);
                            if (!array13[n23].isEmpty()) {
                                g = ((Tile) array13[n23].firstElement()).rank + 1;
                            }
                        }
                        if (tile8.rank == g) {
                            final TileList run = removeFirstRun(array13[n23]);
                            if (array13[n23].size() - run.size() < 3) {
                                break;
                            }
                            array13[n23] = run;
                            if (!array13[n23].isEmpty()) {
                                g = ((Tile) array13[n23].firstElement()).rank + 1;
                            }
                        }
                    }
                    if (!array13[n23].isEmpty()) {
                        b11 = false;
                        break;
                    }
                } else if (array13[n23].size() % 3 == 0 && n23 < 3 && array13[n23].size() != 0) {
                    int size;
                    do {
                        size = array13[n23].size();
                        array13[n23] = removeFirstRun(array13[n23]);
                    } while (array13[n23].size() > 0 && size - array13[n23].size() >= 3);
                    if (!array13[n23].isEmpty()) {
                        b11 = false;
                        break;
                    }
                }
            }
        } else {
            b11 = false;
        }
        if (b11) {
            //平胡
            this.addFanEntry(1);
            return this.fanList;
        }
        if (this.isSpecialComplete(list)) {
            //碰碰胡
            this.addFanEntry(2);
            return this.fanList;
        }
        if (b2) {
            this.addFanEntry(0);
            return this.fanList;
        }
        // A changed hand gets the kong fan when b is true, and an empty list when b is false.
        if (this.changed) {
            if (b) {
                //杠开
                this.addFanEntry(15);
            }
            return this.fanList;
        }
        this.addFanEntry(0);
        return this.fanList;
    }

    /**
     * Maps a seat to a wind number relative to the dealer: dealer 1, previousSeat 2, the following
     * seat 4 (seat 4 wraps to 1), and any other seat 3.
     */
    private static int getWindPosition(int seat) {
        if (MJGame.dealerSeat == seat) {
            return 1;
        }
        if (seat == Board.previousSeat(MJGame.dealerSeat)) {
            return 2;
        }
        if (seat == (MJGame.dealerSeat == 4 ? 1 : MJGame.dealerSeat + 1)) {
            return 4;
        }
        return 3;
    }

    /**
     * Fans 0 to 3 set MahjongCanvas.isTouchMode, and higher fans clear it. n must be in 0 to 15 to
     * index the tables.
     */
    private void addFanEntry(final int n) {
        if (n >= 0 && n <= 3) {
            MahjongCanvas.isTouchMode = true;
        } else {
            MahjongCanvas.isTouchMode = false;
        }

        final Vector fanList = this.fanList;
        final String s = MahjongScorer.fanNames[n];
        final int score = MahjongScorer.scoreTable[n];
        final Hashtable<String, Object> hashtable;
        (hashtable = new Hashtable<String, Object>()).put("name", s);
        hashtable.put("score", new Integer(score));
        fanList.addElement(hashtable);
    }

    /**
     * Counts numbered suits only, so 0 means an all-honor hand.
     */
    private int countHeldSuits() {
        int n = 0;
        if (this.hasSuit[0]) {
            ++n;
        }
        if (this.hasSuit[1]) {
            ++n;
        }
        if (this.hasSuit[2]) {
            ++n;
        }
        return n;
    }

    /**
     * Counts three per wind representative, since each entry stands for a meld.
     */
    private static int countWindHonors(final TileList list) {
        int n = 0;
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile;
            if ((tile = (Tile) list.elementAt(i)).kind == 4 && tile.rank < 5) {
                n += 3;
            }
        }
        return n;
    }

    private static int countDragonHonors(final TileList list) {
        int n = 0;
        for (int i = 0; i < list.size(); ++i) {
            final Tile tile;
            if ((tile = (Tile) list.elementAt(i)).kind == 4 && tile.rank >= 5) {
                n += 3;
            }
        }
        return n;
    }

    /**
     * Hand tiles count one each; each fixed or kong representative counts three, so totals line up
     * with a 14-tile hand.
     */
    private static int countTerminals(final TileList list, final TileList list2, final TileList list3) {
        int n = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (((Tile) list.elementAt(i)).isTerminal()) {
                ++n;
            }
        }
        for (int j = 0; j < list2.size(); ++j) {
            if (((Tile) list2.elementAt(j)).isTerminal()) {
                n += 3;
            }
        }
        for (int k = 0; k < list3.size(); ++k) {
            if (((Tile) list3.elementAt(k)).isTerminal()) {
                n += 3;
            }
        }
        return n;
    }

    private static int countHonors(final TileList list, final TileList list2, final TileList list3) {
        int n = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (((Tile) list.elementAt(i)).isHonor()) {
                ++n;
            }
        }
        for (int j = 0; j < list2.size(); ++j) {
            if (((Tile) list2.elementAt(j)).isHonor()) {
                n += 3;
            }
        }
        for (int k = 0; k < list3.size(); ++k) {
            if (((Tile) list3.elementAt(k)).isHonor()) {
                n += 3;
            }
        }
        return n;
    }

}
