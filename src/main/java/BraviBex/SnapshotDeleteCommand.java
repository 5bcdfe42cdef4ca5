/*
 * Deletes a WebHDFS snapshot and reports the result as one output row. It sets up the helper for
 * DELETE_SNAPSHOT, adds the snapshot name and user name as request parameters, and sends a delete
 * request to the helper's URL.
 */
package BraviBex;

public class SnapshotDeleteCommand implements Operation{

	private ProcedureHelper snapshotHelper = new ProcedureHelper();
	
	@Override
	public void execute(ExecutionContext executionContext) throws RsdLookupException {
		snapshotHelper.init(executionContext, WebHdfsProcedure.Kind.DELETE_SNAPSHOT);
		String[] parameterNames = {"SnapshotName", "user.name"};
		String[] parameterValues = {snapshotHelper.getSnapshotName(), snapshotHelper.getUserName()};
		
		snapshotHelper.addParameters(parameterNames, parameterValues);
		
		WebHdfsRequest deleteSnapshotRequest = new WebHdfsRequest(executionContext);
		deleteSnapshotRequest.setUrl("", snapshotHelper.getUrl());
        deleteSnapshotRequest.execute("delete");
        
		// The Success row is added only if the delete request returned without throwing.
		executionContext.getOutput().select("*");
		executionContext.setOutputValue("Success", "True");
		executionContext.addOutputRow();
	}
	
	@Override
	public String getDescription() {
		return "";
	}

}
