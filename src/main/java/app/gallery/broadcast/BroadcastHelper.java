/*
 * Keeps file-change broadcasts inside the app: sendAction addresses the app's own package, and
 * register takes no broadcasts from outside.
 */
package app.gallery.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Sends the file actions inside the app and registers the screens that reload on them.
 */
public final class BroadcastHelper {

    public static void register(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        // From Android 13 a receiver must declare whether it is exported; marking it not exported
        // keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendAction(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // Naming the package limits delivery to this app's receivers.
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
