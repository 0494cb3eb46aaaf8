import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp shows the protection canvas, whose splash calls initGame and startGame;
 * the static fields hold the state of the match that the canvas draws.
 */
public class MJGame extends MIDlet {
    public static int[] scores = new int[4];
    public static int[] totalScores = new int[4];
    public static int[] displayStats = new int[1];
    public static int[] options = new int[1];
    public static int soundMode;
    public static Sound sound = new Sound("/sound/discard.wav", "audio/x-wav");
    public static Sound music = new Sound("/sound/bgm.mid", "audio/midi");
    public static int dealerSeat = 1;
    public static int playerSeat = 1;
    public static int windSeat = 1;
    public static int discarder;
    public static int winnerSeat;

    public Seat player;
    public Computer computer;
    public Board board;
    public MahjongCanvas canvas;
    private Display display;

    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            new MahjongCanvas(this, 240, 320).start2();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.controller.running = false;
        }
    }

    /** Builds the game canvas and loads what the first screens need. */
    public void initGame() {
        display = Display.getDisplay(this);
        canvas = new MahjongCanvas(this, display);
        Controller.loadSettings();
    }

    /** Shows the game canvas and starts its frame loop. */
    public void startGame() {
        display.setCurrent(canvas);
        new Thread(canvas.controller).start();
    }

    /** Ends the MIDlet, as the exit confirm and the menu's exit do. */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** The wind of the round: 1 east to 4 north, counted from the dealer. */
    public static int roundWind() {
        return (windSeat - dealerSeat + 4) % 4 + 1;
    }

    /** The concealed hands of the four seats, seat 1 first, or null before the first deal. */
    public TileList[] getHands() {
        if (player == null) {
            return null;
        }
        return new TileList[]{player.hand, computer.players[1].hand, computer.players[2].hand,
                computer.players[3].hand};
    }

    /** Copies the player's score into the value the table shows. */
    public void refresh() {
        displayStats[0] = scores[0];
    }
}
