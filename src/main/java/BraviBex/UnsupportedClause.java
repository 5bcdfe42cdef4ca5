package BraviBex;

/**
 * A part of a query an operation cannot apply itself; the engine applies it over the rows.
 */
public class UnsupportedClause {
    public final Node node;
    public final ClauseType clause;

    public UnsupportedClause(Node node, ClauseType clause) {
        this.node = node;
        this.clause = clause;
    }
}
