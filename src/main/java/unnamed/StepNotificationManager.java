/*
 * Shows and updates an ongoing notification with today's step count, calorie and distance, using
 * two custom RemoteViews layouts, one small and one big. show creates the builder and the manager,
 * creates a silent channel on Android O and later, and posts the first notification. updateStep
 * calls show when those are missing and reposts under the same id, so the existing notification is
 * replaced. refreshViews creates both layouts once and rewrites their texts and colours on every
 * call, and createContentIntent supplies the tap action. Exceptions are caught here, so failures
 * never reach the caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.fennomex.step.R;

public class StepNotificationManager {
    /**
     * Used only as the context for the tap PendingIntent; everything else goes through
     * ContextHolder's context.
     */
    private Activity activity;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder builder;
    /**
     * Created once by refreshViews and then reused, so later updates edit the same layout objects.
     */
    private RemoteViews bigRemoteViews;
    private RemoteViews smallRemoteViews;

    public StepNotificationManager(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        try {
            // Each show call replaces the builder, so settings from an earlier show are not
            // carried over.
            builder = new NotificationCompat.Builder(ContextHolder.getContext());

            notificationManager = (NotificationManager) ContextHolder.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O. There, vibration and sound are turned off on the
            // channel; on older versions they are turned off on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("com.king.sport.notify",
                        "com_king_sport",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(false);
                // A one-element pattern of 0 gives no vibration.
                mChannel.setVibrationPattern(new long[]{0});
                mChannel.setSound(null, null);
                builder.setChannelId(mChannel.getId());
                notificationManager.createNotificationChannel(mChannel);
            } else {
                builder.setVibrate(new long[]{0});
                builder.setSound(null);
            }

            //设置app图标
            builder.setSmallIcon(R.mipmap.ic_launcher);
            //大图标
            builder.setLargeIcon(BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.mipmap.ic_launcher));
            //点击事件
            PendingIntent mIntent = createContentIntent();
            builder.setContentIntent(mIntent);

            // Starts the views at 100 steps with zero distance and calorie until updateStep
            // supplies real values.
            refreshViews(100, 0, 0);
            builder.setContent(smallRemoteViews);
            //设置在手机状态栏显示的文字信息
            builder.setTicker(ContextHolder.getContext().getString(R.string.app_name));
            //设置锁屏状况下可看见文字信息
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            // The public version is taken from the builder's state at this point, before the big
            // view and the ongoing flag are set below.
            builder.setPublicVersion(builder.getNotification());

            builder.setCustomBigContentView(bigRemoteViews);

            // Ongoing keeps the user from swiping the notification away.
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_DEFAULT);

            builder.build();
            notification = builder.getNotification();
            // The custom views are also assigned directly to the built notification's fields.
            notification.contentView = smallRemoteViews;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = bigRemoteViews;
            }
            // 101022 is the notification id. updateStep posts under the same id, so it replaces
            // this notification.
            notificationManager.notify(101022, notification);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @SuppressLint("RestrictedApi")
    public void updateStep(int stepNum, double distance, double calorie) {
        try {
            // Runs show if it was never called, or if it failed before both fields were set; if
            // they are still null afterwards, the update is dropped.
            if (builder == null || notificationManager == null) {
                show();
            }
            if (builder == null || notificationManager == null) {
                return;
            }
            if (builder != null && bigRemoteViews != null && smallRemoteViews != null) {
                //初始化
                refreshViews(stepNum, distance, calorie);

                //设置点击通知后的响应事件
                PendingIntent mIntent = createContentIntent();


                builder.setContentIntent(mIntent);


                //大布局点击事件
                PendingIntent pIntent = createContentIntent();
                bigRemoteViews.setOnClickPendingIntent(R.id.step_tv_goto_cash, pIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.step_nol_tv_goto_cash, pIntent);

                builder.setCustomBigContentView(bigRemoteViews);

                try {
                    // A NullPointerException from build is caught here, so the update is skipped
                    // without reaching the outer logging handler.
                    notification = builder.build();
                } catch (NullPointerException e) {
                    notification = null;
                }

                if (notification != null) {

                    notification.contentView = smallRemoteViews;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView = bigRemoteViews;
                    }

                    try {
                        // A failure to post is swallowed without logging, and the previously shown
                        // notification stays.
                        notificationManager.notify(101022, notification);
                    } catch (Exception e) {

                    }

                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Values are written with String.valueOf, with no rounding or units: a distance of 1.5 shows
     * as "1.5" and a whole value 2 shows as "2.0".
     */
    private void refreshViews(int stepNum, double distance, double calorie) {

        if (bigRemoteViews == null) {
            //根据自定义的通知布局初始化
            bigRemoteViews = new RemoteViews(ContextHolder.getContext().getPackageName(), R.layout.layout_todaystep);
        }

        if (smallRemoteViews == null) {
            smallRemoteViews = new RemoteViews(ContextHolder.getContext().getPackageName(), R.layout.layout_todaystep_nol);
        }

        bigRemoteViews.setTextViewText(R.id.step_tv_num, String.valueOf(stepNum));
        bigRemoteViews.setTextViewText(R.id.step_tv_calorie, String.valueOf(calorie));
        bigRemoteViews.setTextViewText(R.id.step_tv_distance, String.valueOf(distance));

        smallRemoteViews.setTextViewText(R.id.step_nol_tv_num, String.valueOf(stepNum));
        smallRemoteViews.setTextViewText(R.id.step_nol_tv_calorie, String.valueOf(calorie));

        //大布局点击事件
        PendingIntent pIntent = createContentIntent();
        bigRemoteViews.setOnClickPendingIntent(R.id.step_tv_goto_cash, pIntent);
        smallRemoteViews.setOnClickPendingIntent(R.id.step_nol_tv_goto_cash, pIntent);


        // On ROMs flagged by DeviceChecker, the name and logo views are hidden and both
        // backgrounds are made transparent; otherwise the backgrounds are set to white. The tip
        // text colour is the same resource in both branches.
        if (DeviceChecker.isDarkThemeRom() || DeviceChecker.isHiddenLogoRom()|| DeviceChecker.isTransparentRom()) {
            // The big layout hides with GONE, which frees the space, while the small layout below
            // uses INVISIBLE, which keeps it.
            bigRemoteViews.setViewVisibility(R.id.step_tv_name, View.GONE);
            bigRemoteViews.setViewVisibility(R.id.step_iv_logo, View.GONE);

            //使大布局背景透明
            bigRemoteViews.setInt(R.id.step_notify_layout, "setBackgroundColor", ContextHolder.getContext().getResources().getColor(R.color.transparent));
            //设置大布局卡路里字体颜色
            bigRemoteViews.setInt(R.id.step_tv_calorie_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
            //设置大布局距离字体颜色
            bigRemoteViews.setInt(R.id.step_tv_distance_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));

            //使小布局背景透明
            smallRemoteViews.setViewVisibility(R.id.step_nol_iv_logo, View.INVISIBLE);
            smallRemoteViews.setViewVisibility(R.id.step_nol_tv_name, View.INVISIBLE);
            smallRemoteViews.setInt(R.id.step_notify_nol_layout, "setBackgroundColor", ContextHolder.getContext().getResources().getColor(R.color.transparent));
            //设置小布局卡路里字体颜色
            smallRemoteViews.setInt(R.id.step_nol_tv_calorie_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
            //设置小布局提示字体颜色
            smallRemoteViews.setInt(R.id.step_nol_tv_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
        } else {
            bigRemoteViews.setInt(R.id.step_notify_layout, "setBackgroundColor", ContextHolder.getContext().getResources().getColor(R.color.white));
            bigRemoteViews.setInt(R.id.step_tv_calorie_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
            bigRemoteViews.setInt(R.id.step_tv_distance_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));

            smallRemoteViews.setInt(R.id.step_notify_nol_layout, "setBackgroundColor", ContextHolder.getContext().getResources().getColor(R.color.white));
            smallRemoteViews.setInt(R.id.step_nol_tv_calorie_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
            smallRemoteViews.setInt(R.id.step_nol_tv_tip, "setTextColor", ContextHolder.getContext().getResources().getColor(R.color.text_color_5b5b6e));
        }


    }


    /**
     * Builds an intent for WXEntryActivity, loaded by class name, with FLAG_ACTIVITY_CLEAR_TOP, so
     * an existing instance is brought forward with the activities above it cleared. Returns null
     * if the class cannot be loaded.
     */
    private PendingIntent createContentIntent() {
        try {
            Intent intent = new Intent(activity, Class.forName("com.fennomex.step.wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the uptime in milliseconds cast to int, so calls at different
            // times usually make separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras
            // of one with a matching code.
            return PendingIntent.getActivity(activity, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (ClassNotFoundException e) {
            LogUtil.logException(e);
        }
        return null;
    }
}
