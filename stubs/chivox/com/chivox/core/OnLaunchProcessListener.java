// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.core;

import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;

import java.util.List;

/** Hears from one recording: its volume while it runs, then the engine's answer (main thread). */
public interface OnLaunchProcessListener {

    void onRealTimeVolume(double volume);

    void onAfterLaunch(int resultCode, JsonResult jsonResult, List<RecordFile> recordFiles);
}
