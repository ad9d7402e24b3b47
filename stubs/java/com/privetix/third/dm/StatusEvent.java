/* Stand-in for the app-download ad SDK that MoreQuteService serves (an ad service, not rebuilt): the members the service calls; it downloads nothing. */
package com.privetix.third.dm;

enum StatusEvent {
    Cancel, Failed, Resume, Start, Success, Waiting, InstallSuccess, UninstallSuccess;

    String getValue() {
        return name().toLowerCase();
    }
}
