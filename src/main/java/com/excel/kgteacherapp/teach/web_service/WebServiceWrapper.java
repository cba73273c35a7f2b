/*
 * Runs HTTP requests on Android AsyncTasks and reports their progress, results and failures to a
 * Handler as ResponseData messages. A caller builds a WebServiceRequest or one of its subclasses
 * (file download, whole-body upload, chunked upload) and passes it to fetchData. WebServiceAsync
 * then checks the network, parses the URL and routes the request by type, so every path ends in
 * processServiceRequest. One WebServiceResult object is shared by all stages of a run: each stage
 * sets its percentage and updateStatus passes only checkpoint percentages or errors on to
 * sendMessage. A process-wide task manager keyed by tag refuses duplicate starts and drops each
 * task in onPostExecute.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.web_service.model.ResponseData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/*
 * This class is the public interface that allows handling network communication handled by clients.
 * All calls to WebServiceAsync must go through WebServiceWrapper.
 */
public class WebServiceWrapper {

    /**
     * Set in onPreExecute, from the WebServiceHandler's own context or else from context. It is
     * read only by the network check in doInBackground, which is skipped while this is null.
     */
    private Context handlerContext;
    /**
     * When true, sendMessage posts a Message to uploadHandler's queue. When false, it calls
     * handleMessage directly on the current thread, which is the background thread when called
     * from doInBackground.
     */
    public boolean isHandlerRequired = true;
    public boolean isProgressPercentRequired = false;

    /**
     * Mutable state for one run, filled in by each stage. The setters return this so they chain,
     * as in setPercentageProgress(60).setErrorMessage().setHandlerResultCode(...).
     */
    public class WebServiceResult {
        public WebServiceRequest request;
        /**
         * A non-null Ex marks the run as failed. updateStatus, onPostExecute and sendMessage all
         * branch on it.
         */
        public Exception Ex;
        public int percentage;
        public String response;
        /**
         * HTTP status as text, e.g. "404". It is set as soon as getResponseCode returns, so it is
         * kept even when reading the body fails afterwards.
         */
        public String respCode;
        /**
         * Value of the response Date header, or null when the server sends none.
         */
        public String serverDate;

        //This field defines what code has to be transferred to the handler
        public int handlerResultCode;
        /**
         * One of the *_ERROR constants below. It stays 0 when a failure path does not set it, and
         * setErrorMessage maps 0 to "error.1005".
         */
        public int errorCode;
        public String errorString;

        public WebServiceResult setPercentageProgress(int perc) {
            this.percentage = perc;
            return this;
        }

        public WebServiceResult setHandlerResultCode(int handlerResultCode) {
            this.handlerResultCode = handlerResultCode;
            return this;
        }

        /**
         * Builds errorString from errorCode. For example, MALFORMED_URL_ERROR (3) gives
         * "error.1002", both IO_EXCEPTION_ERROR and FILE_NOT_FOUND give "error.1001", and any
         * unlisted code, including an unset 0, gives "error.1005".
         */
        public WebServiceResult setErrorMessage() {
            errorString = "";
            switch (errorCode) {
                case NO_NETWORK_ERROR:
                    errorString = "1000";
                    break;
                case IO_EXCEPTION_ERROR:
                    errorString = "1001";
                    break;
                case FILE_NOT_FOUND:
                    errorString = "1001";
                    break;
                case MALFORMED_URL_ERROR:
                    errorString = "1002";
                    break;
                case SERVICE_CONNECTION_ERROR:
                    errorString = "1003";
                    break;
                case SERVICE_DATA_SEND_ERROR:
                    errorString = "1004";
                    break;
                case LOCAL_FILE_NOT_EXISTS:
                    errorString = "1006";
                    break;
                default:
                    errorString = "1005";
            }
            // The prefix is added after the switch so every branch, the default one included, gets
            // it.
            errorString = "error." + errorString;
            return this;
        }
    }

    /**
     * processServiceRequest passes name() straight to setRequestMethod, e.g. "PUT".
     */
    public enum RequestMethod {
        GET, POST, PUT, DELETE
    }

    /**
     * Picks the default Content-Type in processServiceRequest (XML for SOAP, JSON for REST) and
     * how retrieveFileCode reads the server's reply.
     */
    public enum RequestProtocol {
        REST, SOAP
    }

    /**
     * Tells a streamed upload whether its body comes from the file at filePath or from the backing
     * array of byteBuffer.
     */
    public enum FILE_SOURCE {
        FILE_LOCATION, FILE_BYTE_BUFFER,
    }

    /**
     * Describes one call. The final URL is built once in the constructor, so changing the inputs
     * afterwards does not change serviceUrl.
     */
    public class WebServiceRequest {
        //this field is not used inside the WebServiceWrapper operations.
        //we use this field to re-transfer parameters to handler
        public Map<String, Object> callbackData;
        public String serviceUrl;
        public RequestMethod requestMethod;
        public String requestBody;
        public Map<String, String> requestHeaders;
        public RequestProtocol protocol;

