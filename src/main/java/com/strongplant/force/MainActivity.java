/*
 * An activity that creates its channel handler when first created, passing itself with mode 0.
 */
package com.strongplant.force;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.MultiRoleHandler;

public class MainActivity extends Activity {
    // The platform channel sends its calls here.
    public MultiRoleHandler channelHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field stays null until onCreate has run.
        channelHandler = new MultiRoleHandler(this, 0);
    }
}
