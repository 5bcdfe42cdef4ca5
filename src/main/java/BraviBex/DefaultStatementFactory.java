/*
 * Turns a command's SQL text or procedure call into a configured statement object.
 * createStatement(conn, commandType, sql) first offers the request to a custom StatementFactory
 * from DriverContext. It then may double backslashes, parses the text with the connection's
 * dialect, and builds each parsed piece through buildStatement, wrapping several pieces in a
 * MultiStatement. buildStatement picks a concrete class from the parsed clauses and connection
 * settings, first match winning, then attaches the connection and initializes the statement.
 */
package BraviBex;

public class DefaultStatementFactory implements StatementFactory{
	
	@Override
	public BaseStatement createStatement(ConnectionHolder conn, int commandType, String sql) throws Exception
	{
		BaseStatement stmt = null;
		//look for a custom statement factory
		StatementFactory sf = (StatementFactory) DriverContext.current.get(SettingKeys.StatementFactory, null);
		if(sf != null)
		{
			stmt = sf.createStatement(conn, commandType, sql);
			if(stmt != null)
				return stmt;
		}
		ParsedStatement parsedStmt = null;

		boolean batchSemantics = conn.isBatchMode();
		boolean escapedSql = conn.getBoolean("EscapedSQL", true);
		// With EscapedSQL off, every backslash is doubled before parsing, so a\b becomes a\\b.
		if(!escapedSql && sql != null)
		{
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<sql.length() ; i++) 
			{
				char c = sql.charAt(i);
				if(c=='\\')
					sb.append('\\');
				sb.append(c);
	        }
			
			sql = sb.toString();
		}
		
		SqlDialect dialect = conn.getDialect();
		switch(commandType)
		{			
		case 1: //sql text
			ParsedStatement[] statementList = null;
			// In passthrough mode with ParseSql off, the whole text becomes one UNPARSED statement
			// without being split.
			if (conn.isPassthrough() && !(conn.getBoolean(SettingKeys.ParseSql, true)))
			{
				statementList = new ParsedStatement[] { new ParsedStatement(sql, null, StatementType.UNPARSED) };
			}
			else
			{
				statementList = ParsedStatement.parseAll(sql, dialect);
			}
			// Text that parses to no statements leaves stmt null, which leads to the
			// invalid-statement exception.
			if(statementList.length == 1)
			{
				parsedStmt = statementList[0];
				stmt = createStatement(conn, statementList[0]);
			}
			else if(statementList.length > 1)
			{
				// The whole text is sent as one piece only when the connection is passthrough and
				// supports multistatements; otherwise each piece is built separately, and only the
				// first is kept for the syntax check.
				if(conn.supports("multistatements") && conn.isPassthrough())
				{
					parsedStmt = new ParsedStatement(sql, null, StatementType.UNPARSED);
					stmt = createStatement(conn, parsedStmt);
				}
				else
				{
					parsedStmt = statementList[0];
					BaseStatement[] stmtArray = new BaseStatement[statementList.length];
					for(int i = 0; i < stmtArray.length; i++)
					{
						stmtArray[i] = createStatement(conn, statementList[i]);
					}
					stmt = new MultiStatement(conn, stmtArray);
				}
			}
			break;
		case 4: // stored procedure call
			stmt = new ProcedureStatement();
			// a call wrapped in braces is parsed without the braces
			sql = sql == null ? null : sql.trim();
			// Example: "{call p(?)}" loses its braces and "call p(?)" is parsed; "{}" and unbraced
			// text stay whole as an SP statement.
			if(sql!=null && sql.length()>2 && sql.trim().startsWith("{") && sql.endsWith("}") )
			{
				parsedStmt = ParsedStatement.parse(sql.substring(1, sql.length()-1).trim(), dialect);
			}
			else
			{
				parsedStmt = new ParsedStatement(sql, null, StatementType.SP);
			}
			break;
		default:
		}

