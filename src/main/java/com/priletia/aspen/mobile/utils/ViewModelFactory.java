/*
 * Creates ViewModels on request by looking up the requested class in an injected map of class to
 * provider and asking that provider for an instance.
 */
package com.priletia.aspen.mobile.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap;

    @Inject
    ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
        this.providerMap = providerMap;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : providerMap.entrySet()) {
            // Keys are compared by equals, so only an exact class match is found, not a subclass
            // or superclass.
            if (entry.getKey().equals(modelClass))
                return (T) entry.getValue().get();
        }
        // Reached when no key matches, including when the map is empty.
        throw new RuntimeException("ViewModel class not bound, check ViewModelModule");
    }
}
