/*
 * Shows the personal information screen; onCreate only sets the layout and sets the title from a
 * string resource.
 */
package com.quavotec.echo.activity;

import android.os.Bundle;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;

public class PersonInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        setTitle(R.string.activity_title_person_info);

    }
}
