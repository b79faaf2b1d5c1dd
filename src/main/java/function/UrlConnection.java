/*
 * Fetches a URL with HTTP GET on a new background thread and passes the result to a callback,
 * either as a decoded Bitmap or as the response body text. getBitmap and getString each start a
 * thread that runs execConnection with a type ID. execConnection builds the URL, connects, reads
 * the status and, on 200, reads the body. It sends progress messages to the FREContext as async
 * status events along the way. The listener runs on that worker thread and gets the status, the
 * type ID and the content, or null on any failure.
 */
package function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UrlConnection {
	/**
	 * These type IDs come back to the listener as exeID, and execConnection reads a body only for
	 * these two values.
	 */
	final static int EXE_BITMAP = 1;
	final static int EXE_STRING = 2;
    /**
     * status is -1 whenever no response code was read, and content is null on every failure path.
     */
    public interface UrlConnectionListener {
        public void OnEvent(int status, int exeID, Object content);
    }
	Context mContext = null;
	FREContext mFREContext = null;
	public UrlConnection(Context context, FREContext freContext) {
		mContext = context;
		mFREContext = freContext;
	}
	/**
	 * Returns at once and starts a separate thread for each call, so concurrent calls may finish
	 * in any order.
	 */
	public void getBitmap(final String url, final UrlConnectionListener cb) {
		Thread th = new Thread(new Runnable() {
			public void run() {
				execConnection(url, EXE_BITMAP, cb);
				
			}
		});
		th.start();
		
	}
	public void getString(final String url, final UrlConnectionListener listener) {
		Thread th = new Thread(new Runnable() {
			public void run() {
				execConnection(url, EXE_STRING, listener);
				
			}
		});
		th.start();
		
	}
	protected void execConnection(final String url, final int exeID, final UrlConnectionListener listener) {
        // Stays -1 until getResponseCode succeeds, so every failure before that point reports -1.
        int httpStatus = -1;
        
        URL url_instance = null;
        try {
        	// A malformed URL leaves url_instance null, which leads to the -1 callback below.
        	url_instance = new URL(url);
        } catch (MalformedURLException e) {
        }
        mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "url:" + url_instance);
        if (url_instance == null) {
            listener.OnEvent(httpStatus, exeID, null);
            return;
        }
        HttpURLConnection conn = null;
        try {
    		conn = (HttpURLConnection)url_instance.openConnection();
        } catch(IOException e) {
            listener.OnEvent(httpStatus, exeID, null);
        	return;
        }
        if (conn == null) {
            listener.OnEvent(httpStatus, exeID, null);
        	return;
        }
        mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "connection:" + conn);
        try {
        	conn.setRequestMethod("GET");
        } catch(ProtocolException e) {
        }
		// setRequestMethod's exception is swallowed, so this check is what stops a request whose
		// method did not become GET.
		if (!conn.getRequestMethod().equals("GET")) {
            listener.OnEvent(httpStatus, exeID, null);
			return;
		}
        mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "get:");
		
		try {
			mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続前:");
			conn.connect();
			mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続後:");
		} catch (IOException ioException) {
			mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続エラー:" + ioException.toString());
	        listener.OnEvent(httpStatus, exeID, null);
			return;

        } catch (Exception ex) {
        	mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続エラー2:" + ex.toString());
        	
        } finally {
        	mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続ファイナリー:");
        }
        
        mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "接続:");
       
		try {
			httpStatus = conn.getResponseCode();
        } catch (IOException e) {
            listener.OnEvent(httpStatus, exeID, null);
			return;
        }

        mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "レスポンス:" + httpStatus);
        // Any status other than 200 is reported with null content, including other 2xx codes.
        if (httpStatus != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            listener.OnEvent(httpStatus, exeID, null);
			return;
        }
    	// イメージは別処理
    	if (exeID == EXE_BITMAP) {
    		InputStream is = null;
    		mFREContext.dispatchStatusEventAsync("@@@UrlConnection:", "通信OK:" + httpStatus);
    		try {
				is = conn.getInputStream(); // InputStream = URL 接続から受信したコンテンツを返す
				// decodeStream returns null for data it cannot decode, so the listener may get
				// status 200 with a null bitmap.
				Bitmap bm = BitmapFactory.decodeStream(is) ; // InputSteram からBitmap 取得
				listener.OnEvent(httpStatus, exeID, bm);
			} catch (IOException e) {
				listener.OnEvent(httpStatus, exeID, null);
	        } finally {
	        	// Runs on both the success and the IOException path, so the connection is released
	        	// whichever callback fired.
	        	if (conn != null) {
	        		conn.disconnect();
	        	}
	            if (is != null) {
	                try {
	                    is.close();
	                } catch (IOException e) {}
	            }
	        }
    		return;
    	}
    	if (exeID == EXE_STRING) {
    		BufferedReader rd = null;
    		try {
				rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			} catch (IOException e1) {
				conn.disconnect();
				listener.OnEvent(httpStatus, exeID, null);
				return;
			}
    		
	    	String line;
	        String result = new String();
			    try {
	        	// Lines are joined with no separator, so a body of "a\nb" is delivered as "ab".
	        	while ((line = rd.readLine()) != null) { 
	        		result = result + line;
	        	}
	            listener.OnEvent(httpStatus, exeID, result);
				} catch (IOException e1) {
		            // On a read error the reader is closed and the listener gets null, while the
		            // outer finally still disconnects the connection.
		            try {
		            	rd.close();
			        } catch (IOException e) {
			        } finally {
			        	if (rd != null) {
			        		try {
			        			rd.close();
			        		} catch (IOException e) {}
			        	}
			                listener.OnEvent(httpStatus, exeID, null);
			        }
				} finally {
					conn.disconnect();
			}
			return;
                  
    	}
    	
	}
}
