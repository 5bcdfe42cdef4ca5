/*
 * Maps the Java class of a computed value onto the java.sql.Types code reported for its result
 * column.
 */
package BraviBex;

import java.sql.Types;

/**
 * The java.sql.Types code of a computed result column.
 */
final class ResultType {
    final int sqlType;

    ResultType(int sqlType) {
        this.sqlType = sqlType;
    }

    /**
     * Long and Integer are tested before the general Number case so integral values are not
     * reported as DOUBLE; a Short therefore gives DOUBLE, a java.sql.Timestamp (a java.util.Date)
     * gives TIMESTAMP, and null or any other class gives VARCHAR.
     */
    static ResultType of(Object value) {
        return new ResultType(value instanceof Long ? Types.BIGINT : value instanceof Integer ? Types.INTEGER
                : value instanceof Number ? Types.DOUBLE : value instanceof Boolean ? Types.BOOLEAN
                : value instanceof java.util.Date ? Types.TIMESTAMP : Types.VARCHAR);
    }
}
