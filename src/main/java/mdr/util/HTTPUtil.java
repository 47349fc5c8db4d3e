/*
 * Fetches HTTP responses as streams or strings on top of HttpURLConnection and checks network
 * state. GET requests go through the private retrieveStream, which calls itself with a growing
 * count on transient failures. getStringFromWeb builds on it to read a whole body into one string.
 * Every failure path logs and returns null rather than throwing, so callers must null-check.
 */
package mdr.util;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;

public class HTTPUtil implements Constants {


	// retries up to 3 times on socket/EOF errors or an invalid response code
	private static InputStream retrieveStream(String url, int retryCount) {
		HttpURLConnection urlConnection = null;
		try {
			boolean tryAgain = false;
			URL urlObj = new URL(url);
			urlConnection = (HttpURLConnection) urlObj.openConnection();
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.connect();

			// Only a 200 returns a stream, left open with its connection for the caller to read. A
			// code of -1, meaning no valid HTTP response, is retried; any other code, such as 404,
			// falls through to null after the connection is released.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return urlConnection.getInputStream();
			} else if (urlConnection.getResponseCode() == -1) {
				tryAgain = true;
				Log.w("HttpUtil", "response code:" + urlConnection.getResponseCode());
			}

			// retryCount runs from 0 to 3, so one request is attempted at most four times in
			// all before null comes back.
			if (tryAgain && retryCount <3) {
				if (urlConnection != null) {
					// The failed connection is released before the recursive attempt opens a new
					// one.
					urlConnection.disconnect();
				}
				return retrieveStream(url, retryCount+1);
			}

		} catch (SocketException e) {
			Log.w("HttpUtil", "socket Error for URL " + url, e);
			if (retryCount <3) {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				return retrieveStream(url, retryCount+1);
			}
		} catch (EOFException e) {
			Log.w("HttpUtil", "eof Error for URL " + url, e);
			if (retryCount <3) {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				return retrieveStream(url, retryCount+1);
			}
		} catch (Exception e) {
			// Other errors, such as a malformed URL or a timeout, are logged and not retried.
			Log.w("HttpUtil","Error for URL " + url, e);
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		return null;

	}	

	public static InputStream retrieveStream(String url) {
		return retrieveStream(url, 0);
	}

	public static InputStream retrieveStreamforPost(String url, String urlParameters) {
		HttpURLConnection urlConnection=null;
		try {
			URL urlObj = new URL(url);
			urlConnection = (HttpURLConnection) urlObj.openConnection();

			//add reuqest header
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			// The fixed length is the byte count in the platform default charset, which is also
			// what PrintWriter writes, so the declared and sent lengths agree.
			urlConnection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
			//Send request

			PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
			out.print(urlParameters);
			out.close();

			// The connection is already open from getOutputStream, so this call has no further
			// effect; a non-200 reply releases the connection and returns null with no retry.
			urlConnection.connect();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return urlConnection.getInputStream();
			}
		} catch (Exception e) {
			Log.w("", "Error for URL " + url, e);
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		return null;
	}


	public static String getStringFromWeb(String urlStr, String delim) {
		return getStringFromWeb(urlStr, delim, false);
	}

	// connect to url and read response and concatenate into a string and return
	public static String getStringFromWeb(String urlStr, String delim, boolean cookie) {
		String resultStr = null;
		try {
			Log.i("getStringFromWeb", "url:"+urlStr);
			InputStream is = retrieveStream(urlStr);
			if (is != null) {
				InputStreamReader isr ;
				// Responses from one search-suggestion endpoint are decoded as Big5; all others
				// use the platform default charset.
				if (urlStr.contains("google.com.hk/complete/search")) {
					isr = new InputStreamReader(is, Charset.forName("Big5")) ;
				} else {
					isr = new InputStreamReader(is);
				}
				BufferedReader br = new BufferedReader(isr);
				String line= null;
				StringBuilder sb = new StringBuilder();
				while ((line=br.readLine())!=null) {
					sb.append(line);
					// readLine drops line endings, and the trimmed delimiter is appended after
					// every line including the last: lines a and b with "," give "a,b,". A
					// whitespace-only delimiter such as a newline trims to nothing, so lines are
					// joined directly.
					if (delim != null ) sb.append(delim.trim());
				}
				br.close();
				resultStr = sb.toString();				
			}
		} catch (Exception e) {
			Log.i("getStringFromWeb", "exception:", e);
		}
		return resultStr;
	}

	public static boolean isOnline(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public static boolean isCID(){
		return false;
	}

}
