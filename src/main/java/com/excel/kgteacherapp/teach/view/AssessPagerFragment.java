/*
 * Shows the assessment weeks as swipeable pages, one AssessFragment per week, with previous/next
 * arrows and the current week's name above. Weeks are read in the background, and the reply
 * arrives as a broadcast to a receiver registered for each view. The pager adapter then reads the
 * weekArrayList that reply stores. If no weeks exist, seed activities and weeks are written and
 * the weeks are read again once the week write reports back. Loading starts once per view, from
 * onViewCreated or setUserVisibleHint.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.ContentLoader;
import com.excel.kgteacherapp.database.Weeek.WeekDataTable;
import com.excel.kgteacherapp.database.entity.DatabaseAsyncOperation;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastInterface;
import com.excel.kgteacherapp.database.entity.DatabaseBroadcastReceiver;
import com.excel.kgteacherapp.database.entity.DatabaseOperationsEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class AssessPagerFragment extends Fragment implements DatabaseBroadcastInterface {
    private View view;
    private ViewPager pager;
    private ImageView previousImageView, nextImageView;
    private TextView weekNameTextView;
    /**
     * Guards the week read so it starts only once per view; onDestroyView resets it.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Set by the get_weeks reply. The pager adapter and the page listener read it, and both come
     * into use only after a non-empty list has been stored.
     */
    private ArrayList<WeekDataTable> weekArrayList;
    private String className = "";
    private DatabaseBroadcastReceiver dbReciever;

    public AssessPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.assess_fragment, container, false);
        // The same action tags the database requests below, so their replies reach this receiver.
        className = Constants.getBundleId(getActivity()) + "AssessPagerFragment";
        dbReciever = new DatabaseBroadcastReceiver(this);
        // The receiver is registered on each view creation and unregistered in onDestroyView.
        getActivity().registerReceiver(dbReciever, new IntentFilter(className));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initUIElements();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrows hide at the ends. On page 0 the previous arrow is hidden, and on the last
                // page (for example index 4 of 5 weeks) the next arrow is hidden.
                weekNameTextView.setText(weekArrayList.get(position).name);
                if (position == 0) {
                    previousImageView.setVisibility(View.GONE);
                } else {
                    previousImageView.setVisibility(View.VISIBLE);
                }

                if (position == (weekArrayList.size() - 1)) {
                    nextImageView.setVisibility(View.GONE);
                } else {
                    nextImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A page shown before its view existed loads its weeks now.
        if (getUserVisibleHint() && !_hasLoadedOnce) {
            getWeekDataFromDB();
            _hasLoadedOnce = true;
        }
    }

    private void initUIElements() {
        pager = (ViewPager) view.findViewById(R.id.assess_view_pager);
        nextImageView = (ImageView) view.findViewById(R.id.assess_next_imageView);
        previousImageView = (ImageView) view.findViewById(R.id.assess_previous_imageView);
        weekNameTextView = (TextView) view.findViewById(R.id.assess_week_textView);
        nextImageView.setOnClickListener(pagerNavigationListener);
        previousImageView.setOnClickListener(pagerNavigationListener);
        // The pager starts on its first page, so there is no previous week to show yet.
        previousImageView.setVisibility(View.GONE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only while the fragment is already visible, and once per view, so showing it again
        // keeps the week on show.
        if (this.isVisible()) {
            if (isVisibleToUser) {
                // we check that the fragment is becoming visible.
                if (!_hasLoadedOnce) {
                    //here we call the function or we can inflate the lay out and  do the operation.
                    //Do this when you load first time.
                    getWeekDataFromDB();
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    /**
     * Requests all weeks with an empty entity and empty JSON. The reply comes back as a get_weeks
     * broadcast on className.
     */
    private void getWeekDataFromDB() {
        DatabaseOperationsEntity opsEntity = new DatabaseOperationsEntity();
        DatabaseAsyncOperation databaseAsyncOperation = new DatabaseAsyncOperation(getActivity(),
                opsEntity, className, "get_weeks", new JSONObject().toString());
        databaseAsyncOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDataBaseBroadcastReceived(Intent intent) {
        try {
            String operationType = intent.getExtras().getString("operationType");
            switch (operationType) {
                case "get_weeks":
                    weekArrayList = intent.getParcelableArrayListExtra("result");
                    // An empty table is filled from the seed, activities first, then read again.
                    if (weekArrayList.size() > 0) {
                        // The child fragment manager ties the week pages to this fragment. Each
                        // reply builds a fresh adapter, and the label is set directly to the first
                        // week's name.
                        AssessPagerAdapter pagerAdapter = new AssessPagerAdapter(getChildFragmentManager(), getActivity());
                        pager.setAdapter(pagerAdapter);
                        weekNameTextView.setText(weekArrayList.get(0).name);
                    } else {
                        DatabaseOperationsEntity seed = new DatabaseOperationsEntity();
                        seed.activityData = ContentLoader.createActivityContent();
                        seed.weekData = ContentLoader.createWeekContent();
                        // Plain execute runs on AsyncTask's serial executor, so the activity write
                        // finishes before the week write starts.
                        new DatabaseAsyncOperation(getActivity(), seed, className, "update_activity", "").execute();
                        new DatabaseAsyncOperation(getActivity(), seed, className, "update_week", "").execute();
                    }
                    break;
                case "update_week":
                    // The update_week reply triggers a fresh read, which now finds the seeded
                    // weeks. The update_activity reply matches no case and is ignored.
                    getWeekDataFromDB();
                    break;

            }
        } catch (Exception e) {
            // Failures, such as missing extras or a null list, are only logged.
            e.printStackTrace();
        }
    }

    private View.OnClickListener pagerNavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves one page back or forward from the current one. The page change listener then
            // updates the label and arrows.
            int id = v.getId();
            switch (id) {
                case R.id.assess_previous_imageView:
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                    break;
                case R.id.assess_next_imageView:
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    break;
            }
        }
    };

    public class AssessPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept from the constructor; getItem and getCount do not use it.
         */
        protected Context mContext;

        public AssessPagerAdapter(FragmentManager fragmentManager, Context mContext) {
            super(fragmentManager);
            this.mContext = mContext;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("NS", "fjdnngjd");
            return AssessFragment.newInstance(weekArrayList.get(position).id,
                    weekArrayList.get(position).name);
        }

        @Override
        public int getCount() {
            // One page per week in the stored list.
            return weekArrayList.size();
        }
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view holds one registration.
        getActivity().unregisterReceiver(dbReciever);
        // A new view starts with an empty pager, so it loads the weeks again.
        _hasLoadedOnce = false;
    }
}
