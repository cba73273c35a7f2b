/*
 * Shows a pageable list of events for the date range in two filter fields, and lets the user
 * create an event with an optional image through popups. Each server call goes through
 * CommonDataService. Each reply comes back as a broadcast on an action built from the bundle id,
 * and onBroadcastReceived routes it by its parcelType. Static fields hold the loaded list and
 * paging state, so they outlast a recreated view. The name fields calendarName and
 * calendarNamePopUp decide which text view a picked date fills. Errors that arrive while the
 * fragment is hidden are stored as flags and shown when it becomes visible again.
 */
package com.excel.kgteacherapp.gallery.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.core.FloatingActionButton;
import com.excel.kgteacherapp.entities.Event;
import com.excel.kgteacherapp.gallery.adapter.GalleryRecyclerAdapter;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;
import static com.excel.kgteacherapp.core.Constants.convertStringToJSONArray;
import static com.excel.kgteacherapp.core.Constants.decodeFile;
import static com.excel.kgteacherapp.core.Constants.getCustomColorTintAppliedDrawable;
import static com.excel.kgteacherapp.core.Constants.getSchoolId;
import static com.excel.kgteacherapp.core.Constants.isNetworkAvailable;
import static com.excel.kgteacherapp.core.Constants.showNoNetworkAvailableMessage;
import static com.excel.kgteacherapp.core.Constants.showServerErrorMessage;

/**
 * Receives the service replies through BroadcastInterface and page-end callbacks through
 * PaginationListener. These are two separate inputs that both end in getListOfEvents or a list
 * update.
 */
public class GalleryFragment extends Fragment implements BroadcastInterface, PaginationListener {
    GalleryRecyclerAdapter adapter;
    BroadcastReceiver receiver;
    /**
     * Names the field that the next date pick should fill. updateLabel checks calendarNamePopUp
     * before calendarName and clears whichever one it used.
     */
    String calendarName = "", calendarNamePopUp = "";
    Calendar myCalendar;
    Runnable runnable;
    Handler handler;
    EditText eventNameEditTextView, eventDetailsEditText;
    TextView fromDateEventTextview, toDateEventTextview;
    TextView fromDateTextView, toDateTextView;
    DatePickerDialog.OnDateSetListener date;
    ImageView fromDateImageView, toDateImageView;
    /**
     * Copied from the pager's visibility hint. getListOfEvents shows its loading dialog only while
     * this is true.
     */
    boolean isFragmentVisible = false;
    /**
     * className is the broadcast action this fragment listens on. The same string is passed to
     * every CommonDataService it creates. eventName holds the name last read from the popup.
     */
    String className = "", eventName;
    TextView attachEventTextView;
    TextView noDataGalleryTextView;
    ConstraintLayout fromDateEventLayout, toDateEventLayout, fromDateLayout, toDateLayout, attachEventLayout;
    SwipeRefreshLayout swipeRefresh;

    private boolean permissionPopUpEnable = false;
    private FloatingActionButton fabAttachButton;
    /**
     * Absolute path of the accepted attachment. An empty string means there is none. It is cleared
     * when the popup opens or closes and on every broadcast reply.
     */
    private String selectedEvent = "";
    private PopupWindow popupWindow, attachPopupWindow;

    private RecyclerView recyclerView;
    private CustomPaginationManager customPaginationManager;
    /**
     * Each flag is set when its kind of error arrives while the fragment is hidden.
     * setUserVisibleHint shows one of them later and then clears all three.
     */
    private boolean networkErrorPopupDisable, serverErrorPopupDisable, errorPopupDisable;
    /**
     * True when the attachment came from the camera. It selects convertCameraImgToJSONArray over
     * convertStringToJSONArray, and after the AddEvent reply it causes the file to be deleted.
     */
    public boolean isCameraImg = false;
    /**
     * Set by convertToFile before any check passes, so it may point to a file that was rejected.
     */
    File file;
    /**
     * Output URI handed to the camera by takePicture. onActivityResult reads it back.
     */
    Uri imageUri;
    /**
     * Static, so the loaded events are shared by every instance of this fragment and survive a new
     * view. Each GetListOfEvents reply adds its page to it; page 1 starts it afresh.
     */
    public static ArrayList<Event> list = new ArrayList<>();


    /**
     * Page number sent as the last path segment of the list request. Refresh, a filter date change
     * and a successful add all reset it to 1.
     */
    public static int currentPageNo = 1;
    private static final int EXTERNAL_PERMISSION = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 100;