		// stmt is null here for a command type other than 1 or 4, or for text that parsed to
		// nothing.
		if(stmt == null)
		{
			throw Messages.create("CDataStatement", "Invalid statement for the command type specified. "+sql, new Object[0]);
		}
		else
		{
			// report a syntax error right away unless batching or passing the SQL through
			if(!batchSemantics && !conn.isPassthrough() && (!(parsedStmt.getQuery() instanceof UnparsedQuery))
					&& parsedStmt != null && parsedStmt.getSyntaxError() != null 
					&& parsedStmt.getType() != StatementType.SP)
				throw parsedStmt.getSyntaxError();
		}
		// For a single piece, the connection and parsed statement repeat what buildStatement set;
		// the command type is recorded only here.
		stmt.setConnection(conn);
		stmt.parsedStatement = parsedStmt;
		stmt.commandType = commandType;
		return stmt;
	}

	/**
	 * Passes false, so non-update statements are classified by their clauses instead of being
	 * forced to WriteStatement.
	 */
	@Override
	public BaseStatement createStatement(ConnectionHolder conn, ParsedStatement parsedStmt) throws Exception
	{
		return buildStatement(conn, parsedStmt, false);
	}

	 /**
	  * Tests the parsed statement in a fixed order, and the first match wins; with
	  * stronglyEnforceTransactions true, any non-select reaching the select/write split becomes a
	  * WriteStatement.
	  */
	 public BaseStatement buildStatement(ConnectionHolder conn, ParsedStatement parsedStmt, boolean stronglyEnforceTransactions) throws Exception
	  {
	    boolean batchSemantics = conn.isBatchMode();
	    boolean allowUpdategrams = conn.getBoolean("allowupdategrams", false);

	    int statementMode = 0;
	    BaseStatement stmt = null;

	    // The custom factory is consulted again for each parsed piece; its statement gets state 1
	    // and may be initialized, but does not get the connection or parsed statement set below.
	    StatementFactory sf = (StatementFactory) DriverContext.current.get(SettingKeys.StatementFactory, null);
	    if (sf != null)
	    {
	      stmt = sf.createStatement(conn, parsedStmt);
	      if (stmt != null)
	      {
	        stmt.setState(1);
	        if ((conn.isImmediateInitialization()) || ((stmt.getFlags() & 0x2) == 0))
	        {
	          stmt.initialize();
	        }
	        return stmt;
	      }

	    }

	    // An updategram counts only with allowupdategrams on, and a transaction clause becomes a
	    // TransactionStatement only when SupportTransaction is off.
	    if ((allowUpdategrams) && (parsedStmt.getUpdategram() != null))
	    {
	      stmt = new UpdategramStatement();
	    }
	    else if ((parsedStmt.getTransaction() != null) && (!conn.getBoolean(SettingKeys.SupportTransaction, false)))
	    {
	      stmt = new TransactionStatement();
	    }
	    else if (parsedStmt.getReplicate() != null)
	    {
	      stmt = new ReplicateStatement();
	    }
	    else if (parsedStmt.getCheckCache() != null)
	    {
	      stmt = new CheckCacheStatement();
	    }
	    else if (parsedStmt.getCreateTable() != null)
	    {
	      stmt = new CreateTableStatement();
	    }
	    else if (parsedStmt.getDropTable() != null)
	    {
	      stmt = new DropTableStatement();
	    }
	    else if (parsedStmt.getAlterTable() != null)
	    {
	      stmt = new AlterTableStatement();
	    }
	    else if (parsedStmt.getTruncate() != null)
	    {
	      stmt = new TruncateStatement();
	    }
	    else if (usesLinkedServer(conn, parsedStmt))
	    {
	      stmt = new LinkedServerStatement();
	    }
	    else if (batchSemantics)
	    {
	      stmt = new BatchStatement();
	    }
	    else if (statementMode == 0)
	    {
	      if (isSelectStatement(parsedStmt))
	      {
	        stmt = new ReadStatement();
	      }
	      else if (!(isUpdateStatement(parsedStmt)) && !(stronglyEnforceTransactions))
	      {
	        if (parsedStmt.getCache() != null)
	        {
	          stmt = new CacheStatement();
	        }
	        else if (parsedStmt.getShow() != null)
	        {
	          stmt = new ShowStatement();
	        }
	        else if (parsedStmt.getSelect() != null)
	        {
	          if (parsedStmt.getSelect().isDistinct())
	          {
	            stmt = new DistinctSelectStatement();
	          }
	          else if (isScopeIdentityQuery(parsedStmt, parsedStmt.getSelect().getTableName()))
	          {
	            stmt = new ScopeIdentityStatement();
	          }
	          else if ((conn.getBoolean("IncludeDualTable", false)) && (TableCatalog.isDualTable(null, null, parsedStmt.getSelect().getTableName())))
	          {
	            stmt = new DualTableStatement();
	          }
	          else
	          {
	            stmt = new ReadStatement();
	          }
	        }
	        else if (parsedStmt.getInsert() != null)
	        {
	          stmt = new InsertStatement();
	        }
	        else if (parsedStmt.getUpdate() != null)
	        {
	          stmt = new UpdateStatement();
	        }
	        else if (parsedStmt.getDelete() != null)
	        {
	          stmt = new DeleteStatement();
	        }
	        else if (parsedStmt.getUpsert() != null)
	        {
	          stmt = new UpsertStatement();
	        }
	        else if (parsedStmt.getMerge() != null)
	        {
	          stmt = new MergeStatement();
	        }
	        else if (parsedStmt.getSet() != null)
	        {
	          stmt = new SetStatement();
	        }
	        else if (parsedStmt.getUse() != null)
	        {
	          stmt = new CommandStatement();
	        }
	        else if (parsedStmt.getDeclare() != null)
	        {
	          stmt = new DeclareStatement();
	        }
	        else if (parsedStmt.getCreate() != null)
	        {
	          if (StringUtils.equalsIgnoreCase(parsedStmt.getCreate().getObjectType(), "LOCAL VIEW"))
	          {
	            stmt = new LocalViewStatement();
	          }
	          else
	          {
	            stmt = new CreateStatement();
	          }

	        }
	        else if (parsedStmt.getDrop() != null)
	        {
	          stmt = new DropStatement();
	        }
	        else if (conn.getBoolean("autocache", false))
	        {
	          stmt = new CacheStatement();
	        }
	        else if (parsedStmt.isProcedureCall()) {
	          stmt = new ProcedureStatement();
	        }
	        else if ((parsedStmt.getTempTable() != null) || (parsedStmt.getLocalView() != null))
	        {
	          stmt = new LocalViewStatement();
	        }
	        else if ((conn.isPassthrough()) || ((parsedStmt.getQuery() instanceof UnparsedQuery))) {
	          stmt = new PassthroughStatement();
	        }
	        else if (parsedStmt.getCommand() != null)
	        {
	          stmt = new CommandStatement();
	        }
	      } else {
	        stmt = new WriteStatement();
	      }
	    }
	    // When no class was chosen, the parser's stored error is thrown in preference to the
	    // generic message.
	    if (stmt == null)
	    {
	      if (parsedStmt.error != null)
	      {
	        throw parsedStmt.error;
	      }
	      throw Messages.create("CDataStatement", "Invalid statement for the command type specified. " + parsedStmt.getSql(), new Object[0]);
	    }

	    stmt.setConnection(conn);
	    stmt.setParsedStatement(parsedStmt);
	    stmt.setState(1);
	    // initialize runs now if the connection requests immediate initialization or bit 0x2 is
	    // clear in the statement's flags; otherwise it is not called here.
	    if ((conn.isImmediateInitialization()) || ((stmt.getFlags() & 0x2) == 0))
	    {
	      stmt.initialize();
	    }
	    return stmt;
	  }

	  /**
	   * Only SELECTs are checked: the root of the qualified table name supplies the catalog,
	   * schema and name for the TableCatalog lookup, and a null or empty name never counts.
	   */
	  private static boolean usesLinkedServer(ConnectionHolder conn, ParsedStatement parsedStmt)
	  {
	    if (parsedStmt.getSelect() != null)
	    {
	      QualifiedName server = parsedStmt.getSelect().getTable();
	      if (server != null)
	      {
	        QualifiedName catalog = server.getRoot();
	        String linkedServerName = catalog.getName();
	        if ((!StringUtils.isNullOrEmpty(linkedServerName)) && (TableCatalog.isLinkedServer(catalog.getCatalog(), catalog.getSchema(), linkedServerName)))
	        {
	          return true;
	        }
	      }
	    }
	    return false;
	  }

	  /**
	   * True only when the table name is the empty string rather than null and the single column
	   * is a FunctionCall whose name upper-cases to SCOPE_IDENTITY, for example scope_identity.
	   */
	  private static boolean isScopeIdentityQuery(ParsedStatement parsedStmt, String tableName)
	  {
	    return (tableName != null) && (tableName.equals("")) && (parsedStmt.getSelect() != null) && (parsedStmt.getSelect().getColumns().size() == 1) && ((parsedStmt.getSelect().getColumns().get(0) instanceof FunctionCall)) && 
	      (parsedStmt.getSelect().getColumns().get(0).getName().toUpperCase().equals("SCOPE_IDENTITY"));
	  }

	  /**
	   * Hands the query's table name to SqlStatementTypes.isSelect; a missing query or null name
	   * gives false.
	   */
	  private static boolean isSelectStatement(ParsedStatement parsedStmt)
	  {
	    if (parsedStmt.getQuery() == null)
	    {
	      return false;
	    }
	    String sql = parsedStmt.getQuery().getTableName();
	    return (sql != null) && (SqlStatementTypes.isSelect(sql));
	  }

	  /**
	   * Same as isSelectStatement, but through SqlStatementTypes.isUpdate.
	   */
	  private static boolean isUpdateStatement(ParsedStatement parsedStmt)
	  {
	    if (parsedStmt.getQuery() == null)
	    {
	      return false;
	    }
	    String sql = parsedStmt.getQuery().getTableName();
	    return (sql != null) && (SqlStatementTypes.isUpdate(sql));
	  }
	  
}
