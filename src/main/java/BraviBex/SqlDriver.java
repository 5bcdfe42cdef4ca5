/*
 * Registers the driver class name in the constructor as well as returning it, and createInstance
 * returns a fresh SqlDriver.
 */
package BraviBex;

/**
 * Driver definition for cdata.jdbc.sql.SQLDriver.
 */
class SqlDriver
    extends BridgedJdbcDriver {

    public SqlDriver() {
        super.setDriverClassName("cdata.jdbc.sql.SQLDriver");
    }

    @Override
    public String getDriverClassName() {
        return "cdata.jdbc.sql.SQLDriver";
    }

    @Override
    protected DriverBase createInstance() {
        return new SqlDriver();
    }

}
