import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class UrlEncoder
{
  // Characters OK for URL's
  private static boolean[] safeChars = new boolean[256];
  
  //  Array creation and init
  static
  {
    // Letters and digits pass through unchanged. Indices 256 and above are handled by the c < 256
    // check in urlEncode.
    for (int i = 0; i < 256; i++)
      safeChars[i] = ((i >= '0' && i <= '9') || (i >= 'A' && i <= 'Z') || (i >= 'a' && i <= 'z'));
    // Extra characters left unescaped
    safeChars[' '] = true;
    safeChars['-'] = true;
    safeChars['_'] = true;
    safeChars['.'] = true;
    safeChars['*'] = true;
  }
    
  /**
  * URL encode a string: safe characters pass through, a space becomes '+',
  * every other character becomes %XX escapes of its encoded bytes.
  */
  public static final String urlEncode( String in )
  {
    int c;
    boolean lastCharWasOkay = false;
    StringBuffer unicodeBuff = new StringBuffer();
    StringBuffer returnBuff = new StringBuffer(in.length());
    for(int i=0; i<in.length(); i++)  // for each char in in
    {
      c = in.charAt(i);
      // Each unsafe character, plus a following low surrogate when it completes a pair, is encoded
      // separately into its own buffer.
      if(!(c < 256 && safeChars[c]))  // If it is not a url-safe char
      {
        try
        {
          if( lastCharWasOkay )
          {
            lastCharWasOkay = false;
            unicodeBuff = new StringBuffer();
          }
          unicodeBuff.append((char) c);
          if( ((char) c) >= 0xD800 && ((char) c) <= 0xDBFF && i+1 < in.length() )
          {
            int c2;
            if ((c2 = (int)in.charAt(i+1)) >= 0xDC00 && c2 <= 0xDFFF )
            {
              // c is a high surrogate and the next c2 is a low surrogate
              unicodeBuff.append((char) c2);
              i++;
            }
          }
        }
        catch (Exception e)
        {
          unicodeBuff = new StringBuffer();
          continue;
        }
        String s = unicodeBuff.toString();

        ByteArrayOutputStream baOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(baOut);

        try
        {
          // Write as UTF-8 sequence of char; a surrogate pair gives one four-byte sequence
          dataOut.write(s.getBytes("UTF-8"));
          dataOut.flush();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // If writing failed, the stream is empty and nothing is escaped.
        byte [] utf8 = baOut.toByteArray();

        for(int j=0; j<utf8.length; j++)
        {
          returnBuff.append('%');
          // The mask after the shift removes the sign extension of negative bytes, keeping the
          // digit within 0 to 15.
          returnBuff.append(toHexDigit((utf8[j] >> 4) & 0xF ,16));
          returnBuff.append(toHexDigit(utf8[j] & 0xF ,16));
        }
        unicodeBuff = new StringBuffer();
        try
        {
          // Close streams
          dataOut.close();
          baOut.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        lastCharWasOkay = true;
      
        // A space is replaced by "+"
        if (c == ' ')
          c = '+';
          
        returnBuff.append((char) c);
      }
    }  // for i

    return returnBuff.toString();
  }   // urlEncode

  /**
   * Gives uppercase hex. Out-of-range digits give '0'; radix is not used.
   */
  private static char toHexDigit( int digit, int radix)
  {
    if ( digit >= 16 || digit < 0)
      return '0';
    else if (digit < 10)
      return (char) ('0'+digit);
    else
      return (char) ('A'+digit-10);
    
  }

}
