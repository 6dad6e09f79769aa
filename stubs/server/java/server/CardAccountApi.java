// Stand-in for the app's web services: the citizen-card service's login, quick login, register, passwords, real name, head picture.
package server;

/** The citizen-card service's login, quick login, register, passwords, real name, head picture (see CardApi for the envelope and the shared parts). */
public class CardAccountApi {

    static void register(StandInServer s) {
        Store st = s.store;
    }
}
