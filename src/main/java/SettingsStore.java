/*
 * Keeps settings as string records in one MIDP record store. Construction makes sure record 1
 * exists, seeding it with "0|0" and seven more defaults on first run, and splits it at "|" into
 * two parts. After that, readRecord and writeRecord read and overwrite records by ID, and each
 * call opens and closes the store. getInstance hands out one shared, lazily built instance.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
    /**
     * Holds the text before "|" in record 1 once construction ends; "0" until then.
     */
    private String leftPart = "0";
    private String rightPart = "0";
    /**
     * Every read, add and overwrite in this class targets this store; opening with create set to
     * true makes it on first use.
     */
    private String storeName = "Stepper_SYS";

    private static SettingsStore instance;
    /**
     * Record ID that holds the "left|right" pair; RMS numbers records from 1, so on a fresh store
     * the first add lands here.
     */
    private static int recordIndex = 1;

    public static final SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    public SettingsStore() {
        String stored = null;
        // Seed the store with default records until the first record can be read back.
        for (stored = readStoredRecord(storeName, recordIndex);
             stored == null;
             stored = readStoredRecord(storeName, recordIndex)) {
            // Record 1 must hold "left|right", so the defaults are written as "0|0" and parsed
            // back on the next pass. A store that takes no record keeps these defaults.
            if (addStoredRecord(storeName, leftPart + "|" + rightPart) < 0) {
                stored = leftPart + "|" + rightPart;
                break;
            }
            // On an empty store these seven adds take IDs 2 to 8 in this order, so record 5 gets
            // "30", for example.
            addStoredRecord(storeName, "-1");
            addStoredRecord(storeName, "1");
            addStoredRecord(storeName, "0");
            addStoredRecord(storeName, "30");
            addStoredRecord(storeName, "30");
            addStoredRecord(storeName, "0");
            addStoredRecord(storeName, "0");
        }
        // If record 1 holds no "|", indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException; "0|0" splits into "0" and "0".
        int separator = stored.indexOf("|");
        leftPart = stored.substring(0, separator);
        rightPart = stored.substring(separator + 1);
    }

    /**
     * Returns null when the record is missing or the store fails, because readStoredRecord catches
     * every exception.
     */
    public final String readRecord(int index) {
        return readStoredRecord(storeName, index);
    }

    /**
     * The boolean from setStoredRecord is dropped. The record must already exist, since setRecord
     * does not create one and its failure only yields false.
     */
    public final void writeRecord(int index, String data) {
        setStoredRecord(storeName, data, index);
    }

    /**
     * The static synchronized methods share the class lock, so reads and adds do not interleave.
     * The bytes become a String with the platform default encoding, the same one getBytes uses
     * when writing.
     */
    private synchronized static String readStoredRecord(String name, int index) {
        RecordStore rs = null;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            data = rs.getRecord(index);
        } catch (Exception ex) {
            System.out.println("getRecordStoreByID\u5f02\u5e38\u3000Exception ex=" + ex.toString() + " \r\n");
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception ex) {
                System.out.println("getRecordStoreByID \u5173\u95edrecordStore\u5f02\u5e38 ex=" + ex.toString() + " \r\n");
            }
        }
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    private synchronized static int addStoredRecord(String name, String data) {
        // Stays -2 if opening or adding throws, and the constructor treats any negative result as
        // failure. On success this becomes the new record ID.
        int recordId = -2;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            recordId = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
        } catch (Exception ex) {
            System.out.println("\u5199\u6570\u636e\u5e93\u5f02\u5e38\u3000Exception\u3000ex\uff1d" + ex.toString() + "\r\n");
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception ex) {
                System.out.println("\u5173\u95ed\u6570\u636e\u5e93\u5f02\u5e38\u3000Exception\u3000ex1\uff1d" + ex.toString() + "\r\n");
            }
        }
        return recordId;
    }

    /**
     * Returns true only when setRecord and the close both succeed. Only RecordStoreException is
     * caught, so other runtime exceptions propagate to the caller.
     */
    private static boolean setStoredRecord(String name, String data, int index) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            rs.setRecord(index, data.getBytes(), 0, data.getBytes().length);
            rs.closeRecordStore();
            return true;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException ex1) {
            }
            return false;
        }
    }

    public static int VALUE_TWO = 2;
    public static int VALUE_THREE = 3;
    public static int VALUE_FOUR = 4;
    public static int VALUE_EIGHT = 8;
}
