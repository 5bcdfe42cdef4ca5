package BraviBex;

import java.util.ArrayDeque;

/**
 * The pages a paged reader still has to read, as page tokens in order.
 */
public class PageProvider extends ArrayDeque<String> {
    public void addPage(String pageToken) {
        add(pageToken);
    }
}
