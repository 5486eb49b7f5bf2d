/*
 * Builds the chat SDK's object graph and fills the fields of ChatSdk, ChatView and
 * ChatSessionViewModelFactory from it. Builder collects the modules, and the constructor stores
 * two of them and calls initialize, which wires one provider per dependency so that each receives
 * the providers it needs. All providers except the image repository one are wrapped in
 * DoubleCheck: the first get() builds the object and every later get() returns that same instance
 * for the life of this component. The ViewModelFactory and its ImageRepository are not held in any
 * field, so a new pair is built on each injection.
 */
package rs.garvetor.chat.dagger.component;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rs.garvetor.chat.ChatSdk;
import rs.garvetor.chat.ChatSdk_MembersInjector;
import rs.garvetor.chat.ChatSessionViewModelFactory;
import rs.garvetor.chat.ChatSessionViewModelFactory_MembersInjector;
import rs.garvetor.chat.api.ChatEndpoint;
import rs.garvetor.chat.api.interceptor.AuthInterceptor;
import rs.garvetor.chat.api.interceptor.ErrorInterceptor;
import rs.garvetor.chat.dagger.module.NetworkModule;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideAuthInterceptorFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideCacheFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideChatEndpointFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideErrorInterceptorFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideHttpClientFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideNetworkSessionRepositoryFactory;
import rs.garvetor.chat.dagger.module.NetworkModule_ProvideRetrofitFactory;
import rs.garvetor.chat.dagger.module.RepositoryModule;
import rs.garvetor.chat.dagger.module.RepositoryModule_ProvideConversationRepositoryFactory;
import rs.garvetor.chat.dagger.module.RepositoryModule_ProvideImageRepositoryFactory;
import rs.garvetor.chat.dagger.module.SdkModule;
import rs.garvetor.chat.dagger.module.SdkModule_ProvideContextFactory;
import rs.garvetor.chat.dagger.module.SdkModule_ProvideSharedPreferencesFactory;
import rs.garvetor.chat.dagger.module.SdkModule_ProvideViewModelFactoryFactory;
import rs.garvetor.chat.repository.ConversationRepository;
import rs.garvetor.chat.repository.ImageRepository;
import rs.garvetor.chat.repository.NetworkSessionRepository;
import rs.garvetor.chat.ui.common.ViewModelFactory;
import rs.garvetor.chat.ui.view.ChatView;
import rs.garvetor.chat.ui.view.ChatView_MembersInjector;

@SuppressWarnings("unchecked")
public final class DaggerSdkComponent implements SdkComponent {
  /**
   * Kept after construction because viewModelFactory() calls into SdkModule at injection time
   * instead of going through a stored provider.
   */
  private final SdkModule sdkModule;

  private final DaggerSdkComponent sdkComponent = this;

  /**
   * Assigned in initialize and read by the cache, preferences and image repository providers;
   * DoubleCheck means the module's context method runs at most once.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Cache> provideCacheProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<NetworkSessionRepository> provideNetworkSessionRepositoryProvider;

  private Provider<AuthInterceptor> provideAuthInterceptorProvider;

  private Provider<ErrorInterceptor> provideErrorInterceptorProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ChatEndpoint> provideChatEndpointProvider;

  /**
   * Kept for imageRepository(), which asks the module directly each time; NetworkModule has no
   * such direct use, so it is not stored.
   */
  private final RepositoryModule repositoryModule;

  /**
   * Left unwrapped, so each get() makes a new ImageRepository; its only reader here is the
   * conversation repository provider, which is cached, so that repository ends up holding one
   * instance.
   */
  private Provider<ImageRepository> provideImageRepositoryProvider;

  private Provider<ConversationRepository> provideConversationRepositoryProvider;

