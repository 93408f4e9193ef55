/*
 * Registers the app's Glide module through the annotation processor. It keeps Glide's default
 * builder options and turns off manifest parsing for older-style modules.
 */
package com.meldelin.imageloader

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@Suppress("MemberVisibilityCanPrivate")
@GlideModule
class MyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder?) {
        super.applyOptions(context, builder);
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
