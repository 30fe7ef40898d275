/*
 * Lets Dagger build a ViewModelFactory from a map that links each ViewModel class to a provider of
 * that view model. The map provider is stored at construction and read in newInstance on every
 * get(), so each call builds a new ViewModelFactory over whatever map is then supplied.
 */
package ru.jalvaza.smm.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Некая фабрика для производства нужных вью моделей.
 */
public final class ViewModelFactoryModule_Factory implements Factory<ViewModelFactory> {
    /**
     * Provider of the whole class-to-provider map, not of single view models.
     */
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
            providersProvider;

    public ViewModelFactoryModule_Factory(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        this.providersProvider = providersProvider;
    }

    public static ViewModelFactoryModule_Factory create(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        return new ViewModelFactoryModule_Factory(providersProvider);
    }

    public static ViewModelFactory newInstance(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        return new ViewModelFactory(providersProvider.get());
    }

    @Override
    public ViewModelFactory get() {
        return newInstance(providersProvider);
    }
}
