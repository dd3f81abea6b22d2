/*
 * Starts a payment and reports its result to a ResultListener. pay stores the activity and
 * listener, hands payInfo to MobileSecurePayer along with mHandler and the RQF_PAY id, and shows a
 * progress dialog if the call started. The result comes back later as a message to mHandler, which
 * closes the dialog, extracts the status code and calls onSuccess for "9000" or onFailure for any
 * other code. mContext, mResultListener and mProgress are shared between pay and the handler, so a
 * second pay call replaces the listener that receives the result.
 */
package com.evdazo.flight.util.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;

public class AliPayManager {


    private final String TAG = AliPayManager.class.getSimpleName();
    private ProgressDialog mProgress = null;
    private Activity mContext;
    private ResultListener mResultListener;

    public void pay(BaseActivity context, String payInfo, ResultListener resultlistener){
        this.mContext = context;
        this.mResultListener = resultlistener;
        try {
            MobileSecurePayer msp = new MobileSecurePayer();
            // When bRet is false, no dialog is shown and no listener is called from here.
            boolean bRet = msp.pay(payInfo, mHandler, AlixId.RQF_PAY, mContext);
            if (bRet) {
                // show the progress bar to indicate that we have started
                // paying.
                closeProgress();
                mProgress = BaseHelper.showProgress(mContext, null, "正在支付",
                        false, true);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while starting is shown as a message through the BaseActivity instead of
            // reaching the listener.
            context.showMsg(R.string.remote_call_failed);
        }
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * The Handler is created with the manager on the constructing thread's Looper, and
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                Log.e(TAG, strRet);
                switch (msg.what) {
                    case AlixId.RQF_PAY: {
                        closeProgress();
                        BaseHelper.log(TAG, strRet);

                        // 处理交易结果
                        try {
                            // 获取交易状态码
                            String tradeStatus = "resultStatus={";
                            // Finds the status between "resultStatus={" and "};memo=". The start
                            // index adds the 14-character "resultStatus={" so the brace is
                            // skipped. For example, "resultStatus={9000};memo=..." gives start 14
                            // and end 18, so the status is "9000".
                            int imemoStart = strRet.indexOf("resultStatus=");
                            imemoStart += tradeStatus.length();
                            int imemoEnd = strRet.indexOf("};memo=");
                            tradeStatus = strRet.substring(imemoStart, imemoEnd);

                            if (tradeStatus.equals("9000")) {
                                // With no listener, the result is dropped after the dialog is
                                // closed.
                                if(mResultListener != null){
                                    mResultListener.onSuccess(tradeStatus,"支付成功。" + tradeStatus);
                                }

                            } else {
                                if(mResultListener != null){
                                    mResultListener.onFailure(tradeStatus,"支付失败。" + tradeStatus);
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // If a marker is missing, substring throws, and the raw result string
                            // is shown in a dialog instead; the listener is not called.
                            BaseHelper.showDialog(AliPayManager.this.mContext, "提示", strRet,
                                    R.drawable.infoicon);
                        }

                    }
                    break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Nulls the field after dismissing, so repeated calls do nothing. Exceptions thrown by dismiss
     * are caught and only printed.
     */
    private void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSuccess receives status "9000"; onFailure receives any other status string. Each is paired
     * with a message that contains the status.
     */
    public interface ResultListener{
        public void onSuccess(String status,String message);
        public void onFailure(String status,String message);
    }
}
