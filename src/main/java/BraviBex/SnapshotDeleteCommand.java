package BraviBex;

public class SnapshotDeleteCommand implements HdfsCommand{

	private SnapshotHelper snapshotHelper = new SnapshotHelper();
	
	@Override
	public void execute(ExecutionContext executionContext) throws RsdLookupException {
		snapshotHelper.init(executionContext, HdfsOperation.Type.DELETE_SNAPSHOT);
		String[] columnNames = {"SnapshotName", "user.name"};
		String[] columnValues = {snapshotHelper.getSnapshotName(), snapshotHelper.getUserName()};
		
		snapshotHelper.checkRequired(columnNames, columnValues);
		
		HdfsRequest deleteSnapshotRequest = new HdfsRequest(executionContext);
		deleteSnapshotRequest.prepare("", snapshotHelper.getPath());
        deleteSnapshotRequest.execute("delete");
        
		executionContext.getOutput().setColumns("*");
		executionContext.put("Success", "True");
		executionContext.pushRow();
	}
	
	@Override
	public String getSuffix() {
		return "";
	}

}
