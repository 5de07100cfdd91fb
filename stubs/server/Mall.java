/*
 * Stand-in for the app's API (not the app's code): the paths of mall. See Stubs.
 */
package server;

final class Mall {

    private Mall() {
    }

    static void install() {
    }
}
