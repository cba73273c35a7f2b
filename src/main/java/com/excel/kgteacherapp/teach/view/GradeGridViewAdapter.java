/*
 * Adapter that shows each Grade in classList as a "className-sectionName" label. For example,
 * class "UKG" with section "A" gives "UKG-A". Rows whose isSelected is true get white text and a
 * background tinted #00579D. Other rows keep the layout's default look.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.teach.data_classes.Grade;

import java.util.ArrayList;

class GradeGridViewAdapter extends BaseAdapter {

    ArrayList<Grade> classList;
    Context context;

    public GradeGridViewAdapter(Context context, ArrayList<Grade> classList) {
        this.classList = classList;

        this.context = context;
    }

    public int getCount() {
        return classList.size();
    }

    /**
     * Returns the position itself, not the Grade, so callers must index classList themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated every time, so unselected rows need
        // no style reset here.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_grade, null);
        TextView alertTextView = (TextView) view.findViewById(R.id.button_grid);
        Grade grade = classList.get(position);
        alertTextView.setText(grade.className+"-"+grade.sectionName);

        if (grade.isSelected) {
            alertTextView.setTextColor(Color.WHITE);
            alertTextView.getBackground().setColorFilter(Color.parseColor("#00579D"), PorterDuff.Mode.SRC_IN);
        }


        return view;
    }


}
