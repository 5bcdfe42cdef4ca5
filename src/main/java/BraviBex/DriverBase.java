package BraviBex;

/**
 * A database driver the core can load by its class name.
 */
abstract class DriverBase {
    private String driverClassName;

    public String getDriverClassName() {
        return driverClassName;
    }

    protected void setDriverClassName(String name) {
        driverClassName = name;
    }

    protected abstract DriverBase createInstance();
}
