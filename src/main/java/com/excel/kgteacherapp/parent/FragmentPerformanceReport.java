/*
 * Shows an assessment report as one row per subject. The entries passed in through the fragment
 * arguments are read in onCreate, and once the view exists a preloader animation runs for one
 * second before the list is filled. When the delay ends, populateData groups the flat entries into
 * subject headers with their topics, appends one row per header to rowsDataByPerformance, and
 * hands that list to AdapterPerformanceReport; an absent or empty list shows the no-data text
 * instead. The delayed task and the row list are fields shared by onViewCreated, populateData and
 * the posted Runnable.
 */
package com.excel.kgteacherapp.parent;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;

import java.util.ArrayList;
import java.util.List;

public class FragmentPerformanceReport extends Fragment  {


   /**
    * Flat list of report entries taken from the arguments; it stays null when the fragment was
    * created without arguments, and the posted task treats that like an empty list.
    */
   ArrayList<AssesementReportSectionData> assesementReportSectionData;
   RecyclerView performanceReportRecyclerView;
   private ImageView preLoadedImageView, preLoaderImageView;
    Handler handler;
    Runnable runnable;
    /**
     * Rows handed to the adapter, built only by populateData.
     */
    ArrayList<RowModelPerformanceReport> rowsDataByPerformance = new ArrayList<>();
    AdapterPerformanceReport adapter;
    List<PerformanceBySubject> subjectList;
    TextView noReporttDataTextView;
    TextView dialogBodyTitle;

    private View view;


    /**
     * Stores the entries as a parcelable list under the key that onCreate reads back, so they
     * return when the system recreates the fragment from its arguments.
     */
    public static FragmentPerformanceReport newInstance(ArrayList<AssesementReportSectionData> assesementReportSectionData) {
        FragmentPerformanceReport fragment = new FragmentPerformanceReport();
        Bundle args = new Bundle();
        args.putParcelableArrayList("assesementReportSectionData", assesementReportSectionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            assesementReportSectionData = getArguments().getParcelableArrayList("assesementReportSectionData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because initUIElements looks up its views from it rather
        // than from the onViewCreated parameter.
        view = inflater.inflate(R.layout.performance_report_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIElements();
        // populateData only appends, so the list is replaced first; without this a recreated view
        // would show every subject twice.
        rowsDataByPerformance = new ArrayList<>();
        ApplicationDialogManager.dismiss();
        Constants.startGifImage(preLoaderImageView, preLoadedImageView, getActivity(),dialogBodyTitle);
        // A Handler built with no arguments is bound to the looper of the calling thread, here the
        // main thread, so the task may touch views.
        handler = new Handler();
        // Show the preloader for a moment before filling in the report
        runnable = new Runnable() {
            @Override
            public void run() {

                if (assesementReportSectionData!=null && assesementReportSectionData.size()>0){
                    performanceReportRecyclerView.setVisibility(View.VISIBLE);
                    noReporttDataTextView.setVisibility(View.GONE);
                    populateData();
                    adapter = new AdapterPerformanceReport(getActivity(), rowsDataByPerformance);
                    performanceReportRecyclerView.setAdapter(adapter);
                }else {
                    noReporttDataTextView.setVisibility(View.VISIBLE);
                    performanceReportRecyclerView.setVisibility(View.GONE);
                }
                Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);
                // Drops any other pending post of this same task; the run that is executing is not
                // affected.
                handler.removeCallbacks(runnable);
            }
        };
        // The 1000 ms delay keeps the preloader up for at least one second, even when the data is
        // already there.
        handler.postDelayed(runnable, 1000);
    }

    private void initUIElements() {
        performanceReportRecyclerView = view.findViewById(R.id.performanceReportRecyclerView);
        noReporttDataTextView = view.findViewById(R.id.noReporttDataTextView);
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle=view.findViewById(R.id.dialogBodyTitle);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
        performanceReportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }


    /**
     * Works in two passes: first it collects the headers, then for each header it scans the whole
     * list again for its topics, so the cost grows with headers times entries. Example with
     * entries (Math, Math, 80), (Math, Counting, 90), (Art, Art, 70): two rows result, Math with
     * the single topic Counting and Art with none. Every entry's groupName and name must be
     * non-null, because equals is called on them.
     */
    private void populateData() {

        // Entries whose name equals their group name are the subject headers
        ArrayList<AssesementReportSectionData> tempData = new ArrayList<>();
        for (int i=0;i<assesementReportSectionData.size();i++){
            if (assesementReportSectionData.get(i).groupName.equals(assesementReportSectionData.get(i).name)){
                // A header that appears twice yields two rows, and each of them gets the same
                // topics.
                tempData.add(assesementReportSectionData.get(i));
            }
        }


        // The other entries of each group become that subject's topics
        for (int i=0;i<tempData.size();i++){
            subjectList = new ArrayList<>();
            List<PerformanceByTopic> topicList = new ArrayList<>();
            PerformanceBySubject subjectReport = new PerformanceBySubject();
            // The subject row takes its label from groupName and its score from the header entry's
            // value.
            subjectReport.groupName = tempData.get(i).groupName;
            subjectReport.topics = topicList;
            subjectReport.value = tempData.get(i).value;
                for (int j=0;j<assesementReportSectionData.size();j++){

                    if (tempData.get(i).groupName.equals(assesementReportSectionData.get(j).groupName) &&
                            !assesementReportSectionData.get(j).name.equals(tempData.get(i).groupName)){

                        PerformanceByTopic topicReport = new PerformanceByTopic();
                        topicReport.groupName = assesementReportSectionData.get(j).groupName;
                        topicReport.name = assesementReportSectionData.get(j).name;
                        topicReport.value = assesementReportSectionData.get(j).value;
                        // Topics keep the order of the source list; sequnceNo is copied but
                        // nothing is sorted here.
                        topicReport.sequence = assesementReportSectionData.get(j).sequnceNo;
                        topicReport.displayValue = assesementReportSectionData.get(j).displayValue;
                        topicList.add(topicReport);
                    }

                }

                // A header with no topics still adds a row with its name and value.
                rowsDataByPerformance.add(new RowModelPerformanceReport(RowModelPerformanceReport.RowType.SUBJECT,subjectReport));

        }



    }

}
