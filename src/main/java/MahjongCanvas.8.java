import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MahjongCanvas extends Canvas implements Runnable {

   // Draws text with a one-pixel outline; x == -1 centres it horizontally.
   private static void drawOutlinedString( Graphics graphics, String text, int x, int y,
       int outlineColor, int textColor ) {
     if ( x == -1 ) {
       // Centres on a 240-pixel-wide screen; text 100 pixels wide starts at x = 70.
       x = ( 240 - font.stringWidth( text ) ) / 2;
     }
     // Anchor 20 is TOP | LEFT; the four offset copies drawn first form the outline under the
     // centre copy.
     graphics.setClip( 0, 0, 240, 320 );
     graphics.setColor( outlineColor );
     graphics.drawString( text, x - 1, y, 20 );
     graphics.drawString( text, x + 1, y, 20 );
     graphics.drawString( text, x, y - 1, 20 );
     graphics.drawString( text, x, y + 1, 20 );
     graphics.setColor( textColor );
     graphics.drawString( text, x, y, 20 );
   }

   // Splits text into lines no wider than maxWidth pixels.
   public static String[] wrapText( String text, int maxWidth ) {
     StringBuffer source = new StringBuffer( text );
     // Sized from the total pixel width plus a margin of five lines, because breaking per
     // character can push some lines past the even share.
     StringBuffer[] lines = new StringBuffer[font.stringWidth( text.toString() ) / maxWidth + 5];
     int line = 0;
     lines[0] = new StringBuffer();
     int length = text.length();
     for ( int index = 0; index < length; index++ ) {
       char ch = source.charAt( index );
       lines[line].append( ch );
       // The character that overflows stays on the current line; the length check stops an empty
       // last line after the final character.
       if ( font.stringWidth( lines[line].toString() ) > maxWidth && index < length - 1 ) {
         line++;
         lines[line] = new StringBuffer();
       }
     }
     String[] result = new String[line + 1];
     for ( int index = 0; index < line + 1; index++ ) {
       result[index] = lines[index].toString();
     }
     return result;
   }

   public static void saveGame() {
     RecordStorage storage = new RecordStorage( "majiang" );
     SaveRecord record = new SaveRecord( level, MJGame.options[0], money, round, handTiles[0],
        handTiles[1], handTiles[2], handTiles[3], handTiles[4], handTiles[5], handTiles[6],
        handTiles[7], handTiles[8], scoreArr[0], scoreArr[1], bonus );
     // Record 1 is the first record added, so after the first save it is always overwritten rather
     // than appended.
     if ( storage.getRecordCount() <= 0 ) {
       storage.addRecord( record );
     } else {
       storage.setRecord( record, 1 );
     }
     storage.close();
   }

   public static boolean hasSavedGame() {
     RecordStorage storage;
     if ( ( storage = new RecordStorage( "majiang" ) ).getRecordCount() <= 0 ) {
       storage.close();
       return false;
     }
     storage.close();
     return true;
   }

   public final void showNotify() {}

   public final void hideNotify() {
     // The first hide after the splash only advances initFlag to 2; every later hide saves the
     // game.
     if ( initFlag == 1 ) {
       initFlag++;
       return;
     }
     saveGame();
   }

   private static final void DrawEffect( Graphics graphics, String text, int x, int y ) {
     graphics.setColor( 0 );
     graphics.drawString( text, x, y - 1, 20 );
     graphics.drawString( text, x - 1, y, 20 );
     graphics.drawString( text, x + 1, y, 20 );
     graphics.drawString( text, x, y + 1, 20 );
     graphics.setColor( 16777215 );
     graphics.drawString( text, x, y, 20 );
   }

   public void finishSplash() throws Exception {
     ( (MJGame) midlet ).initGame();
     ( (MJGame) midlet ).startGame();
   }

   private void update() {}

   public MahjongCanvas( MIDlet dlet, int width, int height ) {
     frameDelay = 64;
     splashDuration = 2048L;
     elapsedTime = 0L;
     midlet = dlet;
     loadAssets();
     ( (Canvas) this ).setFullScreenMode( true );
     Display.getDisplay( midlet ).setCurrent( this );
   }

   public void run() {
     // elapsedTime advances only while the canvas is shown and by frameDelay, not wall time, so
     // with 2048 ms and 64 ms frames the splash takes 32 shown frames.
     while ( elapsedTime < splashDuration ) {
       if ( ( (Displayable) this ).isShown() ) {
         long startTime = System.currentTimeMillis();
         update();
         ( (Canvas) this ).repaint();
         ( (Canvas) this ).serviceRepaints();
         int spent = (int) ( System.currentTimeMillis() - startTime );
         if ( spent < frameDelay ) {
           try {
             Thread.sleep( frameDelay - spent );
           } catch ( Exception e ) {}
         }
         elapsedTime += (long) frameDelay;
       }
     }
     // Bumping initFlag to 1 here is what lets getTimeMillis, openResource and
     // getCurrentDisplayable return real values.
     advanceStage();
     try {
       finishSplash();
     } catch ( Exception e ) {}
   }

   public static boolean checkKey18() {
     // True when the stored value differs; elapsedTime is subtracted, so the result also depends
     // on how far the splash has run.
     return 
      ( checkValue18 != ( hashString( checkStrings[18] ) - elapsedTime ) );
   }

   public static boolean checkKey1() {
     return 
      ( checkValue1 != ( hashString( checkStrings[1] ) - elapsedTime ) );
   }

   public static boolean checkKey7() {
     return 
      ( checkValue7 != ( hashString( checkStrings[7] ) - elapsedTime ) );
   }

   // Decrypts the embedded data: the first 80 bytes hold check values, the rest is the splash image.
   private void loadAssets() {
     try {
       data = loadEncryptedData();
       int offset = 0;
       // Each group of four bytes is read big-endian and stored as its signed decimal text, one
       // string per entry of checkStrings.
       for ( int index = 0; index < checkStrings.length; ++index, offset += 4 ) {
         checkStrings[index] = new StringBuffer().append( "" ).
          append( ( ( ( data[offset] & 0xff ) << 24 ) |
                    ( ( data[offset + 1] & 0xff ) << 16 ) |
                    ( ( data[offset + 2] & 0xff ) << 8 ) |
                    ( data[offset + 3] & 0xff ) ) ).toString();
       }

       // The image is decoded from offset 80 onward; the decrypted buffer is released right after
       // because only the image is kept.
       image = Image.createImage( data, 80, data.length - 80 );
       data = null;
       if ( image == null ) midlet.notifyDestroyed();
     } catch ( Exception e ) {
       data = null;
       midlet.notifyDestroyed();
     }
   }

   private byte[] loadEncryptedData() {
     try {
       byte[] key = new byte[16];
       System.arraycopy( decodeString( "9956648f" ).getBytes(), 0, key, 0, 8 );
       System.arraycopy( decodeString( "d311h3ff" ).getBytes(), 0, key, 8, 8 );
       return decryptResource( key, data );
     } catch ( Exception e ) {
       return null;
     }
   }

   private String decodeString( String text ) {
     char[] chars = new char[text.length()];
     text.getChars( 0, text.length(), chars, 0 );
     int mask = 0;
     for ( int index = 0; index < chars.length; ++index ) {
       // Subtraction binds tighter than ^, so each char is decremented before being XORed with its
       // position.
       chars[index] = (char) ( (int) chars[index] - 1 ^ mask );
       ++mask;
     }

     return new String( chars );
   }

   // Layout: header byte, 7 salt bytes, then RC4 data (length, marker, payload) followed by a SHA-1 MAC.
   private byte[] decryptResource( byte[] key, byte[] blob ) {
     int length = blob.length;
     if ( ( length < 36 ) || ( blob[0] != headerByte ) )
       throw new IllegalArgumentException();

     // The RC4 key is the SHA-1 of salt bytes 1..7 followed by the 16-byte key, so each salt gives
     // a different keystream for the same key.
     initDigest();
     updateDigest( blob, 1, 7 );
     updateDigest( key, 0, key.length );
     initRc4Key( getDigest() );
     byte[] plain = new byte[length - 8];
     rc4Crypt( blob, 8, plain, 0, length - 8 );
     // The MAC covers the clear header and salt plus every decrypted byte except its own 20; for a
     // 100-byte blob, plain is 92 bytes, the data is plain[0..72) and the MAC is plain[72..92).
     initDigest();
     updateDigest( blob, 0, 8 );
     updateDigest( plain, 0, length - 28 );
     byte[] digest = getDigest();

     int index;
     for ( index = 0; index < 20; ++index ) {
       if ( digest[index] != plain[( length - 28 ) + index] )
         throw new IllegalArgumentException();
     }

     int size = readIntBE( plain, 0 );
     int marker = readIntBE( plain, 4 );
     // The payload copied is length - 36 bytes; if the stored size is smaller, arraycopy throws
     // and loadEncryptedData returns null.
     byte[] result = new byte[size];
     if ( marker != -1 )
       throw new IllegalArgumentException();

     System.arraycopy( plain, 8, result, 0, length - 36 );
     return result;
   }

   /**
    * Tops up a partial block first, hashes whole 64-byte blocks straight from input, then keeps
    * the remainder in blockBuffer for the next call or finalizeDigest.
    */
   private final void updateDigest( byte[] input, int offset, int count ) {
     int free;
     if ( bufferLength > 0 ) {
       free = 64 - bufferLength;
       if ( count >= free ) {
         System.arraycopy( input, offset, blockBuffer, bufferLength, free );
         processBlock( blockBuffer, 0 );
         bufferLength = 0;
         offset += free;
         count -= free;
       }
     }

     while ( count >= 64 ) {
       processBlock( input, offset );
       offset += 64;
       count -= 64;
     }

     System.arraycopy( input, offset, blockBuffer, bufferLength, count );
     bufferLength += count;
   }

   private static int readIntBE( byte[] b, int pos ) {
     return ( ( b[pos] & 0xFF ) << 24 ) |
      ( ( b[pos + 1] & 0xFF ) << 16 ) |
      ( ( b[pos + 2] & 0xFF ) << 8 ) |
      ( b[pos + 3] & 0xFF );
   }

   private final byte[] getDigest() {
     byte[] digest = new byte[20];
     finalizeDigest( digest, 0 );
     return digest;
   }

   // SHA-1 padding and output.
   private final void finalizeDigest( byte[] out, int offset ) {
     byte[] block = blockBuffer;
     if ( block != null ) {
       int pos = bufferLength;
       // byteCount already counts bits, since processBlock adds 512 per block, so only the
       // buffered bytes are shifted into bits here.
       long bitCount = byteCount + ( pos << 3 );
       block[pos++] = -128;
       // Past byte 56 there is no room for the 64-bit length, so this block is closed with zeros
       // and an extra block carries the length.
       if ( pos > 56 ) {
         while ( pos < 64 ) {
           block[pos++] = 0;
         }

         processBlock( block, 0 );
         pos = 0;
       }

       while ( pos < 56 ) {
         block[pos++] = 0;
       }

       writeIntBE( block, 56, (int) ( bitCount >> 32 ) );
       writeIntBE( block, 60, (int) bitCount );
       processBlock( block, 0 );
       // Dropping the buffers makes a second call skip padding and just write out the same final
       // state.
       blockBuffer = null;
       payloadInts = null;
     }

     writeIntBE( out, offset, hashB );
     writeIntBE( out, offset + 4, hashC );
     writeIntBE( out, offset + 8, hashD );
     writeIntBE( out, offset + 12, hashE );
     writeIntBE( out, offset + 16, bufCount );
   }

   private static void writeIntBE( byte[] b, int off, int value ) {
     b[off] = (byte) ( value >>> 24 );
     b[off + 1] = (byte) ( value >>> 16 );
     b[off + 2] = (byte) ( value >>> 8 );
     b[off + 3] = (byte) value;
   }

   // SHA-1 compression of one 64-byte block.
   private void processBlock( byte[] input, int offset ) {
     int[] words = payloadInts;
     int index = 0;
     while ( index < 16 ) {
       // The first byte needs no 0xff mask because its sign-extended bits are shifted out by <<
       // 24.
       words[index] = ( ( input[offset] << 24 ) |
                 ( ( input[offset + 1] & 0xff ) << 16 ) |
                 ( ( input[offset + 2] & 0xff ) << 8 ) |
                 ( input[offset + 3] & 0xff ) );
       ++index;
       offset += 4;
     }

     for ( index = 16; index < 80; ++index ) {
       int mixed = ( ( words[index - 3] ^ words[index - 8] ) ^ words[index - 14] ) ^ words[index - 16];
       words[index] = mixed << 1 | mixed >>> 31;
     }

     int a = hashB;
     int b = hashC;
     int c = hashD;
     int d = hashE;
     int e = bufCount;
     int round;
     for ( round = 0; round < 20; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b & c | ~b & d ) + e +
        words[round] + 1518500249;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 40; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e +
        words[round] + 1859775393;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 60; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b & c |
          b & d |
          c & d ) +
        e + words[round] - 1894007588;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 80; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e +
        words[round] - 899497514;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     hashB += a;
     hashC += b;
     hashD += c;
     hashE += d;
     bufCount += e;
     byteCount += 512;
   }

   private final void initDigest() {
     hashB = 1732584193;
     hashC = -271733879;
     hashD = -1732584194;
     hashE = 271733878;
     bufCount = 0;
     byteCount = 0;
     bufferLength = 0;
     // This later assignment is the value processBlock starts from, so it overrides the 0 set
     // above.
     bufCount = -1009589776;
     blockBuffer = new byte[64];
     payloadInts = new int[80];
   }

   // RC4 key schedule.
   private void initRc4Key( byte[] key ) {
     int index = 0;
     while ( index < 256 ) {
       buffer[index] = (byte) index;
       ++index;
     }

     int swapIndex = 0;
     index = 0;
     while ( index < 256 ) {
       // The mask applies to the whole sum, because + binds tighter than &, so signed byte values
       // still give an index in 0..255.
       swapIndex = swapIndex + buffer[index] + key[index % key.length] & 0xFF;
       byte tmp = buffer[index];
       buffer[index] = buffer[swapIndex];
       buffer[swapIndex] = tmp;
       ++index;
     }

     bufHead = 0;
     bufTail = 0;
   }

   /**
    * Keystream position lives in bufHead and bufTail, so calls after one initRc4Key continue a
    * single stream rather than restart it.
    */
   private void rc4Crypt( byte[] input, int inOffset, byte[] output, int outOffset,
       int count ) {
     int head = bufHead;
     int tail = bufTail;
     int index = 0;
     while ( index < count ) {
       head = head + 1 & 0xFF;
       tail = tail + buffer[head] & 0xFF;
       byte tmp = buffer[head];
       buffer[head] = buffer[tail];
       buffer[tail] = tmp;
       output[outOffset + index] = (byte) ( input[inOffset + index] ^
        buffer[buffer[head] + buffer[tail] & 0xFF] );
       ++index;
     }

     bufHead = head;
     bufTail = tail;
   }

   /**
    * Hashes bytes from last to first; an empty string returns the seed 147.
    */
   private static final int hashString( String s ) {
     final byte[] bytes = s.getBytes();
     int hash = 147;
     try {
       int pos = bytes.length;
       while ( ( pos > 0 ) ) {
         hash *= 147;
         --pos;
         hash ^= bytes[pos];
       }
     } catch ( Exception e ) {
     }
     return hash;
   }

   public static long getTimeMillis() {
     if ( ( initFlag < 1 ) ) return 0;
     return System.currentTimeMillis();
   }

   public static InputStream openResource( Class c, String s ) {
     if ( ( initFlag < 1 ) ) return null;
     if ( c != null ) return c.getResourceAsStream( s );
     if ( !( s.startsWith( "/" ) ) ) {
       s = ( "/" + s );
     }

     return "".getClass().getResourceAsStream( s );
   }

   public static Displayable getCurrentDisplayable() {
     if ( ( Display.getDisplay( midlet ).getCurrent() == null ) ) return null;
     if ( ( initFlag < 1 ) ) return null;
     return Display.getDisplay( midlet ).getCurrent();
   }

   private void advanceStage() {
     ++initFlag;
   }

   public void start2() {
     new Thread( this ).start();
   }

   private static Font font;
   public boolean active;
   public static boolean globalFlag;
   public boolean ready;
   public int state;
   public int subState;
   private int frame;
   public static int round;
   public static int bonus;
   public static int[] handTiles;
   public static int level;
   public static int money;
   public static int[] scoreArr;
   private static byte[] data;
   private int frameDelay;
   private long splashDuration;
   private static long elapsedTime;
   private static MIDlet midlet;
   private static long checkValue7 = 19526;
   private static long checkValue1 = 19526;
   private static int checkValue18 = -1357925320;
   private static String[] checkStrings;
   private Image image;
   private byte headerByte = 2;
   private int bufferLength;
   private int[] payloadInts;
   private int bufCount;
   private int hashC;
   private int hashD;
   private int hashE;
   private final byte[] buffer = new byte[256];
   private int bufHead;
   private int bufTail;
   private byte[] blockBuffer;
   private int hashB;
   private static int initFlag;
   private long byteCount;
}
