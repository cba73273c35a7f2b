/*
 * Runs the teacher's main screen. On creation it listens for broadcasts on an action built from
 * the bundle id plus "DashboardActivity", then asks the web service for the class sections the
 * active user teaches. Replies come back through CommonBroadcastReceiver into onBroadcastReceived,
 * which stores the grade list and picks and saves the selected section. It then either builds the
 * three-page view pager or broadcasts a resync to the teach pager fragment. The class selector
 * opens FragmentChooseGradeDialog over the same grade list, and a pick there clears the saved week
 * and installs a new pager adapter. The side drawer shows the user's name and photo and offers
 * sign out.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.SwipeDisabledViewPager;
import com.excel.kgteacherapp.teach.data_classes.Grade;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements BroadcastInterface, FragmentChooseGradeDialog.SelectedGradeInterface {
    BroadcastReceiver receiver;
    private ImageView mainMenu, classSelector, navigationCloseIcon;
    private TextView toolbarHeaderTextView;
    private ConstraintLayout sideBarConstraint;
    private BottomNavigationView bottomNavigationView;
    private SwipeDisabledViewPager pager;
    private DrawerLayout drawer;
    ViewPagerAdapterDashboard viewPagerAdapter;
    private SwipeRefreshLayout swipeRefreshlayout;
    String className = "";
    private ArrayList<NavItem> navItems;
    private RecyclerView recyclerView;
    private CircleImageView profileImageView;
    /**
     * isClassSectionForInit stays true until the teach fragment asks for a reload; it decides
     * whether a successful load rebuilds the pager or only broadcasts a resync. isFromClassSector
     * marks a load started by tapping the class selector while no grades were loaded, so the
     * choose dialog opens once they arrive.
     */
    private Boolean isClassSectionForInit = true, isFromClassSector = false;
    /**
     * Holds the most recently opened choose dialog; openChooseDialog replaces it on every tap.
     */
    FragmentChooseGradeDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);
        initUIElements();
        receiver = new CommonBroadcastReceiver(this);
        // The receiver only hears intents whose action equals this string, and the same string is
        // handed to CommonDataService as the request's class name, so it must be set before
        // getClassSections runs.
        className = Constants.getBundleId(this) + "DashboardActivity";
        registerReceiver(receiver, new IntentFilter(className));

        // First load: isClassSectionForInit is still true here, so a successful reply builds the
        // pager instead of broadcasting a resync.
        getClassSections();
    }

    private void initUIElements() {

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        sideBarConstraint = (ConstraintLayout) findViewById(R.id.sideBarConstraint);
        mainMenu = (ImageView) findViewById(R.id.leftImage_one);
        classSelector = (ImageView) findViewById(R.id.rightImage_two);
        drawer = findViewById(R.id.drawer_layout);
        navigationCloseIcon = (ImageView) findViewById(R.id.navigationCloseIcon);
        recyclerView = (RecyclerView) findViewById(R.id.SideBarRecycleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        profileImageView = (CircleImageView) findViewById(R.id.sideBarIconProfile);
        profileImageView.setOnClickListener(profileImageClickListener);

        // Must run before the side bar adapter is created, because this is where navItems is
        // built; without it the adapter would receive null.
        initDrawerItems();

        AdapterSideBar adapterSideBar = new AdapterSideBar(navItems);
        recyclerView.setAdapter(adapterSideBar);

        toolbarHeaderTextView = (TextView) findViewById(R.id.toolbar_header_textView);

        mainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        pager = (SwipeDisabledViewPager) findViewById(R.id.dashboardViewPager);
        classSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gradeList is filled only by a successful GetClassSections reply. While it is
                // empty the tap reloads instead, and isFromClassSector tells the reply handler to
                // open the dialog afterwards.
                if (gradeList.size() > 0) {
                    openChooseDialog();
                } else {
                    if (Constants.isNetworkAvailable(DashboardActivity.this)) {
                        isFromClassSector = true;
                        getClassSections();
                    } else
                        Constants.showNoNetworkAvailableMessage(DashboardActivity.this);
                }


            }
        });


        /* Here setting the color of navigation icon to color_primary "kg_color"*/

        navigationCloseIcon.setImageDrawable(Constants.applyColorToDrawable(R.color.colorPrimary, getResources().getDrawable(R.drawable.ic_cancel), this));
        //------------------Invoking closeDrawer on click of a button--------------------------------------------------------------------------------------------------------
        navigationCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
            }
        });

        //------------------Closing the drawer and handling side menu item clicks---------------------------------------------------------------------------------------------------

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(DashboardActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {
                drawer.closeDrawer(Gravity.START);
                // Position 0 is Sign Out, the only entry initDrawerItems adds; a tap on any other
                // position only closes the drawer.
                if (position == 0) {

                    signOut();
                }


            }

        }));


    }

    /**
     * Shows a loading dialog and sends a GET for the class sections; the reply is handled in
     * onBroadcastReceived under the parcel type "GetClassSections". Without network nothing is
     * sent, and a message with a Retry action appears that calls this method again.
     */
    private void getClassSections() {
        if (Constants.isNetworkAvailable(this)) {
            try {
                ApplicationDialogManager.show(DashboardActivity.this, "Loading");
                JSONObject jsonObject = new JSONObject();
                CommonDataService dataService = new CommonDataService(DashboardActivity.this, className, "GetClassSections", jsonObject);

                // The path is the base URL followed by user id, school id and role id joined by
                // slashes. For example, user id 12 and school id 3 give a URL ending in 12/3/
                // followed by Constants.roleId.
                dataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, WebServicesURL.SERVICE_CLASS_SECTIONS + User.getActiveUser(this).userId + "/" + Constants.getSchoolId(this) + "/" + Constants.roleId, "");


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Constants.showNoNetworkAvailableMessage(DashboardActivity.this, "Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
    }

    private void retry() {
        getClassSections();
    }

    /**
     * Fills the drawer header from the active user: first name as the title, and a photo loaded
     * with Picasso, scaled to fit the view and falling back to the default user drawable when
     * loading fails. It also builds navItems, which initUIElements hands to the side bar adapter.
     */
    private void initDrawerItems() {
        User mCurrentUser = User.getActiveUser(DashboardActivity.this);
        CircleImageView imageView = (CircleImageView) findViewById(R.id.sideBarIconProfile);
        TextView sideBarIconProfile = (TextView) findViewById(R.id.SideBarTitleProfile);
        sideBarIconProfile.setText(mCurrentUser.firstName);
        Picasso.with(DashboardActivity.this)
                .load(mCurrentUser.userPhoto)
                .error(R.drawable.ic_default_user)
                .fit()
                .into(imageView);

        navItems = new ArrayList<>();
        navItems.add(new NavItem("Sign Out", R.drawable.ic_side_menu_sign_out));

    }

    /**
     * Replaced as a whole by each successful GetClassSections reply. The choose dialog receives
     * this same list object, so selection flags it sets change these entries too.
     */
    ArrayList<Grade> gradeList = new ArrayList<Grade>();

    /**
     * A new dialog is built on every call from the current gradeList; the pick comes back to this
     * activity through onGradeSelected.
     */
    private void openChooseDialog() {
        FragmentManager fm = getSupportFragmentManager();
        dialog = new FragmentChooseGradeDialog(getApplicationContext(), gradeList, this);
        dialog.show(fm, "dialog");
    }

    @Override
    public void onGradeSelected(Grade item) {
        clearWeek();
        setDataToViewPager();
    }

    private void openDrawer() {
        drawer.openDrawer(Gravity.LEFT);

    }

    /**
     * Asks for confirmation, and only the yes action logs out. It saves the logged-out flag,
     * clears the class-section and week preferences and the stored user data, then starts
     * LoginActivity and finishes this activity so back does not return to it.
     */
    private void signOut() {


        Constants.myLearnDialogWithMessage(DashboardActivity.this, getApplicationContext().getResources().getString(R.string.sign_out_confirm_text),
                getApplicationContext().getResources().getString(R.string.sign_out_text),
                getApplicationContext().getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Constants.isUserLoggedIn = false;
                        Constants.saveLogin(DashboardActivity.this, Constants.isUserLoggedIn);
                        clearClassSection();
                        User user = new User();
                        user.clearUserData(DashboardActivity.this);
                        Intent i = new Intent(DashboardActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                },  getApplicationContext().getResources().getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

    }

    /**
     * Removes every key in the class-section preferences file, then every key in the week
     * preferences through clearWeek.
     */
    private void clearClassSection() {
        SharedPreferences pref = getSharedPreferences("ClassSectionSharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
        clearWeek();

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Pager pages are report = 0, home = 1, notification = 2.
            switch (item.getItemId()) {
                case R.id.report:
                    pager.setCurrentItem(0);
                    return true;
                case R.id.home:
                    pager.setCurrentItem(1);
                    return true;
                case R.id.notification:
                    pager.setCurrentItem(2);
                    return true;
            }
            // Returning false for an unknown item id tells the bottom bar not to mark that item as
            // selected.
            return false;
        }
    };


    /**
     * Tapping the profile photo pops the whole fragment back stack. The loop runs once per entry
     * counted at that moment; popBackStack only queues each pop, so the count does not shrink
     * while the loop runs.
     */
    private View.OnClickListener profileImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }
    };

    /**
     * Replaces the content of mainFrameLayout and records the transaction on the back stack, so
     * the back key or the profile-photo handler can undo it.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainFrameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void clearWeek() {
        SharedPreferences pref = getSharedPreferences("selectedWeekSharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    @Override
    public void onBroadcastReceived(Intent data) {
        if (data == null) {
            return;
        }
        try {
            // With no parcelType both the key and the response are empty strings, which match none
            // of the branches below and end in the final server-error dialog. Intents without
            // extras throw here and are caught at the bottom.
            String parcelType = data.getExtras().getString("parcelType", "");
            String response = data.getExtras().getString(parcelType, "");
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(DashboardActivity.this, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });

            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(DashboardActivity.this, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
            } else if ("SYNC_FROM_TEACHER_FRAGMENT".equals(parcelType)) {
                if (Constants.isNetworkAvailable(this)) {
                    isFromClassSector = false;
                    isClassSectionForInit = false;
                    getClassSections();
                }
            } else if ("GetClassSections".equals(parcelType)) {
                if (ParseResponse.parseResponseStatus(response)) {
                    gradeList = ParseResponse.parseClassSection(response);
                    if (gradeList.size() > 0) {
                        Boolean isClassExists = false;
                        // The saved section is read back as JSON with its fields under
                        // "nameValuePairs". An empty string means nothing is saved yet, so the
                        // first grade is selected and saved.
                        String classSection = Constants.getClassSection(DashboardActivity.this);
                        if (classSection.equals("")) {
                            isClassExists = true;
                            gradeList.get(0).isSelected = true;
                            Constants.saveClassSection(DashboardActivity.this, gradeList.get(0));
                        } else {
                            try {
                                JSONObject obj = new JSONObject(classSection).getJSONObject("nameValuePairs");
                                String classId = obj.optString("classId", "");
                                String sectionId = obj.optString("sectionId", "");
                                // Every grade whose classId and sectionId both equal the saved
                                // ones is marked and saved again; when none matches, isClassExists
                                // stays false.
                                for (int i = 0; i < gradeList.size(); i++) {
                                    if (gradeList.get(i).classId.equals(classId) && gradeList.get(i).sectionId.equals(sectionId)) {
                                        isClassExists = true;
                                        gradeList.get(i).isSelected = true;
                                        Constants.saveClassSection(DashboardActivity.this, gradeList.get(i));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
                        findViewById(R.id.noClassTaggedTextView).setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);
                        // After a reload request, when the saved section is still offered, the
                        // pages stay as they are and TeachPagerFragment is told to resync. The
                        // broadcast uses its own bundle-id action, with parcelType and payload
                        // both set to SYNC_FROM_DASHBOARD. On the first load, or when the saved
                        // section is gone, the else branch rebuilds the pager instead.
                        if (!isClassSectionForInit && isClassExists) {
                            String classSelectMsg = Constants.getBundleId(this) + "TeachPagerFragment";
                            Intent i = new Intent(classSelectMsg);
                            i.putExtra("parcelType", "SYNC_FROM_DASHBOARD");
                            i.putExtra("SYNC_FROM_DASHBOARD", "SYNC_FROM_DASHBOARD");
                            sendBroadcast(i);

                        } else {
                            // The saved section is no longer offered, so the first grade becomes
                            // the selection and the week chosen for the old section is cleared.
                            if (!isClassExists) {
                                gradeList.get(0).isSelected = true;
                                Constants.saveClassSection(DashboardActivity.this, gradeList.get(0));
                                clearWeek();
                            }
                            setDataToViewPager();

                        }

                        // A load started from the class selector installs the pager and opens the
                        // choose dialog. The flag is then reset so later replies do not open the
                        // dialog again.
                        if (isFromClassSector) {
                            setDataToViewPager();
                            openChooseDialog();
                            isFromClassSector = false;
                        }

                    } else {
                        // The request worked but the teacher has no classes: the bottom bar and
                        // pager are hidden in favour of the no-class text, and an info dialog is
                        // shown.
                        findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
                        findViewById(R.id.noClassTaggedTextView).setVisibility(View.VISIBLE);
                        pager.setVisibility(View.GONE);
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(DashboardActivity.this, getString(R.string.no_classes_mapped),
                                getString(R.string.info), getString(R.string.ok), null, null
                                , null);
                    }
                } else {
                    // A reply whose status check fails is shown as a server error with no retry
                    // action.
                    ApplicationDialogManager.dismiss();
                    Constants.myLearnDialogWithMessage(DashboardActivity.this, getString(R.string.server_error),
                            getString(R.string.info), getString(R.string.ok), null, null
                            , null);
                }
            } else {
                ApplicationDialogManager.dismiss();
                Constants.myLearnDialogWithMessage(DashboardActivity.this, getString(R.string.server_error),
                        getString(R.string.info), getString(R.string.ok), null, null
                        , null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call installs a new adapter in place of the old pages. An offscreen limit of 2 keeps
     * all three pages (report, home, notification) alive at once.
     */
    private void setDataToViewPager() {
        viewPagerAdapter = new ViewPagerAdapterDashboard(getSupportFragmentManager());
        pager.setAdapter(viewPagerAdapter);
        pager.setOffscreenPageLimit(2);
    }


    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
                if (fragment instanceof TeachFragment) {
                    classSelector.setVisibility(View.VISIBLE);
                } else if (fragment instanceof TeachDetailFragment) {
                    classSelector.setVisibility(View.VISIBLE);
                } else {
                    classSelector.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return super.onKeyDown(keyCode, event);
    }


}
