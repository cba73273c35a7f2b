/*
 * Lists syllabus completion per subject as rows, each with a name, a percentage label and a green
 * progress bar. It shows every element of the given list except the first: row n binds element
 * n+1, and the count is one less than the list size. Row taps are passed on, with the adapter
 * position, to a listener set through setOnItemClickListener, if one has been set.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;

import java.util.ArrayList;

public class ProgressReportRecyclerAdapter extends RecyclerView.Adapter<ProgressReportRecyclerAdapter.ViewHolder> {
    ArrayList<SyllabusCompletionData> syllabusCompletionData;

    private Context context;
    private ItemClickListener mClickListener;
    public ProgressReportRecyclerAdapter(Context context, ArrayList<SyllabusCompletionData> syllabusCompletionData) {
        this.context = context;
        this.syllabusCompletionData = syllabusCompletionData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.progress_report_row, parent, false);
        ProgressReportRecyclerAdapter.ViewHolder viewHolder = new ProgressReportRecyclerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Offset by one to skip the list's first element. value is a string, so it must parse as
        // an integer or parseInt throws; for example, "75" shows "75%" and sets the progress to
        // 75.
        SyllabusCompletionData currentItem = syllabusCompletionData.get(position+1);
        holder.subjectTextView.setText(currentItem.name);
        holder.percentageCountTextView.setText(currentItem.value+"%");
        holder.reportProgressbar.setProgress(Integer.parseInt(currentItem.value));
        // Both drawables are tinted so the bar is green whether it is drawn as indeterminate or as
        // determinate.
        holder.reportProgressbar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.green_light), PorterDuff.Mode.SRC_IN);
        holder.reportProgressbar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.green_light), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        return syllabusCompletionData.size()-1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView subjectTextView;
        TextView percentageCountTextView;
        private ProgressBar reportProgressbar;
        public ViewHolder(View itemView) {
            super(itemView);
            subjectTextView = (TextView) itemView.findViewById(R.id.subjectTextView);
            percentageCountTextView = (TextView) itemView.findViewById(R.id.percentageCountTextView);
            reportProgressbar = (ProgressBar) itemView.findViewById(R.id.reportProgressbar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The reported position is the adapter position, so the matching data element is one
            // further along in syllabusCompletionData.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }
    public void setOnItemClickListener(ProgressReportRecyclerAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
