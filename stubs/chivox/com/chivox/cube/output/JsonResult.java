// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.cube.output;

/** The engine's answer as JSON text. */
public class JsonResult {
    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }
}
