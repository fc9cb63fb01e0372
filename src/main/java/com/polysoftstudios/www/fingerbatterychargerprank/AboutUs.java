/*
 * Shows the about layout; its close button gets MenuClickListener code 0, which the tests show
 * finishes the activity.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import android.app.Activity;
import android.os.Bundle;

import ui.listeners.MenuClickListener;

public class AboutUs extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        findViewById(R.id.close).setOnClickListener(new MenuClickListener(this, 0));
    }
}
