/*
 * Shows a performance report as one flat list of subject rows, each followed by its topic rows
 * only while that subject is expanded. getItemViewType passes each row's type to
 * onCreateViewHolder, which picks the subject or topic layout, and onBindViewHolder fills in names
 * and a one-to-five star rating. Tapping a subject that has topics flips its isExpanded flag;
 * expand or collapse then inserts or removes topic rows directly in rowData and triggers a full
 * refresh. actionLock stops a second tap from starting while an expand or collapse is under way.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.parent.RowModelPerformanceReport.RowType;

import java.util.List;

class AdapterPerformanceReport extends RecyclerView.Adapter {
    private Context context;
    private List<RowModelPerformanceReport> rowData;
    /**
     * Set by a subject click and cleared at the end of both expand and collapse, even when the row
     * there is not a subject.
     */
    private boolean actionLock;

    public AdapterPerformanceReport(Context context, List<RowModelPerformanceReport> rowData) {
        this.context = context;
        // Kept by reference, not copied: expand and collapse edit this list, so the caller's list
        // changes with it.
        this.rowData = rowData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;

        switch (viewType) {
            case RowType.TOPIC:
                viewholder = new TopicReportViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_topic_row, parent, false));
                break;
            // An unknown view type also gets the subject layout.
            case RowType.SUBJECT:
            default:
                viewholder=new SubjectReportViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_subject_row, parent, false));
                break;
        }
        return viewholder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RowModelPerformanceReport row = rowData.get(position);
        switch (row.type){
            case RowType.SUBJECT:
                SubjectReportViewHolder subjectHolder=(SubjectReportViewHolder)holder;
                subjectHolder.subjectTextView.setText(row.subject.groupName);
                // Fills as many stars as the value: 1 to 5 sets that many leading stars to
                // ic_rated and the rest to ic_rating, so 3 gives three filled and two empty; 0,
                // negatives and anything above 5 give five empty stars. All five images are set on
                // every bind because a recycled holder still shows the previous row's stars.
                switch (row.subject.value){
                    case 5:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rated);
                        break;
                    case 4:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 3:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 2:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 1:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rated);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    default:
                        subjectHolder.rating1.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating2.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating3.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating4.setImageResource(R.drawable.ic_rating);
                        subjectHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                }
                // The arrow follows the row model's flag, so a recycled holder shows the state of
                // the row it now displays.
                subjectHolder.expandImageview.setImageResource(row.isExpanded ? R.drawable.ic_down : R.drawable.ic_next);
                // Subjects with no topics get no click listener, so they cannot be expanded; a
                // recycled holder loses the listener of the subject it showed before.
                if(row.subject.topics!=null&&row.subject.topics.size()>0){
                    subjectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!actionLock){
                                actionLock=true;
                                // Flips the model flag, edits the list, then sets this holder's
                                // arrow directly. The position used was captured at bind time;
                                // each list edit ends in notifyDataSetChanged, which rebinds the
                                // rows and so renews the captured positions.
                                if(row.isExpanded){
                                    row.isExpanded=false;
                                    collapse(position);
                                    ((SubjectReportViewHolder) holder).expandImageview.setImageResource(R.drawable.ic_next);
                                }
                                else{
                                    row.isExpanded=true;
                                    expand(position);
                                    ((SubjectReportViewHolder) holder).expandImageview.setImageResource(R.drawable.ic_down);
                                }
                            }
                        }
                    });
                }
                else {
                    subjectHolder.itemView.setOnClickListener(null);
                }
                break;
            case RowType.TOPIC:
                TopicReportViewHolder topicHolder=(TopicReportViewHolder)holder;
                topicHolder.topicTextView.setText(row.topic.name);
                try {
                    RowModelPerformanceReport nextRow;
                    // A topic on the last row or directly before a subject hides its divider, so
                    // dividers appear only between topics of the same subject. Example: rows
                    // [subject, topic, topic, subject] show a divider under the first topic and
                    // none under the second.
                    if(position==getItemCount()-1&&row.type==RowType.TOPIC){
                        ((TopicReportViewHolder) holder).dividerView.setVisibility(View.GONE);
                    }
                    else {
                        nextRow = rowData.get(position + 1);
                        if (nextRow.type == RowType.SUBJECT) {
                            ((TopicReportViewHolder) holder).dividerView.setVisibility(View.GONE);
                        } else {
                            ((TopicReportViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Same star rule as for subjects, applied to the topic's value.
                switch (row.topic.value){
                    case 5:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rated);
                        break;
                    case 4:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 3:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 2:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    case 1:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rated);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                    default:
                        topicHolder.rating1.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating2.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating3.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating4.setImageResource(R.drawable.ic_rating);
                        topicHolder.rating5.setImageResource(R.drawable.ic_rating);
                        break;
                }
                break;
        }
    }
    /**
     * Removes every row after pos up to the next subject or the end of the list, always at the
     * same index, because each removal shifts the following row into it. Example: rows [S0, T, T,
     * S1] with pos 0 move the index to 1, remove the topic there twice and stop at S1, leaving
     * [S0, S1].
     */
    private void collapse(int pos){
        final RowModelPerformanceReport row=rowData.get(pos);
        pos++;
        if (row.type==RowType.SUBJECT) {
            while (pos!=rowData.size()&&rowData.get(pos).type!=RowType.SUBJECT) {
                rowData.remove(pos);
            }
            // No specific range is reported, so RecyclerView rebinds every row, including the
            // arrows and click listeners.
            notifyDataSetChanged();
        }
        actionLock=false;
    }
    /**
     * Inserts one topic row per topic right after the subject, in topic order, because pos is
     * advanced before each add. Example: a subject at index 2 with three topics gets them at
     * indexes 3, 4 and 5, and later rows shift down by three. It is called only from the click
     * listener, which is set only for subjects with at least one topic.
     */
    private void expand(int pos){
        final RowModelPerformanceReport row=rowData.get(pos);
        if (row.type==RowType.SUBJECT) {
            for(int i=0;i<row.subject.topics.size();i++) {
                pos++;
                rowData.add(pos, new RowModelPerformanceReport(RowType.TOPIC, row.subject.topics.get(i)));
            }
            notifyDataSetChanged();
        }
        actionLock=false;
    }

    @Override
    public int getItemCount() {
        return rowData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's own type constant, which both switches compare against RowType.TOPIC
        // and RowType.SUBJECT.
        return rowData.get(position).type;
    }

    /**
     * Holds the topic name, five star images and the divider that binding hides at the end of a
     * subject's group.
     */
    class TopicReportViewHolder extends RecyclerView.ViewHolder {
        TextView topicTextView;
        ImageView rating1,rating2,rating3,rating4,rating5;
        View dividerView;
        public TopicReportViewHolder(View itemView) {
            super(itemView);
            topicTextView =(TextView) itemView.findViewById(R.id.topicTextView);
            rating1=(ImageView)itemView.findViewById(R.id.ratingImageView1);
            rating2=(ImageView)itemView.findViewById(R.id.ratingImageView2);
            rating3=(ImageView)itemView.findViewById(R.id.ratingImageView3);
            rating4=(ImageView)itemView.findViewById(R.id.ratingImageView4);
            rating5=(ImageView)itemView.findViewById(R.id.ratingImageView5);
            dividerView=itemView.findViewById(R.id.dividerView);
        }
    }
    /**
     * Holds the subject name, five star images and the arrow showing whether the subject is
     * expanded.
     */
    class SubjectReportViewHolder extends RecyclerView.ViewHolder {
        TextView subjectTextView;
        ImageView rating1,rating2,rating3,rating4,rating5,expandImageview;
        public SubjectReportViewHolder(View itemView) {
            super(itemView);
            subjectTextView =(TextView) itemView.findViewById(R.id.subjectTextView);
            rating1=(ImageView)itemView.findViewById(R.id.ratingImageView1);
            rating2=(ImageView)itemView.findViewById(R.id.ratingImageView2);
            rating3=(ImageView)itemView.findViewById(R.id.ratingImageView3);
            rating4=(ImageView)itemView.findViewById(R.id.ratingImageView4);
            rating5=(ImageView)itemView.findViewById(R.id.ratingImageView5);
            expandImageview=(ImageView)itemView.findViewById(R.id.expandImageview);
        }
    }
}
