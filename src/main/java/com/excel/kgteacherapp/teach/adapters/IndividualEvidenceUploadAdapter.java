/*
 * Lists students as rows with name and photo so that one student can be picked for evidence
 * upload. A tap reports the position to the click listener. It then clears isSelected on every
 * student in the shared list, sets it on the tapped one and rebinds all rows, so only that student
 * shows the black tick. The selection lives in the Student objects, so it survives scrolling and
 * is visible to whoever holds the list.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Student;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IndividualEvidenceUploadAdapter extends RecyclerView.Adapter<IndividualEvidenceUploadAdapter.ViewHolder> {

    private Context context;
    private List<Student> list;
    private ClickListener clickListener;

    public IndividualEvidenceUploadAdapter(Context context, List<Student> list) {
        this.context = context;
        this.list = list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.individual_evidence_row, viewGroup, false);
        IndividualEvidenceUploadAdapter.ViewHolder viewHolder = new IndividualEvidenceUploadAdapter.ViewHolder(view);


        return viewHolder;
    }


    public void onBindViewHolder(IndividualEvidenceUploadAdapter.ViewHolder holder, final int position) {

        Student st = list.get(position);
        holder.studentNameTextView.setText(st.StudentName);

        // Picasso loads the photo from StudentImagePath and shows the default user icon if that
        // fails. fit() scales the image to the view's size.
        Picasso.with(context).load(st.StudentImagePath).error(R.drawable.ic_default_user).fit().into(holder.studentImageView);

        if (st.isSelected) {
            holder.selectionImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectionImageView.setVisibility(View.GONE);
        }

        // The tint is applied on every bind, whether or not the tick is visible.
        holder.selectionImageView.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context,context.getResources().getDrawable(R.drawable.ic_tick),R.color.blackColor));

    }


    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView studentNameTextView;
        ImageView selectionImageView;
        CircleImageView studentImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            studentNameTextView = itemView.findViewById(R.id.student_nameTextView);
            studentImageView = itemView.findViewById(R.id.individual_evidence_student_imageView);
            selectionImageView = itemView.findViewById(R.id.individual_evidence_select_imageView);

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap before the rows are laid out again after a refresh has no position yet.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener runs before the flags change, so during the callback the list still
            // marks the previous selection. Example: with row 0 selected, tapping row 2 calls the
            // listener, and then row 0 becomes false and row 2 true.
            clickListener.onItemClick(position,view);

            for(int i = 0; i < list.size(); i++) {
                list.get(i).isSelected = false;
            }

            list.get(position).isSelected = true;
            // A full refresh is used because the previously selected row may be anywhere in the
            // list and must lose its tick too.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

}