        public WebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                 Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, String requestBody) {
            Uri.Builder builder = Uri.parse(serviceUrl).buildUpon();
            if (serviceUrlExtension != null) {
                for (Object segment : serviceUrlExtension) {
                    builder.appendPath(segment.toString());
                }
            }
            if (serviceUrlParameters != null) {
                for (Entry<String, String> param : serviceUrlParameters.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            this.serviceUrl = builder.build().toString();
            this.requestMethod = requestMethod;
            this.requestBody = requestBody;
            this.requestHeaders = requestHeaders;
            this.protocol = protocol;
        }

        /**
         * Data kept only to be copied back into ResponseData.callbackData. It returns this so it
         * can follow the constructor.
         */
        public WebServiceRequest setCallBackData(Map<String, Object> callbackData) {
            this.callbackData = callbackData;
            return this;
        }
    }

    /**
     * GET REST request whose response body is written to destinationFile instead of being kept in
     * WebServiceResult.response.
     */
    public class ImageWebServiceRequest extends WebServiceRequest {
        public String destinationFileDirectory;
        public String destinationFileName;
        private File destinationFile;

        /**
         * Rejects a path that is an existing directory. A path that does not exist yet is
         * accepted, and processServiceRequest opens it later with FileOutputStream.
         */
        public ImageWebServiceRequest(String serviceUrl, Map<String, String> requestHeaders, File destinationFile) throws IOException {
            super(serviceUrl, RequestMethod.GET, RequestProtocol.REST, null, null, requestHeaders, null);
            //Check if the destination location is a directory
            if (destinationFile.exists() && destinationFile.isDirectory()) {
                localImageFilePathError("File ----" + destinationFile.getAbsolutePath() + "---- is a directory.");
            }

            this.destinationFile = destinationFile;
        }

        /**
         * Tells the handler about the bad path at once, with LOCAL_FILE_NOT_EXISTS, "error.1006"
         * and SERVICE_ERROR_HANDLER_CODE, then throws so the request object is never built. The
         * message carries no service URL because res.request is null here.
         */
        private void localImageFilePathError(String errorMessage) throws IOException {
            IOException ex = new IOException(errorMessage);
            WebServiceResult res = new WebServiceResult();
            res.errorCode = LOCAL_FILE_NOT_EXISTS;
            res.Ex = ex;
            res.setPercentageProgress(60).setErrorMessage().setHandlerResultCode(WebConstants.SERVICE_ERROR_HANDLER_CODE);
            sendMessage(res);
            throw new IOException(errorMessage);
        }

        public ImageWebServiceRequest(String serviceUrl, Map<String, String> requestHeaders, String destinationFileDirectory, String destinationFileName) throws IOException {

            super(serviceUrl, RequestMethod.GET, RequestProtocol.REST, null, null, requestHeaders, null);

            //Check if the destination location is not a file
            File destDir = new File(destinationFileDirectory);
            // A regular file sitting at the directory path cannot hold the download.
            if (destDir.exists() && destDir.isFile()) {
                localImageFilePathError("Destination directory ----" + destinationFileDirectory + "---- is a file.");
            }

            //If it does not exist, try to create it
            if (!destDir.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing, opening
                // the file in processServiceRequest throws, and the run ends as
                // SERVICE_DATA_SEND_ERROR.
                destDir.mkdirs();
            }

            //Check if the file path to be created is not a directory
            File destFile = new File(destDir, destinationFileName);
            // Stops here if the target name is already taken by a directory.
            if (destFile.exists() && destFile.isDirectory()) {
                localImageFilePathError("File ----" + destFile.getAbsolutePath() + "---- is a directory.");
            }

            this.destinationFileDirectory = destinationFileDirectory;
            this.destinationFileName = destinationFileName;
            this.destinationFile = destFile;
        }
    }

    /**
     * Uploads raw bytes as the request body. Its requestBody is always null, and the bytes come
     * from a file or a ByteBuffer, chosen by fileSource.
     */
    public class StreamedFileWebServiceRequest extends WebServiceRequest {

        /**
         * FILE_LOCATION unless the ByteBuffer constructor runs.
         */
        public FILE_SOURCE fileSource = FILE_SOURCE.FILE_LOCATION;
        public String filePath;
        public byte[] streamedFileBytes;
        public String userId;
        public ByteBuffer byteBuffer;

        /**
         * Puts Content-Type into the caller's own header map, or into a new TreeMap when none is
         * given. processServiceRequest applies requestHeaders after its defaults, so this
         * octet-stream value replaces the JSON or XML one.
         */
        public StreamedFileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol,
                                             List<Object> serviceUrlExtension, Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders) {
            super(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders, null);
            this.requestHeaders = requestHeaders;
            if (this.requestHeaders == null) {
                this.requestHeaders = new TreeMap<String, String>();
            }
            this.requestHeaders.put("Content-Type", "application/octet-stream");
        }

        /**
         * Switches to FILE_BYTE_BUFFER even when byteBuffer is null. processServiceRequest then
         * finds no bytes and fails with "No Byte Data" and LOCAL_FILE_NOT_EXISTS.
         */
        public StreamedFileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                             Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, ByteBuffer byteBuffer) throws IOException {
            this(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders);
            if (byteBuffer != null) {
                this.byteBuffer = byteBuffer;
            }
            fileSource = FILE_SOURCE.FILE_BYTE_BUFFER;
        }

