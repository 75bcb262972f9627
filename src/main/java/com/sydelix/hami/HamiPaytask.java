/*
 * Reports a completed store purchase to a server and signals the outcome through a Handler.
 * setParams must be called before execute to supply the order id, the Transaction and the Handler.
 * execute takes the server URL as its first argument. doInBackground posts the signed, encoded
 * transaction fields as form data. onPostExecute, on the main thread, reads the JSON reply's code
 * field to choose which empty message to send.
 */
package com.sydelix.hami;

import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.CookieManager;

import com.sydelix.alliance.utils.MLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.emome.hamiapps.sdk.store.Transaction;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HamiPaytask extends AsyncTask<String, Integer, String>{
    public static final String TAG = "HamiPaytask";
    
    String orderId ="";
    
    Handler handler = null;
    Transaction transaction = null;
	static final int CONNECTION_TIMEOUT_MS = 30000; // 30s
	static final int SOCKET_TIMEOUT_MS = 30000; // 30s
    
	public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.3.3; en-in; Build/GRI40) " +
		"AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    
    @Override
    protected String doInBackground(String... params) {
        String response = notifyServer(params[0]);
        return response;
    }
    
    @Override
    protected void onPostExecute(String result) {
        // notifyServer returns "" on any caught failure, and new JSONObject("") throws
        // JSONException. So a network failure, a non-JSON body or a missing code key all send
        // 20000; only code "0" sends 10000.
        try{
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if(code!=null && code.equals("0")){
                handler.sendEmptyMessage(10000);
            }else{
                handler.sendEmptyMessage(20000);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(20000);
        }
        super.onPostExecute(result);
    }
    
    public void setParams(String orderId,Transaction transaction,Handler hander){
        this.orderId = orderId;
        this.transaction = transaction;
        this.handler = hander;
    }
    
    /**
     * Joins key=value pairs in alphabetical key order with &, without URL encoding; any null value
     * appears as the text null. For example, quantity 2 gives "&quantity=2".
     */
    public String buildStrParameters(){
        StringBuffer sb = new StringBuffer();
        String tradeno = transaction.getIdentifier();
        String productId = transaction.getProductIdentifier();
        int quantity = transaction.getQuantity();
        String receipt = transaction.getReceipt();
        String date = transaction.getDate();
        String refunddate = transaction.getRefundDueDate();
        // quantity   refunddate  date  orderid     productid  tradeno
        sb.append("date=").append(date);
        sb.append("&orderid=").append(orderId);
        sb.append("&productid=").append(productId);
        sb.append("&quantity=").append(quantity+"");
        sb.append("&receipt=").append(receipt);
        sb.append("&refunddate=").append(refunddate);
        sb.append("&secret=").append("YOUR_SHA1_CONFIRM_KEY");
        sb.append("&tradeno=").append(tradeno);
        String str = sb.toString();
        return str;
    }
    
    /**
     * The signature covers the plain parameter string. The data part is a second build of the same
     * string passed through Utility.buildBase64 and then Utility.encryptEncode. The order data,
     * signature matches the data and sign form fields in notifyServer.
     */
    public String[] getStr(){
    	String str = buildStrParameters();
    	String sig = Utility.buildSHA1(str);
    	
    	//加密的Base64的字符串
    	str = Utility.buildBase64(buildStrParameters());
    	//加密后的字符串
    	str = Utility.encryptEncode(str);
    	MLog.d(TAG, "str--"+str);
    	String[] strs = {str,sig};
        return strs;
    }
    
    /**
     * Redirects are not followed, so a 3xx reply's body is returned as is; both timeouts are 30 s.
     * The Cookie header copies what WebView's CookieManager holds for the URL. The connection
     * manager is shut down in finally on every path.
     */
    private String notifyServer(String url){
    	HttpClient client = null;
    	try {
	    	HttpParams params = new BasicHttpParams();
			params.setBooleanParameter(
					ClientPNames.HANDLE_REDIRECTS, false);
	        
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
			client = new DefaultHttpClient(params);
			HttpPost request = new HttpPost(url);
			CookieManager cookieManager = CookieManager.getInstance();
			String cookieString = cookieManager.getCookie(url);
			
			request.setHeader("User-Agent", DEFAULT_USER_AGENT);
			request.setHeader("Cookie", cookieString);
			
			MLog.d(TAG, "User-Agent:"+DEFAULT_USER_AGENT);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			String[] strs = getStr();
			nameValuePairs.add(new BasicNameValuePair("data", strs[0]));
			nameValuePairs.add(new BasicNameValuePair("sign", strs[1]));
			// Without a charset, UrlEncodedFormEntity encodes as ISO-8859-1 and may throw
			// UnsupportedEncodingException, caught below.
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(request);
			String responseBody = EntityUtils.toString(response.getEntity());
			MLog.i(TAG, "@" + responseBody);
			return responseBody;
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
    	return "";
    }

}