  /**
   * Only Builder.build() calls this, after it has checked that the required modules are set;
   * providers stay null until initialize returns.
   */
  private DaggerSdkComponent(SdkModule sdkModuleParam, NetworkModule networkModuleParam,
      RepositoryModule repositoryModuleParam) {
    this.sdkModule = sdkModuleParam;
    this.repositoryModule = repositoryModuleParam;
    initialize(sdkModuleParam, networkModuleParam, repositoryModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Bypasses provideImageRepositoryProvider and makes a fresh repository on each call, separate
   * from the one held inside the cached ConversationRepository.
   */
  private ImageRepository imageRepository() {
    return RepositoryModule_ProvideImageRepositoryFactory.provideImageRepository(repositoryModule, provideContextProvider.get());
  }

  /**
   * Combines the shared conversation and session repositories with a new image repository; the
   * result is not cached, so two injections get two factories.
   */
  private ViewModelFactory viewModelFactory() {
    return SdkModule_ProvideViewModelFactoryFactory.provideViewModelFactory(sdkModule, provideConversationRepositoryProvider.get(), provideNetworkSessionRepositoryProvider.get(), imageRepository());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SdkModule sdkModuleParam, final NetworkModule networkModuleParam,
      final RepositoryModule repositoryModuleParam) {
    // The order of these assignments matters: each create call receives fields assigned on earlier
    // lines, and moving a line above the one it reads would pass a null provider. Context comes
    // first because cache, preferences and image repository all read it.
    this.provideContextProvider = DoubleCheck.provider(SdkModule_ProvideContextFactory.create(sdkModuleParam));
    this.provideCacheProvider = DoubleCheck.provider(NetworkModule_ProvideCacheFactory.create(networkModuleParam, provideContextProvider));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(SdkModule_ProvideSharedPreferencesFactory.create(sdkModuleParam, provideContextProvider));
    // This single cached session repository is the one handed to the auth interceptor, to ChatSdk,
    // to each view model factory and to provideNetworkSessionRepository().
    this.provideNetworkSessionRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkSessionRepositoryFactory.create(networkModuleParam, provideSharedPreferencesProvider));
    this.provideAuthInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideAuthInterceptorFactory.create(networkModuleParam, provideNetworkSessionRepositoryProvider));
    this.provideErrorInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideErrorInterceptorFactory.create(networkModuleParam));
    // The client needs the cache and both interceptors; Retrofit and then the endpoint are built
    // from it, so the first endpoint request triggers the whole chain.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideCacheProvider, provideAuthInterceptorProvider, provideErrorInterceptorProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideHttpClientProvider));
    this.provideChatEndpointProvider = DoubleCheck.provider(NetworkModule_ProvideChatEndpointFactory.create(networkModuleParam, provideRetrofitProvider));
    // Not wrapped in DoubleCheck, unlike its neighbours.
    this.provideImageRepositoryProvider = RepositoryModule_ProvideImageRepositoryFactory.create(repositoryModuleParam, provideContextProvider);
    // Depends on the endpoint, the preferences and the image repository, so a first get() here can
    // build nearly every other object in the graph.
    this.provideConversationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConversationRepositoryFactory.create(repositoryModuleParam, provideChatEndpointProvider, provideSharedPreferencesProvider, provideImageRepositoryProvider));
  }

  @Override
  public void inject(ChatSdk chatSdk) {
    injectChatSdk(chatSdk);
  }

  @Override
  public void inject(ChatView chatActivity) {
    injectChatView(chatActivity);
  }

  @Override
  public void inject(ChatSessionViewModelFactory viewModelFactory) {
    injectChatSessionViewModelFactory(viewModelFactory);
  }

  /**
   * Returns the same instance on every call, because the provider is cached.
   */
  @Override
  public NetworkSessionRepository provideNetworkSessionRepository() {
    return provideNetworkSessionRepositoryProvider.get();
  }

  /**
   * The first get() here builds the conversation repository and, through it, context, cache,
   * preferences, session, interceptors, client, Retrofit and endpoint; the later gets reuse the
   * cached session and preferences.
   */
  private ChatSdk injectChatSdk(ChatSdk instance) {
    ChatSdk_MembersInjector.injectConversationRepository(instance, provideConversationRepositoryProvider.get());
    ChatSdk_MembersInjector.injectNetworkSessionRepository(instance, provideNetworkSessionRepositoryProvider.get());
    ChatSdk_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Each call hands the view a new ViewModelFactory.
   */
  private ChatView injectChatView(ChatView instance) {
    ChatView_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
    return instance;
  }

  private ChatSessionViewModelFactory injectChatSessionViewModelFactory(
      ChatSessionViewModelFactory instance) {
    ChatSessionViewModelFactory_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
    return instance;
  }

  /**
   * sdkModule and networkModule must be set before build(); repositoryModule is optional.
   */
  public static final class Builder {
    private SdkModule sdkModule;

    private NetworkModule networkModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so a module can
     * be replaced but never cleared.
     */
    public Builder sdkModule(SdkModule sdkModule) {
      this.sdkModule = Preconditions.checkNotNull(sdkModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when sdkModule or networkModule was
     * never set. Each call returns a new component with its own cached objects.
     */
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(sdkModule, SdkModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      // The default is written back into the builder, so a second build() reuses this same
      // RepositoryModule instance.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerSdkComponent(sdkModule, networkModule, repositoryModule);
    }
  }
}
