/*
 * Shows a week of class attendance as a seven-page ViewPager centred on a chosen date, with one
 * child page per day. The shared Calendar cal drives it: showWeekDay turns cal into the static
 * dateList of seven dd-MM-yyyy strings and requests that range from the web service. The reply
 * arrives through a BroadcastReceiver registered in onCreate, is split per date, and is installed
 * as a new pager adapter opened on the middle page. Swiping to either end page, or picking a date
 * in the dialog, re-centres the week and fetches again. Errors raised while the tab is hidden are
 * held in three flags, and setUserVisibleHint shows them later.
 */
package com.excel.kgteacherapp.attendance.view;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AttendancePagerFragment extends Fragment implements BroadcastInterface{
    private ViewPager pager;
    private ImageView nextImageView;
    private ImageView previousImageView;
    private View view;
    private TextView dateTextView;
    PagerAdapter customPagerAdapter;
    Calendar cal ;
    private ImageView preLoadedImageView;
    private ImageView preLoaderImageView;
    private TextView dialogBodyTitle;
    /**
     * Each of these three flags is set when its kind of error happened while the tab was hidden.
     * setUserVisibleHint clears the flag when it shows the deferred message.
     */
    private boolean networkErrorPopupDisable;
    private boolean serverErrorPopupDisable;
    private boolean errorPopupDisable;
    BroadcastReceiver receiver;
    /**
     * Intent action this fragment listens on and passes to CommonDataService. onCreate builds it
     * from Constants.getBundleId plus the fragment name.
     */
    String className = "";
    ArrayList<Student> studentsList;
    /**
     * Seven dd-MM-yyyy strings for the week shown, with index 3 as the centre. It is static, so
     * every instance and the pager adapter read the same list, and showWeekDay replaces it instead
     * of clearing it.
     */
    public static ArrayList<String> dateList;
    /**
     * Set and cleared only by setUserVisibleHint. It decides whether an error message is shown at
     * once or deferred through one of the flags.
     */
    public static boolean attendancePagerFragmentVisiable;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Opened before the first fetch. The error paths below and the empty-day branch of
        // AttendanceSessionsFragment dismiss it.
        ApplicationDialogManager.show(getActivity(), "Loading...");
        cal = Calendar.getInstance();
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(getActivity()) + "AttendancePagerFragment";
        // Registered here and unregistered in onDestroy, so replies are received for the whole
        // fragment lifetime, even while the view is gone.
        getActivity().registerReceiver(receiver, new IntentFilter(className));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.attendance_pager_fragment,container,false);
        return view;
    }
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initUIElements();
        Constants.startGifImage(preLoaderImageView,preLoadedImageView,getContext(),dialogBodyTitle);
        // Resets cal to the current moment on every view creation, so a recreated view starts at
        // today and not at the last picked date.
        cal = Calendar.getInstance();
        dateList = new ArrayList<>();
        // updateLabel shows cal's date at once. showWeekDay then overwrites the label with
        // dateList[3], which is the same day, and starts the fetch.
        updateLabel();
        showWeekDay();
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked day becomes the centre of the new week, because showWeekDay steps
                // back three days from it.
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                // Clears the guard so the next tap on the label opens the picker again.
                clickedcalenderText = false;
                updateLabel();
                showWeekDay();
            }

        };
        // clickedcalenderText guards the picker: the first tap opens it and sets the flag, and
        // onDateSet clears the flag. If the dialog is closed without a date, the flag stays set,
        // so the next tap only clears it and the tap after that opens the picker.
        dateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(clickedcalenderText == false){
                    clickedcalenderText = true;
                    new DatePickerDialog(getActivity(), date, cal
                            .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH)).show();
                }else{
                    clickedcalenderText = false;
                }

            }
        });
        // ViewPager clamps the target to the pages present, so stepping past page 0 or page 6
        // stays on the end page.
        previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem()-1);
            }
        });
        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem()+1);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // An empty week makes page selection do nothing.
                if (dateList.size()>0){
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    // The end pages re-centre the week on their own date. Page 0 parses
                    // dateList[0] into cal, and showWeekDay builds a new week from three days
                    // before it and refetches. For a week D-3..D+3, selecting page 0 gives D-6..D.
                    if (position == 0){
                        try {
                            ApplicationDialogManager.show(getActivity(), "Loading");
                            Date date = format.parse(dateList.get(0));
                            cal = Calendar.getInstance();
                            cal.setTime(date);
                            showWeekDay();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else if (position == 6){
                        try {
                            ApplicationDialogManager.show(getActivity(), "Loading");
                            Date date = format.parse(dateList.get(6));
                            cal = Calendar.getInstance();
                            cal.setTime(date);
                            showWeekDay();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Middle pages only move the label and cal and make no fetch. Keeping cal
                        // on this day makes the date picker open on the page being viewed.
                        dateTextView.setText(dateList.get(position));
                        setSelectedDate(dateList.get(position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An unparsable string leaves cal unchanged, and the exception is only printed.
     */
    private void setSelectedDate(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = format.parse(dateString);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setAttendanceAdapter(ArrayList<ArrayList<Student>> studentListDateWise) {
        // A new adapter is built for every successful reply. Each page's student list is read from
        // studentListDateWise at that page's index.
        customPagerAdapter = new AttendanceFragmentPagerAdapter(getChildFragmentManager(), getActivity(), studentListDateWise);
        pager.setAdapter(customPagerAdapter);
        // Index 3 is the centre of the seven-day week, the date that was selected.
        pager.setCurrentItem(3,true);
    }

    // Builds seven consecutive dates from three days before cal; cal is moved along with them.
    private void showWeekDay() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String dayText = "";

        // date is the same object as cal, not a copy. If cal was day D, the list runs from D-3 to
        // D+3 and cal ends at D+3, which is dateList[6].
        Calendar date = cal;
        date.add(Calendar.DAY_OF_MONTH, -3);
        dateList = new ArrayList<>();
        Date day = date.getTime();
        dayText = format.format(day);
        dateList.add(0,dayText);
        for (int i = 1 ; i < 7;i++){
            date.add(Calendar.DAY_OF_MONTH, 1);
            day = date.getTime();
            dayText = format.format(day);
            dateList.add(i,dayText);
        }
        // The label shows the centre day, and then the whole seven-day range is requested.
        dateTextView.setText(dateList.get(3));
        getAttandanceByClassSection();
    }

    private void getAttandanceByClassSection() {
        // The dialog is shown only when the tab is visible. onCreate already opened one for the
        // first load.
        if(attendancePagerFragmentVisiable){
            ApplicationDialogManager.show(getActivity(), "Loading...");
        }
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // Reading index 6 relies on the full seven entries that showWeekDay builds.
                if(dateList.size()>0){
                    String startDate = dateList.get(0);
                    String endDate = dateList.get(6);
                    String classSection = Constants.getClassSection(getActivity());
                    // The stored class selection is a JSON string whose nameValuePairs object
                    // holds the ids. A missing id becomes an empty string and so an empty URL
                    // segment.
                    JSONObject jsonObject = new JSONObject(classSection).getJSONObject("nameValuePairs");
                    String classId = jsonObject.optString("classId", "");
                    String sectionId = jsonObject.optString("sectionId", "");

                    // The body is an empty JSON object, and every parameter travels in the URL
                    // path.
                    JSONObject jsonObjectToService = new JSONObject();
                    // className and the parcel type GetAttandanceByClassSection go with the
                    // request. onBroadcastReceived only parses a reply whose parcelType matches
                    // that string.
                    CommonDataService commonDataService = new CommonDataService(getActivity(),className,"GetAttandanceByClassSection",jsonObjectToService);
                    // Path segments in order are user id, school id, class id, section id, and the
                    // first and last date of the week, both in dd-MM-yyyy.
                    commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET,WebServicesURL.SERVICE_ATTENDANCE_BY_CLASS_SECTION+ User.getActiveUser(getActivity()).userId+"/"+Constants.getSchoolId(getActivity())+"/"+classId+"/"+sectionId+"/"+startDate+"/"+endDate,"");
                }
            }catch (Exception e){
                e.printStackTrace();
                // No request went out, so no reply will end the loading.
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                // A hidden tab defers the message by setting errorPopupDisable, and
                // setUserVisibleHint shows it on the next visit.
                if (attendancePagerFragmentVisiable) {
                    errorPopupDisable = false;
                    Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                } else {
                    errorPopupDisable = true;
                }
            }
        }else {
            // Without a network no request is made. The same show-or-defer rule applies through
            // networkErrorPopupDisable.
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
            if (attendancePagerFragmentVisiable) {
                networkErrorPopupDisable = false;
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {
                networkErrorPopupDisable = true;
            }
        }
    }

    private void updateLabel() {

        String myFormat = "dd-MM-yyyy";
        // Same pattern as dateList but with a fixed locale. showWeekDay usually replaces this text
        // right after.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateTextView.setText(sdf.format(cal.getTime()));
    }

    /**
     * Shared by the label's click listener and onDateSet in onViewCreated.
     */
    boolean clickedcalenderText = false;
    /**
     * initUIElements sets this on both arrow buttons. onViewCreated then replaces it with
     * listeners that make the same one-page step.
     */
    private View.OnClickListener pagerNavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.attendance_previous_imageView:

                    pager.setCurrentItem(pager.getCurrentItem()-1);
                    break;
                case R.id.attendance_next_imageView:
                    pager.setCurrentItem(pager.getCurrentItem()+1);
                    break;
            }
        }
    };
    /**
     * Created in onViewCreated and reused by every date picker the label opens.
     */
    DatePickerDialog.OnDateSetListener date;
    /**
     * Supplies one AttendanceSessionsFragment per day of dateList.
     */
    public class AttendanceFragmentPagerAdapter extends FragmentStatePagerAdapter {

        protected Context mContext;
        private ArrayList<ArrayList<Student>> attendanceList;

        public AttendanceFragmentPagerAdapter(
                FragmentManager fragmentManager, Context context,
                ArrayList<ArrayList<Student>> attendanceList) {
            super(fragmentManager);
            mContext = context;
            this.attendanceList = attendanceList;
        }

        @Override
        public Fragment getItem(int position) {
           // Also overwrites the outer fragment's studentsList with this position's day.
           // attendanceList needs at least as many entries as dateList, because getCount uses
           // dateList's size.
           studentsList = new ArrayList<>();
            studentsList =  attendanceList.get(position);

           Fragment fragment =new AttendanceSessionsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("studentsList"
                    ,studentsList);
            // The list goes to the child under the key studentsList, which
            // AttendanceSessionsFragment reads in onCreate.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the static dateList directly, so the count is seven once a week is built.
            return dateList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on a data change
            // instead of keeping pages by position.
            return POSITION_NONE;
        }



    }

    private void initUIElements() {
        // Runs after onCreateView has set view.
        pager = (ViewPager) view.findViewById(R.id.attendance_view_pager);
        nextImageView = (ImageView)view.findViewById(R.id.attendance_next_imageView);
        previousImageView = (ImageView)view.findViewById(R.id.attendance_previous_imageView);
        nextImageView.setOnClickListener(pagerNavigationListener);
        previousImageView.setOnClickListener(pagerNavigationListener);
        dateTextView = (TextView)view.findViewById(R.id.date_textView);
        preLoaderImageView =(ImageView)view.findViewById(R.id.preLoaderImageView);
        preLoadedImageView = (ImageView)view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = (TextView)view.findViewById(R.id.dialogBodyTitle);
    }


    @Override
    public void onBroadcastReceived(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String parcelType = "";
        try {
            // The parcelType extra names a second extra that holds the response text. If the
            // extras are missing, getExtras() returns null and control falls into the catch below.
            parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");
             // Transport errors are checked before the parcel type, so they apply to any tag.
             if(response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                if (attendancePagerFragmentVisiable) {
                    serverErrorPopupDisable = false;
                    Constants.showServerErrorMessage(getActivity());

                } else {
                    serverErrorPopupDisable = true;
                }

            }else if(response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                if (attendancePagerFragmentVisiable) {
                    networkErrorPopupDisable = false;
                    Constants.showNoNetworkAvailableMessage(getActivity());

                } else {
                    networkErrorPopupDisable = true;
                }

            }else if("GetAttandanceByClassSection".equals(parcelType)) {
                    // parseResponseStatus decides success. On success, the reply is split into one
                    // student list per date of dateList, and a new adapter replaces the old one.
                    if (ParseResponse.parseResponseStatus(response)) {
                        ArrayList<ArrayList<Student>> studentListDateWise = new ArrayList<>();
                            studentListDateWise = ParseResponse.parseAttendanceByClassSection(response,dateList);
                        setAttendanceAdapter(studentListDateWise);
                        Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);

                    } else {

                        ApplicationDialogManager.dismiss();
                        Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                        if (attendancePagerFragmentVisiable) {
                            errorPopupDisable = false;
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        } else {
                            errorPopupDisable = true;
                        }
                    }


            }else{
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                if (attendancePagerFragmentVisiable) {
                    errorPopupDisable = false;
                    Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                } else {
                    errorPopupDisable = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
            if (attendancePagerFragmentVisiable) {
                errorPopupDisable = false;
                Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
            } else {
                errorPopupDisable = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        if(receiver!=null)
            getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * The enclosing pager may call this before the fragment is attached to an activity, which is
     * why getActivity is checked.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            attendancePagerFragmentVisiable = true;
            if (getActivity() != null) {
                // A network lost by the time the tab appears becomes a pending network message,
                // shown just below.
                if (!Constants.isNetworkAvailable(getActivity())) {
                    ApplicationDialogManager.dismiss();
                    networkErrorPopupDisable = true;
                }
                // At most one deferred message is shown per visit, in the order network, server,
                // generic. Any others stay pending for a later visit.
                if (networkErrorPopupDisable) {
                    networkErrorPopupDisable = false;
                    Constants.showNoNetworkAvailableMessage(getActivity());
                } else if (serverErrorPopupDisable) {
                    serverErrorPopupDisable = false;
                    Constants.showServerErrorMessage(getActivity());
                }else if (errorPopupDisable) {
                    errorPopupDisable = false;
                    Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                }else{
                    // With nothing pending and a week already loaded, the same week is fetched
                    // again. Before the first successful reply the adapter is null, so no fetch is
                    // made here.
                    if(customPagerAdapter!=null)
                                getAttandanceByClassSection();
                }
            }
        } else {
            attendancePagerFragmentVisiable = false;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

}
