/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

class ConfigKeys {
    static final String appIdentifier = "app_identifier";
    static final String appVersion = "app_version";
}
