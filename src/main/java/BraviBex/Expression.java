package BraviBex;

import java.util.Collections;
import java.util.List;

/**
 * A node with a value: its name (and alias) label it as a result column.
 */
public abstract class Expression implements Node {
    protected String name;
    String alias;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    /** The value of a literal; null for anything else. */
    public Object getValue() {
        return null;
    }

    public boolean isConstant() {
        return false;
    }

    public boolean isNull() {
        return false;
    }

    public abstract SqlValue evaluate(EvaluationContext context) throws Exception;

    /** The nodes right under this one. */
    List<Node> children() {
        return Collections.emptyList();
    }
}
