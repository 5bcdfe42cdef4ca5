package BraviBex;

/**
 * Driver definition for the Amazon Redshift JDBC driver.
 */
class RedshiftDriver
    extends JdbcDriver {
    @Override
    public String getDriverClassName() {
        return "com.amazon.redshift.jdbc.Driver";
    }

    @Override
    protected DriverBase createInstance() {
        return new RedshiftDriver();
    }
}
