/*
 * XORs every byte of the array in place with a fixed constant and returns that same array, so
 * running it twice restores the input.
 */
package com.meldelin.util.kotlin

import kotlin.experimental.xor

object EncryptUtil {

    /**
     * 速度没有Java快 (⊙﹏⊙)b
     */
    @Deprecated("速度没有Java快 (⊙﹏⊙)b")
    fun xor(bytes: ByteArray) : ByteArray{
        val secretNum:Byte = 0b00010010.toByte()
        for (i in bytes.indices) {
            bytes[i] = bytes[i] xor secretNum
        }
        return bytes
    }
}
