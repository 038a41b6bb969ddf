/*
 * Stand-in for the ad SDK's ad request (the SDK is an outside service and is not rebuilt here).
 * It carries nothing.
 */
package unnamed;

public class AdRequestData {

    public static class Builder {
        public AdRequestData build() {
            return new AdRequestData();
        }
    }
}
