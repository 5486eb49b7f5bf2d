/*
 * Supplies an ImageRepository by reading a Context from its provider and passing it to
 * RepositoryModule.provideImageRepository, with a new module call on every get().
 */
package rs.garvetor.chat.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.repository.ImageRepository;

public final class RepositoryModule_ProvideImageRepositoryFactory implements Factory<ImageRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideImageRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    return provideImageRepository(module, contextProvider.get());
  }

  public static RepositoryModule_ProvideImageRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideImageRepositoryFactory(module, contextProvider);
  }

  /**
   * Raises NullPointerException on a null repository from the module.
   */
  public static ImageRepository provideImageRepository(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageRepository(context));
  }
}
