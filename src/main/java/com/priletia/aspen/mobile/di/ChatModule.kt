/*
 * Creates one ChatSdk per component from the app Context and a client string that joins a fixed
 * build tag with the device's Android release and model.
 */
package com.priletia.aspen.mobile.di

import android.content.Context
import android.os.Build

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import rs.garvetor.chat.ChatSdk

@Module(includes = [AppContextModule::class])
class ChatModule {

    @Provides
    @Singleton
    fun provideChatSdk(context: Context): ChatSdk {
        return ChatSdk(
            context,
            "platform:android|build:193|os:${Build.VERSION.RELEASE}|device:${Build.MODEL}"
        )
    }

}
