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
				String entityName=StringUtils.normalizeName(this.sourceTable.getName());
				if (tableMetadata.containsKey(entityName)) {
					ColumnMetadata column= this.tableMetadata.get(entityName).getColumn(node.getName());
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
		    LogicalExpression qt = (LogicalExpression) node;
		    Node newLeft = visit(qt.getLeft());
		    Node newRight =  visit(qt.getRight());
		    if ((newLeft == qt.getLeft()) && (newRight == qt.getRight()))
		      return qt;
		
		    if ((newLeft !=null) && (newRight!=null))
		    	return new LogicalExpression(newLeft,  qt.getOperator(), newRight);
		 
		    if (newLeft!=null)
		    	return (Condition)newLeft;
		    
		    if (newRight!=null)
		    	return (Condition)newRight;
		    
		    return null;		    
	   } else if (node instanceof Comparison) {
		    	Comparison bt = (Comparison) node;
			    Node newLeft = visit(bt.getLeft());
			    Node newRight =  visit(bt.getRight());
			    if ((newLeft == bt.getLeft()) && (newRight == bt.getRight()))
			    	return  bt;
			
			    if ((newLeft !=null) && (newRight!=null))
			    	return new Comparison(newLeft,  bt.getOperator(), newRight);
		    return null;	
	    }
	    return super.visit(node);
	  }
}
