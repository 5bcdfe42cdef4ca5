/*
 * Hands out connections keyed by the connection string plus its string-valued properties. When the
 * merged properties turn pooling on, a connection comes from a pool shared per key; otherwise it
 * is a new unpooled session on each call. Pools sit in a static map. Adding a pool copies the map
 * and swaps the reference under lock, so the unlocked lookup in getConnection reads a complete
 * table; closing a pool removes it under the same lock. A static timer is started on pooled use
 * and is stopped by releaseTimerIfIdle once no pool holds any session.
 */
package BraviBex;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionPoolRegistry
{
    private static ConnectionPoolRegistry instance = new ConnectionPoolRegistry();
    
    /**
     * When null, unpooled sessions are built directly as SessionProperties; otherwise this factory
     * creates them.
     */
    private ConnectionFactory connectionFactory = null;

    private static Object lock = new Object();
    private static TaskTimer timer;
    
    private static Hashtable <String,ConnectionPool> pools = new Hashtable<String,ConnectionPool> ();

    public static ConnectionPoolRegistry getInstance()
    {
        return instance;
    }
    
    /**
     * Returns null for a null or unknown key.
     */
    public ConnectionPool getPool(String key)
    {
    	ConnectionPool pool = null;
    	if( key != null && pools.containsKey(key))
    		pool = pools.get( key );    			
    	return pool;
    	
    }

    public ConnectionHolder getConnection(String driverName, String connString) throws Exception
    {
    	return getConnection(driverName, connString, null);
    }

    public ConnectionHolder getConnection(String driverName, String connString, Hashtable props) throws Exception
    {
        String key = buildKey(connString, props);
        ConnectionPool pool = null;

    	Hashtable newPools;
    	
        // The fast path reads without the lock; the check is repeated under lock so two callers
        // cannot both create a pool for one key.
        if( pools.containsKey(key))
        {
            pool = pools.get( key );
        }
        else
        {
            synchronized (lock)
            {
                if( pools.containsKey(key))
                {
                    pool = pools.get( key );
                }
                else 
                {
                	// Properties from the connection string are merged with props, and props wins
                	// on equal keys; pool settings are read from the merged table.
                	Hashtable sum = parseProperties(connString);
                    sum = mergeProperties(sum, props);
                	PoolConfig pc = readPoolConfig(sum); 
					// With pooling off, no pool is stored, so every call for this key takes the
					// unpooled path below.
					if( pc.pooling )
					{
						pool =  new ConnectionPool( driverName, key, connString, sum, pc, connectionFactory );
		                newPools = new Hashtable();
		                Enumeration keys = pools.keys();
		                while( keys.hasMoreElements())
		                {
		                	String k = (String) keys.nextElement();
		                	newPools.put(k, pools.get(k));
		                }
		                newPools.put( key, pool );
		                pools = newPools;
					}
                }
            }
		}
		
		// Read the log sink to attach to the connection
        LogSink sink = null;
    	// The sink travels under an underscore key, which buildKey skips, so attaching a sink does
    	// not split one pool into several.
    	if( props != null && props.containsKey("_logsinkevent") )
    	{
    		Object o = props.get("_logsinkevent");
    		if (o != null && ( o instanceof LogSink ))
    		{
    			sink = (LogSink) o;
    		}
    	}

		if( pool == null )
		{
			Hashtable sum = parseProperties(connString);
			sum = mergeProperties( sum, props );
			SessionProperties cur = null;
			if( connectionFactory == null )
	        	cur = new SessionProperties( driverName );
	        else
	        	cur = connectionFactory.createConnection( driverName );
	        
			if( sink != null )
				cur.setLogSink(sink);
			
            cur.setConnectionString( connString );
            cur.setKey( key );
			
            // Looked up as "driverconfigonly", matching the lower-case names that readPoolConfig
            // also reads from the parsed table.
            if( StringUtils.toBoolean((String)sum.get("DriverConfigOnly".toLowerCase()), false) )
            {
                cur.getDriverOptions().setConfigOnly(true);
            }

            Enumeration keys = sum.keys();
            while( keys.hasMoreElements() )
            {
            	String k = (String) keys.nextElement();
            	cur.setProperty(k, sum.get(k));
            }
            
            // Called once every merged property has been set.
            cur.finish();
            
			return cur;
		}
		
		// startup timer thread if not already started
		startTimer();

		// Grab connection if possible
		SessionProperties cur = pool.getConnection();

		// A null from the pool is an error only when the pool reports itself exhausted; otherwise
		// null is returned to the caller.
		if ( cur == null && pool.isExhausted())
		{
			throw new RsdLookupException("Pool", "No pooled connection became free within PoolWaitTime.");
		}
		
		if( sink != null && cur != null)
			cur.setLogSink(sink);
		
		return cur;
    }

    /**
     * Pooled sessions go back to their pool; a session without a pool is closed unless its state
     * is 2.
     */
    public void releaseConnection(ConnectionHolder conn) throws Exception
    {
    	SessionProperties c = (SessionProperties) conn;
        if ( c == null )
            return;
        
        ConnectionPool pool = c.getParent();
        if( pool != null )
        {
    		// startup timer thread if not already started
    		startTimer();
            pool.release(c);
        }
        else
        {
            if( c.getState() != 2 )
                c.close();
        }
    }

    /**
     * Closes every pool while holding the lock, so no pool can be added during the loop.
     */
    public void closeAll() throws Exception
    {
        synchronized (lock)
        {
            Enumeration keys = pools.keys();
            while( keys.hasMoreElements())
            {
            	String key = (String) keys.nextElement();
                closePool( key );
            }
        }
    }

    public void closePool(String key) throws Exception
    {
       if( key == null )
            return;

        synchronized (lock)
        {
            if( pools.containsKey(key))
            {
                ConnectionPool pool = pools.get(key);
                // The pool is marked closing before it leaves the map and is destroyed.
                pool.markClosing();
                pools.remove(key);
                pool.destroy();
            }
        }
    }

	/** Lets every pool retire the sessions it no longer keeps; the pool timer runs it. */
	static void sweepPools()
	{
		// Iterates over a copy of the values, so pools added or removed meanwhile do not disturb
		// the loop; one failing pool does not stop the others.
		for (ConnectionPool pool : new java.util.ArrayList<ConnectionPool>(pools.values()))
		{
			try
			{
				pool.sweep();
			}
			catch (Exception ex)
			{
				// a session that fails to close is gone from the pool all the same
			}
		}
	}

	/**
	 * Adds up active and free sessions across all pools. At zero, the timer is stopped and cleared
	 * so that startTimer creates a new one later. It synchronises on pools, the same monitor that
	 * startTimer uses.
	 */
	public static void releaseTimerIfIdle()
    {
    	synchronized(pools)
    	{
    		int  inuse = 0;
    		if (pools.size() != 0)
    		{
   				for (ConnectionPool cp : pools.values())
   				{
    		   	   inuse += cp.getActiveCount();
    		   	   inuse += cp.getFreeCount();
    			}
    		}
    		
    		
    		if( inuse == 0 )
    		{
   				timer.stop();
   				timer = null;
    		}
    	}
    }


    /**
     * Only entries whose value is a non-empty String and whose key has no leading "_" count. For
     * example, "Server=a" with {user=bob, _logsinkevent=sink, n=""} keys on "Server=a" plus the
     * builder output for "user" and "bob". With null or empty props, the key is the connection
     * string itself.
     */
    private static String buildKey(String connString, Hashtable props) throws Exception
    {
        if( props == null || props.size() == 0)
            return connString;

        KeyBuilder kb = new KeyBuilder();

        Enumeration keys = props.keys();
        while( keys.hasMoreElements())
        {
        	String key = (String) keys.nextElement();
        	
            Object o = props.get(key);

            if( o == null) continue;
            if( "".equals(o)) continue;
            if( key.startsWith("_")) continue;
            if( o instanceof String )
            {
                kb.append(key);
                kb.append((String) o);
            }
        }
        
        return connString + kb.build();
    }

    /**
     * With pooling off, a fixed configuration of size 1 with zero timeouts is returned. Times are
     * read in seconds and stored in milliseconds: poolidletimeout defaults to 60, giving 60000.
     * minSize is clamped, so min 5 with max 3 becomes 3.
     */
    static PoolConfig readPoolConfig(Hashtable props) throws Exception
    {
		if( !StringUtils.toBoolean((String) props.get("useconnectionpooling"), false) )
			return new PoolConfig(1, 1, 0, 0, 0, false /*pooling*/, false /*testpooledconn*/);

        int minSize = StringUtils.toInt((String) props.get("poolminsize"), 1);
		int maxSize = StringUtils.toInt((String) props.get("poolmaxsize"), 100);
		int life = StringUtils.toInt((String) props.get("connectionlifetime"), 0) * 1000;
		int idle = StringUtils.toInt((String) props.get("poolidletimeout"), 60) * 1000;
		int waitTime = StringUtils.toInt((String) props.get("poolwaittime"), 60) * 1000;
		boolean testPooledConnection = StringUtils.toBoolean((String) props.get("testpooledconnection"), false );
		
		if( minSize > maxSize )
			minSize = maxSize;
		
		return new PoolConfig(minSize, maxSize, idle, life, waitTime, true, testPooledConnection);
    }

    
    
    /**
     * Entries of two override those of one in a new table; one itself is returned when two is
     * null.
     */
    private Hashtable mergeProperties( Hashtable one, Hashtable two )
    {
    	if( two == null )
    		return one;
    	
    	Enumeration keys = two.keys();
    	Hashtable sum = new Hashtable(one);
    	while( keys.hasMoreElements())
    	{
    		String key = (String) keys.nextElement();
    		sum.put( key,  two.get(key));
    	}
    	
    	return sum;
    }
    
    /**
     * All whitespace is stripped from keys, so "Pool Max Size" is stored as "PoolMaxSize".
     */
    private static Hashtable parseProperties(String connString) throws Exception
	{
    	Hashtable result = new Hashtable();
		Hashtable props = CoreUtils.parseConnectionString( connString, true );
    	Enumeration keys = props.keys();
    	while( keys.hasMoreElements())
    	{
    		String key = (String) keys.nextElement();
    		Object val = props.get(key);
    		result.put( StringUtils.replaceAll(key, "\\s+", ""), val );
    	}
    	
	    return result;
	}
    
    /**
     * Creates the timer only once, with a 3000 ms delay and a 3000 ms period; releaseTimerIfIdle
     * resets it to null.
     */
    private void startTimer()
    {
        synchronized(pools)
        {
            if( timer == null )
            {
                timer = new TaskTimer();
                timer.schedule(3000L, 3000L);
            }
        }
    }

}
