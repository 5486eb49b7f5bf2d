/*
 * Holds one process-wide Dagger SdkComponent built from SdkModule, NetworkModule and
 * RepositoryModule. with(...) must run before sdkComponent(), which otherwise throws
 * IllegalStateException. Later with(...) calls are ignored, so the first context and baseUrl stay
 * in use. overrideComponent replaces the graph only after initialization.
 */
package rs.garvetor.chat.dagger

import android.content.Context

import rs.garvetor.chat.dagger.component.DaggerSdkComponent
import rs.garvetor.chat.dagger.component.SdkComponent
import rs.garvetor.chat.dagger.module.NetworkModule
import rs.garvetor.chat.dagger.module.RepositoryModule
import rs.garvetor.chat.dagger.module.SdkModule

class DaggerInjector private constructor(context: Context, baseUrl: String) {
    private var sdkComponent: SdkComponent = DaggerSdkComponent.builder()
            .sdkModule(SdkModule(context))
            .networkModule(NetworkModule(baseUrl))
            .repositoryModule(RepositoryModule())
            .build()

    companion object {
        private var injector: DaggerInjector? = null

        fun with(context: Context, baseUrl: String) {
            if (injector == null) {
                injector = DaggerInjector(context, baseUrl)
            }
        }

        fun overrideComponent(component: SdkComponent) {
            // Before with(...) has run, the safe call makes this a no-op and the given component
            // is dropped.
            injector?.sdkComponent = component
        }

        fun sdkComponent(): SdkComponent {
            checkInitialization()
            return injector!!.sdkComponent
        }

        private fun checkInitialization() {
            injector ?: throw IllegalStateException("Did you forget to call DaggerInjector.with(...)?")
        }
    }
}
