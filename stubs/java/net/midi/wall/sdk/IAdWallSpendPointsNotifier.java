/* Stand-in for the MiDi offer-wall SDK (an ad service, not rebuilt): a callback of the wall, never called here. */
package net.midi.wall.sdk;

public interface IAdWallSpendPointsNotifier {
    void onSpendPoints(String name, Integer amount);

    void onFailSpendPoints();
}
