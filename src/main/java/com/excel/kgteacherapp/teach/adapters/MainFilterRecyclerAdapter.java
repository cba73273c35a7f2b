/*
 * Shows a vertical list of filter names with one row highlighted white and the rest light gray,
 * and reports taps to a click listener. The highlight is tracked two ways. selectedPosition
 * decides the colours whenever a row is bound, and previousLayout points to the highlighted row's
 * view so a tap can gray it directly without a rebind. Binding the selected row refreshes
 * previousLayout, and a tap moves both to the tapped row before calling the listener.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;

import java.util.ArrayList;

public class MainFilterRecyclerAdapter extends RecyclerView.Adapter<MainFilterRecyclerAdapter.ViewHolder> {

    /**
     * The container view last shown as highlighted, set either by binding the selected row or by a
     * tap.
     */
    private ConstraintLayout previousLayout;
    /**
     * The highlighted row's position, so a rebound or recycled view shows whether its row is it.
     */
    private int selectedPosition = 0;
    private Context context;
    ArrayList<String> list;
    private ClickListener clickListener;

    /**
     * The context is used only to read colour resources.
     */
    public MainFilterRecyclerAdapter(Context applicationContext, ArrayList<String> list) {
        this.context = applicationContext;
        this.list = list;

    }

    @Override
    public MainFilterRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_filter_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MainFilterRecyclerAdapter.ViewHolder holder, final int position) {


        String item = list.get(position);
        holder.programName.setText(item);

        // the first row starts out highlighted; a rebound view is highlighted only for the
        // selected row, which becomes the previous layout again
        if(position==selectedPosition)
        {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
            previousLayout=holder.layout;
        }
        else
        {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ConstraintLayout layout;
        private TextView programName;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.main_filter_container);
            programName = itemView.findViewById(R.id.main_filter_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // v is the row's item view, so this finds the same container that layout holds.
            ConstraintLayout thisLayout=v.findViewById(R.id.main_filter_container);

            // Only the previously highlighted view is cleared; binding keeps recycled views right.
            previousLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));
            previousLayout= thisLayout;
            thisLayout.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));

            int position = getAdapterPosition();
            // Example: with row 0 highlighted, tapping row 3 grays row 0's view, whitens row 3's
            // view and stores 3, so rows rebound later keep row 3 white.
            selectedPosition = position;
            clickListener.onItemClick(position, v);
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View view);
    }
}
