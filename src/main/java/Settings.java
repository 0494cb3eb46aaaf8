/** Fixed values of the table. */
public final class Settings {
    /** The claim shown on the reveal screen when a hand is won by the winner's own draw. */
    public static int defaultCursor = 0;
}
