/*
 * Lists a skill's learning resources, each with its file name and an icon for its type, and passes
 * row taps to a click listener with the position and view. The name shown is the last path
 * segment. The icon comes from matching ResourceType against a few known extensions.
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
import com.excel.kgteacherapp.teach.data_classes.SkillsResource;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class LearningContentRecyclerAdapter extends RecyclerView.Adapter<LearningContentRecyclerAdapter.ViewHolder> {

    private Context context;
    ArrayList<SkillsResource> skillResources;
    private ClickListener clickListener;

    public LearningContentRecyclerAdapter(Context context, ArrayList<SkillsResource> skillResources)
    {
        this.context = context;
        this.skillResources=skillResources;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_content_recylcer_row, viewGroup, false);
        LearningContentRecyclerAdapter.ViewHolder viewHolder = new LearningContentRecyclerAdapter.ViewHolder(view);

        return viewHolder;
    }


    public void onBindViewHolder(LearningContentRecyclerAdapter.ViewHolder holder, final int position) {

        SkillsResource skillsResource=skillResources.get(position);
        // getName drops any directory part, so "lessons/unit1/story.pdf" is shown as "story.pdf".
        String resourceName=FilenameUtils.getName(skillsResource.ResourceName);
        holder.learningResourceNameTextView.setText(resourceName);

        // Matching is exact and case-sensitive: "pdf" gives the PDF icon, but "PDF" falls through
        // to the image icon. So does any type not listed, such as "jpg" or "png".
        if (skillsResource.ResourceType.equals("pdf")) {
            holder.learningResourceImage.setImageResource(R.drawable.ic_pdf);
        }
        else if (skillsResource.ResourceType.equals("html")||skillsResource.ResourceType.equals("htm")) {
            holder.learningResourceImage.setImageResource(R.drawable.ic_html);
        }
        else if (skillsResource.ResourceType.equals("mp3")) {
            holder.learningResourceImage.setImageResource(R.drawable.ic_audiotype);
        }
        else if (skillsResource.ResourceType.equals("mp4")) {
            holder.learningResourceImage.setImageResource(R.drawable.ic_videotype);
        }
        else
        {
            holder.learningResourceImage.setImageResource(R.drawable.ic_imgtype);
        }
    }


    public int getItemCount() {
        return skillResources.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView learningResourceNameTextView;
        ImageView learningResourceTypeImageView;
        ImageView learningResourceImage;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            learningResourceImage = itemView.findViewById(R.id.learning_content_imageView);
            learningResourceNameTextView = itemView.findViewById(R.id.learning_resource_title_textView);

        }

        @Override
        public void onClick(View view) {

            // The listener receives the current adapter position and the tapped row view, and it
            // must be set through setOnItemClickListener first.
            int position = getAdapterPosition();
            clickListener.onItemClick(position, view);
        }

    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by the host to handle a tap on the resource at the given position.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
