/*
 * Loads and shows the evidence files for one skill. onCreate registers a broadcast receiver, reads
 * the skill from the intent and calls getEvidences, which builds a JSON body with
 * createJsonEvidenceRequestObject and posts it through CommonDataService. The reply comes back as
 * a broadcast handled in onBroadcastReceived, where the "GetEvidences" parcel type is parsed into
 * a MyEvidences and handed to a new MyEvidencesAdapter. The static skillsList is the state shared
 * between the intent data, the request builder and the upload screen, and the loading dialog and
 * GIF started before a request are stopped in the reply or offline paths.
 */
package com.excel.kgteacherapp.teach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.gallery.view.CustomPaginationManager;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.Evidence;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.view.UploadEvidenceActivity;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEvidencesActivity extends AppCompatActivity implements BroadcastInterface {

    /**
     * Static, so one instance is shared across activity instances; each successful GetEvidences
     * reply replaces it, and onResume clears its list before reloading.
     */
    private static MyEvidences myEvidences = new MyEvidences();
    String className = "";
    BroadcastReceiver receiver;

    private ImageView previousButton;
    private ImageView preLoaderImageView;
    private ImageView preLoadedImageView;
    private TextView dialogBodyTitle;
    /**
     * Static so the static request builder can read its SkillId, ActivityId and DomainId; when the
     * intent has no extras it keeps the value left by an earlier screen.
     */
    private static ActivitySkill skillsList = new ActivitySkill();

    Button uploadButton;
    public static int currentPageNo = 1;
    public static int INITIAL_PAGINATION_PAGE_SIZE = 10;
    public static int INITIAL_PAGINATION_PAGE_NUMBER = 1;
    public static int tempPosition = 0;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Lets onResume skip its first call, because onCreate already started a load.
     */
    boolean activityOnResumed = false;

    private boolean isPaginationEnabled = true;
    private boolean isRequestInProgress;
    private CustomPaginationManager customPaginationManager;
    private int previousLoadedListCount;
    private int pageSize;
    private static int pageNumber;
    public static int TotalPageCount;
    MyEvidencesAdapter myEvidencesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evidences);

        receiver = new CommonBroadcastReceiver(this);
        // The same string serves as this receiver's IntentFilter action and as the tag handed to
        // CommonDataService in getEvidences.
        className = Constants.getBundleId(this) + "MyEvidenceActivity";
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, new IntentFilter(className));

        initUIElements();

        // Started before the first request; stopGifImage in the reply handlers or the offline path
        // stops it.
        Constants.startGifImage(preLoaderImageView, preLoadedImageView, this, dialogBodyTitle);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Key "skillsList" matches the extra that the upload button passes to
            // UploadEvidenceActivity.
            skillsList = bundle.getParcelable("skillsList");
        }

        getEvidences();

    }

    private void initUIElements() {
        previousButton = findViewById(R.id.previousButton);
        uploadButton = findViewById(R.id.uploadButtonInMyEvidences);
        recyclerView = findViewById(R.id.myEvidencesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        preLoaderImageView = findViewById(R.id.preLoaderImageView);
        preLoadedImageView = findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = findViewById(R.id.dialogBodyTitle);

        previousButton.setOnClickListener(previousButtonClickListener);
        uploadButton.setOnClickListener(uploadButtonClickListener);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, which already loads the list
        if(activityOnResumed) {
            if (Constants.isNetworkAvailable(this)) {
                // Resets paging state and empties the shared list, so a return from another screen
                // refetches from the first page.
                pageNumber = 1;
                myEvidences.myEvidence = new ArrayList<Evidence>();
                getEvidences();
            } else {
                Constants.showNoNetworkAvailableMessage(this);
            }
        }

        if(!activityOnResumed){
            activityOnResumed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the receiver stays registered after the activity is gone.
        unregisterReceiver(receiver);
    }

    View.OnClickListener previousButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Sends the request asynchronously and returns at once; the list is filled later in
     * onBroadcastReceived. When offline it instead stops the refresh spinner, the dialog and the
     * GIF and shows the no-network message.
     */
    private void getEvidences() {
        if (Constants.isNetworkAvailable(this)) {

            ApplicationDialogManager.show(this, "Loading");

            try {
                // The method name "getEvidence" selects the short read body, so the empty FileData
                // and null student are not used here.
                JSONObject jsonObject = createJsonEvidenceRequestObject("", this, "getEvidence", null);
                // "GetEvidences" is the parcel type that onBroadcastReceived switches on; renaming
                // one means renaming the other.
                CommonDataService commonDataService = new CommonDataService(getBaseContext(), className, "GetEvidences", new JSONObject());
                commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_GET_EVIDENCES, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            Constants.showNoNetworkAvailableMessage(getBaseContext());
        }
    }

    /**
     * Builds the body for both evidence requests. The stored class section must be JSON with a
     * "nameValuePairs" object; missing StudentId, classId or sectionId become "". For any method
     * name other than "getEvidence" it adds SkillId and an EvidencesList with one file entry. Any
     * exception is printed and whatever was put so far is returned, which can be an empty object.
     */
    public static JSONObject createJsonEvidenceRequestObject(String FileData, Context context, String methodName, Student studentObject) {
        JSONObject jsonObjectData = new JSONObject();
        try {
            String classSection = Constants.getClassSection(context);
            JSONObject nameValuePairs = new JSONObject(classSection);
            // getJSONObject throws when the key is absent, so the catch runs and the caller gets
            // an empty object.
            nameValuePairs = nameValuePairs.getJSONObject("nameValuePairs");
            String StudentId = nameValuePairs.optString("StudentId", "");
            String classId = nameValuePairs.optString("classId", "");
            String sectionId = nameValuePairs.optString("sectionId", "");

            if (!methodName.equals("getEvidence")) {
                JSONArray evidenceList = new JSONArray();

                JSONObject evidenceObject = new JSONObject();

                evidenceObject.put("FileData", Constants.convertStringToJSONArray(FileData));
                // Takes the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg";
                // with no slash lastIndexOf is -1, so the whole string is kept.
                evidenceObject.put("FileName", FileData.substring(FileData.lastIndexOf("/") + 1));

                evidenceList.put(evidenceObject);

                jsonObjectData.put("SkillId", skillsList.SkillId);
                jsonObjectData.put("EvidencesList", evidenceList);
                jsonObjectData.put("StudentId", StudentId);
                jsonObjectData.put("UserId", User.getActiveUser(context).userId);
            } else {
                jsonObjectData.put("UserId", User.getActiveUser(context).userId);
                jsonObjectData.put("StudentId", StudentId);
            }

            // These fields are added for both request shapes; ActivityId and DomainId come from
            // the static skillsList.
            jsonObjectData.put("SchoolId", Constants.getSchoolId(context));
            jsonObjectData.put("ClassId", classId);
            jsonObjectData.put("SectionId", sectionId);
            jsonObjectData.put("ParameterId", "");
            jsonObjectData.put("ActivityId", skillsList.ActivityId);
            jsonObjectData.put("DomainId", skillsList.DomainId);
            jsonObjectData.put("RubricId", "");
            jsonObjectData.put("IsParent", "Y");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjectData;
    }

    /**
     * finish() removes this list from the back stack, so leaving the upload screen does not return
     * to it.
     */
    View.OnClickListener uploadButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Constants.isNetworkAvailable(MyEvidencesActivity.this)) {
                Constants.showNoNetworkAvailableMessage(MyEvidencesActivity.this);
            } else {
                Intent intent = new Intent(MyEvidencesActivity.this, UploadEvidenceActivity.class);
                intent.putExtra("skillsList", skillsList);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Refetches without clearing the list or resetting pageNumber; the spinner is stopped when the
     * reply arrives or right away when offline.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (Constants.isNetworkAvailable(MyEvidencesActivity.this)) {
                getEvidences();
            } else {
                swipeRefresh.setRefreshing(false);
                Constants.showNoNetworkAvailableMessage(MyEvidencesActivity.this);
            }
        }
    };

    /**
     * The "parcelType" extra names the extra that holds the response, e.g. parcelType
     * "GetEvidences" means the body is read from the "GetEvidences" extra. The sentinel strings
     * "serviceError" and "networkError" are checked before the switch, so they apply to any parcel
     * type, and each error dialog closes the screen.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null)
            return;

        try {
            // A missing extras bundle throws here and lands in the catch below.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");

            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);

            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, null, null);

            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                Constants.showNoNetworkAvailableMessage(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                switch (parcelType) {
                    case "GetEvidences":
                        // Only when ParseResponse reports success is the body parsed; otherwise
                        // the same server-error dialog is shown.
                        if (ParseResponse.parseResponseStatus(response)) {
                            myEvidences = parseGetEvidencesData(response);
                            // A new adapter is built on each reply, so the list is replaced as a
                            // whole rather than appended.
                            myEvidencesAdapter = new MyEvidencesAdapter(this,myEvidences.myEvidence);
                            recyclerView.setAdapter(myEvidencesAdapter);

                            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);

                            ApplicationDialogManager.dismiss();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                            Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, null, null);
                        }
                        break;
                    // Reached for any parcel type other than "GetEvidences"; unlike the branches
                    // above, it does not stop the GIF.
                    default:
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }, null, null);
                        break;
                }
            }
        } catch (Exception e) {
            // On any exception, such as absent extras, only the loading dialog is dismissed and
            // the trace printed.
            ApplicationDialogManager.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object whose "Data" array holds one object per file; optString turns a
     * missing field into "". If the response is not JSON or has no "Data" array, the exception is
     * printed and the returned object's myEvidence stays null.
     */
    private MyEvidences parseGetEvidencesData(String response) {
        MyEvidences myEvidences = new MyEvidences();
        ArrayList<Evidence> evidenceList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int x = 0; x < jsonArray.length(); x++) {
                // A non-object entry makes optJSONObject return null, and the next optString
                // throws into the catch, so no list is assigned.
                JSONObject dataObject = jsonArray.optJSONObject(x);

                Evidence evidence = new Evidence();

                evidence.FileName = dataObject.optString("FileName");
                evidence.Id = dataObject.optString("Id");
                evidence.FileId = dataObject.optString("FileId");
                evidence.FileURL = dataObject.optString("FileURL");
                evidence.TypeOfEvidence = dataObject.optString("TypeOfEvidence");
                evidence.FileType = dataObject.optString("FileType");

                evidenceList.add(evidence);
            }
            // Assigned only after the loop ends, so a partly built list is never returned.
            myEvidences.myEvidence = evidenceList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myEvidences;
    }
}
