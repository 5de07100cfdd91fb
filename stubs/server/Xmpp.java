/*
 * Stand-in for the app's chat server (not the app's code): Apache Vysper, embedded, at the host
 * and port that ClientApplication gives ConnectionManager (openfire.example resolves to 127.0.0.2
 * in target/hosts). Each user the API stand-in registers, and each seeded merchant, gets the
 * account the app logs in with: <id>_1_dd, password "android".
 */
package server;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;

public final class Xmpp {

    public static final String DOMAIN = "openfire.example";
    public static final int PORT = 6222;
    private static AccountManagement accounts;

    private Xmpp() {
    }

    static void start() throws Exception {
        StorageProviderRegistry registry = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        XMPPServer server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(registry);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(PORT);
        server.addEndpoint(endpoint);
        server.setTLSCertificateInfo(new File(System.getProperty("javax.net.ssl.keyStore")),
                System.getProperty("javax.net.ssl.keyStorePassword"));
        server.start();
        server.getServerRuntimeContext().getServerFeatures().setStartTLSRequired(false);
    }

    /** The chat account of the user with this id, as the app names it. */
    public static String account(Object id) {
        return id + "_1_dd";
    }

    /** Creates the chat account (its name without the domain), password "android", unless it is there. */
    public static void addUser(String name) throws Exception {
        EntityImpl user = EntityImpl.parseUnchecked(name + "@" + DOMAIN);
        if (!accounts.verifyAccountExists(user)) {
            accounts.addUser(user, "android");
        }
    }
}
