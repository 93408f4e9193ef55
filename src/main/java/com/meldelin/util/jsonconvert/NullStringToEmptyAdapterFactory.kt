/*
 * Gson factory that hands the StringAdapter to String-typed values only.
 */
package com.meldelin.util.jsonconvert

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class NullStringToEmptyAdapterFactory<T> : TypeAdapterFactory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null for any other raw type makes Gson fall through to its other factories.
        if (type.rawType != String::class.java) {
            return null
        }
        return StringAdapter() as TypeAdapter<T>
    }
}
