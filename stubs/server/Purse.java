/*
 * Stand-in for the app's API (not the app's code): the paths of purse and purchasing. See Stubs.
 */
package server;

final class Purse {

    private Purse() {
    }

    static void install() {
    }
}
