/*
 * Shows and edits the rubric entries for one skill parameter of an activity, chosen by the
 * "activityList" and "position" arguments. onViewCreated loads the entries through a
 * CommonDataService POST, and the update button posts the edited list back after a confirmation
 * dialog. Both requests are tagged with an action name ("GetRubrics" or "UpdateRubrics") and with
 * className. Replies arrive through the receiver registered in onCreate under the className
 * action, and onBroadcastReceived dispatches them by that action name. The receiver must be
 * registered before the first request is sent and is unregistered in onDestroy; the loading dialog
 * opened for a request is closed on every reply path.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.adapters.RubricsEvaluationRecyclerAdapter;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.Rubric;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RubricsEvaluationFragment extends Fragment implements BroadcastInterface {
    private View view;
    private TextView activityNameTextView, categoryTextView, rubricsNameTextView, evidenceButton;
    private ImageView backImageView, downArrowImageView;
    /**
     * Index into skillsList.skillParameters; it selects the parameter whose name is shown and
     * whose ParameterId is sent.
     */
    int position;
    /**
     * Used as the action of the receiver's IntentFilter and passed to every CommonDataService
     * request made here; the bundle-id prefix keeps it specific to this app.
     */
    String className = "";
    private RecyclerView recyclerView;
    ActivitySkill skillsList;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout updateButton;
    BroadcastReceiver receiver;
    /**
     * Stays null until a successful GetRubrics reply; the update dialog passes whatever it holds
     * at the moment of the click.
     */
    private ArrayList<Rubric> rubricsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means the receiver already exists when onViewCreated sends the
        // first request.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(getActivity()) + "RubricsEvaluationFragment";
        getActivity().registerReceiver(receiver, new IntentFilter(className));
        // Without arguments skillsList stays null, and onViewCreated reads it unconditionally, so
        // callers must pass "activityList" and "position", as RubricsFragment does.
        if (getArguments() != null) {
            skillsList = getArguments().getParcelable("activityList");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUIElements looks views up through it rather than through the
        // onViewCreated parameter.
        view = inflater.inflate(R.layout.rubrics_evaluation_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: the setText calls and the refresh listener below use fields it assigns.
        initUIElements();
        activityNameTextView.setText(skillsList.ActivityName);
        categoryTextView.setText(skillsList.DomainName);
        // position must lie in 0..skillParameters.size()-1, or get() throws.
        rubricsNameTextView.setText(skillsList.skillParameters.get(position).ParameterName);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        getRubricData();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped here because no broadcast will arrive to
                // stop it; getRubricData's offline branch only closes the dialog.
                if (Constants.isNetworkAvailable(getActivity())) {
                    getRubricData();
                } else {
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                        Constants.showNoNetworkAvailableMessage(getActivity());
                    }
                }
            }
        });
    }

    private void initUIElements() {
        recyclerView = (RecyclerView) view.findViewById(R.id.evidenceRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        backImageView = (ImageView) view.findViewById(R.id.assess_detail_back_imageView);
        backImageView.setOnClickListener(backClickListener);
        activityNameTextView = (TextView) view.findViewById(R.id.toolbar_activity_titleTextView);
        categoryTextView = (TextView) view.findViewById(R.id.toolbar_categoryTextView);
        rubricsNameTextView = (TextView) view.findViewById(R.id.rubrics_name_textView);
        downArrowImageView = (ImageView) view.findViewById(R.id.down_arrow_imageView);
        // The down arrow shares the back listener, so it also leaves this screen.
        downArrowImageView.setOnClickListener(backClickListener);
        updateButton = (RelativeLayout) view.findViewById(R.id.updateButton);
        updateButton.setOnClickListener(updateRubricsListener);
        evidenceButton = (TextView) view.findViewById(R.id.evidenceButton);
        evidenceButton.setOnClickListener(evidenceClickListener);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.rubricsRefreshLayout);
    }

    /**
     * Opens the evidence screen for the same skill and parameter; note the key "SkillList" differs
     * from the "activityList" key this fragment reads.
     */
    private View.OnClickListener evidenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Constants.isNetworkAvailable(getActivity())) {
                Fragment upLoadedEvidenceFragment = new UploadedEvidenceFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SkillList", skillsList);
                bundle.putInt("position", position);
                upLoadedEvidenceFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(RubricsFragment.class.getCanonicalName());
                // add keeps this fragment underneath, so popping the back stack returns to it with
                // its loaded data.
                fragmentTransaction.add(R.id.frame_layout, upLoadedEvidenceFragment).commit();
            } else {
                Constants.showNoNetworkAvailableMessage(getActivity());
            }
        }
    };

    /**
     * Only the "yes" button submits; "no" gets a null listener.
     */
    View.OnClickListener updateRubricsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getResources().getString(R.string.submit_rubrics), getActivity().getResources().getString(R.string.rubrics_text), getActivity().getResources().getString(R.string.yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UpdateRubrics(rubricsData);
                        }
                    }, getActivity().getResources().getString(R.string.no), null);
        }
    };

    /**
     * The loading dialog is shown before the network check, so the offline branch must dismiss it;
     * when online, the reply's "UpdateRubrics" case dismisses it.
     */
    private void UpdateRubrics(ArrayList<Rubric> rubricsList) {
        ApplicationDialogManager.show(getActivity(), "Loading");
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // ParseResponse turns the edited Rubric list into a JSON array whose string form
                // becomes the POST body.
                JSONArray requestObject = ParseResponse.createJsonRubricsRequestObject(rubricsList, getActivity());
                // "UpdateRubrics" must match the case label in onBroadcastReceived that handles
                // the reply.
                CommonDataService commonDataService = new CommonDataService(getActivity(), className, "UpdateRubrics", new JSONObject());
                commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_UPDATE_RUBRICS, requestObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Constants.onBackPressed(getActivity());
        }
    };

    /**
     * Builds a new adapter on every successful load, replacing the previous one, then makes the
     * update, evidence and arrow controls visible.
     */
    private void bindData() {
        RubricsEvaluationRecyclerAdapter adapter = new RubricsEvaluationRecyclerAdapter(getActivity(), rubricsData);
        recyclerView.setAdapter(adapter);
        updateButton.setVisibility(View.VISIBLE);
        evidenceButton.setVisibility(View.VISIBLE);
        downArrowImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Sends the filter as a form-style string: with userId 12, school 3, class "5" and section "2"
     * the body starts "UserId=12&SchoolId=3&ClassId=5&SectionId=2&ActivityId=…", followed by the
     * skill and parameter ids.
     */
    private void getRubricData() {
        ApplicationDialogManager.show(getActivity(), "Loading");
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                String _classData = Constants.getClassSection(getActivity());
                // The stored class section is JSON whose fields sit under "nameValuePairs"; a
                // missing classId or sectionId becomes an empty string.
                JSONObject obj = new JSONObject(_classData).getJSONObject("nameValuePairs");
                String classId = obj.optString("classId", "");
                String sectionId = obj.optString("sectionId", "");

                String url = "UserId=" + User.getActiveUser(getActivity()).userId + "&SchoolId=" + Constants.getSchoolId(getActivity()) + "&ClassId="
                        + classId + "&SectionId=" + sectionId + "&ActivityId=" + skillsList.ActivityId + "&DomainId=" + skillsList.DomainId +
                        "&RubricId=" + skillsList.RubricId + "&GcId=" + skillsList.GradingScaleId + "&Skillid=" + skillsList.SkillId + "&ParameterId=" +
                        skillsList.skillParameters.get(position).ParameterId;
                // "GetRubrics" must match the case in onBroadcastReceived that parses the reply
                // and calls bindData.
                CommonDataService commonDataService = new CommonDataService(getActivity(), className, "GetRubrics", new JSONObject());
                commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_GET_RUBRICS, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
    }

    /**
     * Reads the action name from the "parcelType" extra and the payload from the extra stored
     * under that action name.
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) return;
        try {
            String action = intent.getExtras().getString("parcelType", "");
            String res = intent.getExtras().getString(action, "");
            // The spinner stops for every reply, whether it succeeds or fails.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // Error markers are checked before the action name, so both request kinds share this
            // handling.
            if (res.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(getActivity());
            } else if (res.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else {
                switch (action) {
                    case "GetRubrics":
                        // Only a reply that parseResponseStatus accepts is parsed into rubricsData
                        // and bound; any other shows the server-error dialog.
                        if (ParseResponse.parseResponseStatus(res)) {
                            rubricsData = ParseResponse.parseGetRubrics(res);
                            bindData();
                            ApplicationDialogManager.dismiss();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                        break;
                    case "UpdateRubrics":
                        // A non-JSON reply throws here; the outer catch closes the loading dialog.
                        JSONObject jsonResponse = new JSONObject(res);
                        Boolean msgtype = jsonResponse.optBoolean("Status", false);
                        if (msgtype) {
                            ApplicationDialogManager.dismiss();
                            Toast.makeText(getActivity(), "Rubrics saved successfully", Toast.LENGTH_LONG).show();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error), getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
                        }
                        break;
                    // An unexpected action name still closes the dialog and reports a server
                    // error.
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
        // Undoes the registration from onCreate so the activity stops delivering broadcasts to
        // this destroyed fragment.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