        public StreamedFileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                             Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, String fileLocation) throws IOException {
            this(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders);
            this.filePath = fileLocation;
        }

        public StreamedFileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                             Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, String fileLocation, String userId)
                throws IOException {
            this(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders);
            this.filePath = fileLocation;
        }
    }

    /**
     * Upload that is sent in chunks. Each chunk is a separate request whose body is requestBody
     * with its placeholders filled in by uploadFileChunked.
     */
    public class FileWebServiceRequest extends WebServiceRequest {

        public String filePath;
        public String userId;

        /**
         * A null body falls back to the FILE_UPLOAD_JSON template.
         */
        public FileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                     Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, String requestBody) {
            super(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders, requestBody);
            this.requestBody = requestBody;
            if (this.requestBody == null) {
                this.requestBody = FILE_UPLOAD_JSON;
            }
        }

        public FileWebServiceRequest(String serviceUrl, RequestMethod requestMethod, RequestProtocol protocol, List<Object> serviceUrlExtension,
                                     Map<String, String> serviceUrlParameters, Map<String, String> requestHeaders, String requestBody, String fileLocation, String userId) {
            this(serviceUrl, requestMethod, protocol, serviceUrlExtension, serviceUrlParameters, requestHeaders, requestBody);
            // Replaces every "USER_ID" in the template with userId. A null userId makes
            // String.replace throw a NullPointerException.
            this.requestBody = this.requestBody.replace("USER_ID", userId);
            this.filePath = fileLocation;
        }
    }

    /**
     * Codes stored in WebServiceResult.errorCode and turned into "error.NNNN" strings by
     * setErrorMessage.
     */
    public static final int NO_NETWORK_ERROR = -1;
    public static final int IO_EXCEPTION_ERROR = 1;
    public static final int MALFORMED_URL_ERROR = 3;
    public static final int SERVICE_CONNECTION_ERROR = 4;
    public static final int SERVICE_DATA_SEND_ERROR = 5;
    public static final int LOCAL_FILE_NOT_EXISTS = 6;
    public static final int FILE_NOT_FOUND = 2;

    /**
     * SOAP envelope that carries the same FILE_* placeholder names that uploadFileChunked replaces
     * in a chunk body.
     */
    public final static String FILE_UPLOAD_XML = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
            "  <soapenv:Header/>" +
            "  <soapenv:Body>" +
            "    <Upload xmlns=\"http://SARAS.eLAF.FileManagement.ServiceContracts/2007/05\">" +
            "      <!--Optional:-->" +
            "      <UploadFile xmlns:ns1=\"http://SARAS.eLAF.FileManagement.DataContracts/2007/05\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">" +
            "        <ns1:Code>FILE_CODE</ns1:Code>" +
            "        <ns1:Name>FILE_NAME_PLACEHOLDER</ns1:Name>" +
            "        <ns1:Buffer>FILE_CONTENT</ns1:Buffer>" +
            "        <ns1:Size>FILE_SIZE</ns1:Size>" +
            "        <ns1:ChunkSize>FILE_LENGTH</ns1:ChunkSize>" +
            "        <ns1:Offset>FILE_OFFSET</ns1:Offset>" +
            "        <ns1:UserId>1</ns1:UserId>" +
            "        <ns1:CustomerName>SampleCustomer</ns1:CustomerName>" +
            "        <ns1:CustomerInfo>English</ns1:CustomerInfo>" +
            "        <ns1:Type>OMR</ns1:Type>" +
            "\t\t<ns1:RepositoryPath i:nil=\"true\"/>" +
            "\t\t<ns1:AssetTypeCode i:nil=\"true\"/>" +
            "\t\t<ns1:AssetName i:nil=\"true\"/>" +
            "      </UploadFile>" +
            "    </Upload>" +
            "  </soapenv:Body>" +
            "</soapenv:Envelope>";

    /**
     * Default chunk body. uploadFileChunked fills FILE_NAME_PLACEHOLDER, FILE_SIZE, FILE_LENGTH,
     * FILE_OFFSET, FILE_CODE and FILE_CONTENT, the last as comma-separated unsigned byte values,
     * so bytes 0x01 0xFF give "Buffer": [1,255]. The constructor fills USER_ID.
     */
    public final static String FILE_UPLOAD_JSON = "{" +
            "  \"FileName\": \"FILE_NAME_PLACEHOLDER\"," +
            "  \"Caption\": null," +
            "  \"FileSize\": FILE_SIZE," +
            "  \"Buffer\": [FILE_CONTENT]," +
            "  \"ChunkSize\": FILE_LENGTH," +
            "  \"Offset\": FILE_OFFSET," +
            "  \"RepositoryPath\": null," +
            "  \"Code\": \"FILE_CODE\"," +
            "  \"OrganizationID\": 0," +
            "  \"UserID\": \"USER_ID\"" +
            "}";

    /**
     * Receives every message. When it is null, updateStatus sends nothing.
     */
    private Handler uploadHandler;
    /**
     * Fallback for handlerContext, also passed to HttpsSSLSocketFactory for HTTPS connections.
     */
    private Context context;

    public WebServiceWrapper(Handler handler) {
        this.uploadHandler = handler;
    }

    public WebServiceWrapper(Handler handler, boolean isHandlerRequired) {
        this.uploadHandler = handler;
        this.isHandlerRequired = isHandlerRequired;
    }

    /**
     * The boolean argument sets isHandlerRequired, which chooses between posting the message and
     * calling handleMessage directly.
     */
    public WebServiceWrapper(Handler handler, Context context, boolean isProgressDialogRequired) {
        this.uploadHandler = handler;
        this.isHandlerRequired = isProgressDialogRequired;
        this.context = context;
    }

    public void setDialogContext(Context context) {
        this.context = context;
    }


    /**
     * Registers the new task under taskTag before running it. If the tag is already registered,
     * nothing runs and ALREADY_RUNNING is returned. A null tag always gets a fresh negative key,
     * so untagged calls never block each other.
     */
    public Status fetchData(WebServiceRequest request, boolean isNewThread, String taskTag) {
        Status status;
        WebServiceAsync async = new WebServiceAsync();
        status = WebServiceAsyncTaskManager.getInstance().startTask(async, taskTag, isNewThread);
        if (status == Status.STARTED) {
            fetchData(async, request, isNewThread);
        }
        return status;
    }

    public static Status cancelFetch(String taskTag) {
        return WebServiceAsyncTaskManager.getInstance().cancelTask(taskTag);
    }

    /**
     * Lazily created single registry that maps tags to tasks. An entry lives from startTask until
     * onPostExecute or cancelTask removes it.
     */
    public static class WebServiceAsyncTaskManager {

        private Map<String, AsyncTask<?, ?, ?>> asyncTaskMap;
        private int untaggedTasks;
        private static WebServiceAsyncTaskManager instance;

        private WebServiceAsyncTaskManager() {
        }

        /**
         * The map is created together with the instance, so every other method can use it without
         * a null check.
         */
        public static WebServiceAsyncTaskManager getInstance() {
            if (instance == null) {
                instance = new WebServiceAsyncTaskManager();
                instance.asyncTaskMap = new TreeMap<String, AsyncTask<?, ?, ?>>();
            }
            return instance;
        }

        /**
         * Only registers the task; fetchData executes it. The duplicate check looks only at
         * whether the key is present, not at the registered task's state.
         */
        public Status startTask(AsyncTask<?, ?, ?> task, String taskId, boolean isNewThread) {
            Status status = null;
            if (taskId == null) {
                // Without a tag, the key comes from a count of untagged tasks, so it is always
                // negative and never reused. For example, the first gives "-1001", and the third
                // gives "-1003".
                taskId = String.valueOf(-(++untaggedTasks + 1000));
            }
            if (!asyncTaskMap.containsKey(taskId)) {
                addTask(taskId, task);
                status = Status.STARTED;
            } else {
                status = Status.ALREADY_RUNNING;
            }
            return status;
        }

        public void addTask(String taskId, AsyncTask<?, ?, ?> task) {
            asyncTaskMap.put(taskId, task);
        }

        /**
         * An unknown tag returns ALREADY_CANCELLED. A registered task that is not RUNNING (PENDING
         * or FINISHED) returns null and stays in the map. A RUNNING task is cancelled with
         * interruption and removed, returning CANCELLED when isCancelled confirms it.
         */
        public Status cancelTask(String taskId) {
            Status retStatus = null;
            if (asyncTaskMap.containsKey(taskId)) {
                AsyncTask<?, ?, ?> task = asyncTaskMap.get(taskId);
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                    // AsyncTask calls onCancelled rather than onPostExecute for a cancelled task,
                    // so its removeTask(this) never runs and the entry must be dropped here.
                    removeTask(taskId);
                    if (task.isCancelled()) {
                        retStatus = Status.CANCELLED;
                    }
                }
            } else {
                retStatus = Status.ALREADY_CANCELLED;
            }
            return retStatus;
        }

        public void removeTask(String taskId) {
            if (asyncTaskMap.containsKey(taskId)) {
                asyncTaskMap.remove(taskId);
            }
        }

        /**
         * Looks up the key by scanning for an equal value. If the same task sits under several
         * keys, only the last match in the TreeMap's key order is removed.
         */
        public void removeTask(AsyncTask<?, ?, ?> task) {
            if (asyncTaskMap.containsValue(task)) {
                String key = null;
                for (Entry<String, AsyncTask<?, ?, ?>> entry : asyncTaskMap.entrySet()) {
                    if (task.equals(entry.getValue())) {
                        key = entry.getKey();
                    }
                }
                asyncTaskMap.remove(key);
            }
        }

        public int getNumberOfTasks() {
            return asyncTaskMap.size();
        }
    }

    public void fetchData(WebServiceRequest request, boolean isNewThread) {
        fetchData(new WebServiceAsync(), request, isNewThread);
    }

    public void fetchData(WebServiceRequest request) {
        fetchData(new WebServiceAsync(), request, false);
    }

    /**
     * With isNewThread on API 11 and later, the task runs on the shared thread pool, in parallel
     * with others. Otherwise execute() is used, which on those versions queues tasks one at a time
     * on AsyncTask's serial executor. Both must be called on the main thread.
     */
    public void fetchData(WebServiceAsync async, WebServiceRequest request, boolean isNewThread) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isNewThread) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            async.execute(request);
        }
    }

    /**
     * Calls the task's hooks directly, in AsyncTask's order, on the calling thread and blocks
     * until the response has been read. The task is never registered, so the removeTask in
     * onPostExecute finds nothing.
     */
    public WebServiceResult fetchDataSynch(WebServiceRequest request){
        WebServiceAsync async = new WebServiceAsync();
        async.onPreExecute();
        WebServiceResult result = async.doInBackground(request);
        async.onPostExecute(result);
        return result;
    }

    public void fetchServerTime() {
        WebServiceRequest request = new WebServiceRequest("", RequestMethod.GET, RequestProtocol.REST, null, null, null, null);

        new WebServiceAsync().execute(request);
    }

    /**
     * One instance per request, since an AsyncTask can be executed only once. It also takes
     * network-state callbacks through NetworkStateReceiverListener.
     */
    private class WebServiceAsync extends AsyncTask<WebServiceRequest, WebServiceResult, WebServiceResult> implements NetworkStateReceiver.NetworkStateReceiverListener {

        private Long startTime;
        private NetworkStateReceiver networkStateReceiver;
        private String TAG = WebServiceAsync.class.getName();

        private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify("<alternate domain to be verified than the actual provided domain>", session);
            }
        };

        /**
         * Resolves handlerContext on the calling thread before doInBackground needs it for the
         * network check.
         */
        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            super.onPreExecute();
            if (uploadHandler instanceof WebServiceHandler) {
                handlerContext = ((WebServiceHandler) uploadHandler).getContext();
            } else {
                handlerContext = context;
            }
        }

        @Override
        protected void onProgressUpdate(WebServiceResult... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Always ends with exactly one final status: an error message, or 100% with a success
         * code. It then unregisters this task.
         */
        @Override
        protected void onPostExecute(WebServiceResult result) {
            super.onPostExecute(result);
            if (result.Ex != null) {
                // Every failure reaches the handler under SERVICE_ERROR_HANDLER_CODE. The
                // precise cause is in errorCode and errorString.
                updateStatus(result.setErrorMessage().setHandlerResultCode(WebConstants.SERVICE_ERROR_HANDLER_CODE));
            } else {
                //If we are doing a byte buffer upload, clear the buffer
                int updateCode = 100;
                // Plain requests finish with SERVICE_DATA_SUCCESS_HANDLER_CODE, and byte-buffer
                // uploads finish with SERVICE_FILE_SUCCESS_HANDLER_CODE.
                int handlerStatusCode = WebConstants.SERVICE_DATA_SUCCESS_HANDLER_CODE;
                if (result.request instanceof StreamedFileWebServiceRequest && ((StreamedFileWebServiceRequest) result.request).fileSource == FILE_SOURCE.FILE_BYTE_BUFFER) {
                    StreamedFileWebServiceRequest streamedRequest = (StreamedFileWebServiceRequest) result.request;

                    // clear() sets position to 0 and limit to capacity so the same buffer can be
                    // refilled; the bytes themselves are left in place.
                    if (streamedRequest.byteBuffer != null) {
                        //do not reset, clear
                        streamedRequest.byteBuffer.clear();
                    }
                    handlerStatusCode = WebConstants.SERVICE_FILE_SUCCESS_HANDLER_CODE;
                }


                // 100 is a checkpoint in updateStatus, so the success message is always sent when
                // a handler is set.
                updateStatus(result.setPercentageProgress(updateCode).setHandlerResultCode(handlerStatusCode));
            }
            // Removed by instance, because the tag it was registered under is not stored in the
            // task.
            WebServiceAsyncTaskManager.getInstance().removeTask(this);
        }

        /**
         * Only the first request is used. A call with no arguments throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        protected WebServiceResult doInBackground(WebServiceRequest... webServiceRequests) {
            WebServiceRequest request = webServiceRequests[0];
            return doInBackground(request);
        }

        /**
         * Error results are always sent on. Successful ones are sent only at the listed
         * percentages: of the stages in this class, 68, 76, 82, 90 and 100 send a message, while
         * 60, 72, 79, 85, 93 and 97 only update the percentage field.
         */
        private void updateStatus(WebServiceResult result) {
            if (uploadHandler != null) {
                // onProgressUpdate only calls super, so the handler learns of progress only
                // through sendMessage below.
                publishProgress(result);
                int percent = result.percentage;
                boolean isCheckpoint = percent == 25 || percent == 40 || percent == 50 || percent == 68 || percent == 76 || percent == 82 || percent == 90 || percent == 100;
                if ((isCheckpoint) && result.Ex == null) {
                    sendMessage(result);
                }
                if (result.Ex != null) {
                    sendMessage(result);
                }
            }

        }

        private String getValueByTag(Document doc, String tagName) {
            // Takes the first element with this local name in any namespace; without one the code
            // is empty, as optString gives for REST.
            Node node = doc.getElementsByTagNameNS("*", tagName).item(0);
            return node == null ? "" : node.getTextContent();
        }

        /**
         * Namespace-aware so that getElementsByTagNameNS can match local names. Any parse failure
         * is printed and null is returned, which retrieveFileCode turns into a null code.
         */
        private Document parse(final String xml) {
            Document doc = null;
            DocumentBuilderFactory factory = null;
            DocumentBuilder builder = null;
            try {
                factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // Reject DTDs where the parser supports it
                try {
                    // This feature name is specific to Xerces-style parsers. A parser that does
                    // not know it throws ParserConfigurationException, which is ignored, and
                    // parsing goes on with DTDs allowed.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                builder = factory.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                doc = builder.parse(is);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return doc;
        }

        /**
         * Gets the code the server gives a partly uploaded file, so the next chunk can be tied to
         * it. For REST, it reads "code" from a JSON object, giving "" when the field is absent;
         * invalid JSON throws JSONException. For SOAP, it takes the first "code" element, or null
         * when the reply does not parse.
         */
        private String retrieveFileCode(WebServiceRequest request, WebServiceResult result) throws JSONException {
            String retCode = null;
            if (request.protocol == RequestProtocol.REST) {
                JSONObject obj = new JSONObject(result.response);
                retCode = obj.optString("code");
            } else {
                Document doc = parse(result.response);
                if (doc != null) {
                    retCode = getValueByTag(doc, "code");
                }
            }
            return retCode;
        }

        /**
         * Main pipeline: network check, URL parse, then one of three send paths. Early returns
         * leave the result with Ex and errorCode set, and onPostExecute turns them into the error
         * message.
         */
        protected WebServiceResult doInBackground(WebServiceRequest request) {
            WebServiceResult ret = new WebServiceResult();
            ret.handlerResultCode = WebConstants.SERVICE_PROGRESS_HANDLER_CODE;
            ret.request = request;
            updateStatus(ret.setPercentageProgress(60));
            String strUrl = request.serviceUrl;
            // 65 is not a checkpoint, but updateStatus sends errors regardless, so the no-network
            // message still arrives once onPostExecute runs.
            if (handlerContext != null && !Constants.isNetworkAvailable(handlerContext)) {
                ret.errorCode = NO_NETWORK_ERROR;
                ret.Ex = new Exception("Please try later. No network available");
                ret.setPercentageProgress(65);
                return ret;
            }

            URL myUrl = null;
            try {
                myUrl = new URL(strUrl);
            } catch (MalformedURLException ex) {
                ret.Ex = ex;
                ret.errorCode = MALFORMED_URL_ERROR;
                return ret;
            }

            updateStatus(ret.setPercentageProgress(68));
            // The two upload subclasses are checked first. ImageWebServiceRequest falls through to
            // processServiceRequest, which detects it itself. The upload helpers fill ret in
            // place, so only the plain branch needs the return value.
            if (request instanceof StreamedFileWebServiceRequest) {
                uploadFile(myUrl, request, ret);
            } else if (request instanceof FileWebServiceRequest) {
                uploadFileChunked(myUrl, request, ret);
            } else {
                ret = processServiceRequest(myUrl, request, ret);
            }
            return ret;
        }

        /**
         * Sends the file in chunks of up to 16384 bytes, one request per chunk, and passes the
         * code returned for each chunk into the next. A 40000-byte file goes as 16384, 16384 and
         * 7232 bytes at offsets 0, 16384 and 32768, with percentage 40, 81 and 100. Exceptions
         * caught here set only Ex, leaving errorCode 0, which maps to "error.1005".
         */
        private void uploadFileChunked(URL myUrl, WebServiceRequest request, WebServiceResult ret) {
            InputStream is = null;
            try {
                FileWebServiceRequest fileRequest = (FileWebServiceRequest) request;
                String fileName = fileRequest.filePath;
                File file = new File(fileName);
                System.out.print("file --length--" + file.length());
                int len = (64 * 256);
                // For an empty file len becomes 0, read returns 0 and the loop ends at once, so no
                // request is sent and the run reports success with a null response.
                if (len > file.length()) {
                    len = (int) file.length();
                }
                long totalBytes = file.length();
                long sentBytes = 0;
                is = new FileInputStream(fileName);
                byte[] chunk = new byte[len];
                int bytesRead = 0;
                int lastOffset = 0;
                String fileCode = "";
                // requestBody is overwritten for each chunk, so placeholders are always filled
                // from this saved template. FILE_CODE is empty on the first chunk.
                String tempReqBody = fileRequest.requestBody;
                do {
                    bytesRead = is.read(chunk, 0, len);
                    if (bytesRead > 0) {
                        StringBuilder s = new StringBuilder();
                        for (int i = 0; i < bytesRead; i++) {
                            // The mask turns a signed byte into 0 to 255, so (byte) 0xFF is
                            // written as 255, not -1.
                            s.append(chunk[i] & 0xff).append(",");
                        }

                        fileRequest.requestBody = tempReqBody.replace("FILE_NAME_PLACEHOLDER", file.getName()).replace("FILE_OFFSET", "" + lastOffset).replace("FILE_LENGTH", "" + bytesRead).replace("FILE_SIZE", totalBytes + "").replace("FILE_CODE", fileCode);
                        // Drops the trailing comma; bytesRead > 0 guarantees there is at least one
                        // value.
                        fileRequest.requestBody = fileRequest.requestBody.replace("FILE_CONTENT", s.substring(0, s.length() - 1));

                        System.out.println("Request Before File :" + fileRequest.requestBody);
                        // The same result object is reused, so each chunk overwrites the previous
                        // chunk's response, respCode and serverDate. A failure leaves Ex set and
                        // ends the loop.
                        ret = processServiceRequest(myUrl, fileRequest, ret);
                        if (ret.Ex == null) {
                            sentBytes += bytesRead;
                            lastOffset += bytesRead;
                            Log.d("sentBytes---", sentBytes + "");
                            // Must follow a successful send. The code returned here fills
                            // FILE_CODE in the next chunk's body.
                            fileCode = retrieveFileCode(fileRequest, ret);
                            // Float division, then truncated to int: 32768 of 40000 bytes gives
                            // 81.
                            ret.percentage = (int) ((sentBytes / (float) totalBytes) * 1f * 100);
                            publishProgress(ret);
                        } else {
                            Log.d("sentBytes-Completed--", sentBytes + "");
                            break;
                        }
                    } else {
                        Log.d("sentBytes-Completed--", sentBytes + "");
                        break;
                    }
                } while (true);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                ret.Ex = ex;
            } catch (IOException ex) {
                ex.printStackTrace();
                ret.Ex = ex;
            } catch (JSONException e) {
                e.printStackTrace();
                ret.Ex = e;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * For FILE_LOCATION, reads the whole file into memory as the body; for FILE_BYTE_BUFFER,
         * the buffer is read later in processServiceRequest. FileNotFoundException is caught
         * before IOException because it is a subclass, and it maps to FILE_NOT_FOUND.
         */
        private void uploadFile(URL myUrl, WebServiceRequest request, WebServiceResult ret) {
            InputStream is = null;
            try {
                StreamedFileWebServiceRequest streamedRequest = (StreamedFileWebServiceRequest) request;
                if (streamedRequest.fileSource == FILE_SOURCE.FILE_LOCATION) {
                    String fileName = streamedRequest.filePath;
                    File file = new File(fileName);
                    is = new FileInputStream(file);
                    streamedRequest.streamedFileBytes = IOUtils.toByteArray(is);
                }

                // Fills ret in place, so its return value is not needed.
                processServiceRequest(myUrl, streamedRequest, ret);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                ret.Ex = ex;
                ret.errorCode = FILE_NOT_FOUND;
            } catch (IOException ex) {
                ex.printStackTrace();
                ret.Ex = ex;
                ret.errorCode = IO_EXCEPTION_ERROR;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Copies through a 16 KB direct buffer with the usual flip, write, compact cycle, then
         * drains what is left after end of stream. It does nothing when either channel is null.
         */
        public void fastChannelCopy(final ReadableByteChannel src, final WritableByteChannel dest) throws IOException, NullPointerException {
            if (src != null && dest != null) {
                final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
                while (src.read(buffer) != -1) {
                    // prepare the buffer to be drained
                    buffer.flip();
                    // write to the channel, may block
                    dest.write(buffer);
                    // If partial transfer, shift remainder down
                    // If buffer is empty, same as doing clear()
                    buffer.compact();
                }
                // EOF will leave buffer in fill state
                buffer.flip();
                // make sure the buffer is fully drained.
                while (buffer.hasRemaining()) {
                    dest.write(buffer);
                }
            }
        }

        /**
         * Copies inputStream to outputStream, then closes both channels and the input stream.
         * Closing a channel from Channels.newChannel also closes its stream. Failures while
         * closing are logged, not thrown.
         */
        private void nonBlockingIOReadWrite(InputStream inputStream, OutputStream outputStream) throws Exception {
            ReadableByteChannel readableByteChannel = null;
            WritableByteChannel writableByteChannel = null;
            readableByteChannel = Channels.newChannel(inputStream);
            writableByteChannel = Channels.newChannel(outputStream);
            try {
                fastChannelCopy(readableByteChannel, writableByteChannel);
            } finally {
                // closing the channels
                try {
                    if (readableByteChannel != null) {
                        readableByteChannel.close();
                    }
                    if (writableByteChannel != null) {
                        writableByteChannel.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    if (ex != null && ex.getMessage() != null) {
                        Log.e(TAG, ex.getMessage());
                    } else {
                        Log.e(TAG, "fastChannelCopy() unknown error");
                    }
                }

            }
        }

        /**
         * Steps, in order: encode the body, open the connection, set method and headers, write the
         * body, read the status and then the body. A failure at any step returns ret at once:
         * openConnection failures give SERVICE_CONNECTION_ERROR, while ProtocolException and later
         * IOExceptions give SERVICE_DATA_SEND_ERROR. Anything else gives SERVICE_CONNECTION_ERROR.
         */
        private WebServiceResult processServiceRequest(URL myUrl, WebServiceRequest request, WebServiceResult ret) {
            byte[] byteArray = null;
            HttpURLConnection urlConn = null;
            DataOutputStream printout = null;
            InputStream is = null;
            ByteArrayOutputStream resBaos = null;
            FileOutputStream fileOutputStream = null;

            try {

                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the charset in the default Content-Type.
                byteArray = request.requestBody == null ? null : request.requestBody.getBytes();
                updateStatus(ret.setPercentageProgress(72));
                try {
                    urlConn = (HttpURLConnection) myUrl.openConnection();
                } catch (IOException e) {
                    ret.Ex = e;
                    ret.errorCode = SERVICE_CONNECTION_ERROR;
                    return ret;
                } catch (Exception io) {
                    ret.Ex = io;
                    ret.errorCode = SERVICE_CONNECTION_ERROR;
                    return ret;
                }

                updateStatus(ret.setPercentageProgress(76));
                try {
                    urlConn.setRequestMethod(request.requestMethod.name());
                    urlConn.setRequestProperty("Accept", "*/*");
                    if (request.protocol == RequestProtocol.SOAP) {
                        urlConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                    } else {
                        urlConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    }

                    // Caller headers are applied after the defaults, so a caller's Content-Type or
                    // Accept replaces them.
                    if (request.requestHeaders != null) {
                        for (Entry<String, String> header : request.requestHeaders.entrySet()) {
                            urlConn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    updateStatus(ret.setPercentageProgress(79));
                } catch (ProtocolException e) {
                    ret.Ex = e;
                    ret.errorCode = SERVICE_DATA_SEND_ERROR;
                    return ret;
                }

                // Limits only how long connecting may take, to 60000 ms.
                urlConn.setConnectTimeout(60000);

                updateStatus(ret.setPercentageProgress(82));
                byte[] bytes = null;
                // A streamed request must supply bytes. A plain request with a null body sends no
                // body at all.
                if (request instanceof StreamedFileWebServiceRequest) {
                    StreamedFileWebServiceRequest streamedRequest = (StreamedFileWebServiceRequest) request;
                    if (streamedRequest.fileSource == FILE_SOURCE.FILE_BYTE_BUFFER) {
                        if (streamedRequest.byteBuffer != null) {
                            // Sends the whole backing array, whatever the buffer's position and
                            // limit. A direct or read-only buffer has no accessible array and
                            // throws, which ends as SERVICE_CONNECTION_ERROR.
                            bytes = streamedRequest.byteBuffer.array();
                        }
                    } else {
                        bytes = streamedRequest.streamedFileBytes;
                    }
                    if (bytes == null) {
                        ret.Ex = new Exception("No Byte Data");
                        ret.errorCode = LOCAL_FILE_NOT_EXISTS;
                        return ret;
                    }
                } else {
                    bytes = byteArray;
                }
                if (bytes != null) {
                    printout = new DataOutputStream(urlConn.getOutputStream());
                    printout.write(bytes);
                }

                if (urlConn instanceof HttpsURLConnection)
                {
                    SSLSocketFactory sslSocketFactory = HttpsSSLSocketFactory.getSSLSocketFactory(context, (HttpsURLConnection)urlConn);
                    ((HttpsURLConnection)urlConn).setSSLSocketFactory(sslSocketFactory);
                }

                updateStatus(ret.setPercentageProgress(85));
                // Status and Date are recorded before the body is read, so they reach the handler
                // even when getInputStream throws for an error status and the run ends as
                // SERVICE_DATA_SEND_ERROR.
                int respCode = urlConn.getResponseCode();
                ret.respCode = String.valueOf(respCode);
                ret.serverDate = urlConn.getHeaderField("Date");
                updateStatus(ret.setPercentageProgress(90));
                is = new BufferedInputStream(urlConn.getInputStream());
                updateStatus(ret.setPercentageProgress(93));
                // A download is streamed to its file and leaves response null; any other reply is
                // buffered and decoded into response.
                if (request instanceof ImageWebServiceRequest) {
                    ImageWebServiceRequest imgReq = (ImageWebServiceRequest) request;
                    fileOutputStream = new FileOutputStream(imgReq.destinationFile);
                    IOUtils.copy(is, fileOutputStream);
                } else {
                    resBaos = new ByteArrayOutputStream();
                    IOUtils.copy(is, resBaos);
                    // toString decodes with the platform default charset.
                    ret.response = resBaos.toString();
                }

                updateStatus(ret.setPercentageProgress(97));
            } catch (IOException ex) {
                ex.printStackTrace();
                ret.Ex = ex;
                ret.errorCode = SERVICE_DATA_SEND_ERROR;
                return ret;
            } catch (Exception ex) {
                ex.printStackTrace();
                ret.Ex = ex;
                ret.errorCode = SERVICE_CONNECTION_ERROR;
                return ret;
            } finally {
                try {
                    releaseResources(printout, resBaos, is);
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ret.Ex = ex;
                    ret.errorCode = SERVICE_CONNECTION_ERROR;
                    return ret;
                }
            }
            return ret;
        }

        /**
         * Each stream is closed in its own try so that one failed close does not stop the others.
         */
        private void releaseResources(DataOutputStream printout, ByteArrayOutputStream resBaos, InputStream is) {
            if (resBaos != null) {
                try {
                    resBaos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (printout != null) {
                try {
                    printout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds a new failure result that has no request, and runs onPostExecute directly on the
         * thread that delivers the callback. The handler therefore gets NO_NETWORK_ERROR
         * ("error.1000"), and the task is unregistered.
         */
        @Override
        public void networkUnavailable() {
            WebServiceResult ret = new WebServiceResult();
            ret.handlerResultCode = WebConstants.SERVICE_PROGRESS_HANDLER_CODE;

            // No Ex is set yet and 60 is not a checkpoint, so this call sends nothing.
            updateStatus(ret.setPercentageProgress(60));
            ret.errorCode = NO_NETWORK_ERROR;
            ret.Ex = new Exception("Please try later. No network available");
            ret.setPercentageProgress(65);
            onPostExecute(ret);
        }

        @Override
        public void networkAvailable() {

        }
    }

    public void log(String txt) {
    }

    /**
     * Copies the result into a ResponseData. The error fields are filled only when Ex is set;
     * callback values are stored as strings and null values are dropped. Any exception is printed
     * and swallowed, including the one a null uploadHandler causes.
     */
    private void sendMessage(WebServiceResult result) {
        ResponseData responseData = new ResponseData();
        try {
            responseData.percentage = result.percentage;
            responseData.response = result.response;
            responseData.responseCode = result.respCode;
            responseData.serverDate = result.serverDate;
            //For information only
            responseData.serviceCompletionCode = result.handlerResultCode;

            if (result.Ex != null) {
                responseData.exception = result.Ex.getMessage();
                responseData.errorMessage = result.errorString;
                responseData.errorCode = result.errorCode;
            }
            if (result.request != null) {
                responseData.serviceUrl = result.request.serviceUrl;
                Map<String, Object> callBackData = result.request.callbackData;
                if (callBackData != null) {
                    for (Entry<String, Object> obj : callBackData.entrySet()) {
                        if (obj.getValue() != null) {
                            if (obj.getValue() instanceof String) {
                                responseData.callbackData.put(obj.getKey(), obj.getValue().toString());
                            } else {
                                responseData.callbackData.put(obj.getKey(), obj.getValue().toString());
                            }
                        }
                    }
                }
            }

            // The true branch delivers later, on the handler's Looper thread. The false branch
            // runs handleMessage at once on the current thread.
            if (isHandlerRequired) {
                Message msg = Message.obtain(uploadHandler, result.handlerResultCode, responseData);
                msg.sendToTarget();
            } else {
                Message msg = new Message();
                msg.what = result.handlerResultCode;
                msg.obj = responseData;
                uploadHandler.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
