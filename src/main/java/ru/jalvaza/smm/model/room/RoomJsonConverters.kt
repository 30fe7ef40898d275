package ru.jalvaza.smm.model.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.Attachment
import java.lang.reflect.Type

/**
 * Gson converters that Room uses to store attachment lists, group lists and single groups as JSON
 * text columns and to read them back.
 */
class RoomJsonConverters {
    private val gson = Gson()
    /**
     * The TypeToken keeps the List element type that erasure would lose, so Gson builds Group
     * objects rather than maps.
     */
    private val groupListType: Type by lazy {
        object : TypeToken<List<Group>>() {}.type
    }
    private val attachListType: Type by lazy {
        object : TypeToken<List<Attachment>>() {}.type
    }

    @TypeConverter
    fun attachesToJson(attaches: List<Attachment>) = gson.toJson(attaches)
    /**
     * A null group stays null in both directions, while the list converters take only non-null
     * values.
     */
    @TypeConverter
    fun groupToJson(group: Group?) = group?.let(gson::toJson)
    @TypeConverter
    fun attachesFromJson(attaches: String): List<Attachment> = gson.fromJson(attaches, attachListType)
    @TypeConverter
    fun groupsToJson(groups: List<Group>) = gson.toJson(groups)
    @TypeConverter
    fun groupFromJson(s: String?) = s?.let { gson.fromJson(it, Group::class.java) }
    @TypeConverter
    fun groupsFromJson(groups: String): List<Group> = gson.fromJson(groups, groupListType)
}
