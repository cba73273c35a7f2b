/*
 * Pager adapter for four fixed tabs that creates one fragment per position and builds each tab's
 * custom view from the TabEntity list. getTabView takes a tab's name and icon from the list entry
 * at its position. setSelectionStatus recolors a view built this way to mark it selected or
 * unselected. The list needs an entry for every position passed to getTabView.
 */
package com.excel.kgteacherapp.core;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.attendance.view.AttendancePagerFragment;
import com.excel.kgteacherapp.entities.TabEntity;
import com.excel.kgteacherapp.gallery.view.GalleryFragment;
import com.excel.kgteacherapp.teach.view.ReportFragment;
import com.excel.kgteacherapp.teach.view.TeachContainerFragment;

import java.util.ArrayList;

public class CustomTabLayoutPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    ArrayList<TabEntity> tabEntityArrayList;

    public CustomTabLayoutPagerAdapter(Context context, FragmentManager supportFragmentManager, ArrayList<TabEntity> tabEntityArrayList) {
        super(supportFragmentManager);
        this.context = context;
        this.tabEntityArrayList = tabEntityArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this when it needs a fragment for a position, so each
        // call builds a new one; any position other than 0 to 2, including 3, gives the gallery.
        if (position == 0) {
            return new TeachContainerFragment();
        } else if (position == 1) {
            return  new AttendancePagerFragment();
        } else if (position == 2) {
            return new ReportFragment();
        } else {
            return  new GalleryFragment();
        }
    }

    @Override
    public int getCount() {
        // Fixed at four regardless of the list's size, matching positions 0 to 3 in getItem.
        return 4;
    }

    public View getTabView(int position) {
        // Inflated with no parent; the caller attaches the returned view to its tab.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);

        TextView tabTextView = view.findViewById(R.id.tab_textView);
        tabTextView.setText(tabEntityArrayList.get(position).tabName);

        ImageView tabImage = view.findViewById(R.id.tab_image);
        tabImage.setImageResource(tabEntityArrayList.get(position).tabImage);

        return view;
    }

    /**
     * The view must be a custom_tab view, like those from getTabView, since both child ids are
     * looked up in it.
     */
    public void setSelectionStatus(int position, View view, boolean selectionStatus) {
        ImageView tabImage = view.findViewById(R.id.tab_image);
        TextView tabTextView = view.findViewById(R.id.tab_textView);

        if (selectionStatus) {
            tabTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // SRC_IN tints only the icon's opaque pixels, so the icon keeps its shape in the new
            // color.
            tabImage.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            tabTextView.setTextColor(context.getResources().getColor(R.color.blackColor));
            tabImage.setColorFilter(context.getResources().getColor(R.color.blackColor), PorterDuff.Mode.SRC_IN);
        }
    }
}
