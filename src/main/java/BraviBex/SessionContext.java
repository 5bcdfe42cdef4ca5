/*
 * A contract for a parse context bound to one session. It holds the session's connection, current
 * request, named attributes, a root context and a filter node for each request.
 */
package BraviBex;

import java.util.Hashtable;

public interface SessionContext extends ParseContext {

	public void setSession(ConnectionHolder connection);

	public ConnectionHolder getSession();
	
	public boolean isActive();
	
	public void setRequest(QueryHolder request);
	public QueryHolder getRequest();
	
	public void setAttribute(String name, ContextAttribute attribute);

	public ContextAttribute getAttribute(String name);
	
	public ParseContext getRootContext();
	
	public Hashtable<Object, Hashtable<String,Object>> getAttributeMap();

	public void setFilter(QueryHolder request, Node filter);

	public Node getFilter(QueryHolder request);
}
