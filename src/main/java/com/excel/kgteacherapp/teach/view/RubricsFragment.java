/*
 * Lists the skill parameters of the activity passed under the "skillList" argument and shows a
 * no-data text when there are none. Tapping a parameter opens RubricsEvaluationFragment with the
 * whole ActivitySkill and the tapped index. That fragment is added over this one in frame_layout
 * with a back-stack entry. No network request is made here; connectivity is only checked before
 * navigating, because the next screen loads data at once.
 */
package com.excel.kgteacherapp.teach.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.adapters.RubricslRecyclerAdapter;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;

public class RubricsFragment extends Fragment {
    private View view;
    private TextView activityNameTextView, categoryTextView, noDataTextView;
    private ImageView backImage;
    private RecyclerView recyclerView;
    /**
     * Set only in onCreate; bindParameters reads it unconditionally, so the "skillList" argument
     * is required.
     */
    private ActivitySkill skillsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            skillsList = getArguments().getParcelable("skillList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rubrics_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUIElements must come first because bindParameters writes into the views it looks up.
        initUIElements();
        bindParameters();
    }

    private void initUIElements() {
        activityNameTextView = (TextView) view.findViewById(R.id.toolbar_activity_titleTextView);
        categoryTextView = (TextView) view.findViewById(R.id.toolbar_categoryTextView);
        backImage = (ImageView) view.findViewById(R.id.assess_detail_back_imageView);
        backImage.setOnClickListener(backClickListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.assess_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataTextView = (TextView) view.findViewById(R.id.no_data_textView);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Constants.onBackPressed(getActivity());
        }
    };

    private void bindParameters() {
        activityNameTextView.setText(skillsList.ActivityName);
        categoryTextView.setText(skillsList.DomainName);
        // With an empty parameter list only the no-data text is shown, and no adapter or click
        // listener is set.
        if (skillsList.skillParameters.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            RubricslRecyclerAdapter rubricslRecyclerAdapter = new RubricslRecyclerAdapter(getActivity(), skillsList.skillParameters);
            recyclerView.setAdapter(rubricslRecyclerAdapter);
            rubricslRecyclerAdapter.setOnItemClickListener(itemClickListener);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter's position is the index into skillParameters, and the evaluation fragment uses
     * it as its own "position" argument.
     */
    private RubricslRecyclerAdapter.ClickListener itemClickListener = new RubricslRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            if (Constants.isNetworkAvailable(getActivity())) {
                Fragment evaluationFragment = new RubricsEvaluationFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The key "activityList" is the one RubricsEvaluationFragment reads in onCreate.
                bundle.putParcelable("activityList", skillsList);
                evaluationFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(RubricsFragment.class.getCanonicalName());
                // add rather than replace keeps this list underneath; back returns to it.
                fragmentTransaction.add(R.id.frame_layout, evaluationFragment).commit();
            } else {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(getActivity());
            }
        }
    };
}
