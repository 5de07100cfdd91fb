/*
 * Stand-in for the app's API (not the app's code): the paths of web pages' JavaScript interfaces. See Stubs.
 */
package server;

final class Web {

    private Web() {
    }

    static void install() {
    }
}
