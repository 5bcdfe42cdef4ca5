/*
 * Bit flags for a result mode, with shared instances for common modes. resolveFlags clears ONE
 * when MaxThreads is at most 1, the connection is serial or the statement is neither SELECT nor
 * GETDELETED. It adds PAGING when client paging is on and the query has no positive LIMIT count,
 * then resets the current mode to the configured one.
 */
package BraviBex;

class ResultFlags {
  public static int NONE = 0;
  public static int ONE = 1;
  public static int TWO = 2;
  public static int PAGING = 4;
  public static int EIGHT = 8;

  public static ResultFlags FLAGS_ONE = new ResultFlags(ResultFlags.ONE);

  public static ResultFlags FLAGS_NONE = new ResultFlags(ResultFlags.NONE);

  public static ResultFlags FLAGS_TWO = new ResultFlags(ResultFlags.TWO);

  public static ResultFlags FLAGS_EIGHT = new ResultFlags(ResultFlags.EIGHT);

  private int mode;
  private int currentMode;

  public ResultFlags(int mode) {
    this.mode = mode;
    this.currentMode = mode;
  }

  protected ResultFlags() {
    this(NONE);
  }

  public int resolveFlags(ConnectionHolder connection, QueryHolder query) {
    StatementType stmType = query.getStatement().getType();
    int flags = currentMode;

    if ((currentMode == ResultFlags.ONE)
        && ((parseIntOr(connection.getProperty("MaxThreads"), 5) <= 1)
        || CoreUtils.isSerial(connection)
        || ((stmType != StatementType.SELECT)
        && (stmType != StatementType.GETDELETED)))) {
      // NONE is 0, so this clears every bit.
      flags &= NONE;
    }

    if (connection instanceof ConnectionHolder) {
      if (connection.getBoolean(SettingKeys.ClientPagingMode, false)) {
        Limit lim = query.getStatement().getLimit();
        // A LIMIT count of zero or less counts as no limit here.
        if ((lim != null) && (lim.getCount() <= 0))
          flags |= PAGING;
      }
    }

    currentMode = this.mode;

    return flags;
  }

  protected static int parseIntOr(String value, int defaultValue) {
    try {
      return StringUtils.toInt(value, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }
}
