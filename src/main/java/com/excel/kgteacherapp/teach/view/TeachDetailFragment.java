/*
 * Takes the week's list, the week name and a starting index from the arguments. bindActivity fills
 * the header from the list at once, clears the previous skill and posts a request through
 * CommonDataService. The reply comes back as a broadcast on this fragment's own action, which is
 * registered in onCreate and unregistered in onDestroy. onBroadcastReceived parses the reply into
 * activitySkill, and bindSkill fills the texts, the buttons and the learning-content list. The
 * arrows change position and run bindActivity again, and the evidence and rubrics buttons pass the
 * current skill on to their screens.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.ExoAudioAndVideoPlayer;
import com.excel.kgteacherapp.teach.MyEvidencesActivity;
import com.excel.kgteacherapp.teach.adapters.LearningContentRecyclerAdapter;
import com.excel.kgteacherapp.teach.data_classes.Activity;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.SkillsResource;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows one activity of a week with its skill texts and learning content; the arrows move through
 * the week's list. The skill comes back by broadcast.
 */
public class TeachDetailFragment extends Fragment implements BroadcastInterface {

    /**
     * Root view kept from onCreateView so initUIElements can look up the child views.
     */
    private View view;
    private ArrayList<Activity> activityArrayList;
    private String weekName;
    /**
     * Index of the shown activity in activityArrayList; moveTo only ever sets it to an index
     * inside the list.
     */
    private int position;
    /**
     * Null until the skill reply for the current activity arrives, and set back to null whenever
     * another activity is shown.
     */
    private ActivitySkill activitySkill;
    private BroadcastReceiver receiver;
    /**
     * Package name plus the class name: registered as the receiver's action and passed to
     * CommonDataService with each request.
     */
    private String className = "";
    private TextView activityNameTextView, categoryTextView, weekNameTextView, learningOutcomeTextView,
            skillsTextView, explanationTextView, noDataTextView, dialogBodyTitle;
    private ImageView activityImageView, previousImageView, nextImageView, preLoaderImageView, preLoadedImageView;
    private RecyclerView recyclerView;
    private Button evidenceButton, rubricsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CommonBroadcastReceiver(this);
        // The caller must supply ActivityArrayList and Position, since bindActivity reads the list
        // at that index as soon as the view exists.
        if (getArguments() != null) {
            activityArrayList = getArguments().getParcelableArrayList("ActivityArrayList");
            weekName = getArguments().getString("WeekName");
            position = getArguments().getInt("Position");
        }
        className = Constants.getBundleId(getActivity()) + "TeachDetailFragment";
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; it stays
        // registered until onDestroy, outliving the view.
        getActivity().registerReceiver(receiver, new IntentFilter(className), Context.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.teach_detail_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be looked up before bindActivity writes into them.
        initUIElements();
        bindActivity();
    }

