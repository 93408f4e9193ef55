// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox;

/**
 * The engine's settings. Only the provision file's path is kept.
 */
public class AIConfig {
    private static AIConfig instance;
    private String provisionFile;

    private AIConfig() {
    }

    public static synchronized AIConfig getInstance() {
        if (instance == null) {
            instance = new AIConfig();
        }
        return instance;
    }

    public void setProvisionFile(String path) {
        provisionFile = path;
    }
}
