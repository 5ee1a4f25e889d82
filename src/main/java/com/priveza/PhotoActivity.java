/*
 * Loads the image at the intent's "url" extra into the screen's ImageView with Glide, which
 * fetches and decodes it off the UI thread and ties the load to this activity.
 */
package com.priveza;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** Shows the image at the extra url. */
public class PhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Glide.with(this).load(getIntent().getStringExtra("url")).into((ImageView) findViewById(R.id.image));
    }
}
