package com.excel.kgteacherapp.parent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Position 0 is the performance report and position 1 the syllabus completion. If numOfTabs is
 * more than 2, the extra positions get null from getItem.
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
                return FragmentPerformanceReport.newInstance(report.assesementReportSectionData);
            case 1:
                return FragmentProgressReport.newInstance(report.syllabusCompletionData);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
