package BraviBex;

/**
 * The SQL dialect the session speaks. There is only one, so it holds no settings.
 */
public class SqlDialect {
    public SqlDialect() {
    }
}
