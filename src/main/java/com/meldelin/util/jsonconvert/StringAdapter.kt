/*
 * Gson adapter that reads JSON null as an empty string but writes Kotlin null as JSON null, so a
 * null field becomes "" after one round trip.
 */
package com.meldelin.util.jsonconvert

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringAdapter : TypeAdapter<String>() {
    override fun write(writer: JsonWriter, value: String?) {
        writeString(writer, value)
    }

    override fun read(reader: JsonReader): String {
        return readString(reader)

    }

    fun readString(reader: JsonReader): String {
        var result = ""
        // The null token must be consumed with nextNull so the reader advances; for example
        // {"a":null} reads "" for a.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        } else {
            result = reader.nextString()
        }
        return result
    }

    fun writeString(writer: JsonWriter, value: String?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }
}
