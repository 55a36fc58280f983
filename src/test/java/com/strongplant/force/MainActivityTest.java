/*
 * Robolectric test of MainActivity's channel handler: calling openNotificationSettings must start
 * the app notification settings screen for this package, and an unrecognized method such as
 * getPlatformVersion must get notImplemented.
 */
package com.strongplant.force;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import messaging.MethodInvocation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import reply.ChannelResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void channelOpensNotificationSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelResult result = new ChannelResult();
        activity.channelHandler.onMethodCall(new MethodInvocation("openNotificationSettings"), result);
        // Robolectric records started intents instead of launching them, so the next started
        // activity is the one the handler's call produced.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra("android.provider.extra.APP_PACKAGE"));
        activity.channelHandler.onMethodCall(new MethodInvocation("getPlatformVersion"), result);
        // Both calls reply into one ChannelResult, so the list shows the first call answered
        // success with true and the second answered only notImplemented, in call order.
        assertEquals(List.of("success true", "notImplemented"), result.replies);
    }
}
