/*
 * Appends data to a remote file in two steps per request: a bodyless POST is expected to come back
 * with a 307 and a "location" header, and the bytes are then POSTed to that location. The data
 * comes from a stream (from the constructor, the context, the helper, or a local file at the file
 * path) or, when there is no stream, from the Content input. A stream is sent in chunks of
 * ChunkSize megabytes, one two-step round per chunk. A single "Success" row is written at the end.
 */
package BraviBex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class AppendToFileProcedure implements Operation
{
	/**
	 * The constructor may set this stream; execute may replace it with the context's
	 * "fileinputstream", a stream opened from the file path, or the helper's stream, and closes
	 * whichever stream it reads.
	 */
	private InputStream inputStream;
	private ProcedureHelper fileParams = new ProcedureHelper();
	
	public AppendToFileProcedure()
	{ 
		
	}
	
	public AppendToFileProcedure(InputStream stream)
	{ 
		this.inputStream = stream;
	}
	
	@Override
	public void execute(ExecutionContext ctx) throws RsdLookupException
	{
		int chunkSize;
		InputStream fileInputStream;
		boolean success = false;
		
		// At least one source must be named; this check reads the raw inputs before fileParams is
		// initialised.
		if( StringUtils.isNullOrEmpty(ctx.getInput("FilePath")) && StringUtils.isNullOrEmpty(ctx.getInput("Content")) && ctx.getObject("stream:Stream") == null)
			throw new RsdLookupException("","FilePath, Content or Stream is required when calling AppendToFile procedure.");
		
		// ChunkSize is in megabytes and defaults to 64. The upper bound keeps the byte count
		// within an int: Integer.MAX_VALUE / 1048576 is 2047, so 2047 gives 2146435072 bytes and
		// 2048 is rejected.
		int chunkMegabytes = StringUtils.toInt(ctx.getInput("ChunkSize"), 64);
		if( chunkMegabytes <= 0 || chunkMegabytes > Integer.MAX_VALUE / (1024*1024) )
			throw new RsdLookupException("", "Invalid ChunkSize value: " + chunkMegabytes);
		
		chunkSize = chunkMegabytes*1024*1024;
		
		// Runs before any fileParams getter below is read.
		fileParams.init(ctx, WebHdfsProcedure.Kind.APPEND_TO_FILE);
		
		String [] parameterNames = {"user.name"};
		String [] parameterValues = {fileParams.getUserName()};
		fileParams.addParameters( parameterNames, parameterValues );
		
		// Reading a local file needs the "diskio" permission for the named operation, checked
		// before the file is opened.
		if( !StringUtils.isNullOrEmpty(fileParams.getFilePath()) )
		{
			ConnectionHolder ch = (ConnectionHolder) ctx.getObject("connection");
			ch.checkPermission( "diskio", ctx.getInput("operationName") );
		}
			
		
		// A stream put in the context takes precedence over the one given to the constructor.
		fileInputStream = (InputStream) ctx.getObject("fileinputstream");
		if(fileInputStream !=null)
			inputStream =fileInputStream;
		
		// A file is opened only when no stream was given. In every other case the else branch
		// runs, so a non-null helper stream replaces even a constructor or context stream.
		if( inputStream == null && fileParams.getFilePath() != null)
		{
			try
			{
				inputStream = new FileInputStream(fileParams.getFilePath());
			}
			catch( FileNotFoundException e )
			{
				throw new RsdLookupException("", "File not found: " + fileParams.getFilePath());
				
			}
		}
		else
		{
			if( fileParams.getInputStream() != null)
				inputStream =fileParams.getInputStream();
		}
		
		if( inputStream != null )
		{
			try
			{
				int cnt = 0;
				
				byte [] byteArray;
				
			    while(true)
			    {
			    	byteArray = new byte[chunkSize];
			    	// A read may return fewer bytes than asked for. A short read is trimmed below
			    	// to exactly cnt bytes, so no unused zeros are posted; for example, 1000 bytes
			    	// read into a 64 MB buffer become a 1000-byte array.
			    	cnt =  inputStream.read(byteArray, 0, byteArray.length);
				    
			        // read returns -1 at end of stream; 0 also ends the loop.
			        if (cnt <= 0)
			          break;
			        
			        if( cnt != byteArray.length )
			        {
			        	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			        	baos.write(byteArray, 0, cnt);
			        	byteArray = baos.toByteArray();
			        }
			        
				    // Each chunk is a separate append request, and success holds the result of the
				    // latest one.
				    success = postWithRedirect(ctx, fileParams, byteArray);
			    }
			}
			catch( IOException ioex )
			{
				// I/O failures surface as a lookup error with code "500"; the finally block still
				// closes the stream.
				throw new RsdLookupException("500", ioex.toString(), ioex);
			}
			finally
			{
				try
				{
					inputStream.close();
				}
				catch( IOException ioex )
				{
					// a failed read or post is the error reported
				}
			}
			
		}
		else
		{
		    // With no stream, the Content input is appended as one body.
		    success = postWithRedirect(ctx, fileParams, StringUtils.toBytes(fileParams.getContent()));
		}
		
		
		// The result is a single row whose only value is Success.
		ctx.getOutput().select("*");
		ctx.setOutputValue("Success", StringUtils.booleanToString(success));
		ctx.addOutputRow();		
	}

	
	/**
	 * The first POST carries no body and is not retried. A thrown error is swallowed only when the
	 * status is 307; any other failure propagates. If the response has a "location" header, the
	 * content is POSTed there and true is returned; otherwise nothing is sent and the result is
	 * false.
	 */
	private boolean postWithRedirect(ExecutionContext ctx, ProcedureHelper props, byte[] content) throws RsdLookupException
	{
		boolean success = false;
		WebHdfsRequest http = new WebHdfsRequest(ctx);
		
    	http.setUrl("", props.getUrl());
    	http.retryState.setMaxRetries(0);
    	
		try
		{
	    	http.execute("post");
		}
		catch( RsdLookupException dbException )
		{
			// a 307 redirect is expected here
			if( http.httpConn.getStatusCode() != 307 )
				throw dbException;
		}
		
	    	Hashtable headers = http.httpConn.getResponseHeaders();
	    
		    // The assignment inside the condition records whether a redirect location was given.
		    if( success = headers.containsKey("location"))
		    {
		    	String loc = (String)headers.get("location");
		    	WebHdfsRequest httpRedirect = new WebHdfsRequest(ctx);
		    	httpRedirect.setUrl("", loc);
		    	httpRedirect.httpConn.setRequestBody(content);
		    	httpRedirect.execute("post");
		    }

	    
	    return success;
	}
	
	@Override
	public String getDescription() 
	{
		return "";
	}
}
