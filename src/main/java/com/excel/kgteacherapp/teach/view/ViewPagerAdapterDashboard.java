/*
 * Supplies the dashboard's three-page fragment pager. getItem builds a fresh fragment each time
 * the pager asks for a position, and FragmentStatePagerAdapter decides when to ask and when to
 * drop pages.
 */
package com.excel.kgteacherapp.teach.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.excel.kgteacherapp.parent.HomePagerFragment;
import com.excel.kgteacherapp.parent.NotificationFragment;

/**
 * Dashboard pages: 0 report, 1 home, 2 notifications. A new adapter builds new pages.
 */
public class ViewPagerAdapterDashboard extends FragmentStatePagerAdapter {

    public ViewPagerAdapterDashboard(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ReportFragment();
            case 1:
                return new HomePagerFragment();
            // Any position other than 0 or 1, including a negative one, falls to the notifications
            // page; with getCount at 3 the pager only asks for 0 to 2.
            default:
                return new NotificationFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; raising it without adding a case would show extra
        // notification pages.
        return 3;
    }
}
