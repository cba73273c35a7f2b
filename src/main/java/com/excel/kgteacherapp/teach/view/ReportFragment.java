/*
 * Loads a student's monthly report in two steps: a months request fills the spinner, then a report
 * request for the chosen month fills the two-page pager. Both requests go through
 * CommonDataService and come back as broadcasts to onBroadcastReceived, which tells them apart by
 * the "parcelType" extra. The month index, the parsed month list and the isDefaultSelected flag
 * are shared between the spinner listener, the refresh gesture and the broadcast handler. Errors
 * raised while the fragment is hidden set a flag, and setUserVisibleHint shows at most one pending
 * message each time it becomes visible.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.CustomAdapter;
import com.excel.kgteacherapp.parent.Report;
import com.excel.kgteacherapp.parent.ReportMonths;
import com.excel.kgteacherapp.parent.ReportPagerAdapter;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shows a student's monthly performance report: a spinner of months from the server, and a
 * two-tab pager with the performance report and the syllabus completion for the chosen month.
 * Server replies arrive as broadcasts on an action unique to this fragment. Errors that arrive
 * while the fragment is hidden are kept in flags and shown once it becomes visible.
 */
public class ReportFragment extends Fragment implements  AdapterView.OnItemSelectedListener,BroadcastInterface {
    /**
     * Full month name and four-digit year; the current date formatted this way is compared,
     * ignoring case, with each month name from the server.
     */
    private static final String currentMonthDateFormat = "MMMM-yyyy";
    ConstraintLayout reportMainLayout,tabMainLayout;
    Spinner spinner;
    TabLayout reportTabLayout;
    ViewPager reportViewPager;
    SwipeRefreshLayout swipeRefresh;
    CustomAdapter customAdapter;
    Report report;
    private ImageView preLoaderImageView;
    TextView dialogBodyTitle,noReportDataTextView;
    private ImageView preLoadedImageView;
    private BroadcastReceiver receiver;
    private String className = "";
    private View view;
    /**
     * Index into reportMonths of the month whose report is requested; it has to stay within the
     * list's bounds because getReportData reads that entry's monthId.
     */
    int indexofmonth = 0;
    /**
     * Updated only in setUserVisibleHint; the request and broadcast paths check it to choose
     * between showing an error now and deferring it.
     */
    boolean reportFragmentVisible = false;
    boolean networkError = false;
    boolean serverError = false;
    boolean reportError = false;
    ArrayList<ReportMonths> reportMonths = new ArrayList<>();
    // Suppresses the spinner callback while the current month is being selected programmatically
    private boolean isDefaultSelected = false;

    public ReportFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver listens on an action made from the bundle id plus this class name, and
        // CommonDataService is given the same string, so replies reach this fragment.
        receiver = new CommonBroadcastReceiver(ReportFragment.this);
        className = Constants.getBundleId(getActivity()) + "ReportFragment";
        // Not exported, so broadcasts from other apps are not delivered to this receiver;
        // onDestroy unregisters it.
        getActivity().registerReceiver(receiver, new IntentFilter(className),
                Context.RECEIVER_NOT_EXPORTED);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.report_fragmnet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIElements();
        getMonthData();

