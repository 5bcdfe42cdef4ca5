/*
 * Serves fixed XML script definitions from a static table that maps each provider to its scripts,
 * with scripts keyed by upper-case file names. A static initializer fills that table once, when
 * the class loads. Callers get an instance through forProvider or forHdfs. The instance points its
 * files field at the matching provider table, or keeps a fresh empty table when the name is
 * unknown. getContent, hasFile and getFileNames then read that table, upper-casing each requested
 * name so that lookups ignore case. Only the HDFS provider is registered; its table holds table
 * definitions ending in .RSD and operation definitions ending in .RSB.
 */
package BraviBex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * No method in this class writes to files after construction, or to providers after the static
 * block. Each lookup therefore depends only on which provider table the factory attached.
 */
public class RsdSchemaRegistry {
	/**
	 * Maps names to script text for this instance. Keys are upper-case file names with their
	 * extension, such as "LISTSTATUS.RSB". For a known provider this is the same table object held
	 * in providers, not a copy, so every registry for that provider sees the same entries.
	 */
	private Hashtable<String, String> files;
	/**
	 * Returns the script text for a file name regardless of its case, or null when the name is
	 * null, empty or absent. For example, "ListStatus.rsb" becomes "LISTSTATUS.RSB", which the
	 * static block stored, so the ListStatus operation script comes back.
	 */
	public String getContent(String fileName) {
		// null doubles as the not-found result for every early exit below.
		String content = null;
		// A null name returns here, before toUpperCase would be called on it.
		if (fileName == null) { return content; }
		// An empty name skips the lookup; no stored key is empty, so the result would be null
		// either way.
		if (fileName.length() > 0) {
			// Every stored key is upper case, so the requested name is folded the same way;
			// without this step "files.rsd" would miss "FILES.RSD".
			String key = fileName.toUpperCase();
			// containsKey guards the get. A Hashtable holds no null values, so a present key
			// always yields non-null content.
			if (files.containsKey(key)) { content = files.get(key); }
		}
		return content;
	}
	/**
	 * True exactly when getContent finds text, so it has the same case folding and returns false
	 * for a null or empty name.
	 */
	public boolean hasFile(String fileName) { return getContent(fileName) != null; }
	/**
	 * Lists every key in this instance's table in Hashtable enumeration order, which follows
	 * hashing and need not be sorted or match the order of the static block. Names come back upper
	 * case with their extension, such as "FILES.RSD"; an unknown provider gives an empty array.
	 */
	public String[] getFileNames() {
		// The Enumeration is raw, so each element is cast to String below; keys are only ever put
		// as strings.
		Enumeration keys = files.keys();
		// The array is sized once from the table size, and the loop fills one slot per key;
		// nothing in this class adds or removes keys after loading.
		String[] myFiles = new String[files.size()];
		int i = 0;
		// i advances once per key and ends at files.size().
		while (keys.hasMoreElements()) { myFiles[i++] = (String) keys.nextElement(); }
		return myFiles;
	}
	/**
	 * Maps each upper-case provider name to that provider's table of scripts. It is filled only by
	 * the static block below and read by hasProvider and forProvider.
	 */
	private static Hashtable<String, Hashtable<String, String>> providers = new Hashtable<String, Hashtable<String, String>>();
	static { 
		{
			// Table for the HDFS provider. It is registered before it is filled, which works
			// because providers keeps a reference to this same object, so the later puts show
			// through it.
			Hashtable<String,String> myFiles = new Hashtable<String, String>();
			// "HDFS" is already upper case; calling toUpperCase keeps the key in the same form
			// that hasProvider and forProvider produce from caller input.
			providers.put("HDFS".toUpperCase(), myFiles);
			// This builder is used only for the FILES.RSD table script; the other entries are
			// joined with + instead.
			StringBuilder s = new StringBuilder();
			// Each append adds one line of the script with no newline between them, so the stored
			// text is one long line of XML.
			s.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
			// The info block names the table and lists its columns as attr elements, each with a
			// type and a description; FileId is marked as the key column.
			s.append("  <rsb:info title=\"Files\" description=\"Lists the contents of the supplied path.\">");
			s.append("    <attr name=\"FileId\"            xs:type=\"long\"        key=\"true\"                       description=\"The unique Id associated with the file.\" />");
			s.append("    <attr name=\"PathSuffix\"        xs:type=\"string\"                                       description=\"The path suffix.\" />");
			s.append("    <attr name=\"FullPath\"          xs:type=\"string\"                                       description=\"The full path of the file.\" />");
			s.append("    <attr name=\"Owner\"             xs:type=\"string\"                                       description=\"The user who is the owner.\" />");
			s.append("    <attr name=\"Group\"             xs:type=\"string\"                                       description=\"The group owner.\" />");
			s.append("    <attr name=\"Length\"            xs:type=\"long\"                                         description=\"The number of bytes in a file.\" />");
			s.append("    <attr name=\"Permission\"        xs:type=\"string\"                                       description=\"The permission represented as a octal string\" />");
			s.append("    <attr name=\"Replication\"       xs:type=\"integer\"                                      description=\"The number of replication of a file.\" />");
			s.append("    <attr name=\"StoragePolicy\"     xs:type=\"integer\"                                      description=\"The name of the storage policy\" />");
			s.append("    <attr name=\"ChildrenNum\"       xs:type=\"integer\"                                      description=\"The number of children the file has.\" />");
			s.append("    <attr name=\"BlockSize\"         xs:type=\"long\"                                         description=\"The block size of a file.\" />");
			s.append("    <attr name=\"ModificationTime\"  xs:type=\"datetime\"                                     description=\"The modification time.\" />");
			s.append("    <attr name=\"AccessTime\"        xs:type=\"datetime\"                                     description=\"The access time.\" />");
			s.append("    <attr name=\"Type\"              xs:type=\"string\"                                       description=\"The type of the path object.\" />");
			s.append("  </rsb:info>");
			// The repeatElementXPath attribute is set to /json/FileStatuses/FileStatus ahead of
			// the GET branch that pushes hdfsadoSelect.
			s.append("  <rsb:set attr=\"repeatElementXPath\"      value=\"/json/FileStatuses/FileStatus\" />");
			// Only the GET method gets a body in this table script.
			s.append("  <rsb:script method=\"GET\">");
			s.append("    <rsb:push op=\"hdfsadoSelect\" />");
			s.append("  </rsb:script></rsb:script>");
			// Stored under the upper-case key that getContent derives from a name such as
			// "Files.rsd".
			myFiles.put("FILES.RSD", s.toString());
			// Clears the builder after toString has copied its text out.
			s.setLength(0);
			// Permissions table script. FullPath is the key column, and nine boolean columns cover
			// read, write and execute for the owner, the group and others. It uses the same
			// repeatElementXPath and hdfsadoSelect push as FILES.RSD.
			myFiles.put("PERMISSIONS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"Permissions\" description=\"Lists the permissions of the files/file specified in the path.\">" +
				"    <attr name=\"FullPath\"              xs:type=\"string\"        key=\"true\"      description=\"The full path of the file.\" />" +
				"    <attr name=\"OwnerRead\"             xs:type=\"boolean\"                       description=\"Whether the owner this file belongs to has read access.\" />" +
				"    <attr name=\"OwnerWrite\"            xs:type=\"boolean\"                       description=\"Whether the owner this file belongs to has write access.\" />" +
				"    <attr name=\"OwnerExecute\"          xs:type=\"boolean\"                       description=\"Whether the owner this file belongs to has execute access.\" />" +
				"    <attr name=\"GroupRead\"             xs:type=\"boolean\"                       description=\"Whether the group this file belongs to has read access.\" />" +
				"    <attr name=\"GroupWrite\"            xs:type=\"boolean\"                       description=\"Whether the group this file belongs to has write access.\" />" +
				"    <attr name=\"GroupExecute\"          xs:type=\"boolean\"                       description=\"Whether the group this file belongs to has execute access.\" />" +
				"    <attr name=\"OthersRead\"\t\t\t   xs:type=\"boolean\"                       description=\"Whether everyone else has read access.\" />" +
				"    <attr name=\"OthersWrite\"           xs:type=\"boolean\"                       description=\"Whether everyone else has write access.\" />" +
				"    <attr name=\"OthersExecute\"         xs:type=\"boolean\"                       description=\"Whether everyone else has execute access.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"repeatElementXPath\"      value=\"/json/FileStatuses/FileStatus\" />" +
				"  <rsb:script method=\"GET\">" +
				"    <rsb:push op=\"hdfsadoSelect\" />" +
				"  </rsb:script></rsb:script>" );
			// Connection-test table script with no columns; it only pushes hdfsadoTestConnection.
			myFiles.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\" />" +
				"  <rsb:push op=\"hdfsadoTestConnection\" /></rsb:script>" );
			// Index-listing system table. It declares nine columns, two of them boolean, and a
			// TableName input, then pushes coreListIndexes; its elements use desc where most other
			// scripts use description.
			myFiles.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">" +
				"    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />" +
				"    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />" +
				"    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />" +
				"    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />" +
				"    <attr name=\"TableName\"                    desc=\"The name of the table.\" />" +
				"    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>" +
				"    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />" +
				"    <attr name=\"Type\"                         desc=\"The type of the column.\" />" +
				"    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />" +
				"    " +
				"    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />" +
				"  </rsb:info>" +
				"  <rsb:push op=\"coreListIndexes\" /></rsb:script>");
			// The .RSB entries describe operations. Each declares inputs and outputs in the info
			// block and sets operationName. It then calls hdfsadoExecuteOperation and pushes the
			// items that call produces under the name toout. AppendToFile requires Path and takes
			// its data from FilePath, Content or Stream, as the input descriptions state.
			myFiles.put("APPENDTOFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"   <rsb:info title=\"AppendToFile\" description=\"Create and Write to a File.\">" +
				"     <input   name=\"Path\"       description=\"The absolute path of the file for which content will be appended.\"                                                               xs:type=\"string\"                            required=\"true\"   />" +
				"     <input   name=\"FilePath\"   description=\"The path of the file whose content will be appended to the specified file. Has higher priority than Content.\"                    xs:type=\"string\"                                              />" +
				"     <input   name=\"Content\"    description=\"The content as a string which will be appended to the specified file. Has lower priority than FilePath.\"                         xs:type=\"string\"                                              />" +
				"     <input   name=\"Stream\"     description=\"The content as an InputStream which will be written to the newly created file. Alternative to FilePath and Content.\"                                    streaminput=\"true\"                     />" +
				"     <output  name=\"Success\"    description=\"Whether the operation completed successfully or not.\"                                                                            xs:type=\"boolean\"                                             />" +
				"   </rsb:info>" +
				"   <rsb:set attr=\"operationName\" value=\"AppendToFile\" />" +
				"   <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"     <rsb:push item=\"toout\" />" +
				"   </rsb:call>" +
				" </rsb:script>");
			// Concat requires both Path and Sources, the latter a comma-separated list, and
			// reports a boolean Success.
			myFiles.put("CONCAT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"Concat\" description=\"Concatenate a group of files to another file.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"      required=\"true\"        description=\"The path which will be concatenated with other paths/sources.\" />" +
				"    <input name=\"Sources\"             xs:type=\"string\"      required=\"true\"        description=\"A comma separated list of paths/sources. These will be joined to the Path input.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                            description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"Concat\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// CreateSnapshot marks no input as required and returns the snapshot Path as its
			// output instead of a Success flag.
			myFiles.put("CREATESNAPSHOT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"CreateSnapshot\" description=\"Create a Snapshot of a folder.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"           description=\"The path for which the snapshot will be created. Must be a folder.\" />" +
				"    <input name=\"SnapshotName\"        xs:type=\"string\"           description=\"The name of the snapshot which will be created.\" />" +
				"    <output name=\"Path\"               xs:type=\"string\"           description=\"The path of the created snapshot.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"CreateSnapshot\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// CreateSymLink requires Path and Destination; CreateParent is an optional boolean.
			myFiles.put("CREATESYMLINK.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"CreateSymLink\" description=\"Create a Symbolic Link.\">" +
				"    <input name=\"Path\"              xs:type=\"string\"                required=\"true\"    description=\"The path for which a symbolic link will be created.\" />" +
				"    <input name=\"Destination\"       xs:type=\"string\"                required=\"true\"    description=\"The destination of the symbolic link.\" />" +
				"    <input name=\"CreateParent\"      xs:type=\"boolean\"                                  description=\"Whether the parent of the symbolic link should be created.\" />" +
				"    <output name=\"Success\"          xs:type=\"boolean\"                                  description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"CreateSymLink\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// DeleteFile requires Path; Recursive is an optional boolean that its description
			// applies to folders.
			myFiles.put("DELETEFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"DeleteFile\" description=\"Delete a file or a directory.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"      required=\"true\"           description=\"The path (file or folder) which will be renamed.\" />" +
				"    <input name=\"Recursive\"           xs:type=\"boolean\"                               description=\"If the the path to be deleted is a folder, whether all children should be deleted as well.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                               description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"DeleteFile\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// DeleteSnapshot requires both Path and SnapshotName and returns Success.
			myFiles.put("DELETESNAPSHOT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"DeleteSnapshot\" description=\"Create a Snapshot of a folder.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"      required=\"true\"    description=\"The path for which the snapshot will be deleted. Must be a folder.\" />" +
				"    <input name=\"SnapshotName\"        xs:type=\"string\"      required=\"true\"    description=\"The name of the snapshot which will be deleted.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                        description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"DeleteSnapshot\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// DownloadFile requires Path, and Offset, Length and BufferSize are integers. Encoding
			// is limited to NONE or BASE64, with NONE as the default. The input descriptions send
			// data to WriteToFile, else to FileStream, and otherwise to the Output string.
			myFiles.put("DOWNLOADFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"   <rsb:info title=\"DownloadFile\" description=\"Open and read a file.\">" +
				"     <input   name=\"Path\"          description=\"The path of the file which will be opened.\"                                                            xs:type=\"string\"                                                                     required=\"true\"   />" +
				"     <input   name=\"Offset\"        description=\"The offset from which the reading will start.\"                                                         xs:type=\"integer\"                                                                                      />" +
				"     <input   name=\"Length\"        description=\"The amount of how much will be read from the file.\"                                                    xs:type=\"integer\"                                                                                      />" +
				"     <input   name=\"BufferSize\"    description=\"The internal size of the buffer which will be used for the reading of the file\"                        xs:type=\"integer\"                                                                                      />" +
				"     <input   name=\"WriteToFile\"   description=\"The local location of the file where the output will be written to.\"                                   xs:type=\"string\"                                                                                       />" +
				"     <input   name=\"FileStream\"    description=\"An instance of an output stream where file data is written to. Only used if WriteToFile is not set.\"                                                                  streamoutput=\"true\"                     />" +
				"     <input   name=\"Encoding\"      description=\"The FileData input encoding type.\"                                                                     xs:type=\"string\"    values=\"NONE,BASE64\"   default=\"NONE\"                                              />" +
				"    <output  name=\"Output\"        description=\"The file's content. Output will be displayed only if WriteToFile and FileStream are not set.\"          xs:type=\"string\"                                                                                       />" +
				"   </rsb:info>" +
				"   <rsb:set attr=\"operationName\" value=\"DownloadFile\" />" +
				"   <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"     <rsb:push item=\"toout\" />" +
				"   </rsb:call>" +
				" </rsb:script>");
			// GetContentSummary sets repeatElementXPath to /json/ContentSummary as well as
			// operationName, both ahead of the call, and declares six outputs for the required
			// Path.
			myFiles.put("GETCONTENTSUMMARY.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"GetContentSummary\" description=\"Get the content summary of a file/folder.\">" +
				"    <input name=\"Path\"                  xs:type=\"string\"  required=\"true\"  description=\"The absolute path of the file/folder whose content summary will be returned.\" />" +
				"    <output name=\"DirectoryCount\"       xs:type=\"string\"                   description=\"The number of directories in this folder.\" />" +
				"    <output name=\"FileCount\"            xs:type=\"string\"                   description=\"The number of files in this folder.\" />" +
				"    <output name=\"Length\"               xs:type=\"integer\"                  description=\"The length of the folder/file.\" />" +
				"    <output name=\"Quota\"                xs:type=\"integer\"                  description=\"The quota of the folder/file.\" />" +
				"    <output name=\"SpaceConsumed\"        xs:type=\"integer\"                  description=\"The amount of space consumed by this folder/file.\" />" +
				"    <output name=\"SpaceQuota\"           xs:type=\"integer\"                  description=\"The space quota of the folder/file.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"GetContentSummary\" />" +
				"  <rsb:set attr=\"repeatElementXPath\"      value=\"/json/ContentSummary\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// GetFileChecksum also sets repeatElementXPath, here to /json/FileChecksum, and
			// returns Algorithm, Bytes and Length for the required Path.
			myFiles.put("GETFILECHECKSUM.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"GetFileChecksum\" description=\"Get the checksum of a file.\">" +
				"    <input name=\"Path\"                  xs:type=\"string\"  required=\"true\"   description=\"The path for which the checksum will be returned. Must be a file.\" />" +
				"    <output name=\"Algorithm\"            xs:type=\"string\"                    description=\"The algorithm used for the checksum.\" />" +
				"    <output name=\"Bytes\"                xs:type=\"string\"                    description=\"The checksum returned.\" />" +
				"    <output name=\"Length\"               xs:type=\"integer\"                   description=\"The length of the file.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"GetFileChecksum\" />" +
				"  <rsb:set attr=\"repeatElementXPath\"      value=\"/json/FileChecksum\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// GetHomeDirectory takes no input and declares a single Path output.
			myFiles.put("GETHOMEDIRECTORY.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"GetHomeDirectory\"  description=\"Get the home directory for the current user.\">" +
				"    <output name=\"Path\"               description=\"The path of the current user's home directory.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"GetHomeDirectory\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// GetTrashRoot uses the name Path for both its input and its output.
			myFiles.put("GETTRASHROOT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"GetTrashRoot\" description=\"Get the root directory of Trash for current user when the path specified is deleted.\">" +
				"    <input name=\"Path\"           description=\"The path whose trash root will be returned.\"                                                              />" +
				"    <output name=\"Path\"          description=\"The path of the current user's trash root (for the specified path).\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"GetTrashRoot\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// ListStatus repeats most of the FILES.RSD columns as outputs, with a lower-case first
			// letter on all but PathSuffix. It takes an untyped path input and sets the same
			// /json/FileStatuses/FileStatus repeatElementXPath as that table.
			myFiles.put("LISTSTATUS.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"ListStatus\" description=\"Lists the contents of the supplied path.\">" +
				"    <input name=\"path\"                                                                                                                            />" +
				"    <output name=\"fileId\"            xs:type=\"long\"                   description=\"The unique Id associated with the file.\" />" +
				"    <output name=\"PathSuffix\"        xs:type=\"string\"                 description=\"The path suffix.\" />" +
				"    <output name=\"owner\"             xs:type=\"string\"                 description=\"The user who is the owner.\" />" +
				"    <output name=\"group\"             xs:type=\"string\"                 description=\"The group owner.\" />" +
				"    <output name=\"length\"            xs:type=\"long\"                   description=\"The number of bytes in a file.\" />" +
				"    <output name=\"permission\"        xs:type=\"string\"                 description=\"The permission represented as a octal string\" />" +
				"    <output name=\"replication\"       xs:type=\"integer\"                description=\"The number of replication of a file.\" />" +
				"    <output name=\"storagePolicy\"     xs:type=\"integer\"                description=\"The name of the storage policy\" />" +
				"    <output name=\"childrenNum\"       xs:type=\"integer\"                description=\"The number of children the file has.\" />" +
				"    <output name=\"blockSize\"         xs:type=\"long\"                   description=\"The block size of a file.\" />" +
				"    <output name=\"modificationTime\"  xs:type=\"datetime\"               description=\"The modification time.\" />" +
				"    <output name=\"accessTime\"        xs:type=\"datetime\"               description=\"The access time.\" />" +
				"    <output name=\"type\"              xs:type=\"string\"                 description=\"The type of the path object.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"ListStatus\" />" +
				"  <rsb:set attr=\"repeatElementXPath\"      value=\"/json/FileStatuses/FileStatus\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// MakeDirectory takes Path and an optional Permission string; the Permission
			// description gives 755 as the default when none is passed.
			myFiles.put("MAKEDIRECTORY.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"MakeDirectory\" description=\"Create a directory in the specified path.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"     description=\"The path of the new directory which will be created.\" />" +
				"    <input name=\"Permission\"          xs:type=\"string\"     description=\"The permission of the new directory. If no permissions are specified, the newly created directory will have 755 permission as default.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"    description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"MakeDirectory\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// RenameFile requires Path and Destination and returns Success.
			myFiles.put("RENAMEFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"RenameFile\" description=\"Rename a file or a directory.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"      required=\"true\"    description=\"The path which will be renamed.\" />" +
				"    <input name=\"Destination\"         xs:type=\"string\"      required=\"true\"    description=\"The new path for the renamed file/folder.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                        description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"RenameFile\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// RenameSnapshot requires SnapshotName and OldSnapshotName; Path is not marked as
			// required.
			myFiles.put("RENAMESNAPSHOT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"RenameSnapshot\" description=\"Rename a Snapshot of a folder.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"                          description=\"The path for which the snapshot will be renamed. Must be a folder.\" />" +
				"    <input name=\"SnapshotName\"        xs:type=\"string\"      required=\"true\"     description=\"The new name of the snapshot.\" />" +
				"    <input name=\"OldSnapshotName\"     xs:type=\"string\"      required=\"true\"     description=\"The old name of the snapshot.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                         description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"RenameSnapshot\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// SetOwner marks Owner and Group explicitly as not required, while Path carries no
			// required flag at all.
			myFiles.put("SETOWNER.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"SetOwner\" description=\"Set owner and group of a path.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"                            description=\"The path whose owner/group will be changed.\" />" +
				"    <input name=\"Owner\"               xs:type=\"string\"      required=\"false\"      description=\"The new owner.\" />" +
				"    <input name=\"Group\"               xs:type=\"string\"      required=\"false\"      description=\"The new group.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                           description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"SetOwner\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// SetPermission requires the Permission input, which its description gives as an octal
			// string.
			myFiles.put("SETPERMISSION.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"SetPermission\" description=\"Set permission of a path.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"                        description=\"The path whose permissions will be changed\" />" +
				"    <input name=\"Permission\"          xs:type=\"string\"      required=\"true\"   description=\"Unix permissions in an octal (base-8) notation.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                       description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"SetPermission\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// TruncateFile requires the integer NewLength; Path is not marked as required.
			myFiles.put("TRUNCATEFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"TruncateFile\" description=\"Truncate a file to a new length.\">" +
				"    <input name=\"Path\"                xs:type=\"string\"                         description=\"The path of the file which will be truncated.\" />" +
				"    <input name=\"NewLength\"           xs:type=\"integer\"     required=\"true\"    description=\"The new length for this file.\" />" +
				"    <output name=\"Success\"            xs:type=\"boolean\"                        description=\"Whether the operation completed successfully or not.\" />" +
				"  </rsb:info>" +
				"  <rsb:set attr=\"operationName\"           value=\"TruncateFile\" />" +
				"  <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"    <rsb:push item=\"toout\" />" +
				"  </rsb:call></rsb:script>" );
			// UploadFile takes Path, Overwrite, BlockSize and Permission settings. It takes
			// content from FilePath, Content or Stream, the same three sources as AppendToFile,
			// but marks no input as required.
			myFiles.put("UPLOADFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"   <rsb:info title=\"UploadFile\" description=\"Create and Write to a File.\">" +
				"     <input   name=\"Path\"         description=\"The absolute path of the file which will be created.\"                                                                               xs:type=\"string\"                            />" +
				"     <input   name=\"Overwrite\"    description=\"If set to true, the file will be overwritten.\"                                                                                      xs:type=\"boolean\"                           />" +
				"     <input   name=\"BlockSize\"    description=\"The block size for this file.\"                                                                                                      xs:type=\"integer\"                           />" +
				"     <input   name=\"Permission\"   description=\"The permissions which will be set for the created file.\"                                                                            xs:type=\"string\"                            />" +
				"     <input   name=\"FilePath\"     description=\"The path of the file whose content will be written to the newly created file. Has higher priority than Content.\"                    xs:type=\"string\"                            />" +
				"     <input   name=\"Content\"      description=\"The content as a string which will be written to the newly created file. Has lower priority than FilePath.\"                         xs:type=\"string\"                            />" +
				"     <input   name=\"Stream\"       description=\"The content as an InputStream which will be written to the newly created file. Alternative to FilePath and Content.\"                                       streaminput=\"true\"   />" +
				"     <output  name=\"Success\"      description=\"Whether the operation completed successfully or not.\"                                                                               xs:type=\"boolean\"                           />" +
				"   </rsb:info>" +
				"   <rsb:set attr=\"operationName\" value=\"UploadFile\" />" +
				"   <rsb:call op=\"hdfsadoExecuteOperation\" out=\"toout\">" +
				"     <rsb:push item=\"toout\" />" +
				"   </rsb:call>" +
				" </rsb:script>");
			// This entry and the next two are marked other:ishidden and push a core operation
			// directly instead of going through hdfsadoExecuteOperation. This one requires
			// ProductKey and FileLocation and pushes coreInstallLicense.
			myFiles.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
				"  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
				"    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
				"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
				"  </rsb:info>" +
				"  <rsb:push op=\"coreInstallLicense\"/>" +
				"</rsb:script>" );
			// Takes an optional CacheType limited to six listed values and an optional Name, then
			// pushes coreClearMetadataCache.
			myFiles.put("SYS_CLEARMETADATACACHE.RSB",  "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
					"  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
					"    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
					"    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
					"  </rsb:info>" +
					"  <rsb:push op=\"coreClearMetadataCache\"/>" +
					"</rsb:script>");
			// Pushes the same coreInstallLicense operation as SYS_ACTIVATELICENSE.RSB but requires
			// Name, Email and FileLocation instead.
			myFiles.put("SYS_INSTALLTRIALLICENSE.RSB",  "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
					"  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
					"    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
					"    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
					"    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
					"  </rsb:info>" +
					"  <rsb:push op=\"coreInstallLicense\"/>" +
					"</rsb:script>");
			// Internal table definition with one string column, NextPageToken, of size 255,
			// flagged with other:extension api_call. It has only the info block and no operation
			// to push.
			myFiles.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
							"  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
							"    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
							"  </rsb:info>" +
							"</rsb:script>");
		}
	}

	/**
	 * Private, so instances come only from the factory methods. Starting with an empty table makes
	 * an unmatched provider act as one with no files instead of leaving files null.
	 */
	private RsdSchemaRegistry() {
			this.files = new Hashtable<String,String>();
	}
	/**
	 * Shortcut for forProvider("HDFS"), the one provider the static block registers.
	 */
	public static RsdSchemaRegistry forHdfs() throws RsdLookupException {
		return forProvider("HDFS");
	}
	/**
	 * Case-insensitive check against the registered provider names; the argument must be non-null
	 * because it is upper-cased first.
	 */
	public static boolean hasProvider(String providerName) {
		String key = providerName.toUpperCase();
		return providers.containsKey(key);
	}
	/**
	 * Builds a new registry on each call. A known name, in any case, attaches the shared provider
	 * table; "hdfs", for example, becomes "HDFS" and matches. An unknown name keeps the
	 * constructor's empty table, so the returned registry gives null from getContent and an empty
	 * array from getFileNames.
	 */
	public static RsdSchemaRegistry forProvider(String providerName) throws RsdLookupException {
		String key = providerName.toUpperCase();
		RsdSchemaRegistry registry = new RsdSchemaRegistry();
		if ( providers.containsKey(key) ) {
			// Assigns the shared provider table itself, replacing the empty one from the
			// constructor.
			registry.files = providers.get(key);
		}
		return registry;
	}
}
