/*
 * Stand-in for the app's API (not the app's code): the paths of orders, payment, coupons and bonus. See Stubs.
 */
package server;

final class OrdersPay {

    private OrdersPay() {
    }

    static void install() {
    }
}