    /**
     * Number of pages, computed from the last event's TotalNoOfPages. Pagination stops once
     * currentPageNo reaches it.
     */
    public static int TotalPageCount;
    private int pageSize;
    public static int INITIAL_PAGINATION_PAGE_SIZE = 10;
    public static int INITIAL_PAGINATION_PAGE_NUMBER = 1;
    /**
     * Last position passed to sendPaginationRequest. Resetting it to 0 lets the same position
     * trigger a load again after a reload.
     */
    public static int tempPosition = 0;

    /**
     * Size of the list after the last successful page. A page-end callback loads more only when
     * position + 1 equals this count.
     */
    int previousLoadedListCount;

    /**
     * Set together with isFragmentVisible. It decides whether an error is shown at once or stored
     * in a flag.
     */
    private boolean galleryFragmentVisible;
    private static final int CHOICE_AVATAR_FROM_CAMERA = 3;
    private static final int CHOICE_AVATAR_FROM_GALLERY = 2;
    /**
     * Request codes match each onActivityResult and onRequestPermissionsResult call to the action
     * that started it.
     */
    static final int REQUEST_DEFAULT_FILE_PICKER = 9;
    public static final int REQUEST_SELECT_DOCUMENT = 322;
    private View view;

    /**
     * Registers the receiver here and unregisters it in onDestroy, so replies are delivered for
     * the fragment's whole life, including while its view is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CommonBroadcastReceiver(GalleryFragment.this);
        // The bundle-id prefix keeps this action distinct from those used by other fragments or
        // apps.
        className = Constants.getBundleId(getActivity()) + "GalleryFragment";
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        getActivity().registerReceiver(receiver, new IntentFilter(className),
                Context.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUIElements looks up its views through it.
        view = inflater.inflate(R.layout.gallery_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. initUIElements creates the filter text views, defaultCurrentDate
        // fills them, and getListOfEvents reads them. The first request therefore covers today to
        // today, from page 1.
        initUIElements();
        defaultCurrentDate();
        tempPosition = 0;
        currentPageNo = INITIAL_PAGINATION_PAGE_NUMBER;
        pageSize = INITIAL_PAGINATION_PAGE_SIZE;
        // Stays hidden until a list reply brings at least one event.
        recyclerView.setVisibility(View.GONE);
        getListOfEvents();
        myCalendar = Calendar.getInstance();
        // One listener serves every date picker. updateLabel decides from the name fields which
        // text view receives the date.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Refresh restarts from page 1. The spinner is stopped when any broadcast reply
                // arrives, or here at once when there is no network.
                if (isNetworkAvailable(getActivity())) {
                    currentPageNo = 1;
                    tempPosition = 0;
                    getListOfEvents();
                } else if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    showNoNetworkAvailableMessage(getActivity());
                }

            }
        });

    }

    private void defaultCurrentDate() {
        // dd-MM-yyyy is the format validateDates parses and the list URL carries.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cc = Calendar.getInstance();
        String currentDate = dateFormat.format(cc.getTime());
        fromDateEventTextview.setText(currentDate);
        toDateEventTextview.setText(currentDate);
    }

    private void initUIElements() {
        // The layout manager is given this fragment as its PaginationListener, which is how
        // sendPaginationRequest gets called.
        customPaginationManager = new CustomPaginationManager(getActivity(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.gallery_recycler_view);
        noDataGalleryTextView = (TextView) view.findViewById(R.id.noDataGalleryTextView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(customPaginationManager);
        adapter = new GalleryRecyclerAdapter(getActivity());
        // The adapter starts from the static list, so events loaded before the view was recreated
        // show at once.
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

        fabAttachButton = (FloatingActionButton) view.findViewById(R.id.fab_attach);

        fromDateEventLayout = (ConstraintLayout) view.findViewById(R.id.fromDateEventLayout);
        toDateEventLayout = (ConstraintLayout) view.findViewById(R.id.toDateEventLayout);

        fromDateEventTextview = (TextView) view.findViewById(R.id.fromDateEventTextview);
        toDateEventTextview = (TextView) view.findViewById(R.id.toDateEventTextview);

        fromDateImageView = (ImageView) view.findViewById(R.id.fromDateEventImageview);
        toDateImageView = (ImageView) view.findViewById(R.id.toDateEventImageview);

        fabAttachButton.setOnClickListener(fabClickListener);
        fromDateEventLayout.setOnClickListener(fromDateClickListener);
        toDateEventLayout.setOnClickListener(toDateClickListener);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.eventSwipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

    }

    private View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts each new event popup with no attachment.
            selectedEvent = "";
            if (isNetworkAvailable(getActivity()))
                showPopup();
            else
                showNoNetworkAvailableMessage(getActivity());
        }
    };
    private View.OnClickListener fromDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the target before opening the picker, because the picker's listener reads it
            // only after a date is chosen.
            calendarName = "fromDateEvent";
            setDateToTextView();
        }
    };
    private View.OnClickListener toDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            calendarName = "toDateEvent";
            setDateToTextView();
        }
    };

    /**
     * Builds the full-screen event-creation popup. Its views are stored in fields that the upload
     * listener, updateLabel and validateDates read later.
     */
    public void showPopup() {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View viewPopup = layoutInflater.inflate(R.layout.event_details_popup_layout, null);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        eventNameEditTextView = (EditText) viewPopup.findViewById(R.id.event_name_edit_text);
        eventDetailsEditText = (EditText) viewPopup.findViewById(R.id.event_details_edit_text);
        fromDateLayout = (ConstraintLayout) viewPopup.findViewById(R.id.fromDateLayout);
        toDateLayout = (ConstraintLayout) viewPopup.findViewById(R.id.toDateLayout);
        fromDateTextView = (TextView) viewPopup.findViewById(R.id.fromDateCalenderTextview);
        toDateTextView = (TextView) viewPopup.findViewById(R.id.toDateCalenderTextview);
        attachEventLayout = (ConstraintLayout) viewPopup.findViewById(R.id.attachEventLayout);
        attachEventTextView = (TextView) viewPopup.findViewById(R.id.attachEventTextView);

        ImageView cancelIcon = (ImageView) viewPopup.findViewById(R.id.event_cancel_icon);
        cancelIcon.setOnClickListener(popUpCloseClickListener);

        Button uploadButton = (Button) viewPopup.findViewById(R.id.event_popup_select_button);

        // The popup's date text views are presumed to start with the start_date and end_date
        // strings. The upload listener treats those texts as "no date picked".
        attachEventLayout.setOnClickListener(attachEventButtonClickListener);
        uploadButton.setOnClickListener(uploadButtonClickListener);

        // Dismisses any popup already showing before the field is pointed at the new one;
        // otherwise the old one could no longer be reached.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            selectedEvent = "";
        }

