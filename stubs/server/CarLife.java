/*
 * Stand-in for the app's API (not the app's code): the paths of car life: demands, merchants, cards and red packets. See Stubs.
 */
package server;

final class CarLife {

    private CarLife() {
    }

    static void install() {
    }
}
