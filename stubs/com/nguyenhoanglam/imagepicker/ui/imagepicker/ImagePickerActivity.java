/*
 * Stand-in for the image-picker library's activity: it hands on to the system's picker for images
 * (several when multipleMode) and returns the chosen Uris as its own result.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import picker.ImagePickerConfig;

public class ImagePickerActivity extends Activity {

    private static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ImagePickerConfig config = (ImagePickerConfig) getIntent().getSerializableExtra("ImagePickerConfig");
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multipleMode);
        startActivityForResult(Intent.createChooser(pick, config.imageTitle), PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the system picker's result on unchanged; the library returns its own list of
        // picked images.
        setResult(resultCode, data);
        finish();
    }
}
