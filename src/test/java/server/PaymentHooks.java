package server;

/**
 * The server stand-in's membership and payment hooks, for the tests' own calls: they are not
 * public on StubServer, so the start's "server" step can't make a member without paying.
 */
public final class PaymentHooks {

    private PaymentHooks() {
    }

    public static void setMember(StubServer server, int userId, boolean member) {
        server.setMember(userId, member);
    }

    public static void setPaymentsConfirmed(StubServer server, boolean confirmed) {
        server.setPaymentsConfirmed(confirmed);
    }
}
