/*
 * Shows one day's attendance, received from the week pager as a student list argument, either as a
 * no-students message or as a two-tab pager of sessions. Both session pages are AttendanceFragment
 * instances given the same two-entry list and a 1-based session number. The tabs carry custom
 * views titled from tabSession. The steps run in order: onCreate reads the argument, then
 * onViewCreated finds the views, fills the titles and builds the pager.
 */
package com.excel.kgteacherapp.attendance.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.entities.Student;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AttendanceSessionsFragment extends Fragment {

    private ViewPager pagerAttendence;
    View view;
    /**
     * Stays empty when the arguments bundle is empty, which leads to the no-students view.
     */
    ArrayList<Student> studentsList = new ArrayList<>();
    ArrayList<String> tabSession = new ArrayList<>();
    private TabLayout tabLayout;
    TextView noSudentsTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments, as set by AttendanceFragmentPagerAdapter.getItem for every page.
        if (!getArguments().isEmpty()) {
            studentsList = (ArrayList<Student>) getArguments().getSerializable("studentsList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.session_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIElements();
        setDataToViewPager();
    }


    private void initUIElements() {
        tabLayout = (TabLayout) view.findViewById(R.id.sessionTab);
        pagerAttendence = (ViewPager) view.findViewById(R.id.attendancePager);
        noSudentsTextView = (TextView) view.findViewById(R.id.noSudentsTextView);
        // getTabView reads titles by tab position, so their order must match the two session
        // pages.
        tabSession.add("Session 1");
        tabSession.add("Session 2");

    }

    /**
     * Holds one entry per session, two in all.
     */
    ArrayList<ArrayList<Student>> studentsListSessionwise;

    private void setDataToViewPager() {
        if (studentsList.size() > 0) {
            noSudentsTextView.setVisibility(View.GONE);
            pagerAttendence.setVisibility(View.VISIBLE);
            studentsListSessionwise = new ArrayList<>();
            // Both entries are the same list instance, so the two sessions start from identical
            // data.
            studentsListSessionwise.add(0, studentsList);
            studentsListSessionwise.add(1, studentsList);

            AttendanceSessionFragmentPagerAdapter sessionPagerAdapter = new AttendanceSessionFragmentPagerAdapter(getActivity(),getChildFragmentManager(), studentsListSessionwise, tabSession);
            pagerAttendence.setAdapter(sessionPagerAdapter);
            // setupWithViewPager creates the tabs from the adapter, so custom views can only be
            // set after it.
            tabLayout.setupWithViewPager(pagerAttendence);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(sessionPagerAdapter.getTabView(i));
            }
        } else {
            // Closes the loading dialog the week pager opened, because no session pages will load.
            ApplicationDialogManager.dismiss();
            noSudentsTextView.setVisibility(View.VISIBLE);
            pagerAttendence.setVisibility(View.GONE);
        }
    }


    /**
     * Being static, it holds no reference to the enclosing fragment, and gets everything it uses
     * through the constructor.
     */
    public static class AttendanceSessionFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept per adapter, so getTabView uses this adapter's context and titles, and the activity
         * is held no longer than the adapter.
         */
        private Context mContext;
        ArrayList<ArrayList<Student>> mStudentsListSessionwise;
        private ArrayList<String> mTabSession;

        public AttendanceSessionFragmentPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<ArrayList<Student>> studentsListSessionwise, ArrayList<String> tabSession) {
            super(fragmentManager);
            mContext = context;
            mStudentsListSessionwise = studentsListSessionwise;
            mTabSession = tabSession;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new AttendanceFragment();
            Bundle bundle = new Bundle();
            // Session numbers are 1-based: position 0 gives 1 and position 1 gives 2. Every page
            // gets the whole two-entry list.
            bundle.putInt("Session",position+1);
            bundle.putSerializable("studentsListSessionwise", mStudentsListSessionwise);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two entries in studentsListSessionwise and in tabSession.
            return 2;
        }


        public View getTabView(int position) {
            // Inflated with no parent, and TabLayout then attaches it as the tab's custom view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_session_tab, null);
            TextView tab_text_view = (TextView) view.findViewById(R.id.tab_text);
            tab_text_view.setText(mTabSession.get(position));
            return view;
        }


    }
}