    private void initUIElements() {
        view.findViewById(R.id.detail_back_imageView).setOnClickListener(v -> Constants.onBackPressed(getActivity()));
        activityNameTextView = view.findViewById(R.id.activity_title_textView);
        categoryTextView = view.findViewById(R.id.activity_category_textView);
        activityImageView = view.findViewById(R.id.activity_image);
        weekNameTextView = view.findViewById(R.id.week_textView);
        previousImageView = view.findViewById(R.id.previous_imageView);
        nextImageView = view.findViewById(R.id.next_imageView);
        learningOutcomeTextView = view.findViewById(R.id.learning_outcome_textView);
        skillsTextView = view.findViewById(R.id.skills_textView);
        explanationTextView = view.findViewById(R.id.explanation_textView);
        noDataTextView = view.findViewById(R.id.no_data_textView);
        recyclerView = view.findViewById(R.id.learning_content_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        evidenceButton = view.findViewById(R.id.evidence_button);
        rubricsButton = view.findViewById(R.id.rubrics_button);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = view.findViewById(R.id.dialogBodyTitle);

        // moveTo ignores taps beyond either end; the arrows are hidden there anyway.
        previousImageView.setOnClickListener(v -> moveTo(position - 1));
        nextImageView.setOnClickListener(v -> moveTo(position + 1));
        evidenceButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyEvidencesActivity.class);
            // Passes the current skill; this button is visible only once a skill has been bound.
            intent.putExtra("skillsList", activitySkill);
            startActivity(intent);
        });
        rubricsButton.setOnClickListener(v -> {
            Fragment rubricsFragment = new RubricsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("skillList", activitySkill);
            rubricsFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // add rather than replace keeps this fragment under the rubrics page, and the back
            // stack entry returns to it on back.
            fragmentTransaction.addToBackStack(TeachDetailFragment.class.getCanonicalName());
            fragmentTransaction.add(R.id.frame_layout, rubricsFragment).commit();
        });
    }

    private void moveTo(int newPosition) {
        // With three activities at position 2, next asks for 3, and nothing happens.
        if (newPosition >= 0 && newPosition < activityArrayList.size()) {
            position = newPosition;
            bindActivity();
        }
    }

    /**
     * Shows the chosen activity from the list at once, then asks for its skill.
     */
    private void bindActivity() {
        Activity activity = activityArrayList.get(position);
        activityNameTextView.setText(activity.ActivityName);
        categoryTextView.setText(activity.DomainName);
        weekNameTextView.setText(weekName);
        // An empty image path shows the bundled default; otherwise Picasso shows the default as a
        // placeholder while the remote image loads.
        if (activity.DefaultImage.isEmpty())
            activityImageView.setImageResource(R.drawable.deafult_image);
        else
            Picasso.with(getActivity()).load(activity.DefaultImage).placeholder(R.drawable.deafult_image).into(activityImageView);
        // INVISIBLE keeps the arrow's space so the header does not shift; at the first item only
        // next shows, at the last only previous, and a one-item list shows neither.
        previousImageView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextImageView.setVisibility(position < activityArrayList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // Dropping the old skill first keeps the previous activity's texts and content off screen
        // while the new request runs.
        activitySkill = null;
        bindSkill();
        getActivitySkills(activity);
    }

    private void getActivitySkills(Activity activity) {
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // The loader starts before the request; it is stopped in onBroadcastReceived or in
                // the failure branches below.
                Constants.startGifImage(preLoaderImageView, preLoadedImageView, getActivity(), dialogBodyTitle);
                // The stored class section is Gson output of a JSONObject, so its fields sit under
                // nameValuePairs; an empty stored string makes this throw, which lands in the
                // catch.
                JSONObject jsonVal = new JSONObject(Constants.getClassSection(getActivity())).getJSONObject("nameValuePairs");
                JSONObject requestObject = new JSONObject();
                requestObject.put("UserId", User.getActiveUser(getActivity()).userId);
                requestObject.put("SchoolId", Constants.getSchoolId(getActivity()));
                // optString gives "" for keys a record lacks, so a teacher's section sends an
                // empty StudentId, while a ward record supplies one.
                requestObject.put("StudentId", jsonVal.optString("StudentId", ""));
                requestObject.put("ClassId", jsonVal.optString("classId", ""));
                requestObject.put("SectionId", jsonVal.optString("sectionId", ""));
                requestObject.put("ActivityId", activity.ActivityId);
                requestObject.put("DomainId", activity.DomainId);
                // GetActivitySkillsList is the name onBroadcastReceived expects back as
                // parcelType; the request travels as the string body, not in the empty JSONObject.
                new CommonDataService(getActivity(), className, "GetActivitySkillsList", new JSONObject())
                        .volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST,
                                WebServicesURL.SERVICE_GET_ACTIVITY_SKILLSLIST, requestObject.toString());
            } catch (Exception e) {
                // Any failure while building the request stops the loader, so the screen is not
                // left showing it.
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
    }

    /**
     * With no skill yet (or none sent), only the no-data text shows.
     */
    private void bindSkill() {
        // A skill counts as present only with a non-null resource list, so a parsed skill without
        // one is treated like no reply.
        boolean hasSkill = activitySkill != null && activitySkill.skillResources != null;
        learningOutcomeTextView.setText(hasSkill ? activitySkill.LearningOutcome : "");
        skillsTextView.setText(hasSkill ? activitySkill.ActivitySkills : "");
        explanationTextView.setText(hasSkill ? activitySkill.Explanations : "");
        evidenceButton.setVisibility(hasSkill ? View.VISIBLE : View.GONE);
        // Parents see their ward's evidences; a teacher also grades the skill's rubrics.
        rubricsButton.setVisibility(hasSkill && activitySkill.skillParameters != null
                && !"Parent".equalsIgnoreCase(User.getActiveUser(getActivity()).userFoundAsType) ? View.VISIBLE : View.GONE);
        // An adapter is made only for a non-empty list; an empty list shows the no-data text, as a
        // missing skill does.
        if (hasSkill && activitySkill.skillResources.size() > 0) {
            LearningContentRecyclerAdapter adapter = new LearningContentRecyclerAdapter(getActivity(), activitySkill.skillResources);
            adapter.setOnItemClickListener(contentClickListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Audio and video play in the ExoPlayer screen, pages and documents in the web view, and any
     * other (image) type full screen.
     */
    private LearningContentRecyclerAdapter.ClickListener contentClickListener = new LearningContentRecyclerAdapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // position comes from the adapter built over this same skillResources list in
            // bindSkill.
            SkillsResource resource = activitySkill.skillResources.get(position);
            Intent intent;
            // Resource types are compared as exact lower-case strings; startsWith("htm") takes
            // both htm and html.
            if (resource.ResourceType.equals("mp3") || resource.ResourceType.equals("mp4")) {
                intent = new Intent(getActivity(), ExoAudioAndVideoPlayer.class);
                intent.putExtra("LearningContentFileName", resource.ResourcePath);
            } else if (resource.ResourceType.equals("pdf") || resource.ResourceType.startsWith("htm")) {
                intent = new Intent(getActivity(), LearningContentWebViewActivity.class);
                intent.putExtra("LearningContentFileName", resource.ResourcePath);
            } else {
                intent = new Intent(getActivity(), FullScreenImagePage.class);
                intent.putExtra("EventImage", resource.ResourcePath);
            }
            startActivity(intent);
        }
    };

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // parcelType names the service, and the response text is stored under that name.
            String serviceName = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(serviceName, "");
            // The loader is stopped before the response is inspected, whatever it holds.
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            // serviceError and networkError are fixed strings sent in place of a response, not
            // server replies.
            if (response.equals("serviceError")) {
                Constants.showServerErrorMessage(getActivity());
            } else if (response.equals("networkError")) {
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else if (serviceName.equals("GetActivitySkillsList") && ParseResponse.parseResponseStatus(response)) {
                activitySkill = ParseResponse.parseGetActivitySkillsList(response);
                bindSkill();
            } else {
                Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                        getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null, null, null);
            }
        } catch (Exception e) {
            // A failure while handling the reply, such as missing extras, only dismisses the
            // dialog and logs the exception.
            ApplicationDialogManager.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, where receiver is always set.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
