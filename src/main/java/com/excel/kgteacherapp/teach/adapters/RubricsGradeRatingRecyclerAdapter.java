/*
 * Lists the grading scales of one rubric, showing each scale's rating and descriptor and a tick
 * when its isSelected flag is set. It never changes selection itself:
 * RubricsEvaluationRecyclerAdapter flips the flags on the same list and rebinds its row, and this
 * adapter only reflects them.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.data_classes.SkillGradingSacle;

import java.util.ArrayList;

public class RubricsGradeRatingRecyclerAdapter extends RecyclerView.Adapter<RubricsGradeRatingRecyclerAdapter.ViewHolder> {

    /**
     * The same list object as the parent Rubric's GradingSacles, so flag changes made there are
     * read here on the next bind.
     */
    ArrayList<SkillGradingSacle> gradingSacles;

    private Context context;
    private int parentposition;

    //Constructor data is passed to the adapter
    public RubricsGradeRatingRecyclerAdapter(Context context, ArrayList<SkillGradingSacle> gradingSacles, int parentposition) {
        this.context = context;
        this.gradingSacles = gradingSacles;
        this.parentposition = parentposition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.rubrics_rating_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RubricsGradeRatingRecyclerAdapter.ViewHolder holder, int position) {
        final SkillGradingSacle gradingScale = gradingSacles.get(position);

        holder.headLineTextView.setText(gradingScale.Rating);
        holder.descriptionTextView.setText(gradingScale.Descriptor);

        // Visibility is set in both branches so a reused row never keeps the tick of the scale it
        // showed before.
        if(gradingScale.isSelected)
            holder.selectionImageView.setVisibility(View.VISIBLE);
        else
            holder.selectionImageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so rows added to or removed from it appear only after
        // the adapter is notified or rebuilt.
        return gradingSacles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selectionImageView;
        TextView headLineTextView, descriptionTextView;
        ConstraintLayout exceed_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            selectionImageView = itemView.findViewById(R.id.selectionImageView);
            // The tick is tinted with the primary colour once per holder because it does not
            // depend on which scale is bound; only its visibility changes per bind.
            selectionImageView.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context, context.getResources().getDrawable(R.drawable.ic_tick), R.color.colorPrimary));

            headLineTextView = itemView.findViewById(R.id.headLineTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            exceed_layout = itemView.findViewById(R.id.exceed_layout);
        }
    }
}
