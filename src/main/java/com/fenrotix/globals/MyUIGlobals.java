/*
 * Holds the app-wide UI context and colour values and supplies the UI callbacks that the
 * exchange-protocol library reaches through MyUserInterfaceUtility. Init must run first. On every
 * call it stores the context in both this class and MyGlobal and registers the utility. On the
 * first call only, it also loads scrips, advisories, corporate actions, price views and the user
 * ID. Most later callbacks read the shared static context, check which activity it is, and post
 * their work to its main looper so dialogs, toasts and notifications are built on the UI thread.
 */
package com.fenrotix.globals;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.loginRegister.LoginActivity;
import com.fenrotix.loginRegister.OpenAccountActivity;
import com.fenrotix.loginRegister.RegisterAccountActivity;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.database.Helper;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.startup.TcpConnection;

import java.lang.reflect.Field;

public class MyUIGlobals
{
    /**
     * The last toast shown, kept so showToast can cancel it before showing the next one.
     */
    private static Toast toast;
    /**
     * Set by Init and read by the callbacks here, so they act on whichever context was stored
     * last.
     */
    public static Context context;
    /**
     * Buy and sell colours are read from Constants.master once, when this class is first loaded,
     * so later changes to master are not picked up.
     */
    public static int buyColor = (Constants.master.BuyColor());
    public static int sellColor = (Constants.master.SellColor());
    public static int whiteColor = Color.WHITE;
    public static int blackColor = Color.BLACK;
    public static int grayCOlor = Color.GRAY;
    /**
     * When true, showToast cancels the previous toast so only the newest message stays on screen.
     */
    private static Boolean _cancelPriorToast = true;


