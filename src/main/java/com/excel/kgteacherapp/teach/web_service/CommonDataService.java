/*
 * Turns each completed DataService request into a broadcast. volleyFetchData records and logs the
 * request before handing it to DataService. Later, dataOperation builds an Intent whose action is
 * intentFilterName, puts parcelName under "parcelType", and stores either the response or an error
 * string under the parcelName key. When callbackData is set, it travels along as a string under
 * CALL_BACK_DATA.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.Context;
import android.content.Intent;

import com.excel.kgteacherapp.teach.web_service.data_service.DataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.model.ResponseData;

import org.json.JSONObject;

public class CommonDataService extends DataService {
    
    String requestURL;

    public CommonDataService(Context mContext, String filterName, String parcelName, JSONObject otherData) {
        super(mContext, filterName, parcelName, otherData);
    }

    public CommonDataService(Context mContext, String filterName, String actionName) {
        super(mContext, filterName, actionName);
    }

    @Override
    public void volleyFetchData(RESPONSE_TYPE responseType, int method, String serviceUrl, String jsonData) {
        // Any exception raised while logging or starting the request is printed and not rethrown
        // to the caller.
        try {
            requestURL = serviceUrl;
            if (jsonData != null) {
                System.out.println("--------------------------Session Management Request" + jsonData + " --- " + serviceUrl);
            }
            super.volleyFetchData(responseType, method, serviceUrl, jsonData);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void uploadImage(String url, UploadDetails details) {
        super.uploadImage(url, details);
    }

    @Override
    public void downloadFile(String serviceUrl, String path) {
        super.downloadFile(serviceUrl, path);
    }


    @Override
    protected void dataOperation(ResponseData responseData) {

        if (responseData.response != null){
            System.out.println("--------------------------Session Management validate Response-----------  /n" + responseData.response + " --  /n -- " + responseData.serviceUrl);
        }

        Intent mIntent = new Intent(intentFilterName);
        mIntent.putExtra("parcelType", parcelName);

        // Only a SERVICE_DATA_SUCCESS_HANDLER_CODE completion passes the real response on.
        if (responseData.serviceCompletionCode == WebConstants.SERVICE_DATA_SUCCESS_HANDLER_CODE) {
            mIntent.putExtra(parcelName, responseData.response);
        } else if (parcelName.equals("Login")) {
            if (!responseData.errorMessage.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(responseData.errorMessage);
                    String error = obj.optString("error", "");
                    if (error.equals("invalid_grant")) {
                        mIntent.putExtra(parcelName, error);
                    } else {
                        mIntent.putExtra(parcelName, "serviceError");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mIntent.putExtra(parcelName, "serviceError");
                }

            } else {
                mIntent.putExtra(parcelName, "serviceError");
            }
        } else {
            // Every other non-success completion sends the generic "serviceError" under the
            // parcelName key.
            mIntent.putExtra(parcelName, "serviceError");
        }

        if (callbackData != null) {
            mIntent.putExtra(BroadcastInterface.CALL_BACK_DATA, callbackData.toString());

        }
        sendBroadcast(mIntent);
    }
}
