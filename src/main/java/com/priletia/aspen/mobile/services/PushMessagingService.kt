/*
 * Receives Firebase push messages, parses the JSON under the "data" key into a NotificationModel,
 * and sends it to one of four handlers: home, gym waiver, general, or conversation message. The
 * handlers share two pieces of state set in onMessageReceived before any handler runs: the
 * appIsActive flag and the notificationModel field. createNotificationChannel reads that field for
 * its title and text, so it depends on onMessageReceived having assigned it first. Token refreshes
 * go through onNewToken, which saves the token in UserPreferences and, for a logged-in user,
 * replaces the server registration through UserRepository.
 */
package com.priletia.aspen.mobile.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.NotificationModel
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.leolin.shortcutbadger.ShortcutBadger
import org.greenrobot.eventbus.EventBus
import java.util.Date
import javax.inject.Inject

class PushMessagingService : FirebaseMessagingService() {

    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var userRepository: UserRepository
    /**
     * Copied from App.isActivityVisible on each message. The home handler returns early when it is
     * true. The other handlers post a PushNotificationEvent when it is true and still show a
     * notification.
     */
    private var appIsActive = false
    private lateinit var broadcaster: LocalBroadcastManager
    /**
     * Holds the last parsed model. It is overwritten by every message that has a "data" entry and
     * is read later by createNotificationChannel.
     */
    private var notificationModel: NotificationModel? = null

    override fun onCreate() {
        super.onCreate()
        (applicationContext as App).component.injectInto(this)
        broadcaster = LocalBroadcastManager.getInstance(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        (application as? App)?.let { app ->
            appIsActive = app.isActivityVisible
        }
        // Messages without a "data" key are dropped with no notification and no event. The checks
        // run in a fixed order: home type, matched against a string resource, comes first; then
        // waiver; then a model with no conversation id goes to the general handler. Only models
        // that carry a conversation id reach the chat branch.
        remoteMessage.data["data"]?.let { dataJson ->
            notificationModel = NotificationModel.CREATOR.fromJson(dataJson)
            notificationModel?.let { model ->
                if (model.isHomeNotification(resources.getString(R.string.notification_type_home_notification))) {
                    sendHomeNotification(notificationModel)
                } else if (notificationModel?.isGymWaiverNotification() == true) {
                    sendWaiverNotification(notificationModel)
                } else if (notificationModel?.conversationId == null) {
                    sendNotification(notificationModel)
                } else {
                    // Skip the notification when the user is already viewing this conversation
                    if (userPreferences.selectedConversationsId != notificationModel?.conversationId) {
                        sendMessageNotification(notificationModel)
                    }
                }
            }
        }
    }

    /**
     * Builds the same intent as sendNotification. The visible text comes from
     * createNotificationChannel, which uses the model's type as the title and its title as the
     * body.
     */
    private fun sendWaiverNotification(notificationModel: NotificationModel?) {
        if (appIsActive) {
            EventBus.getDefault().post(PushNotificationEvent())
        }

        // The launcher badge changes only when the model carries a badge count; otherwise it keeps
        // its current value.
        notificationModel?.badge?.let { badge ->
            ShortcutBadger.applyCount(this, badge)
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A timestamp action makes each Intent unequal under Intent.filterEquals. getPendingIntent
        // always uses request code 0, so without this a new PendingIntent could match an earlier
        // one.
        intent.action = Date().time.toString()
        intent.putExtra("key_push_notification", notificationModel)

        val pendingIntent = getPendingIntent(intent)
        createNotificationChannel(pendingIntent)
    }

    private fun sendMessageNotification(notificationModel: NotificationModel?) {
        if (appIsActive) {
            EventBus.getDefault().post(PushNotificationEvent())
        }

        notificationModel?.badge?.let { badge ->
            ShortcutBadger.applyCount(this, badge)
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            action = Date().time.toString()
            putExtra("key_push_notification", notificationModel)
        }

        // This channel id is also used by createNotificationChannel, so every notification in this
        // class posts to the same channel.
        val channelId = "0"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setColor(userPreferences.primaryColor)
                .setContentTitle(baseContext.resources.getString(R.string.message_notification_title, notificationModel?.authorName))
                .setContentText(notificationModel?.messageText)
                .setContentIntent(getPendingIntent(intent))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationManager = NotificationManagerCompat.from(this)

        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // with an existing id updates the channel's name and description instead of adding a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = userPreferences.applicationName
            val description = userPreferences.applicationName
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Every notify call in this class uses id 0. Each new notification therefore replaces
        // whichever one is currently shown.
        val messageId = 0
        notificationManager.notify(messageId, notificationBuilder.build())

    }

    private fun sendNotification(notificationModel: NotificationModel?) {
        if (appIsActive) {
            EventBus.getDefault().post(PushNotificationEvent())
        }

        notificationModel?.badge?.let { badge ->
            ShortcutBadger.applyCount(this, badge)
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = Date().time.toString()
        intent.putExtra("key_push_notification", notificationModel)

        val pendingIntent = getPendingIntent(intent)
        createNotificationChannel(pendingIntent)
    }

    private fun sendHomeNotification(notificationModel: NotificationModel?) {
        // The user refresh starts before the visibility check. It runs even when the app is in the
        // foreground and no notification is shown.
        updateUserData()

        if (appIsActive) {
            return
        }

        notificationModel?.badge?.let { badge ->
            ShortcutBadger.applyCount(this, badge)
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // No model extra is attached here, so a tap opens MainActivity without a push payload.
        intent.action = Date().time.toString()

        val pendingIntent = getPendingIntent(intent)
        createNotificationChannel(pendingIntent)
    }

    /**
     * Builds and posts the notification rather than only creating a channel. The title and text
     * are read from the notificationModel field, not from an argument.
     */
    private fun createNotificationChannel(pendingIntent: PendingIntent) {
        val channelId = "0"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setColor(userPreferences.primaryColor)
                .setContentTitle(notificationModel?.type)
                .setContentText(notificationModel?.title)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationManager = NotificationManagerCompat.from(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = userPreferences.applicationName
            val description = userPreferences.applicationName
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val messageId = 0
        notificationManager.notify(messageId, notificationBuilder.build())
    }

    /**
     * The new token is saved even when no user is logged in, so it is stored locally either way.
     * When a user is logged in, any previous token is deleted on the server and then the new one
     * is stored. These are two separate subscriptions, and nothing here makes the delete finish
     * before the store.
     */
    override fun onNewToken(token: String) {
        val currentToken = userPreferences.notificationToken
        userPreferences.notificationToken = token

        if (isUserLogged()) {
            currentToken?.let {
                deleteToken(currentToken)
            }
            addToken(token)
        }
    }

    private fun isUserLogged(): Boolean {
        // A user counts as logged in when any authentication value is stored.
        return userPreferences.authentication != null
    }

    private fun deleteToken(token: String) {
        // The success and error handlers are both empty, so a failed request is silently ignored.
        userRepository.deleteDevice(token)
                .subscribe(
                        {},
                        {}
                )
    }

    private fun addToken(token: String) {
        userRepository.storeDevice(token)
                .subscribe(
                        {},
                        {}
                )
    }

    private fun updateUserData() {
        // The fetch runs on the io scheduler and is observed on the main thread. This method
        // ignores both the result and any error.
        userRepository.fetchUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
    }

    /**
     * The request code is always 0, so each PendingIntent is told apart only by the Intent's
     * action.
     */
    private fun getPendingIntent(intent: Intent): PendingIntent {
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; Android 12 and later require a
        // mutability flag.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

}
