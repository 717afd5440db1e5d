package solbelix;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads the score list on a background thread and writes the parsed result and status flags
 * into ScoreStore.
 */
public final class ScoreFetcher implements Runnable 
{
private String url;
private String response;

private int mode = 0;

  public ScoreFetcher(String url, boolean post)
  {
    this.url = url;
  }

  /**
   * Connect to the internet and download the URL that was previously supplied
   * in the constructor
   * @return null if an error occurred, an empty string for other non-OK
   * responses, or the actual response if it was good
   */
    private String download() 
    {
    HttpConnection c = null;
    InputStream is = null;
    String body = "";
		


    try 
    {
      // Opened with timeouts enabled. A SecurityException, for example when the user refuses
      // network access, is treated like any other connect failure.
      c = (HttpConnection)Connector.open(this.url, Connector.READ_WRITE, true);
    } 
    catch (IOException e) 
    {
       e.printStackTrace();
       return null;
    }
    catch (SecurityException e)
    {
    	return null;
    }


      try 
      {
        if ( c.getResponseCode() == HttpConnection.HTTP_BAD_GATEWAY )
        	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_CLIENT_TIMEOUT )
           	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_GATEWAY_TIMEOUT )
           	return null;

        if ( c.getResponseCode() == HttpConnection.HTTP_REQ_TOO_LONG )
           	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_GONE )
           	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_VERSION )
           	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_UNSUPPORTED_TYPE )
           	return null;
        if ( c.getResponseCode() == HttpConnection.HTTP_UNAVAILABLE  )
           	return null;

        // Every status code checked above returns null, which marks the fetch as failed. Any other
        // non-200 code returns an empty string, which mode 0 fails to parse.
        if (c.getResponseCode() != HttpConnection.HTTP_OK) 
        {
          return "";
        }

        // getLength returns -1 when there is no Content-Length header; that case is handled by
        // reading until the stream ends.
        int len = (int)c.getLength();
        is = c.openInputStream();


        String result="";
        if (len != -1)
        {
          // Read exactly Content-Length bytes
          byte buf[] = new byte[1500];
          ByteArrayOutputStream baos=new ByteArrayOutputStream();
          int remaining = len;
          while (remaining > 0)
          {
            int ch = is.read(buf, 0, Math.min(buf.length, remaining));
            if (ch == -1)
            {
              // A stream that ends before the promised length raises an IOException, so a
              // truncated body also returns null.
              throw new EOFException();
            }
            baos.write(buf,0,ch);
            remaining -= ch;
          }
          // Bytes are decoded with the platform default encoding.
          result = new String(baos.toByteArray());
          baos.close();
        } 
        else
        {
          // Read until the connection is closed.
          int ch;
          byte buf[] = new byte[1500];
          ByteArrayOutputStream baos=new ByteArrayOutputStream();
          while ( (ch=is.read(buf)) != -1) 
          {
            baos.write(buf,0,ch);
          }
          result=new String(baos.toByteArray());
          baos.close();
        }

        body = result;

        try 
        {
          if (is != null) 
          {
        	  ScoreStore.fetched = true;
        	  is.close();
          }
        } 
        catch (Throwable ie) 
        {}

        try 
        {
          if (c != null)
          {
        	  ScoreStore.fetched = true;
        	  c.close();
          }
        } 
        catch (Throwable ie) 
        {}
      } 
      catch (IOException ioe) 
      {
    	  return null;
      }
      finally
      {
        // also on the paths that return early; a second close does nothing
        try { if (is != null) is.close(); c.close(); } catch (IOException ie) {}
      }
      
    return body;
  }
  
  /**
   * Mode 0 downloads and parses the score list; mode 1 only checks that the reply has more than
   * one character.
   */
  public final void start(int mode)
  {
	  this.mode = mode;
      Thread th = new Thread(this);
      try{
          th.start();
      } 
      catch(Exception re){}
  }
  
  
  

  // Entry point for thread to do it's work.
  public final void run() 
  {
	// Get the answer from network
	response = download();
    
    // early exit
    if (response == null)
    {
    	// All three flags are reset together, so a failed fetch also clears an earlier success.
    	ScoreStore.offline = true;
        ScoreStore.fetched = false;
    	ScoreStore.failed = true;
    	return;
    }
    
    if (this.mode == 0 && response != null)
    {
    	ScoreStore.offline = false;
        ScoreStore.fetched = true;
    	ScoreStore.failed = false;
        
        try
        {
            int listCount = Integer.parseInt(extract(response, "list:"));
        
            // every entry needs its own keys in the body, so the body length bounds the count
            if (listCount < 0 || listCount > response.length())
            {
            	ScoreStore.offline = true;
            	ScoreStore.fetched = false;
            	ScoreStore.failed = true;
            	return;
            }
        
            ScoreStore.count = listCount;
          
            // Allocate our data structures
            ScoreStore.names = new String[ScoreStore.count];
            ScoreStore.scores   = new String[ScoreStore.count];
            ScoreStore.countries = new String[ScoreStore.count];
            ScoreStore.ranks = new int[ScoreStore.count];
              
            int i;
         
            for ( i = 0; i < ScoreStore.count; i++ )
            {
                ScoreStore.names[i]  = extract(response,"name" + (i+1) + ":").toUpperCase();
                ScoreStore.scores[i] = extract(response,"score" + (i+1) + ":");
                ScoreStore.countries[i] = extract(response,"country" + (i+1) + ":").toUpperCase();
              
                // Each rank is parsed as a number, unlike the name, score and country, which are kept
                // as text.
                ScoreStore.ranks[i] = Integer.parseInt(extract(response,"rank" + (i+1) + ":"));
              
            }
        }
        catch (RuntimeException e)
        {
        	// a reply without a key or a number where the list needs one fails the fetch
        	ScoreStore.offline = true;
        	ScoreStore.fetched = false;
        	ScoreStore.failed = true;
        }
    }
        
    // Requiring more than one character keeps an empty reply to a non-200 status from setting
    // ready.
    if ( this.mode == 1 && response.length() > 1)
    {
    	ScoreStore.ready = true;
    	
    	ScoreStore.offline = false;
        ScoreStore.fetched = true;
    	
    }
  }
  
  // Returns the text following the given key, up to the next '#'; a missing key throws
  private static String extract(
                                         String body,
                                         String key)
  {
          int start = body.indexOf(key);
          if (start < 0)
        	  throw new IllegalArgumentException(key);
          start += key.length();
          int end = body.indexOf("#", start);
          return body.substring(start,end);
  }

  
}
