/*
 * Shows one week's activities in a two-column grid, with a completion bar and a done/total count.
 * onCreate registers a broadcast receiver under an action built from the week; onViewCreated
 * starts a background database read tagged with that action. The reply arrives in
 * onDataBaseBroadcastReceived, which stores the list, draws the bar and attaches the grid adapter.
 * Marking an item complete updates the in-memory list and the bar at once, then writes the status
 * in the background.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.CustomProgressBar;
import com.excel.kgteacherapp.database.Activity.ActivityDataTable;
import com.excel.kgteacherapp.database.entity.DatabaseAsyncOperation;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastInterface;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastReceiver;
import com.excel.kgteacherapp.database.entity.DatabaseOperationsEntity;
import com.excel.kgteacherapp.teach.adapters.AssessRecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class AssessFragment extends Fragment implements DatabaseBroadcastInterface
{
    /**
     * Both come from the fragment arguments and also form part of the broadcast action, so each
     * week's page listens on its own action.
     */
    private String weekId;
    private String weekName;
    /**
     * Action used both to register the receiver and to tag every database request, so replies
     * return here. It stays empty when there are no arguments.
     */
    private String className = "";
    private View view;
    private DatabaseBroadcastReceiver dbReciever;
    /**
     * Set only by the get_assessed_activities reply and null before it. The progress code and the
     * completion listener index into it.
     */
    private ArrayList<ActivityDataTable> activityArrayList;
    private RecyclerView recyclerView;
    private CustomProgressBar customProgressBar;
    private TextView completionValueTextView;

    public AssessFragment() {
        // Required empty public constructor
    }

    /*
     * passing week id and week name.
     **/
    public static AssessFragment newInstance(String weekId, String weekName) {
        AssessFragment fragment = new AssessFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate, or weekId and weekName stay null.
        args.putString("AssessWeekId", weekId);
        args.putString("AssessName", weekName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver object is always created, but it is registered only when arguments exist.
        dbReciever = new DatabaseBroadcastReceiver(this);
        if (getArguments() != null)
        {
            weekId = getArguments().getString("AssessWeekId");
            weekName = getArguments().getString("AssessName");
            // Each week's page has its own action, so a page gets only its own week's results.
            className = (this.getClass().getName() + Constants.getBundleId(getActivity()) + weekId + weekName);
            // Registered in onCreate, before onViewCreated sends the request, so the reply has a
            // listener. It is unregistered in onDestroy.
            getActivity().registerReceiver(dbReciever, new IntentFilter(className));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.assess_data_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The views are looked up first, because the reply handler writes to the grid and the
        // progress views.
        initUIElements();
        getWeekAssessedActivitiesFromDb();
    }

    /**
     * Counts entries whose isCompleted is 1 and converts them to a share of the list size. For
     * example, 3 of 8 gives 37.5 percent and the text 3/8. Both callers run only with a non-empty
     * list, so the size is never zero.
     */
    private void setCustomProgressBar()
    {
        int completedActivityCount = 0;
        double percentage = 0;
        for (int i = 0; i < activityArrayList.size(); i++)
        {
            if (activityArrayList.get(i).isCompleted == 1)
                completedActivityCount++;
        }
        // Multiplying by 1.0 forces double division, so 3/8 gives 0.375 rather than truncating to
        // 0.
        percentage = (((completedActivityCount * 1.0) / (activityArrayList.size() * 1.0)) * 100.0);
        setProgressBarPercentage(percentage);
        completionValueTextView.setText(completedActivityCount + "/" + activityArrayList.size());
    }

    private void initUIElements()
    {
        completionValueTextView = view.findViewById(R.id.assess_activity_completion_value_textView);
        recyclerView = view.findViewById(R.id.assess_recycler_grid);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        customProgressBar = view.findViewById(R.id.assess_custom_progressbar);
    }

    /**
     * Sends the week id to a background read named get_assessed_activities. The result does not
     * come back as a return value; it arrives as a broadcast on className.
     */
    private void getWeekAssessedActivitiesFromDb()
    {
        DatabaseOperationsEntity opsEntity = new DatabaseOperationsEntity();
        opsEntity.weekId = weekId;
        DatabaseAsyncOperation databaseAsyncOperation = new DatabaseAsyncOperation(getActivity(),
                opsEntity, className, "get_assessed_activities",
                new JSONObject().toString());
        databaseAsyncOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets the bar, then waits for the next layout pass so the measured width is known. The
     * listener removes itself, so each call draws once.
     */
    private void setProgressBarPercentage(final double percentage)
    {
        customProgressBar.resetProgressBar();
        customProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The cast truncates, so 37.5 percent is labelled 37 while the bar width still
                // uses 37.5.
                int value = (int) percentage;
                int parentProgressBarLayoutWidth = customProgressBar.getMeasuredWidth();
                // Fill width is that share of the measured width; for example, 37.5 percent of 400
                // px gives 150 px.
                customProgressBar.setProgressWidth((percentage * parentProgressBarLayoutWidth) / 100, parentProgressBarLayoutWidth, value + "");
                customProgressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDataBaseBroadcastReceived(Intent intent)
    {
        try
        {
            // Any operation type other than the cases below is ignored.
            String operationType = intent.getExtras().getString("operationType");
            switch (operationType)
            {
                case "get_assessed_activities":
                    // The reply list replaces the stored one. If it is empty, the bar, count and
                    // grid are left untouched.
                    activityArrayList = intent.getParcelableArrayListExtra("result");
                    if (activityArrayList.size() > 0)
                    {
                        setCustomProgressBar();
                        AssessRecyclerAdapter adapter = new AssessRecyclerAdapter(getActivity(), activityArrayList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemCompleteClickListener(listCompleteClickListener);
                    }
                    break;

            }
        }
        catch (Exception e)
        {
            // Any failure, such as missing extras or a null result list, is only logged.
            e.printStackTrace();
        }
    }

    /*
    * Set for item click listener
    * */
    private AssessRecyclerAdapter.ItemCompleteClickListener listCompleteClickListener = new AssessRecyclerAdapter.ItemCompleteClickListener() {
        @Override
        public void onCompleteClick(View view, int position)
        {
            // Marks the item complete in memory and redraws the bar before the background write,
            // so the count changes at once. The write is keyed by the activity's id. Its reply
            // comes back on the same action, but no switch case handles it. A repeated click
            // writes again and leaves the count unchanged.
            activityArrayList.get(position).isCompleted = 1;
            setCustomProgressBar();
            DatabaseOperationsEntity databaseOperationsEntity = new DatabaseOperationsEntity();
            databaseOperationsEntity.activityId = activityArrayList.get(position).id;
            DatabaseAsyncOperation baseAsyncOperation = new DatabaseAsyncOperation(getActivity(),
                    databaseOperationsEntity, className, "update_activity_completion_status",
                    new JSONObject().toString());
            baseAsyncOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(dbReciever);
    }
}
