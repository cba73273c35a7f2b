/*
 * Hosts the home page of a pager. When the view is created, it adds TeachPagerFragment to
 * mainFrameLayout if no fragment is there yet. Through setUserVisibleHint it records in the static
 * homeFragmentVisible flag whether the page is visible. Three static error flags, set from
 * elsewhere, each hold one pending message, and when the page turns visible the first flag set, in
 * the order teachError, teachNetworkError, teachServerError, is shown and cleared.
 */
package com.excel.kgteacherapp.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.view.TeachPagerFragment;

public class HomePagerFragment extends Fragment {
    private View view;
    /**
     * Static, so the flag is shared by every instance and rewritten on each visibility change.
     */
    public static boolean homeFragmentVisible = false;
    public static boolean teachServerError = false;
    public static boolean teachNetworkError = false;
    public static boolean teachError = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.homepager_fragmnet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added with add and put on the back stack, only while no page is there yet: a recreated
        // view finds the page the activity kept.
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) == null)
            loadFragment(new TeachPagerFragment());
    }


    private void loadFragment(TeachPagerFragment teachPagerFragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mainFrameLayout, teachPagerFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows at most one deferred message per call: if teachError and teachServerError are both
     * set, only the first is shown and cleared, and the other waits until the page next becomes
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            homeFragmentVisible = true;
        } else {
            homeFragmentVisible = false;
        }

        // Show an error that was deferred while this page was hidden
        if (homeFragmentVisible) {
            if (teachError) {
                teachError = false;
                Constants.myLearnDialogWithMessage(getActivity(),getString(R.string.server_error),getString(R.string.info),getString(R.string.ok),null,null,null);
            } else if (teachNetworkError) {
                teachNetworkError = false;
                Constants.showNoNetworkAvailableMessage(getActivity());
            } else if (teachServerError) {
                teachServerError = false;
                Constants.showServerErrorMessage(getActivity());
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
