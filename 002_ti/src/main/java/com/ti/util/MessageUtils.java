package com.ti.util;

import com.ti.eps.emu84.app.ResourceManagement;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class that provides convenient access to the application's localized messages. The primary use of this class is
 * to make looking up and formatting the message strings of the application resources easy.
 */
public final class MessageUtils {
  private static ResourceBundle RES;
  private static final Logger LOG = Logger.getInstance(MessageUtils.class);
  /** Returned <code>lookupMessage()</code> when an error occurs during word lookup. */
  public static final String DEFAULT_MSG = "###";
  /** The name of the default bundle for localized messages. */
  public static final String DEFAULT_BUNDLE_NAME = "strings";

  private MessageUtils() {
  }

  /**
   * Obtain the reference to the localized strings of the application resources.
   * 
   * @param rbundle
   *          the name of the bundle to load (not used, the application resources are always taken)
   */
  public static final void loadBundle(final String rbundle) {
    RES = ResourceManagement.getResources();
  }

  /**
   * Lookup a message in the application resources.
   * 
   * @param messageKey
   *          Key within the resources.
   * @return The message corresponding to the key passed in, if the key is invalid the value {@code DEFAULT_MSG} is
   *         returned.
   */
  public static final String lookupMessage(final String messageKey) {
    // Stays null if the lookup throws, so callers can receive null as well as DEFAULT_MSG.
    String ret = null;
    try {
      ret = ResourceManagement.getResources().getString(messageKey, DEFAULT_MSG);
    } catch (final Exception ex) {
      LOG.error("Missing string in resources. ", ex);
    }
    return ret;
  }

  /**
   * Lookup a message mnemonic in the application resources.
   * 
   * @param messageKey
   *          key within the resources. The corresponding mnemonic will be the first character of its message.
   * @return A valid mnemonic value or 0 if no message exists in the resources as indicated by {@code messageKey}.
   */
  public static int lookupMnemonic(String messageKey) {
    final String msg = lookupMessage(messageKey);

    // This is an identity comparison, so it matches only when the lookup returned the DEFAULT_MSG
    // constant itself.
    if (msg != null && msg != DEFAULT_MSG) {
      return msg.charAt(0);
    }
    return 0;
  }

  /**
   * Lookup and format a message in the application resources.
   * 
   * @param messageKey
   *          key within the resources.
   * @param arg
   *          object to be inserted into format string.
   * @return A combined message using the currently defined Locale.
   */
  public static String formatMessage(final String messageKey, final Object arg) {
    // Reads the resources directly rather than through lookupMessage, so a lookup exception
    // propagates to the caller instead of being logged.
    return MessageFormat.format(ResourceManagement.getResources().getString(messageKey, DEFAULT_MSG), arg);
  }

  /**
   * Lookup and format a message in the application resources.
   * 
   * @param messageKey
   *          key within the resources.
   * @param args
   *          replacement objects to be used in the combined string.
   * @return A combined message using the currently defined Locale.
   */
  public static String formatMessage(final String messageKey, final Object[] args) {
    return MessageFormat.format(lookupMessage(messageKey), args);
  }

  /**
   * This takes a hex encoded string of filename characters and returns the decoded string. Each character of the
   * result corresponds to 4 hex digits of the input String, fname: the first two give the high byte and the next two
   * the low byte. So the original filename is formed by concatenating each of the decoded characters.
   * 
   * @param fname
   *          the encoded filename as a String
   * @return original filename as a String.
   */
  public static String decodeHexFilenameString(String fname) {
    final StringBuffer sbuf = new StringBuffer();
    String ss;
    int si1;
    int si2;

    if (fname == null) {
      return null;
    }

    // Get 4 hex digits - each group is one character
    for (int i = 0; i < fname.length(); i += 4) {
      ss = fname.substring(i, i + 2);
      si1 = Integer.parseInt(ss, 16);

      ss = fname.substring(i + 2, i + 4);
      si2 = Integer.parseInt(ss, 16);
      // Example: "0041" gives 0x00 * 256 + 0x41 = 65, which is 'A'.
      sbuf.append((char) (256 * si1 + si2));
    }
    return sbuf.toString();
  }

  private static final int maxwidth = 100;
  /**
   * The first branch takes an unbroken run of more than maxwidth non-space characters (101 or
   * more), so an overlong word stays whole on its own line. Otherwise the second branch takes at
   * most 100 characters and ends at whitespace or the end of input. The trailing whitespace is
   * part of the match.
   */
  private static final Pattern wrapRE = Pattern.compile("(\\S\\S{" + maxwidth + ",}|.{1," + maxwidth
      + "})(\\s+|$)");

  /**
   * This takes a string and inserts newline characters so that lines are at most maxwidth long; words longer than
   * maxwidth are kept whole.
   * 
   * @param str
   *          string that needs to have wordwrap applied.
   * @return modified string with words wrapped to maxwidth length.
   */
  public static String wordWrap(String str) {
    if (str == null) {
      return str;
    }
    final StringBuffer sb = new StringBuffer("");
    try {
      final Matcher m = wrapRE.matcher(str);
      // Every match is followed by '\n', so non-empty output always ends in a newline and an empty
      // input gives "". For example, "aaa bbb" gives one match, "aaa bbb", which becomes "aaa
      // bbb\n".
      while (m.find()) {
        sb.append(m.group());
        sb.append('\n');
      }
    } catch (Exception ex) {
      LOG.error("Issue showing message");
      sb.append(DEFAULT_MSG);
    }
    return sb.toString();
  }

  /**
   * Convenience method for printing the stack trace of a Throwable to a String.
   * 
   * @param t
   *          Throwable to print stack trace of.
   * @return stack trace as a String.
   */
  public static String throwableToString(Throwable t) {
    if (t == null)
      return "";
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    // Closing the writer flushes the trace into sw before it is read.
    pw.close();
    return sw.toString();
  }

}
