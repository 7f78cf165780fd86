/*
 * Reads subscription and close-request extras from incoming broadcasts, shows toasts, and calls
 * Utils.exit(0) either at once or after a delay. Building the receiver with a Context also starts
 * a 7-second timer; if no broadcast has set bSubscribed on this same instance by then, it warns
 * and schedules exit. The no-arg constructor skips that timer.
 */
package com.miveza.broadcastreceiverb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.buongiorno.wrapper.util.Utils;

public class YoppiGameBroadcastReceiver extends BroadcastReceiver
{
    private Context mContext = null;
    /**
     * Set only by onReceive and read by the timeout, so it only counts when broadcasts reach the
     * same instance the constructor started the timer on.
     */
    private Boolean bSubscribed = false;

    public YoppiGameBroadcastReceiver()
    {
    }
    public YoppiGameBroadcastReceiver(Context context)
    {
        this.mContext = context;
        // new Handler() binds to the constructing thread's Looper, so construction needs a thread
        // that has one.
        checkYoppiAppInstalled();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("YoppiGameABroadcastRece", "Received");

        this.mContext = context;

        String subscribed = intent.getStringExtra("isSubscribed");
        if (subscribed != null)
        {
            // Exact, case-sensitive match, so any other non-null value, such as "false", counts as
            // subscribed.
            if (subscribed.equals("FALSE"))
            {
                Toast.makeText(context, "You are not subscribed to yoppi Gaming Portal and App will be closed!", Toast.LENGTH_LONG).show();
                exitApp();
            }
            else
            {
                bSubscribed = true;
                Toast.makeText(context, "You are subscribed to yoppi Gaming Portal!", Toast.LENGTH_LONG).show();
            }
        }

        String closeApp = intent.getStringExtra("closeApp");
        if (closeApp != null)
        {
            if (closeApp.equals("TRUE"))
            {
                // Unlike the unsubscribed path, this exits with no toast and no delay.
                Utils.exit(0);
            }
        }
    }

    private void exitApp()
    {
        final Handler handler = new Handler();
        // The 3000 ms delay lets the toast show before exit.
        handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Utils.exit(0);
                                }
                            }, 3000);
    }

    private void checkYoppiAppInstalled()
    {
        final Handler timeoutHandler = new Handler();
        // Exit then follows 3000 ms later, so about 10 s pass from construction to exit.
        timeoutHandler.postDelayed(new Runnable ()
                                   {
                                       @Override public void run ()
                                       {
                                           if (bSubscribed == false)
                                           {
                                               // With a null context the toast is skipped but exit
                                               // is still scheduled.
                                               if (mContext != null)
                                               {
                                                   Toast.makeText(mContext, "Yoppi app is not installed/running and App will be closed!", Toast.LENGTH_LONG).show();
                                               }

                                               exitApp();
                                           }

                                       }
                                   }, 7000);
    }
}
