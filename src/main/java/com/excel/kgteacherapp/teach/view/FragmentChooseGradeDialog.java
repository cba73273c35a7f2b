/*
 * Shows a grid of grades so the user can pick one class section. The caller passes its own grade
 * list and a listener. Tapping an unselected grade marks it, clears the flag on grades with a
 * different class and section id, saves it through Constants.saveClassSection and reports it to
 * the listener. Tapping the grade that is already selected closes the dialog without saving or
 * notifying.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.data_classes.Grade;

import java.util.ArrayList;

public class FragmentChooseGradeDialog extends DialogFragment {

    ArrayList<Grade> classList;
    Context context;
    Button button_ok;
    GradeGridViewAdapter adapter;
    Grade gridObj;
    /**
     * Implemented by the host that needs the pick; it is called only when the selection actually
     * changes.
     */
    interface SelectedGradeInterface {
        void onGradeSelected(Grade item);
    }

    GridView grade_grid_view;
    private SelectedGradeInterface mListener;

    /**
     * The system recreates a dialog that was showing (after a rotation or a restored process)
     * through this constructor, without the list and listener; onCreate then closes it.
     */
    public FragmentChooseGradeDialog() {
    }

    /**
     * The list is shared with the caller and is changed in place. This constructor takes arguments
     * and none of them is saved in the arguments bundle, so a dialog the system recreates does
     * not have them.
     */
    public FragmentChooseGradeDialog(Context context, ArrayList<Grade> classList, SelectedGradeInterface mListener) {
        this.context = context;
        this.classList = classList;
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (classList == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_class_dialogue, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grade_grid_view = view.findViewById(R.id.grade_grid_view);
        button_ok = view.findViewById(R.id.button_choose_next);
        grade_grid_view.isVerticalScrollBarEnabled();
        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The adapter gets the context given to the constructor and the same shared list, so flag
        // changes below show up in the grid.
        adapter = new GradeGridViewAdapter(context, classList);
        grade_grid_view.setAdapter(adapter);
        grade_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    gridObj = classList.get(position);
                    // The id is class id and section id joined as text: class 1 with section 2
                    // gives "12".
                    String selectedId = "" + gridObj.classId + gridObj.sectionId;
                    if (gridObj.isSelected == false) {
                        gridObj.isSelected = true;
                        for (int i = 0; i < classList.size(); i++) {
                            String gradeId = "" + classList.get(i).classId + classList.get(i).sectionId;
                            if (!gradeId.equals(selectedId)) {
                                classList.get(i).isSelected = false;
                            }
                        }
                        // Saved before the listener is called, so the new section is already
                        // stored when the listener runs.
                        Constants.saveClassSection(getActivity(), gridObj);
                        mListener.onGradeSelected(gridObj);
                    }
                    FragmentChooseGradeDialog.this.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
