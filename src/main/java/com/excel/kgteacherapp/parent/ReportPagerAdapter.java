package com.excel.kgteacherapp.parent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Only position 0 has a page. If numOfTabs is more than 1, the extra positions get null from
 * getItem.
 */
public final class ReportPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private Report report;

    public ReportPagerAdapter(FragmentManager fm, int numOfTabs, Report report) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.report = report;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Only the assessment data is passed in; syllabus data is not used here.
                return FragmentPerformanceReport.newInstance(report.assesementReportSectionData);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
