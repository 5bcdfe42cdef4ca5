package BraviBex;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * What every driver class shares.
 */
public abstract class BaseDriver {

    /** Refuses a connection property the driver does not know. */
    protected void validateProperty(HashSet<String> knownProps, String name) throws SQLException {
        if (!knownProps.contains(name)) {
            throw new SQLException("The connection property '" + name + "' is not recognized.", "08001");
        }
    }
}
