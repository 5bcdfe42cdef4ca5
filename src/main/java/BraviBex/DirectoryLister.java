package BraviBex;

import java.util.ArrayList;
import java.util.List;

public class DirectoryLister extends PagedTableReader {

  private List<String> directories = new ArrayList<String>();
  private boolean showPermissions;
  private int maxDepth;
  private ListingPath currentPath;

  /**
   * Fully-qualifies the entity name relative to the current level in the folder hierarchy.
   */
  private static String appendPath(String path, String child) {
    if (StringUtils.isNullOrEmpty(child))
      return path;
    if (!path.endsWith("/"))
      path += "/";
    return path + child;
  }

  private static String encodeCursor(String path, int depth) {
    return path + "|" + depth;
  }

  private static void addPermissions(TableRef row) throws RsdLookupException {
    final int perms = Integer.parseInt(row.get("permission"), 8);
    addPermissionBits(row, "owner", (perms >> 6) & 7);
    addPermissionBits(row, "group", (perms >> 3) & 7);
    addPermissionBits(row, "others", perms & 7);
  }

  private static void addPermissionBits(TableRef row, String prefix, int bits) throws RsdLookupException {
    row.set(prefix + "read", "" + ((bits & 4) > 0));
    row.set(prefix + "write", "" + ((bits & 2) > 0));
    row.set(prefix + "execute", "" + ((bits & 1) > 0));
  }

  private void validateColumns() throws RsdLookupException {
    for (Expression column : query.getStatement().getColumns()) {
      String name = column.getName();
      if (!StringUtils.equalsIgnoreCase(name, "*") && statement.getColumn(name) == null) {
        throw new RsdLookupException("500", StringUtils.format("Unrecognized column [{0}] in query for table [{1}].", new String[]{name, tableName}));
      }
    }
  }

  @Override
  public void prepare() throws RsdLookupException {
    // Make sure no invalid columns are requested by the query.
    validateColumns();

    pagingMode = defaultPagingMode;
    this.repeatElementXPath = StringUtils.ifEmpty(settings
        .get("repeatelementxpath"), "/json"); // setup repeat element if
                                                        // not already
    // specified
    // max depth supported (-1 means unlimited)
    maxDepth = StringUtils.toInt(settings.get("DirectoryRetrievalDepth"),
        -1);
    // Display extra permission information.
    this.showPermissions = StringUtils.equalsIgnoreCase(tableName, "permissions");

    if (pageToken != null) {
      // Continue listing from the encoded cursor.
      currentPath = ListingPath.parse(pageToken);
    } else {
      // Obtain the user-defined starting path, or resolve it.
      String path = settings.get("path");
      if (StringUtils.isNullOrEmpty(path))
        path = resolveStartPath();
      // Start listing from the user-defined path.
      currentPath = ListingPath.parse(path);
    }
    settings.set("path", currentPath.path);
  }

  protected String resolveStartPath() throws RsdLookupException {
    settings.set("repeatelementxpath", "/json"); // setup repeat element

    final ReadOnlyProcedure req = new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_HOME_DIRECTORY,
        true);
    final TableRef[] rows = context.fetch(req, settings); // send request

    String homeDir = null;
    if (rows.length > 0)
      homeDir = rows[0].get("Path");

    if (StringUtils.isNullOrEmpty(homeDir))
      throw Messages.create("300",
          "Could not resolve an initial path from where to start listing files. " +
              "Please specify one using the connection property 'Path'.",
          new Object[0]);
    return homeDir;
  }

  @Override
  public void fetchListing() throws RsdLookupException {
    beginPage();

    final ReadOnlyProcedure req = new ReadOnlyProcedure(WebHdfsProcedure.Kind.LIST_STATUS);
    execute(req, settings, this, settingsHolder);

    // Should we list the files within the sub directories as well?
    if (maxDepth == -1 || currentPath.depth < maxDepth) {
      // Add the sub directories as separate pages.
      for (String dir : directories) {
        ((PageProvider) context.getObject("pageprovider"))
            .addPage(encodeCursor(appendPath(currentPath.path, dir), currentPath.depth + 1));
      }
    }
  }

  @Override
  public void processEntry(TableRef row) throws RsdLookupException {
    final String fileName = row.get("pathsuffix");
    if ("DIRECTORY".equals(row.get("type")))
      directories.add(fileName);
    row.set("fullpath", appendPath(currentPath.path, fileName));

    if (showPermissions) {
      addPermissions(row);
    }
  }

  static class ListingPath {
    public String path;
    public int depth;

    private ListingPath() {
    }

    public static ListingPath parse(String encodedPath) throws RsdLookupException {
      final ListingPath path = new ListingPath();
      // the depth follows the last '|'; the path before it is kept as it is
      final int bar = encodedPath.lastIndexOf('|');
      path.path = bar < 0 ? encodedPath : encodedPath.substring(0, bar);
      if (bar >= 0)
        path.depth = StringUtils.toInt(encodedPath.substring(bar + 1), 0);
      return path;
    }
  }
}