    /**
     * Does nothing unless the stored context is the login activity. In that case it asks the
     * activity to reset its parameters on the main thread.
     */
    public static void InvalidLogin() {
        if (!(context instanceof LoginActivity))
            return;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((LoginActivity) context).setParameters();
            }
        });
    }



    /**
     * The context and UI utility are assigned before the one-time loading because the loading
     * steps read MyGlobal. The isInitialized flag means repeated calls only swap the context and
     * utility.
     */
    public static void Init(Context c) {
        MyGlobal.context = c;
        context = c;
        MyGlobal.setUI(new MyUserInterfaceUtility());

        if (!MyGlobal.isInitialized) {
            MyGlobal.scripMaster.createScripsFromIndices();
            // The database helper gets the application context, so it is not tied to the lifetime
            // of the activity passed in.
            MyGlobal.databaseHelper = new Helper(c.getApplicationContext());
            // Global parameters are read before the guest session opens and before the scrip files
            // load.
            MyGlobal.databaseHelper.readGlobalParameters();
            Guest.Open();
            // Each scrip set code is loaded from its own file. The same six codes receive order
            // defaults in MyUserInterfaceUtility.fillFlavorPrefernces.
            MyGlobal.FillScripsFromFile((short) 1);
            MyGlobal.FillScripsFromFile((short) 2);
            MyGlobal.FillScripsFromFile((short) 16);
            MyGlobal.FillScripsFromFile((short) 4);
            MyGlobal.FillScripsFromFile((short) 32);
            MyGlobal.FillScripsFromFile((short) 64);
            MyGlobal.FillAdvisoriesFromFile("Advisories");
            MyGlobal.FillCAsFromFile("CorpActions");
            MyGlobal.databaseHelper.readPriceViews();
            NetStore.SetLocalExchanges((short) 0);
            // The user ID comes from global parameter 15 and defaults to an empty string when that
            // parameter is unset.
            MyGlobal.userID = MyGlobal.globals.get(15, "");
            // This is set last, so an exception in any step above leaves the flag false and the
            // next Init repeats the whole load.
            MyGlobal.isInitialized = true;
        }
    }

    /**
     * Shows an alert on the main thread and then forcibly disconnects the chart server and
     * broadcast feeds in the same posted task. Pressing OK from the main activity logs out first.
     * From the login activity it goes straight to sign-up. In both cases, two flavours open the
     * registration screen and all others open the account-opening screen.
     */
    public static void GuestRegistrationExpired() {
        if (MyGlobal.context == null)
            return;
        try {
            new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
                public void run() {
                    AlertDialog alert = new AlertDialog.Builder(MyGlobal.context).setTitle("Registration Expired")
                            .setMessage("Your Guest Registration has expired. Please open an account to continue using our services.")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (MyGlobal.context instanceof MainActivity) {
                                        MainActivity act = (MainActivity) MyGlobal.context;
                                        act.logout();
                                        if (Constants.flavourName == FlavourName.SARAL || Constants.flavourName == FlavourName.KUVERJI)
                                            act.startActivity(new Intent(act, RegisterAccountActivity.class));
                                        else
                                            act.startActivity(new Intent(act, OpenAccountActivity.class));

                                    } else if (MyGlobal.context instanceof LoginActivity) {
                                        LoginActivity act = (LoginActivity) MyGlobal.context;
                                        if (Constants.flavourName == FlavourName.SARAL || Constants.flavourName == FlavourName.KUVERJI)
                                            act.startActivity(new Intent(act, RegisterAccountActivity.class));
                                        else
                                            act.startActivity(new Intent(act, OpenAccountActivity.class));
                                    }
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                    // These disconnects run as soon as show() returns, not after the user taps OK.
                    MyGlobal.disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
                    MyGlobal.disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Works like GuestRegistrationExpired, but the dialog cannot be cancelled and offers only
     * UPDATE. Tapping it marks a guest update as pending and logs out only when the context is the
     * main activity.
     */
    public static void GuestVersionOutdated() {
        if (MyGlobal.context == null) {
            return;
        }
        try {
            new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(MyGlobal.context).setTitle("NEW UPDATE")
                            .setMessage("A newer version of this application is available, Click here to Update")
                            .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (MyGlobal.context instanceof MainActivity) {
                                        Guest.IsStartUpdate = true;
                                        ((MainActivity) MyGlobal.context).logout();
                                    }
                                }
                            }).setCancelable(false).show();

                    MyGlobal.disconnectChartserver(false, TcpConnection.DisconnectSource.FORCED);
                    MyGlobal.disconnectBroadcast(false, TcpConnection.DisconnectSource.FORCED);
                }
            });
        } catch (Exception e) {
        }
    }

    // Reads the activity's private "mResumed" flag, walking up the class hierarchy.
    public static boolean isActivityVisible() {
        if (context != null) {
            Class<?> clazz = context.getClass();
            while (clazz != null) {
                try {
                    // getDeclaredField sees only fields declared by that exact class, so each miss
                    // moves one class up. If no class declares the field, the loop ends at null
                    // and falls through to false.
                    Field activityField = clazz.getDeclaredField("mResumed");
                    activityField.setAccessible(true);
                    return (Boolean) activityField.get(MyUIGlobals.context);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        }

        // Also returned when no context has been stored.
        return false;

    }


    /**
     * Skipped unless the stored activity is resumed, and it acts only when that activity is the
     * main activity.
     */
    public static void displayLogin() {
        if (!isActivityVisible()) {
            return;
        }
        try {
            if (context instanceof MainActivity) {
                final MainActivity main = (MainActivity) context;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        main.showLogin();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Has no effect here; MyUserInterfaceUtility forwards the interface call to it.
     */
    public static void redisplayDefaultPriceView() {
    }


    /**
     * Asks the login activity to prompt for an update, but only when it is the stored, resumed
     * context.
     */
    public static void promptToupdate() {
        if (!isActivityVisible()) {
            return;
        }
        try {
            if (context instanceof LoginActivity) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((LoginActivity) context).promptToUpdate();
                    }
                });

            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows the login activity's price view on the main thread; any other context is ignored.
     */
    public static void displayPriceView(boolean show) {
        if (!(context instanceof LoginActivity))
            return;
        final LoginActivity login = (LoginActivity) context;
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                login.showPriceView();
            }
        });
    }

    public static void displayOrdersBook() {
    }

    public static void displayTradesBook() {
    }

    public static void displayNetPositions() {
    }

    /**
     * Posts a notification titled with the app name. Reusing the same notificationID replaces the
     * earlier notification instead of adding another.
     */
    public static void displayNotification(final String message, final int notificationID) {
        try {
            new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
                public void run() {
                    {
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(MyGlobal.context)
                                        .setSmallIcon(R.mipmap.ic_bulletin)
                                        .setContentTitle(MyGlobal.context.getString(R.string.app_name))
                                        .setContentText(message);

                        NotificationManager mNotificationManager =
                                (NotificationManager) MyGlobal.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notificationID, mBuilder.build());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The desc flag picks the down glyph, otherwise the up glyph. For start-aligned text, the
     * glyph's bounds are shifted left by the measured text width so the end-side drawable is drawn
     * back toward the text. For example, text 80 px wide with a 24 px glyph gives horizontal
     * bounds -80 to -56. Other gravities use the glyph at its intrinsic size on the right.
     */
    @SuppressWarnings("deprecation")
    public static void setSortGlyph(boolean desc, TextView tv) {
        // Gravity values are bit flags, so the masked bits are compared with START rather than
        // tested for equality with the whole gravity.
        if ((tv.getGravity() & Gravity.START) == Gravity.START) {
            Drawable d = tv.getContext().getResources().getDrawable(R.drawable.sort_glyph_up);
            if (desc)
                d = tv.getContext().getResources().getDrawable(R.drawable.sort_glyph_down);
            Rect rect = new Rect();
            Paint paint = tv.getPaint();
            paint.getTextBounds(tv.getText().toString(), 0, tv.getText().length(), rect);
            int width = rect.width();
            d.setBounds(0 - width, 0, d.getIntrinsicWidth() - width, d.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, d, null);
        } else {
            if (desc) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_glyph_down, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_glyph_up, 0);
            }
        }
    }

    /**
     * Null entries are skipped. All four compound drawables are cleared on each remaining view.
     */
    public static void removeSortGlyph(TextView... tvs) {
        for (int i = 0; i < tvs.length; i++) {
            if (tvs[i] != null) {
                tvs[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
    /**
     * Reads a boolean resource, so the result follows the resource qualifiers Android selects for
     * the device's configuration.
     */
    public static boolean isTablet(Context c) {
        return c.getResources().getBoolean(R.bool.isTablet);
    }

    public static void showToast(final String msg, final MessageSource message_source_userID, final Object msg_data) {
        if (context == null)
            return;
        try {
            // Cancelling the old toast and creating the new one both happen inside the posted
            // task, so the toast field is only touched on the main thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    {
                        if (_cancelPriorToast)
                            if (toast != null)
                                toast.cancel();
                        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
