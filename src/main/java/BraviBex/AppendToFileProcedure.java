package BraviBex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class AppendToFileProcedure implements Procedure
{
	private InputStream inputStream;
	private FileOperationParams fileParams = new FileOperationParams();
	
	public AppendToFileProcedure()
	{ 
		
	}
	
	public AppendToFileProcedure(InputStream stream)
	{ 
		this.inputStream = stream;
	}
	
	@Override
	public void execute(ExecutionContext ctx) throws DbException
	{
		int chankSize;
		InputStream fileInputStream;
		boolean success = false;
		byte[] content = null;
		
		if( StringUtils.isEmpty(ctx.getParameter("FilePath")) && StringUtils.isEmpty(ctx.getParameter("Content")) && ctx.getObject("stream:Stream") == null)
			throw new DbException("","FilePath, Content or Stream is required when calling AppendToFile procedure.");
		
		int chunkMegabytes = StringUtils.toInt(ctx.getParameter("ChunkSize"), 64);
		if( chunkMegabytes <= 0 || chunkMegabytes > Integer.MAX_VALUE / (1024*1024) )
			throw new DbException("", "Invalid ChunkSize value: " + chunkMegabytes);
		
		chankSize = chunkMegabytes*1024*1024;
		
		fileParams.load(ctx, HdfsOperation.Type.APPEND_TO_FILE);
		
		String [] c = {"user.name"};
		String [] v = {fileParams.getUserName()};
		fileParams.setQueryParameters( c, v );
		
		if( !StringUtils.isEmpty(fileParams.getFilePath()) )
		{
			ConnectionHolder ch = (ConnectionHolder) ctx.getObject("connection");
			ch.reconnectToThread( "diskio", ctx.getParameter("operationName") );
		}
			
		
		fileInputStream = (InputStream) ctx.getObject("fileinputstream");
		if(fileInputStream !=null)
			inputStream =fileInputStream;
		
		if( inputStream == null && fileParams.getFilePath() != null)
		{
			try
			{
				inputStream = new FileInputStream(fileParams.getFilePath());
			}
			catch( FileNotFoundException e )
			{
				throw new DbException("", "File not found: " + fileParams.getFilePath());
				
			}
		}
		else
		{
			if( fileParams.getStream() != null)
				inputStream =fileParams.getStream();
		}
		
		if( inputStream != null )
		{
			try
			{
				int cnt = 0;
				
				byte [] byteArray;
				
			    while(true)
			    {
			    	byteArray = new byte[chankSize];
			    	cnt =  inputStream.read(byteArray, 0, byteArray.length);
				    
			        if (cnt <= 0)
			          break;
			        
			        if( cnt != byteArray.length )
			        {
			        	ByteArrayBuilder baos = new ByteArrayBuilder();
			        	baos.write(byteArray, 0, cnt);
			        	byteArray = baos.toByteArray();
			        }
			        
				    success = postWithRedirect(ctx, fileParams, byteArray);
			    }
				
			    inputStream.close();
			}
			catch( IOException ioex )
			{
			}
			
		}
		else
		{
			content = StringUtils.toBytes(fileParams.getContent());
		    success = postWithRedirect(ctx, fileParams, content);
		}
		
		
		ctx.getOutput().select("*");
		ctx.setOutputValue("Success", StringUtils.booleanToString(success));
		ctx.addOutputRow();		
	}

	
	private boolean postWithRedirect(ExecutionContext ctx, FileOperationParams props, byte[] content) throws DbException
	{
		boolean success = false;
		HttpRequest http = new HttpRequest(ctx);
		
    	http.setUrl("", props.getUrl());
    	http.options.setRedirectLimit(0);
    	
		try
		{
	    	http.execute("post");
		}
		catch( DbException dbException )
		{
			// a 307 redirect is expected here
			if( http.connection.getStatusCode() != 307 )
				throw dbException;
		}
		
	    	Hashtable h = http.connection.getHeaders();
	    
		    if( success = h.containsKey("location"))
		    {
		    	String loc = (String)h.get("location");
		    	HttpRequest httpRedirect = new HttpRequest(ctx);
		    	httpRedirect.setUrl("", loc);
		    	httpRedirect.connection.setBody(content);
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
