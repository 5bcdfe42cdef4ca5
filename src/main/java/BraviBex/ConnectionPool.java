/*
 * Hands out sessions for one connection string, reusing released ones from the free list before
 * building new ones. getConnection blocks while nothing is free and maxSize sessions are active;
 * release and markClosing wake the waiters. Every method that touches the free list, the active
 * list or releasedAt is synchronized on the pool, so these stay consistent with each other. sweep
 * uses the release times to retire idle or aged free sessions. After markClosing, released
 * sessions are closed instead of pooled, and destroy closes the ones still free.
 */
package BraviBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The sessions of one connection string: a closed connection's session goes back to the free
 * list and serves the next open. At most maxSize sessions are in use; an open past that waits up to
 * waitTime for a release, then fails.
 */
public class ConnectionPool {
    private final String driverName;
    private final String key;
    private final String connString;
    private final Hashtable props;
    private final PoolConfig config;
    private final ConnectionFactory factory;
    private final List<SessionProperties> free = new ArrayList<SessionProperties>();
    private final List<SessionProperties> active = new ArrayList<SessionProperties>();
    /**
     * Release time of each free session, in epoch milliseconds. An entry is added on release and
     * removed when the session is taken again or swept. sweep reads it for the idle timeout.
     */
    private final Hashtable<SessionProperties, Long> releasedAt = new Hashtable<SessionProperties, Long>();
    private boolean closing;

    public ConnectionPool(String driverName, String key, String connString, Hashtable props, PoolConfig config, ConnectionFactory factory) {
        this.driverName = driverName;
        this.key = key;
        this.connString = connString;
        this.props = props;
        this.config = config;
        this.factory = factory;
    }

    public synchronized SessionProperties getConnection() throws Exception {
        long deadline = System.currentTimeMillis() + config.waitTime;
        // Rechecked after every wake, because notifyAll wakes all waiters and another one may take
        // the freed session first. A waiter only sleeps when there is no free session and the pool
        // is at maxSize.
        while (free.isEmpty() && isExhausted()) {
            long left = deadline - System.currentTimeMillis();
            // A waitTime of zero or less fails on the first pass when the pool is exhausted.
            // Closing also makes every waiter fail at once instead of waiting out its time.
            if (left <= 0 || closing) {
                throw new RsdLookupException("Pool", "No pooled connection became free within PoolWaitTime: all "
                    + config.maxSize + " connections of the pool (PoolMaxSize) are in use.");
            }
            // wait gives up the monitor so that release or markClosing can run. A timed-out or
            // spurious wake falls back into the loop check.
            wait(left);
        }
        SessionProperties session;
        if (!free.isEmpty()) {
            // Takes the most recently released session (last in, first out), and drops its release
            // time so sweep no longer sees it as idle.
            session = free.remove(free.size() - 1);
            releasedAt.remove(session);
        } else {
            // A new session is built only when none is free. Without a factory it is a plain
            // SessionProperties for the driver.
            session = factory == null ? new SessionProperties(driverName) : factory.createConnection(driverName);
            session.setProperties(props);
            session.setParent(this);
            session.setConnectionString(connString);
            session.setKey(key);
            // When props has no driverconfigonly entry, the session is not config-only.
            session.setConfigOnly(StringUtils.toBoolean((String) props.get("driverconfigonly"), false));
            session.finish();
        }
        active.add(session);
        return session;
    }

    public synchronized void release(SessionProperties session) throws Exception {
        // Only a session this pool handed out and not yet released is handled. A second release of
        // the same session, or a foreign one, is ignored and wakes nobody.
        if (active.remove(session)) {
            if (closing) {
                session.close();
            } else {
                free.add(session);
                releasedAt.put(session, System.currentTimeMillis());
            }
            notifyAll();
        }
    }

    public synchronized boolean isExhausted() {
        return active.size() >= config.maxSize;
    }

    public synchronized int getActiveCount() {
        return active.size();
    }

    public synchronized int getFreeCount() {
        return free.size();
    }

    public synchronized void markClosing() {
        closing = true;
        notifyAll();
    }

    /** Closes the free sessions; the ones in use close when they are released. */
    public synchronized void destroy() throws Exception {
        for (SessionProperties session : free) {
            session.close();
        }
        free.clear();
    }

    /** Retires free sessions older than ConnectionLifeTime, and those idle past PoolIdleTimeout while the pool holds more than PoolMinSize. */
    synchronized void sweep() throws Exception {
        long now = System.currentTimeMillis();
        // Iterates a copy because sessions are removed from free inside the loop.
        for (SessionProperties session : new ArrayList<SessionProperties>(free)) {
            boolean idle = config.idleTimeout > 0 && now - releasedAt.get(session) >= config.idleTimeout;
            boolean old = config.lifeTime > 0 && now - session.getCreatedTime() >= config.lifeTime;
            // An aged session is retired regardless of pool size. An idle one is retired only
            // while free plus active exceeds minSize. Example: with minSize 2, one active and one
            // idle free session make 2, so the idle one stays.
            if ((idle || old) && (old || free.size() + active.size() > config.minSize)) {
                free.remove(session);
                releasedAt.remove(session);
                session.close();
            }
        }
    }
}
