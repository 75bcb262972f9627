/*
 * Runs one in-app purchase through the store SDK. onCreate reads productId, orderid and quantity
 * from the launching intent and at once asks StoreService for a purchase intent, which it starts
 * for a result. onActivityResult turns the returned extras into a Transaction and hands it, with
 * the order id and the handler, to HamiPaytask; the handler's 10000 and 20000 messages show a
 * success or failure toast and close the activity. When the store app is missing or outdated, the
 * user is sent to its download link or to the SDK update screen instead. The product-query
 * callback can also restart the purchase by posting MSG_PURCASE.
 */
package com.sydelix.hami;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sydelix.alliance.utils.MLog;

import net.emome.hamiapps.sdk.LicenseService;
import net.emome.hamiapps.sdk.SDKService;
import net.emome.hamiapps.sdk.StoreService;
import net.emome.hamiapps.sdk.UserService;
import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;
import net.emome.hamiapps.sdk.exception.NoIMEIException;
import net.emome.hamiapps.sdk.store.Product;
import net.emome.hamiapps.sdk.store.ProductRequest;
import net.emome.hamiapps.sdk.store.ProductRequestCallback;
import net.emome.hamiapps.sdk.store.Transaction;
import net.emome.hamiapps.sdk.store.TransactionStateRequest;
import net.emome.hamiapps.sdk.store.TransactionStateRequestCallback;

public class hamiPayActivity extends Activity{
	private static final int  LOGIN_REQUEST = 1;
    private static final int  REMOTE_LICENSE_CHECK_REQUEST = 2;
    private static final int  PURCHASE_REQUEST = 3;
    private static final int  MSG_VALIDUPDATE = 4;
    private static final int  MSG_PURCASE = 5;
    
    private static final String TAG = "hamiPayActivity";
    private StoreService mStoreService;
    
