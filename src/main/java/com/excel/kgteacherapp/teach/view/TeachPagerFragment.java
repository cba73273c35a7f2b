/*
 * Shows a student's weeks as swipeable pages, each a TeachFragment, with arrow buttons and a
 * header naming the current week. A receiver is registered in onCreate on an action built from the
 * bundle id. getweek sends a GetWeeks request through CommonDataService, and the reply comes back
 * as a broadcast to onBroadcastReceived. That method parses the weeks, restores the student's last
 * chosen week from SharedPreferences and builds a new adapter. Page changes update the header and
 * arrows and save the choice again. If the home fragment is not visible, errors are only recorded
 * in HomePagerFragment's static flags instead of being shown.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.HomePagerFragment;
import com.excel.kgteacherapp.teach.data_classes.Week;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements BroadcastInterface so that the CommonBroadcastReceiver made in onCreate can pass each
 * received intent to onBroadcastReceived.
 */
public class TeachPagerFragment extends Fragment implements BroadcastInterface {

    private View view;
    ConstraintLayout week_layout;
    private ImageView nextImageView, previousImageView, preLoaderImageView,preLoadedImageView;
    private TextView weekNameTextView, noWeekDataTextView,dialogBodyTitle;
    SwipeRefreshLayout swipeRefresh;
    private ViewPager pager;
    CustomPagerAdapter customPagerAdapter;
    /**
     * Stays null until the first successful GetWeeks reply and is replaced whole on each later
     * one; the inner adapter reads this same list in getCount and getItem.
     */
    private ArrayList<Week> weekArrayList;
    private BroadcastReceiver receiver;
    /**
     * Broadcast action that the receiver filters on; getweek passes the same string to
     * CommonDataService.
     */
    private String className = "";
    /**
     * Index into weekArrayList of the page to show after a load, and of the page last selected.
     */
    private int selectedWeekPosition = 0;
    /**
     * Student id to week id map loaded from preferences on each successful load; empty when
     * nothing was ever saved.
     */
    HashMap<String, String> selectedWeek;
    /**
     * Preference key under which the whole student to week map is stored as a single JSON string.
     */
    final String mapKey = "map";
    /**
     * Read in onViewCreated; it stays "" if the class section JSON is missing or has no StudentId.
     */
    String studentId = "";
    /**
     * Maps student id to week id and is always written to preferences whole; it is replaced by the
     * loaded map when that map is non-empty, so entries for other students survive the next save.
     */
    public HashMap<String, String> selectedWeekForStudent = new HashMap<>();

