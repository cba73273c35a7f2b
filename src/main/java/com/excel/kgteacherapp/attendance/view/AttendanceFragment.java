/*
 * Shows one session's attendance list for a class, checks that the date allows marking and that
 * every student is marked, then asks for confirmation and posts the marks to the save-attendance
 * service. The session number and a two-element list of per-session student lists arrive as
 * arguments in onCreateView. onViewCreated then builds the RecyclerView before bindData gives it
 * an adapter over the chosen list. Because the adapter edits that same list, saving reads the
 * marks straight from attendanceList. The server's reply arrives as a broadcast to a receiver
 * registered for each save and is handled in onBroadcastReceived.
 */
package com.excel.kgteacherapp.attendance.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.attendance.adapter.AttendanceRecyclerAdapter;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment implements BroadcastInterface {

    private View view;
    private RecyclerView recyclerView;
    RelativeLayout saveAttendanceButton;
    /**
     * Static so that listUpdated can refresh it without a fragment instance; it refers to
     * whichever fragment last ran bindData.
     */
    static AttendanceRecyclerAdapter adapter;
    private int Session;
    ArrayList<Student> attendanceList = new ArrayList<>();
    BroadcastReceiver receiver;
    /**
     * Index 0 holds the session 1 students and index 1 the session 2 students, as both bindData
     * and the save check read them.
     */
    ArrayList<ArrayList<Student>> studentsListSessionwise;
    /**
     * Broadcast action for save replies: the bundle id followed by AttendanceFragment, set again
     * on each save.
     */
    String className = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.attendance_fragment, container, false);
        // Arguments must be set; a non-empty bundle supplies the session number and the
        // per-session lists.
        if (!getArguments().isEmpty()) {
            Session = getArguments().getInt("Session");
            studentsListSessionwise = (ArrayList<ArrayList<Student>>) getArguments().getSerializable("studentsListSessionwise");
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUIElements must run first, because bindData sets the adapter on the RecyclerView
        // that initUIElements finds.
        initUIElements();
        bindData();
    }

    private void initUIElements() {
        recyclerView = (RecyclerView) view.findViewById(R.id.attendance_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        saveAttendanceButton = (RelativeLayout) view.findViewById(R.id.saveAttendance);
        saveAttendanceButton.setOnClickListener(saveAttendanceListener);
    }


    private void bindData() {
        attendanceList = new ArrayList<>();
        // Session 1 takes index 0 and any other value takes index 1. For Session 2 that is get(1).
        // The adapter then edits this list in place, so attendanceList reflects every tap.
        if (Session == 1) {
            attendanceList = studentsListSessionwise.get(0);
        } else {
            attendanceList = studentsListSessionwise.get(1);
        }
        adapter = new AttendanceRecyclerAdapter(getActivity(), attendanceList, Session);
        recyclerView.setAdapter(adapter);

    }


    private void saveAttandance() {
        // Built from attendanceList, which holds the adapter's edits, so the array carries the
        // marks currently shown in the rows.
        JSONArray array = ParseResponse.createSaveAttendanceobject(attendanceList, getActivity(), Session);
        // A receiver is registered for each save and released once its reply is handled, or here
        // when an earlier save got none (e.g. it was made offline).
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new CommonBroadcastReceiver(this);
        // The same string names the IntentFilter and is passed to CommonDataService, which ties
        // this request to its receiver.
        className = Constants.getBundleId(getActivity()) + "AttendanceFragment";
        getActivity().registerReceiver(receiver, new IntentFilter(className));
        // Shown before the network check, so the offline branch below has to dismiss it again.
        ApplicationDialogManager.show(getActivity(), "Loading");
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                new CommonDataService(getActivity(), className, "SaveAttandance", new JSONObject()).volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_SAVE_ATTENDANCE, array.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
    }

    private View.OnClickListener saveAttendanceListener = new View.OnClickListener() {
        @SuppressLint("ResourceType")
        @Override
        public void onClick(View v) {

            // Only the first student's AttendanceDate is checked, so every row is taken to share
            // one date. A past date (-1) or today (0) passes, while a future or unparsable date
            // (1) shows attendance_disabled instead.
            int dateStatus = validateDates(attendanceList.get(0).AttendanceDate);
            if (dateStatus != 1) {
                // The loop stops at the first unmarked student (status -1 or 4) with a toast, and
                // the upload prompt is reached only when the last index passes. For three students
                // with the second at -1, the toast shows at i = 1 and nothing is sent.
                for (int i = 0; i < attendanceList.size(); i++) {
                    if (Session == 1) {
                        // For session 1, studentsListSessionwise.get(0) is the same list object as
                        // attendanceList, so this reads the adapter's edits.
                        if (studentsListSessionwise.get(0).get(i).Session1AttandanceStaus == -1 || studentsListSessionwise.get(0).get(i).Session1AttandanceStaus == 4) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_student_text), Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            if (i == attendanceList.size() - 1)
                                UploadAttendence();
                        }
                    } else {
                        if (studentsListSessionwise.get(1).get(i).Session2AttandanceStatus == -1 || studentsListSessionwise.get(1).get(i).Session2AttandanceStatus == 4) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_student_text), Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            if (i == attendanceList.size() - 1)
                                UploadAttendence();
                        }
                    }
                }
            } else {
                Constants.showOtherErrorMessage(getActivity(), getActivity().getResources().getString(R.string.attendance_disabled));
            }
        }

        // Returns -1 for a past date, 0 for today and 1 for a future or unparsable date.
        @SuppressLint("SimpleDateFormat")
        private int validateDates(String attendenceDate) {
            // Both strings are parsed with the same day-level pattern, so each Date falls at
            // midnight of its day and the comparison ignores the time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = getCurrentDate();
            int dateStatus = 1;
            try {
                if (sdf.parse(attendenceDate).before(sdf.parse(formattedDate))) {
                    dateStatus = -1;
                } else if ((sdf.parse(attendenceDate).equals(sdf.parse(formattedDate)))) {
                    dateStatus = 0;
                } else if ((sdf.parse(formattedDate).before(sdf.parse(attendenceDate)))) {
                    dateStatus = 1;
                }
            } catch (Exception e) {
                // A parse failure leaves the initial 1, so a malformed date blocks saving.
                e.printStackTrace();
            }

            return dateStatus;
        }

        @SuppressLint("SimpleDateFormat")
        private String getCurrentDate() {
            // Today is formatted with the same pattern that validateDates parses, so both sides
            // compare on equal terms.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            return df.format(c);
        }

        private void UploadAttendence() {
            // Confirmation dialog: only the yes button calls saveAttandance, and the no button has
            // no listener.
            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getResources().getString(R.string.submit_attendance), getActivity().getResources().getString(R.string.submit_text), getActivity().getResources().getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAttandance();
                }
            }, getActivity().getResources().getString(R.string.no), null);
        }
    };


    /**
     * Must be called only after some fragment has run bindData; until then adapter is null.
     */
    public static void listUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onBroadcastReceived(Intent intent) {
        // A null intent is ignored, and the receiver stays registered.
        if (intent == null) return;
        try {
            // The receiver is single-use. It is released as soon as any reply arrives and the
            // field is cleared, so the next save and onDestroy do not unregister it a second time.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
            // parcelType names the extra that holds the response; the strings serviceError and
            // networkError stand in for a body when the request failed.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(getActivity());
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {
                // Only SaveAttandance replies are expected; any other type gets the generic server
                // error dialog.
                switch (parcelType) {
                    case "SaveAttandance": {
                        ApplicationDialogManager.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a Status field counts as a failure.
                        boolean status = jsonObject.optBoolean("Status", false);
                        if (status) {
                            Toast.makeText(getActivity(), "Attendance saved successfully", Toast.LENGTH_LONG).show();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                    }
                    break;
                    default: {
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Reached when the extras are missing or the response is not valid JSON; the dialog is
            // closed and a server error shown.
            e.printStackTrace();
            ApplicationDialogManager.dismiss();
            Constants.showServerErrorMessage(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Set only while a save awaits its reply.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

}
