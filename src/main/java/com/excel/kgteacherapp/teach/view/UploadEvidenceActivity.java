/*
 * Lets a teacher pick video, image or audio files as evidence for a skill, checks their type and
 * size, shrinks images and videos into the app cache, lists them, and uploads them one at a time.
 * The add button leads through a storage permission check to a type chooser (showPop), then to a
 * file picker (attachFile), whose result is checked in onActivityResult and appended by
 * addEvidences. Submitting confirms, then uploadEvidence posts the first list item on a worker
 * thread; the reply comes back as a broadcast to onBroadcastReceived, which removes that item and
 * posts the next. The pending list, the two upload counters, the last compression folder and the
 * static skill record are shared by all these steps. Taps on listed items (play or remove) arrive
 * through a second broadcast receiver.
 */
package com.excel.kgteacherapp.teach.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.entities.EvidenceModelClass;
import com.excel.kgteacherapp.teach.adapters.EvidenceItemsAdapter;
import com.excel.kgteacherapp.teach.adapters.EvidenceOptionGridAdapter;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BroadcastInterface so the CommonBroadcastReceiver created in onCreate can hand
 * web-service replies to onBroadcastReceived.
 */
public class UploadEvidenceActivity extends AppCompatActivity implements BroadcastInterface
{
    private RecyclerView recyclerView;
    BroadcastReceiver receiver;
    /**
     * Request code used when a system app can handle ACTION_GET_CONTENT; its result carries a
     * content Uri from getData().
     */
    static final int REQUEST_DEFAULT_FILE_PICKER = 9;
    /**
     * Request code for the in-app FilePicker fallback, whose result carries a plain path in the
     * "file_path" extra instead of a Uri.
     */
    public static final int REQUEST_SELECT_DOCUMENT = 322;
    private EvidenceItemsAdapter adapter;
    /**
     * Holds only the folder assigned by the latest compressTheImage or compressTheVideo call, so
     * deletedCompressedFolder removes that one folder; it stays null until a compression runs, and
     * the resulting exception is swallowed there.
     */
    File compressedFolder;
    private TextView uploadTitleTextView,noEvidence;
    private Button submitButton, addEvidenceButton;
    /**
     * Request code for the runtime storage permission request; onRequestPermissionsResult matches
     * on it.
     */
    private static final int CHOICE_AVATAR_FROM_GALLERY = 2;
    /**
     * Request code used when opening the app's settings screen from showAlert; onActivityResult
     * does not act on it.
     */
    private int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_FROM_SETTING = 4865;
    /**
     * Static, so it outlives a single activity instance; onCreate replaces it from the
     * "skillsList" extra, and its SkillId, ActivityId and DomainId go into every upload request.
     */
    private static ActivitySkill skillsList = new ActivitySkill();
    /**
     * Broadcast action this activity listens on; the same string is given to CommonDataService so
     * that upload replies are delivered back here.
     */
    private String className = "";
    /**
     * Pending evidence in pick order; index 0 is always the next item to upload, and the adapter
     * is given this same list.
     */
    ArrayList<EvidenceModelClass> evidenceModelClasses = new ArrayList<EvidenceModelClass>();
    /**
     * uploadingCount is the 1-based position shown in the progress text; totalEvidenceCount is
     * fixed at submit time so the denominator stays put while the list shrinks.
     */
    int uploadingCount = 0, totalEvidenceCount = 0;
    private ImageView backImageView;

