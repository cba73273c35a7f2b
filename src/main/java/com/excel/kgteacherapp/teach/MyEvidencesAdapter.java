/*
 * Binds each Evidence to a row that shows the file name without its extension and the file type in
 * upper case. Tapping View, at most once a second across all rows, opens an audio/video player for
 * mp4 or mp3 and a full-screen image page for every other type, passing the file URL in both
 * cases. Offline it shows the no-network message instead.
 */
package com.excel.kgteacherapp.teach;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.ExoAudioAndVideoPlayer;
import com.excel.kgteacherapp.teach.data_classes.Evidence;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class MyEvidencesAdapter extends RecyclerView.Adapter<MyEvidencesAdapter.ViewHolder> implements BroadcastInterface {

    private Context context;
    private List<Evidence> evidencesList;
    /**
     * Shared by all rows, so a tap on any row blocks taps on every row for one second.
     */
    private long mLastClickTime = 0;

    public MyEvidencesAdapter(Context context, ArrayList<Evidence> myEvidence) {
        this.context = context;
        // Keeps the caller's list by reference, not a copy.
        this.evidencesList = myEvidence;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView fileNameTextView, fileTypeTextView, viewTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            fileNameTextView = itemView.findViewById(R.id.fileNameTextView);
            fileTypeTextView = itemView.findViewById(R.id.fileTypeTextView);
            viewTextView = itemView.findViewById(R.id.viewTextView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myevidence_row_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Evidence evidence = evidencesList.get(position);

        // removeExtension drops the last extension, e.g. "report.pdf" shows as "report".
        holder.fileNameTextView.setText(FilenameUtils.removeExtension(evidence.FileName));
        // Every dot is removed, so ".mp4" becomes "mp4" and is shown as "MP4".
        String FileType = evidence.FileType.replace(".","");
        holder.fileTypeTextView.setText(FileType.toUpperCase());

        holder.viewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (Constants.isNetworkAvailable(context)) {

                    // The comparisons below are case-sensitive, so a type stored as "MP4" goes to
                    // the image page.
                    String selectedFileType = evidencesList.get(position).FileType.replace(".","");
                    if ((selectedFileType.equals("mp4"))) {
                        Intent nPlayerIntent = new Intent(context, ExoAudioAndVideoPlayer.class);
                        // Both the video and audio branches pass the URL under the key
                        // "LearningContentFileName".
                        nPlayerIntent.putExtra("LearningContentFileName", evidencesList.get(position).FileURL);
                        context.startActivity(nPlayerIntent);

                    } else if ((selectedFileType.equals("mp3"))) {
                        Intent nPlayerIntent = new Intent(context, ExoAudioAndVideoPlayer.class);
                        nPlayerIntent.putExtra("LearningContentFileName", evidencesList.get(position).FileURL);
                        context.startActivity(nPlayerIntent);
                    } else {
                        // Every type other than mp4 and mp3 goes here, with the URL under the key
                        // "EventImage".
                        Intent fullScreen = new Intent(context, FullScreenImagePage.class);
                        fullScreen.putExtra("EventImage", evidencesList.get(position).FileURL);
                        context.startActivity(fullScreen);
                    }
                } else {
                    // The listener does nothing, so the dialog closes with no further action.
                    Constants.showNoNetworkAvailableMessage(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBroadcastReceived(Intent intent) {

    }

    @Override
    public int getItemCount() {
        return evidencesList.size();
    }

}
