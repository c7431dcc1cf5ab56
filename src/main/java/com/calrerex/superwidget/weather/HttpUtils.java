/*
 * Percent-encodes a URL and fetches it with an HTTP GET, returning the response body as one
 * string. encodeUrl splits the URL at the first '?' and passes the path to encodeUrlPart and the
 * query to encodeQueryPart. Both encode the string byte by byte through encodeChar, checking each
 * byte against the shared safeChars set. The two encoders differ only in whether '/' and ':' are
 * in that set, and each one switches the set before encoding, so the set's contents depend on
 * which encoder ran last.
 */
package com.calrerex.superwidget.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {
	
	  // Set of characters that are not percent-encoded
	  static BitSet safeChars = null;

	  
	  // Set up our set at static initialization time.
	  static 
	  {
	    // The set is indexed by character code, and encodeUrlPart and encodeQueryPart add and
	    // remove '/' and ':' at run time, so this is shared mutable state.
	    safeChars = new BitSet(256);
	    
	    // basic alphanumerics are safe
	    for (int i = 'a'; i <= 'z'; i++) safeChars.set(i);
	    for (int i = 'A'; i <= 'Z'; i++) safeChars.set(i);
	    for (int i = '0'; i <= '9'; i++) safeChars.set(i);

	    safeChars.set('-');
	    safeChars.set('_');
	    safeChars.set('.');
	    
	    safeChars.set('*');
	    safeChars.set('&');	// we do not "escape" ampersand
	    safeChars.set('=');                // we do not "escape" equal sign
	  }

	
	
  /**
   * Encodes the URL as UTF-8, then connects with a 3000 ms connect timeout and a 5000 ms read
   * timeout. Failures from execute propagate as IOException, while an IOException during reading
   * is printed and whatever text was read so far is returned.
   */
  public static String httpGet(String url) throws IOException
  {
    url = encodeUrl(url,"utf-8");
    Log.d("WebUtils", "GET: " + url);

    HttpGet getMethod = new HttpGet(url);
    BasicHttpParams params = new BasicHttpParams();
    
  	HttpConnectionParams.setConnectionTimeout(params, 3000);
  	HttpConnectionParams.setSoTimeout(params, 5000);
  	  
    DefaultHttpClient client = new DefaultHttpClient(params);
    HttpResponse responseGet = client.execute(getMethod);
    Log.v("WebUtils", responseGet.getStatusLine().toString());

    HttpEntity resEntityGet = responseGet.getEntity();
    StringBuffer retVal = new StringBuffer();
    BufferedReader br = new BufferedReader( new InputStreamReader( resEntityGet.getContent() ) );
    try {
	    while (true)
	    {
	      String line = br.readLine();
	      if (line == null)
	      {
	        break;
	      }
	      // readLine strips line terminators and none are added back, so a multi-line body comes
	      // back joined on one line.
	      retVal.append(line);
	    }
	    br.close();
    } catch (IOException e) {
		e.printStackTrace();
    } finally {
		// Runs after reading, whether or not reading failed, and releases the client's
		// connections.
		client.getConnectionManager().shutdown();
		try {
			br.close();
		} catch (IOException ignored) {
		}
    }
    return retVal.toString();
  }

		  // URL encoding of a single character, with upper-case hex digits
		  public static String encodeChar(char c)
		  {	  
		    // For unsafe characters only the low byte matters: the two masked nibbles become
		    // upper-case hex digits, so a space gives %20, '%' gives %25, and the UTF-8 bytes of
		    // 'é' give %C3%A9.
		    if(safeChars.get(c))
		    {
		      return String.valueOf(c);
		    }
		    else
		    { 
		      return new StringBuffer()
		        .append("%")
		        .append(Character.toUpperCase(Character.forDigit(0xf & (c >> 4) , 16)))
		        .append(Character.toUpperCase(Character.forDigit(0xf & (c), 16))).toString();
		    }
		  }
		  
		  
		  private static String encodeUrlPart(String stringToEncode, String charset) throws UnsupportedEncodingException
		  {
		      StringBuffer outputBuffer = new StringBuffer();
		      
		      if(!safeChars.get('/'))
		      {
		        safeChars.set('/');
		      }
		      if(!safeChars.get(':'))
		      {
		        safeChars.set(':');
		      }
		      // Works on the encoded bytes; a byte above 0x7F is cast to a large char that is not
		      // in the set, so it is always escaped.
		      byte[] rawdata = stringToEncode.getBytes(charset);
		      for(int i=0;i<rawdata.length;i++)
		      {
		        outputBuffer.append(encodeChar((char)rawdata[i]));
		      }
		      return outputBuffer.toString();
		  }
		  
		  
		  
		  // Same as encodeUrlPart above but also encodes : and / chars
		  private static String encodeQueryPart(String stringToEncode, String charset) throws UnsupportedEncodingException
		  {
		      StringBuffer outputBuffer = new StringBuffer();
		      // Removes '/' and ':' so they are escaped inside the query; for example, q=a/b:c
		      // becomes q=a%2Fb%3Ac.
		      if(safeChars.get('/'))
		      {
		        safeChars.clear('/');
		      }
		      if(safeChars.get(':'))
		      {
		        safeChars.clear(':');
		      }
		      byte[] rawdata = stringToEncode.getBytes(charset);
		      for(int i=0;i<rawdata.length;i++)
		      {
		        outputBuffer.append(encodeChar((char)rawdata[i]));
		      }
		      stringToEncode = outputBuffer.toString();
		      return stringToEncode;
		  }
		  
		  
		   // The part before '?' keeps ':' and '/', the query after '?' is encoded separately
		   public static String encodeUrl(String url, String c) throws UnsupportedEncodingException
		   {
		     // Only the first '?' splits the URL; any later '?' stays in the query part and is
		     // encoded as %3F.
		     int positionOfQuestionMark = url.indexOf('?');
		     StringBuffer encodedUrl = new StringBuffer();
		     // If no get parameters
		     if (positionOfQuestionMark == -1)
		     {
		       encodedUrl.append( encodeUrlPart(url, c));
		      } else
		      {
		       encodedUrl.append( encodeUrlPart(url.substring(0, positionOfQuestionMark),c) );
		       encodedUrl.append("?");
		       encodedUrl.append( encodeQueryPart(url.substring(positionOfQuestionMark + 1),c) );
		     }
		     return encodedUrl.toString();
		 }
	
	
}
