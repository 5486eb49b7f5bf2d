/*
 * Builds an Echo client whose options target baseUrl and carry a Bearer Authorization header.
 */
package rs.garvetor.chat.dagger.module

import dagger.Module
import dagger.Provides

import net.draviria.laravelechoandroid.Echo
import net.draviria.laravelechoandroid.EchoOptions

import rs.garvetor.chat.repository.NetworkSessionRepository

@Module
class EchoModule(private val baseUrl: String) {
    @Provides
    fun provideEchoOptions(session: NetworkSessionRepository): EchoOptions {
        val options = EchoOptions()
        options.host = baseUrl
        // Both providers are unscoped, so every injection reads the token current at that moment.
        options.headers["Authorization"] = "Bearer " + session.bearerToken
        return options
    }

    @Provides
    fun provideEcho(options: EchoOptions) = Echo(options)
}