    public TeachPagerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CommonBroadcastReceiver(this);
        // The action is the bundle id followed by the class name, and the same string is used for
        // the request in getweek.
        className = Constants.getBundleId(getActivity()) + "TeachPagerFragment";
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().registerReceiver(receiver, new IntentFilter(className));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUIElements looks up every child view through it.
        view = inflater.inflate(R.layout.teach_pager_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: getweek, the listeners below and later broadcasts all use the views
        // found here.
        initUIElements();


        try {
            String classDetails = Constants.getClassSection(getActivity());
            // The stored class section is a JSON string whose "nameValuePairs" object holds
            // StudentId; if parsing fails, the stack trace is printed and studentId stays "".
            JSONObject nameValuePairs = new JSONObject(classDetails).getJSONObject("nameValuePairs");
            studentId = nameValuePairs.optString("StudentId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only starts an asynchronous request; the pager gets its adapter later, in
        // onBroadcastReceived.
        getweek();

        /**
         * Page Change listener
         */
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // weekArrayList is non-null here because pages exist only after an adapter is
                // built from a parsed list.
                weekNameTextView.setText(weekArrayList.get(position).weekName);
                selectedWeekPosition = position;
                // Replaces this student's entry and saves the whole map, so the next load reopens
                // on this week.
                selectedWeekForStudent.put(studentId, weekArrayList.get(position).weekId);
                saveSelectedWeekForWards(selectedWeekForStudent);
                // For example, with 3 weeks, position 0 hides previous, position 2 hides next and
                // position 1 shows both arrows.
                if (position == 0)
                    previousImageView.setVisibility(View.GONE);
                else
                    previousImageView.setVisibility(View.VISIBLE);

                if (position == weekArrayList.size() - 1)
                    nextImageView.setVisibility(View.GONE);
                else
                    nextImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Allow pull-to-refresh only while the pager is idle
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When there is no network, the refresh spinner is stopped and the message shown
                // even if the home fragment is not visible, which differs from getweek's own
                // offline branch.
                if (Constants.isNetworkAvailable(getActivity())) {
                    noWeekDataTextView.setVisibility(View.GONE);
                    getweek();
                } else if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    Constants.showNoNetworkAvailableMessage(getActivity());
                }
            }
        });
    }

    /**
     * Enable or disable swipeRefreshLayout based on the flag
     *
     * @param enable
     */
    private void enableDisableSwipeRefresh(boolean enable) {
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(enable);
    }

    /**
     * Get week for pager
     */
    private void getweek() {
        // Without network, no request is sent, the loader is never started and the refresh spinner
        // is stopped.
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                // Start the gif image
                Constants.startGifImage(preLoaderImageView,preLoadedImageView,getActivity(),dialogBodyTitle);


                String classDetails = Constants.getClassSection(getActivity());
                JSONObject nameValuePairs = new JSONObject(classDetails).getJSONObject("nameValuePairs");
                // This local studentId hides the field and is read again on every call. For
                // student "12" and school "4", the URL is SERVICE_GET_WEEKS followed by "12/4".
                String studentId = nameValuePairs.optString("StudentId", "");
                // The "GetWeeks" tag is the same string as the case handled in
                // onBroadcastReceived.
                new CommonDataService(getActivity(), className, "GetWeeks", new JSONObject()).volleyFetchData(
                        RESPONSE_TYPE.JSON_OBJECT,
                        Request.Method.GET,
                        WebServicesURL.SERVICE_GET_WEEKS + studentId + "/" + Constants.getSchoolId(getActivity()),
                        "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            // When the home fragment is hidden, nothing is shown; the error is only recorded by
            // setting teachNetworkError to true.
            if (HomePagerFragment.homeFragmentVisible) {
                Constants.showNoNetworkAvailableMessage(getActivity());
                HomePagerFragment.teachNetworkError = false;
                noWeekDataTextView.setVisibility(View.VISIBLE);
                noWeekDataTextView.setText(getActivity().getString(R.string.no_network));
            } else {
                HomePagerFragment.teachNetworkError = true;
            }
        }
    }

    /**
     * Initialize all the UI elements
     */
    private void initUIElements() {
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        nextImageView = (ImageView) view.findViewById(R.id.next_imageView);
        previousImageView = (ImageView) view.findViewById(R.id.previous_imageView);
        weekNameTextView = (TextView) view.findViewById(R.id.week_textView);

        nextImageView.setOnClickListener(pagerNavigationListener);
        previousImageView.setOnClickListener(pagerNavigationListener);
        // Hidden at start because the pager opens on its first page.
        previousImageView.setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.weekRefreshLayout);
        week_layout = (ConstraintLayout) view.findViewById(R.id.week_layout);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        preLoaderImageView = (ImageView) view.findViewById(R.id.preLoaderImageView);
        nextImageView.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
        previousImageView.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
        noWeekDataTextView = (TextView) view.findViewById(R.id.noWeekDataTextView);
        preLoadedImageView = (ImageView) view.findViewById(R.id.preLoadedImageView);
        dialogBodyTitle = (TextView) view.findViewById(R.id.dialogBodyTitle);
    }

    /**
     * PagerNavigation Listener is used to manage the viewpager
     */
    private View.OnClickListener pagerNavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Arrow taps move one page. ViewPager clamps the index to the valid range, and the
            // arrows are also hidden at the ends.
            switch (v.getId()) {
                case R.id.previous_imageView:
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                    break;

                case R.id.next_imageView:
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    break;
            }
        }
    };

    /**
     * Server response are received here and process the serves response to display the week number
     *
     * @param intent
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        // A null intent is ignored, and the loader keeps running.
        if (intent == null)
            return;
        try {
            // Stopped before the outcome is checked, so it also stops on error replies.
            Constants.stopGifImage(preLoaderImageView,preLoadedImageView,dialogBodyTitle);

            // The "parcelType" extra names the request, and the reply text is stored under a key
            // equal to that name. Missing extras throw, and the outer catch handles it.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");

            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);

            // "serviceError" and "networkError" are marker replies rather than payloads.
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                if (HomePagerFragment.homeFragmentVisible) {
                    Constants.showServerErrorMessage(getActivity());
                    HomePagerFragment.teachServerError = false;
                } else {
                    HomePagerFragment.teachServerError = true;
                }
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                if (HomePagerFragment.homeFragmentVisible) {
                    Constants.showNoNetworkAvailableMessage(getActivity());
                    HomePagerFragment.teachNetworkError = false;
                    noWeekDataTextView.setVisibility(View.VISIBLE);
                    noWeekDataTextView.setText(getActivity().getString(R.string.no_network));
                } else {
                    HomePagerFragment.teachNetworkError = true;
                }
            } else {
                switch (parcelType) {
                    case "GetWeeks":
                        // The status is checked before parsing. The empty list made on the next
                        // line is replaced at once by the parsed one.
                        if (ParseResponse.parseResponseStatus(response)) {
                            weekArrayList = new ArrayList<>();
                            weekArrayList = ParseResponse.parseWeeks(response);
                            if (weekArrayList.size() > 0) {
                                // Stops before getActivity() or the child fragment manager is
                                // used, since both need the fragment to be attached.
                                if(!isAdded()){
                                    return;
                                }
                                //get selected week for specific student
                                if (weekArrayList.size() == 1) {
                                    previousImageView.setVisibility(View.GONE);
                                    nextImageView.setVisibility(View.GONE);
                                } else {
                                    nextImageView.setVisibility(View.VISIBLE);
                                }
                                selectedWeek = getSelectedWeek();
                                Log.e("selectedWeek",""+selectedWeek);
                                Log.e("qdfdgfghhhhh",""+weekArrayList.size());
                                // With no saved map at all, the first week is chosen and saved at
                                // once for this student.
                                if (selectedWeek.size() == 0) {
                                    weekArrayList.get(0).isSelected = true;
                                    selectedWeekForStudent.put(studentId, weekArrayList.get(0).weekId);
                                    saveSelectedWeekForWards(selectedWeekForStudent);
                                    selectedWeekPosition = 0;
                                } else {
                                    try {
                                        // If no week matches the saved id, the first week is
                                        // shown. A null id, for a student with no entry, matches
                                        // nothing.
                                        selectedWeekPosition = 0;
                                        String weekId = selectedWeek.get(studentId);
                                        for (int i = 0; i < weekArrayList.size(); i++) {
                                            // A week with a null id would throw here; the catch
                                            // then leaves the position at 0.
                                            if (weekArrayList.get(i).weekId.equals(weekId)) {
                                                weekArrayList.get(i).isSelected = true;
                                                selectedWeekPosition = i;
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                week_layout.setVisibility(View.VISIBLE);
                                if (weekArrayList.size() > 0) {
                                    // Adopting the loaded map keeps other students' saved weeks;
                                    // otherwise the map just filled with the first week is kept.
                                    if (selectedWeek.size() > 0) {
                                        selectedWeekForStudent = selectedWeek;
                                    }
                                    // A new adapter is built on every load, so pages are always
                                    // rebuilt from the current list.
                                    customPagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), getActivity());
                                    pager.setAdapter(customPagerAdapter);
                                    pager.setCurrentItem(selectedWeekPosition);
                                    // The header is set here directly as well as in
                                    // onPageSelected.
                                    weekNameTextView.setText(weekArrayList.get(selectedWeekPosition).weekName);
                                }
                                noWeekDataTextView.setVisibility(View.GONE);

                            } else {
                                // A pager filled by an earlier load is told that its list is now
                                // empty.
                                if (customPagerAdapter != null) {
                                    // getCount now returns 0, and POSITION_NONE makes the pager
                                    // drop its old pages.
                                    customPagerAdapter.notifyDataSetChanged();
                                }
                                previousImageView.setVisibility(View.GONE);
                                nextImageView.setVisibility(View.GONE);
                                noWeekDataTextView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A failed status shows a server error dialog when the home fragment
                            // is visible; otherwise it only sets teachError.
                            ApplicationDialogManager.dismiss();
                            if (HomePagerFragment.homeFragmentVisible) {
                                HomePagerFragment.teachNetworkError = false;
                                Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                                        getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null,
                                        null, null);
                            } else {
                                HomePagerFragment.teachError = true;
                            }
                        }
                        break;

                    // Any other parcelType is handled as a server error.
                    default:
                        ApplicationDialogManager.dismiss();
                        if (HomePagerFragment.homeFragmentVisible) {
                            HomePagerFragment.teachNetworkError = false;
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                                    getActivity().getString(R.string.info), getActivity().getString(R.string.ok), null,
                                    null, null);
                        } else {
                            HomePagerFragment.teachError = true;
                        }
                }
            }

        } catch (Exception e) {
            // Any exception, such as missing extras or a detached activity, only dismisses the
            // dialog and prints the trace.
            ApplicationDialogManager.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Save selected week for specific student
     *
     * @param addMap
     */
    private void saveSelectedWeekForWards(Map<String, String> addMap) {
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("selectedWeekSharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The whole map is stored as one JSON object, for example {"12":"5"}. apply() writes
            // it without blocking.
            editor.putString(mapKey, new JSONObject(addMap).toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return Hashmap which have the selected week for the students
     *
     * @return
     */
    private HashMap<String, String> getSelectedWeek() {
        HashMap<String, String> resultMap = new HashMap<>();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("selectedWeekSharedPreference", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            try {
                // The default is an empty JSON object, so a first run returns an empty map. A
                // stored string that fails to parse also ends with an empty map, because the parse
                // throws before any key is copied.
                String result = sharedPreferences.getString(mapKey, new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jsonObject.optString(key);
                    resultMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultMap;

    }

    @Override
    public void onDestroy() {
       // Unregisters the receiver registered in onCreate before the fragment is destroyed.
       getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * CustomPagerAdapter is used to show the viewpager view
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        protected Context mContext;

        public CustomPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a TeachFragment built from the id and name of the week at that position
            // in the outer fragment's list.
            return TeachFragment.newInstance(weekArrayList.get(position).weekId, weekArrayList.get(position).weekName);
        }

        @Override
        public int getCount() {
            return weekArrayList.size();
        }

        /**
         * Replaces the outer fragment's list, which getCount and getItem read, and then refreshes
         * the pager.
         */
        public void setList(ArrayList<Week> weekArrayList) {
            TeachPagerFragment.this.weekArrayList = weekArrayList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Treating every page as removed makes notifyDataSetChanged rebuild all pages from the
            // current list.
            return POSITION_NONE;
        }
    }


}
