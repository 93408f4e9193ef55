// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.cube.param;

import com.chivox.core.CoreType;

/** One scoring request: online or not, its kind, the text to be read, voice detection. */
public class CoreLaunchParam {
    final CoreType coreType;
    final String refText;

    public CoreLaunchParam(boolean online, CoreType coreType, String refText, boolean vadEnable) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }
}
