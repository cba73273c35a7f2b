/*
 * Feeds a list of ReportMonths to a spinner, showing each entry's monthName with its first two
 * "-"-separated parts joined by a space.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.excel.kgteacherapp.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so getCount follows the list's current size.
     */
    ArrayList<ReportMonths> months;
     LayoutInflater inflater;
    public CustomAdapter(Context applicationContext, ArrayList<ReportMonths> months) {
        this.context = applicationContext;
        this.months = months;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ReportMonths object; callers read months themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the passed-in view is not reused.
        view = inflater.inflate(R.layout.spinner_text, null);
        ReportMonths month=months.get(i);
        TextView textView=(TextView)view.findViewById(R.id.textView);
        // Example: "Term1-A" shows "Term1 A" and "A-B-C" shows "A B". A name without "-" splits
        // into one element, so reading splits[1] throws ArrayIndexOutOfBoundsException.
        String [] splits=month.monthName.split("-");
        textView.setText(splits[0].toString()+" "+splits[1]);
        Log.v("SpinnerMonth",month.monthName);
        return view;
    }
}
