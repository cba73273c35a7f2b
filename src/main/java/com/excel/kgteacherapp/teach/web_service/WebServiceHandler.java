/*
 * Relays ResponseData carried in Handler messages to a WebServiceDelegate on the handler's Looper
 * thread. The success or error code in msg.what picks onDataReceived or onDataError.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.excel.kgteacherapp.teach.web_service.model.ResponseData;

public class WebServiceHandler extends Handler  {

    private WebServiceDelegate delegate;
    /**
     * Resolves a Context from the delegate: a Fragment gives its Activity, a Context gives itself,
     * and any other delegate gives null.
     */
    public Context getContext()
    {
        if(delegate instanceof  Fragment)
        {
            return ((Fragment) delegate).getActivity();
        }
        else if(delegate instanceof  Context)
        {
            return (Context) delegate;
        }
        else
        {
            return null;
        }
    }

    public WebServiceHandler(WebServiceDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void handleMessage(Message msg) {

        // A message with no obj, a handler with no delegate, or any other what code is dropped.
        if (msg.obj != null) {

            ResponseData responseData = (ResponseData) msg.obj;

            if (delegate != null) {
                if (msg.what == WebConstants.SERVICE_DATA_SUCCESS_HANDLER_CODE) {
                    delegate.onDataReceived(responseData);
                } else if (msg.what == WebConstants.SERVICE_ERROR_HANDLER_CODE) {
                    Log.d("Notification","onDataError");
                    delegate.onDataError(responseData);
                }
            }
        }
    }

    /**
     * Reports an error with null data, so onDataError must accept null.
     */
    public void forceClose()
    {
        delegate.onDataError(null);
    }
}
