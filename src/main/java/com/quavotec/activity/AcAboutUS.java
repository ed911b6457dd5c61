/*
 * Activity that shows the about-us layout, sets the title from the aboutus string and uses the
 * title's left image as a back control that closes the screen.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;

public class AcAboutUS extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
//      初始化标题label
        TextView aboutUsTitle = findViewById(R.id.title_center);
//      初始化标题返回键
        ImageView backButton = findViewById(R.id.title_left_image);
        aboutUsTitle.setText(getResources().getString(R.string.aboutus));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whichever activity started it.
                finish();
            }
        });
    }

}
