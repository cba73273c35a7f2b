/*
 * Shows the evidence files recorded for one activity skill, fetches them from a web service, and
 * uploads a picked image as class-level evidence. onCreate copies the fragment arguments into
 * static fields. onViewCreated registers a CommonBroadcastReceiver whose action is the bundle id
 * plus a fixed suffix, then requests the evidence list. Each web reply comes back as a broadcast
 * to onBroadcastReceived, which routes it by its parcelType. An upload runs through the popup, the
 * storage permission check, a picker, the checks in onActivityResult and uploadEvidence, and its
 * reply reloads the list. The static request builder reads skillList and parameterPosition, so a
 * fragment's onCreate must have set them before the builder is called.
 */
package com.excel.kgteacherapp.teach.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.teach.MyEvidencesAdapter;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.Evidence;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both interfaces are callbacks: BroadcastInterface delivers web replies and
 * IndividualSelectionInterface reports that an individual selection has finished.
 */
public class UploadedEvidenceFragment extends Fragment implements BroadcastInterface, IndividualSelectionFragment.IndividualSelectionInterface {

    private View view;
    /**
     * Static so that the static createJsonEvidenceRequestObject can read it; it holds whatever the
     * most recently created instance put there.
     */
    public static ActivitySkill skillList;
    private TextView activityNameTexView, activityCategoryTextView;
    private RecyclerView recyclerView;
    /**
     * Request code for the fallback FilePicker activity, whose result carries a "file_path" extra
     * instead of a content URI.
     */
    private static final int REQUEST_SELECT_DOCUMENT = 359;
    TextView evidenceUploadButton;
    private ImageView backImageView;
    /**
     * Request code for the system content picker; onActivityResult accepts this code or
     * REQUEST_SELECT_DOCUMENT.
     */
    private final int REQUEST_DEFAULT_FILE_PICKER = 10;
    BroadcastReceiver receiver;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Used both as the receiver's IntentFilter action and as the target handed to
     * CommonDataService, so replies reach only this fragment's receiver.
     */
    String className = "";
    /**
     * Index into skillList.skillParameters, read when a request is built. An out-of-range value
     * throws inside the builder, where the exception is caught.
     */
    public static int parameterPosition;
    ArrayList<Student> studentList = new ArrayList<Student>();
    ArrayList<Evidence> evidenceList = new ArrayList<Evidence>();
    public static String AdmissionNo = "";
    private TextView noEvidenceTextView;
    public static int rubricStatus;

    public UploadedEvidenceFragment()
    {

    }

