package com.meldelin.ui.learn.speaking

import java.util.Comparator

/**
 * Orders pairs by their second value as an Int.
 */
class PairSecondComparator<T> : Comparator<T> {

    /**
     * Both arguments must be Pairs with Number seconds; toInt truncates, so 2.9 equals 2.1.
     */
    override fun compare(o1: T, o2: T): Int =
            (((o1 as Pair<*, *>).second as Number).toInt()).compareTo(((o2 as Pair<*, *>).second as Number).toInt())

}
