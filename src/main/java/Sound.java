import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A short sound played through the device's media player. A device without audio only logs the
 * failure, so the game goes on.
 */
public final class Sound {
    private final String name;
    private final String type;
    private Player player;

    public Sound(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public void play() {
        try {
            if (player == null) {
                // The player is created on the first play. If creation fails, player stays null
                // and the next play tries again.
                InputStream in = getClass().getResourceAsStream(name);
                player = Manager.createPlayer(in, type);
                player.realize();
                player.prefetch();
            }
            // Stopping and rewinding makes a repeat play start from the beginning.
            player.stop();
            player.setMediaTime(0);
            player.start();
        } catch (Throwable e) {
            System.out.println("sound " + name + ": " + e);
        }
    }

    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
        }
    }
}
