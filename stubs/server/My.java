/*
 * Stand-in for the app's API (not the app's code): the paths of My: profile, garage, addresses, settings and publishing. See Stubs.
 */
package server;

final class My {

    private My() {
    }

    static void install() {
    }
}
