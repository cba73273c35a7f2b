/*
 * Shows a syllabus completion report. The entries passed through the fragment arguments are read
 * in onCreate, and after the view is created a preloader runs for one second before the list and
 * header appear. When the delay ends, a non-empty list fills the overall percentage from its first
 * entry and hands the whole list to ProgressReportRecyclerAdapter. An absent or empty list shows
 * the no-data text and hides both the header and the list.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;

import java.util.ArrayList;

public class FragmentProgressReport extends Fragment {

    /**
     * Starts empty, but onCreate replaces it with what the arguments hold, which is null when the
     * key is missing; the posted task checks for that.
     */
    ArrayList<SyllabusCompletionData> syllabusCompletionData = new ArrayList<>();
    RecyclerView progressReportRecyclerView;
    ProgressReportRecyclerAdapter adapter;
    private View view;
    TextView avgCountTextView;
    TextView overAllSyllabusTextview;
    ConstraintLayout headerLayout;
    TextView noReporttDataTextView;
    TextView dialogBodyTitle;
    Handler handler;
    Runnable runnable;
    private ImageView preLoadedImageView,preLoaderImageView;


    public static FragmentProgressReport newInstance(ArrayList<SyllabusCompletionData> syllabusCompletionData) {
        FragmentProgressReport fragment = new FragmentProgressReport();
        Bundle args = new Bundle();
        args.putParcelableArrayList("syllabusCompletionData", syllabusCompletionData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            syllabusCompletionData = getArguments().getParcelableArrayList("syllabusCompletionData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because initUIElements finds its views through it.
        view = inflater.inflate(R.layout.progress_report_fragmnet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIElements();
        ApplicationDialogManager.dismiss();
        Constants.startGifImage(preLoaderImageView,preLoadedImageView,getActivity(),dialogBodyTitle);
        // The header stays hidden while the preloader runs, so the average is not shown before it
        // has been filled in.
        headerLayout.setVisibility(View.GONE);
        ApplicationDialogManager.dismiss();
        handler = new Handler();
        // Show the preloader for a moment before filling in the report
        runnable = new Runnable() {
            @Override
            public void run() {

                if (syllabusCompletionData!=null && syllabusCompletionData.size()>0){
                    noReporttDataTextView.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                    progressReportRecyclerView.setVisibility(View.VISIBLE);
                    // The overall figure comes from the first entry alone, so a first value of 75
                    // shows "75%"; the adapter still receives that same entry along with the rest.
                    avgCountTextView.setText(syllabusCompletionData.get(0).value+"%");
                    adapter = new ProgressReportRecyclerAdapter(getActivity(), syllabusCompletionData);
                    progressReportRecyclerView.setAdapter(adapter);
                }else {
                    noReporttDataTextView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);
                    progressReportRecyclerView.setVisibility(View.GONE);
                }
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                // Removes any other pending post of this task; the current run carries on.
                handler.removeCallbacks(runnable);
            }
        };
        // The one-second delay keeps the preloader visible even when the data is ready at once.
        handler.postDelayed(runnable, 1000);
    }

    private void initUIElements() {
        progressReportRecyclerView = view.findViewById(R.id.progressReportRecyclerView);
        avgCountTextView=view.findViewById(R.id.overAllCountTextview);
        progressReportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noReporttDataTextView = view.findViewById(R.id.noReporttDataTextView);
        headerLayout = view.findViewById(R.id.headerLayout);
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle=view.findViewById(R.id.dialogBodyTitle);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
    }

}
