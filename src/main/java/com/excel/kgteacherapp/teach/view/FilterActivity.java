/*
 * Shows a two-level filter screen: a fixed main list of LKG and UKG, and a sub list of activity
 * skill names for one week. onCreate registers a database receiver on the bundle id plus
 * "FilterActivity" and starts an asynchronous get_activities query. The result comes back as a
 * broadcast to onDataBaseBroadcastReceived, which fills both lists and attaches their adapters.
 * Picking the second main entry hides the sub list behind a no-data message, and picking the first
 * shows it again; close and clear-all both end the screen.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.database.Activity.ActivityDataTable;
import com.excel.kgteacherapp.database.entity.DatabaseAsyncOperation;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastInterface;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastReceiver;
import com.excel.kgteacherapp.database.entity.DatabaseOperationsEntity;
import com.excel.kgteacherapp.entities.TeacherClass;
import com.excel.kgteacherapp.teach.adapters.MainFilterRecyclerAdapter;
import com.excel.kgteacherapp.teach.adapters.SubFilterRecyclerAdapter;

import java.util.ArrayList;

public class FilterActivity extends AppCompatActivity implements DatabaseBroadcastInterface {
    private TextView closeTextView, applyTextView,noDataTextView,subFilterNoData;
    private ImageView cancelImageView;
    private ConstraintLayout mainFilterLayout,subFilterLayout;
    private RecyclerView mainFilterRecyclerView,subFilterRecyclerView;
    private String className = "";
    ArrayList<String> categoryArrayList = new ArrayList<>();
    ArrayList<TeacherClass> subCategoryArrayList = new ArrayList<>();
    private DatabaseBroadcastReceiver dbReciever;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity);
        // The same className is given to the query below, and the receiver is registered before
        // the query starts, so it is already listening when the result is sent.
        className = Constants.getBundleId(this) + "FilterActivity";
        dbReciever = new DatabaseBroadcastReceiver(this);
        registerReceiver(dbReciever, new IntentFilter(className));
        initUIElements();
        // The activities of the week the starter names under "WeekId".
        DatabaseOperationsEntity opsEntity = new DatabaseOperationsEntity();
        // weekId is null when the starting intent carries no "WeekId" extra.
        opsEntity.weekId = getIntent().getStringExtra("WeekId");
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // wait behind other AsyncTasks.
        new DatabaseAsyncOperation(this, opsEntity, className, "get_activities", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initUIElements() {
        subFilterLayout = (ConstraintLayout) findViewById(R.id.subFilterView);
        mainFilterLayout = (ConstraintLayout) findViewById(R.id.main_filter_view);
        closeTextView = (TextView) findViewById(R.id.close_action);
        closeTextView.setOnClickListener(cancelButtonClickListener);
        applyTextView = (TextView) findViewById(R.id.apply_action);
        applyTextView .setOnClickListener(applyButtonClickListener);
        cancelImageView= (ImageView) findViewById(R.id.clear_all);
        cancelImageView.setOnClickListener(clearAllClickListener);
        mainFilterRecyclerView = (RecyclerView) findViewById(R.id.main_filterRecyclerView);
        mainFilterRecyclerView.setHasFixedSize(true);
        mainFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subFilterRecyclerView = (RecyclerView) findViewById(R.id.subFilterRecyclerView);
        subFilterRecyclerView.setHasFixedSize(true);
        subFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        noDataTextView=(TextView)findViewById(R.id.noDataTextView);
        subFilterNoData=(TextView)findViewById(R.id.sub_filter_no_data);

    }
    View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener applyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    View.OnClickListener clearAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };



    @Override
    public void onDataBaseBroadcastReceived(Intent intent) {
        try {
            String operationType = intent.getExtras().getString("operationType");
            switch (operationType) {
                case "get_activities":
                    // Every activity skill name becomes an unselected sub-filter entry.
                    ArrayList<ActivityDataTable> subjectActivityDataTables = intent.getParcelableArrayListExtra("result");
                    // Both lists are appended to, not replaced, so each delivered result adds its
                    // skills and another LKG and UKG pair.
                    for (int i = 0; i < subjectActivityDataTables.size(); i++) {
                        TeacherClass teacherClass=new TeacherClass();
                        teacherClass.categoryName=subjectActivityDataTables.get(i).skillName;
                        teacherClass.isSelected=false;
                        subCategoryArrayList.add(teacherClass);

                    }
                    // The main categories are fixed in code rather than read from the database,
                    // and their order gives the positions 0 and 1 that mainFilterClickListener
                    // checks.
                    categoryArrayList.add("LKG");
                    categoryArrayList.add("UKG");
                    MainFilterRecyclerAdapter mainFilterRecyclerAdapter = new MainFilterRecyclerAdapter(this, categoryArrayList);
                    mainFilterRecyclerView.setAdapter(mainFilterRecyclerAdapter);
                    mainFilterRecyclerAdapter.setOnItemClickListener(mainFilterClickListener);
                    SubFilterRecyclerAdapter subFilterRecyclerAdapter = new SubFilterRecyclerAdapter(this, subCategoryArrayList);
                    subFilterRecyclerView.setAdapter(subFilterRecyclerAdapter);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Position 1 (UKG) shows the no-data text in place of the sub list, and position 0 (LKG) shows
     * the sub list; any other position changes nothing.
     */
    MainFilterRecyclerAdapter.ClickListener mainFilterClickListener=new MainFilterRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if(position==1) {
                subFilterNoData.setVisibility(View.VISIBLE);
                subFilterRecyclerView.setVisibility(View.GONE);
            }
            if(position==0){
                subFilterNoData.setVisibility(View.GONE);
                subFilterRecyclerView.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceiver(dbReciever);
    }
}
