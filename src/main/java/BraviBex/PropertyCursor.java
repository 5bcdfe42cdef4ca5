package BraviBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the rows of a property table. Each row has 18 columns: 0 name, 3 default, 4 choices,
 * 5 description, 6 required; the others are empty.
 */
public class PropertyCursor {
    private final List<String[]> rows = new ArrayList<String[]>();
    private final List<Boolean> visible = new ArrayList<Boolean>();
    private int position = -1;

    void addRow(String[] row, boolean isVisible) {
        rows.add(row);
        visible.add(isVisible);
    }

    public boolean next() {
        return ++position < rows.size();
    }

    public String get(int column) {
        return rows.get(position)[column];
    }

    public boolean isVisible() {
        return visible.get(position);
    }
}
