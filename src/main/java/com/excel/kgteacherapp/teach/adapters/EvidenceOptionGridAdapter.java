/*
 * Fills a dialog's grid with evidence source choices, one title per string in the list, and closes
 * that dialog once a choice is tapped. Rows 0, 1 and 2 get the video, image and audio icons, so
 * the list order must match. The tapped position goes to the click listener before the dialog is
 * dismissed.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;

import java.util.ArrayList;

public class EvidenceOptionGridAdapter extends RecyclerView.Adapter<EvidenceOptionGridAdapter.ViewHolder> {

    ArrayList<String> itemsList;
    Dialog alert;
    Context context;
    ClickListener clickListener;

    public EvidenceOptionGridAdapter(Context context, ArrayList<String> itemsList, Dialog alert) {
        this.context = context;
        this.itemsList = itemsList;
        this.alert = alert;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView create_content_pop_up_row_title;
        ImageView imgView;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.create_content_pop_up_row_image);
            create_content_pop_up_row_title = itemView.findViewById(R.id.create_content_pop_up_row_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int position=getAdapterPosition();
            // A listener must be set through setClickListener before the grid is tapped.
            clickListener.onItemClick(position);

            // Dismissed after the callback, so the listener runs while the dialog is still open.
            alert.dismiss();
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Positions past 2 get no icon here and keep whatever the row layout defines.
        if (position == 0) {
            holder.imgView.setImageResource(R.drawable.ic_v2_select_video);
        } else if (position == 1) {
            holder.imgView.setImageResource(R.drawable.ic_v2_select_image);

        } else if (position == 2) {
            holder.imgView.setImageResource(R.drawable.ic_v2_select_audio);
        }

        holder.create_content_pop_up_row_title.setText(itemsList.get(position));
    }

    @Override
    public EvidenceOptionGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.evidence_content_pop_up_row, viewGroup, false);
        EvidenceOptionGridAdapter.ViewHolder viewHolder = new EvidenceOptionGridAdapter.ViewHolder(view);


        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    /**
     * Returning the position gives each row its own view type, so a holder is never reused for
     * another row and its icon stays matched. onCreateViewHolder's second parameter receives this
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ClickListener {
        void onItemClick(int position);
    }
}
