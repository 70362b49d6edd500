// Stand-in for the picker screen of me.stefan.pickturelib (Pickture): asks the system picker (and the camera when
// allowed) for pictures, copies them into app files and returns the earlier paths plus the new ones, up to max.
package me.stefan.pickturelib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(Pickture.EXTRA_MAX, 9) > 1);
            Intent chooser = Intent.createChooser(pick, "选择图片");
            if (getIntent().getBooleanExtra(Pickture.EXTRA_CAMERA, false)) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            startActivityForResult(chooser, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(Pickture.PARAM_PICKRESULT);
        if (selected != null) {
            paths.addAll(selected);
        }
        int max = getIntent().getIntExtra(Pickture.EXTRA_MAX, 9);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            Bitmap photo = data.getParcelableExtra("data");
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                try {
                    paths.add(copy(getContentResolver().openInputStream(uris.get(i)), null));
                } catch (IOException e) {
                    // a picture that cannot be read is left out
                }
            }
            if (uris.isEmpty() && photo != null && paths.size() < max) {
                try {
                    paths.add(copy(null, photo));
                } catch (IOException e) {
                    // a photo that cannot be stored is left out
                }
            }
        }
        if (resultCode == RESULT_OK && !paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Pickture.PARAM_PICKRESULT, paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String copy(InputStream in, Bitmap photo) throws IOException {
        if (in == null && photo == null) {
            throw new IOException("no picture");
        }
        File dir = new File(getFilesDir(), "pickture");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (photo != null) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
