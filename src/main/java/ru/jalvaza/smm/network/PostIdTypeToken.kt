/*
 * Gson type token that lets generic requests deserialize into PostIdHolder.
 */
package ru.jalvaza.smm.network

import com.google.gson.reflect.TypeToken

class PostIdTypeToken : TypeToken<PostIdHolder>()
