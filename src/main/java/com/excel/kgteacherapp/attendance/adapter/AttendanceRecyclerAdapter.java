/*
 * Renders a list of students as rows showing a name, a photo and a pair of present/absent icons
 * for one session, and records taps back into those same Student objects. The session number fixed
 * at construction decides which status field onBindViewHolder reads and the row click listeners
 * write: 1 selects Session1AttandanceStaus, and any other value selects Session2AttandanceStatus.
 * The list is kept by reference, so a caller that holds the list it passed in sees every tap. A
 * tap changes state only when a network is available, and then it notifies the row so the next
 * bind redraws it from the stored status.
 */
package com.excel.kgteacherapp.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Student;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRecyclerAdapter extends RecyclerView.Adapter<AttendanceRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Student> list;
    /**
     * Adapter position of the row most recently tapped, set by either click listener just before
     * the student's status is written.
     */
    public int clickedPosition;
    /**
     * Last status written by a click: 1 for present, 0 for absent.
     */
    private int attendanceStatus;
    private  int session;

    public AttendanceRecyclerAdapter(Context context, ArrayList<Student> list,int session) {
        this.context = context;
        this.list = list;
        this.session=session;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_recylcer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Student student = list.get(position);
        holder.studentNameTextView.setText(student.StudentName);
        Picasso.with(context).load(student.StudentImagePath).error(R.drawable.ic_default_user).fit().into(holder.studentImageView);
        // Status 0 shows the absent icon and 1 the present icon. Any other value, such as -1 or 4
        // for a student not yet marked, leaves both icons in their default state.
        if (session==1){
            if (student.Session1AttandanceStaus == 0) {
                setAbsent(holder);
            } else if (student.Session1AttandanceStaus == 1) {
                setPresent(holder);
            } else {
                setDefault(holder);
            }
        }else {
            if (student.Session2AttandanceStatus == 0) {
                setAbsent(holder);
            } else if (student.Session2AttandanceStatus == 1) {
                setPresent(holder);
            } else {
                setDefault(holder);
            }
        }

        // This runs on every bind, so any dialog shown through ApplicationDialogManager is closed
        // once rows start drawing.
        ApplicationDialogManager.dismiss();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView presentImageView, absentImageView;
        CircleImageView studentImageView;
        ConstraintLayout presentLayout, absentLayout;
        TextView studentNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            presentImageView = (ImageView) itemView.findViewById(R.id.present_imageView);
            absentImageView = (ImageView) itemView.findViewById(R.id.absent_imageView);
            studentNameTextView = (TextView) itemView.findViewById(R.id.student_nameTextView);
            presentLayout = (ConstraintLayout) itemView.findViewById(R.id.present_layout);
            absentLayout = (ConstraintLayout) itemView.findViewById(R.id.absent_layout);
            studentImageView = (CircleImageView) itemView.findViewById(R.id.attendance_student_imageView);

            presentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An offline tap changes neither the icons nor the stored status; only the
                    // no-network message is shown.
                    if (Constants.isNetworkAvailable(context)){
                        // The icons are set at once as feedback, and the rebind triggered below
                        // draws the same state from the stored status.
                        presentImageView.setImageResource(R.drawable.ic_present);
                        absentImageView.setImageResource(R.drawable.ic_default_absent);
                        attendanceStatus = 1;
                        clickedPosition = getAdapterPosition();
                        if (session==1){
                            list.get(clickedPosition).Session1AttandanceStaus = attendanceStatus;
                        }else {
                            list.get(clickedPosition).Session2AttandanceStatus = attendanceStatus;
                        }
                        // The layout passed as a payload is never read, because only the
                        // two-argument onBindViewHolder is overridden, so the whole row is
                        // rebound.
                        notifyItemChanged(clickedPosition, presentLayout);
                    }else {
                        Constants.showNoNetworkAvailableMessage(context);
                    }

                }
            });

            // Mirrors the present listener, but writes 0 and swaps which icon is highlighted.
            absentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Constants.isNetworkAvailable(context)){
                        presentImageView.setImageResource(R.drawable.ic_default_present);
                        absentImageView.setImageResource(R.drawable.ic_absent);
                        attendanceStatus = 0;
                        clickedPosition = getAdapterPosition();
                        if (session==1){
                            list.get(clickedPosition).Session1AttandanceStaus = attendanceStatus;
                        }else {
                            list.get(clickedPosition).Session2AttandanceStatus = attendanceStatus;
                        }
                        notifyItemChanged(clickedPosition, absentLayout);
                    }else {
                        Constants.showNoNetworkAvailableMessage(context);
                    }

                }
            });

        }
    }


    /**
     * setPresent, setAbsent and setDefault each set both icons, so a recycled holder never keeps
     * an icon from the student it showed before.
     */
    private void setPresent(ViewHolder holder) {
        holder.presentImageView.setImageResource(R.drawable.ic_present);
        holder.absentImageView.setImageResource(R.drawable.ic_default_absent);
    }

    private void setAbsent(ViewHolder holder) {
        holder.presentImageView.setImageResource(R.drawable.ic_default_present);
        holder.absentImageView.setImageResource(R.drawable.ic_absent);
    }

    private void setDefault(ViewHolder holder) {
        holder.presentImageView.setImageResource(R.drawable.ic_default_present);
        holder.absentImageView.setImageResource(R.drawable.ic_default_absent);
    }
}
