/*
 * Lets a teacher pick one student of the current class section and upload an image as that
 * student's evidence. Both web calls, GetClassSectionStudents and UploadEvidences, are sent tagged
 * with className, which is also the broadcast action registered in onCreate; their results return
 * through onBroadcastReceived and are switched on parcelType. The flow runs: load students,
 * bindData fills the list, a row tap stores studentSelected, Select checks storage permissions and
 * opens a picker, onActivityResult checks size and extension, and uploadEvidence posts. On success
 * the listener is told and the page goes back. The shared loading dialog is opened before requests
 * and closed by bindData or the error branches.
 */
package com.excel.kgteacherapp.teach.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.teach.adapters.IndividualEvidenceUploadAdapter;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class IndividualSelectionFragment extends Fragment implements BroadcastInterface {
    private TextView activityNameTextView, categoryTextView, noStudentsTextView;
    private RecyclerView recyclerView;
    private Button selectButton;
    private ImageView backImage;
    ArrayList<Student> studentList;
    private SwipeRefreshLayout studentSwipeRefreshLayout;
    IndividualEvidenceUploadAdapter adapter;
    /**
     * Request codes: 7 marks a result from the system content picker and 300 one from the app's
     * FilePicker activity. onActivityResult uses the code to choose how to turn the result into a
     * file path.
     */
    private final int REQUEST_DEFAULT_FILE_PICKER = 7, REQUEST_SELECT_DOCUMENT = 300;
    private IndividualSelectionInterface mListener;
    private View view;
    /**
     * Set in onCreate. It serves both as the broadcast action this fragment listens on and as the
     * tag given to every CommonDataService call, so replies reach this receiver.
     */
    String className = "";
    private String selectedImagePath;
    BroadcastReceiver receiver;
    Student selectedStudent = new Student();
    private final int MY_PERMISSIONS_REQUEST_READ_FILE = 24;
    /**
     * Index into studentList of the tapped row, or -1 when no row is chosen. uploadImagesEvidence
     * refuses to open a picker while it is -1.
     */
    private int studentSelected = -1;


    /**
     * The listener is cast to Fragment for setTargetFragment, so an implementer that is not a
     * Fragment throws ClassCastException here.
     */
    public IndividualSelectionFragment(IndividualSelectionInterface mListener) {
        this.mListener = mListener;
        this.studentList = new ArrayList<Student>();
        // Kept as the target too, so a copy the framework rebuilds finds its listener again.
        setTargetFragment((Fragment) mListener, 0);
    }

    /**
     * Used by the framework to rebuild the fragment after rotation or a restore.
     */
    public IndividualSelectionFragment() {
        this.studentList = new ArrayList<Student>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the framework rebuilds the fragment through the no-argument constructor, mListener
        // is null and is recovered from the target fragment set by the other constructor.
        if (mListener == null) {
            mListener = (IndividualSelectionInterface) getTargetFragment();
        }
        receiver = new CommonBroadcastReceiver(this);
        // The action name is the bundle id prefix plus a fixed suffix. It must match the tag used
        // when sending requests, and the registration is undone in onDestroy.
        this.className = Constants.getBundleId(getActivity()) + "IndividualSelectionFragment";
        getActivity().registerReceiver(receiver, new IntentFilter(className));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.individual_selection_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUIElements must run first, because the load call and the refresh listener below use
        // the views it looks up.
        initUIElements();
        getClassSectionStudents();

        studentSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a network the spinner keeps turning until onBroadcastReceived stops it;
                // without one it is stopped at once.
                if (Constants.isNetworkAvailable(getActivity())) {
                    getClassSectionStudents();
                } else {
                    if (studentSwipeRefreshLayout != null) {
                        studentSwipeRefreshLayout.setRefreshing(false);
                        Constants.showNoNetworkAvailableMessage(getActivity());
                    }
                }
            }
        });
    }


    private void bindData() {

        // Reads the static UploadedEvidenceFragment.skillList, so that must be set before students
        // arrive.
        activityNameTextView.setText(UploadedEvidenceFragment.skillList.ActivityName);
        categoryTextView.setText(UploadedEvidenceFragment.skillList.DomainName);
        if (studentList.size() > 0) {
            noStudentsTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each reload, so the item click listener has to be attached
            // again below.
            adapter = new IndividualEvidenceUploadAdapter(getActivity(), studentList);
            // The new rows show no student ticked, so no earlier pick stays behind them.
            studentSelected = -1;
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            noStudentsTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Closes the dialog opened by getClassSectionStudents, on both the filled and the empty
        // branch.
        ApplicationDialogManager.dismiss();


    }


    private void initUIElements() {

        activityNameTextView = view.findViewById(R.id.activity_titleTextView);
        categoryTextView = view.findViewById(R.id.categoryTextView);
        selectButton = view.findViewById(R.id.individual_selection_select_button);
        selectButton.setOnClickListener(selectButtonClickListener);
        backImage = (ImageView) view.findViewById(R.id.back_imageView);
        backImage.setOnClickListener(backClickListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.individual_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.studentSwipeRefreshLayout);
        studentSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        noStudentsTextView = view.findViewById(R.id.noStudentsTextView);

    }

    /**
     * Reads the stored class-section JSON, which must contain a "nameValuePairs" object. A missing
     * classId or sectionId becomes an empty string. The URL ends in
     * userId/schoolId/classId/sectionId. For example, user 12, school 3, class 5 and section 9
     * give ".../12/3/5/9", while empty ids give ".../12/3//".
     */
    private void getClassSectionStudents() {
        if (Constants.isNetworkAvailable(getActivity())) {
            ApplicationDialogManager.show(getActivity(), "Loading");
            try {
                String section = Constants.getClassSection(getActivity());
                // getJSONObject throws if "nameValuePairs" is absent, which lands in the catch
                // below.
                JSONObject classSectionObj = new JSONObject(section);
                JSONObject nameValuePairs = classSectionObj.getJSONObject("nameValuePairs");
                String classId = nameValuePairs.optString("classId", "");
                String sectionId = nameValuePairs.optString("sectionId", "");

                new CommonDataService(getActivity(), className, "GetClassSectionStudents", new JSONObject()).volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, WebServicesURL.SERVICE_GET_CLASS_SECTION_STUDENTS + User.getActiveUser(getActivity()).userId + "/" + Constants.getSchoolId(getActivity()) + "/" + classId + "/" + sectionId, "");
            } catch (Exception e) {
                // No request goes out if parsing fails, so the loading dialog is closed here.
                ApplicationDialogManager.dismiss();
                e.printStackTrace();
            }


        } else {
            // No dialog was opened on this branch, so there is nothing to dismiss.
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Constants.onBackPressed(getActivity());

        }
    };
    private View.OnClickListener selectButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Runtime permissions apply only from API 23. Both read and write must already be
            // granted; otherwise both are requested together.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    uploadImagesEvidence();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_FILE);
                }
            } else {
                uploadImagesEvidence();
            }
        }
    };

    private void uploadImagesEvidence() {

        selectedImagePath = "";

        // Guards the studentList.get(studentSelected) call that uploadEvidence makes later.
        if (studentSelected == -1) {
            Constants.myLearnDialogWithMessage(getActivity(), "Please select student", getString(R.string.info), getString(R.string.ok), null, null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // setType alone allows any image. The extra narrows the choice to JPEG and PNG in
            // pickers that honour it.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});

            // If no installed app handles ACTION_GET_CONTENT, the app's own FilePicker is started
            // with code 300 instead.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_DEFAULT_FILE_PICKER);
            } else {
                Intent intent1 = new Intent(getActivity(), FilePicker.class);
                startActivityForResult(intent1, REQUEST_SELECT_DOCUMENT);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_FILE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadImagesEvidence();
                }
                // Returns without calling super for this request code, so only other codes reach
                // the superclass.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and any other request codes fall through and change nothing.
        if ((requestCode == REQUEST_SELECT_DOCUMENT || requestCode == REQUEST_DEFAULT_FILE_PICKER) && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = null;
                String filePath = "";

                // A null data Intent throws here, and the catch shows the same "not supported"
                // toast.
                if (data.getData() != null) {
                    uri = data.getData();
                }

                // FilePicker hands back a path; Drive, Downloads and other content URIs each need
                // their own way to get one.
                if (requestCode == REQUEST_SELECT_DOCUMENT) {
                    filePath = data.getStringExtra("file_path");
                } else if (Constants.isDriveUri(uri)) {
                    filePath = Constants.getPathFromDrive(getActivity(), uri);
                } else if (Constants.isDownloadsDocument(uri)) {
                    filePath = Constants.getFilePATH(getActivity(), uri);
                } else
                    filePath = Constants.getPathFromUri(getActivity(), uri);

                // An empty path, a missing file and a bad extension all end in the same "File type
                // not supported." toast.
                if (!filePath.isEmpty() && filePath != null) {
                    File selectedFile = new File(filePath);
                    System.out.println("file path : " + filePath);

                    if (selectedFile.exists()) {
                        // The limit is 5,000,000 bytes, about 4.77 MiB. A file of exactly
                        // 5,000,000 bytes passes, and one of 5,000,001 bytes is rejected.
                        if (selectedFile.length() > 5000000L) {
                            Constants.showOtherErrorMessage(getActivity(), getActivity().getResources().getString(R.string.file_size_restricted_text));
                            return;
                        } else {
                            // getExtension returns the text after the last dot without the dot.
                            // "photo.JPG" gives "JPG", which is then compared case-insensitively
                            // with ".JPG", so the accepted-list entries carry a leading dot.
                            String ext = FilenameUtils.getExtension(selectedFile.getAbsolutePath());

                            boolean flag = false;

                            for (int i = 0; i < Constants.acceptedFileExtensionsForKnowledgeBooster.length; i++) {
                                if (Constants.acceptedFileExtensionsForKnowledgeBooster[i].equalsIgnoreCase("." + ext)) {
                                    flag = true;
                                    break;
                                }
                            }

                            if (flag) {
                                selectedImagePath = filePath;
                                uploadEvidence(selectedImagePath);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

    }

    /**
     * The dialog is shown before the network check, so every failure branch here must dismiss it.
     * On a sent request it stays open until the reply arrives.
     */
    private void uploadEvidence(String imagePath) {
        ApplicationDialogManager.show(getActivity(), "Loading");

        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // studentSelected is not -1 here, because uploadImagesEvidence only opens the
                // picker after a row was tapped.
                JSONObject jsonObject = UploadedEvidenceFragment.createJsonEvidenceRequestObject(imagePath, getActivity(), "StudentLevel", studentList.get(studentSelected));
                new CommonDataService(getActivity(), className, "UploadEvidences", new JSONObject()).volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_UPLOAD_EVIDENCE, jsonObject.toString());
            } catch (Exception e) {
                ApplicationDialogManager.dismiss();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }

    }

    private IndividualEvidenceUploadAdapter.ClickListener itemClickListener = new IndividualEvidenceUploadAdapter.ClickListener() {

        @Override
        public void onItemClick(int position, View v) {
            // Stores the tapped position; it points into the current studentList, and bindData
            // clears it when the list reloads.
            studentSelected = position;
        }
    };

    /**
     * Handles replies for both requests. parcelType names the request, and the payload is stored
     * under a key equal to that name.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) return;
        try {
            // Missing extras throw here, and the outer catch only closes the dialog.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String parcel = intent.getExtras().getString(parcelType, "");

            if (studentSwipeRefreshLayout != null) {
                studentSwipeRefreshLayout.setRefreshing(false);
            }

            // "serviceError" and "networkError" are sentinel payloads for failed calls, checked
            // before any parsing.
            if (parcel.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(getActivity());
            } else if (parcel.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {
                switch (parcelType) {
                    case "GetClassSectionStudents":
                        if (ParseResponse.parseResponseStatus(parcel)) {
                            // Replaces the list wholesale; bindData then builds a new adapter and
                            // clears studentSelected.
                            studentList = ParseResponse.parseClassSectionStudents(parcel);
                            bindData();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                        break;

                    case "UploadEvidences":
                        JSONObject jsonObject = new JSONObject(parcel);
                        boolean status = jsonObject.optBoolean("Status", false);
                        if (status) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.evidence_saved_text), Toast.LENGTH_SHORT).show();
                            // The listener is told before navigating back, so it runs while this
                            // fragment is still attached.
                            mListener.fromIndividualSelection();
                            Constants.onBackPressed(getActivity());

                        } else {
                            ApplicationDialogManager.dismiss();
                            // On a failed upload, pressing OK on the error dialog also leaves the
                            // page.
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Constants.onBackPressed(getActivity());

                                }
                            }, null, null);
                        }
                        break;
                    // An unknown parcelType is treated as a server error.
                    default:
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        break;

                }

            }

        } catch (Exception e) {
            ApplicationDialogManager.dismiss();
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the null check covers a receiver that was never
        // created.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    /**
     * Implemented by the fragment that opens this one, and called once an upload succeeds.
     */
    interface IndividualSelectionInterface {
        void fromIndividualSelection();

    }
}
