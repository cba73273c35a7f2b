/*
 * Runs the teacher dashboard screen. On creation it shows a loading dialog, links bottom tabs to a
 * pager that cannot be swiped, builds a side drawer with one sign-out entry, and requests the
 * teacher's class sections from a web service. The reply comes back as a broadcast on an action
 * made from the bundle id and this class's name. onBroadcastReceived marks the saved or first
 * grade as selected, dismisses the dialog, and only then attaches the pager adapter and tab views.
 * The grade chooser reports back through onGradeSelected, which rebuilds the pager. Signing out
 * clears the login flag, stored preferences and user data, then returns to the login screen.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.CustomTabLayoutPagerAdapter;
import com.excel.kgteacherapp.core.SwipeDisabledViewPager;
import com.excel.kgteacherapp.entities.TabEntity;
import com.excel.kgteacherapp.teach.data_classes.Grade;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the broadcast target for its own web-service replies and as the callback for the grade
 * chooser dialog.
 */
public class OldDashboardActivity extends AppCompatActivity implements BroadcastInterface,
        FragmentChooseGradeDialog.SelectedGradeInterface {

    /**
     * Linked to the pager in initUiElements, but tabs only exist once setDataToViewPager gives the
     * pager an adapter.
     */
    private TabLayout tabLayout;
    /**
     * Paging is turned off in initUiElements, so only tab taps change the visible page.
     */
    private SwipeDisabledViewPager pager;

    private CircleImageView profileImageView;
    private TextView toolbarHeaderTextView;

    ConstraintLayout sideBarConstraint;
    ImageView mainMenu;
    ImageView classSelector;
    DrawerLayout drawer;
    ImageView navigationCloseIcon;

    /**
     * Stays null until the first successful section load, which is why both tab listeners check it
     * before use.
     */
    CustomTabLayoutPagerAdapter customTabLayoutPagerAdapter;
    BroadcastReceiver receiver;

    /**
     * Filled once by createTabList, so index i is the tab at position i; the tab listener reads
     * names from it for the header.
     */
    ArrayList<TabEntity> tabEntityArrayList = new ArrayList<>();
    /**
     * Used both as the receiver's intent action and as the tag given to CommonDataService, so
     * replies come back through the same filter.
     */
    String className = "";

    RecyclerView recyclerView;
    /**
     * Built in initDrawerItems; that call must come before the sidebar adapter is created, or the
     * adapter gets null.
     */
    ArrayList<NavItem> navItems;

    FragmentChooseGradeDialog dialog;
    /**
     * Replaced on each successful section load; openChooseDialog passes whatever list is current,
     * which is empty before the first reply.
     */
    ArrayList<Grade> gradeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_old_activity);

        // getClassSections shows the same dialog again; only the reply handler or an error path
        // dismisses it.
        ApplicationDialogManager.show(this, "Loading");

        // Must run before the tab listener is added below, since it assigns tabLayout and pager.
        initUiElements();

        sideBarConstraint = findViewById(R.id.sideBarConstraint);
        mainMenu = findViewById(R.id.leftImage_one);
        classSelector = findViewById(R.id.rightImage_two);
        drawer = findViewById(R.id.drawer_layout);
        navigationCloseIcon = findViewById(R.id.navigationCloseIcon);

        receiver = new CommonBroadcastReceiver(this);
        // The action string is this app's bundle id followed by the class name.
        className = Constants.getBundleId(this) + "OldDashboardActivity";

        // Not exported, so the receiver only gets broadcasts sent from within this app; onDestroy
        // unregisters it.
        this.registerReceiver(receiver, new IntentFilter(className),
                Context.RECEIVER_NOT_EXPORTED);

        initToolbar();
        initDrawerItems();

        // Only starts the request; grades and pager content arrive later in onBroadcastReceived.
        getClassSections();

        recyclerView  = findViewById(R.id.SideBarRecycleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        AdapterSideBar adapterSideBar = new AdapterSideBar( navItems);
        recyclerView.setAdapter(adapterSideBar);

        mainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });

        classSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChooseDialog();
            }
        });

        navigationCloseIcon.setImageDrawable(Constants.applyColorToDrawable(
                R.color.colorPrimary, getResources().getDrawable(R.drawable.ic_cancel),
                this));
        navigationCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                drawer.closeDrawer(Gravity.START);

                // Sign Out is the only drawer item, so position 0 is the only one handled.
                if( position == 0 ) {

                    signOut();
                }

            }
        }));

        // Subclasses the library listener that already moves the pager; this override also sets
        // the pager page itself and updates the header and custom tab views.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (customTabLayoutPagerAdapter != null && tab.getCustomView() != null) {
                    customTabLayoutPagerAdapter.setSelectionStatus(tab.getPosition(), tab.getCustomView(), true);
                }

                pager.setCurrentItem(tab.getPosition());

                int position = tab.getPosition();

                // The first tab shows "Teach" instead of its tab name "Home"; any other position
                // uses its own name, for example position 2 gives "Report".
                if( position == 0 ) {
                    toolbarHeaderTextView.setText("Teach");
                }else  {
                    toolbarHeaderTextView.setText(tabEntityArrayList.get(position).tabName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (customTabLayoutPagerAdapter != null && tab.getCustomView() != null) {
                    customTabLayoutPagerAdapter.setSelectionStatus(tab.getPosition(), tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void openChooseDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog gets the list as it is at this moment, so a tap before sections load shows an
        // empty chooser.
        dialog = new FragmentChooseGradeDialog(getApplicationContext(), gradeList, this);
        dialog.show(fm, "dialog");
    }

    /**
     * The order of the adds fixes tab positions: Home 0, Attendance 1, Report 2, Gallery 3.
     */
    private void createTabList() {
        TabEntity homeTabEntity = new TabEntity();
        homeTabEntity.tabName = "Home";
        homeTabEntity.tabImage = R.drawable.ic_home;

        TabEntity attendanceTabEntity = new TabEntity();
        attendanceTabEntity.tabName = "Attendance";
        attendanceTabEntity.tabImage = R.drawable.ic_attendence;

        TabEntity reportTabEntity = new TabEntity();
        reportTabEntity.tabName = "Report";
        reportTabEntity.tabImage = R.drawable.ic_report;

        TabEntity memoryTabEntity = new TabEntity();
        memoryTabEntity.tabName = "Gallery";
        memoryTabEntity.tabImage = R.drawable.ic_event;

        tabEntityArrayList.add(homeTabEntity);
        tabEntityArrayList.add(attendanceTabEntity);
        tabEntityArrayList.add(reportTabEntity);
        tabEntityArrayList.add(memoryTabEntity);
    }

    private void initUiElements() {
        tabLayout = findViewById(R.id.dashboard_bottom_tabLayout);
        pager = findViewById(R.id.dashboard_view_pager);
        toolbarHeaderTextView = findViewById(R.id.toolbar_header_textView);
        pager.setPagingEnabled(false);

        // With no adapter yet, no tabs are created here; setDataToViewPager later sets one and the
        // tabs are filled from it.
        tabLayout.setupWithViewPager(pager);

        profileImageView = findViewById(R.id.sideBarIconProfile);
        profileImageView.setOnClickListener(profileImageClickListener);

        // The tab list is filled before any adapter is built from it.
        createTabList();
        initToolbar();
    }

    /**
     * popBackStack only queues a pop, so the entry count stays the same while the loop runs; with
     * 3 entries, 3 pops are queued and the stack empties.
     */
    private View.OnClickListener profileImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getSupportFragmentManager();
            for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
                fm.popBackStack();
            }
        }
    };

    /**
     * Called after each successful load and after each grade choice; every call makes a new
     * adapter and resets the view to tab 0.
     */
    private void setDataToViewPager() {
        customTabLayoutPagerAdapter = new CustomTabLayoutPagerAdapter(this,
                getSupportFragmentManager(), tabEntityArrayList);

        pager.setAdapter(customTabLayoutPagerAdapter);

        // Replaces each tab's default view with the adapter's custom view, so setSelectionStatus
        // can style it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(customTabLayoutPagerAdapter.getTabView(i));
        }

        // Marks tab 0 as selected and sets the header to "Teach", the same rule the tab listener
        // uses for position 0.
        customTabLayoutPagerAdapter.setSelectionStatus(0, tabLayout.getTabAt(0).getCustomView(),
                true);
        toolbarHeaderTextView.setText("Teach");
    }

    private void openDrawer() {
        drawer.openDrawer(Gravity.LEFT);
    }

    private void initDrawerItems() {

        // The stored active user's first name and photo fill the drawer header; if the photo fails
        // to load, Picasso shows the default user image.
        User activeUser = User.getActiveUser(this);

        CircleImageView img = findViewById(R.id.sideBarIconProfile);
        TextView sidebarTitle = findViewById(R.id.SideBarTitleProfile);

        sidebarTitle.setText(activeUser.firstName);

        Picasso.with(this).load(activeUser.userPhoto)
                .error(R.drawable.ic_default_user)
                .into(img);

        navItems = new ArrayList<>();

        navItems.add(new NavItem("Sign Out", R.drawable.ic_side_menu_sign_out));
    }

    /**
     * Asks for confirmation first; "No" does nothing, and only "Yes" logs out.
     */
    private void signOut() {

        Constants.myLearnDialogWithMessage( this,
                getApplicationContext().getResources().getString(R.string.sign_out_confirm_text),
                getApplicationContext().getResources().getString(R.string.sign_out_text),
                getApplicationContext().getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The logged-out flag is saved before stored data is cleared; finish
                        // removes this screen, so Back from login does not return here.
                        Constants.isUserLoggedIn = false;
                        Constants.saveLogin(OldDashboardActivity.this, Constants.isUserLoggedIn);
                        clearClassSectionAndWeek();
                        User.clearUserData(OldDashboardActivity.this);
                        Intent loginIntent = new Intent(OldDashboardActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                },
                getApplicationContext().getResources().getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }
        );
    }

    /**
     * Empties both preference files, so the next login starts with no saved class section and no
     * saved week; apply writes the change in the background.
     */
    private void clearClassSectionAndWeek() {
        SharedPreferences.Editor classSectionEditor =
                getSharedPreferences("ClassSectionSharedPreference", Context.MODE_PRIVATE).edit();
        classSectionEditor.clear();
        classSectionEditor.apply();

        SharedPreferences.Editor weekEditior =
                getSharedPreferences("selectedWeekSharedPreference", Context.MODE_PRIVATE).edit();
        weekEditior.clear();
        weekEditior.apply();
    }

    /**
     * Shows the loading dialog again so that retries also show progress; the request tag
     * "GetClassSections" is the parcelType the reply handler checks.
     */
    private void getClassSections() {
        ApplicationDialogManager.show(this, "Loading");
        if( Constants.isNetworkAvailable(this) ) {

            try {
                JSONObject jsonObject = new JSONObject();

                CommonDataService commonDataService = new CommonDataService( this,
                        className, "GetClassSections", jsonObject);
                // The GET path is the base URL plus user id, school id and role id joined by
                // slashes; for example user 12, school 3, role 2 gives "…12/3/2". The JSON body is
                // empty.
                commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET,
                        WebServicesURL.SERVICE_CLASS_SECTIONS +
                                User.getActiveUser(this).userId + "/" +  Constants.getSchoolId(this) + "/" + Constants.roleId,
                        "");

            } catch (Exception e) { e.printStackTrace(); }


        } else {
            // Without a network no request is sent; the dialog is closed and a message with a
            // Retry action that calls getClassSections again is shown.
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(this, "Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
        }
    }

    /**
     * Used by all three Retry actions (no network, server error, network error) to repeat the full
     * section request.
     */
    private void retry() {
        getClassSections();
    }

    @Override
    public void onBroadcastReceived(Intent broadCastResult) {
        if (broadCastResult == null) {
            return;
        }
        try {
            // The "parcelType" extra names the request that produced this reply, and the reply
            // body is stored under that same key.
            String parcelType = broadCastResult.getExtras().getString("parcelType", "");
            String broadCastResponse = broadCastResult.getExtras().getString(parcelType, "");

            // These two sentinel values report a failed request instead of a body; each closes the
            // dialog and offers a retry.
            if (broadCastResponse.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(this, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
                return;
            } else if (broadCastResponse.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(this, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
                return;
            }

            // A reply with any other parcelType is shown as a server error.
            if ("GetClassSections".equals(parcelType)) {
                if (ParseResponse.parseResponseStatus(broadCastResponse)) {
                    gradeList = ParseResponse.parseClassSection(broadCastResponse);
                    // An empty section list shows a no-data message, and the pager is never
                    // filled.
                    if (gradeList.size() > 0) {
                        String classSection = Constants.getClassSection(this);
                        // With nothing saved yet, the first grade is selected and saved, so the
                        // next launch takes the other branch.
                        if (classSection.equals("")) {
                            gradeList.get(0).isSelected = true;
                            Constants.saveClassSection(this, gradeList.get(0));
                        } else {
                            try {
                                // The saved section is read as JSON with its fields nested under
                                // "nameValuePairs".
                                JSONObject jsonObj = new JSONObject(classSection)
                                        .getJSONObject("nameValuePairs");

                                String classId = jsonObj.optString("classId", "");
                                String sectionId = jsonObj.optString("sectionId", "");

                                // Every grade whose class id and section id both match is marked;
                                // if none match, none is selected, and a parse failure also leaves
                                // none selected.
                                for (int i = 0; i < gradeList.size(); i++) {
                                    if (gradeList.get(i).classId.equals(classId) &&
                                            gradeList.get(i).sectionId.equals(sectionId)) {
                                        gradeList.get(i).isSelected = true;
                                    }
                                }

                            } catch ( Exception e ) {e.printStackTrace();}
                        }
                        // Whichever branch ran, the dialog closes and the pager is built only
                        // after the grade list is ready.
                        ApplicationDialogManager.dismiss();
                        setDataToViewPager();
                    } else {
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(this,
                                getString(R.string.no_data_text), getString(R.string.info), getString(R.string.ok),
                                null, null, null);
                    }
                } else {
                    ApplicationDialogManager.dismiss();
                    Constants.myLearnDialogWithMessage(this,
                            getString(R.string.server_error), getString(R.string.info), getString(R.string.ok),
                            null, null, null);
                }
            } else {
                ApplicationDialogManager.dismiss();
                Constants.myLearnDialogWithMessage(this,
                        getString(R.string.server_error), getString(R.string.info), getString(R.string.ok),
                        null, null, null);
            }

        } catch ( Exception e ) {e.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initToolbar() {
    }

    @Override
    public void onGradeSelected(Grade grade) {
        // Shows the picked class and section as a toast, then rebuilds the pager with a new
        // adapter, which resets to tab 0; the choice is not saved here.
        Toast.makeText(this, "Class: " + grade.className + " section: " + grade.sectionName, Toast.LENGTH_LONG).show();
        setDataToViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a detail fragment shows the teach pager again in frame_layout, and Back from
        // the pager closes the screen; in every case the key event is still passed to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            // The last fragment in the manager's list is treated as the one on top. Before the
            // sections have loaded no fragment is attached, and there is none.
            Fragment prevFragment = fm.getFragments().isEmpty() ? null : fm.getFragments().get(fm.getFragments().size() - 1);

            if( prevFragment instanceof  TeachDetailFragment) {
                TeachPagerFragment teachPagerFragment = new TeachPagerFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.frame_layout, teachPagerFragment);
                ft.commit();
            } else if( prevFragment instanceof  TeachPagerFragment) {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
