/*
 * Carries seven pool settings as public fields; the constructor copies its arguments into them in
 * order and checks none of them.
 */
package BraviBex;

/**
 * How a connection pool sizes and retires its sessions; times are in milliseconds.
 */
public class PoolConfig {
    public int minSize;
    public int maxSize;
    public int idleTimeout;
    public int lifeTime;
    public int waitTime;
    public boolean pooling;
    public boolean testPooledConnection;

    public PoolConfig(int minSize, int maxSize, int idleTimeout, int lifeTime, int waitTime, boolean pooling, boolean testPooledConnection) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.idleTimeout = idleTimeout;
        this.lifeTime = lifeTime;
        this.waitTime = waitTime;
        this.pooling = pooling;
        this.testPooledConnection = testPooledConnection;
    }
}
