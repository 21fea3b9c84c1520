package com.dj.dianji;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.ArrayList;
import java.util.List;

import app.callback.ThemeListener;

/**
 * The application: the app context, the OSS client for uploads and signed image URLs, the pages
 * that follow the theme, and the exit of every open page.
 */
public class AppGl extends Application {

    /**
     * Object store the OSS client talks to; set before the application starts to use another one.
     */
    public static String ossEndpoint = "https://oss.api.example";

    public static Context appContext;
    public static OSS ossClient;

    private static AppGl instance;

    private final List<ThemeListener> observers = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ossClient = new OSSClient(appContext, ossEndpoint, credentialProvider);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static AppGl getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static OSS getOSSClient() {
        return ossClient;
    }

    public void registerObserver(ThemeListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void unregisterObserver(ThemeListener listener) {
        observers.remove(listener);
    }

    /**
     * Leaves the app: finishes every open page.
     */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
