/*
 * Callback pair that returns a request's ResponseData, one method for success and one for errors.
 */
package com.excel.kgteacherapp.teach.web_service;

import com.excel.kgteacherapp.teach.web_service.model.ResponseData;

public interface WebServiceDelegate {
    void onDataReceived(ResponseData responseData);
    void onDataError(ResponseData responseData);
}