    private String productId ;
    private String orderid ;
    private int quantity ;


   
    /**
     * The handler is created during activity construction, so it binds to the main thread, and
     * callbacks post here to reach the UI. The codes 10000 and 20000 are not defined in this class
     * and must match what the message sender uses; both codes end the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {   // handle message	
        	if (msg.what == MSG_PURCASE) {
        		startPurchaseActivity();
			}else if(msg.what == 10000){			//支付成功
				Toast.makeText(hamiPayActivity.this, "儲值成功！", 3000).show();
				finish();
			}else if(msg.what == 20000){ 			//支付失败
				Toast.makeText(hamiPayActivity.this, "儲值失敗！", 3000).show();
				finish();
			}
            super.handleMessage(msg);
        }	
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.i(TAG,"create!!!!!!!");
        
        // initInfo has to run first, because startPurchaseActivity reads the productId and
        // quantity fields that it fills.
        initInfo();
        startPurchaseActivity();
    }
    
    private void  initInfo(){
    	Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			productId = bundle.getString("productId");
			orderid = bundle.getString("orderid");
			try {
				// The quantity arrives as a string extra. "2" gives 2, while "two" or a missing
				// extra throws NumberFormatException (parseInt(null) throws it too), and the
				// activity then finishes.
				quantity =  Integer.parseInt(bundle.getString("quantity"));
				MLog.i(TAG,"productId ="+productId +"  orderid="+orderid + "  quantity"+quantity);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				hamiPayActivity.this.finish();
			}
		} else {
			hamiPayActivity.this.finish();
		}
    }
 
   private void  hamiUpdate(){
    	Intent intent = SDKService.getUpdateAMIntent(hamiPayActivity.this);
        startActivity(intent);
    }
    private void productQuery(){
    	// A new StoreService is built for each query, and results arrive asynchronously in
    	// MyProductRequestCallback.
    	mStoreService = new StoreService(hamiPayActivity.this);
    	ProductRequest request = new ProductRequest(orderid, new String[] { productId });
		mStoreService.sendProductRequest(request,new MyProductRequestCallback());
    }
    private void transactionQuery(Transaction mTransaction){
    	TransactionStateRequestCallback mCallback = new MyTransactionStateRequestCallback();
    	mStoreService = new StoreService(hamiPayActivity.this);
		// The state check is built from the transaction's identifier and receipt, and its outcome
		// is delivered to MyTransactionStateRequestCallback.
		TransactionStateRequest request = new TransactionStateRequest(orderid, mTransaction.getIdentifier(), mTransaction.getReceipt());
		mStoreService.sendTransactionStateRequest(request, mCallback);
    }
	
	class MyProductRequestCallback implements ProductRequestCallback {
	    
		

		@Override
		public void onError(String nonce, int errorCode) {
			// Code 3 leads to the download link and code 2 to the update screen. Any other code is
			// only shown in a dialog, and the activity stays open.
			if (errorCode == 3) {
				hamiInstall();
			} else if (errorCode == 2) {
				
				hamiUpdate();
			} else {
				new AlertDialog.Builder(hamiPayActivity.this)
				.setMessage("Error Code : "+errorCode)
				.show();
			}
		}

		@Override
		public void onResult(String nonce, Product[] products, String[] invalidProductIdentifiers, boolean isLastPacket) {
			MLog.i(TAG,"MyProductRequestCallback onresult nonce ="+nonce);
			if(products != null){
				MLog.i(TAG,"MyProductRequestCallback onresult productslen ="+products.length);
				// The purchase restarts only for a packet that has products and is not marked
				// last; a null product array or the last packet does nothing. Posting through the
				// handler makes startPurchaseActivity run on the main thread.
				if(!isLastPacket){
					Message m = new Message(); 
					m.what = MSG_PURCASE;
					handler.sendMessage(m);
				}
			}
		}
	}
    
	class  MyTransactionStateRequestCallback implements TransactionStateRequestCallback{
		@Override
		public void onError(String nonce, int errorCode) {
			// Here code 3 leads to the update screen and code 2 to the download link. Other codes
			// only show a dialog.
			if (errorCode == 3) {
				hamiUpdate();
			} else if (errorCode == 2) {
				hamiInstall();
			} else {
			     new AlertDialog.Builder(hamiPayActivity.this)
			     .setMessage("Error Code : "+errorCode)
			     .show();
			}
		}
		@Override
		public void onResult(String nonce, int state) {
			// States outside 0 to 3 leave msg null. String concatenation then shows, for example,
			// "State : 7" followed by "null" on the next line.
			String msg = null;
			switch (state) {
				case 0:
					msg = "STATE_UNKNOWN: 未知的狀態";
					break;
				case 1:
					msg = "STATE_VALID: 有效的狀態";
					break;
				case 2:
					msg = "STATE_INVALID: 無效的狀態";
					break;
				case 3:
					msg = "STATE_REFUNDED: 已被refunded，屬於無效狀態的集合";
					break;
				
			}
			new AlertDialog.Builder(hamiPayActivity.this)
			     .setMessage("State : "+state +"\n"+msg)
			     .show();
		}
		
	}

    
    
    
    private void startPurchaseActivity() {
    	MLog.i(TAG,"startPurchaseActivity ");
    	Intent intent = null;
    	
    	try { 
			// The SDK throws here when the store app is missing or needs an update. In both cases
			// intent stays null and nothing is started, so the install dialog or the update screen
			// becomes the next step.
			intent = StoreService.getPurchaseIntent(hamiPayActivity.this, productId, quantity);
			
		} catch (AMNotFoundException e) {
			new AlertDialog.Builder(hamiPayActivity.this)
			.setMessage("需要安裝hami app，是否安裝？")
			.setPositiveButton("確定", new MyDialogClickListener())
			.show();
		} catch (AMNeedUpdateException e) {
			Toast.makeText(hamiPayActivity.this, "hami app需要更新，請更新！", 3000).show();
			hamiUpdate();
		}
        if (intent != null) {
        	startActivityForResult(intent, PURCHASE_REQUEST);
		}
    }
	class  MyDialogClickListener implements DialogInterface.OnClickListener{

		public void onClick(DialogInterface dialog, int which) {
			hamiInstall();
		}
		
	}
	private void checkLicense() {
		try {
			 LicenseService service = new LicenseService(hamiPayActivity.this);
			 // The remote check starts only when no local license exists. If construction or the
			 // local check throws one of the caught exceptions, destroy is skipped and the
			 // exception is ignored.
			 boolean hasLicense = service.hasLocalLicense();
			 if (!hasLicense) {
				 remoteLicense();
			} 
			 service.destroy();
		} catch (AMNotFoundException e) {
			
		} catch (AMNeedUpdateException e) {
			
		} catch (NoIMEIException e) {
			
		}
	}
	
	private void remoteLicense() {
		Intent intent = LicenseService.getRemoteLicenseCheckIntent(hamiPayActivity.this);
		// The result returns to onActivityResult under REMOTE_LICENSE_CHECK_REQUEST.
		startActivityForResult(intent, REMOTE_LICENSE_CHECK_REQUEST);
	}
	
	
	
    private void  login(){
    	try {
			Intent intent = UserService.getLoginIntent(hamiPayActivity.this);
			startActivityForResult(intent, LOGIN_REQUEST);
		} catch (AMNotFoundException e) {
			e.printStackTrace();
		} catch (AMNeedUpdateException e) {
			e.printStackTrace();
		}
    }
    private void  hamiInstall(){
    	String apkUrl = SDKService.getAMDownloadURL( hamiPayActivity.this);
		Uri apkLink = Uri.parse(apkUrl);
		// Opens the SDK-provided download address with any browsable activity that can view it.
		Intent intent = new Intent(Intent.ACTION_VIEW,apkLink);
	    intent.addCategory(Intent.CATEGORY_BROWSABLE);
	    startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == REMOTE_LICENSE_CHECK_REQUEST) {
        	if ( data != null) {
        		boolean hasLicense = LicenseService.hasValidLicense(hamiPayActivity.this, data.getExtras());
        	}
        }
		
    	if (requestCode == PURCHASE_REQUEST) {
    		Transaction mTransaction = null;
            if (data != null) {
            	// RESULT_OK and any other code except RESULT_CANCELED both go on to read the
            	// transaction; only a cancel returns early.
            	if(resultCode == RESULT_OK){ // 支付成功
					MLog.d(TAG,"RESULT_OK");
				}else if(resultCode == RESULT_CANCELED){ //取消支付
					Toast.makeText(hamiPayActivity.this, "儲值取消！", 3000).show();
					hamiPayActivity.this.finish();
					return;
				}
            	// A null transaction only shows a toast. Otherwise the order id, the transaction
            	// and the handler go to HamiPaytask, which starts with the check address as its
            	// argument.
            	mTransaction = StoreService.getTransactionInfo(hamiPayActivity.this, data.getExtras());
            	if (mTransaction == null) {
            		Toast.makeText(hamiPayActivity.this, "訂單不存在！", 3000).show();
            	} else {
            		 HamiPaytask task = new HamiPaytask();
                     task.setParams(orderid, mTransaction, handler);
                     String checkUrl = "http://pay.example:9005/pay/haminotify.do";
                     task.execute(checkUrl);
        		}
            } else {
            	// No extras came back at all, so the result is treated as a failure and the task
            	// is never started.
            	Toast.makeText(hamiPayActivity.this, "儲值失敗，請重試！", 3000).show();
            	hamiPayActivity.this.finish();
            	return;
			}
            // Every non-cancel result that has data reaches this point, so the activity finishes
            // without waiting for the handler's result message.
            hamiPayActivity.this.finish();
        }
    }

    
    
}
