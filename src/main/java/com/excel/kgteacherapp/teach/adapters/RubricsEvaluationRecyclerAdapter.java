/*
 * Shows one row per Rubric with the student's name and photo, and nests a vertical list of that
 * rubric's grading scales drawn by RubricsGradeRatingRecyclerAdapter. A tap on a scale is caught
 * by a touch listener on the nested list. The handler uses the outer row's position to find the
 * Rubric, updates the scales' isSelected flags, copies the chosen GradeId into the Rubric and asks
 * for the outer row to be rebound. Rebinding builds a fresh inner adapter over the same
 * GradingSacles list, so the new selection is what gets drawn.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.teach.data_classes.Rubric;
import com.excel.kgteacherapp.teach.data_classes.SkillGradingSacle;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RubricsEvaluationRecyclerAdapter extends RecyclerView.Adapter<RubricsEvaluationRecyclerAdapter.ViewHolder> {

    /**
     * Shared with the caller; the click handler changes the Rubric objects in it directly.
     */
    ArrayList<Rubric> rubricsData;

    private Context context;
    /**
     * Replaced on every bind, so it refers only to the inner adapter of the most recently bound
     * row.
     */
    RubricsGradeRatingRecyclerAdapter adapter;

    //Constructor data is passed to the adapter
    public RubricsEvaluationRecyclerAdapter(Context context, ArrayList<Rubric> rubricsData) {
        this.context = context;
        this.rubricsData = rubricsData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.evidence_recycler_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data
    public void onBindViewHolder(@NonNull RubricsEvaluationRecyclerAdapter.ViewHolder holder, int position) {
        final Rubric rubrics = rubricsData.get(position);
        // trim() requires StudentName to be non-null.
        holder.studentNameTextView.setText(rubrics.StudentName.trim());

        // If the image fails to load, the default user icon is shown; fit() waits for the view's
        // size and scales the image to it.
        Picasso.with(context).load(rubrics.StudentImagePath).error(R.drawable.ic_default_user).fit().into(holder.studentImageView);

        // The inner adapter wraps the Rubric's own GradingSacles list, so selection changes made
        // in the click handler show up on the next bind.
        adapter = new RubricsGradeRatingRecyclerAdapter(context, rubrics.GradingSacles, position);
        holder.gradeRatingRecyclerView.setAdapter(adapter);

        // The inner adapter declares no view types, so all its rows are type 0; a pool limit of 0
        // keeps none of them for reuse.
        holder.gradeRatingRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
    }

    @Override
    public int getItemCount() {
        return rubricsData.size();
    }

    public class   ViewHolder extends RecyclerView.ViewHolder {
        TextView studentNameTextView;
        CircleImageView studentImageView;
        RecyclerView gradeRatingRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            studentNameTextView = itemView.findViewById(R.id.student_name_textView);
            studentImageView =itemView.findViewById(R.id.student_imageView);
            gradeRatingRecyclerView = itemView.findViewById(R.id.gradeRatingRecyclerView);
            gradeRatingRecyclerView.setHasFixedSize(true);
            // The layout manager and fixed size are set once per holder rather than per bind,
            // because only the inner adapter changes between rows.
            gradeRatingRecyclerView.setLayoutManager(new LinearLayoutManager(context));

            gradeRatingRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, gradeRatingRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The outer row's position picks which Rubric the inner tap belongs to, while
                    // position in this callback indexes that Rubric's GradingSacles.
                    int clickedElementposition = ViewHolder.this.getAdapterPosition();
                    Rubric rubric = rubricsData.get(clickedElementposition);

                    // Tapping a scale that is already selected clears it and the rubric's GradeId.
                    if(rubric.GradingSacles.get(position).isSelected) {
                        rubric.GradingSacles.get(position).isSelected = false;
                        rubric.GradeId = "";
                    }
                    else {
                        rubric.GradingSacles.get(position).isSelected = true;
                        rubric.GradeId =rubric.GradingSacles.get(position).GradeId ;
                        // Example: scales with GradeIds A, B and C, with A selected; tapping C
                        // marks C, sets GradeId to C, and this loop clears A and B. A scale whose
                        // GradeId equals the tapped one is left as it was.
                        for(int i=0;i<rubric.GradingSacles.size();i++)
                        {
                            SkillGradingSacle scale=rubric.GradingSacles.get(i);

                            if(!scale.GradeId.equals(rubric.GradeId)) {
                                rubric.GradingSacles.get(i).isSelected =false;
                            }
                        }
                    }
                    // The two-argument onBindViewHolder ignores the payload, so the whole row is
                    // rebound and a new inner adapter reads the updated flags.
                    notifyItemChanged(clickedElementposition,gradeRatingRecyclerView);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    // allows clicks events to be caught
    public interface ClickListener {
        /**
         * position is the index of the tapped row inside the nested list, not the outer rubric
         * row.
         */
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
