/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

class SdkCallback {
    SdkCallback(CcService service) {
    }
}