    /**
     * Holds the popup that is on screen now; the popup's button listeners dismiss it through this
     * field.
     */
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the static fields keep the values left by an earlier instance.
        if (getArguments() != null) {

            // The defaults are position 0, an empty admission number and status 0; a missing
            // "SkillList" leaves skillList null.
            skillList = getArguments().getParcelable("SkillList");
            parameterPosition = getArguments().getInt("position",0);
            AdmissionNo = getArguments().getString("AdmissionNo", "");
            rubricStatus = getArguments().getInt("Status", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because initUIElements looks its views up from it.
        view =  inflater.inflate(R.layout.uploaded_evidence_layout, container, false);
        return view;
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        // Registered before getEvidences so that the reply broadcast has a receiver when it
        // arrives.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(getActivity()) + "UploadedEvidenceFragment";
        getActivity().registerReceiver(receiver, new IntentFilter(className));
        initUIElements();
        getEvidences();
        // Requires skillList to be non-null at this point, set either by this instance's arguments
        // or by an earlier one.
        activityNameTexView.setText(skillList.ActivityName);
        activityCategoryTextView.setText(skillList.DomainName);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is sent, so the spinner has to be stopped here; otherwise
                // onBroadcastReceived stops it.
                if(Constants.isNetworkAvailable(getActivity())) {
                    getEvidences();
                }else{

                    if ( swipeRefresh!= null) {
                        swipeRefresh.setRefreshing(false);
                        Constants.showNoNetworkAvailableMessage(getActivity());
                    }
                }
            }
        });

    }

    /**
     * Builds a full-screen popup offering a class upload or an individual upload, each wired to
     * its own listener.
     */
    public void showPopup() {

        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.upload_evidence_popup, null);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ImageView popupCloseImageView = (ImageView) popupView.findViewById(R.id.upload_evidence_closeImageView);
        popupCloseImageView.setOnClickListener(popUpCloseClickListener);

        Button uploadForClassButton = (Button) popupView.findViewById(R.id.evidence_popup_class_button);
        uploadForClassButton.setOnClickListener(classButtonClickListener);

        Button uploadForIndividuallyButton = (Button) popupView.findViewById(R.id.evidence_popup_individual_button);
        uploadForIndividuallyButton.setOnClickListener(individualButtonClickListener);


        // A popup that is still showing is dismissed before the field is overwritten; otherwise it
        // would stay on screen with no reference left to close it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The popup fills the parent in both directions, and the focusable flag in the constructor
        // lets it take key events such as Back.
        popupWindow = new PopupWindow(
                popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }
    }

    private View.OnClickListener popUpCloseClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };
    /**
     * Called back after an individual selection. It swaps in a fresh receiver under the same
     * action and reloads the list.
     */
    @Override
    public void fromIndividualSelection() {
        // The old receiver is unregistered before the field is replaced. onDestroyView unregisters
        // only the receiver held in the field, so a leftover one would stay registered.
        getActivity().unregisterReceiver(receiver);
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(getActivity()) + "UploadedEvidenceFragment";
        getActivity().registerReceiver(receiver, new IntentFilter(className));
        getEvidences();
    }

    private View.OnClickListener individualButtonClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

            // The topmost fragment receives the selection callback
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // getFragments lists fragments in the order they were added, so the last entry is the
            // most recently added one. The cast throws ClassCastException if that fragment does
            // not implement the interface.
            IndividualSelectionFragment individualSelectionFragment = new IndividualSelectionFragment((IndividualSelectionFragment.IndividualSelectionInterface) manager.getFragments().get(manager.getFragments().size() - 1));
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The selection fragment is added rather than replaced, so this fragment stays beneath
            // it. addToBackStack lets Back pop the selection screen.
            transaction.add(R.id.frame_layout,individualSelectionFragment);
            transaction.addToBackStack(null).commit();

        }
    };
    private View.OnClickListener classButtonClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // Runtime permissions apply only from API 23; below that they are granted at install,
            // so the picker opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    uploadImagesEvidence();
                } else {
                    // The reply arrives in onRequestPermissionsResult under
                    // MY_PERMISSIONS_REQUEST_READ_FILE, which then opens the picker.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_FILE);
                }
            } else {
                uploadImagesEvidence();
            }
        }
    };

    /**
     * Opens the picker that the class-level upload uses, and its result arrives in
     * onActivityResult.
     */
    private void uploadImagesEvidence() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
        // resolveActivity returns null when no installed app handles the intent; the in-app
        // FilePicker is then used with its own request code.
        boolean possible = intent.resolveActivity(getActivity().getPackageManager()) != null;

        if (possible)
            startActivityForResult(intent, REQUEST_DEFAULT_FILE_PICKER);
        else
            startActivityForResult(new Intent(getActivity(), FilePicker.class), REQUEST_SELECT_DOCUMENT);
    }

    private final int MY_PERMISSIONS_REQUEST_READ_FILE = 23;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_FILE:

                // Only the first result is checked, and it belongs to WRITE_EXTERNAL_STORAGE, the
                // first permission requested. On denial nothing else happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadImagesEvidence();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private View.OnClickListener backClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Constants.onBackPressed(getActivity());

        }
    };

    private View.OnClickListener uploadClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            showPopup();
        }
    };


    /**
     * A new adapter is set each time, so the list shows exactly the current evidenceList. For
     * example, zero items show the no-evidence text and hide the list, and three items do the
     * reverse.
     */
    private void bindData() {


        recyclerView.setAdapter(new MyEvidencesAdapter(getActivity(), evidenceList));
        if(evidenceList.size()>0){
            noEvidenceTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noEvidenceTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


    }

    private void initUIElements() {
        activityNameTexView= (TextView)view.findViewById(R.id.toolbar_activity_titleTextView);
        activityCategoryTextView=(TextView)view.findViewById(R.id.toolbar_categoryTextView);

        recyclerView = (RecyclerView) view.findViewById(R.id.uploaded_evidence_recyclerView);
        // Fixed size lets RecyclerView skip a layout pass when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        backImageView=(ImageView) view.findViewById(R.id.studentsList_backButton_imageView);
        backImageView.setOnClickListener(backClickListener);

        evidenceUploadButton=(TextView)view.findViewById(R.id.evidenceUploadButton);
        evidenceUploadButton.setOnClickListener(uploadClickListener);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.studentRefreshLayout);
        // Scheme colors for animation
        swipeRefresh.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.colorPrimary));
        noEvidenceTextView=(TextView)view.findViewById(R.id.noEvidenceTextView);

    }

    /**
     * The "parcelType" extra names the extra that holds the reply. For a "GetEvidences" reply the
     * body is read from the extra keyed "GetEvidences". Null extras or bad JSON throw, and the
     * catch closes the loading dialog.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");

            // The spinner is stopped for every reply, success or error, because each one ends the
            // refresh.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // "serviceError" and "networkError" are marker strings sent in place of a body; any
            // other value is treated as the server's JSON.
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(getActivity());
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {

                switch (parcelType) {

                    case "GetEvidences":
                        if (ParseResponse.parseResponseStatus(response)) {
                            // The parsed list replaces the old one rather than being appended, so
                            // a reload never shows duplicates.
                            evidenceList = ParseResponse.parseGetEvidences(response);
                            bindData();

                            ApplicationDialogManager.dismiss();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                        break;
                    case "UploadEvidences":
                        // A missing "Status" key reads as false and shows the error dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("Status",false)) {
                            ApplicationDialogManager.dismiss();
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.evidence_saved_text), Toast.LENGTH_SHORT).show();
                            // After a successful upload, the list is fetched again so the new
                            // evidence appears; this opens the loading dialog again.
                            getEvidences();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                        break;
                    // An unexpected parcelType is handled like a failed reply.
                    default:
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        break;

                }

            }

        }catch (Exception e){
            ApplicationDialogManager.dismiss();
            e.printStackTrace();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any other request code, is ignored here.
        if ((requestCode == REQUEST_SELECT_DOCUMENT || requestCode == REQUEST_DEFAULT_FILE_PICKER) && resultCode == Activity.RESULT_OK) {
            Uri fileUri = null;
            String path="";
            try {

                if (data.getData() != null) {
                    fileUri = data.getData();
                }
                // The URI's source picks the resolver: Drive, the Downloads provider, or the
                // generic path lookup. If data.getData() was null, fileUri stays null and any
                // exception falls to the catch below.
                // The fallback FilePicker hands back a path, which takes the same checks.
                if (requestCode == REQUEST_SELECT_DOCUMENT) {
                    path = data.getStringExtra("file_path");
                } else if(Constants.isDriveUri(fileUri)){
                    path = Constants.getPathFromDrive(getActivity(), fileUri);
                }else if(Constants.isDownloadsDocument(fileUri)){
                    path = Constants.getFilePATH(getActivity(),fileUri);
                }else{
                    path = Constants.getPathFromUri(getActivity(),fileUri);
                }

                // An empty path means no resolver could map the selection to a local file. The
                // user sees the same message as for a wrong file type.
                if (path.isEmpty() || path == null){

                    Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(path);
                System.out.println("file path : " + path);
                // A resolved path may still point to no readable file, so existence is checked
                // before the size.
                if (!file.exists()) {
                    Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // file.length() is in bytes. A 6,000,000-byte photo gets the size message and is
                // not uploaded, while one of 5,000,000 bytes passes.
                if (file != null && file.length() > 5000000) {
                    Constants.showOtherErrorMessage(getActivity(), getActivity().getResources().getString(R.string.file_size_restricted_text));
                } else {

                    // The extension comes without its dot, so "." is added before the
                    // case-insensitive match. "photo.JPG" gives ".JPG", which matches a ".jpg"
                    // entry if the array holds one.
                    String ext = FilenameUtils.getExtension(file.getAbsolutePath());
                    boolean contains = false;
                    for (int i = 0; i < Constants.acceptedFileExtensionsForKnowledgeBooster.length; i++) {
                        if (Constants.acceptedFileExtensionsForKnowledgeBooster[i].equalsIgnoreCase("." + ext)) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        // Only the path is passed on; the request builder later turns it into the
                        // FileData and FileName fields.
                        uploadEvidence(path);
                    } else {
                        Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
            }catch (Exception e) {

                Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the loading dialog first. The reply handler or the offline branch below closes it.
     */
    private void getEvidences(){
        ApplicationDialogManager.show(getActivity(),"Loading");

        if(Constants.isNetworkAvailable(getActivity())){
            try {

                // The "getEvidence" type makes the builder skip the file, skill and student fields
                // and send only the ids.
                JSONObject requestObject = createJsonEvidenceRequestObject("",getActivity(),"getEvidence",null);
                // className and "GetEvidences" become the action and parcelType of the reply
                // broadcast, which routes it to the matching case in onBroadcastReceived.
                CommonDataService dataService = new CommonDataService(getActivity(), className, "GetEvidences", new JSONObject());
                dataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_GET_EVIDENCES, requestObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }

    }

    /**
     * Works like getEvidences, but the "ClassLevel" type adds the file and an empty StudentId, and
     * the reply comes back as "UploadEvidences".
     */
    private void uploadEvidence(String path){
        ApplicationDialogManager.show(getActivity(),"Loading");

        if(Constants.isNetworkAvailable(getActivity())){
            try {

                JSONObject requestObject = createJsonEvidenceRequestObject(path,getActivity(),"ClassLevel",null);
                CommonDataService dataService = new CommonDataService(getActivity(), className, "UploadEvidences", new JSONObject());
                dataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_UPLOAD_EVIDENCE, requestObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }

    }

    /**
     * Static, and reads the static skillList and parameterPosition. Any type other than
     * "getEvidence" and "ClassLevel" reads student.StudentId, so student must be non-null then.
     * Exceptions are caught, and whatever fields were already put are returned.
     */
    public static JSONObject createJsonEvidenceRequestObject(String path,Context context,String type, Student student) {
        JSONObject uploadEvidenceRequestObject = new JSONObject();

        try {
            String classSection = Constants.getClassSection(context);
            JSONObject classSectionObj = new JSONObject(classSection);
            // The stored class-section string must hold a "nameValuePairs" object. Otherwise
            // getJSONObject throws before any field is put, and an empty object is returned.
            JSONObject classObj = classSectionObj.getJSONObject("nameValuePairs");
            // A missing classId or sectionId becomes an empty string instead of failing the
            // request.
            String classId = classObj.optString("classId", "");
            String sectionId = classObj.optString("sectionId", "");
            if (!type.equals("getEvidence")) {
                JSONArray list=new JSONArray();
                JSONObject obj=new JSONObject();
                obj.put("FileData",Constants.convertStringToJSONArray(path));
                // The name is the text after the last '/', so "/storage/a/photo.png" gives
                // "photo.png". With no '/', lastIndexOf returns -1 and the whole path is used.
                obj.put("FileName",path.substring(path.lastIndexOf("/")+1));
                list.put(obj);

                uploadEvidenceRequestObject.put("SkillId",skillList.SkillId);
                uploadEvidenceRequestObject.put("EvidencesList",list);

                if(type.equals("ClassLevel")) {

                    uploadEvidenceRequestObject.put("StudentId","");

                }else
                {
                    uploadEvidenceRequestObject.put("StudentId", student.StudentId);
                }

            }
            // These ids are sent for every type, including the list fetch.
            uploadEvidenceRequestObject.put("UserId", User.getActiveUser(context).userId);
            uploadEvidenceRequestObject.put("SchoolId", Constants.getSchoolId(context));
            uploadEvidenceRequestObject.put("ClassId", classId);
            uploadEvidenceRequestObject.put("SectionId",sectionId);

            // Picks the parameter at the static parameterPosition, so the index passed in the
            // arguments decides which parameter the request is for.
            uploadEvidenceRequestObject.put("ParameterId",skillList.skillParameters.get(parameterPosition).ParameterId);
            uploadEvidenceRequestObject.put("ActivityId",skillList.ActivityId);
            uploadEvidenceRequestObject.put("DomainId",skillList.DomainId);
            uploadEvidenceRequestObject.put("RubricId",skillList.RubricId);



        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadEvidenceRequestObject;
    }

    /**
     * Paired with the registration in onViewCreated, which runs again whenever the view is
     * recreated, so registrations and unregistrations stay balanced.
     */
    @Override
    public void onDestroyView() {

        // Unregisters the receiver held by the field.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
