// Stand-in for TakePhoto (org.devio.takephoto), written from the app's calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Starts ACTION_GET_CONTENT (image/*, with EXTRA_ALLOW_MULTIPLE for onPickMultiple) or
 * MediaStore.ACTION_IMAGE_CAPTURE from the host activity or fragment. onActivityResult copies each
 * picked picture into the cache directory and reports takeSuccess with one TImage per copy (its
 * compressPath is the copy's path), takeCancel when the user backed out, or takeFail. Results with
 * other request codes are ignored.
 * <p>
 * Not done: cropping (CropOptions are ignored), compression, rotation correction. The camera is
 * given outPutUri as EXTRA_OUTPUT only if it is a content: Uri or the system is older than
 * Android 7 (a file: Uri would be refused there); otherwise the camera's small preview bitmap is
 * saved.
 */
public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_PICK = 0x7A01;
    static final int REQUEST_PICK_MULTIPLE = 0x7A02;
    static final int REQUEST_CAPTURE = 0x7A03;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private int limit = 1;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        start(pickIntent(false), REQUEST_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        // The picked picture comes back uncropped from its cache copy, and nothing is written to
        // outPutUri, whereas the real TakePhoto crops into outPutUri.
        onPickFromGallery();
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        start(pickIntent(true), REQUEST_PICK_MULTIPLE);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        onPickMultiple(limit);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureUri = null;
        if (outPutUri != null && ("content".equals(outPutUri.getScheme()) || Build.VERSION.SDK_INT < 24)) {
            captureUri = outPutUri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The capture comes back uncropped, and outPutUri is written only if the camera was handed
        // it; the real TakePhoto crops the capture into outPutUri.
        onPickFromCapture(outPutUri);
    }

    /** Accepted; nothing is compressed. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    /** Accepted; pictures are not rotated. */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_PICK_MULTIPLE && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAPTURE) {
                images.add(new TImage(saveCapture(data).getPath()));
            } else {
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null && requestCode == REQUEST_PICK_MULTIPLE) {
                    for (int i = 0; i < clip.getItemCount() && images.size() < limit; i++) {
                        images.add(new TImage(copy(clip.getItemAt(i).getUri()).getPath()));
                    }
                } else if (data != null && data.getData() != null) {
                    images.add(new TImage(copy(data.getData()).getPath()));
                }
            }
            if (images.isEmpty()) {
                throw new IOException("no picture was returned");
            }
        } catch (Exception e) {
            listener.takeFail(new TResult(images), String.valueOf(e.getMessage()));
            return;
        }
        listener.takeSuccess(new TResult(images));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            limit = savedInstanceState.getInt("takephoto_limit", 1);
            captureUri = savedInstanceState.getParcelable("takephoto_captureUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("takephoto_limit", limit);
        outState.putParcelable("takephoto_captureUri", captureUri);
    }

    private Intent pickIntent(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), String.valueOf(e.getMessage()));
        }
    }

    private Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    private File newCacheFile() {
        return new File(context().getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
    }

    private File copy(Uri uri) throws IOException {
        File out = newCacheFile();
        InputStream in = context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
        }
        return out;
    }

    private File saveCapture(Intent data) throws IOException {
        if (captureUri != null) {
            try {
                File copied = copy(captureUri);
                if (copied.length() > 0) {
                    return copied;
                }
            } catch (IOException e) {
                // nothing was written there; fall back to the preview bitmap
            }
        }
        Object preview = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(preview instanceof Bitmap)) {
            throw new IOException("the camera returned no picture");
        }
        File out = newCacheFile();
        try (OutputStream output = new FileOutputStream(out)) {
            ((Bitmap) preview).compress(Bitmap.CompressFormat.JPEG, 90, output);
        }
        return out;
    }
}
