/*
 * Adapts an xUtils string request callback to YFAjaxCallBack, tagging every outcome with the
 * function name given at construction. For "OAuth/Token" the raw body is passed on as data. Every
 * other body must be JSON with a boolean "success": when it is true, "result" becomes the data,
 * and when it is false or missing, an error is built from "error.message" and "code". Unparseable
 * JSON and transport errors are reported as errors with id 0, while cancellation and completion
 * report nothing.
 */
package com.bradetec.lookar.net;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class YFAjaxCallBackHolder implements Callback.CommonCallback<String> {
    public static final String TAG = "YFAjaxCallBack";
    private YFAjaxCallBack mYFAjaxCall;
    private String mFunction;
    private WeakReference<Context> mContext;

    public YFAjaxCallBackHolder(Context context, String function, YFAjaxCallBack call) {
        mContext = new WeakReference<Context>(context);
        mFunction = function;
        mYFAjaxCall = call;
    }

    @Override
    public void onSuccess(String result) {
        Log.i(TAG, result);
        // The token request returns the raw body rather than the success/result wrapper
        if("OAuth/Token".equals(mFunction)) {
            onReceiveData(result, "获取信息成功");
        } else {

            try {
                JSONObject json = new JSONObject(result);
                boolean success=false;
                JSONObject jsonError = null;
                if(json.has("success")){
                    success = json.getBoolean("success");

                    if (success) {
                        Log.i(TAG, "post function " + mFunction + " success");

                        String resultData = null;
                        if (json.has("result")) {
                            // The value is passed as JSON text, so
                            // {"success":true,"result":{"id":5}} delivers "{\"id\":5}" and a JSON
                            // null delivers "null"; without a result key the data is null.
                            resultData = json.get("result").toString();
                        }

                        onReceiveData(resultData, null);

                    }  else {

                        String errorStr = null;
                        // Stays 0 when the body has no "code" key.
                        int errorId = 0;
                        if(json.has("error")){
                            // getJSONObject throws when "error" is JSON null or not an object, and
                            // getString throws when "message" is absent. So a body like
                            // {"success":false,"error":null} ends in the parse-failure error below
                            // instead.
                            jsonError = json.getJSONObject("error");
                            if(jsonError!=null){
                                errorStr =jsonError.getString("message");
                            }
                        }
                        if(json.has("code")){
                            errorId=json.getInt("code");
                        }


                        onReceiveError(errorId, errorStr );
                    }
                }else{
                    String errorStr = null;
                    int errorId = 0;
                    if(json.has("error")){
                        jsonError = json.getJSONObject("error");
                        if(jsonError!=null){
                            errorStr =jsonError.getString("message");
                        }
                    }
                    if(json.has("code")){
                        errorId=json.getInt("code");
                    }


                    onReceiveError(errorId, errorStr );
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Covers bodies that are not JSON objects and any type mismatch in the keys read
                // above.
                onReceiveError(0, "解析数据失败");

            }
        }

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Transport failures carry no server code, so the id is 0 and the message is the
        // exception's text.
        onReceiveError(0, ex.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public void onReceiveData(String result, String msg) {
        mYFAjaxCall.onReceiveData(mFunction, result, msg);
    }

    /**
     * Logs before forwarding; errorMsg is null when a failed body has no "error" key.
     */
    public void onReceiveError(int errorId, String errorMsg) {
        Log.i(TAG, "error "+errorMsg);
        mYFAjaxCall.onReceiveError(mFunction, errorId, errorMsg);
    }
}