    /**
     * Positions match the order of popUpList in showPop: 0 Video, 1 Image, 2 Audio; any other
     * position does nothing.
     */
    private EvidenceOptionGridAdapter.ClickListener popUpClickListener = new EvidenceOptionGridAdapter.ClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            if (position == 0)
            {
                // The first argument is the broad type the picker filters on; the array narrows it
                // through EXTRA_MIME_TYPES for pickers that honour it.
                String[] acceptedMimeTypes = {"video/mp4"};
                attachFile("video/*", acceptedMimeTypes);
            } else if (position == 1)
            {
                String[] acceptedMimeTypes = {"image/jpeg", "image/jpg", "image/png"};
                attachFile("image/*", acceptedMimeTypes);
            } else if (position == 2)
            {
                String[] acceptedMimeTypes = {"audio/mpeg"};
                attachFile("audio/*", acceptedMimeTypes);
            }
        }
    };

    private View.OnClickListener backPressListiner = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    };

    private View.OnClickListener addNewEvidenceListiner = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // With the list at Constants.maxEvidenceUploadCount the picker is not offered; items
            // are added one per pick, so the count can reach the limit exactly.
            if (evidenceModelClasses != null && evidenceModelClasses.size() == Constants.maxEvidenceUploadCount){
                showMaxNoFileReachedDialog();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                checkGalleryPermission();
            } else
            {
                showPop();
            }
        }
    };

    private View.OnClickListener submitEvidenceListiner = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Checked before the confirm dialog so the user is not asked to confirm an upload that
            // cannot start.
            if (!Constants.isNetworkAvailable(UploadEvidenceActivity.this)){
                Constants.showNoNetworkAvailableMessage(UploadEvidenceActivity.this);
                return;
            }
            // An empty list makes the button a no-op; otherwise the total is captured here, before
            // any item is removed by a successful upload.
            if (evidenceModelClasses != null && evidenceModelClasses.size() != 0){
                totalEvidenceCount = evidenceModelClasses.size();
                showEvidenceUplaodDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_upload);
        initUI();
        // Replies for this screen are broadcast with the action built into className, so the
        // receiver must be registered before any upload starts.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(this) + "UploadEvidenceActivity";
        registerReceiver(receiver, new IntentFilter(className));
        Bundle b;
        b = getIntent().getExtras();
        if (b != null)
        {
            // Only replaced when extras exist; without them the static record from an earlier
            // launch stays in use.
            skillsList = b.getParcelable("skillsList");
            uploadTitleTextView.setText(getResources().getString(R.string.upload_text));
        }
        // Item actions arrive as broadcasts on this package-scoped action, carrying "position" and
        // "action_type" extras read by view_or_remove_doc_listener.
        registerReceiver(view_or_remove_doc_listener, new IntentFilter(getPackageName() + "com.click_action"));
        // The list starts empty, so this hides the submit button and shows the empty-state text.
        hideSubmitButton();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Starts the add flow at once, taking the same path as a tap on the add button (limit
        // check, permission, type chooser).
        addEvidenceButton.performClick();
    }

    /**
     * Binds every view and listener used later; it has to run before hideSubmitButton, which
     * touches submitButton and noEvidence.
     */
    private void initUI(){
        noEvidence = (TextView) findViewById(R.id.no_evidence_textView);
        recyclerView = (RecyclerView) findViewById(R.id.evidence_recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutmanager);
        adapter = new EvidenceItemsAdapter(this);
        recyclerView.setAdapter(adapter);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(backPressListiner);
        uploadTitleTextView = (TextView) findViewById(R.id.upload_title_textView);
        addEvidenceButton = (Button) findViewById(R.id.add_evidence_button);
        addEvidenceButton.setOnClickListener(addNewEvidenceListiner);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitEvidenceListiner);
    }

    @Override
    public void onBroadcastReceived(Intent data)
    {
        try{
            if (data == null){
                ApplicationDialogManager.dismiss();
                return;
            }
            // The "parcelType" extra names the key under which the reply body is stored, so the
            // same value selects the case in the switch below.
            String jsonDataType= data.getExtras().getString("parcelType", "");
            String json = data.getExtras().getString(jsonDataType, "");
            boolean internetConnected = Constants.isNetworkAvailable(this);
            // "networkError" and "serviceError" are sentinel bodies; a lost connection is also
            // treated as a network error even if a body arrived.
            if (json.equals("networkError") || !internetConnected){
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(this);
                return;
            }else if (json.equals("serviceError")){
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(this);
                return;
            }

            switch (jsonDataType){
                // Matches the tag that uploadEvidence passes to CommonDataService.
                case "UploadEvidences":
                final JSONObject object = new JSONObject(json);
                if (object.optBoolean("Status", false)){
                    // uploadEvidence always sends index 0, so a successful reply removes the head
                    // of the list.
                    evidenceModelClasses.remove(0);
                    adapter.notifyItemRemoved(0);
                    // When the last item is gone the counters are reset, the cached compressed
                    // copies are deleted and the completion dialog is shown.
                    if (evidenceModelClasses.size() == 0){
                        allEvidencesUploadedDialog();
                        uploadingCount = 0;
                        totalEvidenceCount = 0;
                        submitButton.setVisibility(View.GONE);
                        deletedCompressedFolder();
                        ApplicationDialogManager.dismiss();
                        return;
                    }
                    // Evidences are sent one at a time; send the next one after the previous succeeded
                    uploadEvidence();
                }else{
                    // A failed status ends the chain; the item that failed and those after it stay
                    // in the list, so submitting again resumes from it.
                    ApplicationDialogManager.dismiss();
                    Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info), getString(R.string.ok), null, null, null);
                }
                break;
                default:
                    ApplicationDialogManager.dismiss();
                    Toast.makeText(this, "Error Occurred " + getClass().getName(), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            // Covers parse errors and missing extras alike by closing the progress dialog and
            // showing the generic server error.
            ApplicationDialogManager.dismiss();
            Constants.showServerErrorMessage(this);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_DEFAULT_FILE_PICKER || requestCode == REQUEST_SELECT_DOCUMENT) && resultCode == Activity.RESULT_OK)
        {
            try
            {
                // The two picker paths return the file differently, so the request code decides
                // whether to wrap the "file_path" string or take the returned Uri.
                Uri uri = requestCode == REQUEST_SELECT_DOCUMENT ? Uri.fromFile(new File(data.getStringExtra("file_path"))) : data.getData();
                String fullPath = "", PATH = "";

                // fullPath is the readable file used for checks, size and upload; PATH is the path
                // used for playback and as the duplicate key. They differ only for Drive Uris.
                if (Constants.isDriveUri(uri))
                {
                    fullPath = Constants.getPathFromDrive(this, uri);
                    PATH = Constants.getPlayablePathFromDrive(this, uri);
                } else if (Constants.isDownloadsDocument(uri))
                {
                    fullPath = Constants.getFilePATH(this, uri);
                    PATH = fullPath;
                } else
                {
                    fullPath = Constants.getPathFromUri(this, uri);
                    PATH = fullPath;
                }
                // An empty path means the Uri could not be turned into a file, which is reported
                // as an unsupported type.
                if (fullPath == null || fullPath.isEmpty())
                {
                    String message = "File type not supported.";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }else{
                    File imageExists = new File(fullPath);
                    System.out.println("file path : "+fullPath);
                    if (!imageExists.exists())
                    {
                        String message = "File type not supported..";
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Duplicates are detected by playable path, case-insensitively, so picking the
                    // same file twice is refused before any compression.
                    if (evidenceModelClasses != null && evidenceModelClasses.size() != 0){
                        for (int i = 0; i<evidenceModelClasses.size(); i++){
                            if (PATH.equalsIgnoreCase(evidenceModelClasses.get(i).playablePath)){
                                String message = "Evidence already exists !";
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    String extension = FilenameUtils.getExtension(imageExists.getAbsolutePath());
                    // Whole megabytes are shown when at least one; e.g. 3,500,000 bytes gives 3417
                    // KB, then 3 MB, shown as "3 MB"; 800,000 bytes gives 781 KB and 0 MB, so "781
                    // KB" is shown. Integer division drops fractions, so 1.9 MB shows as "1 MB".
                    Long size = imageExists.length() / 1024;
                    String sizeInString = "";
                    size = size/1024;
                    if (size > 0){
                        sizeInString = size + " MB";
                    }else{
                        size = imageExists.length() / 1024;
                        sizeInString = size + " KB";
                    }
                    boolean validFormat = false;
                    // List entries carry a leading dot, hence the "." prefix; a file with no
                    // extension yields "" and matches only an entry of ".".
                    for (String format : Constants.acceptedFileExtensionsForKnowledgeBooster)
                    {
                        if (format.equalsIgnoreCase("." + extension))
                        {
                            validFormat = true;
                            break;
                        }
                    }
                    if (!validFormat){
                        String message = "File type not supported!";
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Routing uses contains on the lowercased extension: mp3 is added as is, mp4
                    // is compressed asynchronously, and any other accepted extension is handled as
                    // an image.
                    extension = extension.toLowerCase();
                    if (extension.contains("mp3"))
                    {
                        // The size limit is checked on the original file, before any compression.
                        if (checkFileSize(fullPath, extension))
                        {
                            addEvidences(imageExists.getName(), extension.toUpperCase(), "Size: "+sizeInString, fullPath, PATH);
                        } else
                        {
                            Constants.showOtherErrorMessage(this, getResources().getString(R.string.audio_size_restricted_text));
                        }
                    } else if (extension.contains("mp4"))
                    {
                        if (checkFileSize(fullPath, extension))
                        {
                            // The evidence is not added here; compressTheVideo adds it from its
                            // success callback.
                            compressTheVideo(extension.toUpperCase(), fullPath, PATH);
                        } else
                        {
                            Constants.showOtherErrorMessage(this, getResources().getString(R.string.video_size_restricted_text));
                        }
                    } else
                    {
                        if (checkFileSize(fullPath, extension))
                        {
                            // The size is recomputed from the compressed copy; if compression
                            // failed or was skipped, compressTheImage returns the original path
                            // and that file's size is shown.
                            String compressedPathOfImage = compressTheImage(fullPath);
                            File image = new File(compressedPathOfImage);
                            sizeInString = "";
                            size = image.length() / 1024;
                            size = size/1024;
                            if (size > 0){
                                sizeInString = size + " MB";
                            }else{
                                size = image.length() / 1024;
                                sizeInString = size + " KB";
                            }
                            addEvidences(imageExists.getName(), extension.toUpperCase(), "Size: "+sizeInString, compressedPathOfImage, PATH);
                        } else
                        {
                            Constants.showOtherErrorMessage(this, getResources().getString(R.string.image_size_restricted_text));
                        }
                    }
                }
            }catch (Exception e){
                // Any exception in the whole pick handling, such as a null Intent or a path that
                // cannot be resolved, ends in the same toast.
                String message = "File type not supported.";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }



    /**
     * Both read and write access must be granted; either one missing counts as not granted.
     */
    private boolean checkPermission()
    {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void checkGalleryPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!checkPermission())
            {
                // The grant result arrives in onRequestPermissionsResult under
                // CHOICE_AVATAR_FROM_GALLERY, which shows the chooser only if both are granted.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHOICE_AVATAR_FROM_GALLERY);

            } else
            {
                showPop();
            }
        } else
        {
            showPop();
        }
    }

    /**
     * The name is stored without its extension and the type in upper case; the adapter is given
     * the full list again and the submit button visibility is refreshed.
     */
    private void addEvidences(String fileName, String extension, String sizeOfFile, String filePath, String playablePath){
        evidenceModelClasses.add(new EvidenceModelClass(FilenameUtils.removeExtension(fileName), extension.toUpperCase(), sizeOfFile, filePath, playablePath));
        adapter.setList(this, evidenceModelClasses);
        adapter.notifyDataSetChanged();
        hideSubmitButton();
    }

    private void showPop()
    {
        // Offline, the chooser is not shown, since evidence cannot be uploaded anyway.
        if (!Constants.isNetworkAvailable(this))
        {
            Constants.showNoNetworkAvailableMessage(this);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.v2_create_content_pop_up, null);
        builder.setView(view);

        ArrayList<String> popUpList = new ArrayList<String>();
        popUpList.add(getResources().getString(R.string.Video));
        popUpList.add(getResources().getString(R.string.Image));
        popUpList.add(getResources().getString(R.string.Audio));

        // The dialog is handed to the grid adapter along with the labels; the AlertDialog.Builder
        // only receives the view and is never shown.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        EvidenceOptionGridAdapter gridAdapter = new EvidenceOptionGridAdapter(this, popUpList, dialog);
        gridAdapter.setClickListener(popUpClickListener);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.create_content_pop_up_list);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridAdapter);
        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHOICE_AVATAR_FROM_GALLERY)
        {
            // The length check guards the two-index read; a denied or cancelled request leads to
            // the settings prompt.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                showPop();
            } else
            {
                showAlert(getString(R.string.access_storage_text));
            }
        }
    }

    /**
     * Limits are decimal byte counts: 10,000,000 for mp3 and 50,000,000 for every other type. A
     * file exactly at the limit passes; e.g. a 10,000,001-byte mp3 is refused. A missing file has
     * length 0 and passes.
     */
    private boolean checkFileSize(String path, String fileType)
    {
        File file = new File(path);
        long fileSize = file.length();
        if (fileType.contains("mp3"))
        {
            if (fileSize > 10000000)
            {
                return false;
            } else
            {
                return true;
            }
        } else
        {
            if (fileSize > 50000000)
            {
                return false;
            } else
            {
                return true;
            }
        }
    }

    /**
     * If no installed app resolves ACTION_GET_CONTENT for this type, the in-app FilePicker is
     * started instead; the two request codes tell onActivityResult how to read each result.
     */
    public void attachFile(String mimeType, String[] acceptedMimeTypes)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes);
        if (intent.resolveActivity(this.getPackageManager()) == null)
        {
            startActivityForResult(new Intent(this, FilePicker.class),
                    REQUEST_SELECT_DOCUMENT);
        } else
        {
            startActivityForResult(intent, REQUEST_DEFAULT_FILE_PICKER);
        }
    }


    /**
     * Images are scaled to fit 2000x1400 and written as JPEG at quality 90 into a cache folder
     * named after the file and its path; the original path is returned if the file is missing or
     * unreadable.
     */
    private String compressTheImage(String path)
    {
        String pathOfFile = path;
        // Everything after the last "/"; a path without "/" yields the whole string.
        String fileName = path.substring(path.lastIndexOf("/") + 1);

        File actualImage = new File(path);
        if (!actualImage.exists() || !actualImage.canRead())
        {
            return pathOfFile;
        }
        // The folder name joins the file name with the hex hash of the full path, so same-named
        // files from different folders get separate folders.
        compressedFolder = new File(getCacheDir(), File.separator + fileName + Integer.toHexString(path.hashCode()));
        compressedFolder.mkdirs();
        Compressor compressor = null;
        File compressedImage = null;
        try
        {

            // The compressed file keeps the original file name inside its own folder.
            String fileNameObject = "" + actualImage.getName();
            compressor = new Compressor(this)
                    .setMaxWidth(2000)
                    .setMaxHeight(1400)
                    .setQuality(90)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(compressedFolder.getAbsolutePath());
            compressedImage = compressor.compressToFile(actualImage, fileNameObject);
            pathOfFile = compressedImage.getAbsolutePath();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return pathOfFile;
    }


    /**
     * The compressed copy keeps the source file name, in a folder of its own for each source path
     * inside cache/CompressedFiles; the evidence is added only in onSuccess with the size of the
     * compressed file.
     */
    private void compressTheVideo(final String fileType, String path, final String playablePath)
    {
        // Every video copy shares the CompressedFiles parent, so deleting compressedFolder after a
        // video removes all cached video copies.
        compressedFolder = new File(getCacheDir(), File.separator + "CompressedFiles");
        compressedFolder.mkdirs();
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        // A subfolder per source path (hex hash) keeps same-named videos from different folders
        // apart.
        File copyFolder = new File(compressedFolder, Integer.toHexString(path.hashCode()));
        copyFolder.mkdirs();
        final String dest = copyFolder.getAbsolutePath() + File.separator + fileName;
        // Compression runs asynchronously; the picked file is only added once onSuccess fires, and
        // a failure or cancel adds nothing.
        VideoCompressor.start(
                path,
                dest,
                new CompressionListener()
                {
                    @Override
                    public void onStart()
                    {
                        ApplicationDialogManager.show(UploadEvidenceActivity.this, "Compressing video...");
                    }
                    @Override
                    public void onSuccess()
                    {
                        // The size shown is that of the compressed output at dest, using the same
                        // MB/KB rule as onActivityResult.
                        ApplicationDialogManager.dismiss();
                        File image = new File(dest);
                        String sizeInString = "";
                        long size = image.length() / 1024;
                        size = size/1024;
                        if (size > 0){
                            sizeInString = size + " MB";
                        }else{
                            size = image.length() / 1024;
                            sizeInString = size + " KB";
                        }
                        // dest becomes the file to upload while playablePath keeps pointing at the
                        // original for playback and duplicate checks; the file name still has its
                        // extension, which addEvidences strips.
                        addEvidences(fileName, fileType.toUpperCase(), "Size: "+sizeInString, dest, playablePath);
                    }
                    @Override
                    public void onFailure(String failureMessage)
                    {
                        ApplicationDialogManager.dismiss();
                        // On failure the pick is dropped and a toast is shown; the user has to
                        // pick the file again.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onProgress(float v)
                    {
                        // Called repeatedly as compression advances; it re-shows the progress
                        // dialog with a fixed message rather than a percentage.
                        ApplicationDialogManager.show(UploadEvidenceActivity.this, "Uploading...");
                    }
                    @Override
                    public void onCancelled()
                    {
                        ApplicationDialogManager.dismiss();
                    }
                }, VideoQuality.MEDIUM, false, false);
    }


    /**
     * Always returns true; a null folder or a deletion error is only logged.
     */
    private boolean deletedCompressedFolder(){
        try{
            if (compressedFolder.exists())
            {
                deleteRecursive(compressedFolder);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete cannot remove a
     * non-empty directory.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    private void uploadEvidence()
    {
        // Offline, the chain stops with the current item still at the head of the list, so a later
        // submit resumes there.
        if (Constants.isNetworkAvailable(this)){
            uploadingCount++;
            // The first call opens the progress dialog; later calls from onBroadcastReceived reuse
            // the open dialog and only change its text, e.g. "Uploading evidence 2/3".
            if (!ApplicationDialogManager.isShowing()) {
                ApplicationDialogManager.show(UploadEvidenceActivity.this, "Uploading evidence "+uploadingCount+"/"+totalEvidenceCount);
            }else{
                ApplicationDialogManager.updateMessage("Uploading evidence "+uploadingCount+"/"+totalEvidenceCount);
            }
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Reads the head item on the worker thread; the list must not change until the
                    // reply for this item has arrived.
                    JSONObject request = createJsonEvidenceRequestObject(evidenceModelClasses.get(0).selectedFilePath, "Upload_Evidence");
                    // The "UploadEvidences" tag and className route the reply back to
                    // onBroadcastReceived as a broadcast.
                    CommonDataService dataService = new CommonDataService(UploadEvidenceActivity.this, className, "UploadEvidences", new JSONObject());
                    dataService.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_UPLOAD_EVIDENCE, request.toString());
                }
            }).start();
        }else{
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(this);
        }
    }

    /**
     * Class, section and student ids come from the "nameValuePairs" object of the stored
     * class/section JSON. The "getEvidence" action omits the files, skill and evidence list; any
     * exception returns whatever was filled in so far.
     */
    JSONObject createJsonEvidenceRequestObject(String fileArrayUrl, String action)
    {
        JSONObject dataObject = new JSONObject();
        try
        {
            String response = Constants.getClassSection(this);
            String studentId = "";
            String ClassId = "";
            String SectionId = "";
            JSONObject nameValuePairsObject = new JSONObject(response).getJSONObject("nameValuePairs");
            studentId = nameValuePairsObject.optString("StudentId", "");
            ClassId = nameValuePairsObject.optString("classId", "");
            SectionId = nameValuePairsObject.optString("sectionId", "");
            if (!action.equals("getEvidence"))
            {
                JSONArray filesList = new JSONArray();
                JSONObject fileObject = new JSONObject();
                // The file at the given path is turned into a JSON array by
                // Constants.convertStringToJSONArray and sent inline as FileData.
                JSONArray fileData = Constants.convertStringToJSONArray(fileArrayUrl);
                fileObject.put("FileData", fileData);
                // The file name is the text after the last "/" of the path, so a compressed copy
                // is sent under its source file's name.
                fileObject.put("FileName", fileArrayUrl.substring(fileArrayUrl.lastIndexOf("/") + 1));
                filesList.put(fileObject);
                dataObject.put("SkillId", skillsList.SkillId);
                dataObject.put("EvidencesList", filesList);
                dataObject.put("StudentId", studentId);
                dataObject.put("UserId", User.getActiveUser(this).userId);
            } else
            {
                dataObject.put("UserId", User.getActiveUser(this).userId);
                dataObject.put("StudentId", studentId);
            }
            dataObject.put("SchoolId", Constants.getSchoolId(this));
            dataObject.put("ClassId", ClassId);
            dataObject.put("SectionId", SectionId);
            dataObject.put("ParameterId", "");
            dataObject.put("ActivityId", skillsList.ActivityId);
            dataObject.put("DomainId", skillsList.DomainId);
            dataObject.put("RubricId", "");
            dataObject.put("IsParent", "Y");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return dataObject;
    }

    @Override
    public void onBackPressed()
    {
        // With pending evidence the user must confirm leaving; otherwise the screen just closes.
        if (evidenceModelClasses != null && evidenceModelClasses.size() != 0)
        {
            showExitAlert();
        } else
        {
            finish();
            super.onBackPressed();
        }
    }


    BroadcastReceiver view_or_remove_doc_listener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getExtras() != null)
            {
                // The position is checked against the current list, since it may have shrunk after
                // uploads or removals.
                final int position = intent.getExtras().getInt("position", -1);
                if (position < 0 || position >= evidenceModelClasses.size())
                {
                    return;
                }
                if ("remove_file".equals(intent.getExtras().getString("action_type")))
                {
                    showEvidenceRemoveDialog(position);
                } else
                {
                    // Playback uses the playable path, not the compressed or uploaded copy.
                    String path = evidenceModelClasses.get(position).playablePath;
                    if (path == null)
                    {
                        return;
                    }
                    // For mp3 files a disabled music player package leads to a prompt to enable
                    // it; if that package is not installed the lookup throws, the exception is
                    // logged and playback goes ahead.
                    if (path.toLowerCase().endsWith(".mp3")){
                        try{
                            PackageManager pm = getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo("com.google.android.music", 0);
                            if (!ai.enabled){
                                showAppIsDisabledDialog("Music player ", "com.google.android.music");
                                return;
                            }
                        }catch (PackageManager.NameNotFoundException e){
                            e.printStackTrace();
                        }
                    }
                    Constants.playEvidence(context, path);
                }
            }
        }
    };


    /**
     * The OK button opens the settings screen for the given package; cancel just closes the
     * dialog.
     */
    private void showAppIsDisabledDialog(String appName, final String packageName){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, appName+" "+getString(R.string.app_disabled_text), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppInfo(packageName);
            }
        }, getString(R.string.cancel_button_text), null);
    }

    /**
     * Opens the app's details screen; if no activity handles it, the general app list is opened
     * instead.
     */
    private void openAppInfo(String packageName){
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        } catch ( ActivityNotFoundException e )
        {
            e.printStackTrace();
            Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS );
            startActivity(intent);
        }
    }

    /**
     * OK clears the list before finishing.
     */
    private void allEvidencesUploadedDialog(){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, getString(R.string.evidence_saved_text), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evidenceModelClasses.clear();
                finish();
            }
        }, null, null);
    }

    @Override
    public void onDestroy()
    {
        // Both receivers are registered in onCreate and must be unregistered here to avoid leaking
        // the activity.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
        if (view_or_remove_doc_listener != null)
        {
            unregisterReceiver(view_or_remove_doc_listener);
        }
        // Removes the last compressed folder when the screen closes, whether or not the upload
        // happened.
        deletedCompressedFolder();
        super.onDestroy();
    }

    /**
     * Called after every list change so the submit button and the empty-state text always match
     * the list.
     */
    private void hideSubmitButton(){
        if (evidenceModelClasses.size() == 0){
            submitButton.setVisibility(View.GONE);
            noEvidence.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.VISIBLE);
            noEvidence.setVisibility(View.GONE);
        }
    }


    /**
     * OK finishes without uploading; the pending items are discarded and onDestroy deletes the
     * cached copies.
     */
    private void showExitAlert(){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, getString(R.string.exit_confirm_text), getString(R.string.info), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.cancel_button_text), null);
    }

    private void showMaxNoFileReachedDialog(){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, "Reached maximum no. of files", getString(R.string.info), getString(R.string.ok), null, null, null);
    }

    /**
     * The settings button opens this app's details page; nothing resumes on return, so the user
     * must tap add again after granting access.
     */
    private void showAlert(String alertString)
    {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.alert_header));
        alertDialog.setMessage(alertString);
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_button_text), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri packagePermission = Uri.fromParts("package", getPackageName(), null);
                Log.v("packagePermission", "packagePermission" + packagePermission);
                intent.setData(packagePermission);
                startActivityForResult(intent, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE_FROM_SETTING);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The counter is reset to 0 so that the first uploadEvidence call shows "1/total".
     */
    private void showEvidenceUplaodDialog(){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, getString(R.string.upload_confirm_text), "Upload evidence", getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadingCount = 0;
                uploadEvidence();
            }
        }, getString(R.string.cancel_button_text), null);
    }

    private void showEvidenceRemoveDialog(final int position){
        Constants.myLearnDialogWithMessage(UploadEvidenceActivity.this, getString(R.string.remove_confirm_text), "Remove evidence", getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds are checked again at confirm time, since the list may have changed
                // while the dialog was open.
                if (position < 0 || position >= evidenceModelClasses.size()) {
                    return;
                }
                evidenceModelClasses.remove(position);
                adapter.notifyDataSetChanged();
                hideSubmitButton();
            }
        }, getString(R.string.cancel_button_text), null);
    }
}
