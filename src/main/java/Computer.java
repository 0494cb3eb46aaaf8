/** The three computer seats, kept at the index of their seat number less one (1-3). */
public final class Computer {
    public final Seat[] players = new Seat[4];

    public Computer() {
        // Index 0 stays null, since the player's seat is not a computer seat.
        for (int i = 1; i < 4; i++) {
            players[i] = new Seat();
        }
    }
}
