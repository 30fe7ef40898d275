/*
 * Builds a GroupsCache for Dagger on request. The two providers are stored at construction, and
 * each get() asks both for their current values and wraps them in a new GroupsCache, so no cache
 * object is reused between calls.
 */
package ru.jalvaza.smm.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.jalvaza.smm.model.room.AppDatabaseHolder;
import ru.jalvaza.smm.network.VkApi;

/**
 * Room cache factory for groups data.
 */
public final class RoomCacheFactory implements Factory<GroupsCache> {
    private final Provider<VkApi> vkApiProvider;

    private final Provider<AppDatabaseHolder> databaseProvider;

    public RoomCacheFactory(Provider<VkApi> vkApiProvider, Provider<AppDatabaseHolder> databaseProvider) {
        this.vkApiProvider = vkApiProvider;
        this.databaseProvider = databaseProvider;
    }

    public static RoomCacheFactory create(Provider<VkApi> vkApiProvider, Provider<AppDatabaseHolder> databaseProvider) {
        return new RoomCacheFactory(vkApiProvider, databaseProvider);
    }

    public static GroupsCache newInstance(Provider<VkApi> vkApiProvider, Provider<AppDatabaseHolder> databaseProvider) {
        // The VkApi provider is read before the database provider, as Java evaluates arguments
        // left to right. If the first call throws, the second is never made.
        return new GroupsCache(vkApiProvider.get(), databaseProvider.get());
    }

    @Override
    public GroupsCache get() {
        return newInstance(vkApiProvider, databaseProvider);
    }
}
