/*
 * Acts as the app's Application object. onCreate publishes the instance through Companion, sets up
 * MultiDex, AppPref and window dimensions, and then registers itself with the process lifecycle.
 * From then on, each process-wide lifecycle event reaches onStateChanged. On ON_STOP, that method
 * sets the resume flag on BaseBillingActivity.Companion whenever PrefKeys.isEnabled() is false.
 * Companion.getInstance works only after onCreate has run.
 */
package com.evmerel.notificationedge.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.storage.AppPref;
import com.common.module.utils.CommonUtilsKt;

import app.ads.PrefKeys;

import java.util.Date;
import java.util.Random;

import app.billing.BaseBillingActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaseApplication extends MultiDexApplication implements LifecycleEventObserver {

    public static BaseApplication instance;
    public static final Companion Companion = new Companion(null);
    /**
     * This field is private and assigned nowhere else in this class, so both isEnabled and
     * Companion.isEnabled report true.
     */
    private static boolean enabled = true;

    public BaseApplication() {
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_STOP:
                // The flag is set only on ON_STOP and only when PrefKeys reports disabled; every
                // other event passes through with no effect.
                if (!PrefKeys.isEnabled()) {
                    BaseBillingActivity.Companion.setResumeFlag(true);
                    break;
                }
                break;
            default:
                break;
        }

    }

    public final int generateId() {
        int id;
        try {
            // Takes the seconds since the epoch and folds them below Integer.MAX_VALUE. For
            // example, 5,000,000,000,000 ms gives 5,000,000,000 s, and 5,000,000,000 %
            // 2,147,483,647 = 705,032,706.
            id = (int) (((new Date()).getTime() / 1000L) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Random random = new Random();
            // In the fallback, nextInt(8999) yields 0..8998, so the id lands in 10..9008.
            id = random.nextInt(8999) + 10;
        }

        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that any later step of startup can already call Companion.getInstance.
        Companion.setInstance(this);
        MultiDex.install(this);
        AppPref.Companion.initialize(this);
        CommonUtilsKt.setBaseWindowDimensions(this);
        // Observes ProcessLifecycleOwner, so ON_STOP means the whole app went to the background,
        // not just one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws Kotlin's UninitializedPropertyAccessException if called before onCreate has set
         * the instance, so the null assignment after it is never reached.
         */
        public final BaseApplication getInstance() {
            BaseApplication application = BaseApplication.instance;
            if (application == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                application = null;
            }

            return application;
        }

        public final boolean isEnabled() {
            return BaseApplication.isEnabled();
        }

        public final void setInstance(BaseApplication application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");
            BaseApplication.instance = application;
        }
    }

}
