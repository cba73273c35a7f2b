/*
 * Binds a list of Students to studentlist_row rows showing the name, "Class " plus the class name,
 * a white next icon and a photo loaded by Picasso. Taps on a row go through ViewHolder.onClick to
 * an optional ItemClickListener along with the row's adapter position. The activity uses that
 * position to index its own studentList.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentsRecyclerAdapter extends RecyclerView.Adapter<StudentsRecyclerAdapter.ViewHolder> {


    private List<Students> studentList;
    private Context context;

    public StudentsRecyclerAdapter(Context context, ArrayList<Students> studentArrayList) {
        this.context = context;
        // Keeps the caller's list object itself rather than a copy, so it is the same object as
        // the activity's studentList.
        this.studentList = studentArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentlist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Students student = studentList.get(position);

        holder.studentNameTextView.setText(student.StudentName);

        // For example, ClassName "2" shows as "Class 2"; a null ClassName shows as "Class null"
        // through string concatenation.
        holder.studentGradeTextView.setText("Class " + student.ClassName );
        holder.nextIcon.setColorFilter(context.getResources().getColor(R.color.whiteColor));
        // The default user icon shows until the image loads.
        Picasso.with(context).load(student.StudentImagePath).placeholder(R.drawable.ic_default_user).into(holder.studentProfile);
    }


    @Override
    public int getItemCount() {
        return studentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView studentNameTextView,studentGradeTextView;
        ImageView nextIcon;
        CardView card_view_outer;
        CircleImageView studentProfile;

        public ViewHolder(View itemView) {
            super(itemView);
            studentNameTextView = itemView.findViewById(R.id.student_nameTextView);
            studentGradeTextView = itemView.findViewById(R.id.student_gradeTextView);
            nextIcon = itemView.findViewById(R.id.nextIcon);
            card_view_outer = itemView.findViewById(R.id.card_view_outer);
            // The whole row view is the click target, not only the card or the next icon.
            itemView.setOnClickListener(this);
            studentProfile = itemView.findViewById(R.id.studentProfile);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setOnItemClickListener has been called.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    private ItemClickListener mClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
