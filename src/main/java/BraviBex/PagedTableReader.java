package BraviBex;

/**
 * Reads a table page by page: a fresh reader for each page token the PageProvider queues, until
 * none is left.
 */
public abstract class PagedTableReader extends AbstractOperation implements Operation, Partitioner {
    protected String pageToken;
    protected String repeatElementXPath;
    protected int pagingMode;
    protected int defaultPagingMode;

    public abstract void prepare() throws RsdLookupException;

    public abstract void fetchListing() throws RsdLookupException;

    /** Puts back the repeat element of the page, which resolving the start may have changed. */
    protected void beginPage() {
        settings.set("repeatelementxpath", repeatElementXPath);
    }

    @Override
    public void execute(ExecutionContext ctx) throws RsdLookupException {
        PageProvider pages = new PageProvider();
        ctx.setObject("pageprovider", pages);
        PagedTableReader reader = this;
        String token = null;
        while (true) {
            reader.initialize(ctx);
            reader.pageToken = token;
            reader.prepare();
            reader.fetchListing();
            token = pages.poll();
            if (token == null) {
                return;
            }
            try {
                reader = getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new RsdLookupException("Generic Core", ex.getMessage(), ex);
            }
        }
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }
}
