/*
 * Holds a DEFAULT constant of zero and two methods. Each method puts one value read from b5.i_2
 * (field r for refresh, field q for report) into a one-element array and passes it, with the
 * pattern "m.%s", to android.support.v4.media.a_2.g.
 */
package app.facebook.graph;

public final class FormatUtils {

  public static final int DEFAULT;

  static
  {
    DEFAULT = 0;
    new FormatUtils();
  }

  public static final String getRefreshFormat()
  {
    Object aobj[] = new Object[1];
    b5.i_2 instance = b5.i_2.a;
    aobj[0] = b5.i_2.r;
    return android.support.v4.media.a_2.g(aobj, 1, "m.%s", "java.lang.String.format(format, *args)");
  }

  public static final String getReportFormat()
  {
    Object aobj[] = new Object[1];
    b5.i_2 instance = b5.i_2.a;
    aobj[0] = b5.i_2.q;
    return android.support.v4.media.a_2.g(aobj, 1, "m.%s", "java.lang.String.format(format, *args)");
  }
}
