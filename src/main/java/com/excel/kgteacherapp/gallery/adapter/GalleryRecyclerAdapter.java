/*
 * Binds a list of Event rows into gallery cards. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills the title, dates, description and a Glide-loaded image before handing off
 * to the holder's bindData. Each row's expanded or collapsed description state is kept on its
 * Event, so it survives view recycling; the holder reapplies it on every bind and, after a layout
 * pass, decides whether the more icon is needed. Tapping the image opens FullScreenImagePage with
 * the event's image path, gated by a flag kept in Constants.
 */
package com.excel.kgteacherapp.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Event;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;

import java.util.ArrayList;
import java.util.List;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryRecyclerAdapter.ViewHolder> {
    /**
     * Every holder's layout callback writes this adapter-wide value and every bindData reads it,
     * so it carries the result of whichever row was laid out last; it only presets the more icon
     * until the row's own layout callback sets it.
     */
    public boolean isEllipsed = false;
    private List<Event> list;
    private ClickListener clickListener;
    private Context context;

    public GalleryRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and notifies no observers; it must be set before the
     * RecyclerView asks for getItemCount, which dereferences it.
     */
    public void setList(ArrayList<Event> list) {
        this.list = list;
    }

    @Override
    public GalleryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_recycler_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Event event = list.get(position);


        holder.titleTextView.setText(event.eventName);

        // Glide shows the background drawable while the image loads and again if the load fails.
        final RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image_background_drawable)
                .error(R.drawable.image_background_drawable);


        Glide.with(context).load(event.DefaultImagePath).apply(options).into(holder.galleryImageView);
        holder.descriptionTextView.setText(event.eventDescription);
        holder.startDateTextView.setText(event.StartDate);
        holder.endDateTextView.setText(event.EndDate);
        // Must be assigned before bindData, since bindData and the more-icon listener read the
        // expanded state from this event.
        holder.event = event;
        holder.bindData();


        holder.galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static and shared by all rows: when it is clear, a tap sets it and
                // opens the full-screen page; when it is set, a tap only clears it and opens
                // nothing.
                if (!Constants.clickedgalleryImageView) {
                    Constants.clickedgalleryImageView = true;
                    Intent intent = new Intent(context, FullScreenImagePage.class);
                    intent.putExtra("EventImage", list.get(position).DefaultImagePath);
                    context.startActivity(intent);
                } else {
                    Constants.clickedgalleryImageView = false;
                }
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView galleryImageView;
        ImageView galleryImageTypeIcon;
        TextView titleTextView;
        TextView startDateTextView;
        TextView endDateTextView;
        TextView descriptionTextView;
        TextView dateTextView;
        private ImageView more_Icon;
        /** The bound event, which keeps this row's expanded state. */
        private Event event;
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Flips the bound event's state only, so other rows keep theirs.
                event.isExpanded = !event.isExpanded;
                expandOrCollapseLayout();
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            more_Icon = itemView.findViewById(R.id.more_icon);
            galleryImageView = itemView.findViewById(R.id.gallery_image);
            galleryImageTypeIcon = itemView.findViewById(R.id.gallery_image_type_icon);
            titleTextView = itemView.findViewById(R.id.gallery_name_textView);
            startDateTextView = itemView.findViewById(R.id.start_Date_textView);
            endDateTextView = itemView.findViewById(R.id.end_Date_textView);
            descriptionTextView = itemView.findViewById(R.id.gallery_detail_textView);

            more_Icon.setOnClickListener(moreClickListener);



        }


        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position to the listener given to
            // setOnItemClickListener.
            int position = getAdapterPosition();
            clickListener.onItemClick(position, v);
        }

        /**
         * Applies event.isExpanded to the description and the icon. Expanded removes the line
         * limit and ellipsis and shows the read-less drawable. Collapsed caps the text at three
         * lines ending in an ellipsis and shows the read-more drawable. Both drawables are tinted
         * with the sub-heading colour.
         */
        public void expandOrCollapseLayout() {
            Drawable arrowUp = context.getResources().getDrawable(R.drawable.ic_readless_new);
            Drawable arrowDown = context.getResources().getDrawable(R.drawable.ic_readmore_new);
            if (event.isExpanded) {
                //expand
                descriptionTextView.setEllipsize(null);
                descriptionTextView.setMaxLines(Integer.MAX_VALUE);
                more_Icon.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context, arrowUp, R.color.sub_heading_textColor));


            } else {
                //collapse
                descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);                    //ellipsize means to trim the text
                descriptionTextView.setMaxLines(3);                     //3 lines
                descriptionTextView.setMovementMethod(null);
                descriptionTextView.setVerticalScrollBarEnabled(false);
                more_Icon.setImageDrawable(Constants.getCustomColorTintAppliedDrawable(context, arrowDown, R.color.sub_heading_textColor));

            }
        }

        /**
         * Adds a one-shot layout listener, then presets the icon and applies the expand state at
         * once; the listener runs after the TextView is measured in that state, when its Layout
         * can report line and ellipsis counts.
         */
        private void bindData() {
            descriptionTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the check runs once per bind instead of on every
                            // later layout pass.
                            descriptionTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            Layout l = descriptionTextView.getLayout();
                            if (l != null) {
                                int lines = l.getLineCount();
                                if (lines > 0) {
                                    // Shows the icon when collapsed text was cut off, or when
                                    // expanded text takes more than three lines. Example: a
                                    // five-line description collapsed to three has an ellipsis on
                                    // line three, so the icon shows; expanded, it has five lines,
                                    // more than three, so the icon stays; a two-line description
                                    // meets neither test and the icon is hidden.
                                    if (l.getEllipsisCount(lines - 1) > 0 || (lines > 3 && event.isExpanded)) {
                                        more_Icon.setVisibility(View.VISIBLE);
                                        isEllipsed = true;
                                    } else {
                                        more_Icon.setVisibility(View.GONE);
                                        isEllipsed = false;
                                    }
                                }
                            }
                        }
                    });

            if (isEllipsed) {
                more_Icon.setVisibility(View.VISIBLE);


            } else {
                more_Icon.setVisibility(View.GONE);

            }
            // Applies the bound event's expanded state to this recycled row before the layout pass
            // measures it.
            expandOrCollapseLayout();
        }
    }
}
