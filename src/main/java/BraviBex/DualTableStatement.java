package BraviBex;

/**
 * A SELECT with IncludeDualTable: DUAL reads as one row without columns.
 */
class DualTableStatement extends ReadStatement {
    @Override
    protected boolean isDual(TableName table) {
        return TableCatalog.isDualTable(null, null, table.getName());
    }
}
