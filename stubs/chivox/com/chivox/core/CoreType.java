// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.core;

/** What the engine is asked to score: a Chinese word or a Chinese sentence. */
public enum CoreType {
    cn_word_score,
    cn_sent_score
}
