/*
 * Loads one week's activities for the student's class section from a web service and shows them as
 * a single-column list, with a completed count, a total and a progress bar. getActivities
 * registers a broadcast receiver under an action string unique to this class, bundle id and week,
 * then starts a Volley fetch through CommonDataService. The reply returns as a broadcast to
 * onBroadcastReceived, which unregisters the receiver, handles the error markers or parses the
 * list, and stops the loader animation. Tapping a row opens TeachDetailFragment; isActivityClicked
 * blocks repeated taps until onResume, onDestroy or the no-network message clears it. Inline
 * errors and dialogs appear only while HomePagerFragment.homeFragmentVisible is true.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.CustomProgressBar;
import com.excel.kgteacherapp.parent.HomePagerFragment;
import com.excel.kgteacherapp.teach.adapters.TeachRecyclerAdapter;
import com.excel.kgteacherapp.teach.data_classes.Activity;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeachFragment extends Fragment implements BroadcastInterface {

    private View view;
    private RecyclerView recyclerView;
    private ImageView preLoadedImageView;
    TeachRecyclerAdapter adapter;
    private TextView noActivityTextView;
    private ImageView preLoaderImageView;
    ConstraintLayout activitiesProgressLayout;
    private CustomProgressBar customProgressBar;
    private TextView completionValueTextView, activityTotaltextView;
    private String weekId;
    private BroadcastReceiver receiver;
    private String className = "";
    String weekName;
    private int statusPosition;
    private ArrayList<Activity> activityArrayList;
    private TextView dialogBodyTitle;
    boolean isActivityClicked = false;

    /**
     * Stores the week id and name under the same keys ("WeekId", "WeekName") that onCreate reads
     * back.
     */
    public static TeachFragment newInstance(String weekId, String weekName) {
        TeachFragment fragment = new TeachFragment();
        Bundle args = new Bundle();

        args.putString("WeekId", weekId);
        args.putString("WeekName", weekName);

        fragment.setArguments(args);
        Log.e("TeachFragmentnew", "" + weekId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver per fragment instance; it is registered again for each fetch and
        // unregistered when a reply arrives or the fragment is destroyed.
        receiver = new CommonBroadcastReceiver(this);

        if (getArguments() != null) {
            weekId = getArguments().getString("WeekId");
            weekName = getArguments().getString("WeekName");
        }
        // Appending the week id gives each week's fragment its own broadcast action, so one week's
        // fragment does not react to another week's reply. With no arguments, weekId is null and
        // concatenates as the text "null".
        className = this.getClass().getName() + Constants.getBundleId(getActivity()) + weekId;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.teach_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initUIElements();
        getActivities();
        Constants.isStudentListClicked = false;
    }

    private void initUIElements() {

        completionValueTextView = (TextView) view.findViewById(R.id.activity_completion_value_textView);
        activityTotaltextView = (TextView) view.findViewById(R.id.activityTotaltextView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_grid);
        // A span count of 1 makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        customProgressBar = view.findViewById(R.id.custom_progressbar);
        noActivityTextView = view.findViewById(R.id.noActivityTextView);
        preLoaderImageView = view.findViewById(R.id.preLoaderImageView);
        activitiesProgressLayout = view.findViewById(R.id.activity_completion_layout);
        preLoadedImageView = view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = view.findViewById(R.id.dialogBodyTitle);

    }

    /**
     * Expects a percentage from 0 to 100; drawing waits for layout because the bar's width is
     * unknown until it is measured.
     */
    private void setProgressBarPercentage(final double percentage) {

        // Clears the previous value so an earlier reload does not stay drawn while the listener
        // waits.
        customProgressBar.resetProgressBar();

        // Wait for layout so the bar's measured width is known
        customProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a measured width of 400 and a percentage of 37.5 give a fill width of
                // 150.0 and the label "37", because the int cast truncates.
                int width = customProgressBar.getMeasuredWidth();
                customProgressBar.setProgressWidth((width * percentage) / 100.0, width, "" + ((int) percentage));
                // Removing the listener makes this run once; left attached, it would recompute on
                // every later layout pass.
                customProgressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void getActivities() {
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // Starts the loading animation; onBroadcastReceived stops it when the reply is
                // handled.
                Constants.startGifImage(preLoaderImageView, preLoadedImageView, getActivity(), dialogBodyTitle);

                // The stored class section is parsed as JSON with its fields nested under
                // "nameValuePairs"; a missing key becomes an empty string and so an empty path
                // segment in the URL.
                String classSectionString = Constants.getClassSection(getActivity());
                JSONObject json = new JSONObject(classSectionString);
                JSONObject jsonVal = json.getJSONObject("nameValuePairs");

                String studentId = jsonVal.optString("StudentId", "");
                String classId = jsonVal.optString("classId", "");
                String sectionId = jsonVal.optString("sectionId", "");

                // Registering before the request starts makes sure the receiver is listening
                // before any reply is broadcast under this action.
                getActivity().registerReceiver(receiver, new IntentFilter(className));
                CommonDataService cds = new CommonDataService(getActivity(), className, "GetActivitiesByStudent", new JSONObject());
                // The path segments are studentId/schoolId/classId/sectionId/weekId; for example,
                // student "12", school "3", class "4", section "5" and week "7" append
                // "12/3/4/5/7" to the base URL.
                cds.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, WebServicesURL.SERVICE_GET_ACTIVITIES
                        + studentId
                        + "/" + Constants.getSchoolId(getActivity())
                        + "/" + classId
                        + "/" + sectionId
                        + "/" + weekId
                        , "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline: no request is made, and the no-network text appears only when the home page
            // is visible.
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            if (HomePagerFragment.homeFragmentVisible) {
                noActivityTextView.setVisibility(View.VISIBLE);
                noActivityTextView.setText(getActivity().getResources().getString(R.string.no_network));
            }
        }
    }


    @Override
    public void onBroadcastReceived(Intent intent) {

        // Unregistered first, because each fetch registers the receiver again; this also runs for
        // a null intent.
        unregsiterBroadcastReceiver();
        if (intent == null) {
            return;
        }
        try {
            // The "parcelType" extra names the service, and the response body is stored under an
            // extra keyed by that same name.
            String serviceName = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(serviceName, "");
            // "serviceError" and "networkError" are marker strings placed in the response instead
            // of data.
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                if (HomePagerFragment.homeFragmentVisible) {
                    // An error for this fragment's own request is shown inline in place of the
                    // list; an error for any other service goes to a message dialog and hides the
                    // inline text.
                    if (serviceName.equals("GetActivitiesByStudent")) {
                        noActivityTextView.setVisibility(View.VISIBLE);
                        noActivityTextView.setText(getActivity().getResources().getString(R.string.server_error));
                    } else {
                        noActivityTextView.setVisibility(View.GONE);
                        Constants.showServerErrorMessage(getActivity());
                    }
                }
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                if (HomePagerFragment.homeFragmentVisible) {
                    if (serviceName.equals("GetActivitiesByStudent")) {
                        noActivityTextView.setVisibility(View.VISIBLE);
                        noActivityTextView.setText(getActivity().getResources().getString(R.string.no_network));
                    } else {
                        noActivityTextView.setVisibility(View.GONE);
                        Constants.showNoNetworkAvailableMessage(getActivity());
                    }
                }
            } else {
                switch (serviceName) {
                    case "GetActivitiesByStudent":
                        ApplicationDialogManager.dismiss();
                        // Only a response whose status passes parseResponseStatus is parsed into
                        // activities; otherwise the server error text is shown.
                        if (ParseResponse.parseResponseStatus(response)) {
                            activityArrayList = new ArrayList<>();
                            activityArrayList = ParseResponse.parseActivities(response);
                            // An empty list hides both the list and the completion row and shows
                            // the no-data text.
                            if (activityArrayList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                activitiesProgressLayout.setVisibility(View.INVISIBLE);
                                noActivityTextView.setText(getActivity().getResources().getString(R.string.no_data_text));
                                noActivityTextView.setVisibility(View.VISIBLE);
                            } else {
                                activitiesProgressLayout.setVisibility(View.VISIBLE);
                                noActivityTextView.setVisibility(View.GONE);
                                // The completed count comes from the last activity in the list,
                                // and the total is the list size. For example, 10 activities with
                                // the last one reporting 4 show "4" and "/10" and give 40.0
                                // percent.
                                int completedActivityCounts = activityArrayList.get(activityArrayList.size() - 1).CompletedActivitiesCount;
                                int totalActivityCounts = activityArrayList.size();

                                // A nonzero completed count is coloured green, and zero is
                                // coloured gray.
                                if (completedActivityCounts > 0) {
                                    completionValueTextView.setTextColor(getActivity().getResources().getColor(R.color.green_light));
                                } else {
                                    completionValueTextView.setTextColor(getActivity().getResources().getColor(R.color.colorGray));
                                }
                                completionValueTextView.setText(String.valueOf(completedActivityCounts));
                                activityTotaltextView.setText("/" + totalActivityCounts);

                                // The total is at least 1 here because the empty list is handled
                                // above, so there is no division by zero.
                                double calculatePercentage = (completedActivityCounts * 1.0 / (totalActivityCounts * 1.0)) * 100;
                                setProgressBarPercentage(calculatePercentage);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter = new TeachRecyclerAdapter(getActivity(), activityArrayList);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(listItemClickListener);
                            }

                            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                        } else {
                            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                            ApplicationDialogManager.dismiss();
                            if (HomePagerFragment.homeFragmentVisible) {
                                noActivityTextView.setVisibility(View.VISIBLE);
                                noActivityTextView.setText(getActivity().getResources().getString(R.string.server_error));
                            }
                        }
                        break;
                    // Any other service name with a non-error response is treated as a server
                    // error and shown as an info dialog.
                    default:
                        Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
                        ApplicationDialogManager.dismiss();
                        if (HomePagerFragment.homeFragmentVisible) {
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                                    getActivity().getString(R.string.info),
                                    getActivity().getString(R.string.ok), null,
                                    null, null);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ApplicationDialogManager.dismiss();
            Constants.stopGifImage(preLoaderImageView, preLoadedImageView, dialogBodyTitle);
            e.printStackTrace();
        }
    }

    /**
     * The first tap sets isActivityClicked, and later taps are ignored until onResume, onDestroy
     * or the offline message's click resets it. This blocks a double tap from pushing two detail
     * screens.
     */
    private TeachRecyclerAdapter.ItemClickListener listItemClickListener = new TeachRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {

            if (!isActivityClicked) {
                isActivityClicked = true;
                if (Constants.isNetworkAvailable(getActivity())) {

                    ApplicationDialogManager.show(getActivity(), "Loading");
                    Fragment detailFragment = new TeachDetailFragment();

                    Bundle bundle = new Bundle();
                    // The full list goes through a Bundle, which needs the Activity data class to
                    // be Parcelable; the tapped index lets the detail screen find its item.
                    bundle.putParcelableArrayList("ActivityArrayList", activityArrayList);
                    bundle.putString("WeekName", weekName);
                    bundle.putInt("Position", position);
                    detailFragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the host activity's main frame instead of this fragment's
                    // container, and names the back stack entry after this class so Back returns
                    // to the list.
                    transaction.replace(R.id.mainFrameLayout, detailFragment);
                    transaction.addToBackStack(TeachFragment.class.getCanonicalName());
                    transaction.commit();

                } else {
                    if (HomePagerFragment.homeFragmentVisible) {
                        // Offline, the flag is reset only from the message's click handler, so
                        // taps stay blocked until the user dismisses it. If the home page is not
                        // visible, no message is shown and the flag stays set until onResume or
                        // onDestroy.
                        Constants.showNoNetworkAvailableMessage(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isActivityClicked = false;
                            }
                        });
                    }
                }
            }

        }
    };

    private TeachRecyclerAdapter.ItemCompleteClickListener listCompleteClickListener = new TeachRecyclerAdapter.ItemCompleteClickListener() {
        @Override
        public void onCompleteClick(View v, final int position) {
            statusPosition = position;

            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getResources().getString(R.string.complete_activity),
                    getActivity().getResources().getString(R.string.complete_text),
                    getActivity().getResources().getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    },
                    getActivity().getResources().getString(R.string.no), null);

        }
    };

    @Override
    public void onDestroy() {
        // Unregisters here because a fetch may still be pending; otherwise the receiver would stay
        // registered on the activity after this fragment is gone.
        isActivityClicked = false;
        unregsiterBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Called from both the reply handler and onDestroy, so the receiver may already be
     * unregistered, which makes unregisterReceiver throw IllegalArgumentException; a null activity
     * would also throw. Both cases are swallowed.
     */
    private void unregsiterBroadcastReceiver() {
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        // Coming back from the detail screen through the back stack resumes this fragment, which
        // lets rows be tapped again.
        isActivityClicked = false;
        super.onResume();
    }
}
