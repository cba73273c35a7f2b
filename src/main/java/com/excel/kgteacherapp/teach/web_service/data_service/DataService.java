/*
 * Abstract base for services that make HTTP calls and hand each result to a subclass's
 * dataOperation. Volley string, JSON object and JSON array requests are queued on the shared
 * AppSingletonRequest queue, and their callbacks wrap the URL, the body or error, and any callback
 * map into a ResponseData. File downloads run in an AsyncTask. Raw image uploads use
 * HttpURLConnection and report by broadcast. Wrapper-based uploads go through WebServiceWrapper
 * with a WebServiceHandler that calls back into this object as its delegate. Broadcasts use
 * intentFilterName as the action and parcelName as the extra key, and both fall back to constants
 * when the constructor gets null.
 */
package com.excel.kgteacherapp.teach.web_service.data_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.excel.kgteacherapp.teach.web_service.AppSingletonRequest;
import com.excel.kgteacherapp.teach.web_service.CustomRequest;
import com.excel.kgteacherapp.teach.web_service.UploadDetails;
import com.excel.kgteacherapp.teach.web_service.WebConstants;
import com.excel.kgteacherapp.teach.web_service.WebServiceDelegate;
import com.excel.kgteacherapp.teach.web_service.WebServiceHandler;
import com.excel.kgteacherapp.teach.web_service.WebServiceWrapper;
import com.excel.kgteacherapp.teach.web_service.model.ResponseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DataService implements WebServiceDelegate {

    /**
     * Default broadcast action used when the constructor gets a null intentFilterName.
     */
    public static final String BROADCAST_RECEIVER_CUSTOM_EVENT = "custom-event-name";
    /**
     * Default extra key for broadcast payloads used when parcelName is null.
     */
    public static final String INTENT_PARCELABLE = "Parcelable";
    public static final String PARCEL_TYPE = "parcelType";
    public static final String REQUEST_TAG = "Volley";

    //CallBack parameter Constants
    public static final String SUCCESS = "success";
    /**
     * FAILURE and SERVICE_ERROR are the values uploadImage can put under the parcelName key in
     * place of a server body.
     */
    public static final String FAILURE = "failure";
    public static final String NETWORK_ERROR = "networkError";
    public static final String  SERVICE_ERROR = "serviceError";

    /**
     * Used for the request queue, broadcasts and shared preferences; setContext can replace it.
     */
    protected Context context;
    protected String parcelName;
    protected String intentFilterName;
    /**
     * The four-argument constructor never leaves this null, since it substitutes an empty object,
     * but the three-argument constructor leaves it null.
     */
    protected JSONObject callbackData;

    /**
     * A null intentFilterName or parcelName falls back to BROADCAST_RECEIVER_CUSTOM_EVENT or
     * INTENT_PARCELABLE, and a null data becomes an empty JSONObject.
     */
    public DataService(Context context,String intentFilterName, String parcelName, JSONObject data) {
        this.context = context;
        this.intentFilterName= BROADCAST_RECEIVER_CUSTOM_EVENT;
        if(intentFilterName!=null)
        {
            this.intentFilterName=intentFilterName;
        }
        this.parcelName=INTENT_PARCELABLE;
        if(parcelName!=null)
        {
            this.parcelName=parcelName;
        }
        if(data == null){
            this.callbackData = new JSONObject();
        }else{
            this.callbackData = data;
        }
    }

    /**
     * Applies the same defaults as the constructor above, but callbackData is never assigned and
     * stays null.
     */
    public DataService(Context context,String intentFilterName, String parcelName) {
        this.context = context;
        this.intentFilterName= BROADCAST_RECEIVER_CUSTOM_EVENT;
        if(intentFilterName!=null)
        {
            this.intentFilterName=intentFilterName;
        }
        this.parcelName=INTENT_PARCELABLE;
        if(parcelName!=null)
        {
            this.parcelName=parcelName;
        }
    }

    public Context getContext()
    {
        return this.context;
    }

        protected void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    public void setContext(Context mContext){this.context = mContext;}

    /**
     * Subclass hook that receives every ResponseData built here, success or error;
     * serviceCompletionCode tells which one it is.
     */
    protected abstract void dataOperation(ResponseData responseData);

    /**
     * Any exception thrown by dataOperation is printed and swallowed, so it never escapes into
     * Volley listeners, the download task or handler callbacks.
     */
    public void doDataOperation(final ResponseData responseData) {

        try{
            dataOperation(responseData);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void executeSelect(String... query){

    }

    public void executeUpdateDelete(List<String> query){

    }

    /**
     * Dispatch for a String body. JSON_ARRAY builds a CustomRequest, while STRING and JSON_OBJECT
     * both go to the string request whose content type is chosen by URL.
     */
    public void volleyFetchData(RESPONSE_TYPE responseType, int requestMethod, final
    String requestUrl, final String requestBody) {

        if(responseType ==  RESPONSE_TYPE.JSON_ARRAY){
            volleyFetchJSONArray(requestMethod, requestUrl, requestBody);
        }else {
            volleyFetchString(requestMethod, requestUrl, requestBody);
        }
    }

    /**
     * Dispatch for a JSONObject body with the base 60000 ms timeout; results reach dataOperation
     * without callback data.
     */
    public void volleyFetchData(RESPONSE_TYPE responseType, int requestMethod, final
    String requestUrl, final JSONObject requestBody) {

        if(responseType ==  RESPONSE_TYPE.JSON_OBJECT){
            volleyFetchJSONObject(requestMethod, requestUrl, requestBody);
        }else if(responseType == RESPONSE_TYPE.JSON_ARRAY){
            volleyFetchJSONArray(requestMethod, requestUrl, requestBody);
        }else {
            volleyFetchString(requestMethod, requestUrl, requestBody);
        }
    }

    /**
     * Like the overload above, but the callBackData map is copied into every ResponseData, success
     * sets percentage to 100, and each attempt may take five times longer, 300000 ms.
     */
    public void volleyFetchData(RESPONSE_TYPE responseType, int requestMethod, final
    String requestUrl, final JSONObject requestBody, HashMap<String, String> callBackData) {

        if(responseType ==  RESPONSE_TYPE.JSON_OBJECT){
            volleyFetchJSONObject(requestMethod, requestUrl, requestBody, callBackData);
        }else if(responseType == RESPONSE_TYPE.JSON_ARRAY){
            volleyFetchJSONArray(requestMethod, requestUrl, requestBody, callBackData);
        }else {
            volleyFetchString(requestMethod, requestUrl, requestBody, callBackData);
        }
    }


    /**
     * Volley parses the reply as a JSONObject, which is turned back into text so that
     * ResponseData.response is always a String.
     */
    private void volleyFetchJSONObject(int requestMethod, final String requestUrl, final JSONObject requestBody, final HashMap<String, String> callBack) {
        JsonObjectRequest request = new JsonObjectRequest(requestMethod, requestUrl, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        sendSuccessResponse(requestUrl, jsonObject.toString(), callBack);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage(), callBack);
            }
        });

        // INITIAL_TIMEOUT_MS*5 = 60000*5 = 300000 ms per attempt, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS*5,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every request here goes on the queue held by AppSingletonRequest and carries
        // REQUEST_TAG.
        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * CustomRequest delivers a JSONArray, which is serialised back to text for the ResponseData.
     */
    private void volleyFetchJSONArray(int requestMethod, final String requestUrl, final JSONObject
            requestBody, final HashMap<String, String> callBack) {

        CustomRequest request = new CustomRequest(requestMethod, requestUrl, requestBody,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        sendSuccessResponse(requestUrl, jsonArray.toString(), callBack);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage(), callBack);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS*5,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * The reply text is forwarded unchanged; a null requestBody makes getBody return null, so no
     * body is sent.
     */
    private void volleyFetchString(int requestMethod, final String requestUrl, final JSONObject requestBody, final HashMap<String, String> callBack) {

        StringRequest request = new StringRequest(requestMethod, requestUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        sendSuccessResponse(requestUrl, response, callBack);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage(), callBack);
            }
        })
        {
            // The JSON object is sent as the body, as the JSON requests send it.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return requestBody == null ? null : requestBody.toString().getBytes(StandardCharsets.UTF_8);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS*5,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * Same as the callback variant above, but it uses the 60000 ms timeout and passes no callback
     * map.
     */
    private void volleyFetchJSONObject(int requestMethod, final String requestUrl, final JSONObject requestBody) {

        JsonObjectRequest request = new JsonObjectRequest(requestMethod, requestUrl, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        sendSuccessResponse(requestUrl, jsonObject.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * JSON-array request that takes an already serialised String body; volleyFetchData uses it for
     * a String body with JSON_ARRAY.
     */
    private void volleyFetchJSONArray(int requestMethod, final String requestUrl, final String
            requestBody) {
        CustomRequest request = new CustomRequest(requestMethod, requestUrl, requestBody,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        sendSuccessResponse(requestUrl, jsonArray.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * CustomRequest path for a JSONObject body without callback data, using the 60000 ms timeout.
     */
    private void volleyFetchJSONArray(int requestMethod, final String requestUrl, final JSONObject
            requestBody) {

        CustomRequest request = new CustomRequest(requestMethod, requestUrl, requestBody,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        sendSuccessResponse(requestUrl, jsonArray.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * Handles every String-body request except JSON_ARRAY. Unlike the other variants, both
     * outcomes are reported from Volley's parse hooks, and the listeners below do nothing.
     */
    private void volleyFetchString(int requestMethod, final String requestUrl, final String requestBody) {

        String contentType = "";

        // The body's content type depends on the endpoint: these URLs get JSON,
        // SERVICE_GET_RUBRICS gets form encoding, and any other URL keeps the empty string.
        if(requestUrl.equals(WebServicesURL.SERVICE_GET_ACTIVITY_SKILLSLIST) ||
                requestUrl.equals(WebServicesURL.SERVICE_UPDATE_RUBRICS) ||
                requestUrl.equals(WebServicesURL.SERVICE_SAVE_ATTENDANCE) ||
                requestUrl.equals(WebServicesURL.SERVICE_UPLOAD_EVIDENCE) ||
                requestUrl.equals(WebServicesURL.SERVICE_GET_EVIDENCES) || requestUrl.equals(WebServicesURL.SERVICE_ADD_EVENT)
                ) {
            contentType = "application/json; charset=UTF-8";
        } else if (requestUrl.equals(WebServicesURL.SERVICE_GET_RUBRICS)) {
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        // Copied into a final local so the anonymous subclass below can read it.
        final String finalContentType = contentType;

        StringRequest request = new StringRequest(requestMethod, requestUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
            }
        })
        {
            @Override
            public String getBodyContentType() {
                return finalContentType;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
            @Override
            public int getMethod() {
                return requestMethod;
            }
            // Volley calls this on its network thread for a successful response, so success is
            // reported and dataOperation runs there, before normal delivery. The bytes are decoded
            // with the platform default charset.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = new String(response.data);
                sendSuccessResponse(requestUrl, responseString);
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            // Sends the server's error body when one exists, otherwise the error's toString, then
            // returns Volley's usual result so the normal error path still runs.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                String responseMessage = "";
                if (volleyError.networkResponse != null) {
                    responseMessage = new String(volleyError.networkResponse.data);
                }else{
                    responseMessage = volleyError.toString();
                }

                sendErrorResponse(requestUrl,responseMessage);
                return super.parseNetworkError(volleyError);

            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * Plain-text reply with a JSON body. The response is forwarded unchanged, and failures carry
     * VolleyError.getMessage(), which can be null.
     */
    private void volleyFetchString(int requestMethod, final String requestUrl, final JSONObject requestBody) {

        StringRequest request = new StringRequest(requestMethod, requestUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        sendSuccessResponse(requestUrl, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                sendErrorResponse(requestUrl, error.getMessage());
            }
        })
        {
            // The JSON object is sent as the body, as the JSON requests send it.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return requestBody == null ? null : requestBody.toString().getBytes(StandardCharsets.UTF_8);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingletonRequest.getInstance(context).addToRequestQueue(request, REQUEST_TAG);

    }

    /**
     * Starts the download on an AsyncTask. The outcome reaches dataOperation later as success or
     * error, with the URL as serviceUrl and empty response or error text.
     */
    public void downloadFile(String _url, String path){

        DownloadTaskInput input = new DownloadTaskInput();
        input.path = path;
        input.url = _url;
        new downloadTask().execute(input);
    }

    /**
     * Blocking copy of the URL's content to saveFilePath through commons-io, which creates missing
     * parent directories and overwrites an existing file; any IOException gives false.
     */
    private boolean download(String _url, String saveFilePath) {

        File destinationFile = new File(saveFilePath);
        try {

            FileUtils.copyURLToFile(new URL(_url), destinationFile);
        }catch (IOException ex){

            ex.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * doInBackground sets the url field and onPostExecute reads it. AsyncTask runs them in that
     * order, the second on the main thread.
     */
    private class downloadTask extends AsyncTask<DownloadTaskInput,Void,Boolean> {

        String localPath;
        String url;
        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            if(result)
                sendSuccessResponse(url,"");
            else
                sendErrorResponse(url,"");
        }

        @Override
        protected Boolean doInBackground(DownloadTaskInput... params) {

            // Only the first input is used; any extra inputs passed to execute are ignored.
            DownloadTaskInput data = params[0];
            url = data.url;
            localPath = data.path;
            return download(url,localPath);
        }
    }

    /**
     * Non-static, so an instance can only be created through an enclosing DataService.
     */
    public class DownloadTaskInput
    {
        String url;
        String path;
    }


    /**
     * Result of uploadFileUsingHttpURLConnection. fileUploaded becomes true only once the server
     * body has been read, and every caught failure sets Ex and errorCode to IO_EXCEPTION_ERROR.
     */
    private class ImageUploadStatus {
        public String response;
        public String sheetId;
        public boolean fileUploaded;
        public String errorString;
        public int errorCode;
        public String serverDate;
        public Exception Ex;
        public String respCode;
    }

    /**
     * Broadcast that carries responseData under parcelName with intentFilterName as the action;
     * onDataError sends it.
     */
    private Intent getIntent(ResponseData responseData){
        Intent intent = new Intent(intentFilterName);
        intent.putExtra(parcelName, responseData);
        return intent;
    }

    /**************************************Web service **************************************/

    public void uploadImage(String url,UploadDetails details)
    {
        // The upload runs synchronously on the calling thread, so the broadcast below goes out
        // only after the server has answered or the upload has failed.
        DataService.ImageUploadStatus uploadStatus = uploadFileUsingHttpURLConnection(url,details);

        Intent intent = new Intent(this.intentFilterName);
        // PARCEL_TYPE tells receivers which extra key holds the result.
        intent.putExtra(PARCEL_TYPE,parcelName);
        intent.putExtra(parcelName,uploadStatus.response);
        // An upload that did not finish, such as one the server answered with an error status, or
        // an empty or null server response replaces the extra with FAILURE, so receivers see
        // either the body or that constant.
        if((uploadStatus == null) || !uploadStatus.fileUploaded || (uploadStatus.response == null) || ((uploadStatus.response).isEmpty()))
        {
            intent.putExtra(parcelName,FAILURE);
        }
        if(uploadStatus == null)
        {
            intent.putExtra(parcelName,SERVICE_ERROR);
        }
        sendBroadcast(intent);

    }

    /**
     * Success path for calls without callback data. responseCode is always the string 200, and the
     * data goes straight to doDataOperation rather than through a Handler.
     */
    private void sendSuccessResponse(String url,String response){

        ResponseData responseData = new ResponseData();
        responseData.serviceUrl = url;
        responseData.responseCode = "200";
        responseData.serviceCompletionCode = WebConstants.SERVICE_DATA_SUCCESS_HANDLER_CODE;
        responseData.response = response;
        doDataOperation(responseData);

    }

    /**
     * Error counterpart, which sets no responseCode. errorMessage may be null or empty; downloads
     * pass empty text.
     */
    private void sendErrorResponse(String url, String error){
        ResponseData responseData = new ResponseData();
        responseData.serviceUrl = url;
        responseData.serviceCompletionCode = WebConstants.SERVICE_ERROR_HANDLER_CODE;
        responseData.errorMessage = error;
        doDataOperation(responseData);
    }



    /**
     * Delegate callback from the WebServiceHandler that the wrapper-based uploads create; success
     * goes to dataOperation just like the Volley results.
     */
    @Override
    public void onDataReceived(ResponseData responseData) {
        doDataOperation(responseData);
    }

    /**
     * Errors from that handler are broadcast instead of reaching dataOperation, and the null that
     * forceClose passes becomes a null extra.
     */
    @Override
    public void onDataError(ResponseData responseData) {
        Intent intent = getIntent(responseData);
        sendBroadcast(intent);
    }

    /**
     * Used by the callback overloads. Besides the fields the plain version sets, it copies
     * callBackData and sets percentage to 100, then prints the response and URL to standard
     * output.
     */
    private  void sendSuccessResponse(String url, String response, HashMap<String, String> callBackData){

        ResponseData responseData = new ResponseData();
        responseData.serviceUrl = url;
        responseData.percentage = 100;
        responseData.responseCode = "200";
        responseData.callbackData = callBackData;
        responseData.serviceCompletionCode = WebConstants.SERVICE_DATA_SUCCESS_HANDLER_CODE;
        responseData.response = response;
        doDataOperation(responseData);
        System.out.println("\n--------------------------Test response"+response+" --- "+url);
    }

    /**
     * Error counterpart that also carries callBackData, so dataOperation receives the caller's map
     * on failure as well.
     */
    private  void sendErrorResponse(String url, String error, HashMap<String, String> callBackData){
        ResponseData responseData = new ResponseData();
        responseData.serviceUrl = url;
        responseData.callbackData = callBackData;
        responseData.serviceCompletionCode = WebConstants.SERVICE_ERROR_HANDLER_CODE;
        responseData.errorMessage = error;
        doDataOperation(responseData);
        System.out.println("\n--------------------------Test response"+error+" --- "+url);
    }

    public static final int IO_EXCEPTION_ERROR = 1;
    public static final int FILE_NOT_FOUND = 2;
    /**
     * Base per-attempt timeout, 60000 ms; the callback overloads use five times this value.
     */
    public static final int INITIAL_TIMEOUT_MS =  60*1000;


    /**
     * Compresses the image in place, then POSTs its raw bytes as application/octet-stream. The
     * status code, status message and Date header are captured first, and the body read afterwards
     * becomes the final response.
     */
    public ImageUploadStatus uploadFileUsingHttpURLConnection(String sUrl, UploadDetails details)
    {
        ImageUploadStatus uploadStatus = new ImageUploadStatus();
        HttpURLConnection conn;

        try {
            File imageFile = details.getImageDirectory();
            // Logs the file size in KiB before and after compression.
            Log.i(" kjsdhfk",""+Integer.parseInt(String.valueOf(imageFile.length() / 1024)));
            // Overwrites the original image file. A null return makes the next length call throw,
            // and the generic catch below records that failure.
            imageFile = saveBitmapToFile(imageFile);
            Log.i(" kjsdhfk",""+Integer.parseInt(String.valueOf(imageFile.length() / 1024)));
            byte[] fileBinary = DataService.getByteFromFileForUpload(imageFile);

            // The file name is appended with an ampersand, so sUrl must already carry a query
            // string.
            String urlWithFileName = sUrl + "&fileName=" + details.getFileName();
            InputStream fileInputStream = new ByteArrayInputStream(fileBinary);
            URL url = new URL(urlWithFileName);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");




            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Each chunk is the smaller of 1048576 bytes and the bytes left. For a 2621440-byte
            // file the chunks are 1048576, 1048576 and 524288, then a zero-length read returns 0
            // or -1 and ends the loop. The buffer is sized once, which is enough because the
            // remainder only shrinks.
            int maxBufferSize = Math.min(fileInputStream.available(), 1048576);
            byte[] buffer = new byte[maxBufferSize];

            int bufferSize = fileInputStream.read(buffer, 0, buffer.length);

            while (bufferSize > 0) {
                dos.write(buffer, 0, maxBufferSize);
                maxBufferSize = Math.min(fileInputStream.available(), 1048576);
                bufferSize = fileInputStream.read(buffer, 0, maxBufferSize);
            }

            // Reading the status completes the request. The message stands as the response until
            // the body replaces it.
            int respCode = conn.getResponseCode();
            String respMsg = conn.getResponseMessage();

            closeStream(fileInputStream);
            dos.flush();
            closeStream(dos);

            uploadStatus.response = respMsg;
            uploadStatus.respCode = String.valueOf(respCode);
            uploadStatus.serverDate = conn.getHeaderField("Date");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            uploadStatus.Ex = e;
            uploadStatus.errorCode = IO_EXCEPTION_ERROR;
            return uploadStatus;
        } catch (Exception e) {
            e.printStackTrace();
            uploadStatus.Ex = e;
            uploadStatus.errorCode = IO_EXCEPTION_ERROR;
            return uploadStatus;
        }

        // getInputStream throws for error statuses (400 and above). That leaves fileUploaded false
        // and the response holding the status message.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            IOUtils.copy(conn.getInputStream(), baos);
            uploadStatus.response = baos.toString();
            closeStream(baos);
        } catch (IOException e) {
            e.printStackTrace();
            uploadStatus.Ex = e;
            uploadStatus.errorCode = IO_EXCEPTION_ERROR;
            return uploadStatus;
        }

        uploadStatus.fileUploaded = true;
        return uploadStatus;
    }
    /**
     * Closes any non-null stream; an IOException is printed and swallowed.
     */
    private void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when the file can't be read. The caller's ByteArrayInputStream then throws, and
     * the failure is reported as IO_EXCEPTION_ERROR.
     */
    public static byte[] getByteFromFileForUpload(File input) {
        byte[] fileBinary= null;
        try {
            fileBinary= FileUtils.readFileToByteArray(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBinary;
    }


    /**
     * Shrinks an image file in place: it reads the dimensions, downsamples by a power of two and
     * rewrites the file as JPEG at quality 60. Any exception returns null.
     */
    public File saveBitmapToFile(File file){
        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, outWidth and outHeight report the full image size, and
            // the sample size set here has no effect on them.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Doubles scale while halving still leaves both sides at least 75. For a 1200x900
            // image: 600/450 gives 2, 300/225 gives 4, 150/112 gives 8, then 75/56 stops, so scale
            // is 8.
            int scale = 1;
            while(o.outWidth/scale/2>=75 && o.outHeight/scale/2>=75) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(file);
            Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

            // Writes back to the same path and replaces the original image.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);

            b.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            return file;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands the upload to WebServiceWrapper. Its result comes back through a WebServiceHandler
     * with this object as delegate, so success reaches onDataReceived and errors reach
     * onDataError.
     */
    public void uploadImage(String url, String imgName1, Map<String, String> postbodyparam, final String imgParamName){
        WebServiceWrapper mWebServiceWrapper = new WebServiceWrapper(new WebServiceHandler(DataService.this), this.context, true);
        Map<String, String> headerParam = new LinkedHashMap<String, String>();
        headerParam.put("Content-Type","application/octet-stream");
        WebServiceWrapper.FileWebServiceRequest request = null;
        try {
            request = mWebServiceWrapper.new FileWebServiceRequest(url,
                    WebServiceWrapper.RequestMethod.POST,
                    WebServiceWrapper.RequestProtocol.REST, null, postbodyparam, null,
                    null, imgName1, imgParamName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebServiceWrapper.fetchData(request);
    }

    /**
     * Same as uploadImage, except documentPath is passed where uploadImage passes null.
     */
    public void uploadKRDocument(String url, String imgName1, Map<String, String> postbodyparam, final String imgParamName, String documentPath){
        WebServiceWrapper mWebServiceWrapper = new WebServiceWrapper(new WebServiceHandler(DataService.this), this.context, true);
        Map<String, String> headerParam = new LinkedHashMap<String, String>();
        headerParam.put("Content-Type","application/octet-stream");
        WebServiceWrapper.FileWebServiceRequest request = null;
        try {
            request = mWebServiceWrapper.new FileWebServiceRequest(url,
                    WebServiceWrapper.RequestMethod.POST,
                    WebServiceWrapper.RequestProtocol.REST, null, postbodyparam, null,
                    documentPath, imgName1, imgParamName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebServiceWrapper.fetchData(request);
    }

    /**
     * Broadcasts an invalid-session notice when the response does not mark an old session and the
     * stored login flag is true.
     */
    public void validateSessionResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 for a missing key. So {} counts as not old and can trigger the
            // notice, while {"isOldSession":1} stops here.
            if(json.optInt("isOldSession") != 1) {
                SharedPreferences mPrefs = context.getSharedPreferences("KEY_APP_SETTING", Context.MODE_PRIVATE);
                boolean isLoggedIn = (mPrefs.getString("ValidateSessionIsUserLoggedIn","false").equalsIgnoreCase("true"));
                if(isLoggedIn) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // The action joins a fixed prefix with this app's package name, so only
                    // receivers filtering on that exact action get it.
                    Intent mBroadcastIntent = new Intent("com.excel.SessionManagementReciever_"+packageInfo.packageName);
                    mBroadcastIntent.putExtra("sessionValidity",false);
                    context.sendBroadcast(mBroadcastIntent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
