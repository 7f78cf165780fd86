// Stand-in for the game's own launcher: creates the portal receiver, which starts the subscription check, and registers it.
package com.Velrenor.GalaxyWarfighter;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.miveza.broadcastreceiverb.YoppiGameBroadcastReceiver;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        YoppiGameBroadcastReceiver receiver = new YoppiGameBroadcastReceiver(this);
        // The action is the receiver's fully qualified class name, so only intents with exactly
        // that action reach it; the tests send the same string. Exporting lets other apps'
        // broadcasts in.
        registerReceiver(receiver, new IntentFilter(YoppiGameBroadcastReceiver.class.getName()), Context.RECEIVER_EXPORTED);
    }
}
