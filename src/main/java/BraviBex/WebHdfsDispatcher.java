/*
 * Runs the WebHDFS operation named by the operationName input by handing the matching procedure to
 * the execution context, together with the settings prepared by initialize. Read operations run
 * without a permission check. Create, modify and delete operations each need the corresponding
 * permission bit on the connection. Names are matched case-insensitively, and an unknown name and
 * a denied one both end in the same exception.
 */
package BraviBex;

public class WebHdfsDispatcher extends AbstractOperation  implements Operation {

	@Override
	public void execute(ExecutionContext executionContext) throws RsdLookupException {
		// Must come first, because it sets connection and settings, which every later step reads.
		initialize(executionContext);
		// The create bit gates UploadFile, CreateSymLink, CreateSnapshot and MakeDirectory.
		boolean createPerm = connection.hasPermission(2);// 010
		// The modify bit gates AppendToFile, SetPermission, SetOwner, RenameFile, RenameSnapshot
		// and Concat.
		boolean modifyPerm = connection.hasPermission(4);// 100
		// The delete bit gates DeleteSnapshot, DeleteFile and TruncateFile.
		boolean deletePerm = connection.hasPermission(16);//10000

		String operation=executionContext.getInput("operationName");
        if (StringUtils.equalsIgnoreCase(operation, "GetHomeDirectory")) {
        	// GetHomeDirectory is the only read procedure built with an extra true argument.
        	executionContext.execute(new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_HOME_DIRECTORY, true), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "ListStatus")) {
			executionContext.execute(new ReadOnlyProcedure(WebHdfsProcedure.Kind.LIST_STATUS), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "DownloadFile")) {
			executionContext.execute(new DownloadFileProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "AppendToFile") && modifyPerm) {
			executionContext.execute(new AppendToFileProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "UploadFile") && createPerm) {
			executionContext.execute(new FileUploadProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "GetTrashRoot")) {
			executionContext.execute(new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_TRASH_ROOT), settings);
		}  else if (StringUtils.equalsIgnoreCase(operation,"SetPermission") && modifyPerm) {
			executionContext.execute(new SetPermissionProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "SetOwner") && modifyPerm) {
			executionContext.execute(new SetOwnerProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation, "RenameFile") && modifyPerm) {
			executionContext.execute(new RenameFileProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"CreateSymLink") && createPerm) {
			executionContext.execute(new CreateSymLinkProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"CreateSnapshot") && createPerm) {
			executionContext.execute(new CreateSnapshotProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"DeleteSnapshot")  && deletePerm) {
			executionContext.execute(new SnapshotDeleteCommand(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"RenameSnapshot") && modifyPerm) {
			executionContext.execute(new RenameSnapshotProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"GetFileChecksum")) {
			executionContext.execute(new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_FILE_CHECKSUM), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"GetContentSummary")) {
			executionContext.execute(new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_CONTENT_SUMMARY), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"Concat") && modifyPerm) {
			executionContext.execute(new ConcatProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"DeleteFile") && deletePerm) {
			executionContext.execute(new DeleteFileProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"TruncateFile") && deletePerm) {
			executionContext.execute(new TruncateFileProcedure(), settings);
		} else if (StringUtils.equalsIgnoreCase(operation,"MakeDirectory") && createPerm) {
			executionContext.execute(new MakeDirectoryProcedure(), settings);
		} else {
			// Reached both for unknown names and for known names whose permission is missing, so
			// the message cannot tell the two apart.
			throw new RsdLookupException("500", StringUtils.format("The provider does not allow the \"{0}\" operation.", operation));
		}
	}
	
	@Override
	public String getDescription() {
		return "";
	}
}
