import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One saved game, the 16 values saveGame passes, in that order: level, skill power, money, round,
 * the nine item slots, the two skill counts and the stamina.
 */
public final class SaveRecord {
    public final int[] values;

    public SaveRecord(int level, int skillPower, int money, int round, int item0, int item1,
            int item2, int item3, int item4, int item5, int item6, int item7, int item8, int skill0,
            int skill1, int stamina) {
        values = new int[]{level, skillPower, money, round, item0, item1, item2, item3, item4,
                item5, item6, item7, item8, skill0, skill1, stamina};
    }

    SaveRecord(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Exactly 16 ints are read. Data under 64 bytes throws, and any bytes beyond are ignored.
        values = new int[16];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
    }

    byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < values.length; i++) {
            // Each value is written as 4 big-endian bytes, so a save is 64 bytes, in the order the
            // constructor above reads them back.
            out.writeInt(values[i]);
        }
        return bytes.toByteArray();
    }
}
