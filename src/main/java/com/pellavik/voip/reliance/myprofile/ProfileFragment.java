/*
 * Shows the user's profile and lets the user change the avatar, presence and status. Avatar
 * changes run as a chain of activity results: the picker dialog reports request code 1 with a pick
 * mode, the gallery answers under 4 and the camera under 3023, and both lead to a crop request
 * whose result under 3021 is shown and saved through AvatarCache. Presence and status edits go to
 * the presence manager and into account settings only when they differ from the stored values. The
 * listener classes in this package reach into the package-private view fields set up in
 * onCreateView.
 */
package com.pellavik.voip.reliance.myprofile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.settings.AppSettings;
import com.pellavik.voip.util.AndroidVersion;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.BitmapProcessor;
import com.pellavik.voip.util.StringUtils;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends Fragment {
    /**
     * Package-private so the listener classes can read and change these views; they stay null
     * until onCreateView runs.
     */
    Spinner presenceSpinner;
    AvatarCircleImage avatarView;
    EditText statusEdit;
    ImageView statusOkButton;
    /**
     * Set by launchCamera and read back when result 3023 arrives.
     */
    private File captureFile;
    /**
     * Static, so every instance of this fragment shares it; it is assigned only while handling
     * result 4.
     */
    private static Uri photoUri;
    /**
     * Camera folder under external storage, resolved once when the class loads.
     */
    private static final File cameraDir =  new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AccountSettings settings = VippieApplication.getAccountSettings();

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.reliance_my_profile, container, false);
        avatarView = (AvatarCircleImage)view.findViewById(R.id.profile_avatar);
        AvatarCache avatarCache = new AvatarCache(getActivity());

        // Shows the cached avatar if one exists; otherwise the view is left as inflated.
        Bitmap bitmap = avatarCache.loadAvatar();
        if(bitmap != null) {
            avatarView.setPicture(bitmap);
        }
        avatarView.setOnClickListener(new AvatarClickListener(this));

        presenceSpinner = (Spinner)view.findViewById(R.id.profile_presence_spinner);
        int presence = settings.getPresence();
        // Maps stored presence codes to spinner rows: 2 online to 0, 4 away to 1, 5 busy to 2, 3
        // offline to 3; any other code keeps the spinner's default row.
        switch (presence) {
            case 2: // online
                presenceSpinner.setSelection(0);
            break;

            case 4: // away
                presenceSpinner.setSelection(1);
            break;

            case 5: // busy
                presenceSpinner.setSelection(2);
            break;

            case 3: // offline
                presenceSpinner.setSelection(3);
            break;

            default:
            break;
        }
        // Attached after setSelection. If the spinner still reports the initial row once laid out,
        // setPresence gets the stored code and writes nothing.
        presenceSpinner.setOnItemSelectedListener(new PresenceSelectedListener(this));

        statusEdit = (EditText)view.findViewById(R.id.profile_presence_status);
        String status = settings.getPresenceStatus();
        statusEdit.setText("" + status);
        // Added after setText, so filling in the saved status does not reveal the OK button.
        statusEdit.addTextChangedListener(new StatusTextWatcher(this));

        statusOkButton = (ImageView) view.findViewById(R.id.profile_presence_ok);
        statusOkButton.setOnClickListener(new StatusOkClickListener(this));

        ((TextView)view.findViewById(R.id.profile_name)).setText(VippieApplication.getSettings().getFullName());
        ((TextView)view.findViewById(R.id.profile_phone)).setText(settings.getUserNumber());
        ((TextView)view.findViewById(R.id.profile_email)).setText(settings.getEmail());
        ((TextView)view.findViewById(R.id.profile_country)).setText(settings.getCountry());

        return view;
    }

    /**
     * Opens the picker dialog with this fragment as target and request code 1, which the dialog's
     * buttons pass back through onActivityResult.
     */
    final void showPhotoPicker()
    {
        Analytics.logEvent("Settings_My Profile","Click Image;;;;;;;;;;");

		PhotoPickerDialog dialog = new PhotoPickerDialog();
		dialog.setTargetFragment(this, 1);
		dialog.show(getActivity().getSupportFragmentManager(), "dialog_picker");
    }

    /**
     * Creates the camera folder if needed, names a timestamped capture file and asks a camera app
     * to write the photo there; the result returns under 3023.
     */
    protected void launchCamera() {
        try {
            cameraDir.mkdirs();
            captureFile = new File(cameraDir, createImageFileName());
            startActivityForResult(createCaptureIntent(captureFile), 3023);
        }
        catch(ActivityNotFoundException nfe) {
            // Shown when no app handles the capture intent.
            Toast.makeText(getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The quoted IMG is literal text, so names read IMG_ followed by eight date digits, an
     * underscore, six time digits and .jpg, taken from the current local time.
     */
    private String createImageFileName() {
        long  dateTaken = System.currentTimeMillis();
        Date date = new  Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Requests a square 1:1 crop scaled to 200 by 200 pixels and asks the crop app to return the
     * bitmap in the data extra, which case 3021 reads first.
     */
    public static Intent createCropIntent(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static Intent createCaptureIntent(File file) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT tells the camera to save the full image to the file, so case 3023 crops
        // captureFile rather than reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(file));
        return intent;
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug(String.format("ContactEditActivity onActivityResult reqCode:%d resCode:%d", requestCode, resultCode));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A missing extra gives mode 0, which like any unknown mode does nothing.
                    switch (intent.getIntExtra("pick_mode", 0)) {
                        case 1:
                            pickFromGallery();
                        break;

                        case 2:
                            launchCamera();
                        break;

                        case 3:
                            removePhoto();
                        break;
                    }
                break;

                case 3021: // result of the crop action
                    // Tries three sources in turn: a bitmap in the data extra, the image at the
                    // result's data URI, then the data extra read as a file URI string.
                    Bitmap bitmap = intent.getParcelableExtra("data");
                    if(bitmap == null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), intent.getData());
                        }
                        catch(Exception e) {
                            Logger.logException(e);
                            bitmap = null;
                        }
                    }
                    if(bitmap == null) {
                        try {
                            String bitmapStr = intent.getStringExtra("data");
                            Uri bitmapPath = Uri.parse(bitmapStr);
                            File bitmapFile = new File(bitmapPath.getPath());
                            // Sending the file to crop again brings a fresh 3021 result, so this
                            // pass stops without saving anything.
                            cropImageFile(bitmapFile);
                            return; // *** RETURN here
                        }
                        catch(Exception e) {
                            Logger.logException(e);
                        }
                    }

                    // The view shows the processed bitmap, while the cache keeps the unprocessed
                    // one as both original and resized copies.
                    if(bitmap != null) {
                        avatarView.setPicture(BitmapProcessor.process(bitmap)); // shown in ImageView
                        AvatarCache avatarCache = new AvatarCache(getActivity());
                        avatarCache.saveOriginal(bitmap); // Save original
                        avatarCache.saveResized(bitmap); // Save resized
                    }
                break;

                case 3023: // for Camera only
                    // Relies on captureFile being set by the launchCamera call that started this
                    // request.
                    cropImageFile(captureFile); // start crop action
                break;

                case 4:
                    // If the gallery URI has no file path, toFileUri returns an empty string, the
                    // check below fails and no crop starts.
                    photoUri =  Uri.parse(toFileUri(getImagePath(intent.getData())));
                    if(!StringUtils.isEmpty(photoUri.toString())) {
                        // The file path only gates the crop; the content URI from the result is
                        // what gets loaded and cropped.
                        photoUri = intent.getData();
                        try {
                            // Loading the bitmap checks that the image is readable before cropping
                            MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
                            cropUri(photoUri);
                        }
                        catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                break;
            }
        }
    }

    private String toFileUri(String uri) {
        if (uri == null) return "";
        return uri.startsWith("file://") ? uri : "file://" + uri;
    }

    /**
     * Looks up the media store file path for a content URI; returns null when the query yields no
     * cursor or no rows, and getColumnIndexOrThrow throws if the DATA column is absent.
     */
    public String getImagePath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor =  getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor == null) return null;
        getActivity().startManagingCursor(cursor);
        int column_index =  cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) return null;
        return cursor.getString(column_index);
    }

    /**
     * Opens a chooser over apps that pick images; the choice returns under request code 4.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            // EXTRA_LOCAL_ONLY exists from API 11, so older releases skip it; it limits choices to
            // images already on the device.
            if(AndroidVersion.getSdkVersion() >= 11)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult (Intent.createChooser(intent, "Complete action using"), 4);
        }
        catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers the file with the media scanner, then requests a crop under 3021; scanFile runs
     * asynchronously, so the crop does not wait for the scan.
     */
    protected void cropImageFile(File file) {
        try {
            MediaScannerConnection.scanFile(getActivity(), new String[] { file.getAbsolutePath() }, new String[] { null }, null);
            startActivityForResult(createCropIntent(Uri.fromFile(file)), 3021);
        }
        catch(Exception e) {
            Logger.error("Cannot crop image", e);
            // Reached when no crop app can be started, among other failures.
            Toast.makeText(getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like cropImageFile but takes a URI; the scanner receives only the URI's path part.
     */
    protected void cropUri(Uri uri) {
        try {
            MediaScannerConnection.scanFile(getActivity(), new String[] { uri.getPath() }, new String[] { null }, null);
            startActivityForResult(createCropIntent(uri), 3021);
        }
        catch(Exception e) {
            Logger.error("Cannot crop image", e);
            Toast.makeText(getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Deleting the cached avatar also means onCreateView finds no saved picture next time.
     */
    private void removePhoto() {
        new AvatarCache(getActivity()).deleteAvatar();
        avatarView.setPicture(null); // Shows default icon
    }

    /**
     * Sends a presence code to the presence manager and saves it under the SIP presence key, but
     * only when it differs from the stored value, so picking the current row again does no work.
     */
    void setPresence(int presence) {
        AccountSettings settings = VippieApplication.getAccountSettings();
        int settingsPresence = settings.getPresence();

        if (settingsPresence != presence) {
            VippieApplication.getInstance().getPresenceManager().setPresence(presence);

            AppSettings s2 = settings.getSettingsEditor();
            s2.setIntSetting("settings_key_sip_presence", presence);
            s2.save();
        }
    }

    /**
     * Logs every submission to analytics, including unchanged text, then sends and saves the
     * status only if it differs from the stored one.
     */
    void setPresenceStatus(String status) {
        AccountSettings settings = VippieApplication.getAccountSettings();
        String settingsStatus = settings.getPresenceStatus();
        Analytics.logEvent("Settings_My Profile","Status text;"+status+";;;;;;;;;");
        if (!settingsStatus.equals(status)) {
            VippieApplication.getInstance().getPresenceManager().setPresenceStatus(status);

            AppSettings s2 = settings.getSettingsEditor();
            s2.setStringSetting("settings_key_sip_presence_status", status);
            s2.save();
        }
    }
}
