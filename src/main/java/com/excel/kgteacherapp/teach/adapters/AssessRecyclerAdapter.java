/*
 * Shows activities as grid cards with name, skill, an image from the content folder and a
 * completion state, and lets a teacher mark an activity complete from a small popup.
 * onBindViewHolder derives each card's state from isCompleted: a completed card shows the
 * white-tinted tick and hides the more icon, and any other value does the reverse. Tapping the
 * more icon opens showPopup for that row. Choosing complete there changes the shared list entry,
 * rebinds the row and then tells the completion listener. Taps on the card itself go to the
 * listener set through setOnItemClickListener.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.database.Activity.ActivityDataTable;

import java.util.ArrayList;

public class AssessRecyclerAdapter extends RecyclerView.Adapter<AssessRecyclerAdapter.ViewHolder> {
    /**
     * Uses the item-click interface of TeachRecyclerAdapter, and is called with the view and
     * adapter position when a card itself is tapped.
     */
    private TeachRecyclerAdapter.ItemClickListener mClickListener;
    private ItemCompleteClickListener completeListener;
    private ArrayList<ActivityDataTable> list;
    private Context context;
    /**
     * Holds the most recently shown popup, so the close listener and the popup's own handlers
     * dismiss that one.
     */
    PopupWindow popupWindow;
    private LayoutInflater mInflater;
    private View.OnClickListener popUpCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };
    // most basic constructor
    public AssessRecyclerAdapter(Context context, ArrayList<ActivityDataTable> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context=context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.grid_row_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(AssessRecyclerAdapter.ViewHolder holder, int position) {

        ActivityDataTable activity=list.get(position);

        holder.activityNameTextView.setText(activity.name);
        holder.categoryTextView.setText(activity.skillName);

        // decodeFile returns null when the file is absent or can't be decoded, which leaves the
        // image view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(Constants.CONTENT_FOLDER_PATH + activity.activityImage);
        holder.activityImageView.setImageBitmap(myBitmap);

        // Only the value 1 counts as completed; 0 or any other value shows the card as still open.
        if (activity.isCompleted == 1) {
            holder.completedImageView.setVisibility(View.VISIBLE);
            holder.completedImageView.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context,context.getResources().getDrawable(R.drawable.ic_completed),R.color.whiteColor));
        }
        else {
            holder.completedImageView.setVisibility(View.GONE);
        }

        if(activity.isCompleted == 1)
        {
            holder.moreImageView.setVisibility(View.GONE);
        }
        else
        {
            holder.moreImageView.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView activityNameTextView;
        TextView categoryTextView;
        ImageView activityImageView,completedImageView;
        ImageView moreImageView;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            activityNameTextView = itemView.findViewById(R.id.activity_title_textView);
            categoryTextView = itemView.findViewById(R.id.activity_category_textView);
            moreImageView = itemView.findViewById(R.id.more_imageView);
            activityImageView = itemView.findViewById(R.id.activity_image);
            completedImageView = itemView.findViewById(R.id.completed_imageView);
            itemView.setOnClickListener(this);

            moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {

                    // Read at tap time so the popup is tied to the row's current position, not the
                    // one it was bound at.
                    final int position = getAdapterPosition();

                    showPopup(view, position);
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setOnItemClickListener(TeachRecyclerAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Inflates pop_up_layout, builds a PopupWindow around it and anchors it under the tapped more
     * icon. The position is captured when the popup opens and is used when complete is chosen.
     */
    public void showPopup(final View view, final int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.pop_up_layout, null);
        TextView completeTextView = popupView.findViewById(R.id.complete_pop_up_text);
        completeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The entry is marked before notifyItemChanged, so the rebind hides the more icon
                // and shows the tick. The listener is told afterwards, so it sees the updated
                // entry.
                list.get(position).isCompleted = 1;
                notifyItemChanged(position);
                completeListener.onCompleteClick(view, position);
            }
        });

        int height = Constants.pxToDp(50);
        int width = Constants.pxToDp(120);
        // The fourth argument makes the window focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        ShapeDrawable sd = new ShapeDrawable();
        popupWindow.setBackgroundDrawable(sd);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // Outside touches are enabled above and arrive here as ACTION_OUTSIDE. They close
                // the popup and are consumed, while every other event passes through.
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The showAsDropDown overload that takes a gravity exists only from API 19 on, so older
        // releases use the plain drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.showAsDropDown(view,0, 0,Gravity.END);
        } else {
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    public void setOnItemCompleteClickListener(ItemCompleteClickListener itemCompleteClickListener) {
        this.completeListener = itemCompleteClickListener;
    }

    /**
     * Implemented by the host to learn which position was marked complete from the popup.
     */
    public interface ItemCompleteClickListener {
        void onCompleteClick(View view, int position);
    }
}