        // A pull always returns to the first tab. If the months never arrived, it asks for them
        // again; otherwise it re-requests the report for the current indexofmonth.
        swipeRefresh.setOnRefreshListener(() -> {
            if (Constants.isNetworkAvailable(getActivity())) {
                reportTabLayout.getTabAt(0).select();
                if (reportMonths.size() == 0) {
                    getMonthData();

                } else {
                    ApplicationDialogManager.show(getActivity(), "Loading...");
                    getReportData();
                }
            } else {
                // Without a network the refresh spinner must be stopped by hand, since no
                // broadcast will arrive to stop it.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    Constants.showNoNetworkAvailableMessage(getActivity());
                }
            }
        });
        reportViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Pull-to-refresh stays off while the pager is dragged or settling, so a
                // horizontal swipe between tabs is not read as a refresh.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    enableDisableSwipeRefresh(true);
                } else {
                    enableDisableSwipeRefresh(false);
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Ignored while the current month is being preselected after the months reply,
                    // because that reply already requests the report; otherwise a second request
                    // would be sent.
                    if (!isDefaultSelected) {
                        // Guards the reportMonths.get(indexofmonth) lookup in getReportData
                        // against an empty list.
                        if (reportMonths.size() > 0) {
                            reportTabLayout.getTabAt(0).select();
                            indexofmonth = i;
                            ApplicationDialogManager.show(getActivity(), "Loading...");
                            getReportData();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void enableDisableSwipeRefresh(boolean enable) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

    /**
     * Callers show the loading dialog before calling this, except the months reply, whose GIF
     * loader is still running. Either is stopped when the report broadcast arrives.
     */
    private void getReportData() {
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                String classSectionStudent = Constants.getClassSection(getActivity());
                // The stored class and section string is JSON with the fields wrapped in a
                // "nameValuePairs" object; a missing field becomes an empty string and leaves an
                // empty path segment.
                JSONObject classSectionObj = new JSONObject(classSectionStudent);
                JSONObject jsonObject = classSectionObj.getJSONObject("nameValuePairs");
                String studentId = jsonObject.optString("StudentId","");
                String classId = jsonObject.optString("classId","");
                String sectionId = jsonObject.optString("sectionId","");

                // The URL path is studentId/schoolId/classId/sectionId/monthId, and monthId comes
                // from the entry at indexofmonth.
                new CommonDataService(getActivity(), className, "GetReportData", new JSONObject())
                        .volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET,
                                WebServicesURL.SERVICE_GET_REPORTDATA + studentId + "/" + Constants.getSchoolId(getActivity())+ "/" + classId + "/" + sectionId + "/" + reportMonths.get(indexofmonth).monthId, "");
            } catch (Exception e) {
                // Parse or lookup failures stop only the GIF loader; a dialog opened by the caller
                // stays open in this branch.
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                e.printStackTrace();
            }
        }else {
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            ApplicationDialogManager.dismiss();
            if (swipeRefresh!=null){
                swipeRefresh.setRefreshing(false);
            }
            // A hidden fragment records the network error instead of showing it, and
            // setUserVisibleHint shows it later.
            if(reportFragmentVisible){
                Constants.showNoNetworkAvailableMessage(getActivity());
                networkError =false;
            }else {
                networkError =true;
            }

        }


    }

    private void getMonthData() {
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // The GIF loader shows progress for the whole months-then-report chain, and the
                // report reply stops it.
                Constants.startGifImage(preLoaderImageView, preLoadedImageView, getActivity(), dialogBodyTitle);
                new CommonDataService(getActivity(), className, "GetMonths", new JSONObject())
                        .volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET,
                                WebServicesURL.SERVICE_GET_MONTHS +  User.getActiveUser(getActivity()).userId + "/" +Constants.getSchoolId(getActivity()), "");
            } catch (Exception e) {
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                e.printStackTrace();

            }
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            if (reportFragmentVisible) {
                Constants.showNoNetworkAvailableMessage(getActivity());
                networkError = false;
            } else {
                networkError = true;
            }
        }
    }

    private void initUIElements() {
        spinner = view.findViewById(R.id.spinner);
        reportTabLayout = view.findViewById(R.id.reportTabLayout);
        reportViewPager = view.findViewById(R.id.reportViewPager);
        swipeRefresh = view.findViewById(R.id.reportRefreshLayout);
        tabMainLayout = view.findViewById(R.id.tabMainLayout);
        noReportDataTextView = view.findViewById(R.id.noReporttDataTextView);
        reportMainLayout = view.findViewById(R.id.reportMainLayout);
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = view.findViewById(R.id.dialogBodyTitle);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
        // Each tab uses its own inflated TextView; after the first is attached to tab 0, the
        // variable is reused for a fresh inflation for tab 1.
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_textview, null);
        tv.setText("Performance Report");
        reportTabLayout.addTab(reportTabLayout.newTab().setCustomView(tv));
        tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_textview, null);
        tv.setText("Progress Report");
        reportTabLayout.addTab(reportTabLayout.newTab().setCustomView(tv));
        reportTabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.orange));
        reportTabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.colorPrimary_light),
                getActivity().getResources().getColor(R.color.colorPrimary));
        // These two listeners keep the tabs and pager in step in both directions: choosing a tab
        // changes the page, and swiping changes the tab.
        reportTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(reportViewPager));
        reportViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(reportTabLayout));
        reportTabLayout.getTabAt(0).select();
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Moves the pager to whichever tab is selected.
        reportViewPager.setCurrentItem(reportTabLayout.getSelectedTabPosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // The reply type is read from "parcelType", and the payload is stored under an extra
            // named by that type, such as "GetMonths" or "GetReportData".
            String serviceType = intent.getExtras().getString("parcelType", "");
            String serviceData = intent.getExtras().getString(serviceType, "");
            // "serviceError" and "networkError" are marker payloads rather than JSON, so they are
            // checked before the switch parses anything.
            if (serviceData.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                if (reportFragmentVisible) {
                    // A failed report request hides the tabs and offers a Retry that shows the
                    // dialog and requests the same month again.
                    if (serviceType.equals("GetReportData")) {
                        noReportDataTextView.setVisibility(View.VISIBLE);
                        tabMainLayout.setVisibility(View.GONE);
                        Constants.showServerErrorMessage(getActivity(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApplicationDialogManager.show(getActivity(), "Loading...");
                                getReportData();
                            }
                        });
                    } else {
                        Constants.showServerErrorMessage(getActivity());
                    }
                    serverError = false;
                } else {
                    serverError = true;
                }
            } else if (serviceData.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                if (reportFragmentVisible) {
                    Constants.showNoNetworkAvailableMessage(getActivity());
                    networkError = false;
                } else {
                    networkError = true;
                }
            } else {
                switch (serviceType) {
                    case "GetMonths":
                        if (!serviceData.equals("") && serviceData!=null) {
                            reportTabLayout.getTabAt(0).select();
                            if (ParseResponse.parseResponseStatus(serviceData)) {
                                // The parsed list replaces the earlier one, so indexofmonth is
                                // recomputed below before it is used.
                                reportMonths = ParseResponse.parseReportMonthData(serviceData);
                                if (reportMonths.size() > 0) {
                                    customAdapter = new CustomAdapter(getActivity(), reportMonths);
                                    spinner.setAdapter(customAdapter);
                                    String todayDate = (String) DateFormat.format(currentMonthDateFormat,
                                            Calendar.getInstance(Locale.getDefault()).getTime());
                                    // Preselect the current month, falling back to the first entry
                                    for (int index = 0; index < reportMonths.size(); index++) {
                                        // For example, with three months whose third name matches
                                        // the current month, the loop stops with indexofmonth 2.
                                        // With no match, each pass sets it to 0, so the first
                                        // month is used.
                                        if (reportMonths.get(index).monthName.equalsIgnoreCase(todayDate)) {
                                            indexofmonth = index;
                                            break;
                                        } else {
                                            indexofmonth = 0;
                                        }
                                    }
                                    // Set before setSelection because the spinner listener can
                                    // fire after setSelection returns. The finally block clears it
                                    // only when the report reply arrives.
                                    isDefaultSelected = true;
                                    spinner.setSelection(indexofmonth);
                                    customAdapter.notifyDataSetChanged();
                                    // The report request is sent here directly, without showing
                                    // the dialog, because the GIF loader from the months request
                                    // is still running.
                                    getReportData();
                                    noReportDataTextView.setVisibility(View.GONE);
                                    reportMainLayout.setVisibility(View.VISIBLE);

                                } else {
                                    ApplicationDialogManager.dismiss();
                                    Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                    noReportDataTextView.setVisibility(View.VISIBLE);
                                    reportMainLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ApplicationDialogManager.dismiss();
                                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);

                                // A failed status is shown at once when visible, otherwise it is
                                // stored in reportError for setUserVisibleHint.
                                if (reportFragmentVisible) {
                                    reportError = false;
                                    Constants.myLearnDialogWithMessage(getActivity(), getString(R.string.server_error), getString(R.string.info),
                                            getString(R.string.ok), null,  null, null);
                                }  else{
                                    reportError = true;
                                }

                             }
                            } else {
                                ApplicationDialogManager.dismiss();
                                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                if (reportFragmentVisible) {
                                    reportError = false;
                                    Constants.myLearnDialogWithMessage(getActivity(), getString(R.string.server_error), getString(R.string.info),
                                            getString(R.string.ok), null,  null, null);
                                }  else{
                                    reportError = true;
                                }
                            }
                        break;
                    case "GetReportData":
                        if (!serviceData.equals("") && serviceData!=null) {
                            if (ParseResponse.parseResponseStatus(serviceData)) {
                                report = new Report();
                                report  = ParseResponse.parseReportData(serviceData);
                                // Two cases lead to the same "no report data" view: both sections
                                // missing, or both present but empty.
                                if (report.assesementReportSectionData==null && report.syllabusCompletionData==null){
                                    ApplicationDialogManager.dismiss();
                                    Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                    noReportDataTextView.setVisibility(View.VISIBLE);
                                    noReportDataTextView.setText(getActivity().getResources().getString(R.string.no_report_data));
                                    tabMainLayout.setVisibility(View.GONE);
                                }else if (report.assesementReportSectionData.size() <= 0 && report.syllabusCompletionData.size() <= 0) {
                                    ApplicationDialogManager.dismiss();
                                    Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                    noReportDataTextView.setVisibility(View.VISIBLE);
                                    noReportDataTextView.setText(getActivity().getResources().getString(R.string.no_report_data));
                                    tabMainLayout.setVisibility(View.GONE);
                                }else {
                                    // The page count equals the tab count, which is the two tabs
                                    // added in initUIElements.
                                    ReportPagerAdapter reportPagerAdapter = new ReportPagerAdapter(getChildFragmentManager(), reportTabLayout.getTabCount(), report);
                                    reportViewPager.setAdapter(reportPagerAdapter);
                                    tabMainLayout.setVisibility(View.VISIBLE);
                                    reportMainLayout.setVisibility(View.VISIBLE);
                                    noReportDataTextView.setVisibility(View.GONE);
                                    // Returns to the first page after each new adapter, so a month
                                    // change always opens on the performance report.
                                    reportTabLayout.getTabAt(0).select();
                                    ApplicationDialogManager.dismiss();
                                    Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                }
                            }else {
                                ApplicationDialogManager.dismiss();
                                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                                noReportDataTextView.setVisibility(View.VISIBLE);
                                noReportDataTextView.setText(getActivity().getResources().getString(R.string.no_report_data));
                                tabMainLayout.setVisibility(View.GONE);
                            }
                        }else {
                            ApplicationDialogManager.dismiss();
                            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                            noReportDataTextView.setVisibility(View.VISIBLE);
                            noReportDataTextView.setText(getActivity().getResources().getString(R.string.no_report_data));
                            tabMainLayout.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        } catch (Exception e) {
            // Any failure while handling a reply still closes both the dialog and the GIF loader,
            // so no loading indicator is left on screen.
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            e.printStackTrace();

        }finally {
            // Only the report reply clears isDefaultSelected. A failed months reply never sets it,
            // so later spinner choices are not blocked.
            if (intent.getExtras().getString("parcelType", "").equals("GetReportData")) {
                isDefaultSelected = false;
            }

        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; it runs while the activity is still available
        // through getActivity.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            reportFragmentVisible=true;
        }else {
            reportFragmentVisible=false;
        }


        // The checks are chained with else-if, so only the first pending flag, in the order
        // report, network, server, is shown and cleared. Any others wait for the next time the
        // fragment becomes visible.
        if (reportFragmentVisible) {
            if (reportError) {
                reportError = false;
                Constants.myLearnDialogWithMessage(getActivity(), getString(R.string.server_error), getString(R.string.info),
                        getString(R.string.ok), null,  null, null);
            } else if (networkError) {
                networkError = false;
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else if (serverError) {
                serverError = false;
                Constants.showServerErrorMessage(getActivity());
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
