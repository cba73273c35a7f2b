package com.excel.kgteacherapp.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.excel.kgteacherapp.R;

/**
 * Notification tab of the dashboard; no notification source exists, so it says there are none.
 */
public class NotificationFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; it holds no state and loads nothing.
        return inflater.inflate(R.layout.notification_fragment, container, false);
    }
}
