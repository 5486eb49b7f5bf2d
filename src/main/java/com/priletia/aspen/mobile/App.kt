package com.priletia.aspen.mobile

import android.app.Application
import co.proxy.sdk.ProxySDK
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.priletia.aspen.mobile.di.AppComponent
import com.priletia.aspen.mobile.di.AppContextModule
import com.priletia.aspen.mobile.di.AppModule
import com.priletia.aspen.mobile.di.DaggerAppComponent
import timber.log.Timber

class App : Application() {

    lateinit var component: AppComponent
        private set

    /**
     * True while one of the app's activities is in the foreground (BaseActivity reports it).
     */
    var isActivityVisible = false
        private set

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        AndroidThreeTen.init(this)
        // MainViewModel asks FirebaseInstanceId for the push token; the project settings are resources.
        FirebaseApp.initializeApp(this)
        // The door screens and sign-out check that the door-access SDK was started.
        ProxySDK.init(this)
        component = DaggerAppComponent.builder()
            .appContextModule(AppContextModule(this))
            .appModule(AppModule(this))
            .build()
    }

    fun activityResumed() {
        isActivityVisible = true
    }

    fun activityPaused() {
        isActivityVisible = false
    }
}
