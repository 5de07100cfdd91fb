/*
 * Stand-in for the app's API (not the app's code): the paths of home feed, events, sites and gifts. See Stubs.
 */
package server;

final class Feed {

    private Feed() {
    }

    static void install() {
    }
}
