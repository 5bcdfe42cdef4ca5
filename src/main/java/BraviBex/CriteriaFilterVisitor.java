/*
 * Walks criteria and, in the WHERE clause, drops column references that the source table's
 * metadata does not allow in a filter, but only when ignoreInvalid is set. A dropped column
 * becomes null. A comparison with a null side disappears, and a logical expression keeps whichever
 * side survives.
 */
package BraviBex;

import java.util.Hashtable;

/**
 * Visitor for filtering column references in criteria.<br>
 * A column that is not valid in criteria is replaced by null.<br>
 */
public class CriteriaFilterVisitor extends ExpressionVisitor {
	
	private final Hashtable<String,StatementInfo> tableMetadata;
	private final boolean ignoreInvalid;
	private final TableName sourceTable;
	
	/**
	 * Constructor of visitor.
	 * @param tableMeta - Table metadata by table name.
	 * @param sourceTable - The table the criteria refer to.
	 * @param ignoreInvalid - Whether invalid columns are removed.
	 */
	public CriteriaFilterVisitor(Hashtable<String,StatementInfo> tableMeta, TableName sourceTable, boolean ignoreInvalid) {
		this.tableMetadata=tableMeta;
		this.ignoreInvalid= ignoreInvalid;
		this.sourceTable=sourceTable;
	}
	
	@Override
    protected Expression visit(Expression node) throws Exception {
		if ((ClauseType.Where==clause) && (node instanceof ColumnReference)){
				// Metadata is keyed by the normalized table name, so a table with no entry keeps
				// all of its columns.
				String entityName=StringUtils.normalizeName(this.sourceTable.getName());
				if (tableMetadata.containsKey(entityName)) {
					ColumnMetadata column= this.tableMetadata.get(entityName).getColumn(node.getName());
					// A column passes if it is known and is either filterable or flagged
					// IsValidInWhere; the flag defaults to false.
					boolean result=( (column!=null) && (column.isFilterable() || StringUtils.toBoolean(column.getProperty("IsValidInWhere"),false)));	  
					if (!result && ignoreInvalid )
						 return null;
				}
    	}
		return super.visit(node);
	}
	
	@Override
    protected Condition visit(Condition node) throws Exception {
	  if (node instanceof LogicalExpression) {
		    LogicalExpression logical = (LogicalExpression) node;
		    Node newLeft = visit(logical.getLeft());
		    Node newRight =  visit(logical.getRight());
		    // Returns the original node when neither side changed, so untouched trees are not
		    // copied.
		    if ((newLeft == logical.getLeft()) && (newRight == logical.getRight()))
		      return logical;
		
		    if ((newLeft !=null) && (newRight!=null))
		    	return new LogicalExpression(newLeft,  logical.getOperator(), newRight);
		 
		    // With one side gone, the other stands alone: for example, A = 1 AND B = 2 with B
		    // invalid becomes A = 1.
		    if (newLeft!=null)
		    	return (Condition)newLeft;
		    
		    if (newRight!=null)
		    	return (Condition)newRight;
		    
		    return null;		    
	   } else if (node instanceof Comparison) {
		    	Comparison comparison = (Comparison) node;
			    Node newLeft = visit(comparison.getLeft());
			    Node newRight =  visit(comparison.getRight());
			    if ((newLeft == comparison.getLeft()) && (newRight == comparison.getRight()))
			    	return  comparison;
			
			    if ((newLeft !=null) && (newRight!=null))
			    	return new Comparison(newLeft,  comparison.getOperator(), newRight);
		    // A comparison that lost either operand is removed whole.
		    return null;	
	    }
	    return super.visit(node);
	  }
}
