/*
 * Shows teacher class categories as a single-choice list. Tapping a row clears isSelected on every
 * TeacherClass in the list, sets it on the tapped one, and rebinds all rows so the black tick
 * appears only beside the chosen category. The first row is always drawn with a white background,
 * whatever is selected.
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
import com.excel.kgteacherapp.entities.TeacherClass;

import java.util.ArrayList;

public class SubFilterRecyclerAdapter extends RecyclerView.Adapter<SubFilterRecyclerAdapter.ViewHolder> {
    private Context context;
    private ClickListener clickListener;
    private ConstraintLayout previousLayout;
    /**
     * Selection is stored as the isSelected flag on these objects, so whoever holds the same list
     * can read the chosen category after a tap.
     */
    ArrayList<TeacherClass> list;

    public SubFilterRecyclerAdapter(Context context, ArrayList<TeacherClass> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.sub_filter_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubFilterRecyclerAdapter.ViewHolder holder, int position) {
        TeacherClass teacherClass = list.get(position);
        // categoryName is the label shown for each class.
        holder.programName.setText(teacherClass.categoryName);
        // Only the row at position 0 gets the white background, and it is stored as the previous
        // layout; a recycled view showing another row drops it.
        if(position==0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
            previousLayout=holder.layout;
        } else
            holder.layout.setBackground(null);

        // Both branches set visibility so a reused row does not keep a tick from another category.
        if(teacherClass.isSelected) {
            holder.selectedImageView.setVisibility(View.VISIBLE);
            // The tinted tick drawable is built anew on each bind of a selected row.
            holder.selectedImageView.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context, context.getResources().getDrawable(R.drawable.ic_tick), R.color.blackColor));
        } else
            holder.selectedImageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container, not the whole item view, receives the tap that changes selection.
         */
        public ConstraintLayout layout;
        private TextView programName;
        private ImageView selectedImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.sub_filter_container);
            programName = itemView.findViewById(R.id.sub_filter_title);
            selectedImageView = itemView.findViewById(R.id.selected_imageView);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPosition = getAdapterPosition();
                    // A tap before the rows are laid out again after a refresh has no position yet.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Example: three categories with the second selected; tapping the third clears
                    // all three here and then marks the third, leaving exactly one selected.
                    for(int i=0;i<list.size();i++)
                    {
                        list.get(i).isSelected=false;
                    }

                    list.get(currentPosition).isSelected=true;

                    // A full refresh is used because both the old and the new selected rows need
                    // redrawing, and the old row's position is not tracked.
                    notifyDataSetChanged();

                }
            });
        }

    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
