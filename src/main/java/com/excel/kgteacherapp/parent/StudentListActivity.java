/*
 * Shows the signed-in parent's wards, fetched from the web service, with a side drawer for
 * choosing a ward, changing the password and signing out. onCreate registers a broadcast receiver
 * for an action made of the bundle id plus "StudentListActivity". The same string is handed to
 * CommonDataService, and replies are handled in onBroadcastReceived, which dispatches on a
 * parcelType extra. A successful "GetWards" reply is parsed into studentList and bound to
 * StudentsRecyclerAdapter. Tapping a ward saves it to shared preferences and opens
 * ParentDashboard. The shared Constants.isStudentListClicked flag blocks repeated taps and is
 * cleared in onResume.
 */
package com.excel.kgteacherapp.parent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.SwipeDisabledViewPager;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.AdapterSideBar;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.NavItem;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.view.RecyclerItemClickListener;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity implements BroadcastInterface {


    private DrawerLayout drawer;
    private ImageView navigationCloseIcon;
    private RecyclerView recyclerView;
    private ImageView mainMenu;
    private ArrayList<NavItem> navItems;
    private ConstraintLayout sideBarConstraint;
    RecyclerView studentListRecyclerView;
    TextView noStudentDataTextView;


    User user;
    private CircleImageView profileImageView;

    private SwipeDisabledViewPager pager;
    /**
     * Replaced outright by each successful GetWards parse; the current adapter holds this same
     * list object, and saveStudentData indexes it by the tapped adapter position.
     */
    private ArrayList<Students> studentList = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;

    /**
     * Broadcast action used both for the receiver filter and as the target passed to
     * CommonDataService, so it must be built before registerReceiver and before the first getWards
     * call.
     */
    private String className = "";
    private BroadcastReceiver receiver;
    /**
     * Set when a drawer item tap starts being handled so further taps are ignored; each case
     * clears it, and signOut clears it itself.
     */
    boolean isSidebarClicked = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity);
        // The receiver is registered before getWards sends the first request, so a receiver
        // already exists for the reply.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(StudentListActivity.this) + "StudentListActivity";
        registerReceiver(receiver, new IntentFilter(className));
        // Must be loaded before initUIElements, which reads user.firstName and user.userPhoto for
        // the drawer header and toolbar.
        user = User.getActiveUser(StudentListActivity.this);
        initUIElements();
        getWards();
        // Pull to refresh reloads the wards when online; offline, no request is sent and no reply
        // will come to stop the spinner, so it is stopped here.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Constants.isNetworkAvailable(StudentListActivity.this)) {
                            getWards();
                        } else {
                            if (swipeRefresh != null)
                                swipeRefresh.setRefreshing(false);
                            Constants.showNoNetworkAvailableMessage(StudentListActivity.this);
                        }
                    }
                }
        );

    }

    private void initUIElements() {
        pager = findViewById(R.id.dashboardViewPager);
        sideBarConstraint = findViewById(R.id.sideBarConstraint);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationCloseIcon = (ImageView) findViewById(R.id.navigationCloseIcon);
        recyclerView = (RecyclerView) findViewById(R.id.SideBarRecycleList);
        LinearLayoutManager rv_linearLayoutManager = new LinearLayoutManager(StudentListActivity.this);
        recyclerView.setLayoutManager(rv_linearLayoutManager);
        profileImageView = findViewById(R.id.toolBarIconProfile);
        mainMenu = findViewById(R.id.leftImage_one);
        // Fills navItems, so it must run before AdapterSideBar is built from that list.
        initDrawerItems();
        AdapterSideBar adapterSideBar = new AdapterSideBar(navItems);
        recyclerView.setAdapter(adapterSideBar);
        studentListRecyclerView = findViewById(R.id.studentListRecyclerView);
        noStudentDataTextView = findViewById(R.id.noStudentDataTextView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.studentRefreshLayout);
        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary)
        );
        studentListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainMenu.setOnClickListener
                (
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openDrawer();
                            }
                        }
                );

        navigationCloseIcon.setImageDrawable(Constants.applyColorToDrawable(R.color.colorPrimary, getResources().getDrawable(R.drawable.ic_cancel), StudentListActivity.this));
        navigationCloseIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        // Tap positions follow the order of navItems from initDrawerItems: 0 is Choose Ward (only
        // closes the drawer), 1 opens ChangePassword and 2 asks to sign out; offline, every tap
        // only shows the no-network message.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(StudentListActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(Constants.isNetworkAvailable(StudentListActivity.this)) {
                    // The flag is checked and set before acting, so a quick second tap while one
                    // is being handled is dropped.
                    if (!isSidebarClicked) {
                        isSidebarClicked = true;
                        switch (position) {
                            case 0:
                                drawer.closeDrawer(Gravity.START);
                                isSidebarClicked = false;
                                break;
                            case 1:
                                drawer.closeDrawer(Gravity.START);
                                Intent intent = new Intent(StudentListActivity.this, ChangePassword.class);
                                startActivity(intent);
                                isSidebarClicked = false;
                                break;

                            case 2:
                                drawer.closeDrawer(Gravity.START);
                                signOut();
                                break;


                        }
                    }
                }
                else {
                    Constants.showNoNetworkAvailableMessage(StudentListActivity.this);
                }
            }
        }));

        // The placeholder shows until Picasso has loaded the user's photo into the toolbar avatar.
        Picasso.with(this).load(user.userPhoto).placeholder(R.drawable.ic_default_user).into(profileImageView);


    }

    /**
     * Clears the drawer flag before showing the confirmation dialog. Yes logs out, opens
     * LoginActivity and finishes this screen so it is not left on the back stack; the No listener
     * does nothing here.
     */
    private void signOut() {
        isSidebarClicked = false;
        Constants.myLearnDialogWithMessage(StudentListActivity.this,
                getApplicationContext().getResources().getString(R.string.sign_out_confirm_text),
                getApplicationContext().getResources().getString(R.string.sign_out_text),
                getApplicationContext().getResources().getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.logout(StudentListActivity.this);
                        Intent intent = new Intent(StudentListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                },  getApplicationContext().getResources().getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );

    }


    private void openDrawer() {
        drawer.openDrawer(Gravity.LEFT);
    }

    /**
     * Fills the drawer header from the active user and builds the three drawer entries in the
     * position order the click switch relies on.
     */
    private void initDrawerItems() {
        CircleImageView profileIcon = (CircleImageView) findViewById(R.id.sideBarIconProfile);

        TextView SideBarTitleProfile = (TextView) findViewById(R.id.SideBarTitleProfile);
        SideBarTitleProfile.setText(user.firstName);
        Picasso.with(this).load(user.userPhoto).placeholder(R.drawable.ic_default_user).into(profileIcon);

        navItems = new ArrayList<>();
        navItems.add(new NavItem("Choose  Ward", R.drawable.ic_choose_ward));
        navItems.add(new NavItem("Change Password", R.drawable.ic_password));
        navItems.add(new NavItem("Sign Out", R.drawable.ic_side_menu_sign_out));
    }

    /**
     * Online, shows a loading dialog and sends a GET for the wards; that dialog is dismissed in
     * onBroadcastReceived. Offline, it stops the spinner, dismisses any dialog and shows the
     * no-data text instead of the list.
     */
    private void getWards() {
        if (Constants.isNetworkAvailable(StudentListActivity.this)) {
        JSONObject jsonObject = new JSONObject();
        try {
                ApplicationDialogManager.show(this,"Loading...");
                CommonDataService commonDataService = new CommonDataService(this, className, "GetWards", jsonObject);
                // The URL is SERVICE_GET_WARDS followed by the user id, a slash and the school id,
                // so user 12 at school 3 ends in "12/3".
                commonDataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, WebServicesURL.SERVICE_GET_WARDS + User.getActiveUser(this).userId + "/" + Constants.getSchoolId(this), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(StudentListActivity.this);
            noStudentDataTextView.setVisibility(View.VISIBLE);
            studentListRecyclerView.setVisibility(View.GONE);
            noStudentDataTextView.setText(getResources().getString(R.string.no_data_text));
        }
    }


    /**
     * Recreated on every successful load with non-empty results and set on the list again.
     */
    StudentsRecyclerAdapter adapter;
    /**
     * Called upon completion of web service execution.
     *
     * @param intent broadcast carrying the service response
     */
    @Override
    public void onBroadcastReceived(Intent intent) {
        // parcelType names both the request ("GetWards") and the extra that holds the response
        // string. A missing extras bundle throws and ends in the catch below, which shows the
        // server error message.
        if (intent == null) {
            return;
        }
        try {
            // Any reply ends a pending pull to refresh, whether it succeeded or failed.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = intent.getExtras().getString(parcelType, "");


            // "serviceError" and "networkError" are sentinel responses; both dismiss the dialog,
            // show a message and switch to the no-data text.
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(StudentListActivity.this);
                noStudentDataTextView.setVisibility(View.VISIBLE);
                studentListRecyclerView.setVisibility(View.GONE);
                noStudentDataTextView.setText(getResources().getString(R.string.no_data_text));
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();

                Constants.showNoNetworkAvailableMessage(StudentListActivity.this);
                noStudentDataTextView.setVisibility(View.VISIBLE);
                studentListRecyclerView.setVisibility(View.GONE);
                noStudentDataTextView.setText(getResources().getString(R.string.no_data_text));
            } else {

                switch (parcelType) {
                    case "GetWards":
                        // When the response status check fails, the list is left as it was and an
                        // info dialog shows the server error text.
                        if (ParseResponse.parseResponseStatus(response)) {

                            studentList = ParseResponse.parseWards(response);
                            // An empty parse hides the list and shows the no-data text rather than
                            // an empty list.
                            if (studentList.size() > 0) {
                                noStudentDataTextView.setVisibility(View.GONE);
                                studentListRecyclerView.setVisibility(View.VISIBLE);
                                 adapter = new StudentsRecyclerAdapter(StudentListActivity.this, studentList);
                                studentListRecyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(listItemClickListener);
                            } else {
                                noStudentDataTextView.setVisibility(View.VISIBLE);
                                studentListRecyclerView.setVisibility(View.GONE);
                                noStudentDataTextView.setText(getResources().getString(R.string.no_data_text));
                            }

                            // Dismissed only after the list or the empty state is in place.
                            ApplicationDialogManager.dismiss();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info),
                                    getString(R.string.ok), null, null, null);
                        }
                        break;


                }
            }

        } catch (Exception e) {
            // unable to parse response received
            e.printStackTrace();
            // Any failure in parsing or binding also dismisses the loading dialog, so it is not
            // left on screen.
            ApplicationDialogManager.dismiss();
            Constants.showServerErrorMessage(StudentListActivity.this);
        }
    }

    /**
     * Constants.isStudentListClicked is static and shared, so it blocks a second tap from opening
     * another dashboard. It stays set after ParentDashboard starts until onResume clears it, and
     * is cleared at once when offline.
     */
    private StudentsRecyclerAdapter.ItemClickListener listItemClickListener = new StudentsRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(!Constants.isStudentListClicked) {
                Constants.isStudentListClicked = true;

                if(Constants.isNetworkAvailable(StudentListActivity.this)) {
                    Constants.getClassSection(StudentListActivity.this);
                    saveStudentData(position);
                    Intent intent = new Intent(StudentListActivity.this, ParentDashboard.class);
                    startActivity(intent);
                }
                else {
                    Constants.isStudentListClicked = false;
                    Constants.showNoNetworkAvailableMessage(StudentListActivity.this);
                }
            }
        }
    };

    /**
     * Stores the chosen student's fields as JSON under "classSection" in the
     * "StudentDetailSharedPreference" preferences. position must be a valid index into
     * studentList; any exception is only printed, and nothing is saved.
     */
    private void saveStudentData(int position) {
        Students student = studentList.get(position);

        try {
            SharedPreferences pref = getSharedPreferences("StudentDetailSharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            JSONObject classSectionObj = new JSONObject();
            classSectionObj.put("StudentId", student.StudentId);
            classSectionObj.put("StudentName", student.StudentName);
            classSectionObj.put("StudentImagePath", student.StudentImagePath);
            classSectionObj.put("classId", student.ClassId);
            classSectionObj.put("ClassName", student.ClassName);
            classSectionObj.put("sectionId", student.SectionId);
            classSectionObj.put("SectionName", student.SectionName);
            classSectionObj.put("UserPhotoName", student.UserPhotoName);
            Gson gson = new Gson();
            String json = gson.toJson(classSectionObj, JSONObject.class);
            editor.putString("classSection", json);
            editor.apply();
            editor.apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Returning to this screen makes the student list tappable again after a tap opened the
        // dashboard.
        Constants.isStudentListClicked = false;
        super.onResume();
    }
}
