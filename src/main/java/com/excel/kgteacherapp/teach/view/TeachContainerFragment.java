/*
 * Hosts a TeachPagerFragment in its frame layout and, each time the pager reports it visible while
 * the device is offline, closes any open application dialog and shows the no-network message. The
 * static flag keeps the latest visibility hint so other classes can read it without holding an
 * instance.
 */
package com.excel.kgteacherapp.teach.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;

public class TeachContainerFragment extends Fragment {

    private View view;
    /**
     * Static, so it is shared by every instance; only setUserVisibleHint writes it, and it holds
     * the last hint given to any instance.
     */
    public static boolean teachContainerFragmentVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.teach_container_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction ft;
        TeachPagerFragment teachPagerFragment = new TeachPagerFragment();
        // Uses the manager this fragment is attached to, not its child fragment manager.
        ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, teachPagerFragment);
        ft.commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        teachContainerFragmentVisible = isVisibleToUser;
        // The hint can arrive before the fragment is attached, so getActivity() is checked for
        // null before it is used as a Context.
        if (teachContainerFragmentVisible && getActivity() != null && !Constants.isNetworkAvailable(getActivity())) {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(getActivity());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
