/*
 * Lists the parent's wards and opens the teaching pager for the ward that is tapped. onCreate
 * registers a CommonBroadcastReceiver built with this fragment as its BroadcastInterface, filtered
 * on an action made from the bundle id and this class name. getWards starts a GET through
 * CommonDataService with that same className and the service name GetWards, and replies arrive in
 * onBroadcastReceived. A successful reply replaces studentList and binds it to
 * StudentsRecyclerAdapter, whose click listener saves the chosen student to shared preferences
 * before adding TeachPagerFragment on top. Each handled reply, whether success or error, dismisses
 * the dialog and stops the preloader.
 */
package com.excel.kgteacherapp.parent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.view.TeachContainerFragment;
import com.excel.kgteacherapp.teach.view.TeachPagerFragment;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentStudentList extends Fragment implements BroadcastInterface {

    private View view;
    RecyclerView studentListRecyclerView;
    StudentsRecyclerAdapter adapter;
    private BroadcastReceiver receiver;
    /**
     * Replaced by each successful GetWards reply; click positions index into it, so it must be the
     * same list the adapter is showing.
     */
    private ArrayList<Students> studentList = new ArrayList<>();
    /**
     * Action name shared by the receiver filter and the data service; it is built in onCreate,
     * before any request is sent.
     */
    private String className = "";
    private ImageView preLoaderImageView;
    private ImageView preLoadedImageView;
    TextView dialogBodyTitle;
    TextView noStudentDataTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CommonBroadcastReceiver(this);
        // The bundle id is followed directly by FragmentStudentList, with no separator between
        // them.
        className = Constants.getBundleId(getActivity()) + "FragmentStudentList";
        // Registered here and unregistered in onDestroy.
        getActivity().registerReceiver(receiver, new IntentFilter(className));
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls must stay matched.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_studentlist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studentListRecyclerView = view.findViewById(R.id.studentListRecyclerView);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
        noStudentDataTextView =  view.findViewById(R.id.noStudentDataTextView);
        studentListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = view.findViewById(R.id.dialogBodyTitle);

         // Each creation of the view sends a fresh request for the list.
         getWards();
    }

    /**
     * Sends the request only when the network check passes. The URL is the wards endpoint followed
     * by the active user's id, a slash and the school id, so user 12 at school 3 gives
     * SERVICE_GET_WARDS + "12/3".
     */
    private void getWards() {
        if (Constants.isNetworkAvailable(getActivity())) {
            String newServiceName ="GetWards";
            String url  ="";
            try {
                Constants.startGifImage(preLoaderImageView, preLoadedImageView, getActivity(),dialogBodyTitle);
                JSONObject jsonObject = new JSONObject();
                url = WebServicesURL.SERVICE_GET_WARDS + User.getActiveUser(getActivity()).userId + "/" + Constants.getSchoolId(getActivity());
                // The service name is the same text that onBroadcastReceived matches as the reply
                // key in its switch.
                CommonDataService commonBroadCastService = new CommonDataService(getActivity(), className, newServiceName, jsonObject);
                commonBroadCastService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, url, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Constants.showNoNetworkAvailableMessage(getActivity());
            // With no network nothing is sent, so the dialog is closed here instead of in the
            // reply handler.
            ApplicationDialogManager.dismiss();
        }
    }



    /**
     * Works only when online: it shows the Loading dialog, saves the tapped student and then adds
     * the pager.
     */
    private StudentsRecyclerAdapter.ItemClickListener listItemClickListener = new StudentsRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (Constants.isNetworkAvailable(getActivity())) {
                ApplicationDialogManager.show(getActivity(), "Loading");
                // Saved before the transaction; apply updates the in-memory preferences at once,
                // so anything that reads StudentDetailSharedPreference afterwards sees the new
                // student.
                saveStudentData(position);
                TeachPagerFragment teachpagerFragment = new TeachPagerFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added rather than replaced and put on the back stack, so this list stays
                // underneath and Back returns to it.
                fragmentTransaction.add(R.id.mainFrameLayout, teachpagerFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }else {
                Constants.showNoNetworkAvailableMessage(getActivity());
            }

        }
    };


    /**
     * position indexes studentList, which must be the list the adapter was built from. The
     * student's fields go into a JSONObject under fixed keys with mixed casing, such as classId
     * beside ClassName, and readers must use those exact keys.
     */
    private void saveStudentData(int position) {
        Students students = studentList.get(position);
        try {
            SharedPreferences sharedPreferencesStudentDetail = getActivity().getSharedPreferences("StudentDetailSharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorStudentDetail = sharedPreferencesStudentDetail.edit();
            JSONObject classSectionObj = new JSONObject();

            classSectionObj.put("StudentId", students.StudentId);
            classSectionObj.put("StudentName", students.StudentName);
            classSectionObj.put("StudentImagePath", students.StudentImagePath);
            classSectionObj.put("classId", students.ClassId);
            classSectionObj.put("ClassName", students.ClassName);
            classSectionObj.put("sectionId", students.SectionId);
            classSectionObj.put("SectionName", students.SectionName);
            classSectionObj.put("UserPhotoName", students.UserPhotoName);

            Gson gson = new Gson();
            // The stored text is Gson's serialisation of the JSONObject, kept under the
            // classSection key.
            String json = gson.toJson(classSectionObj);
            editorStudentDetail.putString("classSection", "" + json);
            editorStudentDetail.apply();

            editorStudentDetail.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parcelType names the extra that holds the reply, and that extra carries either the response
     * text or one of the markers serviceError and networkError.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String extraKey = intent.getExtras().getString("parcelType", "");
            String responseObject = intent.getExtras().getString(extraKey, "");
            if (responseObject.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                // The server error message is shown only while TeachContainerFragment reports
                // itself visible.
                if (TeachContainerFragment.teachContainerFragmentVisible) {
                    Constants.showServerErrorMessage(getActivity());
                }
            } else if (responseObject.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {
                // Only the GetWards key is handled here; a reply under any other key leaves the
                // views as they are.
                switch (extraKey) {
                    case "GetWards":
                        if (ParseResponse.parseResponseStatus(responseObject)) {
                            // The list is replaced rather than merged, so click positions always
                            // refer to the latest reply.
                            studentList = ParseResponse.parseWards(responseObject);
                            if (studentList.size()>0) {
                                noStudentDataTextView.setVisibility(View.GONE);
                                studentListRecyclerView.setVisibility(View.VISIBLE);
                                adapter = new StudentsRecyclerAdapter(getActivity(), studentList);
                                studentListRecyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(listItemClickListener);
                            }else {
                                noStudentDataTextView.setVisibility(View.VISIBLE);
                                studentListRecyclerView.setVisibility(View.GONE);
                                // An empty but successful reply shows the no_data_text string in
                                // place of the list.
                                noStudentDataTextView.setText(getActivity().getResources().getString(R.string.no_data_text));
                            }
                            ApplicationDialogManager.dismiss();
                            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                            // A failed status shows its dialog only while TeachContainerFragment
                            // is visible; the preloader is stopped either way.
                            if (TeachContainerFragment.teachContainerFragmentVisible) {
                                Constants.myLearnDialogWithMessage(getActivity(),getActivity().getString(R.string.server_error),getActivity().getString(R.string.info),getActivity().getString(R.string.ok),null,null,null);
                            }
                        }

                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
