// Stand-in for the app's web services: the citizen-card service's recharge, trade password, withdrawal, account details.
package server;

/** The citizen-card service's recharge, trade password, withdrawal, account details (see CardApi for the envelope and the shared parts). */
public class CardWalletApi {

    static void register(StandInServer s) {
        Store st = s.store;
    }
}
