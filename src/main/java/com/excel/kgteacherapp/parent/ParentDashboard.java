/*
 * Parent-facing home screen with a three-page, swipe-disabled pager driven by a bottom navigation
 * bar, plus a side drawer offering ward choice, password change and sign-out. onCreate builds the
 * views, shows a loading dialog and then attaches the pager adapter, starting on the middle page.
 * Tab changes, drawer taps and the back key all check network availability first, and show a
 * no-network message instead of acting when offline. Tab changes and the back key also trim the
 * fragment manager down toward the pager's own fragments with a recursive back-stack pop.
 */
package com.excel.kgteacherapp.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.SwipeDisabledViewPager;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.AdapterSideBar;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.NavItem;
import com.excel.kgteacherapp.teach.view.RecyclerItemClickListener;
import com.excel.kgteacherapp.teach.view.ReportFragment;
import com.excel.kgteacherapp.teach.view.TeachFragment;
import com.excel.kgteacherapp.teach.view.TeachPagerFragment;
import com.excel.kgteacherapp.teach.view.ViewPagerAdapterDashboard;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentDashboard extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    private SwipeDisabledViewPager pager;
    ViewPagerAdapterDashboard viewPagerAdapter;
    private RecyclerView recyclerView;
    private ArrayList<NavItem> navItems;
    private ImageView mainMenu;
    private ImageView navigationCloseIcon;
    private DrawerLayout drawer;
    private ConstraintLayout sideBarConstraint;
    /**
     * Set on the first handled drawer tap and cleared by each action, so quick repeated taps are
     * ignored while one action is in progress.
     */
    boolean isSidebarClicked = false;
    /**
     * closeHandler and closeRunnable are created fresh on each tap of the first drawer item, to
     * delay finishing the activity.
     */
    Handler closeHandler,handler;
    Runnable runnable,closeRunnable;
    private CircleImageView profileImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_dashboard_activity);
        initUIElements();
        // The dialog is shown before the pager adapter is attached, so it is already up while the
        // pages are first created.
        ApplicationDialogManager.show(this,"Loading...");
        setDataToViewPager();
    }


    private void initUIElements(){
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        pager = (SwipeDisabledViewPager) findViewById(R.id.dashboardViewPager);
        sideBarConstraint = (ConstraintLayout) findViewById(R.id.sideBarConstraint);
        drawer =  (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationCloseIcon = (ImageView)findViewById(R.id.navigationCloseIcon);
        recyclerView = (RecyclerView) findViewById(R.id.SideBarRecycleList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        profileImageView = findViewById(R.id.toolBarIconProfile);
        mainMenu = (ImageView) findViewById(R.id.leftImage_one);
        // Must run before the adapter below is built, because it is what assigns navItems.
        initDrawerItems();
        AdapterSideBar adapterSideBar = new AdapterSideBar (navItems);
        recyclerView.setAdapter(adapterSideBar);
//select home tab
        bottomNavigationView.setSelectedItemId(R.id.home);

        mainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        navigationCloseIcon.setImageDrawable(Constants.applyColorToDrawable(R.color.colorPrimary,getResources().getDrawable(R.drawable.ic_cancel),this));
        navigationCloseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        // Positions are indexes into navItems as built in initDrawerItems: 0 chooses a ward, 1
        // changes the password and 2 signs out. Reordering that list changes which action a row
        // runs.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {
                        if (Constants.isNetworkAvailable(ParentDashboard.this)) {
                            // Only the first tap is acted on until the chosen branch clears the
                            // flag again.
                            if(!isSidebarClicked) {
                                isSidebarClicked = true;
                                switch (position) {
                                    case 0:
                                        // Choosing a ward finishes this activity after 300 ms. The
                                        // flag is cleared and the drawer closed inside the
                                        // runnable, after finish has been requested.
                                        closeHandler = new Handler();
                                        closeRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                isSidebarClicked=false;
                                                drawer.closeDrawer(GravityCompat.START);
                                                closeHandler.removeCallbacks(closeRunnable);
                                            }
                                        };

                                        closeHandler.postDelayed(closeRunnable,300);
                                        break;

                                    case 1:
                                        drawer.closeDrawer(GravityCompat.START);
                                        Intent intent=new Intent(ParentDashboard.this,ChangePassword.class);
                                        startActivity(intent);
                                        // Cleared straight away because the password screen opens
                                        // on top of this one.
                                        isSidebarClicked=false;
                                        break;
                                    case 2:
                                        drawer.closeDrawer(GravityCompat.START);
                                        // signOut clears the flag itself before it shows its
                                        // dialog.
                                        signOut();
                                        break;
                                }
                            }

                        } else {
                            Constants.showNoNetworkAvailableMessage(ParentDashboard.this);
                        }
                    }
                })
        );
        //set profile image
        try {
            // The stored class-section string is JSON with the student under "nameValuePairs", and
            // a missing image path falls back to an empty string. Malformed JSON or a missing
            // "nameValuePairs" object is caught below, and the toolbar image is then left as the
            // layout sets it.
            String detailsStr = Constants.getClassSection(this);
            JSONObject student = new JSONObject(detailsStr);
            String imagePath = student.getJSONObject("nameValuePairs").optString("StudentImagePath","");
            Picasso.with(this).load(imagePath).placeholder(R.drawable.ic_default_user).into(profileImageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void signOut(){
        // Cleared before the dialog so the drawer stays usable whichever button is chosen.
        isSidebarClicked = false;
        Constants.myLearnDialogWithMessage(this, getApplicationContext().getResources().getString(R.string.sign_out_confirm_text),
                getApplicationContext().getResources().getString(R.string.sign_out_text), getApplicationContext().getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirmation the stored session is cleared, the login screen opens,
                        // and this activity finishes so back does not return to it.
                        Constants.logout(ParentDashboard.this);
                        Intent intent = new Intent(ParentDashboard.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, getApplicationContext().getResources().getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    private void openDrawer(){
        drawer.openDrawer(Gravity.LEFT); //OPEN Nav Drawer!
    }
    /**
     * Fills the drawer header with the active user's first name and photo, then builds the three
     * drawer entries in the order the click switch expects.
     */
    private void initDrawerItems(){
        User user = User.getActiveUser(this);
        CircleImageView profileIcon = (CircleImageView)findViewById(R.id.sideBarIconProfile);
        TextView profile_text =(TextView)findViewById(R.id.SideBarTitleProfile);
        profile_text.setText(user.firstName);
        Picasso.with(this).load(user.userPhoto).placeholder(R.drawable.ic_default_user).into(profileIcon);
        navItems = new ArrayList<>();
        navItems.add(new NavItem("Choose  Ward", R.drawable.ic_choose_ward));
        navItems.add(new NavItem("Change Password", R.drawable.ic_password));
        navItems.add(new NavItem("Sign Out", R.drawable.ic_side_menu_sign_out));
    }

    /**
     * Maps tabs to pager pages: report is page 0, home is page 1 and notification is page 2.
     * Returning false when offline leaves the previous tab highlighted. Any other item id also
     * returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if(Constants.isNetworkAvailable(ParentDashboard.this)) {
                // The fragment stack is trimmed only when online; each tab case below repeats the
                // network check before changing page.
                clearBackStack();
            }
            switch (item.getItemId()) {
                case R.id.home:
                    if(Constants.isNetworkAvailable(ParentDashboard.this)) {
                        pager.setCurrentItem(1);
                    }
                    else{
                        Constants.showNoNetworkAvailableMessage(ParentDashboard.this);
                        return false;
                    }
                    return true;
                case R.id.report:
                    if(Constants.isNetworkAvailable(ParentDashboard.this)) {
                        pager.setCurrentItem(0);
                    }
                    else{
                        Constants.showNoNetworkAvailableMessage(ParentDashboard.this);
                        return false;
                    }
                    return true;
                case R.id.notification:
                    if(Constants.isNetworkAvailable(ParentDashboard.this)) {
                        pager.setCurrentItem(2);
                    }
                    else{
                        Constants.showNoNetworkAvailableMessage(ParentDashboard.this);
                        return false;
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Starts on page 1, the home tab. With the tabs using pages 0 to 2, an offscreen limit of 2
     * keeps every page alive from any position, so switching tabs does not recreate them.
     */
    private void setDataToViewPager() {
        viewPagerAdapter  =  new ViewPagerAdapterDashboard(getSupportFragmentManager());
        pager.setAdapter(viewPagerAdapter);
        pager.setCurrentItem(1);
        pager.setOffscreenPageLimit(2);
    }
    /**
     * Pops the top fragment and calls itself again until three or fewer fragments remain or the
     * top one is a tab-level fragment. For example, with five fragments and a non-tab fragment on
     * top, one pop leaves four, and the next call checks the new top. Any exception ends the
     * recursion and is only printed.
     */
    private void clearBackStack() {
        try {

            FragmentManager fm = getSupportFragmentManager();
            if(fm.getFragments().size() > 3) {
                Fragment fragment = fm.getFragments().get(fm.getFragments().size() - 1);
                if(fragment instanceof ReportFragment || fragment instanceof  NotificationFragment || fragment instanceof HomePagerFragment || fragment instanceof TeachPagerFragment )
                    return;
                else
                    getSupportFragmentManager().popBackStackImmediate();
                clearBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With three or more fragments and a teach, pager, notification or report fragment on top,
        // back finishes the activity. Any other top fragment falls through to the default handling
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {

                FragmentManager fm = getSupportFragmentManager();
                if (fm.getFragments().size() >= 3) {

                    Fragment fragment = fm.getFragments().get(fm.getFragments().size() - 1);
                    if (fragment instanceof TeachFragment)
                        this.finish();
                    else if (fragment instanceof TeachPagerFragment)
                        this.finish();
                    else if (fragment instanceof NotificationFragment)
                        this.finish();
                    else if (fragment instanceof ReportFragment)
                        this.finish();


                } else {
                    // With fewer than three fragments the stack is trimmed when online. When
                    // offline, the no-network message can appear here and again below.
                    if (Constants.isNetworkAvailable(this)) {
                        clearBackStack();
                    } else {
                        Constants.showNoNetworkAvailableMessage(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        // Default back handling runs only when online. Offline it is skipped and false is
        // returned, so back only shows the message.
        if(Constants.isNetworkAvailable(this)) {
            return super.onKeyDown(keyCode, event);
        }
        else{
            Constants.showNoNetworkAvailableMessage(this);
            return false;
        }
    }
}
