/*
 * Stand-in for the app's API (not the app's code): the paths of chat uploads. See Stubs.
 */
package server;

final class Chat {

    private Chat() {
    }

    static void install() {
    }
}
