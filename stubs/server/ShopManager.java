/*
 * Stand-in for the app's API (not the app's code): the paths of shop management. See Stubs.
 */
package server;

final class ShopManager {

    private ShopManager() {
    }

    static void install() {
    }
}