        // Focusable and full screen, so it takes input until it is closed.
        popupWindow = new PopupWindow(viewPopup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.showAtLocation(viewPopup, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(viewPopup, Gravity.CENTER, 0, 0);
        }
        // calendarNamePopUp is checked before calendarName in updateLabel, so a popup pick never
        // changes the list filter.
        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideSoftKeyboard(getActivity(), fromDateLayout);
                calendarNamePopUp = "fromDatePopup";
                setDateToTextView();
            }
        });
        toDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideSoftKeyboard(getActivity(), toDateLayout);
                calendarNamePopUp = "toDatePopup";
                setDateToTextView();
            }
        });
    }

    private View.OnClickListener popUpCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            selectedEvent = "";
        }
    };

    private View.OnClickListener attachPopUpCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attachPopupWindow.dismiss();
        }
    };

    /**
     * Validates in order: network, a non-blank event name, a picked start date, a picked end date,
     * then start on or before end. Only when all pass does it schedule the upload.
     */
    private View.OnClickListener uploadButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isNetworkAvailable(getActivity())) {
                eventName = eventNameEditTextView.getText().toString();
                String eventDesc = eventDetailsEditText.getText().toString();
                // The name is trimmed only for this check. The untrimmed text is what gets sent.
                if (!(eventName.trim().isEmpty()) && eventName != null) {

                    if (fromDateTextView.getText().equals(getActivity().getResources().getString(R.string.start_date))) {
                        ApplicationDialogManager.dismiss();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.start_date_empty_text),
                                Toast.LENGTH_SHORT).show();
                    } else if (toDateTextView.getText().equals(getActivity().getResources().getString(R.string.end_date))) {
                        ApplicationDialogManager.dismiss();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.end_date_empty_text),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // When the end date is earlier, validateDates resets the popup's to-date
                        // to the start date and returns false, so the user must confirm before
                        // saving.
                        if (validateDates(getContext(), fromDateTextView.getText().toString(),
                                toDateTextView.getText().toString())) {
                            ApplicationDialogManager.show(getActivity(), "Loading");
                            handler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The popup is dismissed before AddEvent runs. This still
                                    // works because the EditText and TextView references stay in
                                    // fields and createJsonAddEventRequestObject reads them.
                                    popupWindow.dismiss();
                                    AddEvent();
                                    handler.removeCallbacks(runnable);
                                }
                            };
                            // Runs 500 ms later on the main thread. The loading dialog shown just
                            // above stays up until the reply's handling dismisses it.
                            handler.postDelayed(runnable, 500);
                        }
                    }
                } else {
                    ApplicationDialogManager.dismiss();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.event_name_empty_text),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                showNoNetworkAvailableMessage(getActivity());
            }

        }
    };
    private View.OnClickListener attachEventButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            attachmentOptionPopUp();
        }
    };

    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the options popup before any permission dialog or picker appears.
            attachPopupWindow.dismiss();
            checkCameraPermission();
        }
    };

    private View.OnClickListener attachClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attachPopupWindow.dismiss();
            checkGalleryPermission();
        }
    };


    /**
     * Full-screen popup offering the camera or the image picker. It follows the same
     * dismiss-then-replace pattern as showPopup.
     */
    private void attachmentOptionPopUp() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View viewPopup = layoutInflater.inflate(R.layout.attach_options_popup, null);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ImageView attachEventCloseImageview = (ImageView) viewPopup.findViewById(R.id.upload_event_closeImageView);
        attachEventCloseImageview.setOnClickListener(attachPopUpCloseClickListener);
        ImageView cameraImageView = (ImageView) viewPopup.findViewById(R.id.camera_button);
        cameraImageView.setOnClickListener(cameraClickListener);
        ImageView attachImageView = (ImageView) viewPopup.findViewById(R.id.attach_button);
        attachImageView.setOnClickListener(attachClickListener);
        // Tints the gallery icon with the white colour resource.
        attachImageView.setImageDrawable(getCustomColorTintAppliedDrawable(getActivity(),
                getActivity().getResources().getDrawable(R.drawable.ic_gallery), R.color.whiteColor));
        if (attachPopupWindow != null && attachPopupWindow.isShowing()) {
            attachPopupWindow.dismiss();
        }
        attachPopupWindow = new PopupWindow(viewPopup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        attachPopupWindow.setOutsideTouchable(true);
        attachPopupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 19) {
            attachPopupWindow.showAtLocation(viewPopup, Gravity.CENTER, 0, 0);
        } else {
            attachPopupWindow.showAtLocation(viewPopup, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * If read-storage access is already granted, it opens the picker at once. Otherwise, on API 23
     * and up, it asks for permission, and onRequestPermissionsResult continues under
     * CHOICE_AVATAR_FROM_GALLERY.
     */
    private void checkGalleryPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] PERMISSIONS = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                requestPermissions(PERMISSIONS, CHOICE_AVATAR_FROM_GALLERY);
            } else {
                attachFile();
            }
        } else {
            attachFile();
        }
    }

    /**
     * Popup fields take priority over the filter fields. Each name is cleared after use so the
     * next pick goes to whichever field was tapped next. Changing a filter date reloads the list
     * from page 1.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (calendarNamePopUp.equals("fromDatePopup")) {
            fromDateTextView.setText(sdf.format(myCalendar.getTime()));
            calendarNamePopUp = "";
        } else if (calendarNamePopUp.equals("toDatePopup")) {
            toDateTextView.setText(sdf.format(myCalendar.getTime()));
            calendarNamePopUp = "";
        } else if (calendarName.equals("fromDateEvent")) {
            fromDateEventTextview.setText(sdf.format(myCalendar.getTime()));
            calendarName = "";
            // Resetting tempPosition and the page before reloading lets scrolling to a previously
            // seen position trigger paging again.
            tempPosition = 0;
            currentPageNo = 1;
            getListOfEvents();
        } else if (calendarName.equals("toDateEvent")) {
            toDateEventTextview.setText(sdf.format(myCalendar.getTime()));
            calendarName = "";
            tempPosition = 0;
            currentPageNo = 1;
            getListOfEvents();
        }

    }

    /**
     * The picker always opens on today, not on the date currently shown. The chosen date goes
     * through the shared listener to updateLabel.
     */
    public void setDateToTextView() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        new DatePickerDialog(getActivity(), date,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * If camera permission is missing, it asks for camera and both storage permissions together.
     * If only write access is missing, it asks for read and write. Both use
     * CHOICE_AVATAR_FROM_CAMERA, whose result handler checks the storage permissions again before
     * taking the picture.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] PERMISSIONS = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                requestPermissions(PERMISSIONS, CHOICE_AVATAR_FROM_CAMERA);

            } else {
                takePicture();
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(PERMISSIONS, CHOICE_AVATAR_FROM_CAMERA);

        } else {
            takePicture();
        }
    }


    /**
     * Below API 26 the camera writes to a new file in the public Pictures directory, exposed
     * through FileProvider. From 26 on it writes to a new MediaStore row. Either way the target is
     * kept in imageUri for onActivityResult.
     */
    public void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 26) {
            Uri uri;
            File file;
            try {
                file = createImageFile();
                // A null or failed file leaves EXTRA_OUTPUT unset on the intent.
                if (file != null) {
                    uri = FileProvider.getUriForFile(
                            getActivity(),
                            "com.excel.kgparentapp.provider",
                            file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    imageUri = uri;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            imageUri = null;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imageUri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // The camera is launched only if some activity can handle the intent; otherwise nothing
        // happens.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * createTempFile adds a unique suffix after the "IMG_<timestamp>_" prefix, so two captures in
     * the same second get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // The public Pictures directory may not exist yet, and createTempFile needs it to.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * On API 23 and up, asks for both storage permissions when either one is missing. Any
     * exception is printed and dropped.
     */
    public void isStoragePermissionGranted() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] PERMISSIONS = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                if (!hasPermissions(getActivity(), PERMISSIONS)) {
                    requestPermissions(PERMISSIONS, EXTERNAL_PERMISSION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true below API 23, when context or permissions is null, or when the array is empty.
     * Otherwise it returns false at the first permission that is not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the system content picker for images, with EXTRA_MIME_TYPES narrowing it to JPEG and
     * PNG. If no app can handle it, the in-app FilePicker is used instead, and its result carries
     * a "file_path" extra.
     */
    public void attachFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
        PackageManager packageManager = getActivity().getPackageManager();
        boolean isIntentSafe = intent.resolveActivity(packageManager) != null;
        if (isIntentSafe) {
            startActivityForResult(intent, REQUEST_DEFAULT_FILE_PICKER);
        } else {
            Intent filepickerIntent = new Intent(getActivity(), FilePicker.class);
            startActivityForResult(filepickerIntent, REQUEST_SELECT_DOCUMENT);
        }

    }

    /**
     * Only the first grant result is checked. For the camera request that is CAMERA or
     * READ_EXTERNAL_STORAGE, depending on which branch of checkCameraPermission asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CHOICE_AVATAR_FROM_CAMERA:
                // When denied, the break is skipped and control falls into the gallery case. Its
                // check of the same denied result fails, so nothing more runs.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] PERMISSIONS = {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        // The camera opens only if both storage permissions are held as well, even
                        // when the first result was granted.
                        if (hasPermissions(getActivity(), PERMISSIONS)) {
                            takePicture();
                        }
                    }
                    break;
                }

            case CHOICE_AVATAR_FROM_GALLERY:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attachFile();
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The URI given to the camera in takePicture is used. Below 26 a "data" bitmap, when the
        // camera returns one, is saved to MediaStore and used instead.
        if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            Uri filePath = imageUri;
            String path;
            if (Build.VERSION.SDK_INT < 26) {
                if (data != null && data.getExtras() != null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    filePath = getImageUri(getActivity(), bitmap);
                }
            } else {
                filePath = imageUri;
            }
            // Marks the file as a camera capture, so it is re-encoded for upload and deleted after
            // the AddEvent reply.
            isCameraImg = true;
            path = Constants.getPathFromUri(getActivity(), filePath);
            convertToFile(path);
        } else if (requestCode == REQUEST_SELECT_DOCUMENT
                && resultCode == RESULT_OK) {
            // FilePicker returns a file path directly, so no URI resolving is needed.
            String pickedFilePath = data.getStringExtra("file_path");
            isCameraImg = false;
            convertToFile(pickedFilePath);

        } else if (requestCode == REQUEST_DEFAULT_FILE_PICKER
                && resultCode == RESULT_OK) {
            try {
                Uri filePath = data.getData();
                String path;
                // Drive URIs, Downloads documents and other URIs each need their own resolver to
                // get a file path. Any exception along the way ends in the unsupported-file toast.
                if (Constants.isDriveUri(filePath)) {
                    path = Constants.getPathFromDrive(getActivity(), filePath);
                } else if (Constants.isDownloadsDocument(filePath)) {
                    path = Constants.getFilePATH(getActivity(), filePath);
                } else {
                    path = Constants.getPathFromUri(getActivity(), filePath);
                }
                isCameraImg = false;
                convertToFile(path);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the path only if it is non-empty, the file exists, its size is at most 5,000,000
     * bytes and its extension is in the accepted list. Only then are selectedEvent and the attach
     * label set.
     */
    private void convertToFile(String path) {
        try {
            if (path == null || path.isEmpty()) {
                Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
            } else {
                file = new File(path);
                System.out.println("file path : " + path);
                if (!file.exists()) {
                    Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                } else {
                    // 5,000,000 bytes is the inclusive limit. A file of 5,000,001 bytes clears any
                    // earlier selection and shows the size message.
                    if (file.length() <= 5000000L) {
                        String fileExtensionName =
                                FilenameUtils.getExtension(file.getAbsolutePath());
                        boolean isFileMatches = false;
                        for (int i = 0; i < Constants.acceptedFileExtensionsForKnowledgeBooster.length; i++) {
                            // Extensions are compared with a leading dot added and case ignored.
                            // For example, "photo.PNG" gives "PNG", which matches an accepted
                            // ".png" entry.
                            if (Constants.acceptedFileExtensionsForKnowledgeBooster[i].
                                    equalsIgnoreCase("." + fileExtensionName)) {
                                isFileMatches = true;
                                break;
                            }
                        }
                        // A rejected type, like a missing file, keeps any attachment that was
                        // selected before.
                        if (!isFileMatches) {
                            Toast.makeText(getActivity(), "File type not supported.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String filename = path.substring(path.lastIndexOf("/") + 1);
                        attachEventTextView.setText(filename);
                        selectedEvent = path;
                    } else {
                        selectedEvent = "";
                        attachEventTextView.setText(getActivity().getResources().getString(R.string.attach_event));
                        Constants.showOtherErrorMessage(getActivity(), getActivity().
                                getResources().getString(R.string.file_size_restricted_text));
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap to MediaStore under the title "Title" and returns the URI string it gets
     * back, parsed.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the request body before checking the network, then POSTs it. The request is tagged
     * "AddEvent", which onBroadcastReceived's switch matches for this reply.
     */
    private void AddEvent() {

        JSONObject object = createJsonAddEventRequestObject();
        if (Constants.isNetworkAvailable(getActivity())) {
            try {
                CommonDataService cds = new CommonDataService(getActivity(), className, "AddEvent", new JSONObject());
                cds.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST,
                        WebServicesURL.SERVICE_ADD_EVENT, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without network the loading dialog shown by the upload listener must be closed here,
            // because no reply will arrive to close it.
            showNoNetworkAvailableMessage(getActivity());
            ApplicationDialogManager.dismiss();
        }
    }

    private JSONObject createJsonAddEventRequestObject() {
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // StartTime is the picked from-date followed by the current time as "-HH-mm". A save at
        // 14:30 therefore gives "<from>-14-30". EndTime always ends in "-23-59".
        String createTime = new SimpleDateFormat(
                "HH-mm", Locale.getDefault()).format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The event code is the current time to the second, as yyyyMMddHHmmss.
        String eventCode = sdf.format(Calendar.getInstance().getTime());
        try {
            object.put("UserId", (User.getActiveUser(getActivity()).userId));
            object.put("SchoolId", getSchoolId(getActivity()));
            object.put("Code", eventCode);
            object.put("Location", "");
            object.put("Subject", eventNameEditTextView.getText().toString());
            object.put("Description", eventDetailsEditText.getText().toString());
            object.put("StartTime", fromDateTextView.getText().toString() +
                    "-" + createTime);
            object.put("EndTime", toDateTextView.getText().toString() +
                    "-" + "23-59");
            object.put("Priority", "High");

            object.put("IsInformative", false);
            object.put("IsKnowledge", false);
            object.put("IsRecreation", false);

            JSONArray fileData = new JSONArray();
            JSONObject subJsonObject = new JSONObject();
            // With an attachment, EventImages holds one object with the file's name and its bytes.
            // Without one, the object built in the else branch is never added, so EventImages is
            // sent as an empty array.
            if (!selectedEvent.equals("")) {
                if (isCameraImg == true) {
                    fileData = convertCameraImgToJSONArray(selectedEvent);
                } else {
                    fileData = convertStringToJSONArray(selectedEvent);
                }
                String fileName = selectedEvent.substring(selectedEvent.lastIndexOf("/") + 1);
                subJsonObject.put("FileName", fileName);
                subJsonObject.put("FileData", fileData);
                jsonArray.put(subJsonObject);
            } else {
                subJsonObject.put("FileName", "");
                subJsonObject.put("FileData", new JSONArray());
            }
            object.put("EventImages", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Requests the currentPageNo page for the filter dates. The path is built as base URL +
     * userId/schoolId/fromDate/toDate/page, with the dates in dd-MM-yyyy form.
     */
    private void getListOfEvents() {
        if (isFragmentVisible)
            ApplicationDialogManager.show(getActivity(), "Loading");
        String fromDate = fromDateEventTextview.getText().toString();
        String toDate = toDateEventTextview.getText().toString();
        // Invalid dates send no request. validateDates may already have reset the filter to-date
        // and shown a dialog.
        if (validateDates(getContext(), fromDate, toDate)) {
            if (isNetworkAvailable(getActivity())) {
                try {
                    CommonDataService cds = null;
                    try {
                        cds = new CommonDataService(getActivity(), className, "GetListOfEvents", new JSONObject());
                        // parameters: UserId/SchoolId/FromDate/ToDate/PageNo
                        cds.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, WebServicesURL.SERVICE_GET_LIST_OF_EVENTS +
                                (User.getActiveUser(getActivity()).userId) + "/" +
                                (getSchoolId(getActivity())) + "/" + fromDate + "/" + toDate + "/" + currentPageNo, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ApplicationDialogManager.dismiss();
                // A hidden fragment stores the network error for setUserVisibleHint to show later.
                if (galleryFragmentVisible) {
                    networkErrorPopupDisable = false;
                    showNoNetworkAvailableMessage(getActivity());
                } else {
                    networkErrorPopupDisable = true;
                }
            }
        } else {
            ApplicationDialogManager.dismiss();
        }
    }

    /**
     * Decodes the image, re-encodes it as JPEG at quality 100, and returns its bytes as a JSON
     * array of unsigned values.
     */
    private JSONArray convertCameraImgToJSONArray(String imgPath) {
        Bitmap icon = decodeFile(imgPath);
        JSONArray jsonArray = new JSONArray();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns Java's signed bytes into 0 to 255. For example, byte -1
            // becomes 255.
            list.add(byteArray[i] & 0xFF);
        }
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        return jsonArray;
    }

    /**
     * Returns true when the start date is on or before the end date. When the end date is earlier,
     * a dialog is shown and the to-date of the popup, when it is showing, or else of the filter is
     * set to the start date. An unparsable date leaves the result false.
     */
    private boolean validateDates(Context context, String startDate, String endDate) {
        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // The same day counts as valid. Text that does not parse as dd-MM-yyyy, such as a
            // placeholder label, throws and is caught, so the result stays false.
            if (sdf.parse(startDate).before(sdf.parse(endDate)) || sdf.parse(startDate).equals(sdf.parse(endDate))) {
                isValid = true;

            } else if (sdf.parse(endDate).before(sdf.parse(startDate))) {
                Constants.myLearnDialogWithMessage(context, context.getString(R.string.date_validation_text),
                        context.getString(R.string.failed_text), context.getString(R.string.ok), null,
                        null, null);
                (popupWindow != null && popupWindow.isShowing() ? toDateTextView : toDateEventTextview).setText(startDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String parcelType = "", response = "";
            parcelType = intent.getExtras().getString("parcelType", "");
            response = intent.getExtras().getString(parcelType, "");

            // Any reply ends a swipe refresh, including error replies.
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);

            selectedEvent = "";

            // The service-error and network-error markers are checked before parcelType, so they
            // apply to every request the same way.
            if (response.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                if (galleryFragmentVisible) {
                    serverErrorPopupDisable = false;
                    showServerErrorMessage(getActivity());
                } else {
                    serverErrorPopupDisable = true;
                }
            } else if (response.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                if (galleryFragmentVisible) {
                    networkErrorPopupDisable = false;
                    showNoNetworkAvailableMessage(getActivity());
                } else {
                    networkErrorPopupDisable = true;
                }
            } else {
                switch (parcelType) {
                    case "GetListOfEvents":
                        if (ParseResponse.parseResponseStatus(response)) {
                            // A new list is started on page 1. The parser adds the page's events to
                            // that shared list and returns it, so later pages are appended.
                            if (currentPageNo == 1) {
                                list = new ArrayList<>();
                            }
                            list = ParseResponse.parseListOfEvents(response);
                            if (list.size() > 0) {
                                // TotalNoOfPages is read from the last event and divided by 10,
                                // rounding up. For example, 23 gives 2 + 1 = 3 pages and 20 gives
                                // exactly 2.
                                if (list.get(list.size() - 1).TotalNoOfPages % 10 > 0) {
                                    TotalPageCount = (list.get(list.size() - 1).TotalNoOfPages / 10) + 1;
                                } else {
                                    TotalPageCount = list.get(list.size() - 1).TotalNoOfPages / 10;
                                }
                                noDataGalleryTextView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setList(list);
                                // The layout manager gets the same list as the adapter, which it
                                // presumably uses to report page ends.
                                customPaginationManager.setList(list);
                                adapter.notifyDataSetChanged();
                                // This count becomes the trigger point for the next page. For
                                // example, with 20 events loaded, position 19 requests the next
                                // page.
                                previousLoadedListCount = list.size();
                            } else {
                                // An empty reply shows the no-data text in place of the list.
                                noDataGalleryTextView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            ApplicationDialogManager.dismiss();
                        } else {
                            ApplicationDialogManager.dismiss();
                            if (galleryFragmentVisible) {
                                errorPopupDisable = false;
                                Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                                        getActivity().getString(R.string.info), getActivity().getString(R.string.ok),
                                        null, null, null);
                            } else {
                                errorPopupDisable = true;
                            }
                        }
                        break;
                    case "AddEvent": {
                        // The camera file is deleted once the server has answered, whether or not
                        // the save succeeded.
                        if (isCameraImg && file.exists()) {
                            file.delete();
                        }
                        isCameraImg = false;
                        JSONObject object = new JSONObject(response);
                        boolean status = object.optBoolean("Status", false);
                        String message = object.optString("Message", "");
                        if (status) {
                            Toast.makeText(getActivity(), getActivity().getResources().
                                    getString(R.string.event_saved_text), Toast.LENGTH_LONG).show();
                            tempPosition = 0;
                            // After a successful save the list reloads from page 1. That reload's
                            // reply is what dismisses the loading dialog.
                            currentPageNo = 1;
                            getListOfEvents();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(getActivity(), message,
                                    getActivity().getString(R.string.info), getActivity().getString(R.string.ok),
                                    null, null, null);
                        }
                        break;
                    }
                    // A reply whose parcelType matches neither request is treated as a server
                    // error.
                    default:
                        ApplicationDialogManager.dismiss();
                        if (galleryFragmentVisible) {
                            errorPopupDisable = false;
                            Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                                    getActivity().getString(R.string.info), getActivity().getString(R.string.ok),
                                    null, null, null);
                        } else {
                            errorPopupDisable = true;
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pairs with the registration in onCreate, so each fragment removes the receiver it added.
     */
    @Override
    public void onDestroy() {
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is tracked through the pager's hint. Any error flag recorded while the
        // fragment was hidden is shown once it becomes visible again, with network errors first,
        // and then cleared.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            galleryFragmentVisible = true;
            if (getActivity() != null) {
                // With no network now, the network message is shown even if no request failed
                // while the fragment was hidden.
                if (!isNetworkAvailable(getActivity())) {
                    networkErrorPopupDisable = true;
                }
                if (networkErrorPopupDisable) {
                    showNoNetworkAvailableMessage(getActivity());
                } else if (serverErrorPopupDisable) {
                    showServerErrorMessage(getActivity());
                } else if (errorPopupDisable) {
                    Constants.myLearnDialogWithMessage(getActivity(), getActivity().getString(R.string.server_error),
                            getActivity().getString(R.string.info), getActivity().getString(R.string.ok),
                            null, null, null);
                }
                // All three flags are cleared after at most one message, so each stored error is
                // shown no more than once.
                networkErrorPopupDisable = serverErrorPopupDisable = errorPopupDisable = false;
            }
        } else {
            galleryFragmentVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void sendPaginationRequest(int position) {
        // Repeated callbacks for the same position are ignored. The next page is loaded when pages
        // remain and the position is the last item of the previously loaded list.
        if (tempPosition != position) {
            tempPosition = position;
            if (currentPageNo < TotalPageCount) {
                // Example: after the first page of 10 events, a callback for position 9 loads page
                // 2. A callback for position 5 does nothing.
                if (previousLoadedListCount == position + 1) {
                    ++currentPageNo;
                    getListOfEvents();
                }
            }
        }
    }
}
