/*
 * A connection holder that records a numeric state, a start time and a creation time, and keeps a
 * link to its ConnectionPool. It copies its properties in and out of the inherited values table.
 */
package BraviBex;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionProperties extends ConnectionHolder {
    private int state;
    private long startTime;
    private long createdTime;
    private ConnectionPool parent;


    public SessionProperties(String driverName) {
        super(driverName);
        state = 0;
        startTime = 0L;
        // The creation time is fixed here from the system clock in milliseconds; startTime stays 0
        // until setStartTime is called.
        createdTime = System.currentTimeMillis();
    }

    @Override
    public StatementFactory newStatementFactory(){
        return new DefaultStatementFactory();
    }

    public int getState() {
        return state;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setState(int value) {
        state = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    @Override
	public void finish() throws RsdLookupException {
        // Finishing an already-closed connection returns early instead of calling the parent
        // finish.
        if (getConnection().isClosed()) {
            return;
        }
        super.finish();
    }

    ConnectionPool getParent() {
        return parent;
    }

    public Hashtable getProperties() {
        // Returns a new table, so adding or removing keys in it does not change values.
        Hashtable<Object, Object> props = new Hashtable<Object, Object>();
        Enumeration<?> keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            props.put(key, values.get(key));
        }
        return props;
    }

    public void setProperties(Hashtable properties) {
        // Replaces rather than merges: keys absent from properties are removed. Each key must be a
        // String.
        values.clear();
        Enumeration<?> keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            values.put(key, properties.get(key));
        }
    }

    void setParent(ConnectionPool value){
        parent = value;
    }
    
    
    @Override
    public void close() throws RsdLookupException {
    	// State becomes 2 before the parent close runs, so it stays 2 even if that close throws.
    	state = 2;
    	super.close();
    }

}
