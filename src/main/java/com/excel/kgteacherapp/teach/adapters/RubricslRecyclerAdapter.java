/*
 * Lists skill parameters by name and reports taps to a single listener. Both the whole row and its
 * arrow image send their clicks to the holder. The holder forwards the row's adapter position and
 * the tapped view to the ClickListener given through setOnItemClickListener.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.teach.data_classes.SkillsParameter;

import java.util.ArrayList;

public class RubricslRecyclerAdapter extends RecyclerView.Adapter<RubricslRecyclerAdapter.ViewHolder> {

    private ArrayList<SkillsParameter> parametersList;

    private Context context;
    /**
     * Must be set through setOnItemClickListener before the first tap, because the holder calls it
     * without a null check.
     */
    private ClickListener clickListener;

    //Constructor data is passed to the adapter
    public RubricslRecyclerAdapter(Context context, ArrayList<SkillsParameter> parametersList) {
        this.parametersList = parametersList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.rubrics_recycler_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data
    @Override
    public void onBindViewHolder(@NonNull RubricslRecyclerAdapter.ViewHolder holder, int position) {
        final SkillsParameter skills = parametersList.get(position);
        // ParameterName is the only field of a SkillsParameter that the row displays.
        holder.rubricsNameTextView.setText(skills.ParameterName);
    }

    @Override
    public int getItemCount() {
        return parametersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView rubricsNameTextView;
        public ImageView nextImageView;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            // The holder itself is the click listener, so row taps and arrow taps share one
            // handler.
            view.setOnClickListener(this);

            rubricsNameTextView = itemView.findViewById(R.id.rubrics_name_textView);
            nextImageView = itemView.findViewById(R.id.evidence_nextImageView);
            // Registering the image separately lets the listener tell arrow taps from row taps by
            // the view it receives.
            nextImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in parametersList, which can differ
            // from the index used at bind time after items move.
            int currentPosition = getAdapterPosition();
            clickListener.onItemClick(currentPosition, view);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ClickListener {
        /**
         * view is either the row itself or the arrow image, whichever was tapped.
         */
        void onItemClick(int position, View view);
    }
}
