package BraviBex;

import java.util.Hashtable;

public interface SessionContext extends ParseContext {

	public void setSession(DataConnection connection);

	public DataConnection getSession();
	
	public boolean isActive();
	
	public void setRequest(QueryRequest request);
	public QueryRequest getRequest();
	
	public void setAttribute(String name, ContextAttribute context);

	public ContextAttribute getAttribute(String name);
	
	public ParseContext getRootContext();
	
	public Hashtable<Object, Hashtable<String,Object>> getAttributeMap();

	public void setFilter(QueryRequest request, Node filter);

	public Node getFilter(QueryRequest request);
}
