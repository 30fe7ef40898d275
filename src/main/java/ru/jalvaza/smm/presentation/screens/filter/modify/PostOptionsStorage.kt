/*
 * Stores CreatePostOptions for each filter in PrefsStore under a fixed prefix plus the filter id,
 * and reads them back through a Gson TypeToken so the lookup gets the concrete type.
 */
package ru.jalvaza.smm.presentation.screens.filter.modify

import com.google.gson.reflect.TypeToken
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions

class PostOptionsStorage(private val preferences: PrefsStore) {
    fun getPostOptions(filterId: String): CreatePostOptions? {
        return preferences.getObject("key_create_post_options$filterId", PostOptionsTypeToken())
    }

    fun savePostOptions(filterId: String, postOptions: CreatePostOptions?) {
        preferences.put("key_create_post_options$filterId", postOptions)
    }

    class PostOptionsTypeToken : TypeToken<CreatePostOptions>()

}
