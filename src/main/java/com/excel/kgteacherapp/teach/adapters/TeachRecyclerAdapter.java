/*
 * Shows activities as cards with a name, domain, image and completed badge, and offers a small
 * popup for marking an activity complete. Card taps go to an ItemClickListener. showPopup builds
 * the popup for one position, and a tap on its text goes to an ItemCompleteClickListener with that
 * position. setList takes a new list and redraws only the position given. The popupWindow field
 * holds the popup currently open, so each showPopup call closes the previous one first.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.teach.data_classes.Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// Creates rows of detail in the RecyclerView
public class TeachRecyclerAdapter extends RecyclerView.Adapter<TeachRecyclerAdapter.ViewHolder> {

    /**
     * Read by every bind and by showPopup, and replaced wholesale by setList.
     */
    private ArrayList<Activity> list;
    /**
     * Built from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;
    private Context context;
    private ItemClickListener mClickListener;
    private ItemCompleteClickListener completeListener;
    /**
     * Holds the latest popup so it can be dismissed before another opens, or from its own
     * handlers.
     */
    PopupWindow popupWindow;


    // data is passed into the constructor
    public TeachRecyclerAdapter(Context context, ArrayList<Activity> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.grid_row_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Only position is notified, so other rows keep their current binding until they are next
     * bound; pass the index of the activity that changed.
     */
    public void setList(ArrayList<Activity> list, int position) {
        this.list = list;
        notifyItemChanged(position);
    }

    // binds the data
    @Override
    public void onBindViewHolder(@NonNull TeachRecyclerAdapter.ViewHolder holder, int position) {
        final Activity activities = list.get(position);
        holder.activityNameTextView.setText(activities.ActivityName);
        holder.categoryTextView.setText(activities.DomainName);

        // An empty DefaultImage shows the bundled default image with no network load; DefaultImage
        // must not be null here.
        if(activities.DefaultImage.isEmpty())
            holder.activityImageView.setImageResource(R.drawable.deafult_image);
        else {
            // The same default image is shown as a placeholder while the remote image loads.
            Picasso.with(context).load(activities.DefaultImage).placeholder(R.drawable.deafult_image).into(holder.activityImageView);
        }

        // The badge needs an exact match with the string Completed; any other status, including a
        // different letter case, hides it.
        if (activities.ActivityStatus.equals("Completed")) {
            holder.completedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.completedImageView.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView activityImageView, completedImageView, completeBackgroundImageView, moreImageView;
        TextView activityNameTextView;
        TextView categoryTextView;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            activityNameTextView = itemView.findViewById(R.id.activity_title_textView);
            categoryTextView = itemView.findViewById(R.id.activity_category_textView);
            moreImageView = itemView.findViewById(R.id.more_imageView);
            activityImageView = itemView.findViewById(R.id.activity_image);
            completedImageView = itemView.findViewById(R.id.completed_imageView);
            itemView.setOnClickListener(this);
            // The more icon is tinted white once per holder.
            moreImageView.setColorFilter(context.getResources().getColor(R.color.whiteColor));
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until an item listener is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void showPopup(View anchorView, int position, View itemView) {

        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_up_layout, null);

        // Visibility is set explicitly so the text shows whatever the layout's default is.
        final TextView popUpCompleteTextView = popupView.findViewById(R.id.complete_pop_up_text);
        popUpCompleteTextView.setVisibility(View.VISIBLE);

        // The same exact-match status test as in onBindViewHolder decides the popup text.
        if (list.get(position).ActivityStatus.equals("Completed")) {
            popUpCompleteTextView.setText("Completed");
            popUpCompleteTextView.setClickable(false);
        } else {
            popUpCompleteTextView.setClickable(true);
        }

        // Only one popup is tracked, so an open one is closed before the field is overwritten
        // below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popUpCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The handler decides by the displayed text, so for a completed activity it shows
                // a toast instead of calling the listener.
                if (!popUpCompleteTextView.getText().equals("Completed")) {
                    // completeListener must be set before the popup is used; the popup closes
                    // after the callback returns.
                    completeListener.onCompleteClick(view, position);
                    popupWindow.dismiss();
                } else {

                    Toast.makeText(context, "Activity already completed", Toast.LENGTH_SHORT).show();
                }
            }

        });


        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside taps can dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ShapeDrawable());
        // Set a touch interceptor to handle touch events outside the popup window
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives for touches outside the popup because it is
                // outside-touchable; returning true consumes them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // Dismiss the popup window when touched outside
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Calculate the position to display the popup window below the anchor view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The gravity overload of showAsDropDown needs API 19. The x offset is the anchor
            // width minus twice the card width: for a 48-pixel anchor on a 300-pixel card that is
            // 48 - 600 = -552, which moves the popup left of the anchor.
            popupWindow.showAsDropDown(anchorView, anchorView.getWidth() - (itemView.getWidth()) * 2, 0, Gravity.BOTTOM);
        } else {
            // Older versions fall back to a plain drop-down directly below the anchor with no
            // offset.
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }
    }


    // allows clicks events to be caught
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        // Until this is called, card taps are ignored.
        this.mClickListener = itemClickListener;
    }

    public void setOnItemCompleteClickListener(ItemCompleteClickListener itemClickListener) {
        this.completeListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * position is the card's adapter position at the time of the tap.
         */
        void onItemClick(View view, int position);
    }

    public interface ItemCompleteClickListener {
        /**
         * position is the one that was passed to showPopup.
         */
        void onCompleteClick(View view, int position);
    }
}
