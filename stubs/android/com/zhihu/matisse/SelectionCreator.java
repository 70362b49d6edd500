// Stand-in for com.zhihu.matisse.SelectionCreator (Matisse 0.5): the pick's options. The system picker draws the
// grid, so the grid's look (count badges, size, scale, theme, orientation, engine) is left to it.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    /**
     * Unlike Matisse, which opens its own picture grid that enforces the selection limit, this
     * stub opens the system picker through a chooser, so maxSelectable only turns multiple
     * selection on or off, and countable, gridExpectedSize, restrictOrientation, thumbnailScale,
     * theme, imageEngine and showSingleMediaType have no effect.
     */
    public void forResult(int requestCode) {
        String[] types = new String[mMimeTypes.size()];
        boolean images = true;
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.mMimeTypeName;
            images &= type.mMimeTypeName.startsWith("image/");
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        Intent chooser = Intent.createChooser(pick, null);
        Matisse.sCaptureUri = null;
        if (mCapture && mCaptureStrategy != null) {
            File dir = mCaptureStrategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : mMatisse.mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                Uri uri = FileProvider.getUriForFile(mMatisse.mActivity, mCaptureStrategy.authority,
                        new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg"));
                Matisse.sCaptureUri = uri;
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        mMatisse.mActivity.startActivityForResult(chooser, requestCode);
    }
}
