/*
 * Lists the evidence files picked for upload with their name, size and type, and turns taps on
 * each row's view and remove controls into app broadcasts. The list comes only through setList.
 * getItemCount reports zero while it is unset, so no rows show until then. Each broadcast carries
 * an action_type of view_file or remove_file and the row position, and the receiver acts on the
 * list.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.entities.EvidenceModelClass;

import java.util.ArrayList;

public class EvidenceItemsAdapter extends RecyclerView.Adapter<EvidenceItemsAdapter.ViewHolder> {

    ArrayList<EvidenceModelClass> list;
    private Context context;

    public EvidenceItemsAdapter(Context context) {

        this.context = context;
    }

    /**
     * Replaces both the context used for broadcasts and the list reference; it only stores the two
     * references.
     */
    public void setList(Context context, ArrayList<EvidenceModelClass> list)
    {
        this.context = context;
        this.list=list;
    }

    @Override
    public EvidenceItemsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evidenec_list_items, parent, false);
        EvidenceItemsAdapter.ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EvidenceItemsAdapter.ViewHolder holder, int position) {

        EvidenceModelClass emc=list.get(position);

        holder.file_name_textView.setText(emc.fileName);
        // fileSize and fileType are shown as stored, with no formatting here.
        holder.file_size_textView.setText(emc.fileSize);
        holder.file_type_textView.setText(emc.fileType);

        holder.file_remove_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is the package name joined directly to "com.click_action", so
                // only receivers registered for that exact string get it. The position is the one
                // the row was bound at, and a later bind replaces this listener with the new
                // position.
                context.sendBroadcast(new Intent(context.getPackageName() + "com.click_action")
                        .putExtra("action_type","remove_file")
                        .putExtra("position", position)
                );
            }
        });

        holder.file_view_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with the same action as remove, and told apart from it by the action_type
                // view_file.
                context.sendBroadcast(new Intent(context.getPackageName() + "com.click_action")
                        .putExtra("action_type","view_file")
                        .putExtra("position", position)
                );
            }
        });


    }

    @Override
    public int getItemCount() {
        if(list!=null)
        {
            return list.size();
        }
        else
        {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView file_name_textView;
        private TextView file_type_textView;
        private TextView file_size_textView;
        private TextView file_view_textView;
        private TextView file_remove_textView;
        public ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            file_name_textView= itemView.findViewById(R.id.file_name_textView);
            file_type_textView= itemView.findViewById(R.id.file_type_textView);
            file_size_textView= itemView.findViewById(R.id.file_size_textView);
            file_view_textView= itemView.findViewById(R.id.file_view_textView);
            file_remove_textView= itemView.findViewById(R.id.file_remove_textView);
        }
    }
}
